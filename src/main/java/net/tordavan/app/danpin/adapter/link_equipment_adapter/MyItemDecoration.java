/*
 * Draws the theme's list divider after each visible item of a RecyclerView: a full-width line
 * below each item in vertical mode, or a full-height line to the right of each item in horizontal
 * mode. The constructor loads the divider drawable once and validates the orientation, and both
 * onDraw and getItemOffsets read that orientation to pick their side.
 */
package net.tordavan.app.danpin.adapter.link_equipment_adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义Decoration,用于添加更多的修饰
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-attribute array used to read the theme's listDivider drawable.
     */
    public static final int[] ATRRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private Drawable mDivider;
    private Context mContext;
    private int mOrientation;

    public MyItemDecoration(Context context, int orientation) {
        mContext = context;
        // The TypedArray must be recycled once the drawable is taken out of it, which the next two
        // lines do.
        TypedArray ta = context.obtainStyledAttributes(ATRRS);
        mDivider = ta.getDrawable(0);
        ta.recycle();
        setOrientation(orientation);
    }

    /**
     * Rejects anything but the two LinearLayoutManager constants, so mOrientation only ever holds
     * one of them and onDraw's else branch means VERTICAL_LIST.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A horizontal list places items side by side, so its separators are vertical lines, and
        // the reverse for a vertical list.
        if (mOrientation == HORIZONTAL_LIST) {
            drawVerticalLine(c, parent, state);
        } else {
            drawHorizontalLine(c, parent, state);
        }
    }

    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's bottom margin and is as tall as the drawable's
            // intrinsic height, spanning the parent's width inside its padding; e.g. child bottom
            // 200, margin 8, intrinsic height 2 gives bounds 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the horizontal case: the line starts just past the right margin, is as wide
            // as the intrinsic width, and spans the parent's height inside its padding.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Every item gets a fixed 10 px gap whatever the divider's size, on the side where onDraw puts
     * its line: at the right in HORIZONTAL_LIST mode and at the bottom otherwise.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, 10, 0);
        } else {
            outRect.set(0, 0, 0, 10);
        }
    }
}
