/*
 * Checkbox that draws its own label in three parts (front, middle, back), centred across the view.
 * The middle part has its own colour and sits 2 px higher. Before drawing, the text size shrinks
 * in 1 px steps until the whole label fits the width. Parts come from XML attributes or setters
 * and are measured and drawn with a separate TextPaint. onDraw does not call super, so the
 * standard button and text are not drawn.
 */
package com.jd.lib.cart.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jd.lib.cart.core.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.weltetia.jdsdk.utils.FontsUtil;

@SuppressLint("AppCompatCustomView")
public class AutoAdjustCheckbox extends CheckBox implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "AutoAdjustCheckbox";

    public static final int DIGIT_5 = 5;
    private static final float DIGIT_1DOT2 = 1.2f;

    /**
     * All three parts must be non-null before drawing, since each is measured and drawn on its
     * own.
     */
    private String frontText;
    private String middleText;
    private String behindText;
    private int middleColor;
    /**
     * In px; it stops caleTextSize from shrinking below this size.
     */
    private float minTextSize;

    /**
     * Kept apart from getPaint(), so shrinking the label never changes the view's own text size.
     */
    private Paint textP = null;


    private void init() {
        textP = new TextPaint();
    }


    /**
     * construct by java code, optionally applying the app typeface
     *
     * @param context
     * @param fixHardCode 是否修复 硬编码字体
     */
    public AutoAdjustCheckbox(Context context, boolean fixHardCode) {
        // this(context) runs init, so textP already exists when the typeface is set.
        this(context);
        if (fixHardCode && textP != null) {
            // The typeface goes only on textP, which is the paint onDraw uses.
            textP.setTypeface(FontsUtil.getTypeFace(context));
        }
    }

    public AutoAdjustCheckbox(Context context) {
        // This constructor sets no label parts; the setters must provide them.
        super(context);
        if (CartLog.isLogEnabled) {
            CartLog.log(TAG, " AutoAdjustCheckbox ---> : ");
        }
        init();
    }

    public AutoAdjustCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before the attributes are read so textP exists from the start.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autoAdjustCb);

        frontText = typedArray.getString(R.styleable.autoAdjustCb_frontText);//前面文字
        behindText = typedArray.getString(R.styleable.autoAdjustCb_behindText);//后面文字
        middleText = typedArray.getString(R.styleable.autoAdjustCb_middleText);//中间
        // The default is fully transparent, so the middle text is invisible unless a colour is
        // given.
        middleColor = typedArray.getColor(R.styleable.autoAdjustCb_middleColor, 0x00000000);//中间颜色
        // The fallback 8 is a raw px value, not dp.
        minTextSize = typedArray.getDimension(R.styleable.autoAdjustCb_minTextSize, 8);//最小字号大小

        if (CartLog.isLogEnabled) {
            CartLog.log(TAG, "AutoAdjustCheckbox  --> frontText : " + frontText);
            CartLog.log(TAG, "AutoAdjustCheckbox  --> middleText : " + middleText);
            CartLog.log(TAG, "AutoAdjustCheckbox  --> behindText : " + behindText);
            CartLog.log(TAG, "AutoAdjustCheckbox  --> middleColor : " + middleColor);
            CartLog.log(TAG, "AutoAdjustCheckbox  --> minTextSize : " + minTextSize);
        }
        // The TypedArray is recycled once all values have been copied into fields.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each draw starts from the view's full text size, so the fit is worked out again on every
        // frame.
        float currentTextSize = getTextSize();//获取TextView的字号
        String text = frontText + middleText + behindText;
        if (CartLog.isLogEnabled) {
            CartLog.log(TAG, " onDraw ---> text : " + text);
            CartLog.log(TAG, " onDraw ---> currentTextSize : " + currentTextSize);
            CartLog.log(TAG, " onDraw ---> minTextSize : " + minTextSize);
        }


        // Fits against the full view width; padding is not subtracted.
        float finalTextSize = caleTextSize(getWidth(), text, currentTextSize);//确定最终字号
        textP.setTextSize(finalTextSize);
        // Widths are measured at the final size so the parts join end to end with no gap or
        // overlap.
        float frontWidth = textP.measureText(frontText);
        float middleWidth = textP.measureText(middleText);
        float behindWidth = textP.measureText(behindText);

        if (CartLog.isLogEnabled) {
            CartLog.log(TAG, "onDraw  --> finalTextSize :  " + finalTextSize);
            CartLog.log(TAG, "onDraw  --> frontWidth :  " + frontWidth);
            CartLog.log(TAG, "onDraw  --> middleWidth :  " + middleWidth);


            CartLog.log(TAG, "onDraw  --> frontText : " + frontText);
            CartLog.log(TAG, "onDraw  --> middleText : " + middleText);
            CartLog.log(TAG, "onDraw  --> behindText : " + behindText);
            CartLog.log(TAG, "onDraw  --> middleColor : " + middleColor);
            CartLog.log(TAG, "onDraw  --> minTextSize : " + minTextSize);
        }

        // 当前绘制的是居中的，若需要左对齐或右对齐，则改变startX

        textP.setAntiAlias(true);

        // Example: width 300 and parts 40 + 60 + 80 = 180 px give startX 60; a label wider than
        // the view gives a negative start.
        int startX = (int) ((getWidth() - frontWidth - middleWidth - behindWidth) / 2);

        if (CartLog.isLogEnabled) {
            CartLog.log(TAG, " onDraw ---> getWidth() : " + getWidth());
            CartLog.log(TAG, " onDraw ---> getHeight() : " + getHeight());
            CartLog.log(TAG, " onDraw ---> startX : " + startX);
        }

        float startY = getHeight() / 2.0F;
        // Estimates the baseline as centre plus a third of the size, e.g. height 60 and size 30
        // give 40.
        float textY = startY + finalTextSize / 3;

        textP.setColor(getCurrentTextColor());
        float textX = startX;
        canvas.drawText(frontText, textX, textY, textP);
        textX = textX + frontWidth;
        // The middle part uses its own colour and is drawn 2 px above the others.
        textP.setColor(middleColor);
        canvas.drawText(middleText, textX, textY - 2, textP);
        textX = textX + middleWidth;
        // The back part goes back to the view's current text colour.
        textP.setColor(getCurrentTextColor());
        canvas.drawText(behindText, textX, textY, textP);
    }

    /**
     * Lowers the size 1 px at a time until the text is narrower than width minus 1.2 px per
     * character minus 5 px, or one more step would go below minTextSize. For example, width 300
     * with 10 characters must fit in 283 px. The
     * result stays whole steps below the start, so 14.5 can become 13.5.
     */
    private float caleTextSize(float width, String text, float textSize) {
        // If the text already fits at the starting size, the loop never runs and that size is
        // returned unchanged.
        textP.setTextSize(textSize);
        float caleWidth = textP.measureText(text);// 测量字体宽度，我们需要根据字体的宽度设置在边框内显示完全
        while (caleWidth >= (width - (text.length() * DIGIT_1DOT2) - DIGIT_5)
                && textSize - 1 >= minTextSize) {// 如果计算的宽度大于绘制时制定的宽度（TextView的宽度-字符长度*1.2-5）
            if (CartLog.isLogEnabled) {
                CartLog.log(TAG, " caleTextSize ---> in : ");
            }
            // This also leaves textP at the new size, which onDraw sets again anyway.
            textSize--;
            textP.setTextSize(textSize);
            caleWidth = textP.measureText(text);
        }
        if (CartLog.isLogEnabled) {
            CartLog.log(TAG, " caleTextSize ---> out : ");
        }
        return textSize;
    }

    /**
     * Does nothing, and no constructor registers this view as its own listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * The setters do not call invalidate, so a change shows on the next draw.
     */
    public void setFrontText(String frontText) {
        this.frontText = frontText;
    }

    public void setBehindText(String behindText) {
        this.behindText = behindText;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public void setMiddleColor(int middleColor) {
        this.middleColor = middleColor;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
