/*
 * Binds an add-signature form layout to an AddSignViewModel. Its observable fields, its LiveData
 * entity and its click handlers are copied into the views, and edits made in three text fields and
 * a switch are written back to the model. Changes are tracked as bits in mDirtyFlags.
 * setViewModel, invalidateAll and the onChange methods set bits under a lock and request a rebind.
 * executeBindings later takes a snapshot of the bits, clears them and updates only the views whose
 * masks match. Observers for each model field are registered again inside executeBindings, so a
 * newly set model is watched only after a bind pass. An included signature binding is invalidated,
 * given the lifecycle owner and bound together with this one.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

/**
 * The views are found once, by mapBindings in the public constructor. Binding indices 0 to 16 are
 * tagged views, 17 is the included signature layout, and 18 and 19 are views with plain ids. The
 * super constructor receives the views it exposes as fields, and the private fields below keep the
 * rest.
 */
public class V2FragmentBacklogOperationAddSignBindingImpl extends V2FragmentBacklogOperationAddSignBinding {

    /**
     * Describes which container includes another layout, and which binding index the included
     * binding receives.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps plain view ids to binding indices, so that views without binding expressions can still
     * be exposed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twenty slots hold binding indices 0 through 19. The same count is passed to mapBindings
        // in the public constructor, so the two numbers must change together.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        // The container at binding index 1 includes the signature layout. mapBindings places its
        // binding in slot 17, which becomes signatureView in the super call.
        sIncludes.setIncludes(1, 
            new String[] {"v2_fragment_backlog_signature"},
            new int[] {17},
            new int[] {com.gardevik.dormelor.R.layout.v2_fragment_backlog_signature});
        // tv_select_contacts lands in slot 18 and tv_need in slot 19. Both are passed to the super
        // constructor, but no binding expression here touches them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_select_contacts, 18);
        sViewsWithIds.put(R.id.tv_need, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Holds the include of the signature layout. It has no bound attributes of its own.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Two-way bound to mCountersign: setChecked on the way in, and
     * mboundView10androidCheckedAttrChanged on the way out.
     */
    @NonNull
    private final android.widget.Switch mboundView10;
    /**
     * Clicks go to mSequentialHandler. It is visible only when mShowMoreSet and mCountersign are
     * both true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Shows mSequentialType as text.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Visible only when mShowMoreSet and mCountersign are true and mSequentialType differs from
     * the sequential string resource.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    /**
     * Clicks go to mAddTypeHandler, and its child mboundView4 shows mAddSignType.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Clicks go to mSelectPersonListener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Two-way bound to the message of the current AddSignParamEntity.
     */
    @NonNull
    private final android.widget.EditText mboundView6;
    /**
     * Clicks go to mSwitchShowMore, which is the handler expected to flip mShowMoreSet.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * Shows one of two arrow drawables, chosen by mShowMoreSet.
     */
    @NonNull
    private final android.widget.ImageView mboundView8;
    /**
     * Visible when mShowMoreSet is true and gone otherwise.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    public V2FragmentBacklogOperationAddSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and returns an array of 20 objects indexed by
        // binding index. The private constructor then casts each slot to its widget type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogOperationAddSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local field ids, 0 to 6, used by onFieldChange and by the
        // registration calls in executeBindings. A new observed field needs a new id and a higher
        // count.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[2]
            , (com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            );
        // The layout tags were only needed to locate views, so they are cleared here. setRootTag
        // then ties the root view to this binding.
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.etPassRate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.Switch) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.nodeEdt.setTag(null);
        // Links the included binding to this one, so rebind requests raised by the signature
        // binding are routed through this binding.
        setContainedBinding(this.signatureView);
        setRootTag(root);
        // Schedules the first bind. Bit 0x100 is in every top-level mask of executeBindings, so
        // that pass reads every field and sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR. Bit 0x100 alone already matches every view mask, so
                // any other pending bits add nothing. It also replaces the all-ones starting value
                // of mDirtyFlags.
                mDirtyFlags = 0x100L;
        }
        // The included binding is invalidated as well, so a full refresh also rebinds the
        // signature views.
        signatureView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, including 0x1 for a signature change, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // ends by running it.
        if (signatureView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // A non-null value of another type passed under BR.viewModel fails at the cast in
        // setViewModel with a ClassCastException. Null is accepted and clears the model.
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false and leaves this binding
        // untouched.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel ViewModel) {
        // Only the reference and bit 0x80 change here. The old model's fields stay registered
        // until executeBindings registers slots 1 to 6 against the new model's fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // This binding is itself observable, so listeners on it hear that viewModel changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the included binding can observe its own LiveData. The
        // LiveData registration of mAddSignParam in slot 5 also observes through this owner.
        super.setLifecycleOwner(lifecycleOwner);
        signatureView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number matches the first argument of an updateRegistration or
        // updateLiveDataRegistration call. Returning true tells the base class that the change
        // needs a rebind, which it then requests.
        switch (localFieldId) {
            case 0 :
                return onChangeSignatureView((com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding) object, fieldId);
            case 1 :
                return onChangeViewModelMSequentialType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMCountersign((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelMAddSignType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMShowMoreSet((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelMAddSignParam((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity>) object, fieldId);
            case 6 :
                return onChangeViewModelMPassRate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Unknown ids return false, so no rebind follows.
        return false;
    }
    private boolean onChangeSignatureView(com.gardevik.dormelor.databinding.V2FragmentBacklogSignatureBinding SignatureView, int fieldId) {
        // Only whole-object notifications (BR._all) are acted on, and a single property id returns
        // false. Bit 0x1 is in none of the view masks of executeBindings, so a signature change
        // only leads to the final executeBindingsOn call.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMSequentialType(androidx.databinding.ObservableField<java.lang.String> ViewModelMSequentialType, int fieldId) {
        // ObservableField.set notifies with BR._all, so every set on mSequentialType reaches here.
        // Bit 0x2 drives the mboundView12 text and the mboundView13 visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMCountersign(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMCountersign, int fieldId) {
        // Bit 0x4 drives the switch state and the visibility of both mboundView11 and
        // mboundView13.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMAddSignType(androidx.databinding.ObservableField<java.lang.String> ViewModelMAddSignType, int fieldId) {
        // Bit 0x8 drives only the mboundView4 text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMShowMoreSet(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMShowMoreSet, int fieldId) {
        // Bit 0x10 drives the arrow icon, mboundView9, and the visibility of mboundView11 and
        // mboundView13.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMAddSignParam(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity> ViewModelMAddSignParam, int fieldId) {
        // The LiveData observer reports with BR._all, so each new value set on mAddSignParam sets
        // bit 0x20 and refreshes name and message. Fields of the current entity changed in place
        // do not pass through here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMPassRate(androidx.databinding.ObservableField<java.lang.String> ViewModelMPassRate, int fieldId) {
        // Bit 0x40 drives only the etPassRate text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the same lock that the setters use. A change that
        // arrives during this pass therefore sets fresh bits and triggers a later pass, and is not
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so a setViewModel call during the pass cannot mix
        // two models.
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel viewModel = mViewModel;
        // These defaults stand for a null model or a null field: null text, false flags and null
        // listeners.
        java.lang.String viewModelMSequentialTypeGet = null;
        java.lang.String viewModelMPassRateGet = null;
        android.view.View.OnClickListener viewModelMConfirmHandler = null;
        android.view.View.OnClickListener viewModelMCancelHandler = null;
        java.lang.Boolean viewModelMCountersignGet = null;
        java.lang.String viewModelMAddSignTypeGet = null;
        int viewModelMShowMoreSetViewVISIBLEViewGONE = 0;
        java.lang.String viewModelMAddSignParamGetName = null;
        boolean viewModelMCountersignGetBoolean = false;
        android.view.View.OnClickListener viewModelMAddTypeHandler = null;
        java.lang.String viewModelMAddSignParamGetMessage = null;
        android.graphics.drawable.Drawable viewModelBooleanShowSmallIconViewModelIconShowViewModel = null;
        android.view.View.OnClickListener viewModelMSequentialHandler = null;
        java.lang.Boolean viewModelMShowMoreSetGet = null;
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity viewModelMAddSignParamGet = null;
        boolean viewModelBooleanISequentialRecyclerViewVISIBLEViewGONE = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelMPassRate = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMSequentialType = null;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity> viewModelMAddSignParam = null;
        boolean viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean = false;
        android.view.View.OnClickListener viewModelMSelectPersonListener = null;
        boolean viewModelMShowMoreSetGetBoolean = false;
        int viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBooleanVISIBLEVISIBLEViewGONE = 0;
        int viewModelMShowMoreSetGetBooleanVISIBLEVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelMSwitchShowMore = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelMCountersign = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMAddSignType = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelMShowMoreSet = null;

        // 0x1fe covers bits 0x2 to 0x100, which are every model field, a new model and a full
        // refresh. A change only in the signature binding (0x1) skips all reads.
        if ((dirtyFlags & 0x1feL) != 0) {


            // 0x182 is a refresh, a new model or an mSequentialType change. The registration runs
            // even when the field is null, which drops the observer on slot 1.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSequentialType
                        viewModelMSequentialType = viewModel.mSequentialType;
                    }
                    updateRegistration(1, viewModelMSequentialType);


                    if (viewModelMSequentialType != null) {
                        // read viewModel.mSequentialType.get()
                        viewModelMSequentialTypeGet = viewModelMSequentialType.get();
                    }
            }
            // The click handlers are plain fields, not observables. They are read again only when
            // the model is replaced or everything is invalidated (0x180), so reassigning them
            // later on the same model does not reach the views.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSwitchShowMore
                        viewModelMSwitchShowMore = viewModel.mSwitchShowMore;
                        // read viewModel.mSelectPersonListener
                        viewModelMSelectPersonListener = viewModel.mSelectPersonListener;
                        // read viewModel.mSequentialHandler
                        viewModelMSequentialHandler = viewModel.mSequentialHandler;
                        // read viewModel.mConfirmHandler
                        viewModelMConfirmHandler = viewModel.mConfirmHandler;
                        // read viewModel.mAddTypeHandler
                        viewModelMAddTypeHandler = viewModel.mAddTypeHandler;
                        // read viewModel.mCancelHandler
                        viewModelMCancelHandler = viewModel.mCancelHandler;
                    }
            }
            // 0x184 is a refresh, a new model or an mCountersign change, and it feeds only the
            // switch.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mCountersign
                        viewModelMCountersign = viewModel.mCountersign;
                    }
                    updateRegistration(2, viewModelMCountersign);


                    if (viewModelMCountersign != null) {
                        // read viewModel.mCountersign.get()
                        viewModelMCountersignGet = viewModelMCountersign.get();
                    }


                    // read viewModel.mCountersign.get() != null ? viewModel.mCountersign.get() : false
                    viewModelMCountersignGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMCountersignGet);
            }
            // 0x188 is a refresh, a new model or an mAddSignType change.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mAddSignType
                        viewModelMAddSignType = viewModel.mAddSignType;
                    }
                    updateRegistration(3, viewModelMAddSignType);


                    if (viewModelMAddSignType != null) {
                        // read viewModel.mAddSignType.get()
                        viewModelMAddSignTypeGet = viewModelMAddSignType.get();
                    }
            }
            // 0x196 also holds the mSequentialType and mCountersign bits, because mboundView13
            // depends on all three values. A change to any of them reads mShowMoreSet again.
            if ((dirtyFlags & 0x196L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mShowMoreSet
                        viewModelMShowMoreSet = viewModel.mShowMoreSet;
                    }
                    updateRegistration(4, viewModelMShowMoreSet);


                    if (viewModelMShowMoreSet != null) {
                        // read viewModel.mShowMoreSet.get()
                        viewModelMShowMoreSetGet = viewModelMShowMoreSet.get();
                    }


                    // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false
                    viewModelMShowMoreSetGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMShowMoreSetGet);
                // Bits from 0x200 upward never come from mDirtyFlags. They are set only on the
                // local copy, to record which branch of each condition applies in this pass.
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelMShowMoreSetGetBoolean) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                // When mShowMoreSet is true, bit 0x4000 asks for mCountersign to be read below.
                // When it is false, the combined flag stays false and mCountersign is not read a
                // second time.
                if((dirtyFlags & 0x196L) != 0) {
                    if(viewModelMShowMoreSetGetBoolean) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // Example: mShowMoreSet is null. safeUnbox gives false, so mboundView9 is GONE and
                // mboundView8 gets v2_svg_arrow_right. Both drawables are loaded with
                // mboundView8's context.
                if((dirtyFlags & 0x190L) != 0) {

                    // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false ? View.VISIBLE : View.GONE
                    viewModelMShowMoreSetViewVISIBLEViewGONE = ((viewModelMShowMoreSetGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false ? @drawable/v2_svg_arrow_down_small : @drawable/v2_svg_arrow_right
                    viewModelBooleanShowSmallIconViewModelIconShowViewModel = ((viewModelMShowMoreSetGetBoolean) ? (AppCompatResources.getDrawable(mboundView8.getContext(), R.drawable.v2_svg_arrow_down_small)) : (AppCompatResources.getDrawable(mboundView8.getContext(), R.drawable.v2_svg_arrow_right)));
                }
            }
            // 0x1a0 is a refresh, a new model or a new value in mAddSignParam. A null entity
            // leaves both name and message null, and null is what the two text setters receive.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mAddSignParam
                        viewModelMAddSignParam = viewModel.mAddSignParam;
                    }
                    // The LiveData is observed through the lifecycle owner given to
                    // setLifecycleOwner.
                    updateLiveDataRegistration(5, viewModelMAddSignParam);


                    if (viewModelMAddSignParam != null) {
                        // read viewModel.mAddSignParam.getValue()
                        viewModelMAddSignParamGet = viewModelMAddSignParam.getValue();
                    }


                    if (viewModelMAddSignParamGet != null) {
                        // read viewModel.mAddSignParam.getValue().name
                        viewModelMAddSignParamGetName = viewModelMAddSignParamGet.name;
                        // read viewModel.mAddSignParam.getValue().message
                        viewModelMAddSignParamGetMessage = viewModelMAddSignParamGet.message;
                    }
            }
            // 0x1c0 is a refresh, a new model or an mPassRate change.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mPassRate
                        viewModelMPassRate = viewModel.mPassRate;
                    }
                    updateRegistration(6, viewModelMPassRate);


                    if (viewModelMPassRate != null) {
                        // read viewModel.mPassRate.get()
                        viewModelMPassRateGet = viewModelMPassRate.get();
                    }
            }
        }
        // This runs only when mShowMoreSet was true in this pass. It reads and registers slot 2
        // again because it can run when the 0x184 branch did not, for example on a lone
        // mShowMoreSet change.
        if ((dirtyFlags & 0x4000L) != 0) {


                if (viewModel != null) {
                    // read viewModel.mCountersign
                    viewModelMCountersign = viewModel.mCountersign;
                }
                updateRegistration(2, viewModelMCountersign);


                if (viewModelMCountersign != null) {
                    // read viewModel.mCountersign.get()
                    viewModelMCountersignGet = viewModelMCountersign.get();
                }


                // read viewModel.mCountersign.get() != null ? viewModel.mCountersign.get() : false
                viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMCountersignGet);
        }
        // The combined flag is mShowMoreSet && mCountersign. Example: mShowMoreSet is true and
        // mCountersign is null, so 0x4000 is set, safeUnbox gives false and the combined flag is
        // false.
        if ((dirtyFlags & 0x196L) != 0) {

            // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false ? viewModel.mCountersign.get() : false
            viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean = ((viewModelMShowMoreSetGetBoolean) ? (viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean) : (false));
            // A true combined flag sets 0x10000, which makes the sequential type be read below.
            if((dirtyFlags & 0x196L) != 0) {
                if(viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x194L) != 0) {
                if(viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // This runs only when mShowMoreSet and mCountersign are both true. The type is compared
        // with the string resource from mboundView13's resources. The result is true when they
        // differ, and also when the type is null, since equals(null) is false.
        if ((dirtyFlags & 0x10000L) != 0) {


                if (viewModel != null) {
                    // read viewModel.mSequentialType
                    viewModelMSequentialType = viewModel.mSequentialType;
                }
                updateRegistration(1, viewModelMSequentialType);


                if (viewModelMSequentialType != null) {
                    // read viewModel.mSequentialType.get()
                    viewModelMSequentialTypeGet = viewModelMSequentialType.get();
                }


                // read !mboundView13.getResources().getString(R.string.v2_backlog_operation_add_sign_sequential).equals(viewModel.mSequentialType.get())
                viewModelBooleanISequentialRecyclerViewVISIBLEViewGONE = !mboundView13.getResources().getString(R.string.v2_backlog_operation_add_sign_sequential).equals(viewModelMSequentialTypeGet);
        }
        // Example: show-more true, countersign true and a type other than the resource string
        // gives mboundView11 VISIBLE and mboundView13 VISIBLE. A matching type keeps mboundView11
        // VISIBLE and makes mboundView13 GONE. Show-more false makes both GONE.
        if ((dirtyFlags & 0x196L) != 0) {

            // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false ? viewModel.mCountersign.get() : false ? View.VISIBLE : View.GONE
            viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBooleanVISIBLEVISIBLEViewGONE = ((viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false ? viewModel.mCountersign.get() : false ? !sequential : false
            viewModelBooleanISequentialRecyclerViewVISIBLEViewGONE = ((viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBoolean) ? (viewModelBooleanISequentialRecyclerViewVISIBLEViewGONE) : (false));
            if((dirtyFlags & 0x196L) != 0) {
                if(viewModelBooleanISequentialRecyclerViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // read viewModel.mShowMoreSet.get() != null ? viewModel.mShowMoreSet.get() : false ? viewModel.mCountersign.get() : false ? !sequential : false ? View.VISIBLE : View.GONE
            viewModelMShowMoreSetGetBooleanVISIBLEVISIBLEViewGONE = (viewModelBooleanISequentialRecyclerViewVISIBLEViewGONE) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x180L) != 0) {

            // Listeners are set again on every new model. A null model passes null, which removes
            // the previous handlers.
            this.btnCancel.setOnClickListener(viewModelMCancelHandler);
            this.btnConfirm.setOnClickListener(viewModelMConfirmHandler);
            this.mboundView11.setOnClickListener(viewModelMSequentialHandler);
            this.mboundView3.setOnClickListener(viewModelMAddTypeHandler);
            this.mboundView5.setOnClickListener(viewModelMSelectPersonListener);
            this.mboundView7.setOnClickListener(viewModelMSwitchShowMore);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // TextViewBindingAdapter.setText leaves the field alone when its text already matches.
            // A write-back from etPassRateandroidTextAttrChanged therefore does not feed another
            // change into the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassRate, viewModelMPassRateGet);
        }
        // These are attached only on the first pass or after invalidateAll. The watchers and the
        // switch listener are the write-back half of the two-way bindings, and they call the
        // InverseBindingListener fields declared below.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassRate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
                , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
                , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                , etPassRateandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView10, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView10androidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
                , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
                , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                , mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nodeEdt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
                , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
                , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                , nodeEdtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // CompoundButtonBindingAdapter.setChecked changes the switch only when its state
            // differs, which stops a loop with mboundView10androidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView10, viewModelMCountersignGetBoolean);
        }
        if ((dirtyFlags & 0x194L) != 0) {

            // The 0x194 mask leaves out the mSequentialType bit, because mboundView11 depends only
            // on show-more and countersign.
            this.mboundView11.setVisibility(viewModelMCountersignGetBooleanViewModelMShowMoreSetGetBooleanVISIBLEVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, viewModelMSequentialTypeGet);
        }
        if ((dirtyFlags & 0x196L) != 0) {

            // This uses the full 0x196 mask, because the result depends on show-more, countersign
            // and the sequential type.
            this.mboundView13.setVisibility(viewModelMShowMoreSetGetBooleanVISIBLEVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelMAddSignTypeGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The entity's name goes to nodeEdt and its message to mboundView6. The listeners
            // below write both back into the same entity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelMAddSignParamGetMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nodeEdt, viewModelMAddSignParamGetName);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // The icon and the mboundView9 visibility both follow mShowMoreSet alone.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView8, viewModelBooleanShowSmallIconViewModelIconShowViewModel);
            this.mboundView9.setVisibility(viewModelMShowMoreSetViewVISIBLEViewGONE);
        }
        // The included binding's pending work runs last. This happens on every pass, including one
        // caused only by bit 0x1.
        executeBindingsOn(signatureView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;


    /**
     * Two-way write-back for etPassRate: the current text is read and set into mPassRate. That set
     * notifies slot 6, and the rebind it causes finds equal text. A null model or a null field
     * drops the edit.
     */
    private androidx.databinding.InverseBindingListener etPassRateandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mPassRate.get()
            //         is viewModel.mPassRate.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassRate);
            // localize variables for thread safety
            // viewModel.mPassRate != null
            boolean viewModelMPassRateJavaLangObjectNull = false;
            // viewModel.mPassRate
            androidx.databinding.ObservableField<java.lang.String> viewModelMPassRate = null;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel viewModel = mViewModel;



            viewModelMPassRateJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMPassRateJavaLangObjectNull) {




                viewModelMPassRate = viewModel.mPassRate;

                viewModelMPassRateJavaLangObjectNull = (viewModelMPassRate) != (null);
                if (viewModelMPassRateJavaLangObjectNull) {




                    viewModelMPassRate.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Two-way write-back for mboundView10. The checked state goes into mCountersign, and that set
     * marks bit 0x4 and re-evaluates the visibility of mboundView11 and mboundView13.
     */
    private androidx.databinding.InverseBindingListener mboundView10androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mCountersign.get()
            //         is viewModel.mCountersign.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView10.isChecked();
            // localize variables for thread safety
            // viewModel.mCountersign != null
            boolean viewModelMCountersignJavaLangObjectNull = false;
            // viewModel.mCountersign
            androidx.databinding.ObservableField<java.lang.Boolean> viewModelMCountersign = null;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel viewModel = mViewModel;



            viewModelMCountersignJavaLangObjectNull = (viewModel) != (null);
            if (viewModelMCountersignJavaLangObjectNull) {




                viewModelMCountersign = viewModel.mCountersign;

                viewModelMCountersignJavaLangObjectNull = (viewModelMCountersign) != (null);
                if (viewModelMCountersignJavaLangObjectNull) {




                    // The primitive is boxed on set, so mCountersign never receives null from the
                    // switch.
                    viewModelMCountersign.set(((boolean) callbackArg_0));
                }
            }
        }
    };
    /**
     * Writes mboundView6's text into the message field of the entity currently held by
     * mAddSignParam, in place and without setValue. No LiveData observer is notified and no rebind
     * follows. A null model, LiveData or entity drops the edit.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mAddSignParam.getValue().message
            //         is viewModel.mAddSignParam.getValue().message = (java.lang.String) callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mAddSignParam != null
            boolean viewModelMAddSignParamJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel viewModel = mViewModel;
            // viewModel.mAddSignParam.getValue()
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity viewModelMAddSignParamGet = null;
            // viewModel.mAddSignParam
            androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity> viewModelMAddSignParam = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelMAddSignParam = viewModel.mAddSignParam;

                viewModelMAddSignParamJavaLangObjectNull = (viewModelMAddSignParam) != (null);
                if (viewModelMAddSignParamJavaLangObjectNull) {




                    viewModelMAddSignParamGet = viewModelMAddSignParam.getValue();

                    viewModelMAddSignParamJavaLangObjectNull = (viewModelMAddSignParamGet) != (null);
                    if (viewModelMAddSignParamJavaLangObjectNull) {




                        viewModelMAddSignParamGet.message = ((java.lang.String) callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Writes nodeEdt's text into the name field of the current entity. As with the message
     * listener, the write happens in place, notifies nobody, and is dropped when any link is null.
     */
    private androidx.databinding.InverseBindingListener nodeEdtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mAddSignParam.getValue().name
            //         is viewModel.mAddSignParam.getValue().name = (java.lang.String) callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nodeEdt);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mAddSignParam != null
            boolean viewModelMAddSignParamJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignViewModel viewModel = mViewModel;
            // viewModel.mAddSignParam.getValue()
            com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity viewModelMAddSignParamGet = null;
            // viewModel.mAddSignParam
            androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignParamEntity> viewModelMAddSignParam = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelMAddSignParam = viewModel.mAddSignParam;

                viewModelMAddSignParamJavaLangObjectNull = (viewModelMAddSignParam) != (null);
                if (viewModelMAddSignParamJavaLangObjectNull) {




                    viewModelMAddSignParamGet = viewModelMAddSignParam.getValue();

                    viewModelMAddSignParamJavaLangObjectNull = (viewModelMAddSignParamGet) != (null);
                    if (viewModelMAddSignParamJavaLangObjectNull) {




                        viewModelMAddSignParamGet.name = ((java.lang.String) callbackArg_0);
                    }
                }
            }
        }
    };
}
