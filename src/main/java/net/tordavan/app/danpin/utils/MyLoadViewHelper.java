package net.tordavan.app.danpin.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

/**
 * Shows a loading or a failed state in place of a screen's content view, and the content again.
 * The failed state is a "tap to retry" text that runs the listener given to init.
 */
public class MyLoadViewHelper {
    private View contentView;
    private View.OnClickListener onRetryListener;
    private View shownView;

    /**
     * contentView must sit in a parent layout; the states take its place there.
     */
    public void init(View contentView, View.OnClickListener onRetryListener) {
        this.contentView = contentView;
        this.onRetryListener = onRetryListener;
        // The content view is taken to be what the parent shows at the start.
        this.shownView = contentView;
    }

    public void showLoading() {
        // A new view is built on every call, so calling showLoading again swaps the view again.
        FrameLayout layout = new FrameLayout(contentView.getContext());
        layout.addView(new ProgressBar(contentView.getContext()),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(layout);
    }

    public void showFail() {
        TextView text = new TextView(contentView.getContext());
        text.setText(R.string.ple_click_retry);
        text.setGravity(Gravity.CENTER);
        // Tapping the failed state runs the listener given to init.
        text.setOnClickListener(onRetryListener);
        show(text);
    }

    public void restore() {
        show(contentView);
    }

    private void show(View view) {
        // Only restore can hit this, since the other states always build new views.
        if (view == shownView) {
            return;
        }
        // The new view takes the shown view's index and layout params, so it fills the same slot;
        // the shown view must be attached to a parent.
        ViewGroup parent = (ViewGroup) shownView.getParent();
        int index = parent.indexOfChild(shownView);
        ViewGroup.LayoutParams params = shownView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        shownView = view;
    }
}
