/*
 * Drawable that renders a countdown as one line of text. Callers set the public dd, hh, mm and ss
 * fields and trigger a redraw. draw then joins them with localized unit strings in getDHMS,
 * narrows the bounds to the measured text width and places the baseline with getMidOfHeight, so
 * the text sits vertically centered. Alpha and color filters are ignored.
 */
package com.jd.lib.cart.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jd.lib.cart.core.R;
import com.weltetia.corelib.utils.Log;
import com.weltetia.sdk.utils.DPIUtil;

public class CartCountDrawable extends Drawable {
    private static final String TAG = "CartCountDrawable";
    /**
     * A positive dd switches the text to days, hours and minutes and leaves ss out.
     */
    public long dd = 0;// 相差天数
    public String hh = "";// 相差小时数
    public String mm = "";// 相差分钟数
    public String ss = "";// 相差秒数

    private int textColor = Color.BLACK;// 字体颜色

    /**
     * The constructor replaces this with the resource dimension; the default only holds before
     * that.
     */
    private float textSize = DPIUtil.dip2px(14);// 字体大小

    private String COUNT_DAY;

    private String COUNT_HOUR;

    private String COUNT_MINUTE;

    private String COUNT_SECOND;

    private Paint mPaint = new Paint();

    public CartCountDrawable(Context context) {
        mPaint.setAntiAlias(true);
        textColor = context.getResources().getColor(com.weltetia.common.R.color.c_252525);
        textSize = context.getResources().getDimension(R.dimen.lib_cart_panic_text_size);
        COUNT_DAY = context.getString(R.string.lib_cart_panic_time_day);
        COUNT_HOUR = context.getString(R.string.lib_cart_panic_time_hour);
        COUNT_MINUTE = context.getString(R.string.lib_cart_panic_time_minute);
        COUNT_SECOND = context.getString(R.string.lib_cart_panic_time_second);
    }

    @Override
    public void draw(Canvas canvas) {

        // Nothing is drawn when dd is 0 and hh, mm and ss are all empty or null. A negative dd
        // still draws, in the hours form.
        if (dd != 0 || !TextUtils.isEmpty(hh) || !TextUtils.isEmpty(mm) || !TextUtils.isEmpty(ss)) {
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize);
            Rect bounds = getBounds();
            int width = (int) mPaint.measureText(getDHMS());
            // The right edge is set to the measured text width, and getMidOfHeight then reads
            // these bounds. The text starts 2 dp in from x 0.
            setBounds(new Rect(bounds.left, bounds.top, width, bounds.bottom));
            canvas.drawText(getDHMS(), DPIUtil.dip2px(2), getMidOfHeight(), mPaint);
        }
    }

    private int getMidOfHeight() {
        // 这里获取字体的属性
        // FontMetrics包含一系列float常量如ascent, descent,leading and bottom等fields
        Rect bounds = getBounds();
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);// 字体的高度
        // Half of the spare height above the text. Example: a bounds height of 60 and a text
        // height of 40 give gap 10. Text taller than the bounds gives a negative gap.
        int gap = (bounds.bottom - bounds.top - textHeight) >> 1;
        if (Log.D) {
            Log.d(TAG, " getMidOfHeight ---> bounds.bottom  : " + bounds.bottom);
            Log.d(TAG, " getMidOfHeight ---> bounds.top  : " + bounds.top);
            Log.d(TAG, " getMidOfHeight ---> fontMetrics.descent  : " + fontMetrics.descent);
            Log.d(TAG, " getMidOfHeight ---> fontMetrics.ascent  : " + fontMetrics.ascent);

            Log.d(TAG, " getMidOfHeight ---> fontMetrics.top  : " + fontMetrics.top);
            Log.d(TAG, " getMidOfHeight ---> fontMetrics.bottom  : " + fontMetrics.bottom);
            Log.d(TAG, " getMidOfHeight ---> textHeight  : " + (fontMetrics.bottom - fontMetrics.top));
            Log.d(TAG, " getMidOfHeight ---> gap  : " + gap);
            Log.d(TAG, " getMidOfHeight ---> textHeight  : " + textHeight);
            Log.d(TAG, " getMidOfHeight ---> viewHeight  : " + (bounds.bottom - bounds.top));
        }
        // Used as the baseline y. Example: top 0, gap 10 and ascent -30 give 40.
        return bounds.top + gap - (int) fontMetrics.ascent;
    }

    /**
     * No-op: alpha and color filters have no effect on the paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * 拼凑剩余时间并返回
     *
     * @return String
     */
    private String getDHMS() {
        // Each part is appended even when it is empty, so the unit labels always appear. Example:
        // dd 2, hh "03" and mm "15" give 2, day label, 03, hour label, 15, minute label.
        StringBuilder builder = new StringBuilder();

        if (dd > 0) {
            builder.append(dd);
            builder.append(COUNT_DAY);
            builder.append(hh);
            builder.append(COUNT_HOUR);
            builder.append(mm);
            builder.append(COUNT_MINUTE);
        } else {
            builder.append(hh);
            builder.append(COUNT_HOUR);
            builder.append(mm);
            builder.append(COUNT_MINUTE);
            builder.append(ss);
            builder.append(COUNT_SECOND);
        }
        return builder.toString();
    }
}
