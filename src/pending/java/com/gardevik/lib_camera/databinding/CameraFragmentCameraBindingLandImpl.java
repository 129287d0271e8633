/*
 * Binds a GLCCameraViewModel to a camera screen: it locates 43 views, listens to seven observables
 * on the view model (selected category, hide-bottom flag, ratio, flash mode, quality, facing and
 * photo list), and pushes their values to the camera view, capture button, flash and quality
 * icons, bottom panel and category list. Every change ORs a bit into the shared mDirtyFlags mask
 * under a lock. executeBindings takes and clears that mask, then recomputes only the expressions
 * whose bits are set. It works in stages, where high bits set on a local copy record which branch
 * a condition took and which follow-up reads are needed. The constructor calls invalidateAll, so
 * the first pass refreshes everything.
 */
package com.gardevik.lib_camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.binding.command.BindingCommand;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.bindings.CameraBindings;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;
import com.gardevik.lib_camera.ui.GLCPhoto;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

public class CameraFragmentCameraBindingLandImpl extends CameraFragmentCameraBinding {

    /**
     * No other layouts are included, so mapBindings receives null for included layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 16 to 42 hold views found by id. Slots 0
     * to 15 hold the views that carry binding expressions, which mapBindings locates by tag
     * instead. A new id-bearing view needs its own slot here, and the count of 43 passed in the
     * constructor must cover the highest slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vp2_photos, 16);
        sViewsWithIds.put(R.id.iv_mask, 17);
        sViewsWithIds.put(R.id.v_camera_backround, 18);
        sViewsWithIds.put(R.id.mc_watermark_container, 19);
        sViewsWithIds.put(R.id.ll_title_bar, 20);
        sViewsWithIds.put(R.id.tv_video_time, 21);
        sViewsWithIds.put(R.id.rv_controls, 22);
        sViewsWithIds.put(R.id.tv_mode_picture, 23);
        sViewsWithIds.put(R.id.tv_mode_video, 24);
        sViewsWithIds.put(R.id.tv_mode_audio, 25);
        sViewsWithIds.put(R.id.tv_album, 26);
        sViewsWithIds.put(R.id.rl_audio_recorder, 27);
        sViewsWithIds.put(R.id.awr_audio_recorder, 28);
        sViewsWithIds.put(R.id.tv_audio_name, 29);
        sViewsWithIds.put(R.id.tv_audio_time, 30);
        sViewsWithIds.put(R.id.scroll_content, 31);
        sViewsWithIds.put(R.id.tv_words, 32);
        sViewsWithIds.put(R.id.iv_record_btn, 33);
        sViewsWithIds.put(R.id.v_bottom_margin_right, 34);
        sViewsWithIds.put(R.id.tv_confirm2, 35);
        sViewsWithIds.put(R.id.tv_continue, 36);
        sViewsWithIds.put(R.id.tv_save, 37);
        sViewsWithIds.put(R.id.v_layout_helper, 38);
        sViewsWithIds.put(R.id.tv_confirm, 39);
        sViewsWithIds.put(R.id.tv_send_to_app, 40);
        sViewsWithIds.put(R.id.rv_photos, 41);
        sViewsWithIds.put(R.id.iv_ai_page, 42);
    }
    // views
    @NonNull
    private final ConstraintLayout clRoot;
    /**
     * The root (slot 0) and the bottom arrow (slot 13) are kept in fields here because the super
     * constructor receives neither slot, yet both are bound in executeBindings.
     */
    @NonNull
    private final ImageView ivBottomArrow;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree and fills a 43-slot array (indexes 0 to 42). The
     * private constructor then hands those views to the base class.
     */
    public CameraFragmentCameraBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The 7 is the number of observable slots this binding listens to: local field ids 0 to 6,
     * matching the cases in onFieldChange. Each bindings[n] cast must match the real view type at
     * slot n, or construction throws a ClassCastException.
     */
    private CameraFragmentCameraBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (com.lordelin.recordlib.widget.AudioWaveRecorder) bindings[28]
            , (com.gardevik.lib_camera.widget.GCaptureButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.gardevik.lib_camera.widget.ExpandButton) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.gardevik.lib_camera.widget.watermark.WatermarkContainer) bindings[19]
            , (com.gardevik.lib_camera.widget.GCameraView) bindings[1]
            , (android.widget.RelativeLayout) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (com.gardevik.widget.GRecyclerView) bindings[41]
            , (android.widget.ScrollView) bindings[31]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[32]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[38]
            , (androidx.viewpager2.widget.ViewPager2) bindings[16]
            );
        // Tags on the views found by tag are cleared once they have been located. setRootTag then
        // associates the root with this binding.
        this.btnCapture.setTag(null);
        this.clBottomPanel.setTag(null);
        this.ebtSelectCategory.setTag(null);
        this.imgQuality.setTag(null);
        this.imgTools.setTag(null);
        this.ivBack.setTag(null);
        this.ivCameraFlash.setTag(null);
        this.ivCameraSwitch.setTag(null);
        this.ivStopSound.setTag(null);
        this.ivTakeAudio.setTag(null);
        this.ivTakeVideo.setTag(null);
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.clRoot.setTag(null);
        this.ivBottomArrow = (android.widget.ImageView) bindings[13];
        this.ivBottomArrow.setTag(null);
        this.otCamera.setTag(null);
        this.rvCategory.setTag(null);
        this.tvWatermark.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with the single full-refresh bit, so the first
        // executeBindings recomputes every expression and also applies the one-time backgrounds
        // and tints.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x100, dropping any partial bits. This is enough because 0x100 is
     * part of every guard mask built from the low bits (0x180, 0x181, 0x1c0, 0x1a8 and so on), so
     * that one bit reruns all expressions. The 0x100-only guard also selects the static
     * backgrounds and tints.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, including the -1 start value before the constructor runs
     * invalidateAll. The lock matches the writers, so the read sees the latest mask.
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
     * Only BR.viewModel is accepted. Any other id returns false and leaves the binding unchanged,
     * so generic callers can tell the variable does not belong to this layout.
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
     * The view model is stored before bit 0x80 is raised, so the next pass reads the new instance.
     * Every guard mask includes 0x80, so a new view model re-reads all observables and moves every
     * listener to its fields. With a null view model, the derived values fall back to an empty
     * photo count, a hidden arrow and bottom panel, a disabled capture button and an off,
     * non-clickable flash icon.
     */
    @Override
    public void setViewModel(@Nullable com.gardevik.lib_camera.ui.GLCCameraViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observable registered under localFieldId reports a change.
     * The id selects the handler, and each handler's bit is 1 << localFieldId: 0x1 for the
     * category through 0x40 for the photo list. Returning true makes the base class schedule a
     * rebind. An unknown id returns false, and nothing is redrawn.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMSelectCategory((androidx.lifecycle.MutableLiveData<com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelMHideBottom((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMCameraRatio((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMCameraFlashMode((androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash>) object, fieldId);
            case 4 :
                return onChangeViewModelMCameraQuality((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMCameraFacing((androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing>) object, fieldId);
            case 6 :
                return onChangeViewModelMPhotos((androidx.databinding.ObservableList<com.gardevik.lib_camera.ui.GLCPhoto>) object, fieldId);
        }
        return false;
    }
    /**
     * All seven handlers share one pattern: only a whole-value change (BR._all) is recorded, by
     * ORing the observable's bit under the lock. Any other property id returns false. Bit 0x1
     * affects only the expand button text.
     */
    private boolean onChangeViewModelMSelectCategory(androidx.lifecycle.MutableLiveData<com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity> ViewModelMSelectCategory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the bottom panel visibility and the up or down arrow drawable.
     */
    private boolean onChangeViewModelMHideBottom(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMHideBottom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 only drives setCameraRatio on the camera view.
     */
    private boolean onChangeViewModelMCameraRatio(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraRatio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds both the flash icon and setCameraFlash. Because it is part of mask 0x1a8, a
     * flash change also re-reads the facing.
     */
    private boolean onChangeViewModelMCameraFlashMode(androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Flash> ViewModelMCameraFlashMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives the quality icon only.
     */
    private boolean onChangeViewModelMCameraQuality(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMCameraQuality, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 decides whether the flash icon is clickable and which flash drawable shows, and it
     * passes the facing to the camera view.
     */
    private boolean onChangeViewModelMCameraFacing(androidx.databinding.ObservableField<com.otaliastudios.cameraview.controls.Facing> ViewModelMCameraFacing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 recomputes the capture button's text, size, colour and enabled state, the arrow
     * visibility, the category tint and the bottom panel visibility.
     */
    private boolean onChangeViewModelMPhotos(androidx.databinding.ObservableList<com.gardevik.lib_camera.ui.GLCPhoto> ViewModelMPhotos, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages. First it reads each dirty observable and computes values. Next it
     * resolves follow-up branches signalled by high bits. Last it writes to views, each write
     * guarded by the same mask that produced its value. Low bits 0x1 to 0x40 are the observables,
     * 0x80 is the view model and 0x100 is the full refresh. Bits from 0x200 up exist only in the
     * local dirtyFlags and record which side of a condition was taken.
     */
    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a change arriving while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every access in this pass uses the same view model instance.
        GLCCameraViewModel viewModel = mViewModel;
        // Locals start at neutral defaults (null, 0 or false), and these are what reach the views
        // when a source is null or not read in this pass. For example, a missing photo list yields
        // a size of 0 and an empty button label.
        String cameraCategoryEntityQUALITYUHD = null;
        BindingCommand viewModelBottomPanelClick = null;
        BindingCommand viewModelOnSwitchFacingClick = null;
        BindingCommand viewModelOnFlashClick = null;
        BindingCommand viewModelOnSwitchQualityClick = null;
        String viewModelMSelectCategoryGetValueName = null;
        ObservableList<GLCPhoto> viewModelMPhotos = null;
        int viewModelMPhotosSize = 0;
        boolean viewModelMPhotosSizeLessThanViewModelMaxCount = false;
        boolean viewModelMPhotosSizeEqualsInt0 = false;
        int viewModelGetTextColor = 0;
        int ivBottomArrowVisibility = 0;
        int rvCategoryTintColor = 0;
        float btnCaptureTextSize = 0f;
        boolean viewModelMHideBottomGet = false;
        Drawable ivBottomArrowDrawable = null;
        String viewModelMCameraRatioGetValue = null;
        ObservableField<Flash> viewModelMCameraFlashMode = null;
        Flash viewModelMCameraFlashModeGet = null;
        String viewModelMCameraQualityGetValue = null;
        boolean viewModelMCameraQualityGetValueEqualsQUALITYUHD = false;
        Facing viewModelMCameraFacingGet = null;
        boolean viewModelMCameraFacingGetEqualsBACK = false;
        Drawable imgQualityDrawable = null;
        boolean viewModelMCameraFlashModeGetEqualsAUTO = false;
        int clBottomPanelVisibility = 0;
        String integerToStringViewModelMPhotosSize = null;
        Drawable ivCameraFlashDrawable = null;
        String btnCaptureText = null;

        // The UHD constant is fetched only when the quality may have changed. It is compared
        // against the quality value in the quality block below.
        if ((dirtyFlags & 0x190L) != 0) {
            // read CameraCategoryEntity.QUALITY_UHD
            cameraCategoryEntityQUALITYUHD = CameraCategoryEntity.QUALITY_UHD;
        }

        // 0x1ff covers every observable plus the view-model and full-refresh bits, so this stage
        // runs whenever anything was dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // Click commands are plain fields rather than observables, so they are read only when
            // the view model itself changed or on a full refresh. With a null view model they stay
            // null.
            if (((dirtyFlags & 0x180L) != 0) && (viewModel != null)) {
                // read ViewModel.bottomPanelClick
                viewModelBottomPanelClick = viewModel.bottomPanelClick;
                // read ViewModel.onSwitchFacingClick
                viewModelOnSwitchFacingClick = viewModel.onSwitchFacingClick;
                // read ViewModel.onFlashClick
                viewModelOnFlashClick = viewModel.onFlashClick;
                // read ViewModel.onSwitchQualityClick
                viewModelOnSwitchQualityClick = viewModel.onSwitchQualityClick;
            }
            // Each step of the category-name chain tolerates null, so a missing view model,
            // LiveData or value leaves the name null for the expand button.
            if ((dirtyFlags & 0x181L) != 0) {
                MutableLiveData<CameraCategoryEntity> viewModelMSelectCategory = null;
                CameraCategoryEntity viewModelMSelectCategoryGetValue = null;

                if (viewModel != null) {
                    // read ViewModel.mSelectCategory
                    viewModelMSelectCategory = viewModel.mSelectCategory;
                }
                // Registers the current LiveData under id 0, replacing any earlier one even when
                // the new value is null, so a swapped-out view model no longer feeds this binding.
                // LiveData changes only arrive once the binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelMSelectCategory);

                if (viewModelMSelectCategory != null) {
                    // read ViewModel.mSelectCategory.getValue()
                    viewModelMSelectCategoryGetValue = viewModelMSelectCategory.getValue();
                }

                if (viewModelMSelectCategoryGetValue != null) {
                    // read ViewModel.mSelectCategory.getValue().name
                    viewModelMSelectCategoryGetValueName = viewModelMSelectCategoryGetValue.name;
                }
            }
            // Example with 3 photos and maxCount 9: label "3", button enabled, super-large text,
            // arrow visible, gray category tint. With 12 photos and maxCount 9: label "12", button
            // disabled, large text. With 0 photos: empty label, hidden arrow, blue tint.
            if ((dirtyFlags & 0x1c0L) != 0) {
                int viewModelMaxCount = 0;
                boolean viewModelMPhotosSizeGreaterThanInt9 = false;

                if (viewModel != null) {
                    // read ViewModel.maxCount
                    viewModelMaxCount = viewModel.getMaxCount();
                    // read ViewModel.mPhotos
                    viewModelMPhotos = viewModel.mPhotos;
                }
                // Listens to the list under id 6, so adding or removing a photo sets bit 0x40.
                updateRegistration(6, viewModelMPhotos);

                if (viewModelMPhotos != null) {
                    // read ViewModel.mPhotos.size()
                    viewModelMPhotosSize = viewModelMPhotos.size();
                }

                // The button stays enabled only while the count is below maxCount. With no view
                // model, maxCount and size are both 0, so the button is disabled.
                viewModelMPhotosSizeLessThanViewModelMaxCount = viewModelMPhotosSize < viewModelMaxCount;
                viewModelMPhotosSizeEqualsInt0 = viewModelMPhotosSize == 0;
                viewModelMPhotosSizeGreaterThanInt9 = viewModelMPhotosSize > 9;

                // Records the empty or non-empty outcome in high bits. 0x20000000 (non-empty)
                // later gates converting the count to text.
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (viewModelMPhotosSizeEqualsInt0) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (viewModelMPhotosSizeGreaterThanInt9) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                // The text colour comes from the view model, given the current count and false.
                // With no view model it stays 0.
                if (viewModel != null) {
                    // read ViewModel.getTextColor(ViewModel.mPhotos.size(), false)
                    viewModelGetTextColor = viewModel.getTextColor(viewModelMPhotosSize, false);
                }
                // The arrow is removed from layout (GONE) when there are no photos.
                ivBottomArrowVisibility = viewModelMPhotosSizeEqualsInt0 ? View.GONE : View.VISIBLE;
                rvCategoryTintColor = getColorFromResource(rvCategory, viewModelMPhotosSizeEqualsInt0 ? R.color.v2_blue_select : R.color.v2_gray_background_color);
                btnCaptureTextSize = btnCapture.getResources().getDimension(viewModelMPhotosSizeGreaterThanInt9 ? R.dimen.v2_text_large : R.dimen.v2_text_super_large);
            }
            // safeUnbox turns a null field or a null Boolean into false, so an unset mHideBottom
            // counts as "show the bottom".
            if ((dirtyFlags & 0x1c2L) != 0) {
                ObservableField<Boolean> viewModelMHideBottom = null;

                if (viewModel != null) {
                    // read ViewModel.mHideBottom
                    viewModelMHideBottom = viewModel.mHideBottom;
                }
                updateRegistration(1, viewModelMHideBottom);

                // read ViewModel.mHideBottom.get()
                viewModelMHideBottomGet = ViewDataBinding.safeUnbox(viewModelMHideBottom != null ? viewModelMHideBottom.get() : null);

                // 0x8000000 (bottom not hidden) is checked in the second stage, because only then
                // does the photo count decide the panel visibility.
                if ((dirtyFlags & 0x1c2L) != 0) {
                    if (viewModelMHideBottomGet) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x182L) != 0) {
                    if (viewModelMHideBottomGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                // The arrow points up while the bottom is hidden and down while it is shown.
                if ((dirtyFlags & 0x182L) != 0) {
                    if (viewModelMHideBottomGet) {
                        ivBottomArrowDrawable = AppCompatResources.getDrawable(ivBottomArrow.getContext(), R.drawable.v2_svg_arrow_up_white);
                    }
                    else {
                        ivBottomArrowDrawable = AppCompatResources.getDrawable(ivBottomArrow.getContext(), R.drawable.v2_svg_arrow_down_small);
                    }
                }
            }
            // The ratio string is passed to setCameraRatio as it is, and is null when there is no
            // view model or no value.
            if ((dirtyFlags & 0x184L) != 0) {
                MutableLiveData<String> viewModelMCameraRatio = null;

                if (viewModel != null) {
                    // read ViewModel.mCameraRatio
                    viewModelMCameraRatio = viewModel.mCameraRatio;
                }
                updateLiveDataRegistration(2, viewModelMCameraRatio);

                if (viewModelMCameraRatio != null) {
                    // read ViewModel.mCameraRatio.getValue()
                    viewModelMCameraRatioGetValue = viewModelMCameraRatio.getValue();
                }
            }
            // The flash mode is read here when flash, view model or full refresh is dirty. A
            // facing-only change skips this block, so the second stage reads flash again under bit
            // 0x1000.
            if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.mCameraFlashMode
                    viewModelMCameraFlashMode = viewModel.mCameraFlashMode;
                }
                updateRegistration(3, viewModelMCameraFlashMode);

                if (viewModelMCameraFlashMode != null) {
                    // read ViewModel.mCameraFlashMode.get()
                    viewModelMCameraFlashModeGet = viewModelMCameraFlashMode.get();
                }
            }
            // Sets 0x40000 when the value equals QUALITY_UHD and 0x20000 otherwise. 0x20000 asks
            // the next stage to compare the value with QUALITY_SD. Calling equals on the constant
            // keeps a null quality value from throwing.
            if ((dirtyFlags & 0x190L) != 0) {
                MutableLiveData<String> viewModelMCameraQuality = null;

                if (viewModel != null) {
                    // read ViewModel.mCameraQuality
                    viewModelMCameraQuality = viewModel.mCameraQuality;
                }
                updateLiveDataRegistration(4, viewModelMCameraQuality);

                if (viewModelMCameraQuality != null) {
                    // read ViewModel.mCameraQuality.getValue()
                    viewModelMCameraQualityGetValue = viewModelMCameraQuality.getValue();
                }

                if (cameraCategoryEntityQUALITYUHD != null) {
                    // read CameraCategoryEntity.QUALITY_UHD.equals(ViewModel.mCameraQuality.getValue())
                    viewModelMCameraQualityGetValueEqualsQUALITYUHD = cameraCategoryEntityQUALITYUHD.equals(viewModelMCameraQualityGetValue);
                }

                if ((dirtyFlags & 0x190L) != 0) {
                    if (viewModelMCameraQualityGetValueEqualsQUALITYUHD) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            // A null facing counts as not BACK. 0x1000 (back) asks the next stage for the flash
            // mode, and 0x800 leads to the forced flash-off icon further down.
            if ((dirtyFlags & 0x1a8L) != 0) {
                ObservableField<Facing> viewModelMCameraFacing = null;

                if (viewModel != null) {
                    // read ViewModel.mCameraFacing
                    viewModelMCameraFacing = viewModel.mCameraFacing;
                }
                updateRegistration(5, viewModelMCameraFacing);

                if (viewModelMCameraFacing != null) {
                    // read ViewModel.mCameraFacing.get()
                    viewModelMCameraFacingGet = viewModelMCameraFacing.get();
                }

                if (viewModelMCameraFacingGet != null) {
                    // read ViewModel.mCameraFacing.get().equals(com.otaliastudios.cameraview.controls.Facing.BACK)
                    viewModelMCameraFacingGetEqualsBACK = viewModelMCameraFacingGet.equals(Facing.BACK);
                }

                if ((dirtyFlags & 0x1a8L) != 0) {
                    if (viewModelMCameraFacingGetEqualsBACK) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x20000L) != 0) {
            // Runs only for a non-UHD quality. A value equal to QUALITY_SD picks the SD icon, and
            // any other value, including null, picks the HD icon.
            String cameraCategoryEntityQUALITYSD = CameraCategoryEntity.QUALITY_SD;
            boolean viewModelMCameraQualityGetValueEqualsQUALITYSD = false;

            if (cameraCategoryEntityQUALITYSD != null) {
                // read CameraCategoryEntity.QUALITY_SD.equals(ViewModel.mCameraQuality.getValue())
                viewModelMCameraQualityGetValueEqualsQUALITYSD = cameraCategoryEntityQUALITYSD.equals(viewModelMCameraQualityGetValue);
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                if (viewModelMCameraQualityGetValueEqualsQUALITYSD) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            imgQualityDrawable = AppCompatResources.getDrawable(imgQuality.getContext(), viewModelMCameraQualityGetValueEqualsQUALITYSD ? R.drawable.camera_svg_camera_quality_sd : R.drawable.camera_svg_camera_quality_hd);
        }
        // flags set above ask for values that the first batch may not have read
        if ((dirtyFlags & 0x8001000L) != 0) {

            // For the back camera the flash mode is read again here, because a facing-only change
            // never ran the flash block. AUTO sets 0x400000, and anything else sets 0x200000,
            // which leads to the on or off check below.
            if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.mCameraFlashMode
                    viewModelMCameraFlashMode = viewModel.mCameraFlashMode;
                }
                updateRegistration(3, viewModelMCameraFlashMode);

                if (viewModelMCameraFlashMode != null) {
                    // read ViewModel.mCameraFlashMode.get()
                    viewModelMCameraFlashModeGet = viewModelMCameraFlashMode.get();
                }

                if (viewModelMCameraFlashModeGet != null) {
                    // read ViewModel.mCameraFlashMode.get().equals(com.otaliastudios.cameraview.controls.Flash.AUTO)
                    viewModelMCameraFlashModeGetEqualsAUTO = viewModelMCameraFlashModeGet.equals(Flash.AUTO);
                }

                if ((dirtyFlags & 0x1000L) != 0) {
                    if (viewModelMCameraFlashModeGetEqualsAUTO) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
            // When the bottom is not hidden, the panel depends on whether there are photos. A
            // hide-bottom-only change (0x2) never ran the photo block, so the size is read here.
            // Otherwise the empty check would stay false and the panel would show with no photos.
            if ((dirtyFlags & 0x8000000L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.mPhotos
                    viewModelMPhotos = viewModel.mPhotos;
                }
                updateRegistration(6, viewModelMPhotos);

                if (viewModelMPhotos != null) {
                    // read ViewModel.mPhotos.size()
                    viewModelMPhotosSize = viewModelMPhotos.size();
                }

                viewModelMPhotosSizeEqualsInt0 = viewModelMPhotosSize == 0;

                // Branch bits are recorded only when a photo-related bit is dirty, the same rule
                // the first stage used.
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (viewModelMPhotosSizeEqualsInt0) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
        }

        // A UHD value overrides the SD or HD choice made above. When quality is not dirty the
        // local is cleared, but it is also not applied, since the setter uses the same 0x190
        // guard.
        if ((dirtyFlags & 0x190L) != 0) {
            if (viewModelMCameraQualityGetValueEqualsQUALITYUHD) {
                imgQualityDrawable = AppCompatResources.getDrawable(imgQuality.getContext(), R.drawable.camera_svg_camera_quality_uhd);
            }
        }
        else {
            imgQualityDrawable = null;
        }

        // A hidden bottom with 5 photos, or a visible bottom with 0 photos, both give GONE. Only a
        // visible bottom with at least one photo gives VISIBLE.
        if ((dirtyFlags & 0x1c2L) != 0) {
            boolean hideBottomOrNoPhotos = viewModelMHideBottomGet || viewModelMPhotosSizeEqualsInt0;

            if ((dirtyFlags & 0x1c2L) != 0) {
                if (hideBottomOrNoPhotos) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            clBottomPanelVisibility = hideBottomOrNoPhotos ? View.GONE : View.VISIBLE;
        }

        // The count becomes text only for a non-empty list. For 0 photos the label is "" instead.
        if ((dirtyFlags & 0x20000000L) != 0) {
            // read String.valueOf(ViewModel.mPhotos.size())
            integerToStringViewModelMPhotosSize = String.valueOf(viewModelMPhotosSize);
        }

        // Back camera with a mode other than AUTO: ON shows the on icon, and any other mode,
        // including null, shows the off icon.
        if ((dirtyFlags & 0x200000L) != 0) {
            boolean viewModelMCameraFlashModeGetEqualsON = false;

            if (viewModelMCameraFlashModeGet != null) {
                // read ViewModel.mCameraFlashMode.get().equals(com.otaliastudios.cameraview.controls.Flash.ON)
                viewModelMCameraFlashModeGetEqualsON = viewModelMCameraFlashModeGet.equals(Flash.ON);
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                if (viewModelMCameraFlashModeGetEqualsON) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            ivCameraFlashDrawable = AppCompatResources.getDrawable(ivCameraFlash.getContext(), viewModelMCameraFlashModeGetEqualsON ? R.drawable.camera_svg_flash_on : R.drawable.camera_svg_flash_off);
        }
        // For the back camera, AUTO replaces the on or off choice with the auto icon. Otherwise
        // the local is cleared here and set again by the front-camera step that follows.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (viewModelMCameraFlashModeGetEqualsAUTO) {
                ivCameraFlashDrawable = AppCompatResources.getDrawable(ivCameraFlash.getContext(), R.drawable.camera_svg_flash_auto);
            }
        }
        else {
            ivCameraFlashDrawable = null;
        }

        // Empty label for 0 photos, otherwise the count text; for example, 7 photos gives "7".
        if ((dirtyFlags & 0x1c0L) != 0) {
            btnCaptureText = viewModelMPhotosSizeEqualsInt0 ? "" : integerToStringViewModelMPhotosSize;
        }

        // This is the last write to the flash drawable. Traced through: back with AUTO gives the
        // auto icon, back with ON gives the on icon, back with any other mode gives off, and a
        // null or non-BACK facing gives off.
        if ((dirtyFlags & 0x1a8L) != 0) {
            // the front camera always shows the flash as off
            if (!viewModelMCameraFacingGetEqualsBACK) {
                ivCameraFlashDrawable = AppCompatResources.getDrawable(ivCameraFlash.getContext(), R.drawable.camera_svg_flash_off);
            }
        }
        else {
            ivCameraFlashDrawable = null;
        }
        // batch finished

        if ((dirtyFlags & 0x1c0L) != 0) {
            // All the values written in this block derive from the photo count and view model
            // computed in the first stage.
            this.btnCapture.setTextColor(viewModelGetTextColor);
            TextViewBindingAdapter.setTextSize(this.btnCapture, btnCaptureTextSize);
            TextViewBindingAdapter.setText(this.btnCapture, btnCaptureText);
            this.btnCapture.setEnabled(viewModelMPhotosSizeLessThanViewModelMaxCount);
            this.ivBottomArrow.setVisibility(ivBottomArrowVisibility);
            // api target 21
            if (getBuildSdkInt() >= 21) {
                this.rvCategory.setBackgroundTintList(Converters.convertColorToColorStateList(rvCategoryTintColor));
            }
        }
        if ((dirtyFlags & 0x1c2L) != 0) {
            this.clBottomPanel.setVisibility(clBottomPanelVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The name is null when no category value is set, and it is passed to
            // setExpandButtonText as is.
            CameraBindings.setExpandButtonText(this.ebtSelectCategory, viewModelMSelectCategoryGetValueName);
        }
        // These backgrounds and tints depend on no observable, so they are applied only on a full
        // refresh. Later partial passes leave them untouched.
        if ((dirtyFlags & 0x100L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivStopSound, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivStopSound.getContext(), R.drawable.camera_bg_stop_sound));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivTakeAudio, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivTakeAudio.getContext(), R.drawable.camera_bg_take_sound));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivTakeVideo, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivTakeVideo.getContext(), R.drawable.camera_bg_take_picture_land));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivBottomArrow, getColorFromResource(ivBottomArrow, R.color.white));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivCameraFlash, getColorFromResource(ivCameraFlash, R.color.white));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivCameraSwitch, getColorFromResource(ivCameraSwitch, R.color.white));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivBack, getColorFromResource(ivBack, R.color.white));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.imgQuality, getColorFromResource(imgQuality, R.color.white));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.imgTools, getColorFromResource(imgTools, R.color.white));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivStopSound, getColorFromResource(ivStopSound, R.color.v2_red_operation));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivTakeAudio, getColorFromResource(ivTakeAudio, R.color.v2_blue_select));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint(this.ivTakeVideo, getColorFromResource(ivTakeVideo, R.color.v2_blue_select));
            com.gardevik.binding.viewadapter.image.ViewAdapter.setImageTint((ImageView) this.tvWatermark, getColorFromResource(tvWatermark, R.color.white));
        }
        if ((dirtyFlags & 0x190L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imgQuality, imgQualityDrawable);
        }
        // Commands are rebound on each view-model change or full refresh. With a null view model,
        // null commands are passed.
        if ((dirtyFlags & 0x180L) != 0) {
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.imgQuality, viewModelOnSwitchQualityClick, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivCameraFlash, viewModelOnFlashClick, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivCameraSwitch, viewModelOnSwitchFacingClick, false);
            com.gardevik.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBottomArrow, viewModelBottomPanelClick, false);
        }
        // The flash icon is clickable only with the BACK facing. Mask 0x1a0 leaves out the flash
        // bit because the flash mode affects neither value.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.ivCameraFlash.setClickable(viewModelMCameraFacingGetEqualsBACK);
            CameraBindings.setCameraFace(this.otCamera, viewModelMCameraFacingGet);
        }
        // Guarded by 0x1a8 because both the facing and the flash mode feed this drawable.
        if ((dirtyFlags & 0x1a8L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivCameraFlash, ivCameraFlashDrawable);
        }
        // The arrow drawable follows only the hide-bottom flag, not the photo count.
        if ((dirtyFlags & 0x182L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivBottomArrow, ivBottomArrowDrawable);
        }
        // The camera view receives the ratio string, which may be null.
        if ((dirtyFlags & 0x184L) != 0) {
            CameraBindings.setCameraRatio(this.otCamera, viewModelMCameraRatioGetValue);
        }
        // The camera view receives the raw flash mode, even when a non-BACK facing makes the icon
        // show off.
        if ((dirtyFlags & 0x188L) != 0) {
            CameraBindings.setCameraFlash(this.otCamera, viewModelMCameraFlashModeGet);
        }
    }
}
