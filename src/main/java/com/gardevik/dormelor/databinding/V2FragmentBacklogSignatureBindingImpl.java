/*
 * Binds the signature row layout to a FlowOperateViewModel. The model's signaturePath LiveData
 * decides the image shown in imgSignature, and a tap on rlSignature calls the model's
 * jumpToSignature. Four view slots come from mapBindings: three are found by binding tag and
 * img_arrow by its id. A new model or a new LiveData value sets a bit in mDirtyFlags, and
 * executeBindings then re-observes signaturePath and reloads the image. The click listener is
 * attached only on the first pass and looks up the current model at click time.
 */
package com.gardevik.dormelor.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class V2FragmentBacklogSignatureBindingImpl extends V2FragmentBacklogSignatureBinding implements com.gardevik.dormelor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No included layouts here. Only img_arrow is looked up by id, into slot 3.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.gardevik.dormelor.R.id.img_arrow, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Four slots: 0 is the root LinearLayout, 1 rlSignature, 2 imgSignature and 3 img_arrow.
     */
    public V2FragmentBacklogSignatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogSignatureBindingImpl(@NonNull android.view.View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull java.lang.Object[] bindings) {
        // One local field, id 0, the signaturePath LiveData.
        super(bindingComponent, view, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.imgSignature.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlSignature.setTag(null);
        setRootTag(view);
        // listeners
        mCallback1 = new com.gardevik.dormelor.generated.callback.OnClickListener(this, 1);
        // The callback built just above carries source id 1, so the first pass started here has a
        // listener to attach.
        invalidateAll();
    }

    /**
     * Resets to the first-pass bit 0x4, which the 0x7 mask includes, so the next pass sets both
     * the image and the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Ids other than BR.flowViewModel return false.
        if (com.gardevik.dormelor.BR.flowViewModel == variableId) {
            setFlowViewModel((com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A new model sets 0x2, so the next pass re-reads signaturePath from it. The click listener is
     * not reattached, since mCallback1 reads mFlowViewModel when tapped.
     */
    public void setFlowViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel FlowViewModel) {
        this.mFlowViewModel = FlowViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.flowViewModel);
        super.requestRebind();
    }

    /**
     * Only local id 0, the signaturePath LiveData, is observed. A change under BR._all sets bit
     * 0x1.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlowViewModelSignaturePath((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlowViewModelSignaturePath(androidx.lifecycle.MutableLiveData<java.lang.String> FlowViewModelSignaturePath, int fieldId) {
        switch (fieldId) {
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
     * 0x7 spans all three bits, so each change reloads the image: a new path (0x1), a new model
     * (0x2) or the first pass (0x4). With a null model or LiveData the path stays null, and
     * setImageUri is still called with it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel flowViewModel = mFlowViewModel;
        // read flowViewModel.signaturePath.getValue()
        java.lang.String flowViewModelSignaturePathValue = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // read flowViewModel.signaturePath
                androidx.lifecycle.MutableLiveData<java.lang.String> flowViewModelSignaturePath = null;

                if (flowViewModel != null) {
                    flowViewModelSignaturePath = flowViewModel.signaturePath;
                }
                // Observes the current LiveData as local field 0, replacing any earlier one.
                // LiveData is watched only while a lifecycle owner is set, which the turn binding
                // forwards.
                updateLiveDataRegistration(0, flowViewModelSignaturePath);

                if (flowViewModelSignaturePath != null) {
                    flowViewModelSignaturePathValue = flowViewModelSignaturePath.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The path string is the only argument that varies; the others are the same on every
            // call.
            com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter.setImageUri(this.imgSignature, flowViewModelSignaturePathValue, (java.lang.String) null, (android.graphics.drawable.Drawable) null, 0f, 0f, 0, true);
        }
        // Set on the first pass only, and the same callback object serves every later model.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rlSignature.setOnClickListener(mCallback1);
        }
    }
    /**
     * Copies mFlowViewModel into a local once, so the null check and the call see the same model,
     * and does nothing when no model is set. sourceId is not checked because this binding creates
     * a single callback.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // flowViewModel != null
        boolean flowViewModelJavaLangObjectNull = false;
        // flowViewModel
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel flowViewModel = mFlowViewModel;

        flowViewModelJavaLangObjectNull = (flowViewModel) != (null);
        if (flowViewModelJavaLangObjectNull) {

            flowViewModel.jumpToSignature();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flowViewModel.signaturePath
        flag 1 (0x2L): flowViewModel
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
