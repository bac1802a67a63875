/*
 * Draws a small red label with a rounded frame, sized to fit its own text. setText stores the text
 * and asks for a new layout and a redraw. onMeasure takes its width from getW and uses a fixed
 * height. onDraw strokes the frame just inside the view's bounds and centres the text on its
 * height. The paints, padding and height are all fixed in the constructor from the screen density,
 * so getW always measures with the same paint and padding that onDraw uses.
 */
package com.jd.lib.cart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;

/**
 * The interest-free instalment label of a sku row ("N期" in a red frame). getW() is its width, so
 * that the label row can tell whether it still fits.
 */
public class CartFenQiView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final float padding;
    private final float labelHeight;
    private String text = "";

    public CartFenQiView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Padding and height are given in dp. At density 3 the padding is 9 px and the label is 45
        // px tall.
        padding = 3 * density;
        labelHeight = 15 * density;
        int red = ContextCompat.getColor(context, R.color.cart_c_FA2C19);
        textPaint.setColor(red);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        framePaint.setColor(red);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is half a dp but never thinner than 1 px. Density 1.5 gives 1 px and density
        // 3 gives 1.5 px.
        framePaint.setStrokeWidth(Math.max(1, density / 2));
    }

    public void setText(String text) {
        // A null text becomes an empty string, so measureText and drawText always get a string. An
        // empty label is then only the two paddings wide.
        this.text = text == null ? "" : text;
        // requestLayout is needed because the width depends on the text. invalidate alone would
        // redraw the new text at the old size.
        requestLayout();
        invalidate();
    }

    /** The label's width in pixels: the text and the padding on both sides. */
    public float getW() {
        return textPaint.measureText(text) + 2 * padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is rounded up so the text is not clipped: 40.2 px of text and padding gives 41
        // px. The height is truncated from labelHeight, and the parent's measure specs are not
        // consulted.
        setMeasuredDimension((int) Math.ceil(getW()), (int) labelHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the frame is inset by half the stroke width to keep
        // the whole line inside the view.
        float half = framePaint.getStrokeWidth() / 2;
        frame.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(frame, 2 * half, 2 * half, framePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down until the glyphs' middle sits on the view's centre. For example, height 45, ascent
        // -28 and descent 8 give 22.5 + 10 = 32.5.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, padding, baseline, textPaint);
    }
}
