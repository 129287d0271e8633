/*
 * Binds the message-details layout's views to a MsgDetailsTypeViewModel; the only value it pushes
 * onto a view is the visibility of llFloat. Setting the view model through setViewModel or
 * setVariable sets a dirty bit and asks for a rebind. executeBindings later takes and clears the
 * bits under the object's lock, reads msgType, and shows llFloat only for type 0. The other views
 * are just looked up and handed to the parent class as fields.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.details.MsgDetailsTypeViewModel;
import com.gardevik.statusview.GLCStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class V2FragmentMsgDetailsTypeBindingImpl extends V2FragmentMsgDetailsTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array that mapBindings fills. Each slot number here must
        // match the cast at the same index in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_msg_mark, 2);
        sViewsWithIds.put(R.id.statusView, 3);
        sViewsWithIds.put(R.id.rv_msg_list, 4);
        sViewsWithIds.put(R.id.img_icon, 5);
    }

    public V2FragmentMsgDetailsTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 6 slots, which covers indexes 0 to 5 used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private V2FragmentMsgDetailsTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[1]
            , (SmartRefreshLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[4]
            , (GLCStatusView) bindings[3]
            );
        // llFloat (slot 1) and the root (slot 0) are not in sViewsWithIds, so they are found by
        // their binding tags; the tags are cleared once the views are held.
        this.llFloat.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first pass must set llFloat's visibility even if no view model is ever set, so the
        // flags are primed here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because 0x2 alone satisfies the 0x3 mask that guards
                // every binding in executeBindings.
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
        // Any id other than BR.viewModel returns false, meaning the variable was
        // not taken.
        if (BR.viewModel == variableId) {
            setViewModel((MsgDetailsTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MsgDetailsTypeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The 0x1 bit is ORed in, so a pending full invalidation is kept rather than dropped.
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
            // Copying and clearing under the lock lets a setViewModel call that arrives during
            // this pass set a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelMsgType = 0;
        MsgDetailsTypeViewModel viewModel = mViewModel;
        int viewModelMsgTypeInt0ViewVISIBLEViewGONE = 0;

        // msgType is read as a plain int and no observer is registered for it. A later change to
        // msgType alone reaches llFloat only after setViewModel or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, msgType stays 0, so llFloat is shown.
                if (viewModel != null) {
                    // read viewModel.msgType
                    viewModelMsgType = viewModel.msgType;
                }
                // read viewModel.msgType == 0
                boolean viewModelMsgTypeInt0 = (viewModelMsgType) == (0);
            // Records which branch of the msgType test was taken, as bit 0x4 or 0x8 in the local
            // copy only.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelMsgTypeInt0) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.msgType == 0 ? View.VISIBLE : View.GONE
                viewModelMsgTypeInt0ViewVISIBLEViewGONE = ((viewModelMsgTypeInt0) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: msgType 0 gives View.VISIBLE; msgType 2 gives View.GONE, so llFloat takes
            // no space in the layout.
            this.llFloat.setVisibility(viewModelMsgTypeInt0ViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2
     * before any binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): viewModel.msgType == 0 ? View.VISIBLE : View.GONE
        flag 3 (0x8L): viewModel.msgType == 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
