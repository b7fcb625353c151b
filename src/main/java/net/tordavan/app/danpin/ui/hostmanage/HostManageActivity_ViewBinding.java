/*
 * Connects the annotated fields and click handler of HostManageActivity to views found under a
 * root view, and undoes this in unbind. The constructor looks up each required view by id, assigns
 * topbar, recyclerView and addTaskLl, and routes clicks on add_task_ll and right_tv through
 * debouncing listeners to target.onClick. The views that get listeners are kept in fields so
 * unbind can detach them.
 */
package net.tordavan.app.danpin.ui.hostmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class HostManageActivity_ViewBinding implements Unbinder {
  private HostManageActivity target;

  private View addTaskLlView;

  private View rightTvView;

  @UiThread
  public HostManageActivity_ViewBinding(HostManageActivity target) {
    // This form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HostManageActivity_ViewBinding(final HostManageActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_task_ll, "field 'addTaskLl' and method 'onClick'");
    target.addTaskLl = Utils.castView(view, R.id.add_task_ll, "field 'addTaskLl'", LinearLayout.class);
    addTaskLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right_tv gets only the click route and no field; it must still exist under source, or the
    // required lookup fails.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTvView = view;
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
    HostManageActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerView = null;
    target.addTaskLl = null;

    addTaskLlView.setOnClickListener(null);
    addTaskLlView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
