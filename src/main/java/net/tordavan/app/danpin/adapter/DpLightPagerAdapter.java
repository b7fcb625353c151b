package net.tordavan.app.danpin.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager over the page views of the light screen; the same view pager as DpCPagerAdapter.
 */
public class DpLightPagerAdapter extends DpCPagerAdapter {
    /**
     * Adds nothing to DpCPagerAdapter; the light screen just has its own type.
     */
    public DpLightPagerAdapter(List<View> views) {
        super(views);
    }
}
