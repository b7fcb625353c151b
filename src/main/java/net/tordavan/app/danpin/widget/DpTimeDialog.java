/*
 * Shows a dialog with two cycling wheels of numeric labels, one for hours and one for minutes, two
 * mode radio buttons and a start button. init inflates the layout, binds the views and fills the
 * wheels with a default range. The radio buttons switch between a short range (hour 0, minutes 0
 * to 30) and a longer one (hours 0 to 2, minutes 0 to 59) through setDate. Callers attach the
 * start button's listener with updata or config, then read gethour, getmin and getdryfun from
 * inside that listener.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;

public class DpTimeDialog extends Dialog implements View.OnClickListener {

    private android.view.View contentView;
    private Context context;

    private RadioButton radioButton; //快速
    private RadioButton radioButton2;   //强力
    private Button button;      //开始
    private CycleWheelView hour_wheel;  //小时选择
    private CycleWheelView min_wheel;     //分钟选择

    private int hour;
    private int min;
    private String label;

    private int hour_value,min_value;

    public DpTimeDialog(Context context) {
        super(context);
        init(context);
    }

    public DpTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Fixed-mode variant: the radio buttons are hidden, so dpfun alone picks the ranges, 3 hours
     * by 60 minutes when true and 1 by 31 when false; tapping outside no longer dismisses,
     * overriding the true set in init.
     */
    public DpTimeDialog(Context context, int themeResId, int hour_value, int min_value,boolean dpfun) {
        super(context, themeResId);
        this.hour_value = hour_value;
        this.min_value = min_value;
        init(context);
        radioButton.setVisibility(View.GONE);
        radioButton2.setVisibility(View.GONE);
        this.setCanceledOnTouchOutside(false);
        // These calls run after init, so they replace the default ranges it set; the first radio
        // button keeps its selected state from init, so getdryfun returns false here for either
        // dpfun.
        if (dpfun)
        {
            setDate(hour_wheel, 3);
            setDate(min_wheel, 60);
        }else
        {
            setDate(hour_wheel, 1);
            setDate(min_wheel, 31);
        }
        // Applies a previous pick when either value is non-zero, so hour 1 with minute 0 is
        // restored here, while init's own check needs both values to be non-zero.
        if(hour_value != 0 || min_value != 0) {
            hour_wheel.setSelection(hour_value);
            min_wheel.setSelection(min_value);
        }
    }

    /**
     * Keeps the default 1-by-31 ranges; the given selection is applied only by init, and only when
     * both values are non-zero.
     */
    public DpTimeDialog(Context context, int themeResId, int hour_value, int min_value) {
        super(context, themeResId);
        this.hour_value = hour_value;
        this.min_value = min_value;
        init(context);
          }

    protected DpTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The constructors that take a selection assign hour_value and min_value before calling this,
     * because the check at the end reads them; the others leave both at zero, so no selection is
     * applied.
     */
    private void init(Context context) {
        this.context = context;
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Asks for the window to fill the screen in both directions, with the gravity centring the
        // content.
        layoutParams.height= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, R.layout.dp_liangba_dialog, null);
        this.setContentView(contentView);

        radioButton = (RadioButton) findViewById(R.id.dialog_radio);
        radioButton2 = (RadioButton) findViewById(R.id.dialog_radio2);
        button = (Button) findViewById(R.id.dialog_btn);
        hour_wheel = (CycleWheelView) findViewById(R.id.dialog_hour);
        min_wheel = (CycleWheelView) findViewById(R.id.dialog_min);
        radioButton.setOnClickListener(this);
        // The first radio button starts selected, and getdryfun reads that as the default mode;
        // this uses the view's selected state rather than setChecked.
        radioButton.setSelected(true);
        radioButton2.setOnClickListener(this);
        setDate(hour_wheel, 1);
        setDate(min_wheel, 31);
        if(hour_value != 0 && min_value != 0) {
            hour_wheel.setSelection(hour_value);
            min_wheel.setSelection(min_value);
        }
    }

    /**
     * Each radio button marks itself selected, clears the other, and rebuilds both wheels through
     * setDate, which also replaces their labels and selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.dialog_radio:
                radioButton.setSelected(true);
                radioButton2.setSelected(false);
                setDate(hour_wheel, 1);
                setDate(min_wheel, 31);
            break;

            case R.id.dialog_radio2:
                radioButton2.setSelected(true);
                radioButton.setSelected(false);
                setDate(hour_wheel, 3);
                setDate(min_wheel, 60);
                break;
        }
    }

    /**
     * Same as config: both only install the start button's listener and return this for chaining;
     * the dialog does not dismiss itself when the button is pressed.
     */
    public DpTimeDialog updata(View.OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }

    /**
     * Replaces the wheel's labels with the decimal strings 0 to num-1 (num 31 gives "0" to "30"),
     * then applies the fixed look: 5 visible rows, cycling, fading alpha, divider, and label
     * colours.
     */
    public void setDate(CycleWheelView mCycleWheelView, int num) {

        List<String> strs = new ArrayList<>();

        for (int i = 0;i < num;i++) {
            strs.add(i+"");
        }

        mCycleWheelView.setLabels(strs);

        // A wheel size that CycleWheelView rejects is only printed, so the rest of the styling
        // still runs.
        try {
            mCycleWheelView.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        mCycleWheelView.setCycleEnable(true);
        mCycleWheelView.setSelection(20);
        mCycleWheelView.setAlphaGradual(0.6f);
        mCycleWheelView.setDivider(Color.parseColor("#abcdef"), 2);
        mCycleWheelView.setSolid(0, 0);
        mCycleWheelView.setLabelColor(Color.GRAY);
        mCycleWheelView.setLabelSelectColor(Color.BLACK);

        mCycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {

            }
        });
    }

    /**
     * Returns the selected label string, such as "2", not a number.
     */
    public String gethour() {
        return hour_wheel.getSelectLabel();
    }

    public String getmin() {
        return min_wheel.getSelectLabel();
    }

    public DpTimeDialog config(View.OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }

    /**
     * True when the first radio button is not in the selected state, which happens after the
     * second one is tapped in onClick.
     */
    public boolean getdryfun(){
        return !radioButton.isSelected();
    }
}
