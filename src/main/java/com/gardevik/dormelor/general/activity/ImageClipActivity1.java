/*
 * onCreate decodes the photo, works out the crop frame and cuts it into a separate bitmap that is
 * shown at once; done only writes that bitmap out, so source and clip are set in onCreate before
 * either button can be pressed. If no photo can be read, the activity shows a toast and ends at
 * once with RESULT_CANCELED.
 */
package com.gardevik.dormelor.general.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Crops the first of "photoUrls" to the frame the caller asks for: "cropRate" is width over height
 * (1 a square), the frame as large as the photo allows and centred. Done saves the crop beside the
 * photo and answers {@link #RESULT_CLIPPED} with its path in "photoUrls"; cancel answers
 * RESULT_CANCELED.
 */
public class ImageClipActivity1 extends AppCompatActivity {
    public static final int RESULT_CLIPPED = 105;

    private File source;
    private Bitmap clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip);
        ArrayList<String> photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        // cropRate may arrive as any Number extra, integer or floating; anything else, or a value
        // of zero or less, falls back to 1.
        Object rate = getIntent().getExtras() != null ? getIntent().getExtras().get("cropRate") : null;
        double cropRate = rate instanceof Number && ((Number) rate).doubleValue() > 0 ? ((Number) rate).doubleValue() : 1;
        Bitmap photo = null;
        if (photoUrls != null && !photoUrls.isEmpty()) {
            source = new File(photoUrls.get(0).replace("file://", ""));
            photo = BitmapFactory.decodeFile(source.getAbsolutePath());
        }
        if (photo == null) {
            Toast.makeText(this, R.string.file_read_fail, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Tries the full width first, then the full height: for a 4000 x 3000 photo and rate 1,
        // height 4000 is too tall, so height becomes 3000 and width 3000; with rate 2, width 4000
        // and height 2000 fit as they are.
        int width = photo.getWidth();
        int height = (int) Math.round(width / cropRate);
        if (height > photo.getHeight()) {
            height = photo.getHeight();
            width = (int) Math.round(height * cropRate);
        }
        // The frame is centred: for 4000 x 3000 with a 3000 x 3000 frame, left is 500 and top 0.
        clip = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(clip);
        findViewById(R.id.tv_clip_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.tv_clip_done).setOnClickListener(v -> done());
    }

    private void done() {
        // The timestamp prefix keeps the source and earlier clips from being overwritten; the file
        // goes into the photo's own directory and is always JPEG at quality 90, whatever the
        // name's extension.
        File out = new File(source.getParentFile(), "clip_" + System.currentTimeMillis() + "_" + source.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Toast.makeText(this, R.string.file_read_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> photoUrls = new ArrayList<>();
        photoUrls.add(out.getAbsolutePath());
        setResult(RESULT_CLIPPED, new Intent().putStringArrayListExtra("photoUrls", photoUrls));
        finish();
    }
}
