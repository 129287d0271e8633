/*
 * Binds the Wi-Fi layout, which has no expressions. The constructor picks the root and the toolbar
 * out of the inflated view tree. The dirty flags only track whether a rebind is pending, because
 * executeBindings writes nothing to the views.
 */
package com.gardevik.lib_projection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;
import com.gardevik.widget.V2ToolBar;

/**
 * Nothing is bound; the toolbar is found by id.
 */
public class ProjectionFragmentWifiBindingImpl extends ProjectionFragmentWifiBinding {

	/**
	 * Maps the toolbar's view id to slot 1 of the bindings array. Slot 0 is the root, so
	 * mapBindings is asked for 2 slots.
	 */
	private static final SparseIntArray sViewsWithIds;
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private long mDirtyFlags;
	private final LinearLayout mboundView0;

	static  {
		SparseIntArray ui = new SparseIntArray();
		ui.put(R.id.vtb_toolbar, 1);
		sViewsWithIds = ui;
	}

	public ProjectionFragmentWifiBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	private ProjectionFragmentWifiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0,
				((V2ToolBar) bindings[1]));
		// Starts with every flag set, and invalidateAll below then narrows the flags and requests
		// the first rebind.
		this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
		this.mboundView0 = ((LinearLayout) bindings[0]);
		// Clears the root layout's tag, and setRootTag then tags the root with this binding.
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0L;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			// A nonzero value makes hasPendingBindings report true until executeBindings clears
			// it.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are bound, so no change is ever taken.
		return false;
	}

	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	public boolean setVariable(int variableId, Object variable) {
		if (BR.viewModel != variableId) {
			return false;
		}
		setViewModel((BaseViewModel) variable);
		return true;
	}

	/**
	 * Only stores the model and sets no flag or rebind request, since executeBindings reads
	 * nothing.
	 */
	public void setViewModel(BaseViewModel viewModel) {
		mViewModel = viewModel;
	}
}
