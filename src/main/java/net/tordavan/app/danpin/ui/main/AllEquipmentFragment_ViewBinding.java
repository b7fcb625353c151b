/*
 * Connects AllEquipmentFragment's lv field to the DragSortListView found under the list id in a
 * given root view, and later drops that link so the fragment no longer holds the view.
 */
package net.tordavan.app.danpin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobeta.android.dslv.DragSortListView;

import net.tordavan.app.danpin.R;

/**
 * Binds the equipment list of the all-devices page; unbind clears it and may be called only once.
 */
public class AllEquipmentFragment_ViewBinding implements Unbinder {
  private AllEquipmentFragment target;

  @UiThread
  public AllEquipmentFragment_ViewBinding(AllEquipmentFragment target, View source) {
    this.target = target;

    // This writes straight into the fragment's field, so lv must stay reachable from this package.
    // A missing id, or a view of another type, fails here with an exception naming the field.
    target.lv = Utils.findRequiredViewAsType(source, R.id.list, "field 'lv'", DragSortListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllEquipmentFragment target = this.target;
    // The first unbind nulls target, so a second call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
