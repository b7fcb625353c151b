/*
 * Binds and unbinds AllEquipmentFragmentView's rvProject. The constructor looks up the
 * R.id.lrecyclerview view in the inflated layout and assigns it to the fragment, and unbind sets
 * it back to null.
 */
package net.tordavan.app.danpin.mvp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import net.tordavan.app.danpin.R;

public class AllEquipmentFragmentView_ViewBinding implements Unbinder {
  private AllEquipmentFragmentView target;

  @UiThread
  public AllEquipmentFragmentView_ViewBinding(AllEquipmentFragmentView target, View source) {
    this.target = target;

    target.rvProject = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'rvProject'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllEquipmentFragmentView target = this.target;
    // Clearing target before the field makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProject = null;
  }
}
