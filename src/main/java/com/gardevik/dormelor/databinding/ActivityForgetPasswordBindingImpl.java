/*
 * Binds the forget-password screen to a ForgetPasswordViewModel in both directions. View-model
 * observables fill the account and verify-code fields and switch three views between visible and
 * gone, while two text watchers write typed text back into userName and accountVerifyCode. Each
 * observable change or setViewModel call ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and refreshes only the views
 * whose mask matches. Bits 0x1 to 0x8 belong to the four observables registered as local fields 0
 * to 3, 0x10 to the view model itself and 0x20 to a full invalidation.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class ActivityForgetPasswordBindingImpl extends ActivityForgetPasswordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have an id but no binding expression. The number is their slot in the array
        // from mapBindings, so the toolbar and three icons take slots 7 to 10, after slots 0 to 6
        // used by the tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v2tb_toolbar, 7);
        sViewsWithIds.put(R.id.img_account_icon, 8);
        sViewsWithIds.put(R.id.img_verify_icon, 9);
        sViewsWithIds.put(R.id.img_verifyCode, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;

    // listeners
    private androidx.databinding.InverseBindingListener editAccountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the account field's text and stores it in viewModel.userName. While the view model
        // or its userName field is null, the typed text is dropped. executeBindings installs this
        // listener as the watcher on editAccount.
        @Override
        public void onChange() {
            //         is viewModel.userName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editAccount);
            // localize variables for thread safety
            // viewModel.userName
            androidx.databinding.ObservableField<java.lang.String> viewModelUserName = null;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUserName = viewModel.userName;
                if (viewModelUserName != null) {
                    viewModelUserName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Does the same write-back as the account listener, but from the verify-code EditText
     * (mboundView4) into viewModel.accountVerifyCode.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            //         is viewModel.accountVerifyCode.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // viewModel.accountVerifyCode
            androidx.databinding.ObservableField<java.lang.String> viewModelAccountVerifyCode = null;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelAccountVerifyCode = viewModel.accountVerifyCode;
                if (viewModelAccountVerifyCode != null) {
                    viewModelAccountVerifyCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x20.
     */
    private long mDirtyFlags = -1L;

    public ActivityForgetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 11 slots, one for each index used in sViewsWithIds and in the casts of
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed up is the number of local observable fields, matching ids 0 to 3 in
        // onFieldChange. Each cast depends on the slot order of the layout.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.gardevik.widget.V2ToolBar) bindings[7]
            );
        // Clears the binding markers the layout put on these views once they have been mapped.
        this.editAccount.setTag(null);
        this.imgClear.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Queues the first full pass, which installs the watchers and applies the initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so this single bit
                // refreshes every view. It is also the only bit that installs the two text
                // watchers.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set counts as pending, including bits set while no rebind has run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only id accepted. Any other id returns false and nothing changes.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of every mask except the watcher-only one. A new view model therefore
            // re-reads every field, re-registers observers on its observables and re-attaches the
            // commands.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration or updateLiveDataRegistration in
        // executeBindings: 0 is accountNoticeBean, 1 userName, 2 updateImg and 3
        // accountVerifyCode. Returning true marks the binding dirty; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAccountNoticeBean((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.BaseEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelUpdateImg((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelAccountVerifyCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAccountNoticeBean(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.BaseEntity> AccountNoticeBean, int fieldId) {
        // Only BR._all, a change of the whole value, counts. Other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.databinding.ObservableField<java.lang.String> UserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUpdateImg(androidx.lifecycle.MutableLiveData<java.lang.Boolean> UpdateImg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountVerifyCode(androidx.databinding.ObservableField<java.lang.String> AccountVerifyCode, int fieldId) {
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
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a change that arrives during
            // this pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelAccountNoticeBeanCode = null;
        com.gardevik.dormelor.mvvm.entity.BaseEntity viewModelAccountNoticeBeanGetValue = null;
        com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordViewModel viewModel = mViewModel;
        com.gardevik.binding.command.BindingCommand viewModelVerifyCodeImgClear = null;
        java.lang.String viewModelUserNameGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelAccountNoticeBeanCode = 0;
        int viewModelUserNameGetJavaLangStringEmptyViewVISIBLEViewGONE = 0;
        int StringViewModelAccountVerifyCodeGetJavaLangStringEmptyViewGoneView = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelAccountVerifyCode = null;
        java.lang.String viewModelAccountVerifyCodeGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelUpdateImg = null;
        java.lang.Boolean viewModelUpdateImgGetValue = null;
        boolean viewModelAccountVerifyCodeGetJavaLangStringEmpty = false;
        android.view.View.OnClickListener viewModelVerifyAccount = null;
        com.gardevik.binding.command.BindingCommand viewModelOnAccountClear = null;
        int viewModelUpdateImgGetViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserName = null;
        com.gardevik.binding.command.BindingCommand viewModelAccountVerifyCodeChanged = null;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.BaseEntity> viewModelAccountNoticeBean = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateImgGet = false;
        boolean applyVeirfyCodeFormart = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAccountNoticeBeanCodeWSERRUSEISNOTEXSITJavaLangIntegerMaxValue = false;
        boolean viewModelUserNameGetJavaLangStringEmpty = false;

        // Mask 0x39 covers the verify code (0x8), the notice bean (0x1), a new view model and a
        // full invalidation.
        if ((dirtyFlags & 0x39L) != 0) {

                if (viewModel != null) {
                    // read viewModel.accountVerifyCode
                    viewModelAccountVerifyCode = viewModel.accountVerifyCode;
                }
                updateRegistration(3, viewModelAccountVerifyCode);


                if (viewModelAccountVerifyCode != null) {
                    // read viewModel.accountVerifyCode.get()
                    viewModelAccountVerifyCodeGet = viewModelAccountVerifyCode.get();
                }


                // read TextUtils.isEmpty(viewModel.accountVerifyCode.get())
                viewModelAccountVerifyCodeGetJavaLangStringEmpty = android.text.TextUtils.isEmpty(viewModelAccountVerifyCodeGet);
            if((dirtyFlags & 0x39L) != 0) {
                if(viewModelAccountVerifyCodeGetJavaLangStringEmpty) {
                        // Whether the code is empty decides what follows: only the non-empty
                        // branch (0x400) reads and observes accountNoticeBean.
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {

                // This block runs only when the verify code is non-empty, so accountNoticeBean is
                // registered and read only in that case.
                if (viewModel != null) {
                    // read viewModel.accountNoticeBean
                    viewModelAccountNoticeBean = viewModel.accountNoticeBean;
                }
                updateLiveDataRegistration(0, viewModelAccountNoticeBean);


                if (viewModelAccountNoticeBean != null) {
                    // read viewModel.accountNoticeBean.getValue()
                    viewModelAccountNoticeBeanGetValue = viewModelAccountNoticeBean.getValue();
                }
                // A null notice value or a null code leaves the code variable null. safeUnbox
                // turns that into 0, so the comparison with 100010 below is false.
                if (viewModelAccountNoticeBeanGetValue != null) {
                    // read viewModel.accountNoticeBean.getValue().code
                    viewModelAccountNoticeBeanCode = viewModelAccountNoticeBeanGetValue.code;
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.accountNoticeBean.getValue().code)
                androidxDatabindingViewDataBindingSafeUnboxViewModelAccountNoticeBeanCode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAccountNoticeBeanCode);


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.accountNoticeBean.getValue().code) == 100010
                androidxDatabindingViewDataBindingSafeUnboxViewModelAccountNoticeBeanCodeWSERRUSEISNOTEXSITJavaLangIntegerMaxValue = (androidxDatabindingViewDataBindingSafeUnboxViewModelAccountNoticeBeanCode) == (100010);
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {

                // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.accountNoticeBean.getValue().code) == 100010) ? true : (applyVeirfyCodeFormart)
                applyVeirfyCodeFormart = ((androidxDatabindingViewDataBindingSafeUnboxViewModelAccountNoticeBeanCodeWSERRUSEISNOTEXSITJavaLangIntegerMaxValue) ? (true) : (applyVeirfyCodeFormart));
        }
        // batch finished
        if ((dirtyFlags & 0x39L) != 0) {

                // read TextUtils.isEmpty(viewModel.accountVerifyCode.get()) ? true : (applyVeirfyCodeFormart)
                applyVeirfyCodeFormart = ((viewModelAccountVerifyCodeGetJavaLangStringEmpty) ? (true) : (applyVeirfyCodeFormart));
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

                // Mask 0x32 covers userName plus view-model changes and full invalidation.
                if (viewModel != null) {
                    // read viewModel.userName
                    viewModelUserName = viewModel.userName;
                }
                updateRegistration(1, viewModelUserName);


                if (viewModelUserName != null) {
                    // read viewModel.userName.get()
                    viewModelUserNameGet = viewModelUserName.get();
                }


                // read TextUtils.isEmpty(viewModel.userName.get())
                viewModelUserNameGetJavaLangStringEmpty = android.text.TextUtils.isEmpty(viewModelUserNameGet);
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelUserNameGetJavaLangStringEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read TextUtils.isEmpty(viewModel.userName.get()) ? View.GONE : View.VISIBLE
                viewModelUserNameGetJavaLangStringEmptyViewVISIBLEViewGONE = ((viewModelUserNameGetJavaLangStringEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

                // Mask 0x34 covers updateImg plus view-model changes and full invalidation.
                if (viewModel != null) {
                    // read viewModel.updateImg
                    viewModelUpdateImg = viewModel.updateImg;
                }
                updateLiveDataRegistration(2, viewModelUpdateImg);


                // A null LiveData value unboxes to false, so mboundView3 stays gone until
                // updateImg holds true.
                if (viewModelUpdateImg != null) {
                    // read viewModel.updateImg.getValue()
                    viewModelUpdateImgGetValue = viewModelUpdateImg.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.updateImg.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateImgGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUpdateImgGetValue);
            if((dirtyFlags & 0x34L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateImgGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.updateImg.getValue()) ? View.VISIBLE : View.GONE
                viewModelUpdateImgGetViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateImgGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x39L) != 0) {

                // read applyVeirfyCodeFormart ? View.GONE: View.VISIBLE
                StringViewModelAccountVerifyCodeGetJavaLangStringEmptyViewGoneView = ((applyVeirfyCodeFormart) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // The command fields have no observers, so they are read only when the view model is
            // replaced or everything is invalidated. Assigning new commands later on the same view
            // model is not picked up.
            if (viewModel != null) {
                // read viewModel.verifyCodeImgClear
                viewModelVerifyCodeImgClear = viewModel.verifyCodeImgClear;
                // read viewModel.verifyAccount
                viewModelVerifyAccount = viewModel.verifyAccount;
                // read viewModel.onAccountClear
                viewModelOnAccountClear = viewModel.onAccountClear;
                // read viewModel.accountVerifyCodeChanged
                viewModelAccountVerifyCodeChanged = viewModel.accountVerifyCodeChanged;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            // Connects the account clear icon, the verify-code text listener, the code clear icon
            // and the submit button to the view model's commands. With no view model, each of them
            // receives null.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.imgClear, viewModelOnAccountClear, false);
            com.gardevik.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.mboundView4, viewModelAccountVerifyCodeChanged);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView5, viewModelVerifyCodeImgClear, false);
            this.mboundView6.setOnClickListener(viewModelVerifyAccount);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The account text is set again whenever userName changes, including changes made
            // through the account watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAccount, viewModelUserNameGet);
            // imgClear is gone when userName is null or empty, and visible otherwise.
            this.imgClear.setVisibility(viewModelUserNameGetJavaLangStringEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on a full invalidation (0x20), so each EditText gets its inverse watcher
            // once rather than on every rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editAccount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editAccountandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.mboundView3.setVisibility(viewModelUpdateImgGetViewVISIBLEViewGONE);
        }
        // mboundView5 is gone when applyVeirfyCodeFormart is true, which happens when the verify
        // code is empty or the notice code equals 100010. Example: code "1234" with notice code
        // 100010 gives true and GONE. Code "1234" with no notice value unboxes to 0, gives false
        // and shows the icon. An empty code gives GONE without reading the notice at all.
        if ((dirtyFlags & 0x39L) != 0) {

            this.mboundView5.setVisibility(StringViewModelAccountVerifyCodeGetJavaLangStringEmptyViewGoneView);
        }
        // Mask 0x38 leaves out the notice bean, so a notice change affects only the icon's
        // visibility and never rewrites the typed code.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelAccountVerifyCodeGet);
        }
    }
}
