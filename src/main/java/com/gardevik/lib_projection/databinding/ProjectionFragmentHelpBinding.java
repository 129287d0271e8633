/*
 * Abstract binding for the projection_fragment_help layout. It exposes the tvEnterVerify text view
 * as a final field and holds a BaseViewModel. The static bind and inflate overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads. Those
 * call ViewDataBinding.bind or inflateInternal with this layout id. The concrete subclass provides
 * setViewModel.
 */
package com.gardevik.lib_projection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_projection.R;

public abstract class ProjectionFragmentHelpBinding extends ViewDataBinding {
	@Bindable
	protected BaseViewModel mViewModel;
	public final TextView tvEnterVerify;

	/**
	 * tvEnterVerify is taken from slot 1 of the subclass's bindings array.
	 */
	protected ProjectionFragmentHelpBinding(Object bindingComponent, View root, int localFieldCount, TextView tvEnterVerify) {
		super(bindingComponent, root, localFieldCount);
		this.tvEnterVerify = tvEnterVerify;
	}

	@Deprecated
	public static ProjectionFragmentHelpBinding bind(View view, Object component) {
		// The view's tag must be the tag of the help layout; otherwise the module's mapper throws
		// IllegalArgumentException.
		return ((ProjectionFragmentHelpBinding) ViewDataBinding.bind(component, view, R.layout.projection_fragment_help));
	}

	public static ProjectionFragmentHelpBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public BaseViewModel getViewModel() {
		return this.mViewModel;
	}

	@Deprecated
	public static ProjectionFragmentHelpBinding inflate(LayoutInflater inflater, Object component) {
		// Inflates with no parent, so the root is not attached and gets no layout params from a
		// parent.
		return ViewDataBinding.inflateInternal(inflater, R.layout.projection_fragment_help, null, false, component);
	}

	public static ProjectionFragmentHelpBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ProjectionFragmentHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		// When attachToParent is true, the inflated root is added to parent.
		return ((ProjectionFragmentHelpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.projection_fragment_help, parent, attachToParent, component));
	}

	public static ProjectionFragmentHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	public abstract void setViewModel(BaseViewModel viewModel);
}
