/*
 * Binds a change-password form to a ChangePwdViewModel in both directions. Four text inputs mirror
 * the view model's observable string fields, the finish button runs its mCommit command, and a tip
 * line shows either the loaded rule description or a fallback resource string. Every change source
 * only sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits and updates only the views whose mask they hit. User edits travel back through the
 * four InverseBindingListener fields, which write into the view model's fields and so can raise
 * dirty bits again through onFieldChange.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTAddress;

public class V2FragmentUschangepwdBindingImpl extends V2FragmentUschangepwdBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings gets no include table.
        sIncludes = null;
        // Views that carry an id but no binding expression take slots 7 to 9 of the bindings
        // array, after the bound views in slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v2tb_toolbar, 7);
        sViewsWithIds.put(R.id.rv_bg, 8);
        sViewsWithIds.put(R.id.iv_verify_img, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The three password inputs in slots 1, 2 and 3 are bound to mOldPassword, mNewPassword1 and
     * mNewPassword2, in that order.
     */
    @NonNull
    private final com.gardevik.dormelor.mvvm.widget.PasswordEditText mboundView1;
    @NonNull
    private final com.gardevik.dormelor.mvvm.widget.PasswordEditText mboundView2;
    @NonNull
    private final com.gardevik.dormelor.mvvm.widget.PasswordEditText mboundView3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etVerifyCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mVerifyCode.get()
            //         is viewModel.mVerifyCode.set((java.lang.String) callbackArg_0)
            java.lang.String etVerifyCodeandroidTextget = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etVerifyCode);
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel viewModel = mViewModel;
            // viewModel.mVerifyCode != null
            boolean viewModelMVerifyCodeJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // With no view model, or with mVerifyCode null, the typed text is dropped and nothing
            // is stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMVerifyCodeJavaLangObjectNull = (viewModel.mVerifyCode) != (null);
                if (viewModelMVerifyCodeJavaLangObjectNull) {




                    // If this set raises a change, onFieldChange receives local id 0, marks bit
                    // 0x1 and schedules a pass that writes the field back into etVerifyCode.
                    viewModel.mVerifyCode.set(((java.lang.String) (etVerifyCodeandroidTextget)));
                }
            }
        }
    };
    /**
     * Same pattern for the first password input, except that the value is read through the
     * PasswordEditText adapter's getDataName and stored in mOldPassword.
     */
    private androidx.databinding.InverseBindingListener mboundView1textValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mOldPassword.get()
            //         is viewModel.mOldPassword.set((java.lang.String) callbackArg_0)
            java.lang.String mboundView1textValueGet = com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.getDataName(mboundView1);
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel viewModel = mViewModel;
            // viewModel.mOldPassword != null
            boolean viewModelMOldPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // A missing view model or a null mOldPassword drops the edit.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMOldPasswordJavaLangObjectNull = (viewModel.mOldPassword) != (null);
                if (viewModelMOldPasswordJavaLangObjectNull) {




                    // A resulting change comes back as local id 3 and sets bit 0x8.
                    viewModel.mOldPassword.set(((java.lang.String) (mboundView1textValueGet)));
                }
            }
        }
    };
    /**
     * Second password input, stored in mNewPassword1.
     */
    private androidx.databinding.InverseBindingListener mboundView2textValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mNewPassword1.get()
            //         is viewModel.mNewPassword1.set((java.lang.String) callbackArg_0)
            java.lang.String mboundView2textValueGet = com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.getDataName(mboundView2);
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel viewModel = mViewModel;
            // viewModel.mNewPassword1 != null
            boolean viewModelMNewPassword1JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // A null mNewPassword1 drops the edit.
                viewModelMNewPassword1JavaLangObjectNull = (viewModel.mNewPassword1) != (null);
                if (viewModelMNewPassword1JavaLangObjectNull) {




                    // A resulting change comes back as local id 1 and sets bit 0x2.
                    viewModel.mNewPassword1.set(((java.lang.String) (mboundView2textValueGet)));
                }
            }
        }
    };
    /**
     * Third password input, stored in mNewPassword2.
     */
    private androidx.databinding.InverseBindingListener mboundView3textValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mNewPassword2.get()
            //         is viewModel.mNewPassword2.set((java.lang.String) callbackArg_0)
            java.lang.String mboundView3textValueGet = com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.getDataName(mboundView3);
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel viewModel = mViewModel;
            // viewModel.mNewPassword2 != null
            boolean viewModelMNewPassword2JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // A null mNewPassword2 drops the edit.
                viewModelMNewPassword2JavaLangObjectNull = (viewModel.mNewPassword2) != (null);
                if (viewModelMNewPassword2JavaLangObjectNull) {




                    // A resulting change comes back as local id 2 and sets bit 0x4.
                    viewModel.mNewPassword2.set(((java.lang.String) (mboundView3textValueGet)));
                }
            }
        }
    };

    /**
     * Pending-update bits, guarded by this: 0x1 mVerifyCode, 0x2 mNewPassword1, 0x4 mNewPassword2,
     * 0x8 mOldPassword, 0x10 mutableRules, 0x20 a new view model, 0x40 full refresh. It starts at
     * -1, with every bit set, until the constructor's invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public V2FragmentUschangepwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array; slots 7 to 9 come from sViewsWithIds and the rest are
        // the views bound below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private V2FragmentUschangepwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, matching local ids 0 to 4 used with
        // updateRegistration and onFieldChange. The view arguments follow the base class's
        // parameter order, not slot order.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.gardevik.widget.V2ToolBar) bindings[7]
            );
        // Each bound view's tag is cleared once mapBindings has used it to locate the view.
        this.btnFinishFragment.setTag(null);
        this.etVerifyCode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.gardevik.dormelor.mvvm.widget.PasswordEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.gardevik.dormelor.mvvm.widget.PasswordEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.gardevik.dormelor.mvvm.widget.PasswordEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.tvFchangewordMsgS2.setTag(null);
        setRootTag(root);
        // Queues the first full pass; without it the text watcher and the three password listeners
        // would never be installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x40 is enough: every update mask in executeBindings includes 0x40,
                // so this one bit makes every block run.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 before invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, the same id passed to notifyPropertyChanged in
        // setViewModel; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of each field mask (0x61 to 0x70) and of the command mask 0x60. A new
            // view model therefore re-reads all five observables and the commit command, but does
            // not reinstall the listeners that need 0x40.
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of the bindable viewModel property that it was replaced.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot each observable was registered under in executeBindings: 0
        // verify code, 1 first new password, 2 second new password, 3 old password, 4 rules
        // LiveData. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMVerifyCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMNewPassword1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMNewPassword2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMOldPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMutableRules((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean>) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all means the whole value changed; any other id returns false and schedules no rebind.
     */
    private boolean onChangeViewModelMVerifyCode(androidx.databinding.ObservableField<java.lang.String> ViewModelMVerifyCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x2 so the next pass refreshes only the second password input.
     */
    private boolean onChangeViewModelMNewPassword1(androidx.databinding.ObservableField<java.lang.String> ViewModelMNewPassword1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x4 so the next pass refreshes only the third password input.
     */
    private boolean onChangeViewModelMNewPassword2(androidx.databinding.ObservableField<java.lang.String> ViewModelMNewPassword2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x8 so the next pass refreshes only the first password input.
     */
    private boolean onChangeViewModelMOldPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelMOldPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x10, which recomputes the tip text and its visibility.
     */
    private boolean onChangeViewModelMutableRules(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean> ViewModelMutableRules, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives while views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no view model every read below is skipped, so the inputs receive null values and
        // the tip falls back to a resource string.
        java.lang.String verifyCodeGet = null;
        com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean mutableRulesValue = null;
        java.lang.String newPassword2Get = null;
        androidx.databinding.ObservableField<java.lang.String> mutableVerifyCode = null;
        com.gardevik.binding.command.BindingCommand commitCommon = null;
        java.lang.String newPassword1Get = null;
        com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean> mutableRules = null;
        androidx.databinding.ObservableField<java.lang.String> mutableNewPassword1 = null;
        java.lang.String oldPasswordGet = null;
        androidx.databinding.ObservableField<java.lang.String> mutableNewPassword2 = null;
        java.lang.String mutableRulesValuePsdRulesBeanExtraByDefaultRegularDescribeJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> mutableOldPassword = null;
        int dirtyFlagsnullVISIBLEnullGONE = 0;
        boolean mutableRulesValueJavaLangObjectNull = false;

        // 0x7f covers all seven source bits; each inner block tests its own mask.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: a change to mVerifyCode alone leaves 0x1, so only this block and the
            // etVerifyCode setText below run; 0x20 or 0x40 would run every block.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mVerifyCode
                        mutableVerifyCode = viewModel.mVerifyCode;
                    }
                    // Moves slot 0's listener to the field the current view model holds, dropping
                    // the one from an earlier view model; a null field leaves the slot unobserved.
                    updateRegistration(0, mutableVerifyCode);


                    if (mutableVerifyCode != null) {
                        // read viewModel.mVerifyCode.get()
                        verifyCodeGet = mutableVerifyCode.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mNewPassword1
                        mutableNewPassword1 = viewModel.mNewPassword1;
                    }
                    updateRegistration(1, mutableNewPassword1);


                    if (mutableNewPassword1 != null) {
                        // read viewModel.mNewPassword1.get()
                        newPassword1Get = mutableNewPassword1.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mNewPassword2
                        mutableNewPassword2 = viewModel.mNewPassword2;
                    }
                    updateRegistration(2, mutableNewPassword2);


                    if (mutableNewPassword2 != null) {
                        // read viewModel.mNewPassword2.get()
                        newPassword2Get = mutableNewPassword2.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mOldPassword
                        mutableOldPassword = viewModel.mOldPassword;
                    }
                    updateRegistration(3, mutableOldPassword);


                    if (mutableOldPassword != null) {
                        // read viewModel.mOldPassword.get()
                        oldPasswordGet = mutableOldPassword.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.mutableRules
                        mutableRules = viewModel.mutableRules;
                    }
                    // LiveData uses its own registration call; its changes come back through
                    // onFieldChange as slot 4.
                    updateLiveDataRegistration(4, mutableRules);


                    if (mutableRules != null) {
                        // read viewModel.mutableRules.getValue()
                        mutableRulesValue = mutableRules.getValue();
                    }


                    // A null value covers three cases: no view model, no mutableRules, or rules
                    // not yet posted. All three take the fallback text below.
                    mutableRulesValueJavaLangObjectNull = (mutableRulesValue) == (null);
                if ((dirtyFlags & 0x70L) != 0) {
                    if(mutableRulesValueJavaLangObjectNull) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // the tip is shown whether or not rules have been loaded
                    dirtyFlagsnullVISIBLEnullGONE = View.VISIBLE;
            }
                // mCommit is read as a plain field and is not observed, so reassigning it is
                // picked up only on a new view model or a full refresh (mask 0x60).
                if ((dirtyFlags & 0x60L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.mCommit
                            commitCommon = viewModel.mCommit;
                        }
                }
        }

        // Example: with rules loaded the tip is regularDescribe; with none it is one of two
        // resource strings, chosen by CloudTAddress.is7JCloud().
        if ((dirtyFlags & 0x70L) != 0) {

                if(mutableRulesValueJavaLangObjectNull){

                        if(CloudTAddress.is7JCloud()) {
                            mutableRulesValuePsdRulesBeanExtraByDefaultRegularDescribeJavaLangString = tvFchangewordMsgS2.getResources().getString(R.string.v2_tip_password_format_tip_2);
                        }
                        else {
                            mutableRulesValuePsdRulesBeanExtraByDefaultRegularDescribeJavaLangString = tvFchangewordMsgS2.getResources().getString(R.string.v2_tip_password_format_tip);
                        }
                }
                else
                {
                        // read viewModel.mutableRules.getValue().regularDescribe
                        mutableRulesValuePsdRulesBeanExtraByDefaultRegularDescribeJavaLangString = mutableRulesValue.regularDescribe;
                }
        }

        if ((dirtyFlags & 0x60L) != 0) {

                // Rebinds the finish button's click to commitCommon, which is null when there is
                // no view model.
                com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnFinishFragment, commitCommon, false);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etVerifyCode, verifyCodeGet);
        }
        // Listeners are installed only on a full refresh. They read mViewModel when they fire, so
        // swapping view models needs no reinstall.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etVerifyCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etVerifyCodeandroidTextAttrChanged);
            com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.setListener(this.mboundView1, mboundView1textValueAttrChanged);
            com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.setListener(this.mboundView2, mboundView2textValueAttrChanged);
            com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.setListener(this.mboundView3, mboundView3textValueAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Each input is written only when its own bit, the view-model bit or the full-refresh
            // bit is set.
            com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.setTextValue(this.mboundView1, oldPasswordGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.setTextValue(this.mboundView2, newPassword1Get);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            com.gardevik.dormelor.mvvm.bindings.passwordedittext.ViewAdapter.setTextValue(this.mboundView3, newPassword2Get);
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // Text and visibility are both refreshed on 0x10, 0x20 or 0x40.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFchangewordMsgS2, mutableRulesValuePsdRulesBeanExtraByDefaultRegularDescribeJavaLangString);
                this.tvFchangewordMsgS2.setVisibility(dirtyFlagsnullVISIBLEnullGONE);
        }
    }
}
