/*
 * Draws a text or picture watermark over the view from a SystemWatermarkConfig. setWatermarkConfig
 * stores the config and invalidates. For a picture config it first loads the image with Glide
 * through RxUtils.schedulersTransformer(), caches it in the config, and invalidates once the image
 * arrives. On each draw, createBitmapWithDetail and createBitmap render the content into a
 * rotated, scaled tile. The tile is then either repeated across the view, optionally as a
 * staggered pair of rows from createStaggerBitmap, or placed once at one of five named positions.
 * Drawing happens in dp units because the canvas is scaled by display density, and the shared
 * paint carries the alpha derived from transparency.
 */
package com.gardevik.dormelor.mvvm.widget.systemwatermarkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;

//系统水印View
public class CTPSystemWatermarkView extends View {

    private SystemWatermarkConfig mWatermarkConfig;

    public CTPSystemWatermarkView(Context context) {
        this(context, null);
    }

    public CTPSystemWatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paint field below is initialised before this body runs even though it is declared later,
     * so anti-aliasing is set on the real object.
     */
    public CTPSystemWatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shared paint for the final blit: alpha from transparency, plus a BitmapShader when tiling.
     * The tile content itself is drawn with a separate paint from getPaintByWatermarkDetail.
     */
    Paint paint = new Paint();
    /**
     * Refreshed on every draw. Dividing view pixels by it gives the dp space the canvas is scaled
     * into.
     */
    private float viewDensity = 1f;

