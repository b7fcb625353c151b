/*
 * Binds the area fragment's single rvProject field to the LRecyclerView with id lrecyclerview, and
 * fails if that view is missing or of another type. unbind clears the target reference before
 * nulling the field, so a second call throws IllegalStateException instead of running again.
 */
package net.tordavan.app.danpin.mvp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import net.tordavan.app.danpin.R;

public class AreaEquipmentFragmentView_ViewBinding implements Unbinder {
  private AreaEquipmentFragmentView target;

  @UiThread
  public AreaEquipmentFragmentView_ViewBinding(AreaEquipmentFragmentView target, View source) {
    this.target = target;

    target.rvProject = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'rvProject'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaEquipmentFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProject = null;
  }
}
