/*
 * Binds the ll_temporary view of DpYueMaActivity to its llTemporary field and forwards clicks on
 * it to target.onClick through a debouncing listener. unbind clears the field and the listener; a
 * second call throws because target has already been nulled.
 */
package net.tordavan.app.danpin.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

public class DpYueMaActivity_ViewBinding implements Unbinder {
  private DpYueMaActivity target;

  private View llTemporaryView;

  @UiThread
  public DpYueMaActivity_ViewBinding(DpYueMaActivity target) {
    // Searches the activity's window decor view, so the view must already be in the content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpYueMaActivity_ViewBinding(final DpYueMaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_temporary, "field 'llTemporary' and method 'onClick'");
    target.llTemporary = Utils.castView(view, R.id.ll_temporary, "field 'llTemporary'", LinearLayout.class);
    llTemporaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DpYueMaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTemporary = null;

    llTemporaryView.setOnClickListener(null);
    llTemporaryView = null;
  }
}
