/*
 * Binds the circulate operation screen to a CirculateViewModel, with two-way text. setViewModel
 * sets bit 0x1, a change to the model's message field arrives through onFieldChange as bit 0x4,
 * and invalidateAll sets 0x2. executeBindings reads and clears these bits under the lock and runs
 * only the blocks whose bits are set. The EditText follows message both ways: the binding writes
 * message into the text, and a text watcher installed on full rebinds copies edits back. The
 * included signature binding is invalidated, checked, given the lifecycle owner and executed
 * together with this one.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardevik.dormelor.R;

/**
 * Binds v2_fragment_backlog_operation_circluate to its viewModel. Dirty bits: 0x1 the view model, 0x2 a full rebind, 0x4 message.
 */
public class V2FragmentBacklogOperationCircluateBindingImpl extends V2FragmentBacklogOperationCircluateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The array has nine slots; slot 2, a LinearLayout, holds one included layout, whose
        // binding is placed in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(2, new String[] {"v2_fragment_backlog_signature"}, new int[] {7}, new int[] {R.layout.v2_fragment_backlog_signature});
        sViewsWithIds = new SparseIntArray();
        // Only tv_need is found by id; mapBindings fills the other non-root slots from view tags
        // rather than ids.
        sViewsWithIds.put(R.id.tv_need, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.EditText mboundView4;
    /**
     * Runs when the text watcher reports an edit. It copies the EditText's current text into
     * message, and does nothing when there is no view model or its message field is null.
     */
    private final InverseBindingListener this_mboundView4TextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            if (mViewModel != null && mViewModel.message != null) {
                mViewModel.message.set(TextViewBindingAdapter.getTextString(mboundView4));
            }
        }
    };

    public V2FragmentBacklogOperationCircluateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private V2FragmentBacklogOperationCircluateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only message, tracked as local field 0.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (com.gardevik.widget.V2ToolBar) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        // Registers the included signature binding as contained, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.signatureView);
        this.tvSelectContacts.setTag(null);
        this.v2tbToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so a full rebind also covers the signature
        // section.
        signatureView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the signature binding counts as pending here too.
        if (signatureView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted, and the value is cast. Null passes the cast, but an
        // object of another type throws ClassCastException.
        if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate.CirculateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate.CirculateViewModel viewModel) {
        // The field is assigned outside the lock; only the flag update is synchronized.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        signatureView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId < 1 admits only field 0, which is message; for example, a change there sets
        // 0x4 << 0 = 0x4. Changes reported with a specific property id rather than the
        // all-properties id are ignored.
        if (fieldId == com.gardevik.dormelor.BR._all && localFieldId < 1) {
            synchronized (this) {
                mDirtyFlags |= 0x4L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate.CirculateViewModel viewModel = mViewModel;
        // 0x3 means the view model was replaced or a full rebind is due. The handlers then come
        // from the current view model, or are cleared to null when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnCancel.setOnClickListener(viewModel != null ? viewModel.mCancelHandler : null);
            this.btnConfirm.setOnClickListener(viewModel != null ? viewModel.mConfirmHandler : null);
            this.tvSelectContacts.setOnClickListener(viewModel != null ? viewModel.mSelectPersonListener : null);
        }
        // 0x7 also covers a message change. updateRegistration(0, field) moves the observer to the
        // current field and drops any earlier one, so later set calls reach onFieldChange. For
        // example, after setViewModel the flags are 0x1, so this block and the one above run but
        // the watcher block below does not.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> field = viewModel != null ? viewModel.message : null;
            updateRegistration(0, field);
            TextViewBindingAdapter.setText(this.mboundView4, field != null ? field.get() : null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The watcher is installed only when bit 0x2 is set, as in the first pass after
            // construction, and not on a view model or message change alone.
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, this_mboundView4TextChanged);
        }
        // Runs the included binding's pending work within this same pass.
        executeBindingsOn(signatureView);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
