/*
 * Wraps a TFLite interpreter. loadModelFile reads the model file into memory and builds the
 * interpreter, and detectObjectOnImage then runs that interpreter on one photo, so loading must
 * come first. Detection expects an input tensor of rank 4 and an output tensor of rank 3, and
 * reads only the first batch of the output.
 */
package com.gardevik.dormelor.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tensorflow.lite.Interpreter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Counts objects in a photo with a YOLO-style TFLite model: the photo scaled to the model's input (1 x H x W x 3,
 * values / 255 / imageStd), each output row (centre x, centre y, width, height as fractions of the input, then
 * the object score and any class scores) above the score threshold becomes a box. Boxes are given as fractions of
 * the photo: {"rawResult":{"rebar":[{"id":n,"coordinate":[left,top,width,height,score]}]}}.
 */
public class TfliteReactNativeModule {
    /**
     * Rows whose combined score is below this are dropped; a row scoring exactly 0.25 is kept.
     */
    private static final float SCORE_THRESHOLD = 0.25f;
    private Interpreter tfLite;

    public TfliteReactNativeModule(Context context) {
    }

    public Interpreter getTfLite() {
        return tfLite;
    }

    public void loadModelFile(String path, int numThreads) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            // The file is read with a single call into an array sized by available(), and only the
            // bytes that call returns go into the model buffer.
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            // The Interpreter takes a ByteBuffer model only as a direct buffer in native byte
            // order.
            ByteBuffer model = ByteBuffer.allocateDirect(read).order(ByteOrder.nativeOrder());
            model.put(bytes, 0, read);
            tfLite = new Interpreter(model, new Interpreter.Options().setNumThreads(numThreads));
        }
    }

    public JSONObject detectObjectOnImage(String imagePath, String labels, float imageStd) throws JSONException {
        JSONArray rebar = new JSONArray();
        int[] inputShape = tfLite.getInputTensor(0).shape();
        int[] outputShape = tfLite.getOutputTensor(0).shape();
        Bitmap photo = BitmapFactory.decodeFile(imagePath);
        // A photo that cannot be decoded, or a model of another rank, leaves the list empty, so
        // the result still has the rebar key but no boxes.
        if (photo != null && inputShape.length == 4 && outputShape.length == 3) {
            int height = inputShape[1], width = inputShape[2];
            // Scaling ignores the aspect ratio; since boxes come out as fractions of the input,
            // the same fractions hold for the original photo.
            Bitmap scaled = Bitmap.createScaledBitmap(photo, width, height, true);
            int[] pixels = new int[width * height];
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            float[][][][] input = new float[1][height][width][3];
            // Pixels are row-major: with width 640, i = 1000 is row 1, column 360. Colour
            // 0xFF336699 gives red 0x33 = 51, and 51 / 255 = 0.2, which is then divided by
            // imageStd (0.2 for imageStd 1); alpha is dropped.
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                input[0][i / width][i % width][0] = ((c >> 16) & 0xff) / 255f / imageStd;
                input[0][i / width][i % width][1] = ((c >> 8) & 0xff) / 255f / imageStd;
                input[0][i / width][i % width][2] = (c & 0xff) / 255f / imageStd;
            }
            // Sized from the output tensor's own shape, so each row has as many columns as the
            // model gives.
            float[][][] output = new float[outputShape[0]][outputShape[1]][outputShape[2]];
            tfLite.run(input, output);
            int id = 0;
            for (float[] row : output[0]) {
                float score = row[4];
                // With class columns the score is the object score times the best class score,
                // e.g. 0.8 x 0.5 = 0.4, which is kept; best starts at 0, so a row whose class
                // scores are all negative scores 0. With only five columns the object score stands
                // alone.
                if (row.length > 5) {
                    float best = 0;
                    for (int k = 5; k < row.length; k++) {
                        best = Math.max(best, row[k]);
                    }
                    score *= best;
                }
                if (score < SCORE_THRESHOLD) {
                    continue;
                }
                JSONObject box = new JSONObject();
                // Ids count only the kept rows, starting at 1.
                box.put("id", ++id);
                // Centre to corner: centre x 0.5 and width 0.2 give left 0.4; width and height
                // pass through unchanged.
                box.put("coordinate", new JSONArray()
                        .put(row[0] - row[2] / 2).put(row[1] - row[3] / 2).put(row[2]).put(row[3]).put(score));
                rebar.put(box);
            }
        }
        return new JSONObject().put("rawResult", new JSONObject().put("rebar", rebar));
    }
}
