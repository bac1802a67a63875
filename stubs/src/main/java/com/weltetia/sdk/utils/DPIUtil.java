// Stands in for the platform's DPIUtil (sdk.utils, also called as jdsdk.utils): dp/sp/px conversions
// and screen size from the display metrics.
package com.weltetia.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DPIUtil {
    private DPIUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / metrics(context).scaledDensity;
    }

    public static int getWidth() {
        return metrics(null).widthPixels;
    }

    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeight() {
        return metrics(null).heightPixels;
    }

    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
