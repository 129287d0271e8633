/*
 * Binds one most-used product item row to a V2MostUseAppItemViewModel. It shows the app icon and
 * name and toggles two EffectButtons with opposite visibility: the add button while the app is not
 * a most-used item, the remove button while it is, each wired to its command. setViewModel,
 * invalidateAll and changes to the observed entity field set bits in mDirtyFlags. executeBindings
 * reads and clears those bits and refreshes only the views they affect.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;

public class V2ItemMostuseProductAddBindingImpl extends V2ItemMostuseProductAddBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No plain-id views, so all five views (slots 0–4) come from the constructor's mapped
        // bindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Text showing the app name from the entity.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Add button, visible only while isMostUseItem is false, and running addMost.
     */
    @NonNull
    private final com.gardevik.widget.EffectButton mboundView3;
    /**
     * Remove button, visible only while isMostUseItem is true, and running removeMost.
     */
    @NonNull
    private final com.gardevik.widget.EffectButton mboundView4;
    // Dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Only local id 0, the entity ObservableField, is observed; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEntity((androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppTable>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 lies in mask 0x7 but not 0x6, so an entity change updates the name text but not the
     * icon or buttons.
     */
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppTable> ViewModelEntity, int fieldId) {
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    /**
     * The five slots are the root layout, icon, name text and the two buttons.
     */
    public V2ItemMostuseProductAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 is the single observed local field, the entity.
     */
    private V2ItemMostuseProductAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            );
        this.ivProductIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.gardevik.widget.EffectButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.gardevik.widget.EffectButton) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 lies in both 0x6 and 0x7, so the first pass and any full invalidation refresh every
     * view.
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

    /**
     * Returns false for any id other than BR.viewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 lies in both masks, so a new view model refreshes icon, buttons and name.
     */
    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change arriving mid-pass schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel viewModel = mViewModel;
        boolean viewModelIsMostUseItem = false;
        com.gardevik.dormelor.models.database.AppTable viewModelEntityGetValue = null;
        int viewModelIsMostUseItemViewVISIBLEViewGONE = 0;
        com.gardevik.binding.command.BindingCommand viewModelRemoveMost = null;
        com.gardevik.binding.command.BindingCommand viewModelAddMost = null;
        java.lang.String viewModelEntityGetValueAppName = null;
        java.lang.String viewModelAppIcon = null;
        int viewModelIsMostUseItemViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppTable> viewModelEntity = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // View-model values are read only on bits 0x2 or 0x4. With a null view model,
            // isMostUseItem stays false, so the add button shows, the remove button hides, and
            // both commands are null.
            if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.removeMost
                        viewModelRemoveMost = viewModel.removeMost;
                    }
                    if (viewModel != null) {
                        // read viewModel.getAppIcon()
                        viewModelAppIcon = viewModel.getAppIcon();
                    }
                    if (viewModel != null) {
                        // read viewModel.isMostUseItem
                        viewModelIsMostUseItem = viewModel.isMostUseItem();
                    }
                    if (viewModel != null) {
                        // read viewModel.addMost
                        viewModelAddMost = viewModel.addMost;
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    // These bits only record which side of the isMostUseItem test was taken.
                    if(viewModelIsMostUseItem) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }

                // read viewModel.isMostUseItem() ? View.VISIBLE : View.GONE
                viewModelIsMostUseItemViewVISIBLEViewGONE = ((viewModelIsMostUseItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isMostUseItem() ? View.GONE : View.VISIBLE
                viewModelIsMostUseItemViewGONEViewVISIBLE = ((viewModelIsMostUseItem) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

                // The entity is read on any of the three bits. Re-registering slot 0 moves the
                // observer to the current ObservableField whenever the view model changes.
                if (viewModel != null) {
                    // read viewModel.entity
                    viewModelEntity = viewModel.entity;
                }
            updateRegistration(0, viewModelEntity);


                if (viewModelEntity != null) {
                    // read viewModel.entity.get()
                    viewModelEntityGetValue = viewModelEntity.get();
                }


                // The name stays null when the view model, entity or entity value is missing, and
                // null is passed to setText.
                if (viewModelEntityGetValue != null) {
                    // read viewModel.entity.get().getAppName()
                    viewModelEntityGetValueAppName = viewModelEntityGetValue.getAppName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Passes the icon string, a fallback drawable from R.drawable.v2_app_default, 10dp and
            // 0.5dp converted to pixels for the current display, and a colour resource. The other
            // two arguments are null.
            com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter.setImageUri(this.ivProductIcon, viewModelAppIcon, (java.lang.String) null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivProductIcon.getContext(), R.drawable.v2_app_default), com.gardevik.dormelor.utils.CommonUtils.dp2px(getRoot().getContext(), 10.0f), com.gardevik.dormelor.utils.CommonUtils.dp2px(getRoot().getContext(), 0.5f), getColorFromResource(this.ivProductIcon, R.color.v2_gray_border_color), (java.lang.Boolean) null);
            this.mboundView3.setVisibility(viewModelIsMostUseItemViewGONEViewVISIBLE);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView3, viewModelAddMost, false);
            this.mboundView4.setVisibility(viewModelIsMostUseItemViewVISIBLEViewGONE);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView4, viewModelRemoveMost, false);
        }
        // Mask 0x7 includes the entity bit, so the name follows every entity change.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelEntityGetValueAppName);
        }
    }
}
