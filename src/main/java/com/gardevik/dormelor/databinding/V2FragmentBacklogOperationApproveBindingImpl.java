/*
 * Binds ApproveViewModel to the approve layout: the cancel and confirm handlers go to the buttons,
 * isTerminateRevert decides whether the signature section shows, noticeStr fills a TextView, and
 * mSuggestion fills an EditText two ways, since user edits are written back into mSuggestion.
 * mDirtyFlags is the shared state, a bit mask with 0x1 for the signature binding, 0x2 for
 * mSuggestion, 0x4 for noticeStr, 0x8 for a new view model and 0x10 for a full invalidation.
 * Setters and change callbacks set bits under the object lock and request a rebind.
 * executeBindings then takes and clears the mask and recomputes only the outputs whose bits are
 * set.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentBacklogOperationApproveBindingImpl extends V2FragmentBacklogOperationApproveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen binding slots. Slot 1, the LinearLayout, holds the included signature layout,
        // whose binding goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"v2_fragment_backlog_signature"},
            new int[] {6},
            new int[] {R.layout.v2_fragment_backlog_signature});
        // Views found by id fill slots 7 to 13; slots 0 to 5 are the views with bound expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v2tb_toolbar, 7);
        sViewsWithIds.put(R.id.ll_feature_notice, 8);
        sViewsWithIds.put(R.id.rv_options, 9);
        sViewsWithIds.put(R.id.ll_feature, 10);
        sViewsWithIds.put(R.id.rv_features, 11);
        sViewsWithIds.put(R.id.tv_need, 12);
        sViewsWithIds.put(R.id.rv_common_opinions, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mSuggestion.get()
            //         is viewModel.mSuggestion.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // viewModel.mSuggestion
            androidx.databinding.ObservableField<java.lang.String> viewModelMSuggestion = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mSuggestion != null
            boolean viewModelMSuggestionJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMSuggestion = viewModel.mSuggestion;

                viewModelMSuggestionJavaLangObjectNull = (viewModelMSuggestion) != (null);
                if (viewModelMSuggestionJavaLangObjectNull) {




                    viewModelMSuggestion.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Control Flags
    private long mDirtyFlags = -1L;

    public V2FragmentBacklogOperationApproveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 14-element array using sIncludes and
        // sViewsWithIds; the private constructor then casts the elements by slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogOperationApproveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 here must match the local field ids 0, 1 and 2 handled in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (com.gardevik.widget.V2ToolBar) bindings[7]
            );
        // Clears the binding tags so these views are no longer marked as bound-expression
        // placeholders.
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        // Registers the nested binding as local field 0, so its changes reach
        // onChangeSignatureView.
        setContainedBinding(this.signatureView);
        setRootTag(root);
        // Schedules the first full binding pass; without it no view model value would reach the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 matches every mask tested in executeBindings, so
                // all outputs and the text watcher are set on the next pass.
                mDirtyFlags = 0x10L;
        }
        // The nested signature binding is invalidated too, so it also rebinds fully.
        signatureView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included signature layout counts as pending for this binding as
        // well.
        if (signatureView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, the id setViewModel notifies. Any other id returns
        // false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveViewModel ViewModel) {
        // The field is written before the lock is taken; only the flag update is synchronized.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is covered by masks 0x18, 0x1a and 0x1c, so a new model refreshes the
            // handlers, visibility, suggestion and notice text, but it does not reinstall the text
            // watcher.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner to the nested binding so both observe LiveData against
        // one lifecycle.
        signatureView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 from setContainedBinding, 1 from
        // updateRegistration and 2 from updateLiveDataRegistration in executeBindings. Returning
        // true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSignatureView((com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) object, fieldId);
            case 1 :
                return onChangeViewModelMSuggestion((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelNoticeStr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignatureView(com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding SignatureView, int fieldId) {
        // Only BR._all marks the binding dirty. Other ids return false, so no rebind is
        // scheduled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as for the signature binding, but it sets bit 0x2, which only the 0x1a mask and
     * the EditText text depend on.
     */
    private boolean onChangeViewModelMSuggestion(androidx.databinding.ObservableField<java.lang.String> ViewModelMSuggestion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which affects only the notice TextView through the 0x1c mask.
     */
    private boolean onChangeViewModelNoticeStr(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNoticeStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change that arrives during
        // this pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNoticeStrGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMSuggestion = null;
        java.lang.String viewModelMSuggestionGet = null;
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelCancelHandler = null;
        android.view.View.OnClickListener viewModelConfirmHandler = null;
        boolean viewModelIsTerminateRevert = false;
        int viewModelIsTerminateRevertViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNoticeStr = null;

        // 0x1e is the union of the 0x2, 0x4, 0x8 and 0x10 bits. When only the signature bit 0x1 is
        // set, all reads are skipped and only executeBindingsOn runs.
        if ((dirtyFlags & 0x1eL) != 0) {


            // With a null view model the defaults stay: both listeners are null and
            // isTerminateRevert is false.
            if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isTerminateRevert
                        viewModelIsTerminateRevert = viewModel.isTerminateRevert();
                        // read viewModel.mCancelHandler
                        viewModelCancelHandler = viewModel.mCancelHandler;
                        // read viewModel.mConfirmHandler
                        viewModelConfirmHandler = viewModel.mConfirmHandler;
                    }
                // The 0x40 and 0x20 bits are set only in this local copy and never in mDirtyFlags.
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelIsTerminateRevert) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read viewModel.isTerminateRevert ? View.GONE : View.VISIBLE
                    viewModelIsTerminateRevertViewGONEViewVISIBLE = ((viewModelIsTerminateRevert) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Example: only mSuggestion changed, so the flags are 0x2. 0x1e matches, 0x18 and 0x1c
            // do not, and 0x1a does, so only the EditText text is re-read and set.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSuggestion
                        viewModelMSuggestion = viewModel.mSuggestion;
                    }
                    // Moves slot 1's listener onto the current mSuggestion field, or drops it when
                    // the field is null, so a replaced field stops sending updates.
                    updateRegistration(1, viewModelMSuggestion);


                    if (viewModelMSuggestion != null) {
                        // read viewModel.mSuggestion.get()
                        viewModelMSuggestionGet = viewModelMSuggestion.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.noticeStr
                        viewModelNoticeStr = viewModel.noticeStr;
                    }
                    // Same as above for noticeStr in slot 2, but as a LiveData observation that
                    // depends on the lifecycle owner.
                    updateLiveDataRegistration(2, viewModelNoticeStr);


                    if (viewModelNoticeStr != null) {
                        // read viewModel.noticeStr.getValue()
                        viewModelNoticeStrGetValue = viewModelNoticeStr.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // A null view model sets null listeners, which removes any earlier click handlers.
            this.btnCancel.setOnClickListener(viewModelCancelHandler);
            this.btnConfirm.setOnClickListener(viewModelConfirmHandler);
            // The signature section is GONE when isTerminateRevert is true, and VISIBLE otherwise,
            // including when no view model is set.
            this.signatureView.getRoot().setVisibility(viewModelIsTerminateRevertViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelNoticeStrGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelMSuggestionGet);
        }
        // The inverse listener object never changes, so it is installed only on a full
        // invalidation and not on each model change.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
        }
        // Runs any pending bindings of the nested signature layout after this layout's own
        // updates.
        executeBindingsOn(signatureView);
    }
}
