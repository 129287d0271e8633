/*
 * Binds the approval screen to an ApproveNewViewModel: the notice text, a two-way suggestion
 * EditText, the cancel and confirm click handlers, and the visibility of an included signature
 * layout. Setters and observed fields set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under a lock and updates only the views whose
 * bits are set. The suggestion field and the noticeStr LiveData are registered as local fields 1
 * and 2, so their changes come back through onFieldChange. The included signature binding is
 * invalidated, rebound and given the lifecycle owner along with this one.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.R;

/**
 * 待办处理-审批
 */
public class V2FragmentBacklogOperationApproveNewBindingImpl extends V2FragmentBacklogOperationApproveNewBinding  {

    /**
     * Declares one included layout, the signature view, which mapBindings places in slot 6 of the
     * 14-slot binding array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expressions to slots 7 to 13, so the base class receives
     * them as plain view references.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout llRoot;
    /**
     * Slot 1 of the binding array; the static block declares the included signature layout as a
     * child of this view.
     */
    @NonNull
    private final android.widget.LinearLayout llNotice;
    @NonNull
    private final android.widget.TextView tvNotice;
    /**
     * Two-way bound: executeBindings writes mSuggestion into it, and suggestionTextChanged copies
     * the user's edits back.
     */
    @NonNull
    private final android.widget.EditText etSuggestion;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener suggestionTextChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after the user edits etSuggestion. The new text is pushed into
        // viewModel.mSuggestion, whose change notification marks flag 0x2 and so rebinds the
        // EditText with the same text.
        @Override
        public void onChange() {
            // Inverse of viewModel.mSuggestion.get()
            //         is viewModel.mSuggestion.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSuggestion);
            // localize variables for thread safety
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose.ApproveNewViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mSuggestion
            androidx.databinding.ObservableField<java.lang.String> viewModelMSuggestion = null;
            // viewModel.mSuggestion != null
            boolean viewModelMSuggestionJavaLangObjectNull = false;



            // With no view model, or no suggestion field, the typed text is not stored anywhere.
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
    /**
     * Bit set of pending updates, decoded in the flag mapping at the end. It starts as all ones
     * and is replaced by 0x10 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    static {
        // 14 slots: indices 0 to 5 are tagged views, 6 is the included signature binding, and 7 to
        // 13 are the id-only views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1,
                new String[] {"v2_fragment_backlog_signature"},
                new int[] {6},
                new int[] {R.layout.v2_fragment_backlog_signature});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.gardevik.dormelor.R.id.toolbar, (int) 7);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.ll_feature_notice, (int) 8);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.rv_options, (int) 9);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.ll_feature, (int) 10);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.rv_features, (int) 11);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.tv_need, (int) 12);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.rv_common_opinions, (int) 13);
    }

    public V2FragmentBacklogOperationApproveNewBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy once and returns the views and the included
        // binding in slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogOperationApproveNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields: 0 for the signature binding, 1 for mSuggestion
        // and 2 for noticeStr, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (com.gardevik.dormelor.mvvm.widget.SuperExpandableListView) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (com.gardevik.widget.V2ToolBar) bindings[7]
                );
        // The tags are cleared once the views have been mapped, so the binding tags do not stay on
        // the views.
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.llNotice = (android.widget.LinearLayout) bindings[1];
        this.llNotice.setTag(null);
        this.tvNotice = (android.widget.TextView) bindings[2];
        this.tvNotice.setTag(null);
        this.etSuggestion = (android.widget.EditText) bindings[3];
        this.etSuggestion.setTag(null);
        // Registers the included signature binding as a child of this binding.
        setContainedBinding(this.signatureView);
        setRootTag(root);
        // Schedules the first full bind, so every expression runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind flag. It lies inside every mask tested in
                // executeBindings, so the next pass rereads every value and also installs the text
                // watcher, which only this flag triggers.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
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
        // Pending work in the included signature binding also counts as pending for this screen.
        if (signatureView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false because this layout does not
        // declare it.
        if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose.ApproveNewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose.ApproveNewViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Sets flag 0x8 alone. The next pass rereads the handlers, the visibility, the
            // suggestion and the notice from the new model. It leaves the text watcher in place,
            // since 0x8 & 0x10 is 0.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // noticeStr is LiveData, which the binding can only observe with a lifecycle owner; the
        // included signature binding is given the same owner.
        signatureView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot the object was registered under. A true result marks work
        // and leads to a rebind, while an unknown id returns false and changes nothing.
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
        // Only whole-object notifications (BR._all) mark flag 0x1; a notification for a single
        // property returns false and triggers nothing.
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMSuggestion(androidx.databinding.ObservableField<java.lang.String> ViewModelMSuggestion, int fieldId) {
        // Marks flag 0x2 for whole-object notifications, so the next pass rereads only the
        // suggestion and resets etSuggestion.
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNoticeStr(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNoticeStr, int fieldId) {
        // Marks flag 0x4, so the next pass rereads noticeStr and resets tvNotice.
        if (fieldId == com.gardevik.dormelor.BR._all) {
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
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        int viewModelTerminateRevertViewGone = 0;
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose.ApproveNewViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelMSuggestion = null;
        java.lang.String viewModelMSuggestionGet = null;
        java.lang.String viewModelNoticeStrGetValue = null;
        boolean viewModelTerminateRevert = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNoticeStr = null;
        android.view.View.OnClickListener viewModelCancelHandler = null;
        android.view.View.OnClickListener viewModelConfirmHandler = null;

        // 0x1e covers flags 0x2, 0x4, 0x8 and 0x10; a change to the signature binding alone (0x1)
        // skips every read here.
        if ((dirtyFlags & 0x1eL) != 0) {


            // 0x18 means a view model change or a full rebind. For example, dirtyFlags 0x8 passes
            // but 0x2 alone does not, so a suggestion edit does not reread the handlers.
            if ((dirtyFlags & 0x18L) != 0) {

                    // With a null view model, the handlers stay null, which clears both click
                    // listeners. isTerminateRevert stays false, so the signature view is shown.
                    if (viewModel != null) {
                        // read viewModel.isTerminateRevert()
                        viewModelTerminateRevert = viewModel.isTerminateRevert();
                        // read viewModel.mConfirmHandler
                        viewModelConfirmHandler = viewModel.mConfirmHandler;
                        // read viewModel.mCancelHandler
                        viewModelCancelHandler = viewModel.mCancelHandler;
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelTerminateRevert) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.isTerminateRevert() ? View.GONE : View.VISIBLE
                    viewModelTerminateRevertViewGone = ((viewModelTerminateRevert) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x1a adds the suggestion flag 0x2 to the view-model and full-rebind flags.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.mSuggestion
                        viewModelMSuggestion = viewModel.mSuggestion;
                    }
                // Points local field 1 at the current mSuggestion, so the field of a replaced view
                // model no longer triggers rebinds; passing null just unregisters.
                updateRegistration(1, viewModelMSuggestion);


                if (viewModelMSuggestion != null) {
                    // read viewModel.mSuggestion.get()
                    viewModelMSuggestionGet = viewModelMSuggestion.get();
                }
            }
            // 0x1c adds the notice flag 0x4 to the view-model and full-rebind flags.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.noticeStr
                        viewModelNoticeStr = viewModel.noticeStr;
                    }
                // Observes noticeStr as local field 2; its updates reach onFieldChange only while
                // a lifecycle owner is set.
                updateLiveDataRegistration(2, viewModelNoticeStr);


                if (viewModelNoticeStr != null) {
                    // read viewModel.noticeStr.getValue()
                    viewModelNoticeStrGetValue = viewModelNoticeStr.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            this.btnCancel.setOnClickListener(viewModelCancelHandler);
            this.btnConfirm.setOnClickListener(viewModelConfirmHandler);
            // When isTerminateRevert is true, the whole included signature layout is hidden with
            // GONE; when it is false, the layout is shown.
            this.signatureView.getRoot().setVisibility(viewModelTerminateRevertViewGone);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNotice, viewModelNoticeStrGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so the
            // round trip from suggestionTextChanged does not reset the EditText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSuggestion, viewModelMSuggestionGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // This runs only on a full rebind (flag 0x10), so the watcher feeding
            // suggestionTextChanged is attached once and not replaced on each view model change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSuggestion, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, suggestionTextChanged);
        }
        // Runs the included signature binding's pending work in the same pass, after this
        // binding's own views are updated.
        executeBindingsOn(signatureView);
    }
    /* flag mapping
        flag 0 (0x1L): signatureView
        flag 1 (0x2L): viewModel.mSuggestion
        flag 2 (0x4L): viewModel.noticeStr
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isTerminateRevert() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.isTerminateRevert() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
