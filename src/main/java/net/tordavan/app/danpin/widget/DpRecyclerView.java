/*
 * Supplies a RecyclerView subclass that adds no behaviour of its own: each constructor and the
 * measure pass hand their arguments straight to RecyclerView.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自定义recycler
 */
public class DpRecyclerView extends RecyclerView {

    public DpRecyclerView(Context context) {
        super(context);
    }

    /**
     * Android uses this two-argument constructor when the view is inflated from an XML layout.
     */
    public DpRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DpRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
        // The width and height specs received from the parent reach RecyclerView unchanged.
        super.onMeasure(widthSpec, heightSpec);
    }
}
