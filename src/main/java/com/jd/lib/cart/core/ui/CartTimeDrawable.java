/*
 * Renders a countdown as three copies of a background bitmap with a separator bitmap between each
 * pair, then draws the hh, mm and ss strings centred on the first, second and third backgrounds.
 * The constructor loads the colour, text size and both bitmaps from resources once. Callers assign
 * the public strings, and draw reads them on each pass, so the display changes only when the host
 * redraws. Layout starts at the canvas origin and ignores the drawable's bounds.
 */
package com.jd.lib.cart.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jd.lib.cart.core.R;
import com.jd.lib.cart.core.util.DensityUtils;

public class CartTimeDrawable extends Drawable {

    private static final String TAG = "CartTimeDrawable";

    /**
     * Drawn exactly as assigned, with no padding or formatting; an empty string draws no text, but
     * its background is still drawn.
     */
    public String hh = "";
    public String mm = "";
    public String ss = "";
    public String tag;
    private int textColor = Color.BLACK;
    private float textSize = DensityUtils.dpToPx(12.0F);
    private Bitmap bgBitmap;
    private Bitmap timeSeparator;
    private Paint mPaint = new Paint();

    public CartTimeDrawable(Context context) {
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        textColor = ContextCompat.getColor(context, com.weltetia.common.R.color.c_232326);
        textSize = context.getResources().getDimension(R.dimen.lib_cart_panic_text_size);
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lib_cart_count_down_time_bg);
        timeSeparator = BitmapFactory.decodeResource(context.getResources(), R.drawable.lib_cart_count_down_time_separator);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Skips all drawing when all three strings are empty or either bitmap failed to decode,
        // since decodeResource returns null in that case.
        boolean isDrawWrong = (TextUtils.isEmpty(hh) && TextUtils.isEmpty(mm) && TextUtils.isEmpty(ss))
                || bgBitmap == null || timeSeparator == null;
        if (isDrawWrong) {
            return;
        }

        // 数字背景图片的宽高
        float bgWidth = bgBitmap.getWidth();
        float bgHeight = bgBitmap.getHeight();
        // 时间分隔符的宽度
        float sepWidth = timeSeparator.getWidth();
        // 第一个数字背景图片
        canvas.drawBitmap(bgBitmap, 0, 0, mPaint);
        // 第一个分隔符
        canvas.drawBitmap(timeSeparator, bgWidth, 0, mPaint);
        // 第二个数字背景图片
        canvas.drawBitmap(bgBitmap, bgWidth + sepWidth, 0, mPaint);
        // 第二个分隔符
        canvas.drawBitmap(timeSeparator, bgWidth * 2 + sepWidth, 0, mPaint);
        // 第三个数字背景图片
        canvas.drawBitmap(bgBitmap, (bgWidth + sepWidth) * 2, 0, mPaint);

        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Baseline that centres the font's top-to-bottom box vertically: with bgHeight 40, top -30
        // and bottom 8 this gives 31, so glyphs span 1 to 39 around the midpoint 20.
        float textY = (bgHeight - fontMetrics.top - fontMetrics.bottom) / 2;
        // 第一个数字，小时
        canvas.drawText(hh, bgWidth / 2, textY, mPaint);
        // 第三个数字，分钟
        canvas.drawText(mm, bgWidth * 3 / 2 + sepWidth, textY, mPaint);
        // 第五个数字，秒
        canvas.drawText(ss, bgWidth * 5 / 2 + sepWidth * 2, textY, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
