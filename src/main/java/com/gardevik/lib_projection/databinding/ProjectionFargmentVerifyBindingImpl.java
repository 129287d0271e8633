/*
 * Keeps the verify screen in step with three LiveData fields of ProjectionVerifyViewModel. A
 * LiveData change reaches onFieldChange, which sets one bit in mDirtyFlags; setViewModel and
 * invalidateAll set other bits and request a rebind. executeBindings then takes the flags, clears
 * them, and updates only the views whose mask overlaps the taken bits. Text typed into the code
 * field flows back into mVerifyCode through an InverseBindingListener, so the field is bound both
 * ways.
 */
package com.gardevik.lib_projection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.ui.verify.ProjectionVerifyViewModel;
import com.gardevik.widget.V2ToolBar;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.jkb.vcedittext.VerificationCodeEditText;

public class ProjectionFargmentVerifyBindingImpl extends ProjectionFargmentVerifyBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Gives view ids their slots 3 to 6 in the bindings array. Slots 0 to 2 hold the root, the
	 * code input and the disconnect tip text.
	 */
	private static final SparseIntArray sViewsWithIds;
	/**
	 * Bits: 0x1 is mFirstConnect, 0x2 is mVerifyCode, 0x4 is mShareStatus, 0x8 is the view model,
	 * and 0x10 is a full refresh.
	 */
	private long mDirtyFlags;
	private InverseBindingListener vetVerifyCodeandroidTextAttrChanged;
	private final RelativeLayout mboundView0;
	private final TextView mboundView2;

	static  {
		SparseIntArray ui = new SparseIntArray();
		ui.put(R.id.vtb_toolbar, 3);
		ui.put(R.id.iv_demo_icon, 4);
		ui.put(R.id.tv_tip_1, 5);
		ui.put(R.id.tv_tip_2, 6);
		sViewsWithIds = ui;
	}

	private ProjectionFargmentVerifyBindingImpl(
			final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		// 3 is the number of LiveData slots, 0 to 2, used by updateLiveDataRegistration and
		// onFieldChange.
		super(bindingComponent, root, 3, 
				((ImageView) bindings[4]), 
				((TextView) bindings[5]), 
				((TextView) bindings[6]), 
				((VerificationCodeEditText) bindings[1]), 
				((V2ToolBar) bindings[3]));
		// Two-way binding: pushes the typed code back into the view model
		this.vetVerifyCodeandroidTextAttrChanged = new InverseBindingListener() {

			// Does nothing when no view model is set or when its mVerifyCode is null. Otherwise it
			// copies the current text into the LiveData.
			public void onChange() {
				String verifyCode = TextViewBindingAdapter.getTextString(vetVerifyCode);
				ProjectionVerifyViewModel viewModel = mViewModel;
				boolean viewModelJavaLangObjectNull = viewModel != null;
				if (viewModelJavaLangObjectNull) {
					MutableLiveData<String> mVerifyCode = viewModel.mVerifyCode;
					final boolean mVerifyCodeJavaLangObjectNull = mVerifyCode != null;
					if (mVerifyCodeJavaLangObjectNull) {
						mVerifyCode.setValue(verifyCode);
					}
				}
			}
		};
		// invalidateAll below overwrites this with only 0x10. That bit alone reaches every branch
		// of executeBindings.
		this.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
		this.mboundView0 = ((RelativeLayout) bindings[0]);
		// Clears the tags that mapBindings used to find these views.
		this.mboundView0.setTag(null);
		this.mboundView2 = ((TextView) bindings[2]);
		this.mboundView2.setTag(null);
		this.vetVerifyCode.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public ProjectionFargmentVerifyBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 7 is the size of the bindings array, slots 0 to 6.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	/**
	 * Only a whole-value change (_all) marks bit 0x2 and returns true. Any other field id is
	 * ignored.
	 */
	private boolean onChangeViewModelMVerifyCode(MutableLiveData<String> verifyCode, int fieldId) {
		boolean fieldIdBR_all = fieldId == BR._all;
		boolean flag1;
		if (fieldIdBR_all) {
			synchronized (this) {
				mDirtyFlags = (mDirtyFlags | 0x2L);
			}

			flag1 = true;
		} else {
			flag1 = false;
		}
		return flag1;
	}

	/**
	 * Marks bit 0x4 for mShareStatus. This works the same way as the mVerifyCode handler.
	 */
	private boolean onChangeViewModelMShareStatus(MutableLiveData<ShareStatus> shareStatus, int fieldId) {
		boolean fieldIdBR_all = fieldId == BR._all;
		boolean flag1;
		if (fieldIdBR_all) {
			synchronized (this) {
				mDirtyFlags = (mDirtyFlags | 0x4L);
			}

			flag1 = true;
		} else {
			flag1 = false;
		}
		return flag1;
	}

	/**
	 * Marks bit 0x1 for mFirstConnect.
	 */
	private boolean onChangeViewModelMFirstConnect(MutableLiveData<Boolean> firstConnect, int fieldId) {
		boolean fieldIdBR_all = fieldId == BR._all;
		boolean flag1;
		if (fieldIdBR_all) {
			synchronized (this) {
				mDirtyFlags = (mDirtyFlags | 0x1L);
			}

			flag1 = true;
		} else {
			flag1 = false;
		}
		return flag1;
	}

	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// The flags are read and cleared under one lock. A change that arrives while the views
			// are being updated sets fresh bits for the next pass instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		String verifyCode = null;
		int disconnectTipVisibility = 0;
		final ProjectionVerifyViewModel viewModel = mViewModel;
		if ((31L & dirtyFlags) != 0L) {
			// 29 is 0x10, 0x8, 0x4 and 0x1. For example, if only mShareStatus changed, the flags
			// are 0x4: 29 & 4 is nonzero, so visibility is recomputed, while 26 & 4 is 0, so the
			// text is left alone.
			if ((29L & dirtyFlags) != 0L) {
				MutableLiveData<Boolean> mFirstConnect = null;
				MutableLiveData<ShareStatus> mShareStatus = null;
				if (viewModel != null) {
					mFirstConnect = viewModel.mFirstConnect;
					mShareStatus = viewModel.mShareStatus;
				}
				// These calls move the observers to the current view model's LiveData. A null
				// field drops the observer in that slot.
				updateLiveDataRegistration(0, mFirstConnect);
				updateLiveDataRegistration(2, mShareStatus);
				Boolean firstConnect = null;
				ShareStatus shareStatus = null;
				if (mFirstConnect != null) {
					firstConnect = mFirstConnect.getValue();
				}
				if (mShareStatus != null) {
					shareStatus = mShareStatus.getValue();
				}
				// safeUnbox turns a null Boolean into false.
				boolean firstConnectUnboxed = safeUnbox(firstConnect);
				if (viewModel != null) {
					// With no view model, the visibility stays 0, which is View.VISIBLE.
					disconnectTipVisibility = viewModel.getDisconnectTipVisible(shareStatus, firstConnectUnboxed);
				}
			}
			// 26 is 0x10, 0x8 and 0x2: a full refresh, a new view model, or a change to
			// mVerifyCode.
			if ((26L & dirtyFlags) != 0L) {
				MutableLiveData<String> mVerifyCode;
				if (viewModel != null) {
					mVerifyCode = viewModel.mVerifyCode;
				} else {
					mVerifyCode = null;
				}
				updateLiveDataRegistration(1, mVerifyCode);
				if (mVerifyCode != null) {
					verifyCode = mVerifyCode.getValue();
				}
			}
		}
		if ((29L & dirtyFlags) != 0L) {
			mboundView2.setVisibility(disconnectTipVisibility);
		}
		if ((26L & dirtyFlags) != 0L) {
			TextViewBindingAdapter.setText(vetVerifyCode, verifyCode);
		}
		// The text watcher is attached only on a full refresh, for example the first pass after
		// construction or invalidateAll. Ordinary changes do not attach it again.
		if ((16L & dirtyFlags) != 0L) {
			TextViewBindingAdapter.setTextWatcher(vetVerifyCode, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, vetVerifyCodeandroidTextAttrChanged);
		}
	}

	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0L;
		}
	}

	/**
	 * Sets only 0x10, which every mask in executeBindings includes.
	 */
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 16L;
		}
		requestRebind();
	}

	/**
	 * The slot numbers match the updateLiveDataRegistration calls: 0 is mFirstConnect, 1 is
	 * mVerifyCode and 2 is mShareStatus.
	 */
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeViewModelMFirstConnect(((MutableLiveData<Boolean>) object), fieldId);
			case 1:
				return onChangeViewModelMVerifyCode(((MutableLiveData<String>) object), fieldId);
			case 2:
				return onChangeViewModelMShareStatus(((MutableLiveData<ShareStatus>) object), fieldId);
			default:
				return false;
		}
	}

	/**
	 * Returns false for any id other than BR.viewModel. A value of the wrong type throws
	 * ClassCastException at the cast.
	 */
	public boolean setVariable(int variableId, Object variable) {
		boolean variableBRviewModel = BR.viewModel == variableId;
		boolean flag = variableBRviewModel;
		if (variableBRviewModel) {
			ProjectionVerifyViewModel viewModel = ((ProjectionVerifyViewModel) variable);
			setViewModel(viewModel);
			flag = true;
		}
		return flag;
	}

	/**
	 * Marks bit 0x8, so the next pass re-reads every LiveData from the new view model and moves
	 * the observers to it.
	 */
	public void setViewModel(ProjectionVerifyViewModel viewModel) {
		mViewModel = viewModel;
		synchronized (this) {
			mDirtyFlags = (mDirtyFlags | 0x8L);
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}
}
