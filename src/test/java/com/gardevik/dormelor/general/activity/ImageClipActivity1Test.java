package com.gardevik.dormelor.general.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.gardevik.dormelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Cropping a picture as the mini-app's editPicture (type crop) asks it: ratio 1 cuts the centred
 * square out of the picture, saves it over the file and answers 105 with that file.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageClipActivity1Test {

    @Test
    public void cropSavesTheCentredSquareOverThePicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 200; y++) {
                wide.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photoUrls = new ArrayList<>();
        photoUrls.add(picture.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageClipActivity1.class)
                .putStringArrayListExtra("photoUrls", photoUrls)
                .putExtra("cropRate", 1)
                .putExtra("freeStyleCropEnabled", 1);
        ImageClipActivity1 activity = Robolectric.buildActivity(ImageClipActivity1.class, intent).setup().get();

        activity.findViewById(R.id.tv_clip_confirm).performClick();

        assertEquals(ImageClipActivity1.RESULT_CLIPPED, shadowOf(activity).getResultCode());
        assertEquals(photoUrls, shadowOf(activity).getResultIntent().getStringArrayListExtra("photoUrls"));
        Bitmap cropped = BitmapFactory.decodeFile(picture.getAbsolutePath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 100));
    }
}
