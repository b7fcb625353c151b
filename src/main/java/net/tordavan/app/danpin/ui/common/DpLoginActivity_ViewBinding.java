/*
 * Connects DpLoginActivity to its views: the constructor looks up account_iv, popup_ll and
 * phone_list in the source view, assigns them to the activity's fields, and routes clicks on
 * account_iv to onViewClicked. unbind reverses this by clearing those fields and the click
 * listener.
 */
package net.tordavan.app.danpin.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpLoginActivity_ViewBinding implements Unbinder {
  private DpLoginActivity target;

  private View view2131296272;

  @UiThread
  public DpLoginActivity_ViewBinding(DpLoginActivity target) {
    // Without a source view the activity's decor view is searched, so setContentView must have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpLoginActivity_ViewBinding(final DpLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.account_iv, "field 'accountIv' and method 'onViewClicked'");
    target.accountIv = Utils.castView(view, R.id.account_iv, "field 'accountIv'", ImageView.class);
    // The view is kept so unbind can remove the listener set on it.
    view2131296272 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.popupLl = Utils.findRequiredViewAsType(source, R.id.popup_ll, "field 'popupLl'", LinearLayout.class);
    target.phoneList = Utils.findRequiredViewAsType(source, R.id.phone_list, "field 'phoneList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpLoginActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountIv = null;
    target.popupLl = null;
    target.phoneList = null;

    view2131296272.setOnClickListener(null);
    view2131296272 = null;
  }
}
