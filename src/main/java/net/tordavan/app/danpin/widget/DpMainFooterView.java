/*
 * Builds a row of equal-width text tabs in code rather than from a layout, and keeps the selected
 * index in current. Each tab carries its own index as its tag, so one click handler serves every
 * tab: it stores that index, recolors all tabs, then tells the listener. A tap on the tab that is
 * already selected is reported again too.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

/**
 * Bottom tab bar of the main screen with three tabs: devices (0), shop (1) and me (2). The
 * selected tab is green; tapping another tab selects it and reports its index.
 */
public class DpMainFooterView extends LinearLayout implements View.OnClickListener {

    /**
     * The length of this array sets how many tabs are built, and tab i shows TAB_TEXTS[i].
     */
    private static final int[] TAB_TEXTS = {R.string.main_tab_devices, R.string.main_tab_shop, R.string.main_tab_me};

    private final TextView[] tabs = new TextView[TAB_TEXTS.length];
    private int current = 0;
    private onTabChangeListener listener;

    public DpMainFooterView(Context context) {
        super(context);
        init(context);
    }

    public DpMainFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TAB_TEXTS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the tabs, whatever their text
            // length.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        // Colors tab 0 as selected before any tap has happened.
        showSelected();
    }

    public void setOnTabChangeListener(onTabChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag set in init is an Integer, so this cast unboxes the tapped tab's index.
        int index = (Integer) v.getTag();
        current = index;
        showSelected();
        // With no listener set, the tab still changes color and nothing is reported.
        if (listener != null) {
            listener.onTabChange(index);
        }
    }

    private void showSelected() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == current ? R.color.dp_green : R.color.dp_gray));
        }
    }

    public interface onTabChangeListener {
        void onTabChange(int index);
    }
}
