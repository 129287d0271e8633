/*
 * Binds the workbench fragment layout to a WorkBenchViewModel. The constructor maps 17 views and
 * then invalidates everything. setViewModel, invalidateAll and the three observed LiveData fields
 * (permission flag, banner data, current project) each set bits in mDirtyFlags. executeBindings
 * reads and clears those bits and pushes only the affected values into views. While it runs, it
 * also sets higher bits to remember which side of each conditional was taken, so a value is read
 * only when the chosen side needs it. After construction, mDirtyFlags is written only while
 * holding this binding's monitor.
 */
package com.gardevik.dormelor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;

public class V2FragmentWorkbenchNewBindingImpl extends V2FragmentWorkbenchNewBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by plain android:id go into slots 9–16 of the bindings array. Slots 0–8 hold
        // the views the constructor later clears with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_statusbar, 9);
        sViewsWithIds.put(R.id.ll_select_project, 10);
        sViewsWithIds.put(R.id.hsv_cur_org, 11);
        sViewsWithIds.put(R.id.v_org_all_name_show, 12);
        sViewsWithIds.put(R.id.srl_work_bench, 13);
        sViewsWithIds.put(R.id.banner, 14);
        sViewsWithIds.put(R.id.rv_app_list, 15);
        sViewsWithIds.put(R.id.fl_loading, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Image whose click runs the view model's toSelectProject command.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Layout shown when the banner bean is null or its enable field equals 1.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    // Dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Local ids 0, 1 and 2 match the slots registered with updateLiveDataRegistration in
     * executeBindings. A true result tells the base class that a rebind is needed; any other id
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasPermission((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelBannerBean((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean>) object, fieldId);
            case 2 :
                return onChangeViewModelMProject((androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) counts; other property ids return false. Bit 0x1 falls
     * inside masks 0x31 and 0x33, so imgManager and tvSetImg are recomputed.
     */
    private boolean onChangeViewModelHasPermission(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasPermission, int fieldId) {
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls inside masks 0x32 and 0x33, so mboundView6, tvWelcome and tvSetImg are
     * recomputed.
     */
    private boolean onChangeViewModelBannerBean(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean> ViewModelBannerBean, int fieldId) {
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 falls only inside mask 0x34, so a project change refreshes just the tvCurrentProject
     * text.
     */
    private boolean onChangeViewModelMProject(androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity> ViewModelMProject, int fieldId) {
        if (fieldId == com.gardevik.dormelor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }


    /**
     * mapBindings walks root and fills a 17-slot array, using sViewsWithIds for the id-only views.
     */
    public V2FragmentWorkbenchNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 is the number of observed local fields, matching ids 0–2 in onFieldChange.
     */
    private V2FragmentWorkbenchNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.youth.banner.Banner) bindings[14]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.HorizontalScrollView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            );
        // Clearing the tags leaves the views without the binding tags used to locate them.
        this.imgManager.setTag(null);
        this.ivCamera.setTag(null);
        this.ivScan.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.tvCurrentProject.setTag(null);
        this.tvSetImg.setTag(null);
        this.tvWelcome.setTag(null);
        // invalidateAll runs last, so the first executeBindings pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only 0x20 is set, yet every view mask tested in executeBindings (0x31, 0x30, 0x32, 0x33,
     * 0x34, 0x20) contains it, so a full pass still refreshes each view. requestRebind schedules
     * that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit remains, including bits set by callbacks after the last pass.
     */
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
     * Dispatches on the BR id and returns false for an id this layout does not handle.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.gardevik.dormelor.BR.mostUseAdapter == variableId) {
            setMostUseAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (com.gardevik.dormelor.BR.viewModel == variableId) {
            setViewModel((com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the adapter. No dirty bit is set, no rebind is requested, and executeBindings
     * never reads mMostUseAdapter, so no view here changes.
     */
    @Override
    public void setMostUseAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter MostUseAdapter) {
        this.mMostUseAdapter = MostUseAdapter;
    }
    /**
     * Bit 0x10 is in every view mask except 0x20. A new view model therefore refreshes visibility,
     * clicks and text, but not ivCamera or the bold style.
     */
    @Override
    public void setViewModel(@Nullable com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.gardevik.dormelor.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.dormelor.mvvm.ui.work.WorkBenchViewModel viewModel = mViewModel;
        com.gardevik.binding.command.BindingCommand viewModelToSelectProject = null;
        com.gardevik.binding.command.BindingCommand viewModelMScanClickHandler = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasPermission = null;
        java.lang.Boolean viewModelHasPermissionGetValue1 = null;
        java.lang.Boolean viewModelHasPermissionGetValue = null;
        boolean viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue1 = false;
        boolean viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue = false;
        int viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean> viewModelBannerBean = null;
        com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean viewModelBannerBeanGetValue1 = null;
        java.util.List<com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.BannerBean.BannerItem> viewModelBannerBeanGetValue1BannerItems = null;
        int viewModelBannerBeanBannerItemsSizeInt0 = 0;
        boolean viewModelBannerBeanBannerItemsEmpty = false;
        boolean viewModelBannerBeanGetValue1JavaLangObjectNull = false;
        int viewModelBannerBeanBannerItemsSizeInt0ViewVISIBLEViewGONE = 0;
        int viewModelBannerBeanGetValue1Enable = 0;
        boolean viewModelBannerBeanGetValue1EnableInt1 = false;
        boolean viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1 = false;
        int viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1ViewVISIBLEViewGONE = 0;
        boolean viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalse = false;
        int viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalseViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<com.gardevik.dormelor.mvvm.entity.OrgEntity> viewModelMProject = null;
        com.gardevik.dormelor.mvvm.entity.OrgEntity viewModelMProjectGetValue = null;
        java.lang.String viewModelMProjectGetValueName = null;

        // On a full invalidation, records which way the feature switch went (0x800 or 0x400).
        if ((dirtyFlags & 0x20L) != 0) {
            dirtyFlags |= FeatureSwitchUtils.isUseNewWorkBenchModule() ? 0x800L : 0x400L;
        }
        // 0x37 covers the three LiveData bits, the view-model bit and the full-invalidate bit.
        if ((dirtyFlags & 0x37L) != 0) {

            // Mask 0x31: permission changed, view model replaced, or full invalidation.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.hasPermission
                        viewModelHasPermission = viewModel.hasPermission;
                    }
                // Points observer slot 0 at the current LiveData, or at null when there is no view
                // model, so later changes reach onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelHasPermission);


                    // safeUnbox below turns a missing value into false, so with no view model or
                    // no value imgManager becomes GONE.
                    if (viewModelHasPermission != null) {
                        // read viewModel.hasPermission.getValue()
                        viewModelHasPermissionGetValue1 = viewModelHasPermission.getValue();
                    }


                    // read viewModel.hasPermission.getValue().booleanValue()
                    viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasPermissionGetValue1);
                if ((dirtyFlags & 0x31L) != 0) {
                    // Bit 0x2000 or 0x1000 records which side of the permission test was taken.
                    dirtyFlags |= viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue1 ? 0x2000L : 0x1000L;
                }

                // read viewModel.hasPermission.getValue().booleanValue() ? View.VISIBLE : View.GONE
                viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValueViewVISIBLEViewGONE = ((viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Commands are re-read only when the view model is replaced or everything is
            // invalidated; LiveData changes never rebind the click handlers.
            if ((dirtyFlags & 0x30L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.toSelectProject
                        viewModelToSelectProject = viewModel.toSelectProject;
                    }


                    if (viewModel != null) {
                        // read viewModel.mScanClickHandler
                        viewModelMScanClickHandler = viewModel.mScanClickHandler;
                    }
            }
            if ((dirtyFlags & 0x33L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.bannerBean
                        viewModelBannerBean = viewModel.bannerBean;
                    }
                // Slot 1 follows the current bannerBean LiveData, matching onFieldChange case 1.
                updateLiveDataRegistration(1, viewModelBannerBean);


                    if (viewModelBannerBean != null) {
                        // read viewModel.bannerBean.getValue()
                        viewModelBannerBeanGetValue1 = viewModelBannerBean.getValue();
                    }



                    if (viewModelBannerBeanGetValue1 != null) {
                        // read viewModel.bannerBean.getValue().bannerItems
                        viewModelBannerBeanGetValue1BannerItems = viewModelBannerBeanGetValue1.bannerItems;
                    }


                    // read viewModel.bannerBean.getValue().bannerItems.size()
                    viewModelBannerBeanBannerItemsSizeInt0 = ((viewModelBannerBeanGetValue1BannerItems != null) ? (viewModelBannerBeanGetValue1BannerItems.size()) : (0));


                    // read viewModel.bannerBean.getValue().bannerItems.size() == 0
                    viewModelBannerBeanBannerItemsEmpty = (viewModelBannerBeanBannerItemsSizeInt0) == (0);
                if ((dirtyFlags & 0x33L) != 0) {
                    // Bit 0x200 (list empty) is what later enables the second permission read.
                    dirtyFlags |= viewModelBannerBeanBannerItemsEmpty ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= viewModelBannerBeanBannerItemsEmpty ? 0x8000L : 0x4000L;
                }

                // The null test matters only for mboundView6, hence the narrower 0x32 mask.
                if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.bannerBean.getValue() == null
                    viewModelBannerBeanGetValue1JavaLangObjectNull = (viewModelBannerBeanGetValue1) == (null);
                    if ((dirtyFlags & 0x32L) != 0) {
                        // Bit 0x40000 (bean not null) gates the read of the enable field below.
                        dirtyFlags |= viewModelBannerBeanGetValue1JavaLangObjectNull ? 0x80000L : 0x40000L;
                    }
                }
                // read viewModel.bannerBean.getValue().bannerItems.size() == 0 ? View.VISIBLE : View.GONE
                viewModelBannerBeanBannerItemsSizeInt0ViewVISIBLEViewGONE = ((viewModelBannerBeanBannerItemsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x34L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.mProject
                        viewModelMProject = viewModel.mProject;
                    }
                // Slot 2 follows the current mProject LiveData, matching onFieldChange case 2.
                updateLiveDataRegistration(2, viewModelMProject);


                    if (viewModelMProject != null) {
                        // read viewModel.mProject.getValue()
                        viewModelMProjectGetValue = viewModelMProject.getValue();
                    }


                    // With no view model, LiveData value or project, the name stays null and that
                    // null is passed to setText.
                    if (viewModelMProjectGetValue != null) {
                        // read viewModel.mProject.getValue().name
                        viewModelMProjectGetValueName = viewModelMProjectGetValue.name;
                    }
            }
        }

        // Permission is read a second time, into a separate variable, only when the banner list is
        // empty. When the list has items, that variable stays false.
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasPermission
                    viewModelHasPermission = viewModel.hasPermission;
                }
            // Re-registers slot 0 with the same LiveData as the earlier read, so the observer is
            // unchanged.
            updateLiveDataRegistration(0, viewModelHasPermission);


                if (viewModelHasPermission != null) {
                    // read viewModel.hasPermission.getValue()
                    viewModelHasPermissionGetValue = viewModelHasPermission.getValue();
                }


                // read viewModel.hasPermission.getValue().booleanValue()
                viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasPermissionGetValue);
            if ((dirtyFlags & 0x31L) != 0) {
                dirtyFlags |= viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue ? 0x2000L : 0x1000L;
            }
        }
        // enable is read only for a non-null bean. For a null bean the result is true regardless,
        // so the default 0 is never used.
        if ((dirtyFlags & 0x40000L) != 0) {


                if (viewModelBannerBeanGetValue1 != null) {
                    // read viewModel.bannerBean.getValue().enable
                    viewModelBannerBeanGetValue1Enable = viewModelBannerBeanGetValue1.enable;
                }


                // read viewModel.bannerBean.getValue().enable == 1
                viewModelBannerBeanGetValue1EnableInt1 = (viewModelBannerBeanGetValue1Enable) == (1);
        }
        // tvSetImg needs an empty banner list and permission true. Example: 0 items with true
        // gives VISIBLE; 0 items with a null value gives GONE; 3 items gives GONE whatever the
        // permission.
        if ((dirtyFlags & 0x33L) != 0) {

                // read viewModel.bannerBean.getValue().bannerItems.size() == 0 ? viewModel.hasPermission.getValue().booleanValue() : false
                viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalse = ((viewModelBannerBeanBannerItemsEmpty) ? (viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValue) : (false));
            if ((dirtyFlags & 0x33L) != 0) {
                dirtyFlags |= viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalse ? 0x20000L : 0x10000L;
            }

            // read (viewModel.bannerBean.getValue().bannerItems.size() == 0 ? viewModel.hasPermission.getValue().booleanValue() : false) ? View.VISIBLE : View.GONE
            viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalseViewVISIBLEViewGONE = ((viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // mboundView6 shows when the bean is null or enable equals 1. Example: enable 1 gives
        // VISIBLE; enable 0 or 2 gives GONE.
        if ((dirtyFlags & 0x32L) != 0) {

                // read viewModel.bannerBean.getValue() == null ? true : viewModel.bannerBean.getValue().enable == 1
                viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1 = ((viewModelBannerBeanGetValue1JavaLangObjectNull) ? (true) : (viewModelBannerBeanGetValue1EnableInt1));
            if ((dirtyFlags & 0x32L) != 0) {
                dirtyFlags |= viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1 ? 0x80L : 0x40L;
            }

            // read (viewModel.bannerBean.getValue() == null ? true : viewModel.bannerBean.getValue().enable == 1) ? View.VISIBLE : View.GONE
            viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1ViewVISIBLEViewGONE = ((viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.imgManager.setVisibility(viewModelHasPermissionJavaLangBooleanViewModelHasPermissionGetValueViewVISIBLEViewGONE);
        }
        // The feature switch is consulted here only on a full invalidation, so a changed switch
        // shows after invalidateAll. The fake-bold style is applied at the same time.
        if ((dirtyFlags & 0x20L) != 0) {
            this.ivCamera.setVisibility(FeatureSwitchUtils.isUseNewWorkBenchModule() ? android.view.View.VISIBLE : android.view.View.GONE);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextFakeBold(this.tvCurrentProject, 1);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // mboundView1 and tvCurrentProject share toSelectProject, so both views start the same
            // project selection.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivScan, viewModelMScanClickHandler, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelToSelectProject, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvCurrentProject, viewModelToSelectProject, false);
        }
        // A permission-only change (bit 0x1) leaves both views untouched, since neither depends on
        // it.
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView6.setVisibility(viewModelBannerBeanGetValue1JavaLangObjectNullViewModelBannerBeanGetValue1EnableInt1ViewVISIBLEViewGONE);
            this.tvWelcome.setVisibility(viewModelBannerBeanBannerItemsSizeInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentProject, viewModelMProjectGetValueName);
        }
        // Mask 0x33 includes the permission bit because tvSetImg depends on both the banner list
        // and the permission.
        if ((dirtyFlags & 0x33L) != 0) {
            this.tvSetImg.setVisibility(viewModelBannerBeanBannerItemsEmptyViewModelHasPermissionBooleanFalseViewVISIBLEViewGONE);
        }
    }
}
