package com.gardevik.dormelor.general.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gardevik.dormelor.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops the first picture of "photoUrls" and saves the crop over that file. "cropRate" is the
 * frame's width-to-height ratio (1 gives a square; 0 or none starts from the whole picture);
 * with "freeStyleCropEnabled" 1 the frame's corners can be dragged to any shape, otherwise the
 * frame only moves. Confirming answers RESULT_CLIPPED with "photoUrls" holding the cropped file;
 * cancelling answers RESULT_CANCELED.
 */
public class ImageClipActivity1 extends BaseOriginalActivity {

    public static final int RESULT_CLIPPED = 105;

    private String path;
    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip);
        Intent intent = getIntent();
        ArrayList<String> photoUrls = intent.getStringArrayListExtra("photoUrls");
        path = photoUrls == null || photoUrls.isEmpty() ? null : photoUrls.get(0).replace("file://", "");
        // Callers put cropRate as an int or as a double.
        Object rate = intent.getExtras() == null ? null : intent.getExtras().get("cropRate");
        double cropRate = rate instanceof Number ? ((Number) rate).doubleValue() : 0;
        boolean freeStyle = intent.getIntExtra("freeStyleCropEnabled", 0) == 1;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The picture is shown at most about 2048 px on its longer side; the crop is cut from the
        // file at full size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap shown = BitmapFactory.decodeFile(path, options);
        clipView = new ClipView(this, shown, bounds.outWidth, bounds.outHeight, cropRate, freeStyle);
        ((FrameLayout) findViewById(R.id.fl_clip)).addView(clipView);
        findViewById(R.id.tv_clip_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.tv_clip_confirm).setOnClickListener(v -> clip());
    }

    private void clip() {
        RectF frame = clipView.frame;
        Rect region = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
        try {
            Bitmap full = BitmapFactory.decodeFile(path);
            Bitmap cropped = Bitmap.createBitmap(full, region.left, region.top, region.width(), region.height());
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = new FileOutputStream(path)) {
                cropped.compress(format, 100, out);
            }
            cropped.recycle();
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> photoUrls = new ArrayList<>();
        photoUrls.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra("photoUrls", photoUrls);
        setResult(RESULT_CLIPPED, data);
        finish();
    }

    /**
     * Shows the picture fitted to the view and the crop frame over it. The frame is kept in the
     * picture's full-size pixels.
     */
    static class ClipView extends View {
        final RectF frame = new RectF();
        private final Bitmap bitmap;
        private final int imageWidth;
        private final int imageHeight;
        private final boolean freeStyle;
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF shownRect = new RectF();
        private float scale = 1;
        private float lastX;
        private float lastY;
        private int corner = -1;

        ClipView(Context context, Bitmap bitmap, int imageWidth, int imageHeight, double cropRate, boolean freeStyle) {
            super(context);
            this.bitmap = bitmap;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.freeStyle = freeStyle;
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            // The largest frame of the given ratio, centred; for example 4000 x 3000 with ratio 1
            // gives 3000 x 3000 starting at x 500.
            float width = imageWidth;
            float height = imageHeight;
            if (cropRate > 0) {
                if (width / height > cropRate) {
                    width = (float) (height * cropRate);
                } else {
                    height = (float) (width / cropRate);
                }
            }
            frame.set((imageWidth - width) / 2, (imageHeight - height) / 2, (imageWidth + width) / 2, (imageHeight + height) / 2);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            scale = Math.min((float) w / imageWidth, (float) h / imageHeight);
            float left = (w - imageWidth * scale) / 2;
            float top = (h - imageHeight * scale) / 2;
            shownRect.set(left, top, left + imageWidth * scale, top + imageHeight * scale);
        }

        private RectF frameOnView() {
            return new RectF(shownRect.left + frame.left * scale, shownRect.top + frame.top * scale,
                    shownRect.left + frame.right * scale, shownRect.top + frame.bottom * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, shownRect, null);
            }
            RectF f = frameOnView();
            canvas.drawRect(shownRect.left, shownRect.top, shownRect.right, f.top, dimPaint);
            canvas.drawRect(shownRect.left, f.bottom, shownRect.right, shownRect.bottom, dimPaint);
            canvas.drawRect(shownRect.left, f.top, f.left, f.bottom, dimPaint);
            canvas.drawRect(f.right, f.top, shownRect.right, f.bottom, dimPaint);
            canvas.drawRect(f, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = freeStyle ? cornerAt(x, y) : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = (x - lastX) / scale;
                    float dy = (y - lastY) / scale;
                    if (corner >= 0) {
                        resizeCorner(dx, dy);
                    } else {
                        dx = Math.max(-frame.left, Math.min(dx, imageWidth - frame.right));
                        dy = Math.max(-frame.top, Math.min(dy, imageHeight - frame.bottom));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        /**
         * 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none within 24 dp.
         */
        private int cornerAt(float x, float y) {
            float reach = 24 * getResources().getDisplayMetrics().density;
            RectF f = frameOnView();
            float[][] corners = {{f.left, f.top}, {f.right, f.top}, {f.left, f.bottom}, {f.right, f.bottom}};
            for (int i = 0; i < corners.length; i++) {
                if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) {
                    return i;
                }
            }
            return -1;
        }

        private void resizeCorner(float dx, float dy) {
            float min = 32 / scale;
            if (corner == 0 || corner == 2) {
                frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
            } else {
                frame.right = Math.min(imageWidth, Math.max(frame.right + dx, frame.left + min));
            }
            if (corner == 0 || corner == 1) {
                frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
            } else {
                frame.bottom = Math.min(imageHeight, Math.max(frame.bottom + dy, frame.top + min));
            }
        }
    }
}
