/*
 * Binds the modify-user-info screen to a ModifyUserInfoViewModel in both directions. The view
 * model's mValue text fills the edit field and decides whether the close icon shows, and edits
 * typed into the field are written back into mValue. Three dirty bits drive executeBindings: 0x1
 * for a change in mValue's content, 0x2 for a new view model and 0x4 for a full refresh. mValue is
 * watched as local field 0 through updateRegistration, so its changes come back through
 * onFieldChange; the close icon's click goes to the view model's onCloseClick command.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;

public class V2FragmentModifyUserInfoBindingImpl extends V2FragmentModifyUserInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundRoot;
    /**
     * The close icon, found in slot 2 without an id; its visibility and click follow the view
     * model.
     */
    @NonNull
    private final android.widget.ImageView boundImage;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etContentInverseBindingListener = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change once setTextWatcher has installed this listener. It stores the
        // field's text only if the view model and its mValue are both non-null; otherwise the edit
        // is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.mValue.get()
            //         is viewModel.mValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etContent);
            // localize variables for thread safety
            // viewModel.mValue
            androidx.databinding.ObservableField<java.lang.String> viewModelMValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mValue != null
            boolean viewModelMValueJavaLangObjectNull = false;
            // viewModel
            com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMValue = viewModel.mValue;

                viewModelMValueJavaLangObjectNull = (viewModelMValue) != (null);
                if (viewModelMValueJavaLangObjectNull) {

                    // Setting mValue leads to onChangeViewModelMValue and a rebind;
                    // TextViewBindingAdapter.setText leaves the field alone when the text already
                    // matches, so the round trip does not loop.
                    viewModelMValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public V2FragmentModifyUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, edit field 1, close icon 2 and toolbar 3, the only one found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private V2FragmentModifyUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; mValue uses index 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (com.gardevik.widget.V2ToolBar) bindings[3]
            );
        this.etContent.setTag(null);
        this.boundRoot = (android.widget.LinearLayout)bindings[0];
        this.boundRoot.setTag(null);
        this.boundImage = (android.widget.ImageView)bindings[2];
        this.boundImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the refresh bit, yet every step in executeBindings runs, since 0x4 passes
                // the 0x7, 0x6 and 0x4 tests.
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
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 passes the 0x7 and 0x6 tests but not 0x4, so a new view model updates the text,
            // visibility and close command without reinstalling the text watcher.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the slot updateRegistration gives mValue in executeBindings; any
                // other index is ignored.
                return onChangeViewModelMValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all means the whole value changed. Returning true makes ViewDataBinding schedule a
     * rebind.
     */
    private boolean onChangeViewModelMValue(androidx.databinding.ObservableField<java.lang.String> ViewModelMValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 passes only the 0x7 test, so text and icon visibility are refreshed
                    // while the close command is left as is.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read viewModel.mValue
        androidx.databinding.ObservableField<java.lang.String> viewModelMValue = null;
        // read viewModel.mValue.get()
        java.lang.String viewModelMValueGet = null;
        // read viewModel
        com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoViewModel viewModel = mViewModel;
        // read viewModel.mValue.get().length()
        int viewModelMValueGetLength = 0;
        // read viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // read viewModel.onCloseClick
        com.gardevik.binding.command.BindingCommand viewModelOnCloseClick = null;
        // read (viewModelMValueGet) != (null)
        boolean viewModelMValueGetJavaLangObjectNull = false;
        // read viewModel.mValue.get().length() > 0
        boolean viewModelMValueGetLengthJavaLangIntegerViewModelMValueGetLength0 = false;
        // read viewModel.mValue != null
        boolean viewModelMValueJavaLangObjectNull = false;

        int viewModelMValueGetJavaLangStringLengthEtContentAndroidInvisibleViewModelMValueGetJavaLangStringLengthEtContentAndroidVisible = 0;

        if ((dirtyFlags & 0x7L) != 0) {

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMValue = viewModel.mValue;
            }
            // Registers the current mValue, or nothing when it is null, as local field 0 in place
            // of any earlier one, so a replaced mValue stops triggering rebinds.
            updateRegistration(0, viewModelMValue);

            viewModelMValueJavaLangObjectNull = (viewModelMValue) != (null);
            if (viewModelMValueJavaLangObjectNull) {

                viewModelMValueGet = viewModelMValue.get();
            }

            viewModelMValueGetJavaLangObjectNull = (viewModelMValueGet) != (null);
            if (viewModelMValueGetJavaLangObjectNull) {

                viewModelMValueGetLength = viewModelMValueGet.length();
            }

            // Example: mValue "ab" gives length 2, so the close icon is VISIBLE. An empty string,
            // a null mValue or a null view model leave the length at 0 and the icon INVISIBLE,
            // still taking its space.
            viewModelMValueGetLengthJavaLangIntegerViewModelMValueGetLength0 = ((viewModelMValueGetLength) > (0));
            if (viewModelMValueGetLengthJavaLangIntegerViewModelMValueGetLength0) {
                viewModelMValueGetJavaLangStringLengthEtContentAndroidInvisibleViewModelMValueGetJavaLangStringLengthEtContentAndroidVisible = android.view.View.VISIBLE;
            }
            else {
                viewModelMValueGetJavaLangStringLengthEtContentAndroidInvisibleViewModelMValueGetJavaLangStringLengthEtContentAndroidVisible = android.view.View.INVISIBLE;
            }

            // Read only for a new view model or a full refresh, not for a text change.
            if (((dirtyFlags & 0x6L) != 0) && viewModelJavaLangObjectNull) {

                viewModelOnCloseClick = viewModel.onCloseClick;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContent, viewModelMValueGet);
            this.boundImage.setVisibility(viewModelMValueGetJavaLangStringLengthEtContentAndroidInvisibleViewModelMValueGetJavaLangStringLengthEtContentAndroidVisible);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Installed only on a full refresh; the listener reads mViewModel when it fires, so a
            // later view model needs no reinstall.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etContentInverseBindingListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null view model the command passed is null.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.boundImage, viewModelOnCloseClick, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
