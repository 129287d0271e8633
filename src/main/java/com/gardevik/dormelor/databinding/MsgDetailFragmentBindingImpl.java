/*
 * Binds a MessageDetailViewModel to the message detail screen. It shows the product name from the
 * model's product LiveData in clProduct, the message type name from its category LiveData in
 * clSort, and a fixed string resource in tvLeftMsg. Both LiveData objects are observed as local
 * fields 0 and 1, so a new value reaches onFieldChange, sets a dirty bit and requests a rebind.
 * The bits are 0x1 for the category value, 0x2 for the product value, 0x4 for a replaced model and
 * 0x8 for a full refresh. executeBindings clears them under the lock and updates only the views
 * whose bits are set.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class MsgDetailFragmentBindingImpl extends MsgDetailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 10 hold views that have ids but no expression; slots 0 to 3 are the root, the
        // two ConditionViews and tvLeftMsg, which are located through binding tags.
        sViewsWithIds.put(com.gardevik.dormelor.R.id.ll_condition, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.refreshHeader, 6);
        sViewsWithIds.put(R.id.statusView, 7);
        sViewsWithIds.put(com.gardevik.base.R.id.recycler, 8);
        sViewsWithIds.put(com.gardevik.dormelor.R.id.ll_float, 9);
        sViewsWithIds.put(R.id.img_icon, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MsgDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, matching indexes 0 to 10 used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MsgDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: index 0 is the category LiveData and index 1 the product LiveData, as
        // registered in executeBindings and dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView) bindings[1]
            , (com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.gardevik.dormelor.utils.MsgRefreshHeader) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (com.gardevik.statusview.GLCStatusView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.clProduct.setTag(null);
        this.clSort.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLeftMsg.setTag(null);
        setRootTag(root);
        // Starts with a full pass, so the first pass sets all three texts and registers both
        // LiveData observers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone reaches every branch of executeBindings, since it is part of both 0xd
                // and 0xe.
                mDirtyFlags = 0x8L;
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
        // Only viewModel is recognised; other ids return false, and a value of the wrong type
        // throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new model rereads both LiveData objects and
            // moves the observers onto them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases match the indexes given to updateLiveDataRegistration; a change from any other
        // index is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCategory((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean>) object, fieldId);
            case 1 :
                return onChangeViewModelProduct((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCategory(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean> ViewModelCategory, int fieldId) {
        // BR._all is the whole-value notice a LiveData change sends. Other ids return false and
        // schedule no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProduct(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean> ViewModelProduct, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // A product change sets 0x2 only, so the next pass updates clProduct and
                    // leaves clSort alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCategoryValueMessageTypeName = null;
        // variable name  : viewModelProduct
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean> viewModelProduct = null;
        // variable name  : viewModelProductValueProductName
        java.lang.String viewModelProductValueProductName = null;
        // variable name  : viewModelCategory
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean> viewModelCategory = null;
        // variable name  : viewModel
        com.gardevik.dormelor.mvvm.ui.msg.msgcenter.MessageDetailViewModel viewModel = mViewModel;
        // variable name  : viewModelProductValue
        com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean viewModelProductValue = null;
        // variable name  : resourcesGetStringMsgScrollToEnd
        java.lang.String resourcesGetStringMsgScrollToEnd = null;
        // variable name  : viewModelCategoryValue
        com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean viewModelCategoryValue = null;

        // 0xf covers every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8: the category changed, the model was replaced, or a full pass
            // was asked for. For example, flags of 0x2 from a product change give 0x2 & 0xd = 0,
            // so the category is not reread.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.category
                        viewModelCategory = viewModel.getCategory();
                    }
                    // Observes this LiveData in slot 0 and drops the observer on any previous
                    // object; with null (no model or no category) the slot is left unobserved.
                    // LiveData changes are delivered only while a lifecycle owner is set on the
                    // binding.
                    updateLiveDataRegistration(0, viewModelCategory);


                    if (viewModelCategory != null) {
                        // read viewModel.category.getValue()
                        viewModelCategoryValue = viewModelCategory.getValue();
                    }


                    // A null model, LiveData or value leaves the name null, and that null is still
                    // passed to clSort below.
                    if (viewModelCategoryValue != null) {
                        // read viewModel.category.getValue().getMessageTypeName()
                        viewModelCategoryValueMessageTypeName = viewModelCategoryValue.getMessageTypeName();
                    }
            }
            // 0xe is 0x2 | 0x4 | 0x8, the product counterpart of the category mask.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.product
                        viewModelProduct = viewModel.getProduct();
                    }
                    // Same registration rule as the category, using slot 1.
                    updateLiveDataRegistration(1, viewModelProduct);


                    if (viewModelProduct != null) {
                        // read viewModel.product.getValue()
                        viewModelProductValue = viewModelProduct.getValue();
                    }


                    if (viewModelProductValue != null) {
                        // read viewModel.product.getValue().getProductName()
                        viewModelProductValueProductName = viewModelProductValue.getProductName();
                    }
            }
        }
        // Each text is pushed only when its own path was recomputed, so an unchanged filter keeps
        // its current text.
        if ((dirtyFlags & 0xeL) != 0) {

            com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView.setText(this.clProduct, viewModelProductValueProductName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView.setText(this.clSort, viewModelCategoryValueMessageTypeName);
        }
        // The resource string never depends on the model, so it is loaded only on a full pass
        // (0x8).
        if ((dirtyFlags & 0x8L) != 0) {

            resourcesGetStringMsgScrollToEnd = this.tvLeftMsg.getResources().getString(R.string.msg_scroll_to_end);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Sets tvLeftMsg through the standard TextView binding adapter, using the string
            // loaded just above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeftMsg, resourcesGetStringMsgScrollToEnd);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
