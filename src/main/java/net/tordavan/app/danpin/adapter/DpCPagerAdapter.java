/*
 * Serves pages from a list held by reference: instantiateItem attaches the view at a position to
 * the pager's container and returns that same view as the page key, which isViewFromObject matches
 * by identity, and destroyItem detaches it again.
 */
package net.tordavan.app.danpin.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of page views, e.g. the key pages of the remote-control screens.
 */
public class DpCPagerAdapter extends PagerAdapter {
    private List<View> views;

    public DpCPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so a page must have been removed by destroyItem before
        // the pager asks for it again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
