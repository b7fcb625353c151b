/*
 * Connects a TimerAndFragment to its inflated layout. The constructor finds two time pickers,
 * eight day-selection text views and a tips label, and stores each in a field of the target. It
 * also sends taps on the eight text views to the target's single onClick. unbind undoes this: it
 * nulls those fields and removes every listener the constructor set. unbind may run only once,
 * after the constructor, and both methods expect the main thread.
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

public class TimerAndFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private TimerAndFragment target;

    /**
     * Each of these view fields keeps a clickable view that received a listener, so unbind can
     * remove that listener later. The constructor decides which view each field holds; for
     * example, view2131297295 holds the timer_every view.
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
     * Every lookup fails with an exception naming the field if source has no view with that id or
     * the view has the wrong type. The layout therefore has to contain every id used here.
     */
    @UiThread
    public TimerAndFragment_ViewBinding(final TimerAndFragment target, View source) {
        this.target = target;

        View view;
        // The field timePickerOne is filled from the view with id timePicker, not timePickerOne,
        // while timePickerTwo uses the id timePickerTwo.
        target.timePickerOne = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePickerOne'", TimePicker.class);
        target.timePickerTwo = Utils.findRequiredViewAsType(source, R.id.timePickerTwo, "field 'timePickerTwo'", TimePicker.class);
        // A clickable view is found once, then used for both the typed field and the listener.
        // This way the field and the listener refer to the same view object.
        view = Utils.findRequiredView(source, R.id.timer_every, "field 'timerEvery' and method 'onClick'");
        target.timerEvery = Utils.castView(view, R.id.timer_every, "field 'timerEvery'", TextView.class);
        view2131297295 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled. All eight labels call the same onClick, so the target has to tell them
        // apart by view id.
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
        // timerTips gets no listener, so it has no saved view field for unbind to clear.
        target.timerTips = Utils.findRequiredViewAsType(source, R.id.timer_tips, "field 'timerTips'", TextView.class);
    }

    /**
     * unbind first nulls the target's view fields so the target stops holding the layout. It then
     * removes each saved view's listener so the views stop holding the target.
     */
    @Override
    @CallSuper
    public void unbind() {
        TimerAndFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timePickerOne = null;
        target.timePickerTwo = null;
        target.timerEvery = null;
        target.timerOne = null;
        target.timerTwo = null;
        target.timerThree = null;
        target.timerFour = null;
        target.timerFive = null;
        target.timerSix = null;
        target.timerSeven = null;
        target.timerTips = null;

        // Listeners are removed through the saved view fields because the target's own fields were
        // already nulled above.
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
