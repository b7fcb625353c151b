/*
 * Binds LinkageActivity's top bar, tab layout, tab host and view pager to its fields by id, and
 * sends clicks on the right-hand text view to the activity's onClick through a debouncing
 * listener. The one-argument constructor searches the window's decor view. The two-argument
 * constructor searches any given root. Each lookup throws if the view is missing or has the wrong
 * type. unbind clears the fields and the click listener, and works only once.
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

public class LinkageActivity_ViewBinding implements Unbinder {
  private LinkageActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View rightTv;

  @UiThread
  public LinkageActivity_ViewBinding(LinkageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkageActivity_ViewBinding(final LinkageActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.mTabTl = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabTl'", TabLayout.class);
    target.hostTab = Utils.findRequiredViewAsType(source, R.id.host_tab, "field 'hostTab'", LinearLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTv = view;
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
    LinkageActivity target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mTabTl = null;
    target.hostTab = null;
    target.mContentVp = null;

    rightTv.setOnClickListener(null);
    rightTv = null;
  }
}
