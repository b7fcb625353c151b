package net.tordavan.app.danpin.ui.addmedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Binds the top bar and the number list of the central-AC screen; unbind clears them and may be
 * called only once.
 */
public class DpAddCentralacNumberActivity_ViewBinding implements Unbinder {
  private DpAddCentralacNumberActivity target;

  @UiThread
  public DpAddCentralacNumberActivity_ViewBinding(DpAddCentralacNumberActivity target) {
    // Binds against the window's decor view, so the ids are looked up over the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpAddCentralacNumberActivity_ViewBinding(DpAddCentralacNumberActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or holds another view type. The quoted field name appears in
    // that message.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpAddCentralacNumberActivity target = this.target;
    // target is cleared before the fields, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the views stops the binding from holding a layout that is gone.
    target.topbar = null;
    target.recyclerView = null;
  }
}
