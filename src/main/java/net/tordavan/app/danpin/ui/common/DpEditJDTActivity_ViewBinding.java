/*
 * Fills the three area-row fields of DpEditJDTActivity from the given view hierarchy and sets them
 * to null on unbind. A missing or wrongly typed view fails at construction.
 */
package net.tordavan.app.danpin.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

/**
 * Binds the area row of the JDT device info screen; unbind clears it and may be called only once.
 */
public class DpEditJDTActivity_ViewBinding implements Unbinder {
  private DpEditJDTActivity target;

  @UiThread
  public DpEditJDTActivity_ViewBinding(DpEditJDTActivity target) {
    // The decor view makes the lookup cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpEditJDTActivity_ViewBinding(DpEditJDTActivity target, View source) {
    this.target = target;

    target.areaIv = Utils.findRequiredViewAsType(source, R.id.area_iv, "field 'areaIv'", ImageView.class);
    target.areaLl = Utils.findRequiredViewAsType(source, R.id.area_ll, "field 'areaLl'", LinearLayout.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpEditJDTActivity target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaIv = null;
    target.areaLl = null;
    target.areaTv = null;
  }
}
