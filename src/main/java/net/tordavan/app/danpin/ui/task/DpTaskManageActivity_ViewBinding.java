/*
 * Binds DpTaskManageActivity's topbar, task list, add-task text and its row to views found under
 * the source view. Clicks on add_task and right_tv go to the activity's onClick through debouncing
 * listeners. The one-argument constructor searches from the window's decor view, and unbind undoes
 * all bindings and may run only once.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpTaskManageActivity_ViewBinding implements Unbinder {
  private DpTaskManageActivity target;

  /**
   * The add_task view, kept only so unbind can remove its click listener.
   */
  private View view2131296318;

  /**
   * The right_tv view, kept for the same reason.
   */
  private View view2131297082;

  @UiThread
  public DpTaskManageActivity_ViewBinding(DpTaskManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpTaskManageActivity_ViewBinding(final DpTaskManageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if the view is missing or has another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.rvDepartment = Utils.findRequiredViewAsType(source, R.id.rv_department, "field 'rvDepartment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_task, "field 'addTask' and method 'onClick'");
    target.addTask = Utils.castView(view, R.id.add_task, "field 'addTask'", TextView.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addTaskLl = Utils.findRequiredViewAsType(source, R.id.add_task_ll, "field 'addTaskLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view2131297082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DpTaskManageActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rvDepartment = null;
    target.addTask = null;
    target.addTaskLl = null;

    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
  }
}
