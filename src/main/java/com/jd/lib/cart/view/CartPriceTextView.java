package com.jd.lib.cart.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The total and savings texts of the settle bar. They start at their default size (sp) and shrink,
 * down to two thirds of it, while the text is wider than the room the bar gives them.
 */
public class CartPriceTextView extends AppCompatTextView {

    private final TextPaint measurePaint = new TextPaint();
    private float defaultTextSize;

    public CartPriceTextView(Context context) {
        super(context);
    }

    public CartPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The size in sp the text is drawn at when it fits. */
    public void setDefaultTextSize(float sizeSp) {
        defaultTextSize = sizeSp;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (defaultTextSize > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            float scaled = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, getResources().getDisplayMetrics());
            float min = scaled * 2 / 3;
            int room = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            measurePaint.set(getPaint());
            float size = scaled;
            measurePaint.setTextSize(size);
            while (size > min && measurePaint.measureText(getText().toString()) > room) {
                size -= 1;
                measurePaint.setTextSize(size);
            }
            if (getTextSize() != size) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
