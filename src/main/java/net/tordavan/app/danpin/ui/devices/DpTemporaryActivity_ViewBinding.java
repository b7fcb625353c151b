/*
 * Connects DpTemporaryActivity's annotated fields to the views in its layout and sends clicks on
 * three of them to its onClick. The constructor looks up each id in the source view and casts it
 * to the field's type. It keeps the three clickable views in its own fields so that unbind can
 * later remove their listeners. unbind must come after construction and works only once; it nulls
 * the activity's fields and detaches the listeners.
 */
package net.tordavan.app.danpin.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpTemporaryActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; set to null by unbind, which marks the bindings as cleared.
   */
  private DpTemporaryActivity target;

  /**
   * The three view fields keep the views that got a listener, so unbind can detach them.
   */
  private View view2131297271;

  private View view2131297266;

  private View view2131297268;

  @UiThread
  public DpTemporaryActivity_ViewBinding(DpTemporaryActivity target) {
    // With no source given, ids are looked up in the window's decor view, so any view in the
    // activity's window can match.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpTemporaryActivity_ViewBinding(final DpTemporaryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails here rather than later.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.administratorPwEt = Utils.findRequiredViewAsType(source, R.id.administrator_pw_et, "field 'administratorPwEt'", ContainsEmojiEditText.class);
    target.temporaryPwEt = Utils.findRequiredViewAsType(source, R.id.temporary_pw_et, "field 'temporaryPwEt'", ContainsEmojiEditText.class);
    target.temporaryTimerTipsTv = Utils.findRequiredViewAsType(source, R.id.temporary_timer_tips_tv, "field 'temporaryTimerTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.temporary_timer_tips_tb, "field 'temporaryTimerTipsTb' and method 'onClick'");
    target.temporaryTimerTipsTb = Utils.castView(view, R.id.temporary_timer_tips_tb, "field 'temporaryTimerTipsTb'", ToggleButton.class);
    view2131297271 = view;
    // The debouncing listener drops rapid repeat clicks and then calls the activity's shared
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.temporaryTimerEditEt = Utils.findRequiredViewAsType(source, R.id.temporary_timer_edit_et, "field 'temporaryTimerEditEt'", ContainsEmojiEditText.class);
    target.temporaryTimerEditLl = Utils.findRequiredViewAsType(source, R.id.temporary_timer_edit_ll, "field 'temporaryTimerEditLl'", LinearLayout.class);
    target.temporaryTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.temporary_time_tips_tv, "field 'temporaryTimeTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.temporary_time_tips_tb, "field 'temporaryTimeTipsTb' and method 'onClick'");
    target.temporaryTimeTipsTb = Utils.castView(view, R.id.temporary_time_tips_tb, "field 'temporaryTimeTipsTb'", ToggleButton.class);
    view2131297266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.temporary_time_tv, "field 'temporaryTimeTv' and method 'onClick'");
    target.temporaryTimeTv = Utils.castView(view, R.id.temporary_time_tv, "field 'temporaryTimeTv'", TextView.class);
    view2131297268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.temporaryTimeLl = Utils.findRequiredViewAsType(source, R.id.temporary_time_ll, "field 'temporaryTimeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpTemporaryActivity target = this.target;
    // A second call finds target already null and throws instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.administratorPwEt = null;
    target.temporaryPwEt = null;
    target.temporaryTimerTipsTv = null;
    target.temporaryTimerTipsTb = null;
    target.temporaryTimerEditEt = null;
    target.temporaryTimerEditLl = null;
    target.temporaryTimeTipsTv = null;
    target.temporaryTimeTipsTb = null;
    target.temporaryTimeTv = null;
    target.temporaryTimeLl = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // holds through target.
    view2131297271.setOnClickListener(null);
    view2131297271 = null;
    view2131297266.setOnClickListener(null);
    view2131297266 = null;
    view2131297268.setOnClickListener(null);
    view2131297268 = null;
  }
}
