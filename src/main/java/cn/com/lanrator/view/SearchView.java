/*
 * Extends EditText so that, while it is empty, it paints a search icon and a hint string centred
 * together across its width. Size and colour come from styled attributes with density-scaled
 * defaults, the icon is loaded on attach and dropped on detach, and onDraw adds this overlay after
 * the normal text drawing.
 */
package cn.com.lanrator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gallelor.android.ActiveMeeting7.R;

public class SearchView extends EditText {
    EditText editText=null;
    private Paint paint;
    private float searchSize = 0;
    private float textSize = 0;
    private int textColor = Color.BLACK;
    Context m_context  = null;
    String m_strhint = "";
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        InitResource(context, attrs);
        InitPaint();
    }

    public void SetTextHint(String strhint){
        m_strhint= strhint;
    }

    private void InitResource(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.imm_SpinnerEditText);
        float density = context.getResources().getDisplayMetrics().density;
        // Default is 14 dp rounded: at density 2 that is 28.5 px, used both as icon size and for
        // vertical centring.
        searchSize = typedArray.getDimension(R.styleable.imm_SpinnerEditText_imagewidth, 14 * density + 0.5f);
        textColor = typedArray.getColor(R.styleable.imm_SpinnerEditText_textColor, m_context.getResources().getColor(R.color.imm_color_exit_text));
        textSize = typedArray.getDimension(R.styleable.imm_SpinnerEditText_textSize, 12 * density + 0.5f);
        typedArray.recycle();
    }

    private void InitPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawSearchIcon(canvas);
    }

    private void DrawSearchIcon(Canvas canvas) {
        if (getText().toString().length() == 0) {
            float drawableEditableWidth = searchSize;
            // An empty or null custom hint falls back to the string resource.
            String hint = TextUtils.isEmpty(m_strhint) ? m_context.getString(R.string.imm_input_search_user) : m_strhint;
            float hintWidth = paint.measureText(hint);
            float drawableWidth = 8;
            float leading = getFontLeading(paint);
            // The icon, an 8 px gap and the hint are centred as one group: width 300, icon 28,
            // hint 100 gives (300 - 28 - 100 - 8) / 2 = 82.
            float drawableDx = (getWidth() - drawableEditableWidth - hintWidth - drawableWidth) / 2;
            float drawableDy = (getHeight() - searchSize) / 2;
            canvas.save();
            canvas.translate(getScrollX() + drawableDx, getScrollY() + drawableDy);

            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
            float hintDx = drawableEditableWidth + drawableWidth;
            // The line box (bottom minus top) is centred in the view height and stepped back by
            // the font bottom to reach the baseline; drawableDy is subtracted because the canvas
            // is already shifted by it.
            float hintDy = getHeight() - (getHeight() - leading) / 2 - paint.getFontMetrics().bottom-drawableDy;
            canvas.drawText(hint, hintDx, hintDy, paint);
            canvas.restore();
        }
    }

    private Drawable mDrawable;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == mDrawable) {
            try {
                mDrawable = getContext().getResources().getDrawable(R.drawable.imm_user_search);
                // The icon is a searchSize square; if loading fails mDrawable stays null and only
                // the hint is drawn.
                mDrawable.setBounds(0, 0, (int) searchSize, (int) searchSize);
            } catch (Exception e) {}
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mDrawable) {
            // Clearing the callback releases the drawable's link to this view; the next attach
            // loads it again.
            mDrawable.setCallback(null);
            mDrawable = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the full line height from top to bottom of the font metrics, not the font's own
     * leading value.
     */
    public float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }
}
