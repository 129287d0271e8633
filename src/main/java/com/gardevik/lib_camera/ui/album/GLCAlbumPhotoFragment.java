/*
 * A ViewPager page fragment that shows one album photo by loading the GLCPhoto stored in its
 * arguments with Glide into the photo view.
 */
package com.gardevik.lib_camera.ui.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_camera.BR;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraFragmentAlbumPhotoBinding;
import com.gardevik.lib_camera.ui.GLCPhoto;

public class GLCAlbumPhotoFragment extends V2BaseFragment<CameraFragmentAlbumPhotoBinding, BaseViewModel> {

    /**
     * Stores the photo under the same key that initViewObservable reads back.
     */
    public static GLCAlbumPhotoFragment getInstance(GLCPhoto mPhoto) {
        GLCAlbumPhotoFragment instance = new GLCAlbumPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_info_key", mPhoto);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.camera_fragment_album_photo;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Requires arguments set through getInstance or the pager adapter, and a photo whose
        // localMedia is not null.
        GLCPhoto glcPhoto = getArguments().getParcelable("intent_info_key");
        Glide.with(this).load(glcPhoto.localMedia.getRealPath()).into(binding.ivPhoto);
    }
}
