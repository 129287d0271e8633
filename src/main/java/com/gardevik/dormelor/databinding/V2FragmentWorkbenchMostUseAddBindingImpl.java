/*
 * Binds the most-used app add screen to a V2MostUseAppAddViewModel, a LinearLayoutManager and a
 * BindingRecyclerViewAdapter, rebinding only the views whose inputs changed. The setters and the
 * observer on the view model's mostUseList set bits in mDirtyFlags. executeBindings takes and
 * clears those bits under the lock and derives the list size. From that size it sets the
 * added-count label, two visibilities and the RecyclerView adapter. The list is the only observed
 * field, in local slot 0.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentWorkbenchMostUseAddBindingImpl extends V2FragmentWorkbenchMostUseAddBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 9 hold views reached only by id; slots 0 to 4 are the tagged views with
        // expressions, ten slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v2_tb_toolbar, 5);
        sViewsWithIds.put(R.id.v_added_underline, 6);
        sViewsWithIds.put(R.id.tv_title_all_app, 7);
        sViewsWithIds.put(R.id.app_group_tabs, 8);
        sViewsWithIds.put(R.id.viewpager, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Unnamed image view that is shown only when mostUseList holds more than eight items.
     */
    @NonNull
    private final android.widget.ImageView mboundView4;

    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x10.
     */
    private long mDirtyFlags = -1L;
    public V2FragmentWorkbenchMostUseAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private V2FragmentWorkbenchMostUseAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: the mostUseList, in slot 0.
        super(bindingComponent, root, 1
            , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.gardevik.widget.V2ToolBar) bindings[5]
            , (android.view.View) bindings[6]
            , (com.qmuiteam.qmui.widget.QMUIViewPager) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.rvAddedApp.setTag(null);
        this.tvLabelAdded.setTag(null);
        this.tvLabelSet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every mask executeBindings checks (0x1d, 0x19, 0x18, 0x12), so this
                // rebinds every view.
                mDirtyFlags = 0x10L;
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
        if (BR.noScrollLayoutManager == variableId) {
            setNoScrollLayoutManager((androidx.recyclerview.widget.LinearLayoutManager) variable);
        }
        else if (BR.appAddedAdatper == variableId) {
            setAppAddedAdatper((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppAddViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNoScrollLayoutManager(@Nullable androidx.recyclerview.widget.LinearLayoutManager NoScrollLayoutManager) {
        this.mNoScrollLayoutManager = NoScrollLayoutManager;
        synchronized(this) {
            // Bit 0x2 reaches only mask 0x12, so a new layout manager changes rvAddedApp's layout
            // manager and nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.noScrollLayoutManager);
        super.requestRebind();
    }
    @Override
    public void setAppAddedAdatper(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter AppAddedAdatper) {
        this.mAppAddedAdatper = AppAddedAdatper;
        synchronized(this) {
            // Bit 0x4 is in mask 0x1d, so changing the adapter re-reads the list and calls
            // setAdapter again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.appAddedAdatper);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppAddViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 covers masks 0x1d, 0x19 and 0x18, so the label, both visibilities, the
            // adapter and the sort click command all refresh.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMostUseList((androidx.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMostUseList(androidx.databinding.ObservableList ViewModelMostUseList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // A change to the list's contents sets 0x1, which lands in 0x1d and 0x19: the
                    // count label and visibilities are recomputed and setAdapter is called again.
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
            // Snapshot and reset under the lock, so bits set while binding is in progress run in a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.LinearLayoutManager noScrollLayoutManager = mNoScrollLayoutManager;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter appAddedAdatper = mAppAddedAdatper;
        int viewModelMostUseListSize = 0;
        boolean viewModelMostUseListSizeInt8 = false;
        com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppAddViewModel viewModel = mViewModel;

        boolean viewModelMostUseListSizeInt0 = false;
        com.gardevik.binding.command.BindingCommand toSortActivity = null;
        int viewModelMostUseListSizeInt0Visibility = 0;
        java.lang.String addedLabelText = null;
        androidx.databinding.ObservableList viewModelMostUseList = null;
        int viewModelMostUseListSizeInt8Visibility = 0;

        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelMostUseItemAddBinding = null;
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                    if(viewModel != null) {
                        // read viewModel.toSortActivity
                        toSortActivity = viewModel.toSortActivity;
                    }
            }

                // These reads sit under 0x1d rather than 0x18, so an adapter-only change also
                // re-reads the list and item binding before setAdapter.
                if(viewModel != null) {
                    // read viewModel.mostUseList
                    viewModelMostUseList = viewModel.mostUseList;
                    // read viewModel.mostUseItemAddBinding
                    viewModelMostUseItemAddBinding = viewModel.mostUseItemAddBinding;
                }
                // A null list, as with a null view model, drops the observer from the previous
                // list.
                updateRegistration(0, viewModelMostUseList);

            if ((dirtyFlags & 0x19L) != 0) {
                // With a null list the size stays 0, so the label ends in (0) and both size-driven
                // views are hidden.
                if (viewModelMostUseList != null) {
                    // read viewModel.mostUseList.size()
                    viewModelMostUseListSize = viewModelMostUseList.size();
                }
                // read tvLabelAdded.getResources().getString(R.string.v2_workbench_most_use_added) + "(" + viewModel.mostUseList.size() + ")"
                addedLabelText = tvLabelAdded.getResources().getString(R.string.v2_workbench_most_use_added) + "(" + viewModelMostUseListSize + ")";
                // read viewModel.mostUseList.size() > 8
                viewModelMostUseListSizeInt8 = viewModelMostUseListSize > 8;
                // read viewModel.mostUseList.size() > 0
                viewModelMostUseListSizeInt0 = viewModelMostUseListSize > 0;
                // These branch bits exist only in the local dirtyFlags copy and are discarded when
                // this method returns.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelMostUseListSizeInt8) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelMostUseListSizeInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read viewModel.mostUseList.size() > 8 ? View.VISIBLE : View.GONE
                viewModelMostUseListSizeInt8Visibility = ((viewModelMostUseListSizeInt8) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.mostUseList.size() > 0 ? View.VISIBLE : View.GONE
                viewModelMostUseListSizeInt0Visibility = ((viewModelMostUseListSizeInt0) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Worked example: with 10 items the label shows the added string followed by (10), and
        // mboundView4 and tvLabelSet are both VISIBLE. With 5 items tvLabelSet stays VISIBLE but
        // mboundView4 is GONE. With 0 items both are GONE.
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView4.setVisibility(viewModelMostUseListSizeInt8Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabelAdded, addedLabelText);
            this.tvLabelSet.setVisibility(viewModelMostUseListSizeInt0Visibility);
        }
        // Mask 0x12 matches only a new layout manager or a full rebind; a view model change leaves
        // the layout manager as it is.
        if ((dirtyFlags & 0x12L) != 0) {
            this.rvAddedApp.setLayoutManager(noScrollLayoutManager);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvAddedApp, viewModelMostUseItemAddBinding, viewModelMostUseList, appAddedAdatper, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null);
        }
        // The sort command is read and bound only when the view model is replaced or all bindings
        // are invalidated.
        if ((dirtyFlags & 0x18L) != 0) {
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvLabelSet, toSortActivity, false);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.mostUseList
        flag 1 (0x2L): noScrollLayoutManager
        flag 2 (0x4L): appAddedAdatper
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.mostUseList.size() > 0 is false
        flag 6 (0x40L): viewModel.mostUseList.size() > 0 is true
        flag 7 (0x80L): viewModel.mostUseList.size() > 8 is false
        flag 8 (0x100L): viewModel.mostUseList.size() > 8 is true
    flag mapping end*/
}
