/*
 * Connects the fragment's sceneTipsLl field to the scene_tips_ll view and clears that field on
 * unbind; it is the Unbinder held in the fragment's unbinder field.
 */
package net.tordavan.app.danpin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpEquipmentFragmentfordrap_ViewBinding implements Unbinder {
  private DpEquipmentFragmentfordrap target;

  @UiThread
  public DpEquipmentFragmentfordrap_ViewBinding(DpEquipmentFragmentfordrap target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks scene_tips_ll.
    target.sceneTipsLl = Utils.findRequiredViewAsType(source, R.id.scene_tips_ll, "field 'sceneTipsLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpEquipmentFragmentfordrap target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneTipsLl = null;
  }
}
