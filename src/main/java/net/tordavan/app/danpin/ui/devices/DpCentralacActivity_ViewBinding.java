/*
 * Looks up the views of the central air-conditioner screen inside a given root view and stores
 * them into DpCentralacActivity's fields. Thirteen of those views also get a debounced click
 * listener, and every listener forwards to the activity's single onClick(View) method. The binding
 * keeps its own reference to each of the thirteen clickable views. This lets unbind() detach their
 * listeners after it has nulled the activity's fields. The constructor must run before unbind(),
 * and unbind() may run only once.
 */
package net.tordavan.app.danpin.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * Holds the bound activity and the clickable views between construction and unbind(). A null
 * target marks a binding that has already been cleared.
 */
public class DpCentralacActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(). Whether it is null is the only
   * record of whether the bindings are still active.
   */
  private DpCentralacActivity target;

  /**
   * These thirteen untyped references exist only so that unbind() can call
   * setOnClickListener(null) on the same View objects. It does this after the matching target
   * fields are already null.
   */
  private View reduceView;
  private View increaseView;
  private View centralacSwitchView;
  private View refrigerationView;
  private View heatingView;
  private View dehumidifyView;
  private View offerView;
  private View auto1View;
  private View lowwindView;
  private View midwindView;
  private View highwindView;
  private View breezeView;
  private View auto2View;

  /**
   * Convenience form that searches the activity's whole window. The decor view must already
   * contain the inflated layout, so call this after setContentView; otherwise the required lookups
   * fail.
   */
  @UiThread
  public DpCentralacActivity_ViewBinding(DpCentralacActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order, and each required lookup throws if its id is missing or the view has
   * the wrong type. A failure partway through leaves the earlier target fields already assigned.
   */
  @UiThread
  public DpCentralacActivity_ViewBinding(final DpCentralacActivity target, View source) {
    this.target = target;

    // Temporary reused for each clickable view so the same View object can go to the typed field,
    // the kept reference and the listener.
    View view;
    // Assigns target fields directly, so these fields must be non-private and visible from this
    // package.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Looks up and casts in two separate steps. The untyped View is needed for the kept reference,
    // and the description names both the field and the onClick method for the error message.
    view = Utils.findRequiredView(source, R.id.reduce, "field 'reduce' and method 'onClick'");
    target.reduce = Utils.castView(view, R.id.reduce, "field 'reduce'", ImageView.class);
    reduceView = view;
    // DebouncingOnClickListener calls doClick only for a click it does not suppress as a rapid
    // repeat, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick, so the activity must tell the buttons apart by
        // v's id. target is final here so the anonymous class can capture it.
        target.onClick(v);
      }
    });
    // Plain display views such as this text field are bound without listeners and have no kept
    // reference to clear later.
    target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'temperatureTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.increase, "field 'increase' and method 'onClick'");
    target.increase = Utils.castView(view, R.id.increase, "field 'increase'", ImageView.class);
    increaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.temperatureIndoorTv = Utils.findRequiredViewAsType(source, R.id.temperature_indoor_tv, "field 'temperatureIndoorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.centralac_switch, "field 'centralacSwitch' and method 'onClick'");
    target.centralacSwitch = Utils.castView(view, R.id.centralac_switch, "field 'centralacSwitch'", ImageView.class);
    centralacSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The icon and label here are display-only; neither gets a listener.
    target.smallIcon = Utils.findRequiredViewAsType(source, R.id.small_icon, "field 'smallIcon'", ImageView.class);
    target.small = Utils.findRequiredViewAsType(source, R.id.small, "field 'small'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refrigeration, "field 'refrigeration' and method 'onClick'");
    target.refrigeration = Utils.castView(view, R.id.refrigeration, "field 'refrigeration'", TextView.class);
    refrigerationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.heating, "field 'heating' and method 'onClick'");
    target.heating = Utils.castView(view, R.id.heating, "field 'heating'", TextView.class);
    heatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dehumidify, "field 'dehumidify' and method 'onClick'");
    target.dehumidify = Utils.castView(view, R.id.dehumidify, "field 'dehumidify'", TextView.class);
    dehumidifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.offer, "field 'offer' and method 'onClick'");
    target.offer = Utils.castView(view, R.id.offer, "field 'offer'", TextView.class);
    offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto1, "field 'auto1' and method 'onClick'");
    target.auto1 = Utils.castView(view, R.id.auto1, "field 'auto1'", TextView.class);
    auto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lowwind, "field 'lowwind' and method 'onClick'");
    target.lowwind = Utils.castView(view, R.id.lowwind, "field 'lowwind'", TextView.class);
    lowwindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.midwind, "field 'midwind' and method 'onClick'");
    target.midwind = Utils.castView(view, R.id.midwind, "field 'midwind'", TextView.class);
    midwindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.highwind, "field 'highwind' and method 'onClick'");
    target.highwind = Utils.castView(view, R.id.highwind, "field 'highwind'", TextView.class);
    highwindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.breeze, "field 'breeze' and method 'onClick'");
    target.breeze = Utils.castView(view, R.id.breeze, "field 'breeze'", TextView.class);
    breezeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto2, "field 'auto2' and method 'onClick'");
    target.auto2 = Utils.castView(view, R.id.auto2, "field 'auto2'", TextView.class);
    auto2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four LinearLayout masks are bound as fields only; nothing here attaches listeners or
    // changes their visibility.
    target.temperatureMaskReduce = Utils.findRequiredViewAsType(source, R.id.temperature_mask_reduce, "field 'temperatureMaskReduce'", LinearLayout.class);
    target.temperatureMaskIncrease = Utils.findRequiredViewAsType(source, R.id.temperature_mask_increase, "field 'temperatureMaskIncrease'", LinearLayout.class);
    target.modeMask = Utils.findRequiredViewAsType(source, R.id.mode_mask, "field 'modeMask'", LinearLayout.class);
    target.speedMask = Utils.findRequiredViewAsType(source, R.id.speed_mask, "field 'speedMask'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first because the field is nulled right after. The rest of the method
    // works through this local.
    DpCentralacActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, which
    // also rules out calling it before construction finishes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity drop its hold on the view tree. Nothing here
    // touches the views themselves except for the listener removal below.
    target.topbar = null;
    target.status = null;
    target.title = null;
    target.reduce = null;
    target.temperatureTv = null;
    target.increase = null;
    target.temperatureIndoorTv = null;
    target.centralacSwitch = null;
    target.smallIcon = null;
    target.small = null;
    target.refrigeration = null;
    target.heating = null;
    target.dehumidify = null;
    target.offer = null;
    target.auto1 = null;
    target.lowwind = null;
    target.midwind = null;
    target.highwind = null;
    target.breeze = null;
    target.auto2 = null;
    target.temperatureMaskReduce = null;
    target.temperatureMaskIncrease = null;
    target.modeMask = null;
    target.speedMask = null;

    // Each anonymous listener captured target, so leaving it on the view would keep the activity
    // reachable through the view. Removing it breaks that link.
    reduceView.setOnClickListener(null);
    reduceView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;
    centralacSwitchView.setOnClickListener(null);
    centralacSwitchView = null;
    refrigerationView.setOnClickListener(null);
    refrigerationView = null;
    heatingView.setOnClickListener(null);
    heatingView = null;
    dehumidifyView.setOnClickListener(null);
    dehumidifyView = null;
    offerView.setOnClickListener(null);
    offerView = null;
    auto1View.setOnClickListener(null);
    auto1View = null;
    lowwindView.setOnClickListener(null);
    lowwindView = null;
    midwindView.setOnClickListener(null);
    midwindView = null;
    highwindView.setOnClickListener(null);
    highwindView = null;
    breezeView.setOnClickListener(null);
    breezeView = null;
    // The last clickable view handled. Once this finishes, the binding holds no references at all,
    // and a later call to unbind() throws.
    auto2View.setOnClickListener(null);
    auto2View = null;
  }
}
