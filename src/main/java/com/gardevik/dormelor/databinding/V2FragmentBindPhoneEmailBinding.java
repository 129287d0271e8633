/*
 * Declares the typed binding for the v2_fragment_bind_phone_email layout. It holds ten views as
 * final fields and a @Bindable view model that subclasses set through the abstract setViewModel.
 * The view fields are assigned once in the constructor, from views that the concrete subclass has
 * already located. The static inflate and bind overloads pass this layout's resource id to
 * ViewDataBinding, fall back to DataBindingUtil's default component, and return the concrete
 * subclass the library creates.
 */
package com.gardevik.dormelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class V2FragmentBindPhoneEmailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout bindSuccessContent;
    @NonNull
    public final android.widget.Button btnConfirm;
    @NonNull
    public final com.gardevik.dormelor.mvvm.widget.BindEditText ctpetAccount;
    @NonNull
    public final com.gardevik.dormelor.mvvm.widget.PasswordEditText ctpetPassword;
    @NonNull
    public final android.widget.LinearLayout llVerifyContent;
    @NonNull
    public final com.gardevik.dormelor.mvvm.widget.QueryCodeEditText qcetCode;
    @NonNull
    public final com.gardevik.widget.V2ToolBar toolbar;
    @NonNull
    public final android.widget.TextView tvAdd;
    @NonNull
    public final android.widget.TextView tvSuccessInfo;
    @NonNull
    public final com.gardevik.dormelor.mvvm.widget.UnderLineLinearLayout underlineLayout;
    @Bindable
    protected com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailViewModel mViewModel;

    protected V2FragmentBindPhoneEmailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bindSuccessContent
        , android.widget.Button btnConfirm
        , com.gardevik.dormelor.mvvm.widget.BindEditText ctpetAccount
        , com.gardevik.dormelor.mvvm.widget.PasswordEditText ctpetPassword
        , android.widget.LinearLayout llVerifyContent
        , com.gardevik.dormelor.mvvm.widget.QueryCodeEditText qcetCode
        , com.gardevik.widget.V2ToolBar toolbar
        , android.widget.TextView tvAdd
        , android.widget.TextView tvSuccessInfo
        , com.gardevik.dormelor.mvvm.widget.UnderLineLinearLayout underlineLayout
        ) {
        // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bindSuccessContent = bindSuccessContent;
        this.btnConfirm = btnConfirm;
        this.ctpetAccount = ctpetAccount;
        this.ctpetPassword = ctpetPassword;
        this.llVerifyContent = llVerifyContent;
        this.qcetCode = qcetCode;
        this.toolbar = toolbar;
        this.tvAdd = tvAdd;
        this.tvSuccessInfo = tvSuccessInfo;
        this.underlineLayout = underlineLayout;
    }
    /**
     * Implemented by the subclass, which writes mViewModel. Calling it is the typed alternative to
     * setVariable(BR.viewModel, model).
     */
    public abstract void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailViewModel viewModel);
    @Nullable
    public com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailViewModel getViewModel() {
        // Returns null before setViewModel or setVariable has supplied a model.
        return mViewModel;
    }
    @NonNull
    public static V2FragmentBindPhoneEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers need not touch the deprecated
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentBindPhoneEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view joins root. With false, root only supplies
        // layout parameters.
        return ViewDataBinding.<V2FragmentBindPhoneEmailBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_bind_phone_email, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static V2FragmentBindPhoneEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static V2FragmentBindPhoneEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and attachToRoot false: the view is returned unattached, and its root
        // element's layout parameters are not resolved against any parent.
        return ViewDataBinding.<V2FragmentBindPhoneEmailBinding>inflateInternal(inflater, com.gardevik.dormelor.R.layout.v2_fragment_bind_phone_email, null, false, bindingComponent);
    }
    public static V2FragmentBindPhoneEmailBinding bind(@NonNull View view) {
        // Delegates with the default component; the overload below does the lookup and the cast.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static V2FragmentBindPhoneEmailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The library picks the subclass from the layout id. The cast holds only if the view was
        // inflated from v2_fragment_bind_phone_email.
        return (V2FragmentBindPhoneEmailBinding)bind(bindingComponent, view, com.gardevik.dormelor.R.layout.v2_fragment_bind_phone_email);
    }
}
