/*
 * Binds views of DpEditMaoYanActivity: the constructor finds each required view by id under a root
 * view and assigns it to the activity's field, and unbind nulls those fields. Construction must
 * follow setContentView, and unbind may run only once.
 */
package net.tordavan.app.danpin.maoyan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpEditMaoYanActivity_ViewBinding implements Unbinder {
  private DpEditMaoYanActivity target;

  @UiThread
  public DpEditMaoYanActivity_ViewBinding(DpEditMaoYanActivity target) {
    // Uses the window's decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpEditMaoYanActivity_ViewBinding(DpEditMaoYanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the given class; the
    // quoted field name appears in that error.
    target.timeSet = Utils.findRequiredViewAsType(source, R.id.time_set, "field 'timeSet'", LinearLayout.class);
    target.fingerprintUnlockTb = Utils.findRequiredViewAsType(source, R.id.fingerprint_unlock_tb, "field 'fingerprintUnlockTb'", ToggleButton.class);
    target.llFingerprintDetection = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint_detection, "field 'llFingerprintDetection'", LinearLayout.class);
    target.llSetLockNoIv = Utils.findRequiredViewAsType(source, R.id.ll_set_lock_no_iv, "field 'llSetLockNoIv'", ImageView.class);
    target.timeSetIv = Utils.findRequiredViewAsType(source, R.id.time_set_iv, "field 'timeSetIv'", ImageView.class);
    target.llFingerprintDetectionIv = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint_detection_iv, "field 'llFingerprintDetectionIv'", ImageView.class);
    target.llHumanDetectionLv = Utils.findRequiredViewAsType(source, R.id.ll_human_detection_lv, "field 'llHumanDetectionLv'", ImageView.class);
    target.areaIv = Utils.findRequiredViewAsType(source, R.id.area_iv, "field 'areaIv'", ImageView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.areaLl = Utils.findRequiredViewAsType(source, R.id.area_ll, "field 'areaLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpEditMaoYanActivity target = this.target;
    // A second unbind throws; clearing target first drops this object's reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSet = null;
    target.fingerprintUnlockTb = null;
    target.llFingerprintDetection = null;
    target.llSetLockNoIv = null;
    target.timeSetIv = null;
    target.llFingerprintDetectionIv = null;
    target.llHumanDetectionLv = null;
    target.areaIv = null;
    target.areaTv = null;
    target.areaLl = null;
  }
}
