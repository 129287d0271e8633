/*
 * Keeps the message-list screen in step with a MsgViewModel. It shows loading and empty states
 * through an included empty_view binding, hides the list when the message data is empty, and wires
 * the backlog and read-all clicks to the model's commands. Changes arrive in two ways: through
 * setViewModel, or, once registered, through the model's mLoading field and mMsgData LiveData.
 * Each change sets a bit in mDirtyFlags. executeBindings takes and clears those bits under the
 * lock and redoes only the updates whose inputs changed, then finishes with the included binding.
 * Invalidation, pending checks and the lifecycle owner are all passed on to that included binding.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.view.ViewAdapter;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.MsgCategoryEntity;
import com.gardevik.dormelor.mvvm.ui.msg.MsgViewModel;
import com.gardevik.dormelor.service.CloudTAddress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class V2FragmentMsgBindingImpl extends V2FragmentMsgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are sixteen slots. Slots 0 to 5 are tagged views in the layout. Slot 6 is the
        // binding of empty_view, included inside the slot-4 FrameLayout. Slots 7 to 15 are the
        // views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(4, 
            new String[] {"empty_view"},
            new int[] {6},
            new int[] { R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 7);
        sViewsWithIds.put(R.id.tv_msg_search, 8);
        sViewsWithIds.put(R.id.ll_schedule, 9);
        sViewsWithIds.put(R.id.tv_schedule, 10);
        sViewsWithIds.put(R.id.v_schedule_divider, 11);
        sViewsWithIds.put(R.id.dtv_backlog, 12);
        sViewsWithIds.put(R.id.tv_backlog_unread, 13);
        sViewsWithIds.put(R.id.in_divider, 14);
        sViewsWithIds.put(R.id.refresh_layout, 15);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView4;
    /**
     * Binding for the included empty_view. It receives the loading and empty flags on each pass.
     */
    @Nullable
    private final EmptyViewBinding mboundView41;

    public V2FragmentMsgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private V2FragmentMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: id 0 for viewModel.mLoading and id 1 for
        // viewModel.mMsgData. These match the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[12]
            , (View) bindings[14]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[9]
            , (SmartRefreshLayout) bindings[15]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            , (View) bindings[11]
            , (View) bindings[7]
            );
        this.llBacklog.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (EmptyViewBinding) bindings[6];
        // Links the included binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.mboundView41);
        this.rvMsgListview.setTag(null);
        this.tvReadAll.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x8 set. The first pass therefore runs every block, including the
        // CloudTAddress.isGSiteCloud() check and the bold title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means a full refresh, and each mask tested in executeBindings (0xc, 0xd,
                // 0xe, 0xf) includes it.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change still queued in the included binding also counts as pending here.
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the same id passed to notifyPropertyChanged below. Any
        // other id returns false as not handled.
        if (BR.viewModel == variableId) {
            setViewModel((MsgViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4, which falls inside the 0xc, 0xd and 0xe masks, so the next pass re-reads every
     * model property. requestRebind schedules that pass rather than running it inline.
     */
    public void setViewModel(@Nullable MsgViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData observation inside the included binding also needs the owner, so the owner is
        // passed down.
        mboundView41.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the number given to updateRegistration or updateLiveDataRegistration in
        // executeBindings. A true result asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMLoading((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMMsgData((MutableLiveData<List<MsgCategoryEntity>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMLoading(ObservableField<Boolean> ViewModelMLoading, int fieldId) {
        // Only a whole-object change (BR._all) marks mLoading dirty. ObservableField.set reports
        // its change with that id, so other ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMMsgData(MutableLiveData<List<MsgCategoryEntity>> ViewModelMMsgData, int fieldId) {
        // A LiveData change is reported with BR._all, which sets bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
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
            // The flags are copied and zeroed under the lock. Changes that arrive during the pass
            // then set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the model once keeps a concurrent setViewModel from mixing two models. A null
        // model yields false for loading, null commands and empty data.
        MsgViewModel viewModel = mViewModel;
        boolean viewModelMLoadingGet = false;
        int viewModelMMsgDataItemSize = 0;
        boolean viewModelMsgDataSizeEq0 = false;
        ObservableField<Boolean> viewModelMLoading = null;
        BindingCommand viewModelOnBacklogClickCommand = null;
        List<MsgCategoryEntity> viewModelMMsgDataGetValue = null;
        MutableLiveData<List<MsgCategoryEntity>> viewModelMMsgData = null;
        BindingCommand viewModelOnAllReadClickCommand = null;
        int viewModelMsgDataSizeEq0ViewGONEViewVISIBLE = 0;

        // isGSiteCloud() is consulted only on a full refresh, not when the model or its fields
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            // read CloudTAddress.isGSiteCloud()
            if (ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud())) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        // 0xf covers all four input bits. For example, when only mLoading changes the flags are
        // 0x1, so only the 0xd block runs and only setShowLoading is applied again.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewModel.mLoading
                viewModelMLoading = (viewModel != null) ? viewModel.mLoading : null;
                // Registering again on each pass moves the listener to the current model's field.
                // When the model is null the listener is dropped, so an old model's changes stop
                // arriving.
                updateRegistration(0, viewModelMLoading);

                // read ViewModel.mLoading.get()
                viewModelMLoadingGet = ViewDataBinding.safeUnbox(viewModelMLoading != null ? viewModelMLoading.get() : null);
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.onBacklogClick
                    viewModelOnBacklogClickCommand = viewModel.onBacklogClick;
                    // read viewModel.onAllReadClick
                    viewModelOnAllReadClickCommand = viewModel.onAllReadClick;
                }
            }
            // A null model, a null LiveData and a null list all give size 0 and count as empty:
            // the empty view shows and the list becomes GONE. A list of 3 items instead gives
            // VISIBLE and hides the empty view.
            if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel.mMsgData
                    viewModelMMsgData = (viewModel != null) ? viewModel.mMsgData : null;
                    // The LiveData is observed only while a lifecycle owner is set on this
                    // binding.
                    updateLiveDataRegistration(1, viewModelMMsgData);


                    // read ViewModel.mMsgData.getValue()
                    viewModelMMsgDataGetValue = viewModelMMsgData != null ? viewModelMMsgData.getValue() : null;


                    // read ViewModel.mMsgData.getValue().size()
                    viewModelMMsgDataItemSize = viewModelMMsgDataGetValue != null ? viewModelMMsgDataGetValue.size() : 0;


                    // read ViewModel.mMsgData.getValue().size() == 0
                    viewModelMsgDataSizeEq0 = (viewModelMMsgDataItemSize) == (0);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelMsgDataSizeEq0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read ViewModel.mMsgData.getValue().size() == 0 ? View.GONE : View.VISIBLE
                    viewModelMsgDataSizeEq0ViewGONEViewVISIBLE = ((viewModelMsgDataSizeEq0) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Click commands are rebound only when the model changes or on a full refresh, not on
        // mLoading or mMsgData updates.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewAdapter.onClickCommand(this.llBacklog, viewModelOnBacklogClickCommand, false);
            ViewAdapter.onClickCommand(this.tvReadAll, viewModelOnAllReadClickCommand, false);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView41.setShowLoading(viewModelMLoadingGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView41.setShowEmptyView(viewModelMsgDataSizeEq0);
            this.rvMsgListview.setVisibility(viewModelMsgDataSizeEq0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The read-all button is GONE when isGSiteCloud() returns true and VISIBLE otherwise.
            // The value is read again here.
            this.tvReadAll.setVisibility((ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud()))?(View.GONE):(View.VISIBLE));
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextFakeBold(this.tvTitle, 1);
        }
        // Runs after the setters above, so the included binding applies the new loading and empty
        // flags in this same pass.
        executeBindingsOn(mboundView41);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x8 before
     * any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
