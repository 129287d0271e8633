/*
 * Connects the verify-code screen to a VerifyCodeViewModel in one direction only. The binding
 * observes no fields, so only setViewModel (bit 0x1) and invalidateAll (bit 0x2) mark it dirty;
 * executeBindings then hands the view model's two click commands to the views. mapBindings fills
 * six slots: slots 0–2 hold the root, the verification-code text and the button, and slots 3–5
 * hold the views listed in sViewsWithIds.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class ActivityVerifyCodeBindingImpl extends ActivityVerifyCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v2tb_toolbar, 3);
        sViewsWithIds.put(R.id.tv_phone, 4);
        sViewsWithIds.put(R.id.codeEditView, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView2;
    // Represents changes on data and listeners
    private long mDirtyFlags = -1L;
    public ActivityVerifyCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityVerifyCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.gardevik.dormelor.mvvm.ui.my.resetPassword.CodeEditView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.gardevik.widget.V2ToolBar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.tvVerificationCode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough because the only mask in executeBindings, 0x3, includes
                // it.
                mDirtyFlags = 0x2L;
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
        // Any id other than BR.viewModel returns false and leaves the binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.resetPassword.VerifyCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.resetPassword.VerifyCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step so that changes arriving during the pass
        // schedule another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.queryCodeCommand
        android.view.View.OnClickListener viewModelQueryCodeCommand = null;
        // viewModel.verifyCodeCommand
        android.view.View.OnClickListener viewModelVerifyCodeCommand = null;
        // viewModel
        com.gardevik.dormelor.mvvm.ui.my.resetPassword.VerifyCodeViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null view model leaves both commands null, which clears the click listeners on
            // both views.
            if (viewModel != null) {
                viewModelQueryCodeCommand = viewModel.queryCodeCommand;
                viewModelVerifyCodeCommand = viewModel.verifyCodeCommand;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button runs verifyCodeCommand, and the verification-code text runs
            // queryCodeCommand.
            this.mboundView2.setOnClickListener(viewModelVerifyCodeCommand);
            this.tvVerificationCode.setOnClickListener(viewModelQueryCodeCommand);
        }
    }
}
