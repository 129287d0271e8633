package com.gardevik.dormelor.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.photopicker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker that PhotoPicker opens: a grid of the photos it was handed (PhotoPicker's list or the
 * original paths), else the album's; taps select up to the maximum count, and the confirm button
 * returns the chosen paths under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int columns;
    private TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_picker);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<Photo> photos = PhotoPicker.getParamPhotos();
        ArrayList<String> original = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (photos != null) {
            for (Photo photo : photos) {
                paths.add(photo.getPath());
            }
        } else if (original != null) {
            paths.addAll(original);
        } else {
            loadAlbum();
        }
        confirm = findViewById(R.id.tv_picker_confirm);
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        RecyclerView grid = findViewById(R.id.rv_photos);
        columns = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 4);
        grid.setLayoutManager(new GridLayoutManager(this, columns));
        grid.setAdapter(new GridAdapter());
        updateConfirm();
    }

    private void loadAlbum() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
    }

    private void updateConfirm() {
        confirm.setText(getString(R.string.confirm) + " (" + selected.size() + "/" + maxCount + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / columns : 180;
            FrameLayout item = new FrameLayout(PhotoPickerActivity.this);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(PhotoPickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View mark = new View(PhotoPickerActivity.this);
            mark.setBackgroundResource(R.drawable.__picker_checked);
            item.addView(mark, new FrameLayout.LayoutParams(size / 4, size / 4, android.view.Gravity.END));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout item = (FrameLayout) holder.itemView;
            String path = paths.get(position);
            ((ImageView) item.getChildAt(0)).setImageBitmap(BitmapFactory.decodeFile(path));
            item.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.INVISIBLE);
            item.setOnClickListener(v -> {
                if (selected.remove(path)) {
                    notifyItemChanged(holder.getAdapterPosition());
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                    notifyItemChanged(holder.getAdapterPosition());
                }
                updateConfirm();
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
