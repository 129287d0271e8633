/*
 * Draws one line of announcement text with its own Paint, optionally on a background colour taken
 * from PaomadengData, and can scroll it right to left. initScrollTextView measures the text, the
 * width and the baseline, and must run before starScroll. While scrolling, each onDraw moves the
 * text sudu/2 pixels and calls invalidate to ask for the next frame. The text wraps once it has
 * left the left edge.
 */
package cn.com.lanrator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import cn.com.lanrator.vo.PaomadengData;

/*****************************************
 * 
 * 滚动公告View
 * 
 *
 */
public class FiveTextView extends AppCompatTextView {
	private final float DEF_TEXT_SIZE = 25;
	private float mTextSize;
	private int mTextColor;
	private float textLength = 0f;
	private float viewWidth = 0f;
	private float tx = 0.0f;
	private float ty = 0.0f;
	private float temp_tx1 = 0f;
	/**
	 * tx must pass this value before the scroll wraps.
	 */
	private float temp_tx2 = 15f;
	private boolean isStarting = false;
	private Paint mPaint = null;
	private String text = "";
	private float sudu = 3.0f; 

	private boolean isScroll = true;

	private int m_a = -1, m_r = -1, m_g = -1, m_b = -1;

	public FiveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(DEF_TEXT_SIZE);
	}

	public void setTextSize(float textSize) {
		mTextSize = textSize;
		// Only this view's Paint changes, not TextView's own size; zero or negative falls back to
		// 25.
		mPaint.setTextSize(textSize <= 0 ? DEF_TEXT_SIZE : textSize);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		mPaint.setColor(color);
		invalidate();
	}

	public void SetCanvasARGB(PaomadengData pmdData) {
		// A value of -1 means no background.
		if (pmdData.backcolor != -1) {
			m_b =  pmdData.backcolor & 0xff;
			m_g = (pmdData.backcolor & 0xff00) >> 8;
			m_r = (pmdData.backcolor & 0xff0000) >> 16;
			// The unsigned shift keeps alpha in 0..255; a signed shift would make it negative when
			// the top bit is set.
			m_a = (pmdData.backcolor & 0xff000000) >>> 24;
		
		} else {
			m_r = -1;
			m_g = -1;
			m_b = -1;
			m_a = -1;
		}
	}

	public void initScrollTextView(WindowManager windowManager, String txt,float sudu) {
		this.text = txt;
		this.sudu = sudu;

		textLength = mPaint.measureText(txt);
		viewWidth = getWidth();
		if (viewWidth == 0) {
			Display display = windowManager.getDefaultDisplay();
			viewWidth = display.getWidth();
		}
		// Text x is temp_tx1 - tx, so it starts at viewWidth, just past the right edge. With width
		// 1000 and text 200 it wraps once tx passes 1400, when x has gone below -200.
		tx = textLength;
		temp_tx1 = viewWidth + textLength;
		temp_tx2 = viewWidth + textLength * 2;
		// Baseline placed so the top of the text sits at the top padding.
		ty = getPaddingTop() + Math.abs(mPaint.ascent());
	}

	public void SetViewWidth(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		viewWidth = display.getWidth();
		temp_tx1 = viewWidth + textLength;
		temp_tx2 = viewWidth + textLength * 2;
		this.invalidate();
	}

	public void starScroll() {
		isStarting = true;
		this.invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStarting) {
			mPaint.setAntiAlias(true);
			if (m_r != -1) {
				int color = Color.rgb(m_r, m_g, m_b);
				mPaint.setColor(getColorWithAlpha(m_a / 255f, color));
				canvas.drawRect(0, 0, viewWidth, (ty + 10), mPaint);
				canvas.drawARGB(m_a, m_r, m_g, m_b);
			}
			mPaint.setColor(mTextColor);
			canvas.drawText(text, temp_tx1 - tx, ty + 5, mPaint);
			//滚动速度
			tx += sudu /2;
			if (tx > temp_tx2) {
				tx = textLength;
			}
			invalidate();
		} else {
			mPaint.setAntiAlias(true);
			if (m_r != -1) {
				
				int color = Color.rgb(m_r, m_g, m_b);
				mPaint.setColor(getColorWithAlpha(m_a / 255f, color));
				canvas.drawRect(0, 0, viewWidth, (ty + 10), mPaint);
				canvas.drawARGB(m_a, m_r, m_g, m_b);
			}
			mPaint.setColor(mTextColor);
			canvas.drawText(text, 0, ty + 5, mPaint);
		}
		super.onDraw(canvas);
	}

	public static int getColorWithAlpha(float alpha, int baseColor) {
		// Clamps alpha*255 to 0..255 and puts it in the top byte; alpha 0.5 gives 127, so
		// 0x7F000000 plus the RGB bits.
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		return a + rgb;
	}

}
