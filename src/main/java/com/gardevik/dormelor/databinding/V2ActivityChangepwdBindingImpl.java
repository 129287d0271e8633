/*
 * Keeps the views of a multi-step password-change screen in step with a ChangePwdViewModel, and
 * copies edits made in several EditTexts back into the model's fields. A new model set through
 * setViewModel, or a change in one of its twelve observed fields, sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings takes those bits, re-reads only the dirty fields and
 * re-registers observers for them. It then works out visibilities, backgrounds, texts and
 * listeners and writes them to the views under matching masks. mDirtyFlags is the only state
 * shared across threads, and each read or write of it holds the lock on this binding.
 */
package com.gardevik.dormelor.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.view.ViewAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ChangePwdViewModel;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean;
import com.gardevik.utils.constant.PackConstants;

/**
 * Gives the layout's concrete binding, where the views named in the base class are assigned
 * through the super constructor and the views without names are held in the mboundView fields.
 */
public class V2ActivityChangepwdBindingImpl extends V2ActivityChangepwdBinding  {

    /**
     * The layout has no included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Maps each view that has an id but no binding expression to its slot in the bindings
        // array. Slots 37 to 47 sit above the bound views' slots 0 to 36, so the single array of
        // 48 built in the public constructor holds both kinds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.base_toolbar, 37);
        sViewsWithIds.put(R.id.img_verifyCode, 38);
        sViewsWithIds.put(R.id.tv_input_usercount_tip, 39);
        sViewsWithIds.put(R.id.rl_usercount_content, 40);
        sViewsWithIds.put(R.id.iv_username_tips_s1, 41);
        sViewsWithIds.put(R.id.tv_findbackway_s1, 42);
        sViewsWithIds.put(R.id.rl_verification_code, 43);
        sViewsWithIds.put(R.id.tv_tip_reset_account, 44);
        sViewsWithIds.put(R.id.rl_finish_s3, 45);
        sViewsWithIds.put(R.id.iv_finish_s3, 46);
        sViewsWithIds.put(R.id.tv_finish_msg_s3, 47);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Unnamed views are held under their slot index. mboundView14 and mboundView21 get click
     * listeners, mboundView6 gets a visibility and a click command, and mboundView7, mboundView11
     * and mboundView12 get visibilities only.
     */
    @Nullable
    private final android.widget.Button mboundView14;
    @Nullable
    private final android.widget.Button mboundView21;
    @Nullable
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;

    /**
     * Two-way path for the safeMobile text. The watcher attached in the full-rebind block calls
     * onChange after each edit of etFindbackwayS1, and the current text is copied into
     * viewModel.safeMobile. When no view model is set or its field is null, the edit is dropped
     * and stays only in the view.
     */
    private InverseBindingListener etFindbackwayS1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.safeMobile.get()
            //         is viewModel.safeMobile.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etFindbackwayS1);
            // localize variables for thread safety
            // viewModel.safeMobile != null
            boolean viewModelSafeMobileJavaLangObjectNull = false;
            // viewModel.safeMobile
            androidx.databinding.ObservableField<java.lang.String> viewModelSafeMobile = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ChangePwdViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSafeMobile = viewModel.safeMobile;

