/*
 * Looks up six views of DpEditEquipmentActivty by id and stores them in its fields.
 * Utils.findRequiredViewAsType fails at construction if a view is missing or has another type. The
 * fields are set to null again on unbind.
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
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;

/**
 * Binds the area row and the central-AC address fields of the device info screen; unbind clears
 * them and may be called only once. PicBaseActivity binds nothing itself, so this class has no
 * superclass binding.
 */
public class DpEditEquipmentActivty_ViewBinding implements Unbinder {
  private DpEditEquipmentActivty target;

  @UiThread
  public DpEditEquipmentActivty_ViewBinding(DpEditEquipmentActivty target) {
    // Binds against the window's decor view, so the ids are looked up over the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpEditEquipmentActivty_ViewBinding(DpEditEquipmentActivty target, View source) {
    // Keeping the target lets unbind detect a second call.
    this.target = target;

    target.areaLl = Utils.findRequiredViewAsType(source, R.id.area_ll, "field 'areaLl'", LinearLayout.class);
    target.areaIv = Utils.findRequiredViewAsType(source, R.id.area_iv, "field 'areaIv'", ImageView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.centralacLl = Utils.findRequiredViewAsType(source, R.id.centralac_ll, "field 'centralacLl'", LinearLayout.class);
    // These two fields are ContainsEmojiEditText, so the layout must declare that class for these
    // ids or binding fails.
    target.centralacIp = Utils.findRequiredViewAsType(source, R.id.centralac_ip, "field 'centralacIp'", ContainsEmojiEditText.class);
    target.centralacNumber = Utils.findRequiredViewAsType(source, R.id.centralac_number, "field 'centralacNumber'", ContainsEmojiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpEditEquipmentActivty target = this.target;
    // After the first unbind the target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaLl = null;
    target.areaIv = null;
    target.areaTv = null;
    target.centralacLl = null;
    target.centralacIp = null;
    target.centralacNumber = null;
  }
}
