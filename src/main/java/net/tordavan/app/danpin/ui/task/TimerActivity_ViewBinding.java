/*
 * Connects TimerActivity's view fields to views found by id and routes clicks on right_tv to the
 * activity's onClick through a DebouncingOnClickListener. unbind() undoes all of this and may run
 * only once; a second call throws.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  private View rightTvView;

  @UiThread
  public TimerActivity_ViewBinding(TimerActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does by calling bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerActivity_ViewBinding(final TimerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.mTabTl = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabTl'", TabLayout.class);
    target.hostTab = Utils.findRequiredViewAsType(source, R.id.host_tab, "field 'hostTab'", LinearLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTvView = view;
    // The debouncing listener filters out rapid repeated clicks before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerActivity target = this.target;
    // Nulling target first marks the bindings as released, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mTabTl = null;
    target.hostTab = null;
    target.mContentVp = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
