/*
 * Connects SceneManageActivity's topbar and recyclerView fields to their views and routes clicks
 * on right_tv to its onClick through a debouncing listener; unbind clears those fields and the
 * listener again and may run only once.
 */
package net.tordavan.app.danpin.ui.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class SceneManageActivity_ViewBinding implements Unbinder {
    private SceneManageActivity target;

    private View rightTvView;

    @UiThread
    public SceneManageActivity_ViewBinding(SceneManageActivity target) {
        // Uses the window's decor view as the root in which the bound ids are searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SceneManageActivity_ViewBinding(final SceneManageActivity target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
        rightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneManageActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.recyclerView = null;

        // The listener is removed before the view reference is dropped, so the view no longer
        // holds the activity.
        rightTvView.setOnClickListener(null);
        rightTvView = null;
    }
}
