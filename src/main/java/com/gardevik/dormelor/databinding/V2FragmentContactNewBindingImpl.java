/*
 * Connects the contact layout's views to a ContactViewModelNew. mapBindings collects the views
 * into nine slots: slots 0–2 are the root RelativeLayout, the search field and the cancel button,
 * which are found by their tags, and slots 3–8 come from the id table below. Two dirty bits drive
 * executeBindings: setViewModel sets 0x1 and invalidateAll sets 0x2. The cancel listener is
 * rebound when either bit is set, while the search icon is set only on 0x2. The flags are read and
 * cleared under the object's lock, so a bit set from another thread is either seen by the current
 * pass or left for the next one.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public class V2FragmentContactNewBindingImpl extends V2FragmentContactNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here have no binding expressions and are found by id; each value is the
        // slot they take in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v2tb_toolbar, 3);
        sViewsWithIds.put(R.id.rv_org_path, 4);
        sViewsWithIds.put(R.id.v_path_divider, 5);
        sViewsWithIds.put(R.id.ll_confirm, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
        sViewsWithIds.put(R.id.rv_contacts, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public V2FragmentContactNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the length of the bindings array, covering slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private V2FragmentContactNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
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
        // These tags were only markers for mapBindings; they are cleared once the views have been
        // found.
        this.btnCancel.setTag(null);
        this.etSearch.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first binding pass applies both the search drawable and the cancel
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; 0x2 alone still reruns the
                // listener branch because that branch tests the mask 0x3.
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
        // 9 is the viewModel variable id, the same id that setViewModel passes to
        // notifyPropertyChanged.
        if (9 == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.common.contacts.apisplit.ContactViewModelNew) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.common.contacts.apisplit.ContactViewModelNew ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock; a change made after
            // this point sets new bits and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.gardevik.dormelor.mvvm.ui.common.contacts.apisplit.ContactViewModelNew viewModel = mViewModel;
        // viewModel.mCancelHandler
        android.view.View.OnClickListener viewModelMCancelHandler = null;


        // With a null view model the listener stays null, so setOnClickListener(null) removes any
        // earlier handler from the cancel button.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelMCancelHandler = viewModel.mCancelHandler;
        }
        // Example: after only setViewModel, dirtyFlags is 0x1; 0x1 & 0x3 is non-zero, so the
        // listener is rebound, but 0x1 & 0x2 is 0, so the drawable branch below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnCancel.setOnClickListener(viewModelMCancelHandler);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The drawable does not depend on the view model, so it is applied only on a full
            // invalidation.
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextDrawable(this.etSearch, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.etSearch.getContext(), R.drawable.v2_svg_search), null, 0x10, 0);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2 before
     * any binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
