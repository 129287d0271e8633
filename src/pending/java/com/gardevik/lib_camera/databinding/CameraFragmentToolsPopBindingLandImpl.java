/*
 * Binds a GLCCameraViewModel to a landscape tools pop-up layout. It sets the aspect-ratio icon
 * from the ratio LiveData, shows or hides four containers and sets the watermark switch from the
 * camera-enable field, wires the feedback and ratio click commands, and hides one row when
 * Utils.isGsite() is true. Input changes set bits in mDirtyFlags: 0x1 ratio, 0x2 enable, 0x4 view
 * model replaced, 0x8 full refresh. executeBindings takes a snapshot of those bits, clears them,
 * computes the derived values and touches only the views whose inputs changed. Field observers,
 * setViewModel and invalidateAll set bits and request a rebind; they never write to views
 * directly.
 */
package com.gardevik.lib_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;

public class CameraFragmentToolsPopBindingLandImpl extends CameraFragmentToolsPopBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no bound expressions get slots 11 to 19 in the bindings array, so the
        // constructor can pass them to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_water_control, 11);
        sViewsWithIds.put(R.id.rl_watermark_switch, 12);
        sViewsWithIds.put(R.id.tv_watermark_switch_label, 13);
        sViewsWithIds.put(R.id.tv_watermark_switch_detail, 14);
        sViewsWithIds.put(R.id.tv_zoom, 15);
        sViewsWithIds.put(R.id.tv_width, 16);
        sViewsWithIds.put(R.id.seekBar, 17);
        sViewsWithIds.put(R.id.sbZoom, 18);
        sViewsWithIds.put(R.id.sbWidth, 19);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.view.View mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    /**
     * Overwritten in the constructor by invalidateAll, which leaves only the 0x8 bit set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CameraFragmentToolsPopBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array, indices 0 to 19, covering the bound views and the
        // id-only views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CameraFragmentToolsPopBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields, matching local ids 0 and 1 in onFieldChange; two
        // LinearLayout slots get null in this layout.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) null
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) null
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.SeekBar) bindings[19]
            , (android.widget.SeekBar) bindings[18]
            , (android.widget.SeekBar) bindings[17]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        // Tags left on the bound views while the bindings were mapped are cleared, and setRootTag
        // then attaches this binding to the root view.
        this.llFeedback.setTag(null);
        this.llRatio.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.switchWatermark.setTag(null);
        this.tvMoreSetting.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone is enough, because every mask in executeBindings includes it; a
                // full refresh therefore recomputes every value and rereads isGsite().
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any input or refresh bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable is supported; any other id returns false so the caller
            // knows it was not applied.
            if (BR.viewModel == variableId) {
                setViewModel((com.gardevik.lib_camera.ui.GLCCameraViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.gardevik.lib_camera.ui.GLCCameraViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 belongs to the 0xd, 0xe and 0xc masks, so a new view model refreshes the
            // ratio, enable and click bindings and moves both observers to its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registration slots: 0 for the ratio LiveData, 1 for the enable field.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMCameraRatio((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMCameraEnable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMCameraRatio(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraRatio, int fieldId) {
        // Only whole-object notifications mark the ratio dirty; other field ids return false and
        // cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMCameraEnable(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMCameraEnable, int fieldId) {
        // The same rule as for the ratio, but it sets bit 0x2, which feeds the 0xe mask.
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
            // Reading and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gardevik.lib_camera.ui.GLCCameraViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelMCameraEnableGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelMCameraEnableGet = false;
        android.graphics.drawable.Drawable viewModelMCameraRatioEqualsRATIO43RatioIconESvgRatio43RatioIconESvgRatio11 = null;
        androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMCameraEnable = null;
        boolean viewModelMCameraRatioEqualsRATIO43 = false;
        com.gardevik.binding.command.BindingCommand<android.view.View> viewModelFeedbackClick = null;
        java.lang.String viewModelMCameraRatioValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraRatio = null;
        int viewModelMCameraEnableViewVISIBLEViewGONE = 0;
        com.gardevik.binding.command.BindingCommand<android.view.View> viewModelOnRatioClick = null;
        boolean viewModelMCameraRatioEqualsRATIO169 = false;
        android.graphics.drawable.Drawable ratioIconESvgRatio169EviewModelMCameraRatioEqualsRATIO43RatioIconESvgRatio43RatioIconESvgRatio11 = null;

        // 0xf covers all four input bits; if none is set, only the branch blocks further down
        // could run, and they depend on bits set in here or on 0x8.
        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is ratio, view model or full refresh.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.mCameraRatio
                            ViewModelMCameraRatio = viewModel.mCameraRatio;
                        }
                        // Re-registering on every pass makes the observer follow a replaced
                        // LiveData, or drop it when the view model or field is null.
                        updateLiveDataRegistration(0, ViewModelMCameraRatio);


                        if (ViewModelMCameraRatio != null) {
                            // read viewModel.mCameraRatio.getValue()
                            viewModelMCameraRatioValue = ViewModelMCameraRatio.getValue();
                        }


                            // read GLCCameraViewModel.RATIO_4_3.equals(viewModel.mCameraRatio.getValue())
                            viewModelMCameraRatioEqualsRATIO43 = GLCCameraViewModel.RATIO_4_3.equals(viewModelMCameraRatioValue);
                        // Records the branch taken: 0x20 when the ratio is 4:3, 0x10 otherwise.
                        // The 0x10 bit is what later triggers the 16:9 test, so that test runs
                        // only when 4:3 failed.
                        if((dirtyFlags & 0xdL) != 0) {
                            if(viewModelMCameraRatioEqualsRATIO43) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }
                }
                // 0xe is enable, view model or full refresh.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.mCameraEnable
                            ViewModelMCameraEnable = viewModel.mCameraEnable;
                        }
                        // Re-registration keeps the listener on the current ObservableField, as
                        // for the ratio above.
                        updateRegistration(1, ViewModelMCameraEnable);


                        if (ViewModelMCameraEnable != null) {
                            // read viewModel.mCameraEnable.get()
                            viewModelMCameraEnableGet = ViewModelMCameraEnable.get();
                        }
                        // read ViewDataBinding.safeUnbox(viewModel.mCameraEnable.get())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelMCameraEnableGet = ViewDataBinding.safeUnbox(viewModelMCameraEnableGet);
                        if((dirtyFlags & 0xeL) != 0) {
                            // safeUnbox turns a null Boolean into false, so a missing field or
                            // value hides the four containers and leaves the watermark switch off.
                            if(androidxDatabindingViewDataBindingSafeUnboxViewModelMCameraEnableGet) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }


                            // read ViewDataBinding.safeUnbox(viewModel.mCameraEnable.get()) ? View.VISIBLE : View.GONE
                            viewModelMCameraEnableViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelMCameraEnableGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // The commands are read only when the view model is replaced or on a full refresh;
                // with a null view model they stay null and are passed on as null.
                if ((dirtyFlags & 0xcL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.onRatioClick
                            viewModelOnRatioClick = viewModel.onRatioClick;
                            // read viewModel.feedbackClick
                            viewModelFeedbackClick = viewModel.feedbackClick;
                        }
                }
        }
        // isGsite() is checked only on a full refresh, so a change in its result shows up only
        // after the next invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            if(com.gardevik.utils.Utils.isGsite()) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        // Example: a ratio that is neither 4:3 nor 16:9, or is null, fails both tests and ends
        // with the 1:1 icon.
        if ((dirtyFlags & 0x10L) != 0) {

                // read GLCCameraViewModel.RATIO_16_9.equals(viewModel.mCameraRatio.getValue())
                viewModelMCameraRatioEqualsRATIO169 = GLCCameraViewModel.RATIO_16_9.equals(viewModelMCameraRatioValue);
            // 0x800 is set for 16:9 and 0x400 otherwise, mirroring the 0x20 and 0x10 pair for 4:3.
            if ((dirtyFlags & 0x10L) != 0) {
                if (viewModelMCameraRatioEqualsRATIO169) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read GLCCameraViewModel.RATIO_16_9.equals(viewModel.mCameraRatio.getValue()) ? @drawable/camera_svg_ratio_16_9 : @drawable/camera_svg_ratio_1_1
                ratioIconESvgRatio169EviewModelMCameraRatioEqualsRATIO43RatioIconESvgRatio43RatioIconESvgRatio11 = ((viewModelMCameraRatioEqualsRATIO169) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.camera_svg_ratio_16_9)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.camera_svg_ratio_1_1)));
        }
        // The final icon: 4:3 if that test passed, otherwise the 16:9 or 1:1 drawable resolved
        // above. On the 4:3 path that drawable was never resolved and stays null, and it is not
        // used.
        if ((dirtyFlags & 0xdL) != 0) {

                // read GLCCameraViewModel.RATIO_4_3.equals(viewModel.mCameraRatio.getValue()) ? @drawable/camera_svg_ratio_4_3 : GLCCameraViewModel.RATIO_16_9.equals(viewModel.mCameraRatio.getValue()) ? @drawable/camera_svg_ratio_16_9 : @drawable/camera_svg_ratio_1_1
                viewModelMCameraRatioEqualsRATIO43RatioIconESvgRatio43RatioIconESvgRatio11 = ((viewModelMCameraRatioEqualsRATIO43) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.camera_svg_ratio_4_3)) : (ratioIconESvgRatio169EviewModelMCameraRatioEqualsRATIO43RatioIconESvgRatio43RatioIconESvgRatio11));
        }
        // Click commands are rebound only with the view model, not on ratio or enable changes.
        if ((dirtyFlags & 0xcL) != 0) {

            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llFeedback, viewModelFeedbackClick, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llRatio, viewModelOnRatioClick, false);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // mboundView1 is hidden when isGsite() is true; the icon on tvMoreSetting is fixed and
            // set only on a full refresh.
            this.mboundView1.setVisibility((com.gardevik.utils.Utils.isGsite()) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextRightDrawable(this.tvMoreSetting, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.tvMoreSetting.getContext(), R.drawable.camera_svg_expand_more), 0);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs on ratio changes as well as on view model and full refreshes.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, viewModelMCameraRatioEqualsRATIO43RatioIconESvgRatio43RatioIconESvgRatio11);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // One visibility value drives all four containers, and the watermark switch's checked
            // state follows the same enable flag.
            this.mboundView6.setVisibility(viewModelMCameraEnableViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(viewModelMCameraEnableViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(viewModelMCameraEnableViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(viewModelMCameraEnableViewVISIBLEViewGONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchWatermark, androidxDatabindingViewDataBindingSafeUnboxViewModelMCameraEnableGet);
        }
    }
}
