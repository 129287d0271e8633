/*
 * Concrete binding for the v2_fragment_bind_phone_email layout. The constructor maps eleven views
 * into an array, hands ten of them to the base class and keeps the root, then marks the binding
 * dirty. The one bound effect happens in executeBindings: whenever bit 0x2 is pending, the
 * underline layout gets draw type 1 through ViewAdapter.setDrawType. The view model is stored for
 * callers but feeds no view property.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentBindPhoneEmailBindingImpl extends V2FragmentBindPhoneEmailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 2 through 10. Slot 0 is the root, and slot 1 is the
        // underline layout, which mapBindings locates by its tag instead of by id.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_add, 3);
        sViewsWithIds.put(R.id.ll_verify_content, 4);
        sViewsWithIds.put(R.id.ctpet_account, 5);
        sViewsWithIds.put(R.id.ctpet_password, 6);
        sViewsWithIds.put(R.id.qcet_code, 7);
        sViewsWithIds.put(R.id.bind_success_content, 8);
        sViewsWithIds.put(R.id.tv_success_info, 9);
        sViewsWithIds.put(R.id.btn_confirm, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public V2FragmentBindPhoneEmailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root, the underline layout and the nine views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private V2FragmentBindPhoneEmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's parameter order is not slot order; for example,
        // bindSuccessContent is slot 8 and underlineLayout is slot 1. If the layout changes, both
        // lists must change together.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Button) bindings[10]
            , (com.gardevik.dormelor.mvvm.widget.BindEditText) bindings[5]
            , (com.gardevik.dormelor.mvvm.widget.PasswordEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.gardevik.dormelor.mvvm.widget.QueryCodeEditText) bindings[7]
            , (com.gardevik.widget.V2ToolBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.gardevik.dormelor.mvvm.widget.UnderLineLinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both tagged views have their tags cleared after mapping. setRootTag then puts this
        // binding on the root.
        this.underlineLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit executeBindings tests to apply the underline draw type.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only variable accepted. Others return false.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if a non-null value of another type arrives under
            // BR.viewModel.
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailViewModel ViewModel) {
        // Stores the model only. No dirty bit is set, so assigning a model schedules no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, then acts on the copy outside it. An
            // invalidateAll that arrives during the pass therefore sets a fresh bit for the next
            // pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is true only after invalidateAll. For example, construction sets 0x2, the first
        // pass sees 0x2 & 0x2 = 0x2 and applies draw type 1, and a later pass with flags at 0
        // skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            com.gardevik.dormelor.mvvm.bindings.widget.ViewAdapter.setDrawType(this.underlineLayout, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
