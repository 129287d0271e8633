/*
 * Keeps the reset-password screen's views in step with a ResetPasswordViewModel, in both
 * directions. Changes arrive as bits in mDirtyFlags. setViewModel, invalidateAll and onFieldChange
 * each set a bit under the object lock and ask for a rebind; onFieldChange fires for the four
 * observed values. executeBindings later takes and clears those bits and refreshes only the views
 * whose masks they hit. The two InverseBindingListener fields work the other way, copying text
 * typed into the password boxes back into pwd1 and pwd2. The registration slots 0–3 used in
 * executeBindings must match the cases in onFieldChange.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTAddress;

public class ActivityResetPasswordBindingImpl extends ActivityResetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to array slots 7 to 11, so
        // mapBindings places them after the bound views in slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v2tb_toolbar, 7);
        sViewsWithIds.put(R.id.rl_changepwd_s2, 8);
        sViewsWithIds.put(R.id.img_reset_icon, 9);
        sViewsWithIds.put(R.id.rl_changepwd2_s2, 10);
        sViewsWithIds.put(R.id.img_reset2_icon, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView6;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etPassword1S2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the first password box's text changes. It copies the text into viewModel.pwd1
        // and drops it without notice when the view model or pwd1 is null. Writing pwd1 fires its
        // change callback, which sets bit 0x2, so a later pass writes the same text back through
        // setText.
        @Override
        public void onChange() {
            // Inverse of viewModel.pwd1.get()
            //         is viewModel.pwd1.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword1S2);
            // localize variables for thread safety
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel viewModel = mViewModel;
            // viewModel.pwd1
            androidx.databinding.ObservableField<java.lang.String> viewModelPwd1 = null;
            // viewModel.pwd1 != null
            boolean viewModelPwd1JavaLangObjectNull = false;
            // viewModel != null
            viewModelPwd1JavaLangObjectNull = (viewModel != null);
            // The flag first holds viewModel != null and is then reused for pwd1 != null, so both
            // must be present before the write happens.
            if (viewModelPwd1JavaLangObjectNull) {

                viewModelPwd1 = viewModel.pwd1;

                viewModelPwd1JavaLangObjectNull = ((viewModelPwd1) != null) ? true : false;
                if (viewModelPwd1JavaLangObjectNull) {

                    // viewModel.pwd1.set(((java.lang.String) callbackArg_0))
                    viewModelPwd1.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Works like the pwd1 listener, but for the second password box and pwd2; like that listener,
     * it is attached only when bit 0x20 is set.
     */
    private androidx.databinding.InverseBindingListener etPassword2S2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.pwd2.get()
            //         is viewModel.pwd2.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword2S2);
            // localize variables for thread safety
            // viewModel.pwd2 != null
            boolean viewModelPwd2JavaLangObjectNull = false;
            // viewModel.pwd2
            androidx.databinding.ObservableField<java.lang.String> viewModelPwd2 = null;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel viewModel = mViewModel;

            if (viewModel != null) {

                viewModelPwd2 = viewModel.pwd2;

                // read viewModel.pwd2 != null
                viewModelPwd2JavaLangObjectNull = ((viewModelPwd2) != null) ? true : false;

                if (viewModelPwd2JavaLangObjectNull) {

                    // viewModel.pwd2.set(((java.lang.String) (callbackArg_0)))
                    viewModelPwd2.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Represents changes on data and listeners
    private long mDirtyFlags = -1L;
    /**
     * mapBindings scans the inflated tree into a 12-slot array: slots 0–6 hold the views that
     * carry binding expressions, and slots 7–11 hold those listed in sViewsWithIds.
     */
    public ActivityResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots (0–3) that updateRegistration and
        // updateLiveDataRegistration use; the array slots passed here must follow the superclass
        // field order.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.gardevik.widget.V2ToolBar) bindings[7]
            );
        // Clears the binding tags on the bound views; setRootTag then stores this binding on root
        // so it can be found from that view later.
        this.etPassword1S2.setTag(null);
        this.etPassword2S2.setTag(null);
        this.ivPassword2S2.setTag(null);
        this.ivPasswordS2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvPw1ErrorTip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit layout of mDirtyFlags: 0x1 pwd2, 0x2 pwd1, 0x4 mutableRules, 0x8 resetSuccess, 0x10
     * viewModel, 0x20 full refresh. Assigning 0x20 alone is enough because every mask in
     * executeBindings includes it, and only this bit attaches the text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Only BR.viewModel is accepted; any other id returns false and changes nothing. A
        // variable of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged tells outside observers of this binding about the new view model;
        // requestRebind schedules executeBindings instead of running it now.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration in
        // executeBindings. Returning true makes the base class schedule a rebind; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPwd2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPwd1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMutableRules((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean>) object, fieldId);
            case 3 :
                return onChangeViewModelResetSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPwd2(androidx.databinding.ObservableField<java.lang.String> ViewModelPwd2, int fieldId) {
        // Only BR._all marks the field dirty; any other property id returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the pwd1 read and the text of the first password box.
     */
    private boolean onChangeViewModelPwd1(androidx.databinding.ObservableField<java.lang.String> ViewModelPwd1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes the rules tip under the first password box.
     */
    private boolean onChangeViewModelMutableRules(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean> ViewModelMutableRules, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes the label of the bottom button.
     */
    private boolean onChangeViewModelResetSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelResetSuccess, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that lands while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.resetSuccess
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelResetSuccess = null;
        // viewModel.pwd2
        androidx.databinding.ObservableField<java.lang.String> viewModelPwd2 = null;
        java.lang.Boolean resetSuccessGetValue = null;
        java.lang.String viewModelGetViewModelPwdRegularTip = null;
        java.lang.String viewModelPwdRegularDescribe = null;
        android.view.View.OnClickListener viewModelChangePwdClickListen = null;
        // viewModel.pwd1
        androidx.databinding.ObservableField<java.lang.String> viewModelPwd1 = null;
        // viewModel.mutableRules.getValue()
        com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean mutableRulesGetValue = null;
        // viewModel
        com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel viewModel = mViewModel;
        // viewModel.mutableRules
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean> viewModelMutableRules = null;
        // viewModel.mutableRules.getValue() == null
        boolean viewModelMutableRulesGetValueJavaLangObject = false;
        android.view.View.OnClickListener viewModelResetCommand = null;
        java.lang.String mboundView6Android = null;
        java.lang.String viewModelPwd2Get = null;
        java.lang.String viewModelPwd1Get = null;
        boolean viewModelResetSuccessGetValueInt0Mboun = false;

        // 0x3f covers all six input bits. Example: a change to pwd1 alone gives dirtyFlags 0x2. Of
        // the masks below only 0x32 matches it, so only pwd1 is re-read and only etPassword1S2
        // gets new text.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x30L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.changePwdClickListen
                    viewModelChangePwdClickListen = viewModel.changePwdClickListen;

                    // read viewModel.resetCommand
                    viewModelResetCommand = viewModel.resetCommand;
                }
            }
            // Registering slot 0 again on each pwd2 or view-model change moves the listener to
            // whatever pwd2 the current view model holds; a null argument just drops the old
            // registration.
            if (((dirtyFlags & 0x31L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.pwd2
                    viewModelPwd2 = viewModel.pwd2;
                }
                updateRegistration(0, viewModelPwd2);

                    // read viewModel.pwd2 != null ? viewModel.pwd2.get() : null
                    viewModelPwd2Get = (viewModelPwd2 != null) ? viewModelPwd2.get() : null;
            }
            if (((dirtyFlags & 0x32L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.pwd1
                    viewModelPwd1 = viewModel.pwd1;
                }
                updateRegistration(1, viewModelPwd1);

                    // read viewModel.pwd1 != null ? viewModel.pwd1.get() : null
                    viewModelPwd1Get = (viewModelPwd1 != null) ? viewModelPwd1.get() : null;
            }
            // When the rules have a value, bit 0x400 on the local copy leads to a read of
            // regularDescribe below; when the value is null, the tip falls back to a string
            // resource.
            if (((dirtyFlags & 0x34L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.mutableRules
                    viewModelMutableRules = viewModel.mutableRules;
                }
                // A LiveData value reaches onFieldChange only while this binding has a lifecycle
                // owner set.
                updateLiveDataRegistration(2, viewModelMutableRules);

                if (viewModelMutableRules != null) {
                    // read viewModel.mutableRules.getValue()
                    mutableRulesGetValue = viewModelMutableRules.getValue();
                }

                    // read (viewModel.mutableRules.getValue()) == (null)
                    viewModelMutableRulesGetValueJavaLangObject = (mutableRulesGetValue) == (null);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelMutableRulesGetValueJavaLangObject) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if (((dirtyFlags & 0x38L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.resetSuccess
                    viewModelResetSuccess = viewModel.resetSuccess;
                }
                updateLiveDataRegistration(3, viewModelResetSuccess);

                if (viewModelResetSuccess != null) {
                    // read viewModel.resetSuccess.getValue()
                    resetSuccessGetValue = viewModelResetSuccess.getValue();
                }

                    // read ViewDataBinding.safeUnbox(viewModel.resetSuccess.getValue())
                    viewModelResetSuccessGetValueInt0Mboun = androidx.databinding.ViewDataBinding.safeUnbox(resetSuccessGetValue);
                if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModelResetSuccessGetValueInt0Mboun) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }

                    // read viewModelResetSuccessGetValueInt0Mboun ? @string/reset_psd_complete : @string/next_step
                    mboundView6Android = (viewModelResetSuccessGetValueInt0Mboun) ? mboundView6.getResources().getString(R.string.reset_psd_complete) : mboundView6.getResources().getString(R.string.next_step);
            }
        }
        // Reached only when the rules were re-read and had a value, so regularDescribe is read
        // from a non-null bean; that field itself may still be null and is shown as is.
        if ((dirtyFlags & 0x400L) != 0) {

            if (mutableRulesGetValue != null) {
                // read (viewModel.mutableRules.getValue()).regularDescribe
                viewModelPwdRegularDescribe = mutableRulesGetValue.regularDescribe;
            }
        }

        // With no rules value, CloudTAddress.is7JCloud() picks one of two format-tip strings;
        // otherwise the bean's regularDescribe becomes the tip.
        if ((dirtyFlags & 0x34L) != 0) {

                // read viewModel.mutableRules.getValue() == null ? format tip : viewModel.mutableRules.getValue().regularDescribe
                viewModelGetViewModelPwdRegularTip = (viewModelMutableRulesGetValueJavaLangObject) ? CloudTAddress.is7JCloud()
                    ? tvPw1ErrorTip.getResources().getString(R.string.v2_tip_password_format_tip_2)
                    : tvPw1ErrorTip.getResources().getString(R.string.v2_tip_password_format_tip) : viewModelPwdRegularDescribe;
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword1S2, viewModelPwd1Get);
        }
        // The watchers feed typed text back through the inverse listeners. They are attached only
        // on a full refresh because the listener fields are not reassigned anywhere in this class.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword1S2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPassword1S2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword2S2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPassword2S2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword2S2, viewModelPwd2Get);
        }
        // Both password icons share changePwdClickListen, and the bottom button runs resetCommand;
        // a null view model sets null listeners on all three.
        if ((dirtyFlags & 0x30L) != 0) {

            this.ivPassword2S2.setOnClickListener(viewModelChangePwdClickListen);
            this.ivPasswordS2.setOnClickListener(viewModelChangePwdClickListen);
            this.mboundView6.setOnClickListener(viewModelResetCommand);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The button label follows resetSuccess and changes only when bit 0x8, 0x10 or 0x20 is
            // set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, mboundView6Android);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The tip text is recomputed whenever mutableRules, the view model or a full refresh
            // is dirty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPw1ErrorTip, viewModelGetViewModelPwdRegularTip);
        }
    }
}
