/*
 * Displays a list of GLCPhoto items, read from the fragment arguments, as swipeable ViewPager
 * pages. The user can delete the shown item, save it to the album, edit it, add a remark to it or
 * send it to an AI page. currentPosition is the shared state: onPageSelected updates it, and every
 * button handler reads it to pick the photo to act on. Edits are made in place on the argument
 * list, and isBackPressed hands that list back as the activity result, so the caller sees
 * deletions, remarks and saved flags when the screen closes.
 */
package com.gardevik.lib_camera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.binding.viewadapter.textview.ViewAdapter;
import com.gardevik.bus.RxBus;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraFragmentPhotoBrowerBinding;
import com.gardevik.lib_camera.entities.GLCCameraAiPageEvent;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GPhotoUtils;
import com.gardevik.utils.ImageUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.luck.picture.lib.photoview.PhotoView;
import com.lordelin.recordlib.widget.SimpleAudioPlayer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 照片浏览 Fragment
 * 包含viewPager，可以左右切换照片
 */
public class GLCPhotoBrowserFragment extends V2BaseFragment<CameraFragmentPhotoBrowerBinding, BaseViewModel> implements ViewPager.OnPageChangeListener {
    /**
     * Index of the page on screen; updated by onPageSelected and by the delete path, and read by
     * each action button.
     */
    private int currentPosition;
    /**
     * The list object read from the arguments; it is changed in place and returned in the activity
     * result.
     */
    private List<GLCPhoto> photos;
    private PhotoBrowserAdapter photoBrowserAdapter;
    /**
     * Argument flag that decides whether the remark button is shown; it defaults to false when
     * absent.
     */
    private boolean enableRemark;
    /**
     * When this is empty or absent, the AI page button keeps whatever visibility the layout gives
     * it.
     */
    private String aiPageUrl;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.camera_fragment_photo_brower;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Argument keys: "photos" (a serialized list), "position" (start index, 0 when missing),
        // "enableRemark" and "aiPageUrl".
        if (getArguments() != null) {
            photos = (List<GLCPhoto>) getArguments().getSerializable("photos");
            currentPosition = getArguments().getInt("position");
            enableRemark = getArguments().getBoolean("enableRemark", false);
            aiPageUrl = getArguments().getString("aiPageUrl");
        }
        binding.tvRemark.setVisibility(enableRemark ? View.VISIBLE : View.GONE);
        // Without a photo list, no adapter or click listener is set up.
        if (photos != null) {
            // The title format is "page/total", counted from 1; onPageSelected rewrites it on each
            // page change.
            binding.toolbar.setTitle("1/" + photos.size());
            photoBrowserAdapter = new PhotoBrowserAdapter();
            binding.viewpager.setAdapter(photoBrowserAdapter);
            binding.viewpager.addOnPageChangeListener(this);
            binding.viewpager.setCurrentItem(currentPosition);

            // Sets the mark and remark buttons for the starting photo before any page change has
            // been reported.
            changeMarkStatus();
            binding.tvDelete.setOnClickListener(view -> {
                CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                            @Override
                            public void confirmClick(Dialog dialog) {
                                dialog.dismiss();
                                // With more than one item, the current one is removed and the
                                // pager is rebuilt. For example, with three photos on index 2, two
                                // remain after removal, the pager clamps its item to 1, and the
                                // direct onPageSelected(1) call resyncs currentPosition, the title
                                // and the buttons.
                                if (photos.size() > 1) {
                                    photos.remove(currentPosition);
                                    // Because getItemPosition returns POSITION_NONE, this
                                    // recreates every page instead of shifting the old views.
                                    photoBrowserAdapter.notifyDataSetChanged();
                                    binding.toolbar.setTitle(binding.viewpager.getCurrentItem() + 1 + "/" + photos.size());
                                    onPageSelected(binding.viewpager.getCurrentItem());
                                } else {
                                    // Deleting the last item empties the list, writes the empty
                                    // list as the result through isBackPressed, and closes the
                                    // activity.
                                    photos.clear();
                                    photoBrowserAdapter.notifyDataSetChanged();
                                    isBackPressed();
                                    getActivity().finish();
                                }
                                // This toast is shown after either branch of the delete.
                                ToastUtils.showShort(AssetsUtil.getString(R.string.camera_pic_brower_delete));
                            }

                            @Override
                            public void cancelClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.base_tip_title),
                        getString(R.string.base_whether_delete));
            });

            binding.tvSave.setOnClickListener(view -> {
                // sourceType 2 cannot be saved, and a photo already flagged as saved is not
                // written again.
                if (photos.get(currentPosition).sourceType == 2) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.camera_label_save_not_support));
                } else if (!photos.get(currentPosition).saved) {
                    saveImgToAlbum(photos.get(currentPosition).mFile);
                } else {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.camera_label_saved));
                }
            });
            binding.tvMark.setOnClickListener(view -> {
                GLCPhoto photo = photos.get(currentPosition);
                Intent mIntent = new Intent(getContext(), PictureProcessingActivity.class);
                // The editor receives a plain file path resolved by getFilePath, not the original
                // URI string.
                mIntent.putExtra("imageFileUri", getFilePath(photo.fileUrl));
                ActivityResultHelper.init(getActivity()).startActivityForResult(mIntent, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Rebuilding the pages reloads the edited file, because the adapter's
                            // Glide load bypasses both the memory and disk caches.
                            photoBrowserAdapter.notifyDataSetChanged();
                        }
                    }
                });
            });
            binding.tvRemark.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), ContainerActivity.class);
                // ContainerActivity hosts RemarkGLCFragment, which returns the typed text under
                // "intent_info_key".
                intent.putExtra("fragment", RemarkGLCFragment.class.getCanonicalName());
                ActivityResultHelper.init(getActivity()).startActivityForResult(intent, new ActivityResultHelper.Callback() {

                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            String remark = data.getStringExtra("intent_info_key");
                            // The remark is stored on whichever photo is current when the result
                            // arrives.
                            photos.get(currentPosition).remark = remark;
                        }
                    }
                });
            });
            // The AI button is shown only for sourceType 0 when an AI page URL was given;
            // onPageSelected repeats this check on each page change.
            if (!TextUtils.isEmpty(aiPageUrl)) {
                if (photos.get(currentPosition).sourceType == 0) {
                    binding.ivAiPage.setVisibility(View.VISIBLE);
                } else {
                    binding.ivAiPage.setVisibility(View.GONE);
                }
            }
            binding.ivAiPage.setOnClickListener(view -> {
                // The index is bounds-checked before posting the event with the page URL and the
                // photo's source file URL.
                if (currentPosition > -1 && currentPosition < photos.size()) {
                    GLCPhoto photo = photos.get(currentPosition);
                    RxBus.getDefault().post(new GLCCameraAiPageEvent(aiPageUrl, photo.sourceFileUrl));
                }
            });
        }
    }

    private String getFilePath(String path) {
        String filePath = "";
        try {
            if (path.startsWith("file://")) {
                filePath = path.replace("file://", "");
            } else if (path.startsWith("content://")) {
                Class<?> c = Class.forName("org.apache.cordova.camera.FileHelper");
                Method method = c.getDeclaredMethod("getRealPathFromURI_API11_And_Above", Context.class, Uri.class);
                Object object = method.invoke(null, getContext(), Uri.parse(path));
                filePath = (String) object;
            }
        } catch (Exception e) {


        }
        return filePath;
    }

    /**
     * 保存图片到相册
     *
     * @param file
     */
    private void saveImgToAlbum(File file) {
        // The photo is captured before the asynchronous save, so the saved flag lands on it even
        // if the user swipes away in the meantime.
        final GLCPhoto photo = photos.get(currentPosition);
        Observable.just(file)
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File file) throws Exception {
                        return ImageUtils.saveImageToAlbum(getContext(), file);
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // Only a successful album write marks the photo as saved; the toast that
                        // follows is shown either way.
                        if (success) {
                            photo.saved = true;
                        }
                        ToastUtils.showShort(AssetsUtil.getString(R.string.camera_pic_brower_save));
                    }
                });
    }

    /**
     * Builds one page per list entry from the outer photos list, so getCount reflects removals at
     * once.
     */
    class PhotoBrowserAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.camera_item_photo_view, container, false);
            PhotoView photoView = view.findViewById(R.id.pv_photo);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GLCPhoto photo = photos.get(position);
            File file = photo.mFile;
            // Audio entries hide the image view entirely. Images and videos are loaded from the
            // local file with memory and disk caching turned off, so an edited file is read fresh
            // each time.
            if (!photo.isAudio()) {
                Glide.with(getActivity()).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            } else {
                photoView.setVisibility(View.GONE);
            }
            // Pinch zoom is enabled only for still photos.
            photoView.setZoomable(!(photo.isVideo() || photo.isAudio()));
            //show video play button
            if (photo.isVideo()) {
                ImageView ivPlay = view.findViewById(R.id.iv_video_play);
                ivPlay.setVisibility(View.VISIBLE);
                view.setOnClickListener(view1 -> {
                    GPhotoUtils.openMp4(getContext(), photo.getVideoUrl().replace("file://", ""), CameraCacheUtils.getCameraConfig().providerAuthority);
                });
            }
            SimpleAudioPlayer audioPlayer = view.findViewById(R.id.sap_audio_player);
            audioPlayer.setVisibility(photo.isAudio() ? View.VISIBLE : View.GONE);
            // The transcribed words are set only when present; the player's URL and display name
            // both come from getAudioUrl.
            if (photo.isAudio() && !TextUtils.isEmpty(photo.audioTranslate)){
                audioPlayer.setTvWords(photo.audioTranslate);
            }
            if (photo.isAudio())
            {
                audioPlayer.setUrl(photo.getAudioUrl());
                audioPlayer.setName(FileUtils.getFileName(photo.getAudioUrl()));
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild all pages,
            // which deletions and edits need.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean isBackPressed() {
        // Puts the current, possibly modified, list into the activity result before the base back
        // handling runs; the delete path also calls this so that an emptied list is returned.
        Intent intent = new Intent();
        intent.putExtra("photos", (Serializable) photos);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.isBackPressed();
    }

    private void changeMarkStatus() {
        // Mark is enabled only for sourceType 0. Remark is disabled for sourceType 1 and 2 and
        // enabled otherwise. Each disabled button's top icon gets the second tint.
        GLCPhoto photo = photos.get(currentPosition);
        Drawable drawable = getResources().getDrawable(R.drawable.camera_svg_btn_mark);
        if (photo.sourceType == 0) {
            binding.tvMark.setEnabled(true);
            drawable.setTint(Color.parseColor("#262626"));
        } else {
            binding.tvMark.setEnabled(false);
            drawable.setTint(Color.parseColor("#8C8C8C"));
        }
        ViewAdapter.setTextTopDrawable(binding.tvMark, drawable, 32, 32, 4);
        Drawable drawable1 = getResources().getDrawable(R.drawable.camera_svg_btn_remark);
        if (photo.sourceType == 1 || photo.sourceType == 2) {
            binding.tvRemark.setEnabled(false);
            drawable1.setTint(Color.parseColor("#8C8C8C"));
        } else {
            binding.tvRemark.setEnabled(true);
            drawable1.setTint(Color.parseColor("#262626"));
        }
        ViewAdapter.setTextTopDrawable(binding.tvRemark, drawable1, 32, 32, 4);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition, the title, the buttons and the AI button in step with the visible
        // page; it is also called directly after a delete.
        currentPosition = position;
        binding.toolbar.setTitle(position + 1 + "/" + photos.size());
        changeMarkStatus();
        if (!TextUtils.isEmpty(aiPageUrl)) {
            if (photos.get(position).sourceType == 0) {
                binding.ivAiPage.setVisibility(View.VISIBLE);
            } else {
                binding.ivAiPage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
