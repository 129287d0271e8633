/*
 * Binds three TextViews to a ProjectionShareViewModel. setViewModel stores the model and sets bit
 * 0x2. Each executeBindings pass reads the model's mProjectStatus LiveData, falls back to
 * DISCONNECT when it holds nothing, and asks the model for the connection label, tip, button label
 * and button background for that status. It then writes these to the views. Registering that
 * LiveData in slot 0 routes its changes to onFieldChange, whose true result schedules another
 * pass.
 */
package com.gardevik.lib_projection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.ui.share.ProjectionShareViewModel;
import com.huawei.idea.ideasharesdk.object.ShareStatus;

/**
 * Dirty bits: 0x1 mProjectStatus, 0x2 viewModel, 0x4 full. The connection label (binding_1), the tip (binding_2)
 * and the button's text and background (tvOperate, binding_3) follow the share status; the button runs onBtnClick.
 */
public class ProjectionFragmentShareBindingImpl extends ProjectionFragmentShareBinding {

	private static final SparseIntArray sViewsWithIds = null;
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private long mDirtyFlags;
	private final LinearLayout mboundView0;
	private final TextView mboundView1;
	private final TextView mboundView2;

	public ProjectionFragmentShareBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Four slots: the root at 0, the two label TextViews at 1 and 2, and tvOperate at 3.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private ProjectionFragmentShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// One LiveData slot: 0 mProjectStatus.
		super(bindingComponent, root, 1,
				((TextView) bindings[3]));
		// invalidateAll at the end of the constructor narrows this to 0x4.
		this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
		this.mboundView0 = ((LinearLayout) bindings[0]);
		this.mboundView0.setTag(null);
		this.mboundView1 = ((TextView) bindings[1]);
		this.mboundView1.setTag(null);
		this.mboundView2 = ((TextView) bindings[2]);
		this.mboundView2.setTag(null);
		this.tvOperate.setTag(null);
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
			// With only 0x4 set, all three blocks of executeBindings run, because 4 lies in both
			// mask 7 and mask 6.
			mDirtyFlags = 4L;
		}
		requestRebind();
	}

	public boolean setVariable(int variableId, Object variable) {
		// Any other id gets false, telling the caller this binding has no such variable.
		if (BR.viewModel != variableId) {
			return false;
		}
		setViewModel((ProjectionShareViewModel) variable);
		return true;
	}

	public void setViewModel(ProjectionShareViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot 0 is mProjectStatus; its change sets 0x1, which is in mask 7 but not in mask 6, so
		// the texts and background refresh while the click command stays as it is.
		if (localFieldId == 0 && fieldId == BR._all) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		ProjectionShareViewModel viewModel = mViewModel;
		String connectLabel = null;
		String tipLabel = null;
		String buttonLabel = null;
		int buttonBackground = 0;
		BindingCommand onBtnClick = null;
		if ((7L & dirtyFlags) != 0L && viewModel != null) {
			MutableLiveData<ShareStatus> mProjectStatus = viewModel.mProjectStatus;
			// Re-registered on each pass so the observer follows the model's current LiveData; a
			// null one drops the previous registration.
			updateLiveDataRegistration(0, mProjectStatus);
			ShareStatus status = mProjectStatus != null ? mProjectStatus.getValue() : null;
			// A LiveData with no value, or no LiveData at all, is shown as DISCONNECT.
			if (status == null) {
				status = ShareStatus.DISCONNECT;
			}
			connectLabel = viewModel.getConnectStatusLabel(status);
			tipLabel = viewModel.getTipStatusLabel(status);
			buttonLabel = viewModel.getButtonStatusLabel(status);
			buttonBackground = viewModel.getButtonStatusBackground(status);
			onBtnClick = viewModel.onBtnClick;
		}
		if ((7L & dirtyFlags) != 0L && viewModel != null) {
			TextViewBindingAdapter.setText(mboundView1, connectLabel);
			TextViewBindingAdapter.setText(mboundView2, tipLabel);
			TextViewBindingAdapter.setText(tvOperate, buttonLabel);
			tvOperate.setBackgroundResource(buttonBackground);
		}
		// Mask 6 is 0x2 | 0x4, so the command is rebound on a new model or a full rebind.
		if ((6L & dirtyFlags) != 0L) {
			com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(tvOperate, onBtnClick, false);
		}
	}
}
