/*
 * Looks up the fragment's tips text view and recycler view by id in its inflated layout, and
 * throws if either is missing or has the wrong type. unbind sets both fields back to null.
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

public class LinkageEquipmentFragment_ViewBinding implements Unbinder {
  private LinkageEquipmentFragment target;

  @UiThread
  public LinkageEquipmentFragment_ViewBinding(LinkageEquipmentFragment target, View source) {
    this.target = target;

    target.selectTips = Utils.findRequiredViewAsType(source, R.id.select_tips, "field 'selectTips'", TextView.class);
    target.linkRecyclerView = Utils.findRequiredViewAsType(source, R.id.link_RecyclerView, "field 'linkRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageEquipmentFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectTips = null;
    target.linkRecyclerView = null;
  }
}
