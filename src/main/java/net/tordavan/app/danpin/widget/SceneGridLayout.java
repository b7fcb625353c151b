/*
 * A GridLayout that measures its height against a very large AT_MOST limit instead of the
 * parent's, so it takes the full height its rows need, for example inside a scrolling parent.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;

public class SceneGridLayout extends GridLayout {
    public SceneGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SceneGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneGridLayout(Context context) {
        super(context);
    }

    //set height equals content height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the value within the size bits of a MeasureSpec, whose top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
