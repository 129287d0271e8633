/*
 * Draws a face-positioning overlay: the area outside a framing rectangle is dimmed, and the
 * rectangle gets L-shaped corner marks with a tip string below it. The rectangle comes from
 * FaceUtil.getFramingRect, whose size and top margin are static FaceUtil fields that the
 * constructor writes from XML attributes. While no result bitmap is set, each onDraw schedules a
 * repaint of the frame area.
 */
package com.uuzuche.lib_zxing.face;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.uuzuche.lib_zxing.R;

public final class FaceLimitView extends View {

	/**
	 * Milliseconds between the frame-area repaints that onDraw schedules.
	 */
	private static final long ANIMATION_DELAY = 100L;
	/**
	 * Gap in dp between the frame bottom and the tip text baseline; onDraw scales it by screen
	 * density.
	 */
	private static final int TEXT_PADDING_TOP = 30;

	private final Paint paint;
	/**
	 * When non-null, onDraw uses resultColor for the mask and draws this bitmap at the frame
	 * origin in place of the corners and text.
	 */
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private int innercornercolor;
	private int innercornerlength;
	private int innercornerwidth;

	private static final int TEXT_SIZE = 16;
	private static final int OPAQUE = 0xFF;

	public FaceLimitView(Context context) {
		this(context, null);
	}

	public FaceLimitView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	public FaceLimitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		initInnerRect(context, attrs);
	}

	private void initInnerRect(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
		// The top margin is overwritten only when the attribute is present. Otherwise the static
		// keeps its earlier value, and -1 makes getFramingRect centre the frame vertically.
		float temp = typedArray.getDimension(R.styleable.ViewfinderView_inner_margintop, -1);
		if (temp != -1) {
			FaceUtil.FRAME_MARGINTOP = (int) temp;
		}
		// Width and height both default to half the screen width, so a 1080 px wide screen gives a
		// 540×540 frame.
		FaceUtil.FRAME_WIDTH = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_width, FaceUtil.getScreenWidth(getContext()) / 2);
		FaceUtil.FRAME_HEIGHT = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_height, FaceUtil.getScreenWidth(getContext()) / 2);
		innercornercolor = typedArray.getColor(R.styleable.ViewfinderView_inner_corner_color, Color.parseColor("#45DDDD"));
		// The defaults 65 and 15 are raw pixels, because getDimension returns its default
		// unconverted.
		innercornerlength = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_corner_length, 65);
		innercornerwidth = (int) typedArray.getDimension(R.styleable.ViewfinderView_inner_corner_width, 15);
		typedArray.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = FaceUtil.getFramingRect(getContext());
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four strips cover the area outside the frame: full width above it, to its left and
		// right, and full width below it.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// add corner style for draw bounds
			drawFrameBounds(canvas, frame);

			paint.setColor(Color.WHITE);
			// Text size is 16 dp converted to pixels, for example 48 px at density 3.
			paint.setTextSize(TEXT_SIZE * FaceUtil.getDisplayMetrics(getContext()).density);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(getResources().getString(R.string.tip_of_focus_face), canvas.getWidth() / 2,
					frame.bottom + (TEXT_PADDING_TOP * FaceUtil.getDisplayMetrics(getContext()).density), paint);
			// Request another update at the animation interval, repainting only the framing rect.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	/**
	 * Each corner is two filled rectangles forming an L inside the frame. One is corWidth wide and
	 * corLength tall; the other is corLength wide and corWidth tall.
	 */
	private void drawFrameBounds(Canvas canvas, Rect frame) {
		paint.setColor(innercornercolor);
		paint.setStyle(Paint.Style.FILL);

		int corWidth = innercornerwidth;
		int corLength = innercornerlength;

		// 左上角
		canvas.drawRect(frame.left, frame.top, frame.left + corWidth, frame.top + corLength, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + corLength, frame.top + corWidth, paint);
		// 右上角
		canvas.drawRect(frame.right - corWidth, frame.top, frame.right, frame.top + corLength, paint);
		canvas.drawRect(frame.right - corLength, frame.top, frame.right, frame.top + corWidth, paint);
		// 左下角
		canvas.drawRect(frame.left, frame.bottom - corLength, frame.left + corWidth, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - corWidth, frame.left + corLength, frame.bottom, paint);
		// 右下角
		canvas.drawRect(frame.right - corWidth, frame.bottom - corLength, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - corLength, frame.bottom - corWidth, frame.right, frame.bottom, paint);
	}

	/**
	 * 绘制红色框
	 */
	public void drawViewfinderRed() {
		resultBitmap = null;
		// Clearing resultBitmap puts onDraw back on the corner branch, and invalidate redraws it
		// with the new corner colour.
		innercornercolor = Color.parseColor("#ffff0000");
		invalidate();
	}

	/**
	 * 绘制绿色框
	 */
	public void drawViewfinderGree() {
		resultBitmap = null;
		innercornercolor = Color.parseColor("#c000ff00");
		invalidate();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

}
