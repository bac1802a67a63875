package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One round button of the long-press mask: its text is drawn centred on its background. Besides
 * the view's own click listener it keeps an action listener, which the mask calls after it has
 * closed itself.
 */
public class CartMaskItemView extends View {

    /** The action of the button, run by the mask after it is dismissed. */
    public interface OnClickListener {
        void onClick(View v);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String drawText;
    private OnClickListener actionListener;

    public CartMaskItemView(Context context) {
        this(context, null);
    }

    public CartMaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setDrawText(String text) {
        drawText = text;
        invalidate();
    }

    public String getDrawText() {
        return drawText;
    }

    public void setDrawTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setOnClickListener(OnClickListener listener) {
        actionListener = listener;
    }

    public OnClickListener getOnClickListener() {
        return actionListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(drawText)) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(drawText, getWidth() / 2f, baseline, textPaint);
    }
}
