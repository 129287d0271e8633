/*
 * Abstract binding for the projection_fragment_share layout. It exposes the tvOperate text view as
 * a final field and holds a ProjectionShareViewModel. The static bind and inflate overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated
 * overloads. Those call ViewDataBinding.bind or inflateInternal with this layout id, and the
 * mapper builds ProjectionFragmentShareBindingImpl for it.
 */
package com.gardevik.lib_projection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.ui.share.ProjectionShareViewModel;

public abstract class ProjectionFragmentShareBinding extends ViewDataBinding {
	@Bindable
	protected ProjectionShareViewModel mViewModel;
	public final TextView tvOperate;

	/**
	 * localFieldCount is the number of observable slots the subclass registers.
	 */
	protected ProjectionFragmentShareBinding(Object bindingComponent, View root, int localFieldCount, TextView tvOperate) {
		super(bindingComponent, root, localFieldCount);
		this.tvOperate = tvOperate;
	}

	@Deprecated
	public static ProjectionFragmentShareBinding bind(View view, Object component) {
		// The view's tag must be the tag of the share layout; otherwise the module's mapper throws
		// IllegalArgumentException.
		return ((ProjectionFragmentShareBinding) ViewDataBinding.bind(component, view, R.layout.projection_fragment_share));
	}

	public static ProjectionFragmentShareBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public ProjectionShareViewModel getViewModel() {
		return this.mViewModel;
	}

	@Deprecated
	public static ProjectionFragmentShareBinding inflate(LayoutInflater inflater, Object component) {
		// Inflates with no parent, so the root is not attached and gets no layout params from a
		// parent.
		return ViewDataBinding.inflateInternal(inflater, R.layout.projection_fragment_share, null, false, component);
	}

	public static ProjectionFragmentShareBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ProjectionFragmentShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		// When attachToParent is true, the inflated root is added to parent.
		return ((ProjectionFragmentShareBinding) ViewDataBinding.inflateInternal(inflater, R.layout.projection_fragment_share, parent, attachToParent, component));
	}

	public static ProjectionFragmentShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * The concrete subclass decides what is marked for rebinding when the view model changes.
	 */
	public abstract void setViewModel(ProjectionShareViewModel viewModel);
}
