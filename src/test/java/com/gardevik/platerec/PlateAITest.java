package com.gardevik.platerec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A camera frame goes the scanner's way: Bitmap to a BGR Mat, then the plate detector and recogniser with the
 * encrypted models read from disk. The TFLite stand-in runs no network, so no plate is found.
 */
@RunWith(RobolectricTestRunner.class)
public class PlateAITest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String model(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0x1d, 0x45, 0x4d, 0x34, 0x01, 0x01});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void framePassesDetectionAndRecognitionAndGivesNoPlateWithoutADetection() throws Exception {
        OpenCVLoader.initDebug();
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        int[] plate = new int[120 * 40];
        java.util.Arrays.fill(plate, Color.BLUE);
        frame.setPixels(plate, 0, 120, 100, 100, 120, 40);

        Mat mat = new Mat();
        Utils.bitmapToMat(frame, mat);
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGR);
        assertEquals(3, mat.channels());
        assertEquals(Color.BLUE & 0xff, (int) mat.get(120, 160)[0]);

        PlateAI plateAI = new PlateAI(RuntimeEnvironment.getApplication(),
                model("det_encrypt.tflite"), model("rec_encrypt.tflite"), true);
        assertNull(plateAI.recPlate(mat, 0.05f));
    }
}
