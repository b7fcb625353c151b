/*
 * Connects DpEditTaskActivty's view fields to the views in its layout and sends clicks on the
 * right_tv view to the activity's onClick method. The constructor fills the four fields and
 * installs the listener, and unbind undoes both. Because unbind clears the target reference, it
 * may run only once for each binding.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpEditTaskActivty_ViewBinding implements Unbinder {
  private DpEditTaskActivty target;

  /**
   * Kept so that unbind can remove the listener installed on the right_tv view.
   */
  private View view2131297082;

  @UiThread
  public DpEditTaskActivty_ViewBinding(DpEditTaskActivty target) {
    // Every lookup starts from the activity window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpEditTaskActivty_ViewBinding(final DpEditTaskActivty target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent under source or the view has another class, so
    // a layout mismatch shows up here and not as a null field later.
    target.mTogBtn = Utils.findRequiredViewAsType(source, R.id.mTogBtn, "field 'mTogBtn'", ToggleButton.class);
    target.areaIv = Utils.findRequiredViewAsType(source, R.id.area_iv, "field 'areaIv'", ImageView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.areaLl = Utils.findRequiredViewAsType(source, R.id.area_ll, "field 'areaLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view2131297082 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding a click to
    // target.onClick.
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
    DpEditTaskActivty target = this.target;
    // Nulling target on the first call makes any later call fail here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTogBtn = null;
    target.areaIv = null;
    target.areaTv = null;
    target.areaLl = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
  }
}
