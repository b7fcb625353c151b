/*
 * Looks up a TextView and a RecyclerView by id in the fragment's root view and writes them into
 * LinkageSceneFragment's fields for the fragment's own code to use.
 */
package net.tordavan.app.danpin.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;

/**
 * Binds timerTips and recyclerView for the linkage scene page; unbind nulls them and may be called
 * only once.
 */
public class LinkageSceneFragment_ViewBinding implements Unbinder {
  private LinkageSceneFragment target;

  @UiThread
  public LinkageSceneFragment_ViewBinding(LinkageSceneFragment target, View source) {
    this.target = target;

    // Both lookups throw when an id is missing or the view has another type, so the layout must
    // contain timer_tips and recyclerView.
    target.timerTips = Utils.findRequiredViewAsType(source, R.id.timer_tips, "field 'timerTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkageSceneFragment target = this.target;
    // The first unbind nulls target, so a second call throws here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timerTips = null;
    target.recyclerView = null;
  }
}
