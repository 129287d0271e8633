/*
 * Keeps a comment-count label and two click targets in step with a BacklogDetailViewModel. The
 * constructor maps the view tree into a nine-slot array, hands the slots to the parent, and calls
 * invalidateAll, which schedules the first executeBindings. A new view model, or a new value in
 * its commentList LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings takes
 * and clears those bits under the lock, then writes only the views whose inputs are dirty. The
 * comment list stays observed as local field 0, so later list values come back through
 * onFieldChange.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailViewModel;

public class V2FragmentBacklogDetailBindingImpl extends V2FragmentBacklogDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id, and the value is their slot in the
        // bindings array. Slots 0 to 3 (root, count label, track row and more row) are found
        // through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v2_tb_toolbar, 4);
        sViewsWithIds.put(R.id.cv_content, 5);
        sViewsWithIds.put(R.id.ll_comment, 6);
        sViewsWithIds.put(R.id.v_bottom_border, 7);
        sViewsWithIds.put(R.id.iv_operations, 8);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public V2FragmentBacklogDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: slots 0 through 8 cover every view the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private V2FragmentBacklogDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: only commentList is observed, under id 0.
        super(bindingComponent, root, 1
            , (com.gardevik.dormelor.mvvm.widget.GCordovaView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.gardevik.dormelor.utils.DragLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.gardevik.widget.V2ToolBar) bindings[4]
            , (android.view.View) bindings[7]
            );
        // Clears the tags that were used to locate the bound views, so after setup these views
        // carry no tag.
        this.llMore.setTag(null);
        this.llTrack.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rootContent.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x4 and schedules the first full
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full rebind. It falls inside both the 0x7 and the 0x6 masks, so
                // the next pass rewrites every bound view.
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
        // Any other id returns false, which tells the caller the variable does not belong
        // to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((BacklogDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 means the view model changed. It drives the click commands and also the comment
     * label, since the label reads through the new model's commentList.
     */
    public void setViewModel(@Nullable BacklogDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the commentList LiveData registered in executeBindings. No other
                // id is watched here.
                return onChangeViewModelCommentList((androidx.lifecycle.MutableLiveData<java.util.List<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCommentList(androidx.lifecycle.MutableLiveData<java.util.List<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean>> ViewModelCommentList, int fieldId) {
        // Only BR._all, the LiveData value itself, marks the comment list dirty. Other ids are
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 means only the list value changed. It lies outside the 0x6 mask, so
                    // the next pass redoes the label but leaves the click commands alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean> viewModelCommentListValue = null;
        int viewModelCommentListSizeViewModelStringCommentListZeroViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.util.List<com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean>> viewModelCommentList = null;
        int viewModelCommentListValueSize = 0;
        boolean viewModelCommentListSizeViewModelCommentListSizeInt0 = false;
        com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelCommentListSizeViewModelString = null;
        com.gardevik.binding.command.BindingCommand viewModelTrackClick = null;
        com.gardevik.binding.command.BindingCommand viewModelMoreClick = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model the list stays null. The registration below then drops
                // any earlier LiveData, and the size falls to 0.
                if (viewModel != null) {
                    // read viewModel.commentList
                    viewModelCommentList = viewModel.commentList;
                }
                // Moves observation to the current LiveData, so a commentList that has been
                // replaced no longer triggers this binding.
                updateLiveDataRegistration(0, viewModelCommentList);


                if (viewModelCommentList != null) {
                    // read viewModel.commentList.value
                    viewModelCommentListValue = viewModelCommentList.getValue();
                }


                // Example: a list of 3 comments gives size 3, so the label reads "(3)" and is
                // VISIBLE. A null or empty list gives size 0, so the text is "(0)" and the label
                // is GONE.
                if (viewModelCommentListValue != null) {
                    // read viewModel.commentList.value.size()
                    viewModelCommentListValueSize = viewModelCommentListValue.size();
                }


                // read viewModel.commentList.value.size() == 0
                viewModelCommentListSizeViewModelCommentListSizeInt0 = (viewModelCommentListValueSize) == (0);
                // read viewModel.commentList.value.size() == 0 ? View.GONE : View.VISIBLE
                viewModelCommentListSizeViewModelStringCommentListZeroViewGONEViewVISIBLE = ((viewModelCommentListSizeViewModelCommentListSizeInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read ("(")+(viewModel.commentList.value.size()) + (")")
                viewModelCommentListSizeViewModelString = ("(")+(java.lang.String.valueOf(viewModelCommentListValueSize) + (")"));

            // 0x10 and 0x8 record which branch of the size test was taken, in the local copy of
            // the flags only.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCommentListSizeViewModelCommentListSizeInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // The click commands depend only on the view model, so they are read and applied only when
        // bit 0x2 or 0x4 is set.
        if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.trackClick
                    viewModelTrackClick = viewModel.trackClick;
                    // read viewModel.moreClick
                    viewModelMoreClick = viewModel.moreClick;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null view model, both rows receive a null command.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llMore, viewModelMoreClick, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llTrack, viewModelTrackClick, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Visibility and text both come from the same size read in this pass.
            this.mboundView1.setVisibility(viewModelCommentListSizeViewModelStringCommentListZeroViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelCommentListSizeViewModelString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
