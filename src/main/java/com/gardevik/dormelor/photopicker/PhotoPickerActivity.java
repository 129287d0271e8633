package com.gardevik.dormelor.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.photopicker.entity.Photo;
import com.gardevik.dormelor.photopicker.fragment.ImagePagerFragment;
import com.gardevik.dormelor.photopicker.fragment.PhotoPickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The picker that PhotoPicker opens: a PhotoPickerFragment over the photos it was handed
 * (PhotoPicker's list) or else the album's, grouped by day; the photos in the original paths start
 * selected, at most the maximum count can be chosen, and the confirm button returns the choice
 * under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private PhotoPickerFragment pickerFragment;
    private int maxCount;
    private TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_picker);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        ArrayList<Photo> photos = PhotoPicker.getParamPhotos();
        if (photos == null) {
            photos = loadAlbum();
        }
        String browseMode = intent.getStringExtra(PhotoPicker.EXTRA_BROWSE_MODE);
        pickerFragment = PhotoPickerFragment.newInstance(intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true),
                intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, PhotoPicker.DEFAULT_COLUMN_NUMBER), maxCount,
                browseMode == null ? "SELECT" : browseMode, intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS),
                photos, intent.getIntExtra(PhotoPicker.EXTRA_OPERATE_SHOW, -1));
        getSupportFragmentManager().beginTransaction().replace(R.id.picker_container, pickerFragment).commitNow();
        // the grid and the pager both ask here before a photo is checked
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener((position, photo, isChecked, selectItemCount) -> {
            if (!isChecked && selectItemCount >= maxCount) {
                Toast.makeText(this, R.string.has_reached_upper_limit, Toast.LENGTH_SHORT).show();
                return false;
            }
            confirm.post(this::updateConfirm);
            return true;
        });
        confirm = findViewById(R.id.tv_picker_confirm);
        // the album hands back the chosen paths, the file browser (PhotoPicker's list) the chosen ids
        boolean album = intent.getBooleanExtra(PhotoPicker.EXTRA_PHOTO_ALBUM, false);
        confirm.setOnClickListener(v -> {
            Intent result = new Intent().putExtra(PhotoPicker.EXTRA_PHOTO_ALBUM, album);
            if (album) {
                result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, pickerFragment.getSelectedPhotoPaths());
            } else {
                result.putIntegerArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                        pickerFragment.getPhotoGridAdapter().getSelectedPhotoIds());
            }
            setResult(RESULT_OK, result);
            finish();
        });
        updateConfirm();
    }

    /** The album's photos, newest first, grouped by the day they were added. */
    private ArrayList<Photo> loadAlbum() {
        ArrayList<Photo> photos = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long date = cursor.getLong(2) * 1000;
                photos.add(new Photo(cursor.getInt(0), cursor.getString(1), date, day.format(new Date(date))));
            }
        }
        return photos;
    }

    private void updateConfirm() {
        int count = pickerFragment.getSelectedPhotoPaths().size();
        confirm.setText(getString(R.string.confirm) + " (" + count + "/" + maxCount + ")");
        confirm.setEnabled(count > 0);
    }

    /** A tapped photo opens full screen over the grid; back returns to the grid. */
    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.picker_container, imagePagerFragment)
                .addToBackStack(null).commit();
    }

    /** The bottom bar gives way while a photo is shown for deleting. */
    public void hiddenDeleteLayout(boolean hidden) {
        confirm.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
