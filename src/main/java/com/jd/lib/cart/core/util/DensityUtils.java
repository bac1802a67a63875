package com.jd.lib.cart.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / px conversion and screen widths, from the system display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Rounds dp * density to the nearest pixel. */
    public static int dip2px(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dp(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int px2dip(float px) {
        return (int) (px / getDensity() + 0.5f);
    }

    /** Width of the default display in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDefaultScreenWidth() {
        return getScreenWidth();
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    /** Width of the given context's window; the default display when the context is null. */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return getScreenWidth();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getActivityWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static int screenWidthOf(Activity activity) {
        return getScreenWidth(activity);
    }
}
