/*
 * Abstract binding for the projection_fargment_verify layout. It exposes the toolbar, the demo
 * icon, two tip texts and the verification code input as final fields, and it holds the
 * ProjectionVerifyViewModel. The static bind and inflate overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding.bind or inflateInternal with this layout id. The concrete subclass provides
 * setViewModel.
 */
package com.gardevik.lib_projection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.ui.verify.ProjectionVerifyViewModel;
import com.gardevik.widget.V2ToolBar;
import com.jkb.vcedittext.VerificationCodeEditText;

public abstract class ProjectionFargmentVerifyBinding extends ViewDataBinding {

	public final ImageView ivDemoIcon;
	/**
	 * Written only through the subclass's setViewModel. getViewModel returns null until a view
	 * model is set.
	 */
	@Bindable
	protected ProjectionVerifyViewModel mViewModel;
	public final TextView tvTip1;
	public final TextView tvTip2;
	public final VerificationCodeEditText vetVerifyCode;
	public final V2ToolBar vtbToolbar;

	/**
	 * localFieldCount is the number of observable slots the subclass registers. The view arguments
	 * come from the subclass's bindings array.
	 */
	protected ProjectionFargmentVerifyBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivDemoIcon, TextView tvTip1, TextView tvTip2, VerificationCodeEditText vetVerifyCode, V2ToolBar vtbToolbar) {
		super(bindingComponent, root, localFieldCount);
		this.ivDemoIcon = ivDemoIcon;
		this.tvTip1 = tvTip1;
		this.tvTip2 = tvTip2;
		this.vetVerifyCode = vetVerifyCode;
		this.vtbToolbar = vtbToolbar;
	}

	@Deprecated
	public static ProjectionFargmentVerifyBinding bind(View view, Object component) {
		// The view's tag must match this layout; otherwise the module's mapper throws
		// IllegalArgumentException.
		return ((ProjectionFargmentVerifyBinding) ViewDataBinding.bind(component, view, R.layout.projection_fargment_verify));
	}

	public static ProjectionFargmentVerifyBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public ProjectionVerifyViewModel getViewModel() {
		return this.mViewModel;
	}

	@Deprecated
	public static ProjectionFargmentVerifyBinding inflate(LayoutInflater inflater, Object component) {
		// With a null parent and no attach, the inflated root is not added to any parent and gets
		// no layout params from one.
		return ViewDataBinding.inflateInternal(inflater, R.layout.projection_fargment_verify, null, false, component);
	}

	public static ProjectionFargmentVerifyBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ProjectionFargmentVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
		return ((ProjectionFargmentVerifyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.projection_fargment_verify, parent, attachToParent, component));
	}

	public static ProjectionFargmentVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	public abstract void setViewModel(ProjectionVerifyViewModel viewModel);
}
