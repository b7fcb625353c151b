/*
 * Fills ChooseHostEquipmentActivity's view fields from a given root view and routes clicks on
 * all_choose and cancel to onViewClicked through DebouncingOnClickListener. The two clickable
 * views are kept in fields so unbind can remove their listeners. unbind nulls the target's fields
 * and works once; a second call throws IllegalStateException.
 */
package net.tordavan.app.danpin.ui.hostmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class ChooseHostEquipmentActivity_ViewBinding implements Unbinder {
  private ChooseHostEquipmentActivity target;

  private View view2131296330;

  private View view2131296414;

  @UiThread
  public ChooseHostEquipmentActivity_ViewBinding(ChooseHostEquipmentActivity target) {
    // This form searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseHostEquipmentActivity_ViewBinding(final ChooseHostEquipmentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or has another type; the quoted text names
    // the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.chooseEquipmentRv = Utils.findRequiredViewAsType(source, R.id.choose_equipment_rv, "field 'chooseEquipmentRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_choose, "field 'allChoose' and method 'onViewClicked'");
    target.allChoose = Utils.castView(view, R.id.all_choose, "field 'allChoose'", TextView.class);
    // Kept so unbind can detach this listener.
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131296414 = view;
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
    ChooseHostEquipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail the check above.
    this.target = null;

    target.topbar = null;
    target.chooseEquipmentRv = null;
    target.allChoose = null;
    target.cancel = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
  }
}
