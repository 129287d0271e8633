/*
 * Binds the backlog turn screen's layout to a TurnViewModel. It maps twelve view slots from the
 * inflated tree and embeds the signature sub-binding in slot 10. It keeps the toolbar title, role
 * text, contacts hint, message box and three click targets in step with the model. Changes come
 * through setViewModel and the onChange callbacks, and each one sets a bit in mDirtyFlags.
 * executeBindings later takes and clears those bits and refreshes only the views whose inputs they
 * cover. Text typed into the message EditText flows back into viewModel.message through an inverse
 * listener.
 */
package com.gardevik.dormelor.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class V2FragmentBacklogOperationTurnBindingImpl extends V2FragmentBacklogOperationTurnBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Twelve slots, matching the count passed to mapBindings. The included layout is listed
        // under slot 2, its parent view, and its own binding lands in slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2, 
            new String[] {"v2_fragment_backlog_signature"},
            new int[] {10},
            new int[] {com.gardevik.dormelor.R.layout.v2_fragment_backlog_signature});
        // Views that have an id but no binding expression are found by id instead: tv_need fills
        // slot 11, which goes to the base class as the fourth view argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.gardevik.dormelor.R.id.tv_need, 11);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * As with mboundView0, these views have no field in the base class, and the digit in each name
     * is the view's slot in the bindings array.
     */
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.TextView mboundView5;
    /**
     * The message input, written from viewModel.message in executeBindings and read back by the
     * inverse listener below.
     */
    private final android.widget.EditText mboundView7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of mboundView7 once the first pass has hooked it up through
        // setTextWatcher. It reads the text first and drops it when either viewModel or
        // viewModel.message is null. Writing message fires onChangeViewModelMessage and a later
        // rebind. That pass's setText finds the text unchanged and leaves the view alone, so the
        // edit does not loop.
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.message
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // viewModel.message
            androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnViewModel viewModel = mViewModel;
            // viewModel.message != null
            boolean viewModelMessageJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMessage = viewModel.message;

                viewModelMessageJavaLangObjectNull = (viewModelMessage) != (null);
                if (viewModelMessageJavaLangObjectNull) {

                    viewModelMessage.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a twelve-element array, which the private constructor
     * unpacks by slot.
     */
    public V2FragmentBacklogOperationTurnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogOperationTurnBindingImpl(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull java.lang.Object[] bindings) {
        // 3 is the number of observed local fields: 0 is the signature binding, 1 the message and
        // 2 the handler, matching the cases in onFieldChange. The remaining arguments hand slots
        // 8, 9, 10, 11, 6 and 1 to the base class.
        super(bindingComponent, view, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (com.gardevik.widget.V2ToolBar) bindings[1]
            );
        // Clearing each tag removes the marker mapBindings used to find that view.
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.EditText) bindings[7];
        this.mboundView7.setTag(null);
        // Ties the included signature binding to this one, so executeBindingsOn can run its
        // pending work at the end of this binding's pass.
        setContainedBinding(this.signatureView);
        this.tvSelectContacts.setTag(null);
        this.v2tbToolbar.setTag(null);
        setRootTag(view);
        // Sets the first-pass bit, so the first executeBindings fills every view and attaches the
        // text watcher.
        invalidateAll();
    }

    /**
     * Overwrites the flags rather than ORing them. 0x10 sits in every mask that executeBindings
     * tests, so one pass rewrites each view. The signature binding is invalidated too, so both
     * refresh together.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        signatureView.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has unapplied bits or the included signature binding still has
     * pending work.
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
        // Any id other than BR.viewModel returns false and changes nothing.
        if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x8, so the next pass reads it. 0x8 is in the masks
     * 0x18, 0x1a and 0x1c, so a new model refreshes the listeners, the message text and the
     * handler-based texts, but not the text watcher. A null model is accepted and clears those
     * views on the next pass.
     */
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }
    /**
     * Forwards the owner to the included binding, whose signature path is LiveData and is observed
     * only while a lifecycle owner is set.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        signatureView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by the local field id given to updateRegistration. An unknown id reports no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSignatureView((com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelHandler((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignatureView(com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding SignatureView, int fieldId) {
        switch (fieldId) {
            // Only BR._all, a whole-object change, marks the binding dirty. Other property ids
            // are ignored.
            case com.gardevik.dormelor.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 falls only within the 0x1a mask (and 0x1e), so a new message rewrites just the
     * EditText.
     */
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        switch (fieldId) {
            case com.gardevik.dormelor.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 feeds the 0x1c mask: a handler change recomputes title, role and hint, but not the
     * message or the click listeners.
     */
    private boolean onChangeViewModelHandler(androidx.databinding.ObservableField<java.lang.String> ViewModelHandler, int fieldId) {
        switch (fieldId) {
            case com.gardevik.dormelor.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock, so a change arriving mid-pass sets fresh
     * bits for another pass instead of being lost. Example: if only the message changed,
     * dirtyFlags is 0x2. Then 0x2 & 0x1e and 0x2 & 0x1a are non-zero, but 0x18, 0x1c and 0x10 give
     * zero, so only the EditText text is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnViewModel viewModel = mViewModel;
        // read viewModel.message.get()
        java.lang.String viewModelMessageGet = null;
        // read viewModel::mConfirmHandler
        android.view.View.OnClickListener viewModelMConfirmHandler = null;
        // read viewModel::mSelectPersonListener
        android.view.View.OnClickListener viewModelMSelectPersonListener = null;
        // read viewModel::mCancelHandler
        android.view.View.OnClickListener viewModelMCancelHandler = null;
        // read viewModel.getTitle(viewModel.handler.get())
        java.lang.String viewModelGetTitleViewModelHandlerGet = null;
        // read viewModel.getHint(viewModel.handler.get())
        java.lang.String viewModelGetHintViewModelHandlerGet = null;
        // read viewModel.getRole(viewModel.handler.get())
        java.lang.String viewModelGetRoleViewModelHandlerGet = null;

        // 0x1e covers message, handler, view model and first pass. Bit 0x1 is left out because the
        // included binding is refreshed on its own at the end.
        if ((dirtyFlags & 0x1eL) != 0) {

                if ((dirtyFlags & 0x1aL) != 0) {

                        // read viewModel.message
                        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;

                        if (viewModel != null) {
                            viewModelMessage = viewModel.message;
                        }
                        // Points local field 1 at the current message field, so a replaced field
                        // stops reporting here. A null argument drops the registration.
                        updateRegistration(1, viewModelMessage);

                        if (viewModelMessage != null) {
                            viewModelMessageGet = viewModelMessage.get();
                        }
                }
                // Listeners are copied only for a new model or the first pass. With a null model
                // they stay null, which clears the three click handlers below.
                if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {

                        viewModelMConfirmHandler = viewModel.mConfirmHandler;
                        viewModelMSelectPersonListener = viewModel.mSelectPersonListener;
                        viewModelMCancelHandler = viewModel.mCancelHandler;
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        // read viewModel.handler
                        androidx.databinding.ObservableField<java.lang.String> viewModelHandler = null;
                        // read viewModel.handler.get()
                        java.lang.String viewModelHandlerGet = null;

                        if (viewModel != null) {
                            viewModelHandler = viewModel.handler;
                        }
                        // The same re-registration for the handler field under local id 2.
                        updateRegistration(2, viewModelHandler);

                        if (viewModelHandler != null) {
                            viewModelHandlerGet = viewModelHandler.get();
                        }

                        // All three texts are derived from the handler string, which may be null.
                        // They stay null when there is no view model.
                        if (viewModel != null) {
                            viewModelGetTitleViewModelHandlerGet = viewModel.getTitle(viewModelHandlerGet);
                            viewModelGetRoleViewModelHandlerGet = viewModel.getRole(viewModelHandlerGet);
                            viewModelGetHintViewModelHandlerGet = viewModel.getHint(viewModelHandlerGet);
                        }
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.btnCancel.setOnClickListener(viewModelMCancelHandler);
            this.btnConfirm.setOnClickListener(viewModelMConfirmHandler);
            this.mboundView4.setOnClickListener(viewModelMSelectPersonListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelGetRoleViewModelHandlerGet);
            this.tvSelectContacts.setHint(viewModelGetHintViewModelHandlerGet);
            this.v2tbToolbar.setTitle(viewModelGetTitleViewModelHandlerGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelMessageGet);
        }
        // Only the first pass installs the watcher, so the inverse listener is attached once and
        // kept across later passes.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
        }
        // Runs the included signature binding's pending work inside this same pass.
        executeBindingsOn(signatureView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signatureView
        flag 1 (0x2L): viewModel.message
        flag 2 (0x4L): viewModel.handler
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): initial binding
    flag mapping end*/
}
