/*
 * Connects a DpAreaManageActivity to its layout: the constructor finds the required topbar and
 * rv_department views under a source view and stores them in the activity's fields, then routes
 * right_tv clicks through a debouncing listener to the activity's onClick. unbind clears those
 * fields and the listener and can run only once per binding.
 */
package net.tordavan.app.danpin.ui.addArea;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpAreaManageActivity_ViewBinding implements Unbinder {
	private DpAreaManageActivity target;

	private View rightTvView;

	@UiThread
	public DpAreaManageActivity_ViewBinding(DpAreaManageActivity target) {
		// The decor view as source lets the lookup cover the activity's whole content view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DpAreaManageActivity_ViewBinding(final DpAreaManageActivity target, View source) {
		this.target = target;

		View view;
		target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
		target.rvDepartment = Utils.findRequiredViewAsType(source, R.id.rv_department, "field 'rvDepartment'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
		rightTvView = view;
		// Repeated clicks that arrive before the previous click has been handled are dropped.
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
		DpAreaManageActivity target = this.target;
		// The null target marks a binding that was already unbound, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.topbar = null;
		target.rvDepartment = null;

		// Clearing the listener removes the view's path to the activity through the anonymous
		// class.
		rightTvView.setOnClickListener(null);
		rightTvView = null;
	}
}
