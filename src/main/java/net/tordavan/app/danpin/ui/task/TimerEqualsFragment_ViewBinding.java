/*
 * Connects a TimerEqualsFragment to its inflated layout. The constructor fills the fragment's time
 * picker, eight day labels and tips label, and makes each label's taps call the fragment's
 * onClick. unbind clears those fields and removes the listeners again. It has to be called exactly
 * once, after the constructor, on the main thread.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class TimerEqualsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment receiving the bindings. unbind nulls it, so a repeated unbind call can be
     * detected.
     */
    private TimerEqualsFragment target;

    /**
     * Keeps each label that got a click listener so unbind can remove the listener, for example
     * view2131297298 for timer_one. The constructor sets which label goes into which field.
     */
    private View view2131297295;

    private View view2131297296;

    private View view2131297297;

    private View view2131297298;

    private View view2131297299;

    private View view2131297300;

    private View view2131297328;

    private View view2131297330;

    /**
     * Each required lookup throws, with the field's description in the message, if source lacks
     * that id or holds a view of another type.
     */
    @UiThread
    public TimerEqualsFragment_ViewBinding(final TimerEqualsFragment target, View source) {
        this.target = target;

        View view;
        // The single picker comes from the id timePicker, which the fragment reads for the hour
        // and minute.
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
        // The label is found once, then cast into the fragment's field and also given the
        // listener, so both refer to the same view.
        view = Utils.findRequiredView(source, R.id.timer_every, "field 'timerEvery' and method 'onClick'");
        target.timerEvery = Utils.castView(view, R.id.timer_every, "field 'timerEvery'", TextView.class);
        view2131297295 = view;
        // The debouncing wrapper ignores a click that comes before the previous one has been
        // handled. Every label calls the same onClick, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_one, "field 'timerOne' and method 'onClick'");
        target.timerOne = Utils.castView(view, R.id.timer_one, "field 'timerOne'", TextView.class);
        view2131297298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_two, "field 'timerTwo' and method 'onClick'");
        target.timerTwo = Utils.castView(view, R.id.timer_two, "field 'timerTwo'", TextView.class);
        view2131297330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_three, "field 'timerThree' and method 'onClick'");
        target.timerThree = Utils.castView(view, R.id.timer_three, "field 'timerThree'", TextView.class);
        view2131297328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_four, "field 'timerFour' and method 'onClick'");
        target.timerFour = Utils.castView(view, R.id.timer_four, "field 'timerFour'", TextView.class);
        view2131297297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_five, "field 'timerFive' and method 'onClick'");
        target.timerFive = Utils.castView(view, R.id.timer_five, "field 'timerFive'", TextView.class);
        view2131297296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_six, "field 'timerSix' and method 'onClick'");
        target.timerSix = Utils.castView(view, R.id.timer_six, "field 'timerSix'", TextView.class);
        view2131297300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timer_seven, "field 'timerSeven' and method 'onClick'");
        target.timerSeven = Utils.castView(view, R.id.timer_seven, "field 'timerSeven'", TextView.class);
        view2131297299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The tips label is only displayed and never clicked, so nothing needs removing for it
        // later.
        target.timerTips = Utils.findRequiredViewAsType(source, R.id.timer_tips, "field 'timerTips'", TextView.class);
    }

    /**
     * unbind nulls the fragment's fields first, then detaches each saved label's listener, so that
     * neither side keeps the other reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        TimerEqualsFragment target = this.target;
        // A null target shows unbind has already run, and calling it again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timePicker = null;
        target.timerEvery = null;
        target.timerOne = null;
        target.timerTwo = null;
        target.timerThree = null;
        target.timerFour = null;
        target.timerFive = null;
        target.timerSix = null;
        target.timerSeven = null;
        target.timerTips = null;

        // The saved view fields are used here because the fragment's own fields were cleared just
        // above.
        view2131297295.setOnClickListener(null);
        view2131297295 = null;
        view2131297298.setOnClickListener(null);
        view2131297298 = null;
        view2131297330.setOnClickListener(null);
        view2131297330 = null;
        view2131297328.setOnClickListener(null);
        view2131297328 = null;
        view2131297297.setOnClickListener(null);
        view2131297297 = null;
        view2131297296.setOnClickListener(null);
        view2131297296 = null;
        view2131297300.setOnClickListener(null);
        view2131297300 = null;
        view2131297299.setOnClickListener(null);
        view2131297299 = null;
    }
}
