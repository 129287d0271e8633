/*
 * Draws a circular avatar placeholder: a filled circle colored by the name's first character,
 * white text centered on it, and an optional white ring. Both constructors call init once, which
 * fixes the color, the text and the border paint; after that, draw reads only that state and the
 * current bounds. Which text is shown depends on CloudTAddress.isGSiteCloud: word initials in one
 * mode, the last character in the other.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.service.CloudTAddress;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class AvatarDrawable extends Drawable {
	/**
	 * The background circle and the text share this paint, and draw sets its color before each
	 * use. That is why the circle must be drawn before the text.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mName;
	private int mBgColor;
	private String mShowName;

	/**
	 * Stroke width in pixels. A value of zero or less means no border, and mBorderPaint stays
	 * null.
	 */
	private int mBorderWidth;
	private Paint mBorderPaint;

	public AvatarDrawable(String name) {
		this(name, 0);
	}

	public AvatarDrawable(String name, int borderWidth) {
		super();
		this.mName = name;
		this.mBorderWidth = borderWidth;
		init();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		mPaint.setColor(mBgColor);
		// The circle fits the smaller side, so bounds that are not square still give a centered
		// circle rather than an oval.
		float radius = Math.min(bounds.width(), bounds.height()) / 2f;
		canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
		if (!TextUtils.isEmpty(mShowName)) {
			mPaint.setColor(Color.WHITE);
			// The text size is fixed at 20sp whatever the bounds are.
			mPaint.setTextSize(QMUIDisplayHelper.sp2px(DormeLorApplication.getContext(), 20));
			mPaint.setTextAlign(Paint.Align.CENTER);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				// setLetterSpacing exists only from API 21, so older devices draw the text without
				// the extra spacing.
				mPaint.setLetterSpacing(0.3f);
			}
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			// Moves the baseline so the glyph box is centered vertically, with ascent being
			// negative. For ascent -40 and descent 10 the offset is 50/2 - 10 = 15, so the text
			// spans 25 above and 25 below the center.
			float baseLineY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
			canvas.drawText(mShowName, bounds.exactCenterX(), bounds.exactCenterY() + baseLineY, mPaint);
		}

		if (mBorderPaint != null) {
			// A stroke is centered on its path, so pulling the radius in by half the width keeps
			// the ring inside the fill. Radius 50 and width 4 put the path at 48, and the ring
			// covers 46 to 50.
			float borderR = radius - mBorderWidth / 2.0f;
			canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), borderR, mBorderPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return super.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return super.getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	private void init() {
		// Color and text are computed once from the constructor's name and are not recomputed in
		// draw.
		this.mBgColor = getColor(mName);
		mShowName = getShowName(mName);
		if (mBorderWidth > 0) {
			mBorderPaint = new Paint();
			mBorderPaint.setDither(true);
			mBorderPaint.setAntiAlias(true);
			mBorderPaint.setColor(Color.WHITE);
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
		}
	}

	/**
	 * In GSite mode, splits on single spaces, skips the empty pieces that repeated spaces leave,
	 * and takes the first character of at most two words, so "ab  cd ef" gives "ac". In the other
	 * mode it keeps only the last character, so "abc" gives "c". A null or empty name gives "",
	 * and draw then skips the text.
	 */
	private String getShowName(String name){
		StringBuilder showName = new StringBuilder();
		if (!TextUtils.isEmpty(name)) {
			if (CloudTAddress.isGSiteCloud()){
				String []names = name.split(" ");
				for (String s : names) {
					if (s == null || s.length() == 0){
						continue;
					}
					if (showName.length() < 2){
						showName.append(s.charAt(0));
					}else {
						break;
					}
				}
			}else {
				showName.append(name.charAt(name.length() - 1));
			}
		}
		return showName.toString();
	}


	// Picks a background color from the first character; other characters retry with the Base64 form of the name
	private int getColor(String name) {
		int defaultColor = Color.parseColor("#999999");
		if (TextUtils.isEmpty(name)) {
			return defaultColor;
		}
		// Uppercasing lets lower-case input match the same cases, so "abc" and "Abc" both get the
		// "A" color.
		String s = name.toUpperCase().substring(0, 1);
		int result;
		switch (s){
			case "A": result = Color.parseColor("#4FC3F7");
				break;
			case "B": result = Color.parseColor("#F06292");
				break;
			case "C": result = Color.parseColor("#BA68C8");
				break;
			case "D": result = Color.parseColor("#9575CD");
				break;
			case "E": result = Color.parseColor("#7986CB");
				break;
			case "F": result = Color.parseColor("#4FC3F7");
				break;
			case "G": result = Color.parseColor("#E06055");
				break;
			case "H": result = Color.parseColor("#4DD0E1");
				break;
			case "I": result = Color.parseColor("#4DB6AC");
				break;
			case "J": result = Color.parseColor("#57BB8A");
				break;
			case "K": result = Color.parseColor("#9CCC65");
				break;
			case "L": result = Color.parseColor("#D4E157");
				break;
			case "M": result = Color.parseColor("#FDD835");
				break;
			case "N": result = Color.parseColor("#F6BF26");
				break;
			case "O": result = Color.parseColor("#FFA726");
				break;
			case "P": result = Color.parseColor("#FF8A65");
				break;
			case "Q": result = Color.parseColor("#C2C2C2");
				break;
			case "R": result = Color.parseColor("#90A4AE");
				break;
			case "S": result = Color.parseColor("#A1887F");
				break;
			case "T": result = Color.parseColor("#A3A3A3");
				break;
			case "U": result = Color.parseColor("#AFB6E0");
				break;
			case "V": result = Color.parseColor("#B39DDB");
				break;
			case "W": result = Color.parseColor("#C2C2C2");
				break;
			case "X": result = Color.parseColor("#80DEEA");
				break;
			case "Y": result = Color.parseColor("#BCAAA4");
				break;

			case "Z": result = Color.parseColor("#AED581");
				break;
			case "0": result = Color.parseColor("#E6B0AA");
				break;
			case "1": result = Color.parseColor("#C39BD3");
				break;
			case "2": result = Color.parseColor("#C39BD3");
				break;
			case "3": result = Color.parseColor("#7FB3D5");
				break;
			case "4": result = Color.parseColor("#5DADE2");
				break;
			case "5": result = Color.parseColor("#76D7C4");
				break;
			case "6": result = Color.parseColor("#7DCEA0");
				break;
			case "7": result = Color.parseColor("#73C6B6");
				break;
			case "8": result = Color.parseColor("#7DCEA0");
				break;
			case "9": result = Color.parseColor("#F9E79F");
				break;
			default:
				// A first character outside A-Z and 0-9, such as punctuation or a non-Latin
				// letter, retries with the Base64 text of the name's bytes. That text is made of
				// letters, digits, '+' and '/'.
				result = getColor(Base64.encodeToString(name.getBytes(), Base64.NO_WRAP));
				break;

		}
		return result;
	}
}
