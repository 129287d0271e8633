/*
 * Binds one offline-upload list row: an app icon, the app name and a status line, all read from an
 * OfflineAppSetItemViewModel and its observable entity field. setViewModel, a change of the entity
 * field and invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings then
 * takes and clears those bits and writes only the views whose inputs are marked. Bits 0x1 (entity
 * changed), 0x2 (view model set) and 0x4 (full refresh) live in mDirtyFlags, while 0x8 to 0x40 are
 * set only in the local copy to record which branch of the status text was chosen.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class AppItemProductSetUploadBindingImpl extends AppItemProductSetUploadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public AppItemProductSetUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the number of bound views, indexes 0 to 3 of the bindings array; with no
        // included layouts and no id-only views, both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AppItemProductSetUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single slot 0 that executeBindings
        // uses for viewModel.entity.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            );
        this.ivProductIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even if no view model is ever
        // set; in that case they get null text and the fallback icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes both the 0x7 and 0x6 masks in
                // executeBindings, so every view is rewritten.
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
        // BR.viewModel is the same id passed to notifyPropertyChanged. Any other
        // id is rejected with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marking 0x2 makes the next pass reread the icon, the click command and the entity;
     * notifyPropertyChanged tells listeners of this binding that viewModel changed.
     */
    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the entity field registered in executeBindings; a true return means the change
        // dirtied the binding and a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEntity((androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppVersionTable>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, a change of the whole ObservableField, marks bit 0x1. Other ids are ignored
     * and return false.
     */
    private boolean onChangeViewModelEntity(androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppVersionTable> ViewModelEntity, int fieldId) {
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
        // The flags are copied and cleared under the lock, so a change that arrives while this
        // pass runs sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAppIcon = null;
        com.gardevik.dormelor.mvvm.ui.my.offlineset.OfflineAppSetItemViewModel viewModel = mViewModel;
        com.gardevik.dormelor.models.database.AppVersionTable viewModelEntityGet = null;
        androidx.databinding.ObservableField<com.gardevik.dormelor.models.database.AppVersionTable> viewModelEntity = null;
        com.gardevik.binding.command.BindingCommand viewModelMClickCommand = null;
        java.lang.Boolean viewModelEntityGetOptNetwork = null;
        boolean viewModelEntityGetOptNetworkUnboxed = false;
        java.lang.Boolean viewModelEntityGetAutoUpload = null;
        boolean viewModelEntityGetAutoUploadUnboxed = false;
        java.lang.String viewModelEntityGetAppName = null;
        java.lang.String viewModelOfflineWF4G = null;
        java.lang.String viewModelOfflineWF = null;
        java.lang.String viewModelOfflineClose = null;
        java.lang.String autoUploadText = null;
        java.lang.String mboundView3Text = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // The icon and click command depend only on the view model reference, so an
            // entity-only change (dirty 0x1, and 0x1 & 0x6 == 0) leaves them alone while the name
            // and status line, under 0x7, are rewritten.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel.appIcon
                    viewModelAppIcon = viewModel.getAppIcon();
                    // read viewModel.mClickCommand
                    viewModelMClickCommand = viewModel.mClickCommand;
                }
            }

                if (viewModel != null) {
                    // read viewModel.entity
                    viewModelEntity = viewModel.entity;
                }
                // Moves the slot 0 listener to the current entity field, so a replaced view
                // model's old field no longer triggers rebinds; a null field clears the slot.
                updateRegistration(0, viewModelEntity);


                if (viewModelEntity != null) {
                    // read viewModel.entity.get()
                    viewModelEntityGet = viewModelEntity.get();
                }


                if (viewModelEntityGet != null) {
                    // read viewModel.entity.get().optNetwork
                    viewModelEntityGetOptNetwork = viewModelEntityGet.getOptNetwork();
                    // read viewModel.entity.get().appName
                    viewModelEntityGetAppName = viewModelEntityGet.getAppName();
                }


                // safeUnbox turns a null Boolean into false, so a missing optNetwork takes the
                // off-network branch (bit 0x8).
                viewModelEntityGetOptNetworkUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEntityGetOptNetwork);
                if (viewModelEntityGetOptNetworkUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
        }
        // the auto upload state only matters when the network option is off
        if ((dirtyFlags & 0x8L) != 0) {
                if (viewModelEntityGet != null) {
                    // read viewModel.entity.get().autoUpload
                    viewModelEntityGetAutoUpload = viewModelEntityGet.getAutoUpload();
                }
                viewModelEntityGetAutoUploadUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEntityGetAutoUpload);
                if (viewModelEntityGetAutoUploadUnboxed) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
        }

        // Each string is read only for the branch whose bit was just set; for example, optNetwork
        // true sets 0x10, and only offlineWF4G is read.
        if ((dirtyFlags & 0x10L) != 0) {
            if (viewModel != null) {
                // read viewModel.offlineWF4G
                viewModelOfflineWF4G = viewModel.offlineWF4G;
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            if (viewModel != null) {
                // read viewModel.offlineWF
                viewModelOfflineWF = viewModel.offlineWF;
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if (viewModel != null) {
                // read viewModel.OfflineClose
                viewModelOfflineClose = viewModel.OfflineClose;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // read viewModel.entity.get().autoUpload ? viewModel.offlineWF : viewModel.OfflineClose
            autoUploadText = viewModelEntityGetAutoUploadUnboxed ? viewModelOfflineWF : viewModelOfflineClose;
        }
        // Example: optNetwork false and autoUpload true give bits 0x8 and 0x40, so autoUploadText
        // is offlineWF and becomes the status line; optNetwork true ignores autoUploadText and
        // uses offlineWF4G.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.entity.get().optNetwork ? viewModel.offlineWF4G : autoUploadText
            mboundView3Text = viewModelEntityGetOptNetworkUnboxed ? viewModelOfflineWF4G : autoUploadText;
        }
        // The icon URL is loaded with v2_app_default as the fallback drawable, and the click
        // command is bound to the whole row; both happen only when bit 0x2 or 0x4 is set.
        if ((dirtyFlags & 0x6L) != 0) {
            com.gardevik.dormelor.mvvm.bindings.imageview.ImageViewAdapter.setImageUri(this.ivProductIcon, viewModelAppIcon, (java.lang.String) null, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivProductIcon.getContext(), R.drawable.v2_app_default), 0f, 0f, 0, (java.lang.Boolean) null);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelMClickCommand, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model or entity leaves the name and status as null, and the text views
            // are set to null rather than skipped.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelEntityGetAppName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3Text);
        }
    }
}
