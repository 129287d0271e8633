/*
 * Connects the user-and-safety screen to a V2UserAndSafeViewModel in one direction only. Two views
 * run the view model's modifyPsd command on click, while the biometric switch and the choice
 * between two sections are read from static settings. No observable is registered, so changes come
 * only from setViewModel (bit 0x1) or invalidateAll (bit 0x2). executeBindings takes and clears
 * those bits and applies the blocks whose mask they hit.
 */
package com.gardevik.dormelor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;

public class V2FragmentUserandsafeBindingImpl extends V2FragmentUserandsafeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 15 hold views that have an id but no binding expression; slots 0 to 4 hold
        // the bound views.
        sViewsWithIds.put(R.id.v2tb_toolbar, 5);
        sViewsWithIds.put(R.id.ll_finger, 6);
        sViewsWithIds.put(R.id.img_current, 7);
        sViewsWithIds.put(R.id.tv_account, 8);
        sViewsWithIds.put(R.id.tv_account_content, 9);
        sViewsWithIds.put(R.id.tv_other, 10);
        sViewsWithIds.put(R.id.rl_other, 11);
        sViewsWithIds.put(R.id.img_other, 12);
        sViewsWithIds.put(R.id.tv_bind, 13);
        sViewsWithIds.put(R.id.tv_bind_content, 14);
        sViewsWithIds.put(R.id.bt_add, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The button in slot 4 has no public field; it shares the modifyPsd click command with
     * v2llChangepwd.
     */
    @NonNull
    private final android.widget.Button mboundView4;

    /**
     * 0x1 means a new view model and 0x2 a full refresh. The value stays -1 until the
     * constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public V2FragmentUserandsafeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private V2FragmentUserandsafeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing here is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.Switch) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (com.gardevik.widget.V2ToolBar) bindings[5]
            );
        this.checkbox.setTag(null);
        this.llBind.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.v2llChangepwd.setTag(null);
        setRootTag(root);
        // The first pass sets the switch, the section visibility and the click command.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone runs both blocks, because the command mask 0x3 includes it.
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
        // Only BR.viewModel is accepted, the same id passed to notifyPropertyChanged in
        // setViewModel.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.my.safe.V2UserAndSafeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.my.safe.V2UserAndSafeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only the click command is rebound; the switch and the section visibility stay
            // unchanged until a full refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no field was ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.my.safe.V2UserAndSafeViewModel viewModel = mViewModel;
        com.gardevik.binding.command.BindingCommand bindingCommand = null;

        // modifyPsd is read as a plain field, so replacing it on the same view model is not seen
        // until the next setViewModel or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.modifyPsd
                bindingCommand = viewModel.modifyPsd;
            }
        }
        // The static settings are read only on a full refresh, so later changes to them do not
        // show until invalidateAll runs again. safeUnbox turns a null site result into false.
        // Example: when isGSiteCloud() is true llBind is shown and v2llChangepwd is hidden; when
        // it is false the reverse.
        if ((dirtyFlags & 0x2L) != 0) {

                // read CommonSp.getBiometricStatus()
                CompoundButtonBindingAdapter.setChecked(this.checkbox, CommonSp.getBiometricStatus());
                // read CloudTAddress.isGSiteCloud()
                boolean isGSiteCloud = ViewDataBinding.safeUnbox(CloudTAddress.isGSiteCloud());
            if((dirtyFlags & 0x2L) != 0) {
                if(isGSiteCloud) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read CloudTAddress.isGSiteCloud() ? View.VISIBLE : View.GONE
                int isGSiteCloudViewVISIBLEViewGONE = isGSiteCloud ? android.view.View.VISIBLE : android.view.View.GONE;
                // read !(CloudTAddress.isGSiteCloud())
                boolean isGSiteCloud1 = !isGSiteCloud;
                // read !(CloudTAddress.isGSiteCloud()) ? View.VISIBLE : View.GONE
                int isGSiteCloudViewVISIBLEViewGONE1 = isGSiteCloud1 ? android.view.View.VISIBLE : android.view.View.GONE;


                // read CloudTAddress.isGSiteCloud() ? View.VISIBLE : View.GONE
                this.llBind.setVisibility(isGSiteCloudViewVISIBLEViewGONE);
                // read !(CloudTAddress.isGSiteCloud()) ? View.VISIBLE : View.GONE
                this.v2llChangepwd.setVisibility(isGSiteCloudViewVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same command drives both the button and the change-password row; it is null when
            // there is no view model.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView4, bindingCommand, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.v2llChangepwd, bindingCommand, false);
        }
    }
}
