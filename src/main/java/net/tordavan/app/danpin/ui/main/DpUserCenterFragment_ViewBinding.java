/*
 * Connects clicks on the hardwarehost view to DpUserCenterFragment.onClick and undoes that
 * connection in unbind. The constructor keeps the target and the view so that unbind can drop both
 * references.
 */
package net.tordavan.app.danpin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpUserCenterFragment_ViewBinding implements Unbinder {
  private DpUserCenterFragment target;

  private View view2131296604;

  @UiThread
  public DpUserCenterFragment_ViewBinding(final DpUserCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no such id; the text names the method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.hardwarehost, "method 'onClick'");
    view2131296604 = view;
    // The debouncing listener filters rapid repeated clicks before it forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means the binding was already cleared, so unbinding twice fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296604.setOnClickListener(null);
    view2131296604 = null;
  }
}
