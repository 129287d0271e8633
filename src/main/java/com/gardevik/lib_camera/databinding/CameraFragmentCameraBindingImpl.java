/*
 * Binds a camera screen layout to a GLCCameraViewModel. It reads the model's LiveData, observable
 * fields and photo list into the layout's views, and it pushes ratio, flash and facing settings
 * into the camera view. Change callbacks reach onFieldChange, which sets one bit per source in a
 * shared dirty mask under the object lock. setViewModel and invalidateAll set the higher bits that
 * every block checks. A rebind then runs executeBindings. It takes and clears the mask, re-reads
 * only the dirty sources, derives colors, drawables and text, and applies each result to its
 * views. The constructor must end with invalidateAll so that the first pass sets every view,
 * including the fixed resources that only the invalidate bit applies.
 */
package com.gardevik.lib_camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;

/**
 * Holds the root ConstraintLayout plus the views it passes to the base class, and a long bit mask
 * of pending work. Bits 0 to 8 are the external triggers. Higher bits appear only in the local
 * copy of the mask that executeBindings works on during one pass.
 */
public class CameraFragmentCameraBindingImpl extends CameraFragmentCameraBinding {

    /**
     * Null because the layout maps no included sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to their slots 17 to 37 in the
        // bindings array. Slots 0 to 16 are found through the binding tags on the views that do
        // carry expressions, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp2_photos, 17);
        sViewsWithIds.put(R.id.iv_mask, 18);
        sViewsWithIds.put(R.id.v_camera_backround, 19);
        sViewsWithIds.put(R.id.mc_watermark_container, 20);
        sViewsWithIds.put(R.id.ll_title_bar, 21);
        sViewsWithIds.put(R.id.iv_back, 22);
        sViewsWithIds.put(R.id.tv_video_time, 23);
        sViewsWithIds.put(R.id.img_tools, 24);
        sViewsWithIds.put(R.id.rv_controls, 25);
        sViewsWithIds.put(R.id.v_layout_helper, 26);
        sViewsWithIds.put(R.id.tv_mode_picture, 27);
        sViewsWithIds.put(R.id.tv_mode_video, 28);
        sViewsWithIds.put(R.id.tv_mode_audio, 29);
        sViewsWithIds.put(R.id.rl_audio_recorder, 30);
        sViewsWithIds.put(R.id.awr_audio_recorder, 31);
        sViewsWithIds.put(R.id.tv_audio_name, 32);
        sViewsWithIds.put(R.id.tv_audio_time, 33);
        sViewsWithIds.put(R.id.scroll_content, 34);
        sViewsWithIds.put(R.id.tv_words, 35);
        sViewsWithIds.put(R.id.rv_photos, 36);
        sViewsWithIds.put(R.id.iv_ai_page, 37);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the inflated tree once and fills an array of 38 slots, one per indexed
     * view. The private constructor then hands those views out by slot number.
     */
    public CameraFragmentCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private CameraFragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 given to the base class is the number of observable sources this binding can
        // register, matching local field ids 0 to 6 in onFieldChange. Each cast below must agree
        // with the view type at that slot in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 7
            , (com.lordelin.recordlib.widget.AudioWaveRecorder) bindings[31]
            , (com.gardevik.lib_camera.widget.GCaptureButton) bindings[3]
            , (com.gardevik.lib_camera.widget.ExpandButton) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.gardevik.lib_camera.widget.watermark.WatermarkContainer) bindings[20]
            , (com.gardevik.lib_camera.widget.GCameraView) bindings[1]
            , (android.widget.RelativeLayout) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (com.gardevik.widget.GRecyclerView) bindings[36]
            , (android.widget.ScrollView) bindings[34]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[35]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[26]
            , (androidx.viewpager2.widget.ViewPager2) bindings[17]
            );
        // Clears the binding tags on the 17 views that carry expressions once mapping has used
        // them, leaving each view's tag slot free.
        this.btnCapture.setTag(null);
        this.ebtSelectCategory.setTag(null);
        this.imgQuality.setTag(null);
        this.ivRecordBtn.setTag(null);
        this.ivStopSound.setTag(null);
        this.ivTakeAudio.setTag(null);
        this.ivTakeVideo.setTag(null);
        // Slot 0 is the layout root; it is kept here and not handed to the base class.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.otCamera.setTag(null);
        this.rvCategory.setTag(null);
        this.tvAlbum.setTag(null);
        this.tvConfirm.setTag(null);
        this.tvConfirm2.setTag(null);
        this.tvContinue.setTag(null);
        this.tvSave.setTag(null);
        this.tvSendToApp.setTag(null);
        this.tvWatermark.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Must come last. The mask starts as all ones from its initializer, and this call replaces
        // it with the single invalidate bit that every block tests, so the first pass sets every
        // view.
        invalidateAll();
    }

    /**
     * Overwrites the mask rather than ORing into it. Bit 0x100 is part of every mask tested in
     * executeBindings, so it alone forces a full re-read, and any finer bits it wipes are covered
     * anyway. The rebind is requested after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit counts, including one set between passes by a change callback, so a true
     * result means a pass is still owed.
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
     * Only BR.viewModel is accepted; any other id leaves state untouched and returns false. A
     * value of the wrong type throws ClassCastException from the cast instead of returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.gardevik.lib_camera.ui.GLCCameraViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x80, which appears in every source mask. The next pass therefore re-reads every
     * field of the new model and moves each listener onto the new model's observables. Passing
     * null makes every read fall back to its default and drops those registrations.
     * notifyPropertyChanged tells anything observing this binding's viewModel property about the
     * swap.
     */
    public void setViewModel(@Nullable com.gardevik.lib_camera.ui.GLCCameraViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a callback by the local field id given at registration. Ids 0 to 6 must match the
     * first argument of the updateRegistration and updateLiveDataRegistration calls in
     * executeBindings, and handler n sets bit 1 << n. Returning true lets the base class schedule
     * a rebind; an unknown id returns false and nothing is rebound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMSelectCategory((androidx.lifecycle.MutableLiveData<com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelMCameraRatio((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMCameraFlashMode((androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash>) object, fieldId);
            case 3 :
                return onChangeViewModelMCameraQuality((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMBtnTransparentMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelMCameraFacing((androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing>) object, fieldId);
            case 6 :
                return onChangeViewModelMPhotos((androidx.databinding.ObservableList<com.gardevik.lib_camera.ui.GLCPhoto>) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object changes (BR._all) count. A notification that names a single property is
     * ignored and returns false, so no pass is scheduled for it. The six handlers below follow the
     * same rule, each with its own bit.
     */
    private boolean onChangeViewModelMSelectCategory(androidx.lifecycle.MutableLiveData<com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity> ViewModelMSelectCategory, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelMCameraRatio(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraRatio, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeViewModelMCameraFlashMode(androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash> ViewModelMCameraFlashMode, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelMCameraQuality(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraQuality, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeViewModelMBtnTransparentMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMBtnTransparentMode, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeViewModelMCameraFacing(androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing> ViewModelMCameraFacing, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    /**
     * Adds, removes and item changes on an observable list arrive as whole-object changes. They
     * set 0x40, which re-derives the capture button's text, enabled state and colors and the
     * category tint.
     */
    private boolean onChangeViewModelMPhotos(androidx.databinding.ObservableList<com.gardevik.lib_camera.ui.GLCPhoto> ViewModelMPhotos, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Works in three phases: take and clear the mask under the lock, compute each dirty value into
     * locals, then push values into views in blocks guarded by the same masks. Each mask is 0x180
     * (invalidate or new model) ORed with the bits of the sources a value depends on. Clearing
     * before reading means a change that lands during the pass sets a fresh bit and gets a later
     * pass of its own.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works from one model reference even if setViewModel runs
        // meanwhile.
        com.gardevik.lib_camera.ui.GLCCameraViewModel viewModel = mViewModel;
        // These defaults are what views receive when the model or a source is null: null text and
        // drawables, 0 for colors and counts, and false for flags.
        java.lang.String qualityUhd = null;
        java.lang.String qualitySd = null;
        java.lang.String viewModelMSelectCategoryValueName = null;
        int maxCount = 0;
        java.lang.String viewModelMCameraRatioValue = null;
        com.otaliastudios.cameraview.controls.Flash viewModelMCameraFlashModeGet = null;
        com.gardevik.binding.command.BindingCommand viewModelOnSwitchQualityClick = null;
        java.lang.String viewModelMCameraQualityValue = null;
        boolean qualityIsUhd = false;
        boolean qualityIsSd = false;
        boolean transparentMode = false;
        int photosSize = 0;
        boolean photosIsEmpty = false;
        boolean canCapture = false;
        android.graphics.drawable.Drawable btnCaptureBackground = null;
        int btnCaptureTextColor = 0;
        int rvCategoryTint = 0;
        android.graphics.drawable.Drawable ivRecordBtnBackground = null;
        int ivRecordBtnTint = 0;
        android.graphics.drawable.Drawable ivTakeVideoBackground = null;
        int ivTakeVideoTint = 0;
        int tvAlbumColor = 0;
        int tvConfirmColor = 0;
        int tvConfirm2Color = 0;
        int tvContinueColor = 0;
        int tvSaveColor = 0;
        int tvSendToAppColor = 0;
        int tvWatermarkColor = 0;
        com.otaliastudios.cameraview.controls.Facing viewModelMCameraFacingGet = null;
        android.graphics.drawable.Drawable drawableQuality = null;
        java.lang.String photosSizeText = null;
        java.lang.String btnCaptureText = null;

        // 0x188 is invalidate (0x100), view model (0x80) and mCameraQuality (0x8). The constant is
        // fetched here so the quality block below can compare against it.
        if ((dirtyFlags & 0x188L) != 0) {
            qualityUhd = CameraCategoryEntity.QUALITY_UHD;
        }

        // Covers every source bit plus view model and invalidate. Only the fixed-resource block
        // further down needs none of these reads.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                        // read viewModel.mSelectCategory
                        com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity viewModelMSelectCategoryValue = null;
                        androidx.lifecycle.MutableLiveData<com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity> viewModelMSelectCategory = null;
                        if (viewModel != null) {
                            viewModelMSelectCategory = viewModel.mSelectCategory;
                        }
                        // Registers a listener on this LiveData under id 0 and drops the one on
                        // any previous instance; a null LiveData just drops it. LiveData updates
                        // only reach onFieldChange once a lifecycle owner is set on the binding.
                        updateLiveDataRegistration(0, viewModelMSelectCategory);


                        if (viewModelMSelectCategory != null) {
                        // read viewModel.mSelectCategory.getValue()
                        viewModelMSelectCategoryValue = viewModelMSelectCategory.getValue();
                    }

                        // A null LiveData or a null value leaves the name null, and that null is
                        // passed to setExpandButtonText as is.
                        if (viewModelMSelectCategoryValue != null) {
                        // read viewModel.mSelectCategory.getValue().name
                        viewModelMSelectCategoryValueName = viewModelMSelectCategoryValue.name;
                    }
                }
            // maxCount has no change source of its own. It is re-read only when the photo list,
            // the model or everything is dirty (0x1c0), so a new limit alone does not reach the
            // button until one of those fires.
            if ((dirtyFlags & 0x1c0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getMaxCount()
                            maxCount = viewModel.getMaxCount();
                        }
                }
            // Same pattern as the category under id 1; the raw string goes to setCameraRatio
            // unchanged, null included.
            if ((dirtyFlags & 0x182L) != 0) {

                        // read viewModel.mCameraRatio
                        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMCameraRatio = null;
                        if (viewModel != null) {
                            viewModelMCameraRatio = viewModel.mCameraRatio;
                        }
                        updateLiveDataRegistration(1, viewModelMCameraRatio);


                        if (viewModelMCameraRatio != null) {
                        // read viewModel.mCameraRatio.getValue()
                        viewModelMCameraRatioValue = viewModelMCameraRatio.getValue();
                    }
                }
            // An ObservableField registered under id 2 and read with get(); a null field leaves
            // the flash value null.
            if ((dirtyFlags & 0x184L) != 0) {

                        // read viewModel.mCameraFlashMode
                        androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash> viewModelMCameraFlashMode = null;
                        if (viewModel != null) {
                            viewModelMCameraFlashMode = viewModel.mCameraFlashMode;
                        }
                        updateRegistration(2, viewModelMCameraFlashMode);


                        if (viewModelMCameraFlashMode != null) {
                        // read viewModel.mCameraFlashMode.get()
                        viewModelMCameraFlashModeGet = viewModelMCameraFlashMode.get();
                    }
                }
            // A plain field with no change source, so it is re-read only when the model is
            // replaced or everything is invalidated.
            if ((dirtyFlags & 0x180L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.onSwitchQualityClick
                            viewModelOnSwitchQualityClick = viewModel.onSwitchQualityClick;
                        }
                }
            if ((dirtyFlags & 0x188L) != 0) {

                        // read viewModel.mCameraQuality
                        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMCameraQuality = null;
                        if (viewModel != null) {
                            viewModelMCameraQuality = viewModel.mCameraQuality;
                        }
                        // Registered under id 3; this one value feeds both the UHD check here and
                        // the SD check further down.
                        updateLiveDataRegistration(3, viewModelMCameraQuality);


                        if (viewModelMCameraQuality != null) {
                        // read viewModel.mCameraQuality.getValue()
                        viewModelMCameraQualityValue = viewModelMCameraQuality.getValue();
                    }

                        // equals is called on the constant, so a null LiveData value gives false
                        // rather than throwing.
                        if (qualityUhd != null) {
                        // read QUALITY_UHD.equals(viewModel.mCameraQuality.getValue())
                        qualityIsUhd = qualityUhd.equals(viewModelMCameraQualityValue);
                    }
                    // Picks the drawable branch. 0x1000 marks UHD, and 0x800 marks not-UHD, which
                    // later triggers the SD comparison. Both bits live only in the local mask.
                    if((dirtyFlags & 0x188L) != 0) {
                        if(qualityIsUhd) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                }
            // 0x1d0 adds the photo list (0x40) and transparent mode (0x10). Both feed the capture
            // button, so both sources are read and registered together under ids 4 and 6.
            if ((dirtyFlags & 0x1d0L) != 0) {

                        // read viewModel.mBtnTransparentMode
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMBtnTransparentMode = null;
                        // read viewModel.mPhotos
                        androidx.databinding.ObservableList<com.gardevik.lib_camera.ui.GLCPhoto> viewModelMPhotos = null;
                        java.lang.Boolean viewModelMBtnTransparentModeValue = null;
                        if (viewModel != null) {
                            viewModelMBtnTransparentMode = viewModel.mBtnTransparentMode;
                            viewModelMPhotos = viewModel.mPhotos;
                        }
                        updateLiveDataRegistration(4, viewModelMBtnTransparentMode);
                        updateRegistration(6, viewModelMPhotos);


                        if (viewModelMBtnTransparentMode != null) {
                        // read viewModel.mBtnTransparentMode.getValue()
                        viewModelMBtnTransparentModeValue = viewModelMBtnTransparentMode.getValue();
                    }
                        if (viewModelMPhotos != null) {
                        // read viewModel.mPhotos.size()
                        photosSize = viewModelMPhotos.size();
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mBtnTransparentMode.getValue())
                        transparentMode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMBtnTransparentModeValue);
                    if((dirtyFlags & 0x190L) != 0) {
                        if(transparentMode) {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x1000000L;
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x40000000L;
                                dirtyFlags |= 0x400000000L;
                                dirtyFlags |= 0x1000000000L;
                                dirtyFlags |= 0x4000000000L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x800000L;
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x20000000L;
                                dirtyFlags |= 0x200000000L;
                                dirtyFlags |= 0x800000000L;
                                dirtyFlags |= 0x2000000000L;
                        }
                    }
                    // The capture button's background and text color come from the model, given
                    // the photo count and the mode. With no model they stay null and 0.
                    if (viewModel != null) {
                        // read viewModel.getBtnBackground(viewModel.mPhotos.size(), transparentMode)
                        btnCaptureBackground = viewModel.getBtnBackground(photosSize, transparentMode);
                        // read viewModel.getTextColor(viewModel.mPhotos.size(), transparentMode)
                        btnCaptureTextColor = viewModel.getTextColor(photosSize, transparentMode);
                    }
                // Inside this block only transparent mode, the model or invalidate matter. Each
                // text button gets white in transparent mode and the import text color otherwise.
                // The record and video buttons swap their background drawable and tint the same
                // way. Each resource is looked up through its own view's context.
                if ((dirtyFlags & 0x190L) != 0) {

                        // read transparentMode ? @color/white : @color/v2_text_import_color
                        tvSendToAppColor = ((transparentMode) ? (getColorFromResource(tvSendToApp, R.color.white)) : (getColorFromResource(tvSendToApp, R.color.v2_text_import_color)));
                        // read transparentMode ? @drawable/camera_bg_take_video_transparent : @drawable/camera_bg_take_video
                        ivRecordBtnBackground = ((transparentMode) ? (AppCompatResources.getDrawable(ivRecordBtn.getContext(), R.drawable.camera_bg_take_video_transparent)) : (AppCompatResources.getDrawable(ivRecordBtn.getContext(), R.drawable.camera_bg_take_video)));
                        tvWatermarkColor = ((transparentMode) ? (getColorFromResource(tvWatermark, R.color.white)) : (getColorFromResource(tvWatermark, R.color.v2_text_import_color)));
                        tvConfirm2Color = ((transparentMode) ? (getColorFromResource(tvConfirm2, R.color.white)) : (getColorFromResource(tvConfirm2, R.color.v2_text_import_color)));
                        tvSaveColor = ((transparentMode) ? (getColorFromResource(tvSave, R.color.white)) : (getColorFromResource(tvSave, R.color.v2_text_import_color)));
                        tvContinueColor = ((transparentMode) ? (getColorFromResource(tvContinue, R.color.white)) : (getColorFromResource(tvContinue, R.color.v2_text_import_color)));
                        ivTakeVideoBackground = ((transparentMode) ? (AppCompatResources.getDrawable(ivTakeVideo.getContext(), R.drawable.camera_bg_take_video_transparent)) : (AppCompatResources.getDrawable(ivTakeVideo.getContext(), R.drawable.camera_bg_take_video)));
                        tvAlbumColor = ((transparentMode) ? (getColorFromResource(tvAlbum, R.color.white)) : (getColorFromResource(tvAlbum, R.color.v2_text_import_color)));
                        tvConfirmColor = ((transparentMode) ? (getColorFromResource(tvConfirm, R.color.white)) : (getColorFromResource(tvConfirm, R.color.v2_text_import_color)));
                        // read transparentMode ? @color/white : @color/v2_blue_select
                        ivRecordBtnTint = ((transparentMode) ? (getColorFromResource(ivRecordBtn, R.color.white)) : (getColorFromResource(ivRecordBtn, R.color.v2_blue_select)));
                        ivTakeVideoTint = ((transparentMode) ? (getColorFromResource(ivTakeVideo, R.color.white)) : (getColorFromResource(ivTakeVideo, R.color.v2_blue_select)));
                }
                // Example: 3 photos with a limit of 5 gives canCapture true, photosIsEmpty false
                // and the gray tint. 0 photos gives the blue tint, and with a limit of 0, as when
                // there is no model, canCapture is false.
                if ((dirtyFlags & 0x1c0L) != 0) {

                        // read viewModel.mPhotos.size() < viewModel.getMaxCount()
                        canCapture = photosSize < maxCount;
                        // read viewModel.mPhotos.size() == 0
                        photosIsEmpty = photosSize == 0;
                    // 0x80000000 in the non-empty branch is what lets the count text be built
                    // further down.
                    if((dirtyFlags & 0x1c0L) != 0) {
                        if(photosIsEmpty) {
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x80000000L;
                        }
                    }

                        // read viewModel.mPhotos.size() == 0 ? @color/v2_blue_select : @color/v2_gray_background_color
                        rvCategoryTint = ((photosIsEmpty) ? (getColorFromResource(rvCategory, R.color.v2_blue_select)) : (getColorFromResource(rvCategory, R.color.v2_gray_background_color)));
                }
            }
            // 0x1a0 is invalidate, model and mCameraFacing. The field is registered under id 5 and
            // read with get().
            if ((dirtyFlags & 0x1a0L) != 0) {

                        // read viewModel.mCameraFacing
                        androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing> viewModelMCameraFacing = null;
                        if (viewModel != null) {
                            viewModelMCameraFacing = viewModel.mCameraFacing;
                        }
                        updateRegistration(5, viewModelMCameraFacing);


                        if (viewModelMCameraFacing != null) {
                        // read viewModel.mCameraFacing.get()
                        viewModelMCameraFacingGet = viewModelMCameraFacing.get();
                    }
                }
        }
        // Runs only when the quality is not UHD. A value equal to QUALITY_SD picks the SD
        // drawable; any other value, null included, picks the HD drawable.
        if ((dirtyFlags & 0x800L) != 0) {

                // read QUALITY_SD
                qualitySd = CameraCategoryEntity.QUALITY_SD;
                if (qualitySd != null) {
                    // read QUALITY_SD.equals(viewModel.mCameraQuality.getValue())
                    qualityIsSd = qualitySd.equals(viewModelMCameraQualityValue);
                }
                if((dirtyFlags & 0x800L) != 0) {
                    if(qualityIsSd) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }

                // read qualityIsSd ? @drawable/camera_svg_camera_quality_sd : @drawable/camera_svg_camera_quality_hd
                drawableQuality = ((qualityIsSd) ? (AppCompatResources.getDrawable(imgQuality.getContext(), R.drawable.camera_svg_camera_quality_sd)) : (AppCompatResources.getDrawable(imgQuality.getContext(), R.drawable.camera_svg_camera_quality_hd)));
        }
        // Example: 3 photos gives "3". This text is built only for a non-empty list.
        if ((dirtyFlags & 0x80000000L) != 0) {

                // read String.valueOf(viewModel.mPhotos.size())
                photosSizeText = java.lang.String.valueOf(photosSize);
        }

        // A UHD match replaces the drawable with the UHD one; otherwise the SD or HD choice made
        // above stays. The else branch runs only when the quality block is clean, and then the
        // image view is not touched, so that null is never applied.
        if ((dirtyFlags & 0x188L) != 0) {

                // read qualityIsUhd ? @drawable/camera_svg_camera_quality_uhd : the sd/hd drawable
                if(qualityIsUhd) {
                        drawableQuality = AppCompatResources.getDrawable(imgQuality.getContext(), R.drawable.camera_svg_camera_quality_uhd);
                }
        }
        else {
                drawableQuality = null;
        }
        // An empty list shows no number on the button, which is why a literal is used here;
        // photosSizeText exists only for the non-empty case.
        if ((dirtyFlags & 0x1c0L) != 0) {

                // read viewModel.mPhotos.size() == 0 ? "" : String.valueOf(viewModel.mPhotos.size())
                btnCaptureText = ((photosIsEmpty) ? ("") : (photosSizeText));
        }
        // Needs both the count and the mode, so either source being dirty re-applies both values.
        if ((dirtyFlags & 0x1d0L) != 0) {

            this.btnCapture.setTextColor(btnCaptureTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnCapture, btnCaptureBackground);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCapture, btnCaptureText);
            // The button is disabled once the photo count reaches the limit.
            this.btnCapture.setEnabled(canCapture);
            // setBackgroundTintList exists only from API 21, so on older devices the category tint
            // is skipped.
            if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.rvCategory.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(rvCategoryTint));
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // A null name reaches the adapter unchanged when there is no model, no category or no
            // value.
            com.gardevik.lib_camera.bindings.CameraBindings.setExpandButtonText(this.ebtSelectCategory, viewModelMSelectCategoryValueName);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgQuality, drawableQuality);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // Rebinds the quality image's click to the current model's command; with no model the
            // command passed is null.
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.imgQuality, viewModelOnSwitchQualityClick, false);
        }
        // Each text button receives one color for both its text and, through setTextTopDrawable,
        // its top drawable.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivRecordBtn, ivRecordBtnBackground);
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivRecordBtn, ivRecordBtnTint);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivTakeVideo, ivTakeVideoBackground);
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivTakeVideo, ivTakeVideoTint);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvAlbum, tvAlbumColor);
            this.tvAlbum.setTextColor(tvAlbumColor);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvConfirm, tvConfirmColor);
            this.tvConfirm.setTextColor(tvConfirmColor);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvConfirm2, tvConfirm2Color);
            this.tvConfirm2.setTextColor(tvConfirm2Color);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvContinue, tvContinueColor);
            this.tvContinue.setTextColor(tvContinueColor);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvSave, tvSaveColor);
            this.tvSave.setTextColor(tvSaveColor);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvSendToApp, tvSendToAppColor);
            this.tvSendToApp.setTextColor(tvSendToAppColor);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvWatermark, tvWatermarkColor);
            this.tvWatermark.setTextColor(tvWatermarkColor);
        }
        // Bit 0x100 alone: these resources depend on nothing in the model, so they are applied
        // only on invalidateAll, including the constructor's first pass. Each text button gets a
        // fixed top icon with 28, 28 and 4 passed as given.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivStopSound, AppCompatResources.getDrawable(this.ivStopSound.getContext(), R.drawable.camera_bg_stop_sound));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivStopSound, getColorFromResource(ivStopSound, R.color.v2_red_operation));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivTakeAudio, AppCompatResources.getDrawable(this.ivTakeAudio.getContext(), R.drawable.camera_bg_take_sound));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivTakeAudio, getColorFromResource(ivTakeAudio, R.color.v2_blue_select));
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvAlbum, AppCompatResources.getDrawable(this.tvAlbum.getContext(), R.drawable.camera_svg_album),28,28,4);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvConfirm, AppCompatResources.getDrawable(this.tvConfirm.getContext(), R.drawable.camera_svg_photo_confirm),28,28,4);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvConfirm2, AppCompatResources.getDrawable(this.tvConfirm2.getContext(), R.drawable.camera_svg_photo_confirm),28,28,4);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvContinue, AppCompatResources.getDrawable(this.tvContinue.getContext(), R.drawable.camera_svg_continue),28,28,4);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvSave, AppCompatResources.getDrawable(this.tvSave.getContext(), R.drawable.camera_svg_photo_save),28,28,4);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvSendToApp, AppCompatResources.getDrawable(this.tvSendToApp.getContext(), R.drawable.camera_svg_photo_send),28,28,4);
            com.gardevik.binding.viewadapter.textview.ViewAdapter.setTextTopDrawable(this.tvWatermark, AppCompatResources.getDrawable(this.tvWatermark.getContext(), R.drawable.camera_svg_watermark),28,28,4);
        }
        // Ratio, flash and facing each reach the camera view only when their own source, the model
        // or everything is dirty, so changing one setting does not re-push the other two.
        if ((dirtyFlags & 0x182L) != 0) {

            com.gardevik.lib_camera.bindings.CameraBindings.setCameraRatio(this.otCamera, viewModelMCameraRatioValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            com.gardevik.lib_camera.bindings.CameraBindings.setCameraFlash(this.otCamera, viewModelMCameraFlashModeGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            com.gardevik.lib_camera.bindings.CameraBindings.setCameraFace(this.otCamera, viewModelMCameraFacingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mSelectCategory
        flag 1 (0x2L): viewModel.mCameraRatio
        flag 2 (0x4L): viewModel.mCameraFlashMode
        flag 3 (0x8L): viewModel.mCameraQuality
        flag 4 (0x10L): viewModel.mBtnTransparentMode
        flag 5 (0x20L): viewModel.mCameraFacing
        flag 6 (0x40L): viewModel.mPhotos
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
