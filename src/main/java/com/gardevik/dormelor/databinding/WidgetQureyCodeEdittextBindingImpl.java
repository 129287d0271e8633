/*
 * Keeps the verification-code widget in step with its view model. The EditText text is bound both
 * ways to viewModel.verifyCode. The TextView's label, enabled state and colour follow
 * viewModel.mLeftTime and viewModel.isLoginUI. Each of the three ObservableFields holds a
 * registration slot: 0 for isLoginUI, 1 for mLeftTime and 2 for verifyCode. A change to one of
 * them sets its bit in mDirtyFlags through onFieldChange, setViewModel sets 0x8 and invalidateAll
 * sets 0x10. executeBindings snapshots and clears the mask, re-reads only the fields whose masks
 * overlap it, and derives further bits while reading. It then writes only the views those bits
 * cover.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.widget.QueryCodeEditText;

public class WidgetQureyCodeEdittextBindingImpl extends WidgetQureyCodeEdittextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the icon is found by id, at slot 3. Slots 0 to 2 (layout, EditText, TextView) are
        // found from their layout tags, which the constructor clears.
        sViewsWithIds.put(R.id.img_safe_icon, 3);
    }
    /**
     * Runs when the EditText text changes and copies the text into viewModel.verifyCode. If the
     * view model or that field is null, the text is dropped. executeBindings installs it under bit
     * 0x10.
     */
    private androidx.databinding.InverseBindingListener etVerificationCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyCode
            //         is viewModel.verifyCode.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etVerificationCode);
            // localize variables for thread safety
            // viewModel.verifyCode
            androidx.databinding.ObservableField<java.lang.String> viewModelVerifyCode = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.widget.QueryCodeEditText.QueryCodeEditTextViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelVerifyCode = viewModel.verifyCode;

                boolean viewModelVerifyCodeJavaLangObjectNull = false;

                viewModelVerifyCodeJavaLangObjectNull = (viewModelVerifyCode) != (null);
                if (viewModelVerifyCodeJavaLangObjectNull) {

                    // The field is registered at slot 2, so this set marks bit 0x4, and the next
                    // pass writes the same text back into the EditText.
                    viewModelVerifyCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public WidgetQureyCodeEdittextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3, as described for sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WidgetQureyCodeEdittextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.etVerificationCode.setTag(null);
        this.rlVerificationCode.setTag(null);
        this.tvVerificationCode.setTag(null);
        setRootTag(root);
        // Leaves bit 0x10 set, so the first pass reads every field and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. 0x10 alone overlaps every read mask used below (0x1f,
                // 0x1b, 0x1a, 0x1c), so all values are recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the same id that setViewModel notifies with. Any other id is refused.
        if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.widget.QueryCodeEditText.QueryCodeEditTextViewModel) variable);
        }
        else {
            variableSet = false;
                }
        return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.widget.QueryCodeEditText.QueryCodeEditTextViewModel ViewModel) {
        // Example with null: the next pass reads isLoginUI as false and treats the left time as 0.
        // The TextView is then enabled and shows the string resource in white, and the EditText is
        // given null text.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in masks 0x1b, 0x1a and 0x1c, so all three fields are re-read and
            // re-registered. The text watcher is not reinstalled, because only 0x10 does that.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoginUI((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMLeftTime((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelVerifyCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoginUI(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsLoginUI, int fieldId) {
        // Only a whole-object change (BR._all, which ObservableField.set sends) marks the bit.
        // Returning true tells the base class a rebind is due.
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMLeftTime(androidx.databinding.ObservableField<java.lang.Integer> ViewModelMLeftTime, int fieldId) {
        // Bit 0x2 is in masks 0x1b and 0x1a, so a tick refreshes the label, enabled state and
        // colour.
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVerifyCode(androidx.databinding.ObservableField<java.lang.String> ViewModelVerifyCode, int fieldId) {
        // Bit 0x4 is only in 0x1c, so a code change rewrites only the EditText.
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock: bits set while this method runs survive for the
            // next pass.
            mDirtyFlags = 0;
        }
        // Read once, so every branch below uses the same view model.
        QueryCodeEditText.QueryCodeEditTextViewModel viewModel = mViewModel;
        int textColor = 0;
        boolean viewModelIsLoginUIGet = false;
        ObservableField<java.lang.Integer> viewModelMLeftTime = null;
        java.lang.Integer viewModelMLeftTimeGet = null;
        int viewModelMLeftTimeCompareTo = 0;
        boolean viewModelMLeftTimeGreaterThanZero = false;
        boolean viewModelMLeftTimeEqualsZero = false;
        java.lang.String viewModelVerifyCodeGet = null;
        int loginUITextColor = 0;
        int otherUITextColor = 0;
        java.lang.String btnLabel = null;

        // 0x1f covers bits 0 to 4: any field, the view model, or a full invalidate.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x1bL) != 0) {
                ObservableField<java.lang.Boolean> viewModelIsLoginUI = null;
                if (viewModel != null) {
                    // read viewModel.isLoginUI
                    viewModelIsLoginUI = viewModel.isLoginUI;
                }
                // Moves slot 0's listener to the current field, or drops it when the field is
                // null.
                updateRegistration(0, viewModelIsLoginUI);
                // read viewModel.isLoginUI.get()
                viewModelIsLoginUIGet = ViewDataBinding.safeUnbox(viewModelIsLoginUI != null ? viewModelIsLoginUI.get() : null);
                // 0x1000 (login) or 0x800 (other) chooses which colour is computed further down.
                if (viewModelIsLoginUIGet) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.mLeftTime
                    viewModelMLeftTime = viewModel.mLeftTime;
                }
                updateRegistration(1, viewModelMLeftTime);
                if (viewModelMLeftTime != null) {
                    // read viewModel.mLeftTime.get()
                    viewModelMLeftTimeGet = viewModelMLeftTime.get();
                }
                // A null mLeftTime leaves compareTo at 0, so it counts as zero.
                if (viewModelMLeftTimeGet != null) {
                    viewModelMLeftTimeCompareTo = viewModelMLeftTimeGet.compareTo(0);
                }
                // For mLeftTime 30, compareTo gives 1, so greater is true and equals is false. For
                // 0 both flip. For -5 both are false.
                viewModelMLeftTimeGreaterThanZero = viewModelMLeftTimeCompareTo > 0;
                viewModelMLeftTimeEqualsZero = viewModelMLeftTimeCompareTo == 0;
                if ((dirtyFlags & 0x1000L) != 0) {
                    if (viewModelMLeftTimeGreaterThanZero) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    if (viewModelMLeftTimeGreaterThanZero) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // 0x400 takes the label from getBtnLabel, 0x200 from the string resource.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelMLeftTimeGreaterThanZero) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // Reached on a change to verifyCode, a new view model or a full invalidate. It
            // supplies the EditText text.
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<java.lang.String> viewModelVerifyCode = null;
                if (viewModel != null) {
                    // read viewModel.verifyCode
                    viewModelVerifyCode = viewModel.verifyCode;
                }
                updateRegistration(2, viewModelVerifyCode);
                if (viewModelVerifyCode != null) {
                    // read viewModel.verifyCode.get()
                    viewModelVerifyCodeGet = viewModelVerifyCode.get();
                }
            }
        }
        // the text color depends on mLeftTime for both isLoginUI branches
        if ((dirtyFlags & 0x1800L) != 0) {
            if (viewModel != null) {
                viewModelMLeftTime = viewModel.mLeftTime;
            }
            // Re-read because a change to isLoginUI alone (0x1) sets 0x1000 or 0x800 without
            // passing mask 0x1a, which would leave the left time unread.
            updateRegistration(1, viewModelMLeftTime);
            if (viewModelMLeftTime != null) {
                viewModelMLeftTimeGet = viewModelMLeftTime.get();
            }
            if (viewModelMLeftTimeGet != null) {
                viewModelMLeftTimeCompareTo = viewModelMLeftTimeGet.compareTo(0);
            }
            viewModelMLeftTimeGreaterThanZero = viewModelMLeftTimeCompareTo > 0;
            if ((dirtyFlags & 0x1000L) != 0) {
                if (viewModelMLeftTimeGreaterThanZero) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                if (viewModelMLeftTimeGreaterThanZero) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModelMLeftTimeGreaterThanZero) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                // read viewModel.mLeftTime.get().compareTo(0) > 0 ? @color/v2_text_secondary_color : @color/v2_primary
                loginUITextColor = viewModelMLeftTimeGreaterThanZero ? getColorFromResource(tvVerificationCode, R.color.v2_text_secondary_color) : getColorFromResource(tvVerificationCode, R.color.v2_primary);
            }
            if ((dirtyFlags & 0x800L) != 0) {
                // read viewModel.mLeftTime.get().compareTo(0) > 0 ? @color/v2_text_secondary_color : @color/white
                otherUITextColor = viewModelMLeftTimeGreaterThanZero ? getColorFromResource(tvVerificationCode, R.color.v2_text_secondary_color) : getColorFromResource(tvVerificationCode, R.color.white);
            }
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Example: isLoginUI false and mLeftTime 0 give otherUITextColor, which is white.
            textColor = viewModelIsLoginUIGet ? loginUITextColor : otherUITextColor;
        }
        if ((dirtyFlags & 0x400L) != 0) {
            if (viewModel != null) {
                // read viewModel.getBtnLabel(viewModel.mLeftTime.get())
                btnLabel = viewModel.getBtnLabel(ViewDataBinding.safeUnbox(viewModelMLeftTimeGet));
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (!viewModelMLeftTimeGreaterThanZero) {
                btnLabel = tvVerificationCode.getResources().getString(R.string.m67a7cf0a46b893603f906c7e683d775f);
            }
        }
        else {
            // btnLabel is only applied under mask 0x1a, so this null never reaches the view.
            btnLabel = null;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Given null text when the view model or the field is null.
            TextViewBindingAdapter.setText(this.etVerificationCode, viewModelVerifyCodeGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The three null callbacks leave only the inverse listener attached.
            TextViewBindingAdapter.setTextWatcher(this.etVerificationCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etVerificationCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Enabled only at exactly 0 or unset. A positive or negative time disables it.
            this.tvVerificationCode.setEnabled(viewModelMLeftTimeEqualsZero);
            TextViewBindingAdapter.setText(this.tvVerificationCode, btnLabel);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Applied whenever isLoginUI, mLeftTime, the view model or a full invalidate changed,
            // since each of them can alter the colour.
            this.tvVerificationCode.setTextColor(textColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoginUI
        flag 1 (0x2L): viewModel.mLeftTime
        flag 2 (0x4L): viewModel.verifyCode
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.mLeftTime.get().compareTo(0) > 0 ? @color/v2_text_secondary_color : @color/v2_primary
        flag 6 (0x40L): viewModel.mLeftTime.get().compareTo(0) > 0 ? @color/v2_text_secondary_color : @color/v2_primary
        flag 7 (0x80L): viewModel.mLeftTime.get().compareTo(0) > 0 ? @color/v2_text_secondary_color : @color/white
        flag 8 (0x100L): viewModel.mLeftTime.get().compareTo(0) > 0 ? @color/v2_text_secondary_color : @color/white
        flag 9 (0x200L): viewModel.mLeftTime.get().compareTo(0) > 0 ? viewModel.getBtnLabel(viewModel.mLeftTime.get()) : @string/m67a7cf0a46b893603f906c7e683d775f
        flag 10 (0x400L): viewModel.mLeftTime.get().compareTo(0) > 0 ? viewModel.getBtnLabel(viewModel.mLeftTime.get()) : @string/m67a7cf0a46b893603f906c7e683d775f
        flag 11 (0x800L): viewModel.isLoginUI.get() ? ... : ...
        flag 12 (0x1000L): viewModel.isLoginUI.get() ? ... : ...
    flag mapping end*/
}
