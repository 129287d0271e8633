/*
 * Connects AppGroupSetViewModel to the v2_fragment_app_group_set views. The toolbar title and
 * tvName show the group name, and tvHide changes its text, text color and background depending on
 * whether the group's hidden value is 0. setViewModel and a change to the model's groupEntity
 * LiveData both set bits in mDirtyFlags and request a rebind. executeBindings later copies and
 * clears those bits under the lock, rereads the model and writes the views. Bit 0x1 marks the
 * LiveData, 0x2 the model and 0x4 a full invalidation; any of them makes every bound view
 * recompute.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppGroupSetViewModel;

public class V2FragmentAppGroupSetBindingImpl extends V2FragmentAppGroupSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3, which the constructor reads for toolbar, tvName and tvHide, are not listed
        // in this table.
        sViewsWithIds.put(R.id.ll_top, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.statusView, 6);
        // This id comes from the com.gardevik.base R class, not the app's own.
        sViewsWithIds.put(com.gardevik.base.R.id.recycler, 7);
        sViewsWithIds.put(R.id.tv_add, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public V2FragmentAppGroupSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 9 covers slot 0 for the root and slots 1 to 8 read by the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private V2FragmentAppGroupSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, index 0, which executeBindings uses for
        // viewModel.groupEntity.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.gardevik.statusview.GLCStatusView) bindings[6]
            , (com.gardevik.widget.V2ToolBar) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared only on the root and on the three views that binding expressions write.
        this.toolbar.setTag(null);
        this.tvHide.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit; it alone is enough to pass the 0x7 test in
                // executeBindings.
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
        // Any other id returns false without touching the model.
        if (BR.viewModel == variableId) {
            setViewModel((AppGroupSetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AppGroupSetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the model as changed; notifyPropertyChanged then informs listeners of the
            // viewModel property, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the groupEntity LiveData registered through updateLiveDataRegistration(0,
            // ...); no other slot exists.
            case 0 :
                return onChangeViewModelGroupEntity((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGroupEntity(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity> ViewModelGroupEntity, int fieldId) {
        // Only BR._all counts, the id a LiveData change reports; returning true makes the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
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
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGroupEntityName = null;
        com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity viewModelGroupEntityGetValue = null;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity> viewModelGroupEntity = null;
        int viewModelGroupEntityHidden = 0;
        boolean viewModelGroupEntityHiddenInt0 = false;
        com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppGroupSetViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable hiddenBgTvHideAndroidDrawableV2BgYellowLightRect4dpTvHideAndroidDrawableV2BgBlueLightRect4dp = null;
        int hiddenBgOrangeVPrimary = 0;
        java.lang.String textStrAggrGroupHide = null;

        // 0x7 covers the LiveData, model and full-invalidation bits; with none of them set,
        // nothing is recomputed.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                    // read viewModel.groupEntity
                    viewModelGroupEntity = viewModel.groupEntity;
            }
            // Runs even when the model is null. Passing null drops any earlier observer on slot 0,
            // so after switching models the old LiveData is no longer watched.
            updateLiveDataRegistration(0, viewModelGroupEntity);


            if (viewModelGroupEntity != null) {
                    // read viewModel.groupEntity.getValue()
                    viewModelGroupEntityGetValue = viewModelGroupEntity.getValue();
            }

            // With a null model, LiveData or value, name stays null and hidden stays 0, so tvName
            // is empty and tvHide shows the hide styling.
            if (viewModelGroupEntityGetValue != null) {
                    // read viewModel.groupEntity.getValue().name
                    viewModelGroupEntityName = viewModelGroupEntityGetValue.name;
                    // read viewModel.groupEntity.getValue().hidden
                    viewModelGroupEntityHidden = viewModelGroupEntityGetValue.hidden;
            }

            // read viewModel.groupEntity.getValue().hidden == 0
            viewModelGroupEntityHiddenInt0 = viewModelGroupEntityHidden == 0;

            if((dirtyFlags & 0x7L) != 0) {
                // A hidden value of 0 picks the yellow background, the orange color and the
                // work_bench_group_hide string; any other value, such as 1, picks the blue
                // background, the v2_primary color and work_bench_group_add.
                if(viewModelGroupEntityHiddenInt0) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read viewModel.groupEntity.getValue().hidden == 0 ? @drawable/v2_bg_yellow_light_rect_4dp : @drawable/v2_bg_blue_light_rect_4dp
                hiddenBgTvHideAndroidDrawableV2BgYellowLightRect4dpTvHideAndroidDrawableV2BgBlueLightRect4dp = ((viewModelGroupEntityHiddenInt0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvHide.getContext(), R.drawable.v2_bg_yellow_light_rect_4dp)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvHide.getContext(), R.drawable.v2_bg_blue_light_rect_4dp)));
                // read viewModel.groupEntity.getValue().hidden == 0 ? R.color.orange : R.color.v2_primary
                hiddenBgOrangeVPrimary = ((viewModelGroupEntityHiddenInt0) ? (getColorFromResource(tvHide, R.color.orange)) : (getColorFromResource(tvHide, R.color.v2_primary)));
                // read viewModel.groupEntity.getValue().hidden == 0 ? @string/work_bench_group_hide : @string/work_bench_group_add
                textStrAggrGroupHide = ((viewModelGroupEntityHiddenInt0) ? (tvHide.getResources().getString(R.string.work_bench_group_hide)) : (tvHide.getResources().getString(R.string.work_bench_group_add)));
        }
        // Views are written only under the same dirty test as the reads, so a pass with no
        // relevant bit leaves them unchanged.
        if ((dirtyFlags & 0x7L) != 0) {

            this.toolbar.setTitle(viewModelGroupEntityName);
            ViewBindingAdapter.setBackground(this.tvHide, hiddenBgTvHideAndroidDrawableV2BgYellowLightRect4dpTvHideAndroidDrawableV2BgBlueLightRect4dp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHide, textStrAggrGroupHide);
            // Receives a resolved color int from getColorFromResource, not a resource id.
            this.tvHide.setTextColor(hiddenBgOrangeVPrimary);
            // tvName and the toolbar title always show the same name value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelGroupEntityName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
