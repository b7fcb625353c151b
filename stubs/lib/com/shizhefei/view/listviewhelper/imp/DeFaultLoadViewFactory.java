/*
 * Stand-in for the ListViewHelper library (com.shizhefei.view.listviewhelper): the default state
 * views, built in code (the library's layouts are not available). Written from the app's callers,
 * not from the library's code.
 */
package com.shizhefei.view.listviewhelper.imp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shizhefei.view.listviewhelper.ILoadViewFactory;

import java.util.Locale;

/**
 * Load views that swap a centred text (with a spinner while loading) into the content view's
 * place in its parent, with the content view's layout params, and swap the content view back on
 * restore().
 */
public class DeFaultLoadViewFactory implements ILoadViewFactory {

    @Override
    public ILoadView madeLoadView() {
        return new LoadView();
    }

    private static class LoadView implements ILoadView {
        private View contentView;
        private View.OnClickListener onClickRefreshListener;
        /** The view now in the content view's place. */
        private View shown;

        @Override
        public void init(View switchView, View.OnClickListener onClickRefreshListener) {
            this.contentView = switchView;
            this.shown = switchView;
            this.onClickRefreshListener = onClickRefreshListener;
        }

        @Override
        public void showLoading() {
            show(stateView(text("加载中…", "Loading…"), true, false));
        }

        @Override
        public void showFail(Exception e) {
            show(stateView(text("加载失败，点击重试", "Loading failed, tap to retry"), false, true));
        }

        @Override
        public void showEmpty() {
            show(stateView(text("暂无数据，点击刷新", "Nothing here, tap to reload"), false, true));
        }

        @Override
        public void showEmptyNotice() {
            show(stateView(text("暂无消息", "No messages"), false, false));
        }

        @Override
        public void restore() {
            show(contentView);
        }

        private void show(View view) {
            if (contentView == null || view == shown) {
                return;
            }
            ViewGroup parent = (ViewGroup) shown.getParent();
            if (parent == null) {
                return;
            }
            int index = parent.indexOfChild(shown);
            ViewGroup.LayoutParams params = shown.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(view, index, params);
            shown = view;
        }

        private View stateView(String message, boolean loading, boolean refreshOnClick) {
            Context context = contentView.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            if (loading) {
                layout.addView(new ProgressBar(context));
            }
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextColor(Color.GRAY);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv);
            if (refreshOnClick && onClickRefreshListener != null) {
                layout.setOnClickListener(onClickRefreshListener);
            }
            return layout;
        }

        private static String text(String zh, String en) {
            return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
        }
    }
}