    /**
     * An equal config returns early, so sending the same settings again does not reload the
     * picture. A null config clears the watermark on the next draw.
     */
    public void setWatermarkConfig(SystemWatermarkConfig config) {
        if (config != null && config.equals(mWatermarkConfig)) {
            return;
        }
        this.mWatermarkConfig = config;
        if (mWatermarkConfig == null) {
            //去掉水印
            invalidate();
            return;
        }
        //透明度转换为Alpha
        paint.setAlpha((int) (255 * (100 - config.transparency) / 100));
        if (mWatermarkConfig.isText()) {
            invalidate();
        } else {
            // Glide's submit().get() blocks until the image is decoded. The bitmap is written into
            // the config, where createBitmapWithDetail reads it once the invalidate in subscribe
            // triggers a draw.
            Observable.just("")
                    .map(s -> {
                        Bitmap pictureBitmap = null;
                        pictureBitmap = Glide.with(CTPSystemWatermarkView.this).asBitmap().load(config.picturePath).submit().get();
                        return pictureBitmap;
                    })
                    .map(pictureBitmap -> {
                        config.pictureBitmap = pictureBitmap;
                        return pictureBitmap;
                    })
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(bitmap -> {
                        invalidate();
                    });
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A config with status false hides the watermark even though it is set.
        if (mWatermarkConfig == null || !mWatermarkConfig.status) {
            return;
        }
        // A new tile bitmap is built on every draw from the current config.
        viewDensity = getResources().getDisplayMetrics().density;
        Bitmap bitmap = createBitmapWithDetail(mWatermarkConfig);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.scale(viewDensity, viewDensity);
        if (mWatermarkConfig.repeat) {
            // The view size in dp, matching the scaled canvas; for example, 1080 px wide at
            // density 3 gives 360.
            RectF drawRect = new RectF(0, 0, getWidth() / viewDensity, getHeight() / viewDensity);
            // A positive stagger turns the tile into two rows, the second shifted sideways, before
            // it is repeated.
            if (mWatermarkConfig.staggerDistance > 0) {
                bitmap = createStaggerBitmap(bitmap, mWatermarkConfig.staggerDistance);
            }
            // A tile smaller than the view in either direction is repeated with a REPEAT shader;
            // otherwise one copy drawn at the origin already covers the view.
            if (bitmap.getWidth() < drawRect.width() || bitmap.getHeight() < drawRect.height()) {
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setShader(bitmapShader);
                canvas.drawRect(drawRect, paint);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        } else {
            // The single watermark is placed by moving the origin. LEFT_UP, a null position and
            // any unrecognised position all leave it at the top-left corner.
            if ("LEFT_UP".equals(mWatermarkConfig.position)) {
                //左上无需处理
            } else if ("LEFT_DOWN".equals(mWatermarkConfig.position)) {
                //左下
                canvas.translate(0, getHeight() / viewDensity - bitmap.getHeight());
            } else if ("MIDDLE".equals(mWatermarkConfig.position)) {
                //居中
                canvas.translate(getWidth() / 2f / viewDensity - bitmap.getWidth() / 2f, getHeight() / 2f / viewDensity - bitmap.getHeight() / 2f);
            } else if ("RIGHT_UP".equals(mWatermarkConfig.position)) {
                //右上
                canvas.translate(getWidth() / viewDensity - bitmap.getWidth(), 0);
            } else if ("RIGHT_DOWN".equals(mWatermarkConfig.position)) {
                //右下
                canvas.translate(getWidth() / viewDensity - bitmap.getWidth(), getHeight() / viewDensity - bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        canvas.restore();
    }

    /**
     * Spacing applies only when repeating and is a percentage of the view width in pixels, clamped
     * at 0; for example, spacing 10 on a 1080 px view adds 108 to each tile side. Returns null for
     * empty resolved text or a picture that has not loaded yet, which onDraw treats as nothing to
     * draw.
     */
    public Bitmap createBitmapWithDetail(SystemWatermarkConfig watermarkDetail) {
        float spacing;
        if (watermarkDetail.repeat) {
            spacing = Math.max(0, watermarkDetail.spacing * getWidth() / 100.0f);
        } else {
            spacing = 0;
        }
        Paint mPaint = getPaintByWatermarkDetail(watermarkDetail);

        if (watermarkDetail.isText()) {
            String realText = watermarkDetail.getRealText();
            //文字为空时不绘制
            if (TextUtils.isEmpty(realText)) {
                return null;
            }
            return createBitmap(realText, null, spacing, watermarkDetail.rotationAngle, watermarkDetail.getScale(), mPaint);
        } else {
            if (watermarkDetail.pictureBitmap == null) {
                return null;
            }
            return createBitmap(null, watermarkDetail.pictureBitmap, spacing, watermarkDetail.rotationAngle, watermarkDetail.getScale(), mPaint);
        }

    }

    /**
     * Text is measured with the tile paint and its height is multiplied by 1.7. A picture uses its
     * own bitmap size. Both sizes are then multiplied by scale.
     */
    private Bitmap createBitmap(String text, Bitmap markBitmap, float spacing, float degree, float scale, Paint bitmapPaint) {
        float textWidth;
        float textHeight;
        if (!TextUtils.isEmpty(text)) {
            textWidth = bitmapPaint.measureText(text);
            textHeight = (bitmapPaint.descent() - bitmapPaint.ascent());
            float textHeightScale = 1.7f;
            textHeight *= textHeightScale;
        } else {
            textWidth = markBitmap.getWidth();
            textHeight = markBitmap.getHeight();
        }
        float measuredWidth = textWidth * scale;
        float measuredHeight = textHeight * scale;


        // Java % keeps the sign, so 450 becomes 90 and -30 is shifted up to 330.
        degree = degree % 360;
        if (degree < 0) {
            degree += 360;
        }
        double radian = (float) (Math.PI * degree / 180);
        //计算生成的行高和列宽
        float rowWidth = (float) (Math.abs(Math.cos(radian) * measuredWidth) + Math.abs(Math.sin(radian) * measuredHeight) + spacing);
        float rowHeight = (int) (Math.abs(Math.sin(radian) * measuredWidth) + Math.abs(Math.cos(radian) * measuredHeight) + spacing);
        // Both sizes are truncated to int, and Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics(), (int) rowWidth, (int) rowHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        //根据旋转的角度对画布定位，真挺复杂的
        if (degree <= 90f) {
            canvas.translate(0, (float) (measuredWidth * Math.sin(radian)));
        } else if (degree <= 180f) {
            canvas.translate((float) (-measuredWidth * Math.cos(radian)), (float) (measuredWidth * Math.sin(radian) - measuredHeight * Math.cos(radian)));
        } else if (degree <= 270f) {
            canvas.translate((float) (-measuredWidth * Math.cos(radian) - measuredHeight * Math.sin(radian)), (float) (-measuredHeight * Math.cos(radian)));
        } else if (degree <= 360f) {
            canvas.translate((float) (-measuredHeight * Math.sin(radian)), 0);
        }
        canvas.rotate(-degree, 0, 0);
        // Scaling comes after the rotation, inside its own save, so the offsets above already use
        // the scaled sizes and only the drawing of the content is scaled.
        canvas.save();
        canvas.scale(scale, scale);
        //文字的位置再调整下，有些不居中
        if (!TextUtils.isEmpty(text)) {
            // The baseline y = textHeight/2 − (descent + ascent)/2 centres the glyph box in the
            // padded line. For example, with ascent −11, descent 3 and textHeight 23.8, y is 11.9
            // − 1.5 + 5.5 = 15.9.
            canvas.drawText(text, 0, textHeight / 2.0f - bitmapPaint.descent() / 2.0f - bitmapPaint.ascent() / 2.0f, bitmapPaint);
        } else if (markBitmap != null) {
            canvas.drawBitmap(markBitmap, 0, 0, bitmapPaint);
        }
        canvas.restore();
        canvas.restore();
        return bitmap;
    }


    //错位的生成
    private Bitmap createStaggerBitmap(Bitmap bitmap, float staggerDistance) {
        // The bitmap is twice the tile's height. The top row holds the tile; the bottom row holds
        // two copies shifted right by staggerDistance modulo the width, the second one a full
        // width further left, so together they cover the row. For example, width 200 and stagger
        // 250 give a shift of 50, with copies at x 50 and −150.
        Bitmap staggerBitmap = Bitmap.createBitmap(getResources().getDisplayMetrics(), bitmap.getWidth(), bitmap.getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(staggerBitmap);
        Paint paint = new Paint();
        staggerDistance = staggerDistance % bitmap.getWidth();
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawBitmap(bitmap, staggerDistance, bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, staggerDistance - bitmap.getWidth(), bitmap.getHeight(), paint);
        return staggerBitmap;
    }


    /**
     * A null fontColor also throws inside parseColor and falls into the same catch. fontSize is
     * set in tile pixels, which onDraw's density scale turns into dp on screen.
     */
    private Paint getPaintByWatermarkDetail(SystemWatermarkConfig watermarkDetail) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        try {
            paint.setColor(Color.parseColor(watermarkDetail.fontColor));
        } catch (Exception e) {
            //颜色无法解析时使用默认颜色
        }
        paint.setTextSize(watermarkDetail.fontSize);
        return paint;
    }
}
