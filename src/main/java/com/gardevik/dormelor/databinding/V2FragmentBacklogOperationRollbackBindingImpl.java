/*
 * Binds a rollback form layout to a RollbackViewModel. It maps fifteen view slots out of the
 * inflated root, including a nested signature binding, and copies the view model's click handlers,
 * batch flag, rollback type list, type label, node and suggestion into the views. Changes are
 * tracked as bits in mDirtyFlags: setters, observable fields and the nested binding set bits,
 * requestRebind schedules a pass, and executeBindings snapshots the bits and updates only the
 * views whose masks they hit. Text typed into the suggestion box flows back into
 * viewModel.mSuggestion through an inverse listener, which in turn sets the suggestion bit.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

/**
 * Passes six views to the superclass constructor and keeps nine more in private mboundView fields,
 * each taken from its own slot of the mapped array.
 */
public class V2FragmentBacklogOperationRollbackBindingImpl extends V2FragmentBacklogOperationRollbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Tells mapBindings that the layout in slot 1 contains one include of
        // v2_fragment_backlog_signature, whose binding is placed in slot 12 of the fifteen-slot
        // array.
        sIncludes.setIncludes(1, 
            new String[] {"v2_fragment_backlog_signature"},
            new int[] {12},
            new int[] {R.layout.v2_fragment_backlog_signature});
        // These views are found by resource id rather than by binding tag: topLine goes to slot
        // 11, tv_need to 13 and rv_common_opinions to 14, the same slots the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLine, 11);
        sViewsWithIds.put(R.id.tv_need, 13);
        sViewsWithIds.put(R.id.rv_common_opinions, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1 is the layout that holds the included signature view.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Rollback type row: it gets the select-type click handler, is hidden in batch mode and is
     * enabled only when more than one type is offered.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Indicator image in the type row; with one type or fewer it is INVISIBLE rather than GONE, so
     * it still takes up its space.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    /**
     * Node row, made clickable through viewModel.mSelectNodeHandler.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Two-way suggestion field: executeBindings writes mSuggestion into it, and
     * mboundView8androidTextAttrChanged writes the user's edits back.
     */
    @NonNull
    private final android.widget.EditText mboundView8;

    /**
     * mapBindings walks root and returns a 15-element array of views and nested bindings, which
     * the private constructor then casts slot by slot.
     */
    public V2FragmentBacklogOperationRollbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogOperationRollbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) bindings[12]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[13]
            );
        // Each setTag(null) clears the tag by which mapBindings located that view.
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.EditText) bindings[8];
        this.mboundView8.setTag(null);
        // Marks signatureView as contained by this binding, so its rebind requests go through this
        // one.
        setContainedBinding(this.signatureView);
        // Stores this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // Sets the full-rebind bit 0x40, so the first executeBindings pass fills every view.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x40 instead of ORing, because 0x40 falls inside every section mask
     * in executeBindings and already forces a full pass. The nested signature binding is
     * invalidated too, and then a pass is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        signatureView.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any of this binding's dirty bits is set or the nested signature
     * binding still has changes of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (signatureView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, and it goes to the view model. Any other id returns
        // false so the caller knows it was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 falls inside masks 0x60, 0x62, 0x64, 0x68 and 0x70, so a new view model
            // refreshes every view-model section. It does not re-attach the text watcher, which
            // needs 0x40.
            mDirtyFlags |= 0x20L;
        }
        // This uses the same id that setVariable routes to the view model.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Gives the nested signature binding the same lifecycle owner, so both bindings observe on one
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        signatureView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change from local slot localFieldId: slots 1 to 4 are the ids passed to
     * updateRegistration in executeBindings, and slot 0 is the signature binding. A true result
     * means a bit was set and a rebind is needed; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSignatureView((com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) object, fieldId);
            case 1 :
                return onChangeViewModelMRollbackTypeList((androidx.databinding.ObservableList<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMSuggestion((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMRollbackNode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMRollbackType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignatureView(com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding SignatureView, int fieldId) {
        // BR._all means the whole object changed, so only that marks the binding dirty. Any
        // other property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is read through mask 0x62, which refreshes the type row's enabled state and the
     * indicator's visibility.
     */
    private boolean onChangeViewModelMRollbackTypeList(androidx.databinding.ObservableList<java.lang.String> ViewModelMRollbackTypeList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds mask 0x64, which rewrites the suggestion text in mboundView8.
     */
    private boolean onChangeViewModelMSuggestion(androidx.databinding.ObservableField<java.lang.String> ViewModelMSuggestion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds mask 0x68, which rewrites the node text in mboundView7.
     */
    private boolean onChangeViewModelMRollbackNode(androidx.databinding.ObservableField<java.lang.String> ViewModelMRollbackNode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds mask 0x70, which recomputes the type label shown in mboundView4.
     */
    private boolean onChangeViewModelMRollbackType(androidx.databinding.ObservableField<java.lang.String> ViewModelMRollbackType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads only the view-model values whose masks the pending bits hit, then writes them to the
     * views in a second round of mask checks. With viewModel null every read is skipped. Listeners
     * and texts are then set to null, the type row is visible but disabled, and the indicator is
     * invisible.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMSuggestionGet = null;
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel viewModel = mViewModel;
        int viewModelMRollbackTypeListSize = 0;
        int viewModelMRollbackTypeListSizeGt1ViewVISIBLEViewINVISIBLE = 0;
        int viewModelIsBatchViewGONEViewVISIBLE = 0;
        boolean viewModelIsBatch = false;
        android.view.View.OnClickListener viewModelMCancelHandler = null;
        android.view.View.OnClickListener viewModelMConfirmHandler = null;
        android.view.View.OnClickListener viewModelMSelectTypeHandler = null;
        android.view.View.OnClickListener viewModelMSelectNodeHandler = null;
        java.lang.String viewModelGetRollbackTypeLabelMRollbackType = null;
        boolean viewModelMRollbackTypeListSizeGt1 = false;
        java.lang.String viewModelMRollbackNodeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMSuggestion = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMRollbackNode = null;
        androidx.databinding.ObservableList<java.lang.String> viewModelMRollbackTypeList = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMRollbackType = null;
        java.lang.String viewModelMRollbackTypeGet = null;

        // Mask 0x7e covers bits 0x2 to 0x40. When only the signature binding changed (0x1), all
        // view-model reads are skipped and control goes straight on to executeBindingsOn at the
        // end.
        if ((dirtyFlags & 0x7eL) != 0) {


            // Handlers and isBatch are plain fields, not observables, so they are re-read only
            // when the view model is replaced (0x20) or everything is invalidated (0x40).
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mConfirmHandler
                        viewModelMConfirmHandler = viewModel.mConfirmHandler;
                        // read viewModel.mSelectNodeHandler
                        viewModelMSelectNodeHandler = viewModel.mSelectNodeHandler;
                        // read viewModel.mSelectTypeHandler
                        viewModelMSelectTypeHandler = viewModel.mSelectTypeHandler;
                        // read viewModel.mCancelHandler
                        viewModelMCancelHandler = viewModel.mCancelHandler;
                        // read viewModel.isBatch
                        viewModelIsBatch = viewModel.isBatch;
                    }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelIsBatch) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.isBatch ? View.GONE : View.VISIBLE
                    viewModelIsBatchViewGONEViewVISIBLE = ((viewModelIsBatch) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }


            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSuggestion
                        viewModelMSuggestion = viewModel.mSuggestion;
                    }
                    // Points local slot 2 at the current mSuggestion field, so later set calls on
                    // it arrive as onFieldChange case 2. Passing null, when there is no view model
                    // or field, drops the old registration.
                    updateRegistration(2, viewModelMSuggestion);


                    if (viewModelMSuggestion != null) {
                        // read viewModel.mSuggestion.get()
                        viewModelMSuggestionGet = viewModelMSuggestion.get();
                    }
            }


            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mRollbackNode
                        viewModelMRollbackNode = viewModel.mRollbackNode;
                    }
                    // Slot 3 tracks mRollbackNode the same way, arriving as case 3.
                    updateRegistration(3, viewModelMRollbackNode);


                    if (viewModelMRollbackNode != null) {
                        // read viewModel.mRollbackNode.get()
                        viewModelMRollbackNodeGet = viewModelMRollbackNode.get();
                    }
            }


            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mRollbackTypeList
                        viewModelMRollbackTypeList = viewModel.mRollbackTypeList;
                    }
                    // Slot 1 watches the list itself, so adding or removing types arrives as case
                    // 1.
                    updateRegistration(1, viewModelMRollbackTypeList);


                    // Example: a list of two types gives size 2 > 1, which enables the type row
                    // and shows the indicator. A list that has one item, is empty or is null gives
                    // false, which disables the row and makes the indicator INVISIBLE.
                    if (viewModelMRollbackTypeList != null) {
                        // read viewModel.mRollbackTypeList.size()
                        viewModelMRollbackTypeListSize = viewModelMRollbackTypeList.size();
                    }


                    // read viewModel.mRollbackTypeList.size() > 1
                    viewModelMRollbackTypeListSizeGt1 = (viewModelMRollbackTypeListSize) > (1);
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelMRollbackTypeListSizeGt1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.mRollbackTypeList.size() > 1 ? View.VISIBLE : View.INVISIBLE
                    viewModelMRollbackTypeListSizeGt1ViewVISIBLEViewINVISIBLE = ((viewModelMRollbackTypeListSizeGt1) ? (android.widget.ImageView.VISIBLE) : (android.widget.ImageView.INVISIBLE));
            }


            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mRollbackType
                        viewModelMRollbackType = viewModel.mRollbackType;
                    }
                    updateRegistration(4, viewModelMRollbackType);


                    if (viewModelMRollbackType != null) {
                        // read viewModel.mRollbackType.get()
                        viewModelMRollbackTypeGet = viewModelMRollbackType.get();
                    }


                    // The label comes from getRollbackTypeLabel applied to the current
                    // mRollbackType value, which is null when that field is null. With no view
                    // model, the label stays null.
                    if (viewModel != null) {
                        // read viewModel.getRollbackTypeLabel(viewModel.mRollbackType.get())
                        viewModelGetRollbackTypeLabelMRollbackType = viewModel.getRollbackTypeLabel(viewModelMRollbackTypeGet);
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {
            // api target 1

            this.btnCancel.setOnClickListener(viewModelMCancelHandler);
            // In batch mode the type row is set to GONE, so it takes no space; otherwise it is
            // VISIBLE.
            this.btnConfirm.setOnClickListener(viewModelMConfirmHandler);
            this.mboundView3.setOnClickListener(viewModelMSelectTypeHandler);
            this.mboundView3.setVisibility(viewModelIsBatchViewGONEViewVISIBLE);
            this.mboundView6.setOnClickListener(viewModelMSelectNodeHandler);
        }
        // The enabled state and the indicator come from the same size > 1 test, so a disabled row
        // never shows the indicator.
        if ((dirtyFlags & 0x62L) != 0) {
            // api target 1

            this.mboundView3.setEnabled(viewModelMRollbackTypeListSizeGt1);
            this.mboundView5.setVisibility(viewModelMRollbackTypeListSizeGt1ViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelGetRollbackTypeLabelMRollbackType);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelMRollbackNodeGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelMSuggestionGet);
        }
        // The text watcher depends on no view-model value, so it is attached only on a full
        // invalidation (0x40), not on every view-model change.
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
        }
        // The nested signature binding runs its own pass on every call, whichever bits were set
        // here.
        executeBindingsOn(signatureView);
    }
    /**
     * Inverse side of the two-way suggestion binding, called by the text watcher attached above
     * when the EditText's text changes.
     */
    private androidx.databinding.InverseBindingListener mboundView8androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mSuggestion.get()
            //         is viewModel.mSuggestion.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mSuggestion != null
            boolean viewModelMSuggestionJavaLangObjectNull = false;
            // viewModel.mSuggestion
            androidx.databinding.ObservableField<java.lang.String> viewModelMSuggestion = null;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackViewModel viewModel = mViewModel;
            // Typed text is dropped when there is no view model or no mSuggestion field. Otherwise
            // set stores it and, through slot 2, sets bit 0x4, so the next pass writes the same
            // text back to mboundView8.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signatureView
        flag 1 (0x2L): viewModel.mRollbackTypeList
        flag 2 (0x4L): viewModel.mSuggestion
        flag 3 (0x8L): viewModel.mRollbackNode
        flag 4 (0x10L): viewModel.mRollbackType
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.mRollbackTypeList.size() > 1 ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): viewModel.mRollbackTypeList.size() > 1 ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): viewModel.isBatch ? View.GONE : View.VISIBLE
        flag 10 (0x400L): viewModel.isBatch ? View.GONE : View.VISIBLE
    flag mapping end*/
    //end
}
