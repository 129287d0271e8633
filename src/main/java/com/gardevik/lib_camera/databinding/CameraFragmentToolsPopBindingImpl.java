/*
 * Binds the camera tools popup to a GLCCameraViewModel. It observes the model's mCameraRatio,
 * mCameraEnable, mCameraFacing and mCameraFlashMode, and from them picks the ratio and flash
 * icons, whether llFlash is clickable, the visibility of mboundView8 and the watermark switch
 * state, and the four click commands. setViewModel and onFieldChange set bits in mDirtyFlags under
 * the object's lock and request a rebind. executeBindings later takes and clears those bits in one
 * step and updates only the views whose masks the bits hit. Branch bits above bit 5 live only in
 * its local copy and are never stored back.
 */
package com.gardevik.lib_camera.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.viewadapter.view.ViewAdapter;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

public class CameraFragmentToolsPopBindingImpl extends CameraFragmentToolsPopBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view that is found only by id to its slot in the bindings array. Slots 0 to 9
        // hold the views the layout tags for binding, so the ids take 10 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_water_control, 10);
        sViewsWithIds.put(R.id.rl_watermark_switch, 11);
        sViewsWithIds.put(R.id.tv_watermark_switch_label, 12);
        sViewsWithIds.put(R.id.seekBar, 13);
        sViewsWithIds.put(R.id.ll_zoom, 14);
        sViewsWithIds.put(R.id.sbZoom, 15);
        sViewsWithIds.put(R.id.ll_width, 16);
        sViewsWithIds.put(R.id.sbWidth, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the ratio icon chosen in executeBindings.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Shows the flash icon chosen in executeBindings.
     */
    @NonNull
    private final android.widget.ImageView mboundView4;
    /**
     * Its visibility follows mCameraEnable.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    public CameraFragmentToolsPopBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: ten tagged views plus the eight ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CameraFragmentToolsPopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable fields, matching ids 0 to 3 in onFieldChange. The casts
        // select each public view by slot; for example llRatio is slot 1 and llFlash is slot 3.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.SeekBar) bindings[17]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.SeekBar) bindings[13]
            , (android.widget.Switch) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the binding tags that mapBindings used to find these views, since the mapping is
        // already done.
        this.llFeedback.setTag(null);
        this.llFlash.setTag(null);
        this.llRatio.setTag(null);
        this.llReverse.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.switchWatermark.setTag(null);
        this.tvMoreSetting.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view finds it.
        setRootTag(root);
        // Schedules the first full bind; until that pass runs, every view still shows its layout
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 alone matches every mask tested in
                // executeBindings, because each mask includes bit 5, so all views are refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable. Any other id returns false so the caller knows nothing
        // was applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.lib_camera.ui.GLCCameraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gardevik.lib_camera.ui.GLCCameraViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 reaches every update that reads the model (masks 0x31, 0x32, 0x30, 0x3c,
            // 0x34), but not the tvMoreSetting drawable, which only bit 5 covers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id each field was registered under in executeBindings: 0 ratio, 1
        // enable, 2 facing, 3 flash mode.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMCameraRatio((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMCameraEnable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMCameraFacing((androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing>) object, fieldId);
            case 3 :
                return onChangeViewModelMCameraFlashMode((androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMCameraRatio(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraRatio, int fieldId) {
        // Only a whole-value change (BR._all) counts. Returning true tells the base class a rebind
        // is needed; false ignores the event.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMCameraEnable(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMCameraEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMCameraFacing(androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing> ViewModelMCameraFacing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMCameraFlashMode(androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash> ViewModelMCameraFlashMode, int fieldId) {
        // Bit 3 is part of mask 0x3c, so a flash-mode change re-runs the facing check before flash
        // mode is read again.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the same lock means a change arriving during this
            // pass sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GLCCameraViewModel viewModel = mViewModel;
        String viewModelMCameraRatioGetValue = null;
        boolean ratio34 = false;
        boolean viewModelMCameraEnableGet = false;
        int viewModelMCameraEnableVisibility = 0;
        BindingCommand viewModelRatioClick = null;
        BindingCommand viewModelSwitchFacingClick = null;
        BindingCommand viewModelFlashClick = null;
        BindingCommand viewModelFeedbackClick = null;
        boolean backEquals = false;
        Flash viewModelMCameraFlashModeGet = null;
        boolean flashAuto = false;
        Drawable ratioDrawable = null;
        Drawable flashDrawable = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                MutableLiveData<String> viewModelMCameraRatio = null;
                if (viewModel != null) {
                    // read viewModel.mCameraRatio
                    viewModelMCameraRatio = viewModel.mCameraRatio;
                }
                // Re-registers slot 0 on each such pass, so swapping models moves the observer to
                // the new LiveData, and a null model drops it.
                updateLiveDataRegistration(0, viewModelMCameraRatio);
                if (viewModelMCameraRatio != null) {
                    // read viewModel.mCameraRatio.getValue()
                    viewModelMCameraRatioGetValue = viewModelMCameraRatio.getValue();
                }

                // read "3:4".equals(viewModel.mCameraRatio.getValue())
                ratio34 = ("3:4").equals(viewModelMCameraRatioGetValue);
                // Local branch bits: 0x20000 marks 3:4, and 0x10000 sends the value on to the 9:16
                // or 1:1 choice below. A null ratio is not 3:4, so it ends up with the 1:1 icon.
                if(ratio34) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<Boolean> viewModelMCameraEnable = null;
                if (viewModel != null) {
                    // read viewModel.mCameraEnable
                    viewModelMCameraEnable = viewModel.mCameraEnable;
                }
                updateRegistration(1, viewModelMCameraEnable);

                // read safeUnbox(viewModel.mCameraEnable.get())
                viewModelMCameraEnableGet = ViewDataBinding.safeUnbox(viewModelMCameraEnable != null ? viewModelMCameraEnable.get() : null);
                // safeUnbox turns a missing field or a null value into false. With no model,
                // mboundView8 is GONE and the switch is unchecked.
                if(viewModelMCameraEnableGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                // read viewModel.mCameraEnable.get() ? VISIBLE : GONE
                viewModelMCameraEnableVisibility = viewModelMCameraEnableGet ? View.VISIBLE : View.GONE;
            }

            // The click commands are plain fields, read only for a new model or a full rebind.
            // With a null model they stay null and are still passed to the views.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onRatioClick
                        viewModelRatioClick = viewModel.onRatioClick;
                        // read viewModel.onSwitchFacingClick
                        viewModelSwitchFacingClick = viewModel.onSwitchFacingClick;
                        // read viewModel.onFlashClick
                        viewModelFlashClick = viewModel.onFlashClick;
                        // read viewModel.feedbackClick
                        viewModelFeedbackClick = viewModel.feedbackClick;
                    }
            }

            // The mask includes the flash-mode bit because the flash icon depends on facing first.
            if ((dirtyFlags & 0x3cL) != 0) {
                ObservableField<Facing> viewModelMCameraFacing = null;
                Facing viewModelMCameraFacingValue = null;
                if (viewModel != null) {
                    // read viewModel.mCameraFacing
                    viewModelMCameraFacing = viewModel.mCameraFacing;
                }
                updateRegistration(2, viewModelMCameraFacing);

                if (viewModelMCameraFacing != null) {
                    // read viewModel.mCameraFacing.get()
                    viewModelMCameraFacingValue = viewModelMCameraFacing.get();
                }

                // read viewModel.mCameraFacing.get().equals(BACK)
                if (viewModelMCameraFacingValue != null) {
                    // A null facing leaves backEquals false, so it is handled like the front
                    // camera: the flash icon is off and llFlash is not clickable.
                    backEquals = viewModelMCameraFacingValue.equals(Facing.BACK);
                }
                if(backEquals) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // ratio is not 3:4: pick between 9:16 and 1:1
        if ((dirtyFlags & 0x10000L) != 0) {
            boolean ratio916 = ("9:16").equals(viewModelMCameraRatioGetValue);
            if(ratio916) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            ratioDrawable = ratio916 ? AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.camera_svg_ratio_16_9) : AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.camera_svg_ratio_1_1);
        }

        // flash mode is only read while the back camera is active
        if ((dirtyFlags & 0x80L) != 0) {
            ObservableField<Flash> viewModelMCameraFlashMode = null;
            if (viewModel != null) {
                // read viewModel.mCameraFlashMode
                viewModelMCameraFlashMode = viewModel.mCameraFlashMode;
            }
            // Slot 3 is registered only on this branch; passes on the front camera do not
            // re-register it.
            updateRegistration(3, viewModelMCameraFlashMode);

            if (viewModelMCameraFlashMode != null) {
                // read viewModel.mCameraFlashMode.get()
                viewModelMCameraFlashModeGet = viewModelMCameraFlashMode.get();
            }
            if (viewModelMCameraFlashModeGet != null) {
                flashAuto = viewModelMCameraFlashModeGet.equals(Flash.AUTO);
            }
            // 0x800 marks AUTO, and 0x400 sends the mode on to the on/off choice below. A null
            // mode is neither AUTO nor ON, so it shows the off icon.
            if(flashAuto) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }

        // Finishes the ratio choice: 3:4 gets the 4:3 icon here, and any other value keeps the
        // icon picked above. Example: "9:16" fails the 3:4 test, sets 0x10000, matches 9:16 and
        // shows camera_svg_ratio_16_9.
        if ((dirtyFlags & 0x31L) != 0) {
            if (ratio34) {
                ratioDrawable = AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.camera_svg_ratio_4_3);
            }
        }
        else {
            // This null is never applied, because the image is only set under the same mask.
            ratioDrawable = null;
        }

        // flash mode is not AUTO: pick between on and off
        if ((dirtyFlags & 0x400L) != 0) {
            boolean flashOn = false;
            if (viewModelMCameraFlashModeGet != null) {
                flashOn = viewModelMCameraFlashModeGet.equals(Flash.ON);
            }
            if(flashOn) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            flashDrawable = flashOn ? AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.camera_svg_flash_on) : AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.camera_svg_flash_off);
        }

        if ((dirtyFlags & 0x80L) != 0) {
            // With the back camera on AUTO, this overrides the on/off icon picked above.
            if (flashAuto) {
                flashDrawable = AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.camera_svg_flash_auto);
            }
        }
        else {
            flashDrawable = null;
        }

        // the front camera always shows the flash as off
        if ((dirtyFlags & 0x3cL) != 0) {
            // backEquals is false both for the front camera and for a null facing. On the back
            // camera, flashDrawable keeps its auto, on or off choice.
            if (!backEquals) {
                flashDrawable = AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.camera_svg_flash_off);
            }
        }
        else {
            flashDrawable = null;
        }

        // The handlers are rebound under the same mask that read the commands, so they always
        // match the current model.
        if ((dirtyFlags & 0x30L) != 0) {
            ViewAdapter.onClickCommand(this.llFeedback, viewModelFeedbackClick, false);
            ViewAdapter.onClickCommand(this.llFlash, viewModelFlashClick, false);
            ViewAdapter.onClickCommand(this.llRatio, viewModelRatioClick, false);
            ViewAdapter.onClickCommand(this.llReverse, viewModelSwitchFacingClick, false);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Mask 0x34 covers facing, model and full rebind; a flash-mode change alone leaves
            // clickability as it is.
            this.llFlash.setClickable(backEquals);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, ratioDrawable);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, flashDrawable);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView8.setVisibility(viewModelMCameraEnableVisibility);
            CompoundButtonBindingAdapter.setChecked(this.switchWatermark, viewModelMCameraEnableGet);
        }
        // Only the full-rebind bit sets this drawable. It reads nothing from the model, so
        // setViewModel does not redo it.
        if ((dirtyFlags & 0x20L) != 0) {
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextRightDrawable(this.tvMoreSetting, AppCompatResources.getDrawable(tvMoreSetting.getContext(), R.drawable.camera_svg_expand_more), 0);
        }
    }
    // dirty flag: bits 0-3 observed fields, bit 4 viewModel, bit 5 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
