/*
 * Wires DpAddCentralacActivity to its views. The constructor looks up each annotated view in the
 * source view, stores it in the activity's fields, and attaches click listeners on cancel and next
 * that forward to onViewClicked. unbind reverses this and removes both listeners. It can run only
 * once, because a second call finds target null and throws. The one-argument constructor takes the
 * window's decor view as source, so setContentView must already have run.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpAddCentralacActivity_ViewBinding implements Unbinder {
  private DpAddCentralacActivity target;

  /**
   * Holds the cancel view set below, so unbind can still remove its listener after the activity's
   * fields have been nulled.
   */
  private View view7f080092;

  /**
   * Holds the next view for the same reason, so its listener can be removed in unbind.
   */
  private View view7f080135;

  @UiThread
  public DpAddCentralacActivity_ViewBinding(DpAddCentralacActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpAddCentralacActivity_ViewBinding(final DpAddCentralacActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the source view or the view has
    // another type; the quoted text names the field in that error.
    target.centralacTitle = Utils.findRequiredViewAsType(source, R.id.centralac_title, "field 'centralacTitle'", TextView.class);
    target.centralacTips1 = Utils.findRequiredViewAsType(source, R.id.centralac_tips_1, "field 'centralacTips1'", TextView.class);
    target.centralacIpEt = Utils.findRequiredViewAsType(source, R.id.centralac_ip_et, "field 'centralacIpEt'", EditText.class);
    target.centralacIpLl = Utils.findRequiredViewAsType(source, R.id.centralac_ip_ll, "field 'centralacIpLl'", LinearLayout.class);
    target.centralacIv = Utils.findRequiredViewAsType(source, R.id.centralac_iv, "field 'centralacIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view7f080092 = view;
    // DebouncingOnClickListener filters repeated taps arriving in quick succession before calling
    // doClick, which damps double presses on both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DpAddCentralacActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind stops at the check above instead of
    // touching the views twice.
    this.target = null;

    target.centralacTitle = null;
    target.centralacTips1 = null;
    target.centralacIpEt = null;
    target.centralacIpLl = null;
    target.centralacIv = null;
    target.cancel = null;
    target.next = null;

    view7f080092.setOnClickListener(null);
    view7f080092 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
  }
}
