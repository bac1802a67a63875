/*
 * Draws a countdown as three equal background tiles for hours, minutes and seconds, with a
 * separator bitmap between tiles and each value centred in its tile. Both bitmaps are loaded from
 * resources in the constructor and can be replaced through setters that redraw. Callers write the
 * public hh, mm and ss fields directly; writing them does not redraw, so callers must call
 * invalidateSelf afterward. Drawing always starts at the canvas origin and ignores the drawable's
 * bounds.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartFontUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 购物车倒计时绘制：时、分、秒三段背景加分隔符
 */
public class CartTimeDrawableNew extends Drawable {

    private static final String TAG = "CartTimeDrawable";
    private Paint mPaint;
    public String hh = "";
    public String mm = "";
    public String ss = "";
    private int textColor = Color.BLACK;
    /**
     * Overwritten by the dimension resource in the constructor, so this default applies only until
     * construction ends.
     */
    private float textSize = DPIUtil.dip2px(11);
    private Context context;
    private Bitmap timeSeparator;
    private Bitmap bgBitmap;
    public String tag;

    public CartTimeDrawableNew(Context context) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        textColor = ContextCompat.getColor(context, R.color.cart_c_232326);
        textSize = context.getResources().getDimension(R.dimen.lib_cart_panic_text_size_new);
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lib_cart_count_down_time_bg_new);
        timeSeparator = BitmapFactory.decodeResource(context.getResources(), R.drawable.lib_cart_count_down_time_separator_new);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidateSelf();
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        invalidateSelf();
    }

    public void setTimeSeparator(Bitmap timeSeparator) {
        this.timeSeparator = timeSeparator;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing is skipped only when all three fields are empty, and also when either bitmap is
        // missing.
        if (TextUtils.isEmpty(hh) && TextUtils.isEmpty(mm) && TextUtils.isEmpty(ss)) {
            return;
        }
        if (bgBitmap == null || timeSeparator == null) {
            return;
        }
        // With tile width w and separator width d, tiles go at x 0, w+d and 2(w+d), and separators
        // at w and 2w+d. For example, w=20 and d=6 give tiles at 0, 26 and 52 and separators at 20
        // and 46.
        int spaceWidth = bgBitmap.getWidth();
        int spaceHeight = bgBitmap.getHeight();
        int degradeWidth = timeSeparator.getWidth();
        //绘制
        canvas.drawBitmap(bgBitmap, 0, 0, mPaint);
        canvas.drawBitmap(timeSeparator, spaceWidth, 0, mPaint);
        canvas.drawBitmap(bgBitmap, spaceWidth + degradeWidth, 0, mPaint);
        canvas.drawBitmap(timeSeparator, 2 * spaceWidth + degradeWidth, 0, mPaint);
        canvas.drawBitmap(bgBitmap, 2 * (spaceWidth + degradeWidth), 0, mPaint);

        // Paint text settings are applied on every draw, because setTextColor only stores the
        // colour.
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        Typeface cartTypeFace = CartFontUtils.getTypeface();
        mPaint.setTypeface(cartTypeFace);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // 基线：使文字在背景中垂直居中
        float baseLineY = ((float) spaceHeight - fontMetrics.descent - fontMetrics.ascent) / 2;
        // Text x values w/2, 3w/2+d and 5w/2+2d are the tile centres (10, 36 and 62 for w=20, d=6)
        // because the paint is centre-aligned.
        canvas.drawText(hh, (float) spaceWidth / 2, baseLineY, mPaint);
        canvas.drawText(mm, 3 * (float) spaceWidth / 2 + degradeWidth, baseLineY, mPaint);
        canvas.drawText(ss, 5 * (float) spaceWidth / 2 + 2 * degradeWidth, baseLineY, mPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
