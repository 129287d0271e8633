/*
 * Binds the V2 login screen's views to a V2LoginViewModel through the Android Data Binding
 * library. Setting the view model, or a change in either of its two ObservableField<Boolean>
 * fields, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the instance lock and pushes only the affected values into the views.
 * mBindLogin shows or hides a group of views, picks the top hint text and can override the login
 * button text. mPrivateCloud is read only when mBindLogin is false, and then it picks the login
 * button text.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2ActivityLoginBindingImpl extends V2ActivityLoginBinding {

    /**
     * Null because this layout binds no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 23 of the bindings array; mapBindings fills slots 0 to 8 by
        // the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.q_tabs, 9);
        sViewsWithIds.put(R.id.login_name, 10);
        sViewsWithIds.put(R.id.login_nametext, 11);
        sViewsWithIds.put(R.id.login_user_tips_btn, 12);
        sViewsWithIds.put(R.id.password_layout, 13);
        sViewsWithIds.put(R.id.login_password, 14);
        sViewsWithIds.put(R.id.login_password_tips_btn, 15);
        sViewsWithIds.put(R.id.cb_remember_info, 16);
        sViewsWithIds.put(R.id.v_down_split, 17);
        sViewsWithIds.put(R.id.tv_regist_account, 18);
        sViewsWithIds.put(R.id.app_v_hover, 19);
        sViewsWithIds.put(R.id.app_ll_language_bar, 20);
        sViewsWithIds.put(R.id.app_tv_language, 21);
        sViewsWithIds.put(R.id.app_iv_expand_language, 22);
        sViewsWithIds.put(R.id.app_rv_language_options, 23);
    }

    public V2ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the size of the bindings array, slots 0 to 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private V2ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields this binding listens to, matching localFieldId 0
        // and 1. The casts follow the superclass constructor's parameter order, and one of its
        // slots is given null.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[19]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[9]
            , null
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[17]
            );
        // Clears the binding tags on the views found in slots 0 to 8 once they have been captured
        // in fields.
        this.btnBarcode.setTag(null);
        this.btnLogin.setTag(null);
        this.captureTopHint.setTag(null);
        this.layoutAccount.setTag(null);
        this.llLabelOtherLogin.setTag(null);
        this.topLeftButton.setTag(null);
        this.txtForgetPassword.setTag(null);
        this.txtSetPrivateclout.setTag(null);
        this.txtVersion.setTag(null);
        setRootTag(root);
        // Forces a full first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the all-ones starting value with 0x8. That bit passes
                // both masks 0xf and 0xd in executeBindings, so the first pass computes every
                // value, and it also sets the version text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from invalidateAll alone, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than the view model's is reported as not set.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.login.V2LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.login.V2LoginViewModel ViewModel) {
        // The field is written before the flag so that the rebind which follows reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 passes masks 0xf and 0xd, so a new model re-reads both fields and refreshes
            // every bound view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration in executeBindings. A true return
        // makes the binding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMBindLogin((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMPrivateCloud((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMBindLogin(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMBindLogin, int fieldId) {
        // Only BR._all, the whole-value change an ObservableField sends on set, marks the
        // binding dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2. That bit passes mask 0xf but not 0xd, so it re-reads mBindLogin and can change
     * the login button text, but it leaves the visibilities and the hint unchanged.
     */
    private boolean onChangeViewModelMPrivateCloud(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMPrivateCloud, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock. A change that arrives during the pass
        // sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.login.V2LoginViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelMBindLogin = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelMPrivateCloud = null;
        boolean viewModelMBindLoginGet = false;
        boolean viewModelMPrivateCloudGet = false;
        int viewModelMBindLoginTopLeftButtonVisibility = 0;
        int viewModelMBindLoginViewVisibility = 0;
        java.lang.String viewModelMBindLoginCaptureTopHintText = null;
        java.lang.String btnLoginText = null;

        // 0xf covers all four source bits, so mBindLogin is read and re-registered whenever any of
        // them is set.
        if ((dirtyFlags & 0xfL) != 0) {
            if (viewModel != null) {
                // read ViewModel.mBindLogin
                viewModelMBindLogin = viewModel.mBindLogin;
            }
            // Moves the listener for id 0 to the current field; passing null drops the listener.
            updateRegistration(0, viewModelMBindLogin);
            // read ViewModel.mBindLogin.get()
            viewModelMBindLoginGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMBindLogin != null ? viewModelMBindLogin.get() : null);

            // Records the branch taken. Of the bits set here, only 0x10 is tested later in this
            // method, and it gates the mPrivateCloud read. For example, after setViewModel (0x4)
            // with mBindLogin true, 0x20 is set and 0x10 is not, so mPrivateCloud is skipped.
            if ((dirtyFlags & 0xfL) != 0) {
                if(viewModelMBindLoginGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // 0xd is 0x1, 0x4 and 0x8 together, leaving out 0x2, so a change to mPrivateCloud
            // alone skips the visibility and hint work.
            if ((dirtyFlags & 0xdL) != 0) {
                if(viewModelMBindLoginGet) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                // read ViewModel.mBindLogin.get() ? View.VISIBLE : View.GONE
                viewModelMBindLoginTopLeftButtonVisibility = viewModelMBindLoginGet ? android.view.View.VISIBLE : android.view.View.GONE;
                // read ViewModel.mBindLogin.get() ? View.GONE : View.VISIBLE
                viewModelMBindLoginViewVisibility = viewModelMBindLoginGet ? android.view.View.GONE : android.view.View.VISIBLE;
                // read ViewModel.mBindLogin.get() ? @string/m66bc2ef9ff280c519dc1e649f9d15f15 : @string/login
                viewModelMBindLoginCaptureTopHintText = this.captureTopHint.getResources().getString(viewModelMBindLoginGet ? R.string.m66bc2ef9ff280c519dc1e649f9d15f15 : R.string.login);
            }
        }
        // Reached only when mBindLogin is false on this pass, because only that case sets 0x10.
        if ((dirtyFlags & 0x10L) != 0) {
            if (viewModel != null) {
                // read ViewModel.mPrivateCloud
                viewModelMPrivateCloud = viewModel.mPrivateCloud;
            }
            // Because registration happens only in this branch, the listener for id 1 is refreshed
            // only while mBindLogin is false.
            updateRegistration(1, viewModelMPrivateCloud);
            // read ViewModel.mPrivateCloud.get()
            viewModelMPrivateCloudGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMPrivateCloud != null ? viewModelMPrivateCloud.get() : null);
            if(viewModelMPrivateCloudGet) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            // read ViewModel.mPrivateCloud.get() ? @string/m41629b50f6b14ca8e6c0ed1a1a993996 : @string/str_login
            btnLoginText = this.btnLogin.getResources().getString(viewModelMPrivateCloudGet ? R.string.m41629b50f6b14ca8e6c0ed1a1a993996 : R.string.str_login);
        }
        // When mBindLogin is true, its string replaces the button text; otherwise the text chosen
        // from mPrivateCloud above stays.
        if ((dirtyFlags & 0xfL) != 0) {
            // read ViewModel.mBindLogin.get() ? @string/m4db7748ddcfa947af7ff71f423d515eb : (private cloud text)
            if (viewModelMBindLoginGet) {
                btnLoginText = this.btnLogin.getResources().getString(R.string.m4db7748ddcfa947af7ff71f423d515eb);
            }
        }
        else {
            // With no source bit set, the button text is not applied below either.
            btnLoginText = null;
        }
        // One visibility value is applied to five views, so they always appear or disappear
        // together, opposite to the top-left button.
        if ((dirtyFlags & 0xdL) != 0) {
            this.btnBarcode.setVisibility(viewModelMBindLoginViewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captureTopHint, viewModelMBindLoginCaptureTopHintText);
            this.llLabelOtherLogin.setVisibility(viewModelMBindLoginViewVisibility);
            this.topLeftButton.setVisibility(viewModelMBindLoginTopLeftButtonVisibility);
            this.txtForgetPassword.setVisibility(viewModelMBindLoginViewVisibility);
            this.txtSetPrivateclout.setVisibility(viewModelMBindLoginViewVisibility);
            this.txtVersion.setVisibility(viewModelMBindLoginViewVisibility);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Runs on any source change, so the button text is rewritten even when only mBindLogin
            // changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnLogin, btnLoginText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The version text is a fixed string, set only on passes that follow invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVersion, "V2 3.0.5(12437)");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
