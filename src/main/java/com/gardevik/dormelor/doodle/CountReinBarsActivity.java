/*
 * Drives a loop of pick, detect, correct and keep. The pick button opens a content chooser, and
 * onActivityResult copies the chosen image into app storage and sends its path to
 * TensflowActivity. The detection result comes back to showPhoto, which draws one circle per box.
 * Touches go to the DoodleView's CircleOnTouchGestureListener, and dispatchTouchEvent refreshes
 * the count after each one. Next and finish both call keepCurrentPhoto first; finish then returns
 * the collected list, or RESULT_CANCELED when the noResult extra is true.
 */
package com.gardevik.dormelor.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.doodle.core.IDoodleItem;
import com.gardevik.dormelor.models.response.CountThingsInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the objects (rebars, pipes: the template) in photos: a photo is picked, TensflowActivity finds the
 * objects with the template's model (the new one with isNew), each is circled on the photo, and the user taps to
 * add a missed one or take a wrong one away. Each photo counted goes into COUNT_THINGS (CountThingsInfo as JSON): the count, the detector's count, the circled
 * and the original picture, the detector's boxes (argPointCoordinate, {"rawResult":{"rebar":[..]}}) and the
 * circles added by hand (userUpdatePointCoordinate, [[x, y, radius], ..] in the photo's pixels).
 */
public class CountReinBarsActivity extends AppCompatActivity {
    /**
     * onActivityResult tells the two results apart by these codes; any two distinct values work.
     */
    static final int REQUEST_PICK_PHOTO = 1;
    static final int REQUEST_DETECT = 2;

    /**
     * Grows by one JSON string per kept photo and is never cleared while the activity lives;
     * finish returns it as COUNT_THINGS.
     */
    private final ArrayList<String> countThings = new ArrayList<>();
    private FrameLayout container;
    private TextView countView;
    private DoodleView doodle;
    /**
     * The photo currently on screen, read by keepCurrentPhoto for file names and originalImage.
     */
    private String photoPath;
    /**
     * Holds the copied photo while detection runs and becomes photoPath only when detection
     * returns, so a cancelled detection leaves the shown photo as it was.
     */
    private String pickedPath;
    /**
     * Detector output as JSON text; showPhoto reads it to place circles, and keepCurrentPhoto
     * stores it unchanged as argPointCoordinate.
     */
    private String rawResult;
    /**
     * How many circles showPhoto placed from the detector; totalCount can differ once the user has
     * added or removed circles.
     */
    private int rawCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_rein_bars);
        container = findViewById(R.id.count_photo_container);
        countView = findViewById(R.id.count_total);
        findViewById(R.id.count_pick_photo).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO));
        findViewById(R.id.count_next).setOnClickListener(v -> {
            // Keeping must come first: showPhoto(null) drops the doodle, and its circles would be
            // lost otherwise.
            keepCurrentPhoto();
            showPhoto(null);
        });
        findViewById(R.id.count_finish).setOnClickListener(v -> {
            keepCurrentPhoto();
            // With noResult set, photos are still collected in countThings, but nothing is
            // returned to the caller.
            if (getIntent().getBooleanExtra("noResult", false)) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("COUNT_THINGS", countThings));
            }
            finish();
        });
        // Starts with no photo, no doodle and a count of 0.
        showPhoto(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or detection, or one that returns no intent, leaves the screen
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
            try {
                // The image is copied so TensflowActivity and the kept result work with a plain
                // file path rather than a content Uri.
                pickedPath = copyPhoto(data.getData());
            } catch (IOException e) {
                // If the copy fails, detection never starts and the current photo stays on screen.
                return;
            }
            // Forwards the template and isNew extras this activity was started with, so the
            // detector uses the caller's model; isNew defaults to false.
            startActivityForResult(new Intent(this, TensflowActivity.class)
                    .putExtra("imageDataUrl", pickedPath)
                    .putExtra("template", getIntent().getStringExtra("template"))
                    .putExtra("isNew", getIntent().getBooleanExtra("isNew", false)), REQUEST_DETECT);
        } else if (requestCode == REQUEST_DETECT) {
            photoPath = pickedPath;
            // If the detector sent no rawResult, showPhoto's parse fails and the photo is shown
            // without circles.
            rawResult = data.getStringExtra("rawResult");
            showPhoto(photoPath);
        }
    }

    private String copyPhoto(Uri uri) throws IOException {
        // The millisecond timestamp keeps successive picks from overwriting each other in the
        // app's external files directory.
        File file = new File(getExternalFilesDir(null), "count_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    /** Shows the photo with a circle on each object found; null shows no photo. */
    private void showPhoto(String path) {
        // Resetting first means a null path or an undecodable file leaves an empty screen and a
        // count of 0.
        container.removeAllViews();
        doodle = null;
        rawCount = 0;
        // decodeFile gives null for a file it cannot decode, which is then handled like no photo.
        Bitmap photo = path == null ? null : BitmapFactory.decodeFile(path);
        if (photo != null) {
            doodle = new DoodleView(this, photo);
            // Taps and drags on the photo go to a CircleOnTouchGestureListener that edits this
            // doodle's items.
            doodle.setDefaultTouchDetector(new TouchGestureDetector(this, new CircleOnTouchGestureListener(doodle, null)));
            // A parse failure or a missing result stops the loop; circles added before it stay,
            // and rawCount counts only those.
            try {
                // Expects {"rawResult":{"rebar":[{"coordinate":[x, y, w, h]}, ..]}}, with each
                // number a fraction of the photo's width or height.
                JSONArray rebar = new JSONObject(rawResult).getJSONObject("rawResult").getJSONArray("rebar");
                for (int i = 0; i < rebar.length(); i++) {
                    JSONArray box = rebar.getJSONObject(i).getJSONArray("coordinate");
                    float w = (float) box.getDouble(2) * photo.getWidth();
                    float h = (float) box.getDouble(3) * photo.getHeight();
                    // Corner plus half the size gives the centre: on a 1000×800 photo, [0.1, 0.2,
                    // 0.05, 0.04] gives w 50, h 32 and centre (125, 176).
                    float x = (float) box.getDouble(0) * photo.getWidth() + w / 2;
                    float y = (float) box.getDouble(1) * photo.getHeight() + h / 2;
                    // Start and end are the same point, so the drag radius is 0 and the radius is
                    // mSize / 2, half the shorter side: 16 in the example above.
                    CirclePath circle = CirclePath.toShape(doodle, x, y, x, y);
                    circle.mSize = Math.min(w, h);
                    doodle.addItem(circle);
                    rawCount++;
                }
            } catch (JSONException | NullPointerException e) {
                // no objects found in this photo
            }
            // The doodle fills the container, which showPhoto emptied at the start.
            container.addView(doodle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs whether or not a photo was shown, so the label drops to 0 for an empty screen.
        updateCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so the doodle has handled the touch before the count is read; every
        // event, moves included, refreshes the label.
        boolean handled = super.dispatchTouchEvent(ev);
        updateCount();
        return handled;
    }

    private void updateCount() {
        // Counts every item in the doodle, the detector's circles and hand-made ones alike.
        countView.setText(String.valueOf(doodle == null ? 0 : doodle.getAllItem().size()));
    }

    /** Adds the photo shown, with its count and circles, to COUNT_THINGS. */
    private void keepCurrentPhoto() {
        // With no photo shown, next or finish adds nothing to countThings.
        if (doodle == null) {
            return;
        }
        CountThingsInfo info = new CountThingsInfo();
        info.totalCount = doodle.getAllItem().size();
        info.rawCount = rawCount;
        info.originalImage = photoPath;
        // A mutable ARGB_8888 copy lets the circles be drawn without drawing onto the bitmap that
        // getBitmap returned.
        Bitmap circled = doodle.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(circled);
        // Items use the photo's own pixel coordinates, so the saved image keeps the photo's size
        // and positions.
        for (IDoodleItem item : doodle.getAllItem()) {
            item.draw(canvas);
        }
        // .../count_123.jpg becomes .../count_123_count.jpg beside it; the regex strips only a
        // trailing .jpg.
        File file = new File(photoPath.replaceAll("\\.jpg$", "") + "_count.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            circled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            info.fileUrl = file.getAbsolutePath();
            info.clipImage = info.fileUrl;
        } catch (IOException e) {
            // If writing fails, fileUrl falls back to the original photo and clipImage stays
            // unset.
            info.fileUrl = photoPath;
        }
        info.argPointCoordinate = rawResult;
        JSONArray added = new JSONArray();
        // Each item from getAdjustedItems is written as [x, y, radius] in photo pixels; the cast
        // requires every one to be a CirclePath.
        for (IDoodleItem item : doodle.getAdjustedItems()) {
            CirclePath circle = (CirclePath) item;
            added.put(new JSONArray().put(Float.valueOf(circle.getCentreX())).put(Float.valueOf(circle.getCentreY()))
                    .put(Float.valueOf(circle.getRadius())));
        }
        info.userUpdatePointCoordinate = added.toString();
        // Gson turns each kept photo into one JSON string in the list returned as COUNT_THINGS.
        countThings.add(new Gson().toJson(info));
    }
}
