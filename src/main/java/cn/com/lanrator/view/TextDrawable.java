/*
 * Paints a filled circle (after round()) or rectangle in one colour, with white bold text centred
 * on it and everything sized to the bounds at each draw. The Builder records only the round flag,
 * while build supplies the text and colour, so one builder can make many drawables. It keeps
 * Drawable's default intrinsic size of -1, so the view or setBounds sets its size.
 */
package cn.com.lanrator.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Avatar placeholder: a round (or square) patch of colour with a short text, e.g. the first letter of
 * a participant's name.
 */
public class TextDrawable extends Drawable {

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static class Builder implements IBuilder {
        private boolean round;

        public Builder round() {
            round = true;
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, round);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private final String text;
    private final boolean round;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, boolean round) {
        // Null text is drawn as nothing.
        this.text = text == null ? "" : text;
        this.round = round;
        fill.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (round) {
            // The circle's diameter is the shorter side, e.g. 100×80 bounds give a radius of 40
            // centred in the box.
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), Math.min(r.width(), r.height()) / 2f, fill);
        } else {
            canvas.drawRect(r, fill);
        }
        // The text size follows the box at half the shorter side, e.g. 40 px for 100×80 bounds.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting their half-sum drops the
        // baseline until the glyphs are centred vertically; e.g. ascent -30 and descent 8 put the
        // baseline 11 px below the centre.
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the fill receives the filter, and the text keeps its white paint.
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because a round shape leaves the corners of the bounds unpainted
        // and setAlpha can fade everything.
        return PixelFormat.TRANSLUCENT;
    }
}
