/*
 * Binds DpDoorTimeActivity's three view fields by id and forwards clicks on the time text to its
 * onClick through a debouncing listener. unbind clears the fields and that listener, and a second
 * call throws because target is nulled on the first.
 */
package net.tordavan.app.danpin.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.ContainsEmojiEditText;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpDoorTimeActivity_ViewBinding implements Unbinder {
  private DpDoorTimeActivity target;

  /**
   * Kept so unbind can detach the click listener attached in the constructor.
   */
  private View view2131297268;

  @UiThread
  public DpDoorTimeActivity_ViewBinding(DpDoorTimeActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpDoorTimeActivity_ViewBinding(final DpDoorTimeActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.administratorPwEt = Utils.findRequiredViewAsType(source, R.id.administrator_pw_et, "field 'administratorPwEt'", ContainsEmojiEditText.class);
    // The required lookups throw if the view is missing, and these descriptions are used in the
    // error message.
    view = Utils.findRequiredView(source, R.id.temporary_time_tv, "field 'temporaryTimeTv' and method 'onClick'");
    target.temporaryTimeTv = Utils.castView(view, R.id.temporary_time_tv, "field 'temporaryTimeTv'", TextView.class);
    view2131297268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DpDoorTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.administratorPwEt = null;
    target.temporaryTimeTv = null;

    view2131297268.setOnClickListener(null);
    view2131297268 = null;
  }
}
