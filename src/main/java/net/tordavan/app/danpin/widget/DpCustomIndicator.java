/*
 * Draws one dot per page of the followed pager, spaced evenly and centred across the view.
 * initIndicator stores the pager, derives the sizes from the screen density and registers a page
 * listener that only redraws. onMeasure and onDraw read the page count from the pager's adapter
 * each time they run, so nothing appears before initIndicator is called.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import net.tordavan.app.danpin.R;

/**
 * Row of dots under a DpViewPager, one per page; the dot of the current page is green.
 */
public class DpCustomIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DpViewPager pager;
    private float radius;
    private float spacing;

    public DpCustomIndicator(Context context) {
        super(context);
    }

    public DpCustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the given pager: the dots are redrawn on every page change. The pager's adapter
     * must be set first, as it gives the page count.
     */
    public void initIndicator(Context context, DpViewPager pager) {
        this.pager = pager;
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3 dp and 12 dp between dot centres, e.g. density 2 gives a 6 px radius and 24 px
        // spacing.
        radius = 3 * density;
        spacing = 12 * density;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Zero without a pager or adapter, so onDraw draws nothing and never touches the pager.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One spacing per dot: 4 pages at 24 px need 96 px plus padding.
        int width = (int) (getCount() * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the span of (count - 1) spacings, e.g. width 200, 4 dots, 24 px: (200 - 72) / 2
        // = 64, so the centres are at 64, 88, 112 and 136.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == pager.getCurrentItem() ? R.color.dp_green : R.color.dp_gray_light));
            canvas.drawCircle(startX + i * spacing, cy, radius, paint);
        }
    }
}