                viewModelSafeMobileJavaLangObjectNull = (viewModelSafeMobile) != (null);
                if (viewModelSafeMobileJavaLangObjectNull) {




                    // Setting the field notifies its observers, and that includes this binding's
                    // slot 2 registration. The edit therefore comes back through onFieldChange as
                    // dirty bit 0x4.
                    viewModelSafeMobile.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same two-way path for the first password box. The text of etPassword1S2 goes into
     * viewModel.pwd1, and the change returns through slot 8 as bit 0x100. That bit makes the
     * 0x3100 block write the field back into the same EditText.
     */
    private InverseBindingListener etPassword1S2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.pwd1.get()
            //         is viewModel.pwd1.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPassword1S2);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.pwd1 != null
            boolean viewModelPwd1JavaLangObjectNull = false;
            // viewModel.pwd1
            androidx.databinding.ObservableField<java.lang.String> viewModelPwd1 = null;
            // viewModel
            ChangePwdViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPwd1 = viewModel.pwd1;

                viewModelPwd1JavaLangObjectNull = (viewModelPwd1) != (null);
                if (viewModelPwd1JavaLangObjectNull) {




                    viewModelPwd1.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Two-way path for the second password box. The text of etPassword2S2 goes into
     * viewModel.pwd2, which is watched in slot 4 and marked with bit 0x10.
     */
    private InverseBindingListener etPassword2S2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.pwd2.get()
            //         is viewModel.pwd2.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPassword2S2);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.pwd2 != null
            boolean viewModelPwd2JavaLangObjectNull = false;
            // viewModel.pwd2
            androidx.databinding.ObservableField<java.lang.String> viewModelPwd2 = null;
            // viewModel
            ChangePwdViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPwd2 = viewModel.pwd2;

                viewModelPwd2JavaLangObjectNull = (viewModelPwd2) != (null);
                if (viewModelPwd2JavaLangObjectNull) {




                    viewModelPwd2.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Two-way path for etVerificationCode into viewModel.verifyCode, which is watched in slot 6
     * and marked with bit 0x40. With a null model or field, nothing is stored.
     */
    private InverseBindingListener etVerificationCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyCode.get()
            //         is viewModel.verifyCode.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etVerificationCode);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.verifyCode != null
            boolean viewModelVerifyCodeJavaLangObjectNull = false;
            // viewModel
            ChangePwdViewModel viewModel = mViewModel;
            // viewModel.verifyCode
            androidx.databinding.ObservableField<java.lang.String> viewModelVerifyCode = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelVerifyCode = viewModel.verifyCode;

                viewModelVerifyCodeJavaLangObjectNull = (viewModelVerifyCode) != (null);
                if (viewModelVerifyCodeJavaLangObjectNull) {




                    viewModelVerifyCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Two-way path for the unnamed EditText mboundView10 into viewModel.accountVerifyCode. The
     * change returns as bit 0x800, which also feeds the visibility of the clear icon mboundView11.
     */
    private InverseBindingListener mboundView10androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.accountVerifyCode.get()
            //         is viewModel.accountVerifyCode.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView10);
            // localize variables for thread safety
            // viewModel.accountVerifyCode != null
            boolean viewModelAccountVerifyCodeJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.accountVerifyCode
            androidx.databinding.ObservableField<java.lang.String> viewModelAccountVerifyCode = null;
            // viewModel
            ChangePwdViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelAccountVerifyCode = viewModel.accountVerifyCode;

                viewModelAccountVerifyCodeJavaLangObjectNull = (viewModelAccountVerifyCode) != (null);
                if (viewModelAccountVerifyCodeJavaLangObjectNull) {




                    viewModelAccountVerifyCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Two-way path for the unnamed EditText mboundView5 into viewModel.userName. The change
     * returns as bit 0x1, so every view that shows the user name is rewritten, and the account
     * clear icon and the find-back row are checked again.
     */
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.userName.get()
            //         is viewModel.userName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.userName != null
            boolean viewModelUserNameJavaLangObjectNull = false;
            // viewModel
            ChangePwdViewModel viewModel = mViewModel;
            // viewModel.userName
            androidx.databinding.ObservableField<java.lang.String> viewModelUserName = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUserName = viewModel.userName;

                viewModelUserNameJavaLangObjectNull = (viewModelUserName) != (null);
                if (viewModelUserNameJavaLangObjectNull) {




                    viewModelUserName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x800 mark the twelve observed fields, in slot order (slot n is bit 1 << n).
     * 0x1000 marks a new view model and 0x2000 a full rebind. The starting value of -1 lasts only
     * until the constructor's invalidateAll replaces it with 0x2000.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    /**
     * Account verify-code input, bound both ways to accountVerifyCode and given the
     * accountVerifyCodeChanged text command.
     */
    @NonNull
    private final android.widget.EditText mboundView10;
    /**
     * Shows userName as text, together with mboundView5 and tvChangepwdTipS2.
     */
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * Its text comes from a fixed string resource and is set only on a full rebind.
     */
    @Nullable
    private final android.widget.TextView mboundView3;
    /**
     * User-name input, bound both ways to userName. Its clear icon is mboundView6.
     */
    @NonNull
    private final android.widget.EditText mboundView5;
    /**
     * Its background switches to the error drawable when the notice entity's code equals 100010.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView9;
    /**
     * Visible only while the status is status_verify_account or status_account_not_exist.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Holds the notice message text. Its visibility follows the account-not-exist status.
     */
    @Nullable
    private final android.widget.TextView mboundView13;

    /**
     * mapBindings walks the inflated root and fills an array of 48 views, by binding slot and by
     * the id table above. The private constructor then takes its views from that array.
     */
    public V2ActivityChangepwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private V2ActivityChangepwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 tells the base class how many observable slots to keep, matching the slot indices
        // 0 to 11 handled in onFieldChange.
        super(bindingComponent, root, 12
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[33]
            , (android.widget.TextView) bindings[18]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[30]
            , (android.widget.EditText) bindings[19]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[20]
            , (com.gardevik.dormelor.mvvm.widget.UnderLineLinearLayout) bindings[1]
            , (com.gardevik.widget.V2ToolBar) bindings[37]
            );
        // Clears the tag each bound view carried so that mapBindings could find it, leaving the
        // views' tags free for other uses.
        this.btnFinishStepS3.setTag(null);
        this.btnNextStepS2.setTag(null);
        this.btnPreviousStepS2.setTag(null);
        this.etFindbackwayS1.setTag(null);
        this.etPassword1S2.setTag(null);
        this.etPassword2S2.setTag(null);
        this.etVerificationCode.setTag(null);
        this.ivPassword1Tip.setTag(null);
        this.ivPassword2S2.setTag(null);
        this.ivPasswordS2.setTag(null);
        // Slot 0 is the layout's root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.EditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.Button) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (android.widget.Button) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.resetCommitFinish.setTag(null);
        this.resetCommitPassword.setTag(null);
        this.resetInputUsercount.setTag(null);
        this.rlChangepwd2S2.setTag(null);
        this.rlChangepwdS2.setTag(null);
        this.rlFindbackwayS1.setTag(null);
        this.tvChangepwdTipS2.setTag(null);
        this.tvChangewordMsgS2.setTag(null);
        this.tvPw1ErrorTip.setTag(null);
        this.tvVerificationCode.setTag(null);
        this.underlineLayout.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Runs last because the rebind it requests reads every view field assigned above.
        invalidateAll();
    }

    /**
     * Requests a rebind of everything the layout binds.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough: every primary mask tested in
                // executeBindings contains 0x2000, so any bits that were pending are covered.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    /**
     * True while any bit is set, for example right after setViewModel has added 0x1000 and before
     * the rebind has run. executeBindings clears the flags under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted and routed to setViewModel. Any other id is ignored and
     * reported as not set. A value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts as true and is reset only when the id does not match.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.resetPassword.ChangePwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A new model, or null, sets bit 0x1000. The next pass then re-reads all twelve observed
     * fields and re-registers them, so observers on the previous model's fields are replaced. It
     * also re-reads all fourteen command fields. With null, every read yields null and each
     * listener is set to null.
     */
    @Override
    public void setViewModel(@Nullable ChangePwdViewModel ViewModel) {
        // Assigned before the dirty bit is raised, so the rebind requested below reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Notifies observers under the same id that setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The base class calls this when a registered field or LiveData in a slot reports a change.
     * Each case casts to the type that slot was registered with and calls a handler that raises
     * bit 1 << slot; for example, slot 5 (mutableRules) raises 0x20. A true result tells the base
     * class to request a rebind. An unknown slot returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelUpdateImg((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelSafeMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPwd2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMutableRules((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean>) object, fieldId);
            case 6 :
                return onChangeViewModelVerifyCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelPwd1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelAccountNoticeBean((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.BaseEntity>) object, fieldId);
            case 10 :
                return onChangeViewModelPwd1Error((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelAccountVerifyCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Reached only for a slot number outside 0 to 11.
        return false;
    }
    /**
     * Only BR._all, a whole-value change, marks the field dirty; notifications for any other
     * property id are ignored. The other eleven handlers follow the same rule.
     */
    private boolean onChangeViewModelUserName(androidx.databinding.ObservableField<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, a LiveData of Boolean. Bit 0x2 drives only the visibility of mboundView8.
     */
    private boolean onChangeViewModelUpdateImg(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelUpdateImg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2. Bit 0x4 rewrites only the text of etFindbackwayS1.
     */
    private boolean onChangeViewModelSafeMobile(androidx.databinding.ObservableField<java.lang.String> ViewModelSafeMobile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, the status string. Bit 0x8 is part of 0x3008, which sets the step panels,
     * mboundView2, the not-exist error views, mboundView4's background and the underline draw
     * type, and of 0x3009, which covers the account clear icon.
     */
    private boolean onChangeViewModelMStatus(androidx.databinding.ObservableField<java.lang.String> ViewModelMStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4. Bit 0x10 rewrites only etPassword2S2's text.
     */
    private boolean onChangeViewModelPwd2(androidx.databinding.ObservableField<java.lang.String> ViewModelPwd2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, a LiveData of PsdRulesBean. Bit 0x20 sets only tvChangewordMsgS2's visibility.
     */
    private boolean onChangeViewModelMutableRules(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean> ViewModelMutableRules, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6. Bit 0x40 rewrites only etVerificationCode's text.
     */
    private boolean onChangeViewModelVerifyCode(androidx.databinding.ObservableField<java.lang.String> ViewModelVerifyCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7. Bit 0x80 is the mobile part of the 0x3081 test for the find-back row. No view shows
     * the mobile value itself.
     */
    private boolean onChangeViewModelMobile(androidx.databinding.ObservableField<java.lang.String> ViewModelMobile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8. Bit 0x100 rewrites only etPassword1S2's text.
     */
    private boolean onChangeViewModelPwd1(androidx.databinding.ObservableField<java.lang.String> ViewModelPwd1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, a LiveData of BaseEntity. Bit 0x200 drives mboundView12, mboundView13's text,
     * mboundView9's background and, through 0x3a00, mboundView11.
     */
    private boolean onChangeViewModelAccountNoticeBean(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.BaseEntity> ViewModelAccountNoticeBean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10. Bit 0x400 switches the first-password error tip, its icons and rlChangepwdS2's
     * background.
     */
    private boolean onChangeViewModelPwd1Error(androidx.databinding.ObservableField<java.lang.String> ViewModelPwd1Error, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11. Bit 0x800 rewrites mboundView10's text and, through 0x3a00, decides mboundView11's
     * visibility.
     */
    private boolean onChangeViewModelAccountVerifyCode(androidx.databinding.ObservableField<java.lang.String> ViewModelAccountVerifyCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Single pass from model to views. It copies the dirty bits into a local and computes only the
     * values those bits need. It ORs extra high bits into the local to record which branch each
     * condition took, and some of those bits decide later lazy reads. It then writes each group of
     * views under the same mask that computed its values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the bits and zeroing the field under one lock means a change that arrives
            // during this pass raises fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ChangePwdViewModel viewModel = mViewModel;
        // viewModel.mStatus
        ObservableField<String> viewModelMStatus = null;
        // viewModel.mStatus.get()
        String viewModelMStatusGet = null;
        // viewModel.status_account_not_exist
        String viewModelStatusAccountNotExist = null;
        boolean isStatusVerifyAccount = false;
        boolean isStatusComplete = false;
        boolean isStatusAccountNotExist = false;
        boolean isStatusReset = false;
        // Each computed value is written to its view only under the mask that computed it, so
        // these 0 defaults (View.VISIBLE) never reach a view.
        int resetCommitFinishVisibility = 0;
        int updateImgVisibility = 0;
        int resetInputUsercountVisibility = 0;
        int resetCommitPasswordVisibility = 0;
        int mutableRulesVisibility = 0;
        int findbackwayVisibility = 0;
        int accountNoticeErrorVisibility = 0;
        int accountNotExistVisibility = 0;
        int pw1TipVisibility = 0;
        int ivPasswordS2Visibility = 0;
        Drawable mboundView4Background = null;
        Drawable mboundView9Background = null;
        Drawable rlChangepwdS2Background = null;
        // viewModel.accountNoticeBean
        MutableLiveData<BaseEntity> viewModelAccountNoticeBean = null;
        // viewModel.accountNoticeBean.getValue()
        BaseEntity viewModelAccountNoticeBeanValue = null;
        // viewModel.accountNoticeBean.getValue().code
        Integer viewModelAccountNoticeBeanValueCode = null;
        // viewModel.accountNoticeBean.getValue().message
        String viewModelAccountNoticeBeanValueMessage = null;
        // safeUnbox(viewModel.accountNoticeBean.getValue().code) == 100010
        boolean accountNoticeCodeError = false;
        String userName = null;
        boolean userNameEmpty = false;
        String safeMobile = null;
        String pwd2 = null;
        String verifyCode = null;
        String pwd1 = null;
        String pwd1Error = null;
        String accountVerifyCode = null;
        boolean accountVerifyCodeEmpty = false;
        BindingCommand viewModelUserNameChangeCommand = null;
        View.OnClickListener viewModelVerifyAccount = null;
        View.OnClickListener viewModelQueryCodeCommand = null;
        BindingCommand viewModelAccountVerifyCodeChanged = null;
        View.OnClickListener viewModelResetCommand = null;
        BindingCommand viewModelVerifyCodeImgClear = null;
        View.OnClickListener viewModelVerifyCodeCommand = null;
        View.OnClickListener viewModelSelectResetType = null;
        BindingCommand viewModelPwd1FocusChangeCommand = null;
        BindingCommand viewModelPwd2FocusChangeCommand = null;
        BindingCommand viewModelOnAccountClear = null;
        View.OnClickListener viewModelBackCommand = null;
        View.OnClickListener viewModelChangePwdClickListen = null;
        View.OnClickListener viewModelCompleteCammand = null;

        // Skips all reading when no primary bit is set. The high branch bits cannot be set yet,
        // because the snapshot holds at most 0x3fff.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Runs when the status field changed, the model changed, or on a full rebind.
            if ((dirtyFlags & 0x3008L) != 0) {
                String viewModelStatusSendCode = null;
                String viewModelStatusComplete = null;
                String viewModelStatusReset = null;
                String viewModelStatusVerifyAccount = null;
                if (viewModel != null) {
                    // read viewModel.status_send_code
                    viewModelStatusSendCode = "status_send_code";
                    // read viewModel.status_complete
                    viewModelStatusComplete = "status_complete";
                    // read viewModel.mStatus
                    viewModelMStatus = viewModel.mStatus;
                    // read viewModel.status_reset
                    viewModelStatusReset = "status_reset";
                    // read viewModel.status_account_not_exist
                    viewModelStatusAccountNotExist = "status_account_not_exist";
                    // read viewModel.status_verify_account
                    viewModelStatusVerifyAccount = "status_verify_account";
                }
                // Registers mStatus in slot 3. For a new model this replaces the listener on the
                // old model's field, and null removes it.
                updateRegistration(3, viewModelMStatus);
                if (viewModelMStatus != null) {
                    // read viewModel.mStatus.get()
                    viewModelMStatusGet = viewModelMStatus.get();
                }
                // Each flag compares the read status with its literal using ==. isStatusSendCode
                // stays local because only the resetInputUsercount visibility and its branch bit
                // use it.
                isStatusVerifyAccount = viewModelMStatusGet == viewModelStatusVerifyAccount;
                isStatusComplete = viewModelMStatusGet == viewModelStatusComplete;
                boolean isStatusSendCode = viewModelMStatusGet == viewModelStatusSendCode;
                isStatusAccountNotExist = viewModelMStatusGet == viewModelStatusAccountNotExist;
                isStatusReset = viewModelMStatusGet == viewModelStatusReset;
                if((dirtyFlags & 0x3008L) != 0) {
                    // Bit 0x10000000, meaning the status is not status_verify_account, is one half
                    // of the 0x10400000 test further down.
                    dirtyFlags |= isStatusVerifyAccount ? 0x20000000L : 0x10000000L;
                }
                if((dirtyFlags & 0x3008L) != 0) {
                    dirtyFlags |= isStatusComplete ? 0x8000000000L : 0x4000000000L;
                }
                if((dirtyFlags & 0x10000L) != 0) {
                    dirtyFlags |= isStatusComplete ? 0x2000000000000L : 0x1000000000000L;
                }
                if((dirtyFlags & 0x3008L) != 0) {
                    dirtyFlags |= isStatusSendCode ? 0x2000000000L : 0x1000000000L;
                }
                if((dirtyFlags & 0x3008L) != 0) {
                    if(isStatusAccountNotExist) {
                            dirtyFlags |= 0x800000000000L;
                            dirtyFlags |= 0x20000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                            dirtyFlags |= 0x10000000000000L;
                    }
                }
                // Bit 0x10000 marks the status as not status_reset, and the underline draw type
                // below is chosen from it.
                if((dirtyFlags & 0x3008L) != 0) {
                    if(isStatusReset) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x4000000000000L;
                    }
                }
                // For example, when mStatus holds the status_reset literal, resetCommitPassword
                // becomes VISIBLE while resetCommitFinish and resetInputUsercount become GONE.
                resetCommitFinishVisibility = isStatusComplete ? View.VISIBLE : View.GONE;
                resetInputUsercountVisibility = isStatusSendCode ? View.VISIBLE : View.GONE;
                accountNotExistVisibility = isStatusAccountNotExist ? View.VISIBLE : View.GONE;
                // Account-not-exist swaps mboundView4 to the error background. Through
                // accountNotExistVisibility it also shows mboundView13 and mboundView7.
                Context context = mboundView4.getContext();
                mboundView4Background = AppCompatResources.getDrawable(context, isStatusAccountNotExist ? R.drawable.login_edittext_background_error : R.drawable.login_edittext_background);
                resetCommitPasswordVisibility = isStatusReset ? View.VISIBLE : View.GONE;
            }
            // Commands are read only when the view model itself changes or on a full rebind.
            // Without a view model they stay null and are passed on as null when set below.
            if ((dirtyFlags & 0x3000L) != 0 && viewModel != null) {
                // All fourteen are plain field reads. No slot observes them, so assigning a new
                // command on the same model later does not reach the views until the model is set
                // again or everything is rebound.
                viewModelUserNameChangeCommand = viewModel.userNameChangeCommand;
                viewModelVerifyAccount = viewModel.verifyAccount;
                viewModelQueryCodeCommand = viewModel.queryCodeCommand;
                viewModelAccountVerifyCodeChanged = viewModel.accountVerifyCodeChanged;
                viewModelResetCommand = viewModel.resetCommand;
                viewModelVerifyCodeImgClear = viewModel.verifyCodeImgClear;
                viewModelVerifyCodeCommand = viewModel.verifyCodeCommand;
                viewModelSelectResetType = viewModel.selectResetType;
                viewModelPwd1FocusChangeCommand = viewModel.pwd1FocusChangeCommand;
                viewModelPwd2FocusChangeCommand = viewModel.pwd2FocusChangeCommand;
                viewModelOnAccountClear = viewModel.onAccountClear;
                viewModelBackCommand = viewModel.backCommand;
                viewModelChangePwdClickListen = viewModel.changePwdClickListen;
                viewModelCompleteCammand = viewModel.completeCammand;
            }
            // Includes the mobile bit (0x80) because the mobile/userName comparison needs userName
            // even when only mobile changed.
            if ((dirtyFlags & 0x3089L) != 0) {
                // read viewModel.userName
                ObservableField<String> viewModelUserName = null;
                // With no model, userName stays null, and the three views that show it get null
                // text.
                if (viewModel != null) {
                    viewModelUserName = viewModel.userName;
                }
                // Slot 0 is re-registered here, whichever of userName, mobile, status, model or
                // full rebind caused this block to run.
                updateRegistration(0, viewModelUserName);
                if (viewModelUserName != null) {
                    userName = viewModelUserName.get();
                }
                // The mask is narrower because the emptiness flag only feeds the clear-icon rule
                // (hideAccountClear), which depends on userName and the status.
                if ((dirtyFlags & 0x3009L) != 0) {
                    // TextUtils.isEmpty is true for both null and "", so either one hides the
                    // account clear icon.
                    userNameEmpty = TextUtils.isEmpty(userName);
                    // Bit 0x400000 (non-empty) is the other half of the 0x10400000 test.
                    dirtyFlags |= userNameEmpty ? 0x800000L : 0x400000L;
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                // read viewModel.updateImg
                MutableLiveData<Boolean> viewModelUpdateImg = null;
                if (viewModel != null) {
                    viewModelUpdateImg = viewModel.updateImg;
                }
                updateLiveDataRegistration(1, viewModelUpdateImg);
                // safeUnbox turns a missing LiveData or a null value into false. For example,
                // updateImg with no value leaves mboundView8 GONE.
                boolean viewModelUpdateImgGetValue = ViewDataBinding.safeUnbox(viewModelUpdateImg != null ? viewModelUpdateImg.getValue() : null);
                dirtyFlags |= viewModelUpdateImgGetValue ? 0x80000000000000L : 0x40000000000000L;
                updateImgVisibility = viewModelUpdateImgGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                // read viewModel.safeMobile
                ObservableField<String> viewModelSafeMobile = null;
                if (viewModel != null) {
                    viewModelSafeMobile = viewModel.safeMobile;
                }
                updateRegistration(2, viewModelSafeMobile);
                if (viewModelSafeMobile != null) {
                    safeMobile = viewModelSafeMobile.get();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                // read viewModel.pwd2
                ObservableField<String> viewModelPwd2 = null;
                if (viewModel != null) {
                    viewModelPwd2 = viewModel.pwd2;
                }
                updateRegistration(4, viewModelPwd2);
                if (viewModelPwd2 != null) {
                    pwd2 = viewModelPwd2.get();
                }
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                // read viewModel.mutableRules
                MutableLiveData<PsdRulesBean> viewModelMutableRules = null;
                if (viewModel != null) {
                    viewModelMutableRules = viewModel.mutableRules;
                }
                updateLiveDataRegistration(5, viewModelMutableRules);
                // read viewModel.mutableRules.getValue() == null
                boolean viewModelMutableRulesGetValueNull = (viewModelMutableRules != null ? viewModelMutableRules.getValue() : null) == null;
                // tvChangewordMsgS2 is shown while mutableRules has no value, and also when no
                // model is set, and it is hidden once any PsdRulesBean is posted.
                dirtyFlags |= viewModelMutableRulesGetValueNull ? 0x200000L : 0x100000L;
                mutableRulesVisibility = viewModelMutableRulesGetValueNull ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                // read viewModel.verifyCode
                ObservableField<String> viewModelVerifyCode = null;
                if (viewModel != null) {
                    viewModelVerifyCode = viewModel.verifyCode;
                }
                updateRegistration(6, viewModelVerifyCode);
                if (viewModelVerifyCode != null) {
                    verifyCode = viewModelVerifyCode.get();
                }
            }
            if ((dirtyFlags & 0x3081L) != 0) {
                // read viewModel.mobile
                ObservableField<String> viewModelMobile = null;
                if (viewModel != null) {
                    viewModelMobile = viewModel.mobile;
                }
                // Slot 7 is registered so that a change to mobile alone raises bit 0x80.
                updateRegistration(7, viewModelMobile);
                String viewModelMobileGet = null;
                if (viewModelMobile != null) {
                    viewModelMobileGet = viewModelMobile.get();
                }
                // read viewModel.mobile.get().equals(viewModel.userName.get())
                boolean mobileEqualsUserName = false;
                // 0x3081 is a subset of 0x3089, so userName was already read in this same pass.
                // For example, mobile "123" and userName "123" hide rlFindbackwayS1, while a null
                // mobile or a different userName leaves it VISIBLE.
                if (viewModelMobileGet != null) {
                    mobileEqualsUserName = viewModelMobileGet.equals(userName);
                }
                dirtyFlags |= mobileEqualsUserName ? 0x2000000L : 0x1000000L;
                findbackwayVisibility = mobileEqualsUserName ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                // read viewModel.pwd1
                ObservableField<String> viewModelPwd1 = null;
                if (viewModel != null) {
                    viewModelPwd1 = viewModel.pwd1;
                }
                updateRegistration(8, viewModelPwd1);
                if (viewModelPwd1 != null) {
                    pwd1 = viewModelPwd1.get();
                }
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                if (viewModel != null) {
                    viewModelAccountNoticeBean = viewModel.accountNoticeBean;
                }
                // Slot 9 is a LiveData registration, so the notice entity is watched through the
                // LiveData itself and not through the entity's fields.
                updateLiveDataRegistration(9, viewModelAccountNoticeBean);
                if (viewModelAccountNoticeBean != null) {
                    viewModelAccountNoticeBeanValue = viewModelAccountNoticeBean.getValue();
                }
                if (viewModelAccountNoticeBeanValue != null ) {
                    viewModelAccountNoticeBeanValueMessage = viewModelAccountNoticeBeanValue.message;
                    viewModelAccountNoticeBeanValueCode = viewModelAccountNoticeBeanValue.code;
                }
                // A missing entity or a null code unboxes to 0, which does not equal 100010. The
                // error icon mboundView12 then stays GONE and mboundView9 keeps the normal
                // background.
                accountNoticeCodeError = ViewDataBinding.safeUnbox(viewModelAccountNoticeBeanValueCode) == 100010;
                if(accountNoticeCodeError) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000000L;
                }
                accountNoticeErrorVisibility = accountNoticeCodeError ? View.VISIBLE : View.GONE;
                mboundView9Background = AppCompatResources.getDrawable(mboundView9.getContext(), accountNoticeCodeError ? R.drawable.login_edittext_background_error : R.drawable.login_edittext_background);
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                // read viewModel.pwd1Error
                ObservableField<String> viewModelPwd1Error = null;
                if (viewModel != null) {
                    viewModelPwd1Error = viewModel.pwd1Error;
                }
                updateRegistration(10, viewModelPwd1Error);
                if (viewModelPwd1Error != null) {
                    pwd1Error = viewModelPwd1Error.get();
                }
                // An empty or null error text means no error. Any non-empty text swaps
                // rlChangepwdS2 to the error background, shows ivPassword1Tip and tvPw1ErrorTip,
                // and hides ivPasswordS2.
                boolean pwd1ErrorEmpty = TextUtils.isEmpty(pwd1Error);
                if(pwd1ErrorEmpty) {
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x10000000000L;
                }
                rlChangepwdS2Background = AppCompatResources.getDrawable(rlChangepwdS2.getContext(), pwd1ErrorEmpty ? R.drawable.login_edittext_background : R.drawable.login_edittext_background_error);
                pw1TipVisibility = pwd1ErrorEmpty ? View.GONE : View.VISIBLE;
                ivPasswordS2Visibility = pwd1ErrorEmpty ? View.VISIBLE : View.GONE;
            }
            // Includes the notice bit (0x200) because mboundView11's visibility also depends on
            // the notice code. The text itself is only rewritten on 0x3800.
            if ((dirtyFlags & 0x3a00L) != 0) {
                // read viewModel.accountVerifyCode
                ObservableField<String> viewModelAccountVerifyCode = null;
                if (viewModel != null) {
                    viewModelAccountVerifyCode = viewModel.accountVerifyCode;
                }
                updateRegistration(11, viewModelAccountVerifyCode);
                if (viewModelAccountVerifyCode != null) {
                    accountVerifyCode = viewModelAccountVerifyCode.get();
                }
                // Null and "" both count as empty, which hides the clear icon mboundView11 without
                // reading the notice code.
                accountVerifyCodeEmpty = TextUtils.isEmpty(accountVerifyCode);
                // Bit 0x4000000 (non-empty) triggers the lazy notice read below.
                dirtyFlags |= accountVerifyCodeEmpty ? 0x8000000L : 0x4000000L;
            }
        }
        // the "account not exist" status is read lazily when it was not needed above
        int underlineDrawType = 3;
        // 0x10400000 joins two branch bits: "not status_verify_account" (0x10000000) and "user
        // name not empty" (0x400000). These are exactly the cases where the ORs for
        // verifyAccountOrNotExist and hideAccountClear must look at the account-not-exist flag.
        // Registering slot 3 again keeps status updates arriving. When the mStatus field is null,
        // the value read in the mStatus block above is reused.
        if ((dirtyFlags & 0x10400000L) != 0) {
            // Reads the same status field as the 0x3008 block. In passes where that block did not
            // run, this is where the value comes from.
            if (viewModel != null) {
                viewModelMStatus = viewModel.mStatus;
                viewModelStatusAccountNotExist = "status_account_not_exist";
            }
            updateRegistration(3, viewModelMStatus);
            isStatusAccountNotExist = (viewModelMStatus != null ? viewModelMStatus.get() : viewModelMStatusGet) == viewModelStatusAccountNotExist;
            // The branch bits are raised again only when the status block ran in this pass.
            if((dirtyFlags & 0x3008L) != 0) {
                if(isStatusAccountNotExist) {
                        dirtyFlags |= 0x800000000000L;
                        dirtyFlags |= 0x20000000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                        dirtyFlags |= 0x10000000000000L;
                }
            }
        }
        // the notice code is read lazily when the account verify code is not empty
        if ((dirtyFlags & 0x4000000L) != 0) {
            // 0x4000000 is set above only when the account verify code is non-empty, the one case
            // where the OR for hideVerifyCodeClear needs the notice code. When the LiveData is
            // null, the entity and code read in the 0x3200 block are used instead.
            if (viewModel != null) {
                // The LiveData is read again because in this pass the 0x3200 block may not have
                // run; for example, when only bit 0x800 changed.
                viewModelAccountNoticeBean = viewModel.accountNoticeBean;
            }
            updateLiveDataRegistration(9, viewModelAccountNoticeBean);
            BaseEntity accountNoticeEntity = viewModelAccountNoticeBean != null ? viewModelAccountNoticeBean.getValue() : viewModelAccountNoticeBeanValue;
            accountNoticeCodeError = ViewDataBinding.safeUnbox(accountNoticeEntity != null ? accountNoticeEntity.code : viewModelAccountNoticeBeanValueCode) == 100010;
            // As in the status block above, the branch bits are set again only when the notice
            // block ran.
            if((dirtyFlags & 0x3200L) != 0) {
                if(accountNoticeCodeError) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000000L;
                }
            }
        }
        // Sets the underline draw type together with the isStatusReset choice below. status_reset
        // gives 2, status_complete gives 3, and any other status gives 1. Bit 0x10000 is set only
        // when the status is not status_reset. So the 0 from the else branch is always replaced by
        // 2 there and never reaches the underline layout.
        if ((dirtyFlags & 0x10000L) != 0) {
            // Within this branch the status is not status_reset, so this choice separates
            // status_complete (3) from every other status (1).
            if (!isStatusComplete) {
                underlineDrawType = 1;
            }
        }
        else {
            underlineDrawType = 0;
        }
        // 0 is a default that is written only under 0x3008, where it is always replaced below.
        int mboundView2Visibility = 0;
        int underlineLayoutDrawType = 0;
        if ((dirtyFlags & 0x3008L) != 0) {
            // For example, status_complete gives 3, status_send_code gives 1, and status_reset
            // gives 2 whatever the earlier branch chose.
            underlineLayoutDrawType = isStatusReset ? 2 : underlineDrawType;
            // For example, status_verify_account or status_account_not_exist shows mboundView2,
            // and any other status hides it.
            boolean verifyAccountOrNotExist = isStatusVerifyAccount || isStatusAccountNotExist;
            dirtyFlags |= verifyAccountOrNotExist ? 0x200000000000L : 0x100000000000L;
            mboundView2Visibility = verifyAccountOrNotExist ? View.VISIBLE : View.GONE;
        }
        int mboundView6Visibility = 0;
        if ((dirtyFlags & 0x3009L) != 0) {
            // For example, suppose only userName changes, to "abc" (bit 0x1). The status block is
            // skipped, 0x400000 is raised, and the lazy block reads mStatus. If it holds
            // status_account_not_exist, mboundView6 stays GONE; otherwise it becomes VISIBLE.
            boolean hideAccountClear = userNameEmpty || isStatusAccountNotExist;
            dirtyFlags |= hideAccountClear ? 0x8000L : 0x4000L;
            mboundView6Visibility = hideAccountClear ? View.GONE : View.VISIBLE;
        }
        int mboundView11Visibility = 0;
        if ((dirtyFlags & 0x3a00L) != 0) {
            // For example, suppose only accountVerifyCode changes, to a non-empty value. The lazy
            // read finds the notice code, so a code of 100010 keeps mboundView11 GONE and any
            // other code shows it.
            boolean hideVerifyCodeClear = accountVerifyCodeEmpty || accountNoticeCodeError;
            dirtyFlags |= hideVerifyCodeClear ? 0x80000000000L : 0x40000000000L;
            mboundView11Visibility = hideVerifyCodeClear ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3000L) != 0) {
            // Runs only on a model change or a full rebind. With a null model, each listener and
            // command below is set to null.
            this.btnFinishStepS3.setOnClickListener(viewModelCompleteCammand);
            this.btnNextStepS2.setOnClickListener(viewModelResetCommand);
            this.btnPreviousStepS2.setOnClickListener(viewModelBackCommand);
            ViewAdapter.onFocusChangeCommand(this.etPassword1S2, viewModelPwd1FocusChangeCommand);
            // The same listener serves both password eye icons.
            this.ivPassword2S2.setOnClickListener(viewModelChangePwdClickListen);
            this.ivPasswordS2.setOnClickListener(viewModelChangePwdClickListen);
            // The text command is handed to a custom edittext adapter, separate from the two-way
            // watcher that the full-rebind block installs on the same view.
            com.gardevik.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.mboundView10, viewModelAccountVerifyCodeChanged);
            ViewAdapter.onClickCommand(this.mboundView11, viewModelVerifyCodeImgClear, false);
            this.mboundView14.setOnClickListener(viewModelVerifyAccount);
            this.mboundView21.setOnClickListener(viewModelVerifyCodeCommand);
            com.gardevik.binding.viewadapter.edittext.ViewAdapter.addTextChangedListener(this.mboundView5, viewModelUserNameChangeCommand);
            ViewAdapter.onClickCommand(this.mboundView6, viewModelOnAccountClear, false);
            ViewAdapter.onFocusChangeCommand(this.rlChangepwd2S2, viewModelPwd2FocusChangeCommand);
            this.rlFindbackwayS1.setOnClickListener(viewModelSelectResetType);
            this.tvVerificationCode.setOnClickListener(viewModelQueryCodeCommand);
        }
        // Pushes safeMobile into etFindbackwayS1, and that view's two-way watcher copies edits
        // back into the same field.
        if ((dirtyFlags & 0x3004L) != 0) {
            TextViewBindingAdapter.setText(this.etFindbackwayS1, safeMobile);
        }
        // Watchers and the fixed text depend on no model field, so they are installed only on a
        // full rebind. They keep pointing at whatever model is current, because each listener
        // reads mViewModel when it runs.
        if ((dirtyFlags & 0x2000L) != 0) {
            // Only the inverse listener is passed. The three null callbacks mean no before, during
            // or after text hooks are added.
            TextViewBindingAdapter.setTextWatcher(this.etFindbackwayS1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etFindbackwayS1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword1S2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPassword1S2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword2S2, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPassword2S2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etVerificationCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etVerificationCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView10, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            // The resource text goes through PackConstants.replaceCompanyName before it is shown.
            TextViewBindingAdapter.setText(this.mboundView3, PackConstants.replaceCompanyName(this.mboundView3.getResources().getString(R.string.mf8b724ed0b668f723e0a14dbccb8bc78)));
            TextViewBindingAdapter.setTextWatcher(this.mboundView5, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
        }
        // pwd1 is pushed to its EditText only when the field itself changes or on a full rebind;
        // pwd2 just below follows the same rule.
        if ((dirtyFlags & 0x3100L) != 0) {
            // Written from the value read in the 0x3100 block of this pass.
            TextViewBindingAdapter.setText(this.etPassword1S2, pwd1);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            TextViewBindingAdapter.setText(this.etPassword2S2, pwd2);
        }
        // Pushes verifyCode into etVerificationCode.
        if ((dirtyFlags & 0x3040L) != 0) {
            TextViewBindingAdapter.setText(this.etVerificationCode, verifyCode);
        }
        // The four writes share one mask because they all derive from pwd1Error. ivPassword1Tip
        // and tvPw1ErrorTip share one visibility.
        if ((dirtyFlags & 0x3400L) != 0) {
            this.ivPassword1Tip.setVisibility(pw1TipVisibility);
            this.ivPasswordS2.setVisibility(ivPasswordS2Visibility);
            ViewBindingAdapter.setBackground(this.rlChangepwdS2, rlChangepwdS2Background);
            TextViewBindingAdapter.setText(this.tvPw1ErrorTip, pwd1Error);
            this.tvPw1ErrorTip.setVisibility(pw1TipVisibility);
        }
        // Text is rewritten only for the field, model or full-rebind bits, while visibility below
        // also reacts to notice changes.
        if ((dirtyFlags & 0x3800L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, accountVerifyCode);
        }
        // Uses the value combined from emptiness and the notice code, including the lazy read
        // above.
        if ((dirtyFlags & 0x3a00L) != 0) {
            this.mboundView11.setVisibility(mboundView11Visibility);
        }
        // Notice group: the error icon, the message text and the account verify-code box
        // background all come from the entity read in the 0x3200 block.
        if ((dirtyFlags & 0x3200L) != 0) {
            this.mboundView12.setVisibility(accountNoticeErrorVisibility);
            // mboundView13's text follows notice changes, while its visibility follows the
            // account-not-exist status in the 0x3008 block. The two are updated independently.
            TextViewBindingAdapter.setText(this.mboundView13, viewModelAccountNoticeBeanValueMessage);
            ViewBindingAdapter.setBackground(this.mboundView9, mboundView9Background);
        }
        // Status group: mboundView13 and mboundView7 share one visibility, so both appear only for
        // status_account_not_exist.
        if ((dirtyFlags & 0x3008L) != 0) {
            this.mboundView13.setVisibility(accountNotExistVisibility);
            this.mboundView2.setVisibility(mboundView2Visibility);
            ViewBindingAdapter.setBackground(this.mboundView4, mboundView4Background);
            this.mboundView7.setVisibility(accountNotExistVisibility);
            this.resetCommitFinish.setVisibility(resetCommitFinishVisibility);
            this.resetCommitPassword.setVisibility(resetCommitPasswordVisibility);
            this.resetInputUsercount.setVisibility(resetInputUsercountVisibility);
            // The underline layout receives 1, 2 or 3 under this mask, as chosen above.
            com.gardevik.dormelor.mvvm.bindings.widget.ViewAdapter.setDrawType(this.underlineLayout, underlineLayoutDrawType);
        }
        // The same userName value goes to all three views. mboundView5 is also edited by the user,
        // and its watcher feeds edits back into the field.
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView16, userName);
            TextViewBindingAdapter.setText(this.mboundView5, userName);
            TextViewBindingAdapter.setText(this.tvChangepwdTipS2, userName);
        }
        // The 0x3009 mask covers changes to userName and to the status, since both can hide the
        // account clear icon.
        if ((dirtyFlags & 0x3009L) != 0) {
            this.mboundView6.setVisibility(mboundView6Visibility);
        }
        // Shows mboundView8 only while updateImg holds true.
        if ((dirtyFlags & 0x3002L) != 0) {
            this.mboundView8.setVisibility(updateImgVisibility);
        }
        // Covers both userName and mobile, since either one can change the comparison.
        if ((dirtyFlags & 0x3081L) != 0) {
            this.rlFindbackwayS1.setVisibility(findbackwayVisibility);
        }
        // Follows whether the rules LiveData holds a value, as computed in the 0x3020 block.
        if ((dirtyFlags & 0x3020L) != 0) {
            this.tvChangewordMsgS2.setVisibility(mutableRulesVisibility);
        }
    }
}
