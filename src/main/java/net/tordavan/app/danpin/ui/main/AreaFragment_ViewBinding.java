/*
 * Fills AreaFragment's two list fields from one root view: the expandable list of sub-areas and
 * the drag-sort list of devices. Both are later released through unbind.
 */
package net.tordavan.app.danpin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobeta.android.dslv.DragSortListView;

import net.tordavan.app.danpin.R;

/**
 * Binds the area page's sub-area list and its own equipment list; unbind clears both and may be
 * called only once.
 */
public class AreaFragment_ViewBinding implements Unbinder {
  private AreaFragment target;

  @UiThread
  public AreaFragment_ViewBinding(AreaFragment target, View source) {
    this.target = target;

    // Each lookup needs its id to be present with the stated type. The quoted label only names the
    // field in the failure message, so the layout must hold both lists.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'listView'", ExpandableListView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.list, "field 'lv'", DragSortListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws at the check above rather
    // than touching the fragment again.
    this.target = null;

    target.listView = null;
    target.lv = null;
  }
}
