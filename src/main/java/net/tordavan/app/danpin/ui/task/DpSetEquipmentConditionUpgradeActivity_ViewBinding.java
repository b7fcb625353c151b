/*
 * Binds the top bar, the configure_scene_rv list and timer_tips of
 * DpSetEquipmentConditionUpgradeActivity to its annotated fields, and unbind sets them back to
 * null. No click listeners are installed here, because the activity wires its top-bar handlers in
 * initView. onCreate calls ButterKnife.bind before initView, which reads these fields.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpSetEquipmentConditionUpgradeActivity_ViewBinding implements Unbinder {
  private DpSetEquipmentConditionUpgradeActivity target;

  @UiThread
  public DpSetEquipmentConditionUpgradeActivity_ViewBinding(
      DpSetEquipmentConditionUpgradeActivity target) {
    // Looks up views from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpSetEquipmentConditionUpgradeActivity_ViewBinding(
      DpSetEquipmentConditionUpgradeActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has a class other than the one requested.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.configureSceneRv = Utils.findRequiredViewAsType(source, R.id.configure_scene_rv, "field 'configureSceneRv'", RecyclerView.class);
    target.timerTips = Utils.findRequiredViewAsType(source, R.id.timer_tips, "field 'timerTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpSetEquipmentConditionUpgradeActivity target = this.target;
    // A second call throws here, since the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.configureSceneRv = null;
    target.timerTips = null;
  }
}
