/*
 * Binds one workbench product tile: the product image, the app name and a click command from a
 * WorkBenchProductItemViewModel. Bit 0x1 marks a change of the observable entity, 0x2 a new view
 * model and 0x4 a full refresh, and executeBindings clears them before it writes any view. The
 * image's fallback drawable depends on the app name. A tile whose name equals the
 * v2_workbench_most_use_add string gets the v2_workbench_add drawable, and any other tile gets
 * v2_app_default.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class AppItemWorkbenchProductBindingImpl extends AppItemWorkbenchProductBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AppItemWorkbenchProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: the root layout at index 0, the image at 1 and the name at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AppItemWorkbenchProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.ivItemProductImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvItemProductName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x7 and 0x6 masks, so a full refresh rewrites the image, the
                // name and the click handler.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.WorkBenchProductItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 rebinds everything here, including the click command, which only 0x2 or 0x4 reach.
     */
    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.WorkBenchProductItemViewModel ViewModel) {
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
                return onChangeViewModelEntity((androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppTable>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, a change of the whole field, marks bit 0x1.
     */
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppTable> ViewModelEntity, int fieldId) {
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
        // Reading and zeroing the flags together keeps a change made during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAppIcon = null;
        com.gardevik.dormelor.mvvm.ui.work.WorkBenchProductItemViewModel viewModel = mViewModel;
        boolean isMostUseAddItem = false;
        com.gardevik.binding.command.BindingCommand viewModelClickCommand = null;
        com.gardevik.dormelor.models.database.AppTable viewModelEntityGet = null;
        android.graphics.drawable.Drawable productImgDrawable = null;
        java.lang.String viewModelEntityGetAppInfoGetAppName = null;
        android.content.Context productImgContext = null;
        androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppTable> viewModelEntity = null;

        // Unlike the click command, the icon URL is reread on any dirty bit, so an entity-only
        // change (0x1) also reloads the image.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.appIcon
                    viewModelAppIcon = viewModel.getAppIcon();
                    // read viewModel.entity
                    viewModelEntity = viewModel.entity;
                }
                // Keeps slot 0 listening to the current entity field; a null field clears the
                // slot.
                updateRegistration(0, viewModelEntity);


                if (viewModelEntity != null) {
                    // read viewModel.entity.get()
                    viewModelEntityGet = viewModelEntity.get();
                }


                if (viewModelEntityGet != null) {
                    // read viewModel.entity.get().appName
                    viewModelEntityGetAppInfoGetAppName = viewModelEntityGet.getAppName();
                }


                // Example: an appName equal to the v2_workbench_most_use_add text sets
                // isMostUseAddItem, which picks v2_workbench_add below; a null or different name
                // leaves it false and picks v2_app_default.
                if (viewModelEntityGetAppInfoGetAppName != null) {
                    // read viewModel.entity.get().appName.equals(@string/v2_workbench_most_use_add)
                    isMostUseAddItem = viewModelEntityGetAppInfoGetAppName.equals(ivItemProductImg.getResources().getString(R.string.v2_workbench_most_use_add));
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if (isMostUseAddItem) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                productImgContext = (isMostUseAddItem) ? ivItemProductImg.getContext() : ivItemProductImg.getContext();
            // Read only when bit 0x2 or 0x4 is set; the 0x6 block that binds it is skipped under
            // the same condition.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // read viewModel.clickCommand
                viewModelClickCommand = viewModel.clickCommand;
            }


                // read (viewModel.entity.get().appName.equals(@string/v2_workbench_most_use_add)) ? @drawable/v2_workbench_add : @drawable/v2_app_default
                productImgDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(productImgContext, (isMostUseAddItem) ? R.drawable.v2_workbench_add : R.drawable.v2_app_default);


                // The chosen drawable is the fallback for the icon URL, which is null when no view
                // model is set.
                com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter.setImageUri(ivItemProductImg, viewModelAppIcon, (java.lang.String) null, productImgDrawable, 0f, 0f, 0, (java.lang.Boolean) null);
                // read viewModel.entity.get().appName
                androidx.databinding.adapters.TextViewBindingAdapter.setText(tvItemProductName, viewModelEntityGetAppInfoGetAppName);
        }
        // Only a new view model or a full refresh rebinds the click command on the root layout.
        if ((dirtyFlags & 0x6L) != 0) {
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelClickCommand, false);
        }
    }
}
