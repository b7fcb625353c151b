/*
 * Connects a DpAddEquipmentActivity to its layout: the constructor finds the required topbar and
 * recyclerView views under a source view and stores them in the activity's fields, then routes
 * clicks on right_tv through a debouncing listener to the activity's onClick. unbind reverses this
 * and can run only once per binding.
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

public class DpAddEquipmentActivity_ViewBinding implements Unbinder {
	private DpAddEquipmentActivity target;

	private View rightTvView;

	@UiThread
	public DpAddEquipmentActivity_ViewBinding(DpAddEquipmentActivity target) {
		// Using the window's decor view as the source means the ids are searched across the
		// activity's whole content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DpAddEquipmentActivity_ViewBinding(final DpAddEquipmentActivity target, View source) {
		this.target = target;

		View view;
		target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", DpTopbarView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
		rightTvView = view;
		// The debouncing listener drops a repeated click that arrives before the previous one has
		// been handled.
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
		DpAddEquipmentActivity target = this.target;
		// A second unbind call fails here because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.topbar = null;
		target.recyclerView = null;

		// Removing the listener drops the view's hold on the anonymous class, which references the
		// activity.
		rightTvView.setOnClickListener(null);
		rightTvView = null;
	}
}
