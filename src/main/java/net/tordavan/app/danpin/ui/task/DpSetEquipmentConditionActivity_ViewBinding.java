/*
 * Connects DpSetEquipmentConditionActivity's top bar, swipe list and timer_tips text to its
 * fields, and routes clicks on right_tv to the activity's onClick. The constructor performs the
 * lookups and installs the listener. unbind nulls the three fields and detaches the listener, and
 * a second call to unbind throws.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;
import net.tordavan.app.danpin.widget.swiperecyclerview.SwipeRecyclerView;

public class DpSetEquipmentConditionActivity_ViewBinding implements Unbinder {
  private DpSetEquipmentConditionActivity target;

  /**
   * Holds the right_tv view so that its click listener can be removed in unbind.
   */
  private View view2131297082;

  @UiThread
  public DpSetEquipmentConditionActivity_ViewBinding(DpSetEquipmentConditionActivity target) {
    // Uses the window's decor view as the root, which requires setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpSetEquipmentConditionActivity_ViewBinding(final DpSetEquipmentConditionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately with an exception if the view is missing or is not the
    // requested class, such as a plain RecyclerView where a SwipeRecyclerView is expected.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.timerTips = Utils.findRequiredViewAsType(source, R.id.timer_tips, "field 'timerTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view2131297082 = view;
    // Rapid repeat clicks are discarded by the debouncing listener before the activity's onClick
    // sees one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DpSetEquipmentConditionActivity target = this.target;
    // target is cleared before the fields, so this check turns a repeated unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerView = null;
    target.timerTips = null;

    // Clearing the listener ends the reference that the anonymous class keeps to the activity.
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
  }
}
