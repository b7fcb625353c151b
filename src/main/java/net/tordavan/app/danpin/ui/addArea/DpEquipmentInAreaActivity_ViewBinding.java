/*
 * Connects DpEquipmentInAreaActivity's annotated fields and its onClick method to the layout. The
 * constructor looks up each view under the given root and stores it in the matching field. For the
 * four clickable views it also attaches a DebouncingOnClickListener that forwards to
 * target.onClick and keeps each view here. unbind() reverses this only once: it nulls the fields
 * and detaches the listeners, and a second call throws.
 */
package net.tordavan.app.danpin.ui.addArea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpEquipmentInAreaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(), which clears it to mark the binding as released.
   */
  private DpEquipmentInAreaActivity target;

  /**
   * The four clickable views are kept so unbind() can remove their listeners.
   */
  private View view2131296296;

  private View view2131296297;

  private View view2131296311;

  private View view2131297082;

  @UiThread
  public DpEquipmentInAreaActivity_ViewBinding(DpEquipmentInAreaActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpEquipmentInAreaActivity_ViewBinding(final DpEquipmentInAreaActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup passes a field description that is used in its error message when the
    // view is missing or has the wrong type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.titleAll = Utils.findRequiredViewAsType(source, R.id.title_all, "field 'titleAll'", TextView.class);
    target.tipsAll = Utils.findRequiredViewAsType(source, R.id.tips_all, "field 'tipsAll'", TextView.class);
    target.addAllButton = Utils.findRequiredViewAsType(source, R.id.add_all_button, "field 'addAllButton'", ImageView.class);
    // The same view fills addAll and receives clicks; its id is what onClick switches on.
    view = Utils.findRequiredView(source, R.id.add_area_all_ll, "field 'addAll' and method 'onClick'");
    target.addAll = Utils.castView(view, R.id.add_area_all_ll, "field 'addAll'", LinearLayout.class);
    view2131296296 = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another accepted
    // click, so a rapid double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBig = Utils.findRequiredViewAsType(source, R.id.iv_big, "field 'ivBig'", ImageView.class);
    target.titleBig = Utils.findRequiredViewAsType(source, R.id.title_big, "field 'titleBig'", TextView.class);
    target.tipsBig = Utils.findRequiredViewAsType(source, R.id.tips_big, "field 'tipsBig'", TextView.class);
    target.addBigAreaButton = Utils.findRequiredViewAsType(source, R.id.add_big_area_button, "field 'addBigAreaButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_area_big_ll, "field 'addAreaBigLl' and method 'onClick'");
    target.addAreaBigLl = Utils.castView(view, R.id.add_area_big_ll, "field 'addAreaBigLl'", LinearLayout.class);
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLittle = Utils.findRequiredViewAsType(source, R.id.iv_little, "field 'ivLittle'", ImageView.class);
    target.titleLittle = Utils.findRequiredViewAsType(source, R.id.title_little, "field 'titleLittle'", TextView.class);
    target.tipsLittle = Utils.findRequiredViewAsType(source, R.id.tips_little, "field 'tipsLittle'", TextView.class);
    target.addLittleAreaButton = Utils.findRequiredViewAsType(source, R.id.add_little_area_button, "field 'addLittleAreaButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_little_area_ll, "field 'addLittleAreaLl' and method 'onClick'");
    target.addLittleAreaLl = Utils.castView(view, R.id.add_little_area_ll, "field 'addLittleAreaLl'", LinearLayout.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.areaBig = Utils.findRequiredViewAsType(source, R.id.area_big, "field 'areaBig'", RecyclerView.class);
    target.areaLittle = Utils.findRequiredViewAsType(source, R.id.area_little, "field 'areaLittle'", RecyclerView.class);
    target.areaLittleLl = Utils.findRequiredViewAsType(source, R.id.area_little_ll, "field 'areaLittleLl'", LinearLayout.class);
    // right_tv has no field in the activity; only its click is bound, and onClick routes it to
    // save().
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view2131297082 = view;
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
    DpEquipmentInAreaActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be released after unbinding.
    target.topbar = null;
    target.titleAll = null;
    target.tipsAll = null;
    target.addAllButton = null;
    target.addAll = null;
    target.ivBig = null;
    target.titleBig = null;
    target.tipsBig = null;
    target.addBigAreaButton = null;
    target.addAreaBigLl = null;
    target.ivLittle = null;
    target.titleLittle = null;
    target.tipsLittle = null;
    target.addLittleAreaButton = null;
    target.addLittleAreaLl = null;
    target.areaBig = null;
    target.areaLittle = null;
    target.areaLittleLl = null;

    // The listeners are removed through the saved views, which are then nulled.
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
  }
}
