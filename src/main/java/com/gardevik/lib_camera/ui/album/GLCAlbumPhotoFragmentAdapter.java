/*
 * Feeds a ViewPager2 with one GLCAlbumPhotoFragment per photo in the list, and reports zero pages
 * when the list is null.
 */
package com.gardevik.lib_camera.ui.album;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.gardevik.lib_camera.ui.GLCPhoto;

import java.util.List;

public class GLCAlbumPhotoFragmentAdapter extends FragmentStateAdapter {
    List<GLCPhoto> mData;

    public GLCAlbumPhotoFragmentAdapter(@NonNull Fragment fragment, List<GLCPhoto> mData) {
        super(fragment);
        this.mData = mData;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Builds the fragment the same way as GLCAlbumPhotoFragment.getInstance, using the same
        // argument key.
        GLCAlbumPhotoFragment fragment = new GLCAlbumPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_info_key", mData.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }
}
