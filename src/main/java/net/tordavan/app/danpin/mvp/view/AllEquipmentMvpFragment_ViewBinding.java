/*
 * Fills the fragment's six bound view fields from a layout and later clears them again. The
 * constructor looks up each id in source and checks its type, so a missing view or a view of
 * another type makes binding fail with a message naming the field. unbind nulls the target
 * reference and then sets each view field to null.
 */
package net.tordavan.app.danpin.mvp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.view.NoScrollViewPager;

public class AllEquipmentMvpFragment_ViewBinding implements Unbinder {
  private AllEquipmentMvpFragment target;

  @UiThread
  public AllEquipmentMvpFragment_ViewBinding(AllEquipmentMvpFragment target, View source) {
    this.target = target;

    target.sceneRv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'sceneRv'", RecyclerView.class);
    target.mTabTl = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabTl'", TabLayout.class);
    target.linearea = Utils.findRequiredViewAsType(source, R.id.linearea, "field 'linearea'", ImageView.class);
    target.addarea = Utils.findRequiredViewAsType(source, R.id.addarea, "field 'addarea'", TextView.class);
    target.hostTab = Utils.findRequiredViewAsType(source, R.id.host_tab, "field 'hostTab'", LinearLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllEquipmentMvpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used up, so any later unbind fails at
    // the check above.
    this.target = null;

    target.sceneRv = null;
    target.mTabTl = null;
    target.linearea = null;
    target.addarea = null;
    target.hostTab = null;
    target.mContentVp = null;
  }
}
