/*
 * Binds the task-configuration screen's views for the ButterKnife library. The constructor looks
 * up each view by id in the source view and stores it in the activity's fields. It sends clicks on
 * six views, through debouncing listeners, to the activity's single onClick method. unbind undoes
 * both steps, and can run only once.
 */
package net.tordavan.app.danpin.ui.task;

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

public class DpConfigureTaskActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private DpConfigureTaskActivity target;

  /**
   * The click views are kept here so that unbind can detach their listeners; right_tv has no field
   * on the activity, so this is its only reference.
   */
  private View linkLlClickView;
  private View timeLlClickView;
  private View equipmentLlClickView;
  private View timeClearClickView;
  private View equipmentClearClickView;
  private View rightTvClickView;

  @UiThread
  public DpConfigureTaskActivity_ViewBinding(DpConfigureTaskActivity target) {
    // Binds against the window's decor view, so the activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DpConfigureTaskActivity_ViewBinding(final DpConfigureTaskActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted description when the id is absent from the layout,
    // or when the view is not of the stated class.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    // The view is fetched once and then cast, because the same view both fills a field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.link_ll, "field 'linkLl' and method 'onClick'");
    target.linkLl = Utils.castView(view, R.id.link_ll, "field 'linkLl'", LinearLayout.class);
    linkLlClickView = view;
    // The debouncing listener drops repeat taps that come in quick succession, so one tap triggers
    // one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six click views call the same onClick; the activity tells them apart by the id of
        // the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_ll, "field 'timeLl' and method 'onClick'");
    target.timeLl = Utils.castView(view, R.id.time_ll, "field 'timeLl'", LinearLayout.class);
    timeLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_ll, "field 'equipmentLl' and method 'onClick'");
    target.equipmentLl = Utils.castView(view, R.id.equipment_ll, "field 'equipmentLl'", LinearLayout.class);
    equipmentLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.timeTips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'timeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_clear, "field 'timeClear' and method 'onClick'");
    target.timeClear = Utils.castView(view, R.id.time_clear, "field 'timeClear'", LinearLayout.class);
    timeClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_clear, "field 'equipmentClear' and method 'onClick'");
    target.equipmentClear = Utils.castView(view, R.id.equipment_clear, "field 'equipmentClear'", LinearLayout.class);
    equipmentClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.linkageTips = Utils.findRequiredViewAsType(source, R.id.linkage_tips, "field 'linkageTips'", TextView.class);
    target.linkageIv = Utils.findRequiredViewAsType(source, R.id.linkage_iv, "field 'linkageIv'", ImageView.class);
    target.linkageTitle = Utils.findRequiredViewAsType(source, R.id.linkage_title, "field 'linkageTitle'", TextView.class);
    target.linkageSubtitle = Utils.findRequiredViewAsType(source, R.id.linkage_subtitle, "field 'linkageSubtitle'", TextView.class);
    target.linkageTips1 = Utils.findRequiredViewAsType(source, R.id.linkage_tips_1, "field 'linkageTips1'", TextView.class);
    target.loopTimeTips = Utils.findRequiredViewAsType(source, R.id.loop_time_tips, "field 'loopTimeTips'", TextView.class);
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTvClickView = view;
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
    DpConfigureTaskActivity target = this.target;
    // A second unbind throws instead of doing nothing, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.linkLl = null;
    target.timeLl = null;
    target.equipmentLl = null;
    target.timeText = null;
    target.timeTips = null;
    target.timeClear = null;
    target.equipmentClear = null;
    target.recyclerView = null;
    target.linkageTips = null;
    target.linkageIv = null;
    target.linkageTitle = null;
    target.linkageSubtitle = null;
    target.linkageTips1 = null;
    target.loopTimeTips = null;

    // The anonymous listeners capture the activity, so they are removed, which stops the views
    // from keeping it alive after unbinding.
    linkLlClickView.setOnClickListener(null);
    linkLlClickView = null;
    timeLlClickView.setOnClickListener(null);
    timeLlClickView = null;
    equipmentLlClickView.setOnClickListener(null);
    equipmentLlClickView = null;
    timeClearClickView.setOnClickListener(null);
    timeClearClickView = null;
    equipmentClearClickView.setOnClickListener(null);
    equipmentClearClickView = null;
    rightTvClickView.setOnClickListener(null);
    rightTvClickView = null;
  }
}
