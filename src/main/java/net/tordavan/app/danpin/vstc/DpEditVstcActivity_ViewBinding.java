/*
 * Copies the three views of the area row from the activity's view tree into its fields; unbind
 * sets them back to null.
 */
package net.tordavan.app.danpin.vstc;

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
 * Binds the area row of the camera info screen; unbind clears it and may be called only once.
 */
public class DpEditVstcActivity_ViewBinding implements Unbinder {
  private DpEditVstcActivity target;

  @UiThread
  public DpEditVstcActivity_ViewBinding(DpEditVstcActivity target) {
    // Views are looked up under the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpEditVstcActivity_ViewBinding(DpEditVstcActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error.
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.areaIv = Utils.findRequiredViewAsType(source, R.id.area_iv, "field 'areaIv'", ImageView.class);
    target.areaLl = Utils.findRequiredViewAsType(source, R.id.area_ll, "field 'areaLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpEditVstcActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaTv = null;
    target.areaIv = null;
    target.areaLl = null;
  }
}
