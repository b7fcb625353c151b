/*
 * Binds the activity's top bar, list and add button to its fields by view id, and routes clicks on
 * the add button to onViewClicked through a debouncing listener; unbind undoes both.
 */
package net.tordavan.app.danpin.ui.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class  SceneConfigureActivity_ViewBinding implements Unbinder {
  private SceneConfigureActivity target;

  private View addSceneLlView;

  @UiThread
  public SceneConfigureActivity_ViewBinding(SceneConfigureActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneConfigureActivity_ViewBinding(final SceneConfigureActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
    target.configureSceneRv = Utils.findRequiredViewAsType(source, R.id.configure_scene_rv, "field 'configureSceneRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_scene_ll, "field 'addSceneLl' and method 'onViewClicked'");
    target.addSceneLl = Utils.castView(view, R.id.add_scene_ll, "field 'addSceneLl'", LinearLayout.class);
    addSceneLlView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap makes only one call to onViewClicked.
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
    SceneConfigureActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.configureSceneRv = null;
    target.addSceneLl = null;

    // Detaching the listener stops the view from calling back into the released activity.
    addSceneLlView.setOnClickListener(null);
    addSceneLlView = null;
  }
}
