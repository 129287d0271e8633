/*
 * Connects the contact-picker layout's views to a ContactViewModel. The constructor maps the
 * inflated view tree into a slot array, hands the typed views to the parent and marks everything
 * dirty. setViewModel and invalidateAll record changes as bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and applies only the
 * updates whose bits are set: 0x1 means a new view model and 0x2 a full refresh.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.binding.viewadapter.textview.ViewAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentContactBindingImpl extends V2FragmentContactBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.rv_org_path, 4);
        sViewsWithIds.put(R.id.v_path_divider, 5);
        sViewsWithIds.put(R.id.ll_confirm, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
        sViewsWithIds.put(R.id.rv_contacts, 8);
    }

    private final RelativeLayout boundRoot;
    /**
     * All bits set, so hasPendingBindings is true from construction until the constructor's
     * invalidateAll narrows the flags.
     */
    private long mDirtyFlags = -1L;

    public V2FragmentContactBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the six entries of sViewsWithIds plus slots 0, 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private V2FragmentContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order; a slot mismatch fails
        // with ClassCastException at inflation.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (android.widget.EditText) bindings[1]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.gardevik.widget.V2ToolBar) bindings[3]
                , (android.view.View) bindings[5]
        );
        // Clears the tags mapBindings read to find these views.
        this.btnCancel.setTag(null);
        this.etSearch.setTag(null);
        this.boundRoot = (android.widget.RelativeLayout) bindings[0];
        this.boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped; 0x2 alone still passes the 0x3
            // test in executeBindings, so the cancel listener is reapplied along with the
            // drawable.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the variable id used here and in notifyPropertyChanged. Any other id
        // is reported as not set.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.common.contacts.ContactViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.common.contacts.ContactViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORs so an earlier pending refresh bit survives.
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
        synchronized (this) {
            // Taking and zeroing the flags under the same lock lets changes that arrive during
            // this pass set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelCancelHandlerAndroidViewViewOnClickListener = null;
        com.gardevik.dormelor.mvvm.ui.common.contacts.ContactViewModel viewModel = mViewModel;

        // Example: after only setViewModel the flags are 0x1, so 0x3 & 0x1 is non-zero and the
        // listener is read, while 0x2 & 0x1 is zero and the drawable step is skipped. With a null
        // view model the listener stays null and the button's click listener is cleared.
        if (((0x3L & dirtyFlags) != 0) && (viewModel != null)) {
            // read viewModel.mCancelHandler
            viewModelCancelHandlerAndroidViewViewOnClickListener = viewModel.mCancelHandler;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnCancel.setOnClickListener(viewModelCancelHandlerAndroidViewViewOnClickListener);
        }
        // Only a full refresh reapplies the search icon, since it reads no variable.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewAdapter.setTextLeftDrawable(this.etSearch, AppCompatResources.getDrawable(etSearch.getContext(), R.drawable.v2_svg_search), Gravity.CENTER_VERTICAL);
        }
    }
}
