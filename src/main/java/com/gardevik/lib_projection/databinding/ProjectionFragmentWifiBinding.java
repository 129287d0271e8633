/*
 * Typed binding for the projection Wi-Fi layout. It keeps the toolbar view that the subclass
 * passes in, and it holds the bindable view model. inflate builds the binding through the data
 * binding library with the default binding component, and the subclass is left to set the model.
 */
package com.gardevik.lib_projection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_projection.R;
import com.gardevik.widget.V2ToolBar;

/**
 * Typed base for the "connect to Wi-Fi" tip layout. It exposes the toolbar.
 */
public abstract class ProjectionFragmentWifiBinding extends ViewDataBinding {
	@Bindable
	protected BaseViewModel mViewModel;
	public final V2ToolBar vtbToolbar;

	protected ProjectionFragmentWifiBinding(Object bindingComponent, View root, int localFieldCount, V2ToolBar vtbToolbar) {
		super(bindingComponent, root, localFieldCount);
		this.vtbToolbar = vtbToolbar;
	}

	public static ProjectionFragmentWifiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.projection_fragment_wifi, parent, attachToParent,
				DataBindingUtil.getDefaultComponent());
	}

	public BaseViewModel getViewModel() {
		return this.mViewModel;
	}

	public abstract void setViewModel(BaseViewModel viewModel);
}
