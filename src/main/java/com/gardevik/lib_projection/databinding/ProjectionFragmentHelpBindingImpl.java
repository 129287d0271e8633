/*
 * Concrete help binding with no observed fields. It maps the layout's views, stores the view
 * model, and on each binding pass only clears its dirty flags, so no value is ever pushed into a
 * view.
 */
package com.gardevik.lib_projection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;

public class ProjectionFragmentHelpBindingImpl extends ProjectionFragmentHelpBinding {

	/**
	 * tv_enter_verify takes slot 1; the root LinearLayout takes slot 0.
	 */
	private static final SparseIntArray sViewsWithIds;
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private long mDirtyFlags;
	private final LinearLayout mboundView0;

	static  {
		SparseIntArray ui = new SparseIntArray();
		ui.put(R.id.tv_enter_verify, 1);
		sViewsWithIds = ui;
	}

	public ProjectionFragmentHelpBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 2 is the size of the bindings array, slots 0 and 1.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	private ProjectionFragmentHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// A localFieldCount of 0 means nothing is observed, which is why onFieldChange always
		// returns false.
		super(bindingComponent, root, 0, 
				((TextView) bindings[1]));
		this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
		this.mboundView0 = ((LinearLayout) bindings[0]);
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public boolean hasPendingBindings() {
		boolean dirtyFlags;
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				dirtyFlags = true;
			} else {
				dirtyFlags = false;
			}
		}
		return dirtyFlags;
	}

	public void invalidateAll() {
		synchronized (this) {
			// 2L is this class's only bit. Setting it makes hasPendingBindings true until the next
			// executeBindings.
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	/**
	 * Returns true only for BR.viewModel. A value of the wrong type throws ClassCastException at
	 * the cast.
	 */
	public boolean setVariable(int variableId, Object variable) {
		boolean flag = true;
		if (BR.viewModel != variableId) {
			flag = false;
		} else {
			BaseViewModel viewModel = (BaseViewModel) variable;
			setViewModel(viewModel);
		}
		return flag;
	}

	/**
	 * Stores the view model without setting a dirty bit or requesting a rebind.
	 */
	public void setViewModel(BaseViewModel viewModel) {
		mViewModel = viewModel;
	}
}
