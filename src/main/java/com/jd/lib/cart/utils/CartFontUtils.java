/*
 * Sets the platform's FontsUtil number typeface on text views, or puts back Typeface.DEFAULT. The
 * setFont, applyNumberFont and applyPriceFont methods all call applyFont, so a change there
 * reaches prices, counts and times at once. getTypeface takes the application context from JdSdk,
 * while getTypeFace uses the context the caller gives.
 */
package com.jd.lib.cart.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.utils.FontsUtil;

/** The app's number font (the platform's FontsUtil) on prices, counts and times. */
public class CartFontUtils {

    public static Typeface getTypeface() {
        return FontsUtil.getTypeFace(JdSdk.getInstance().getApplicationContext());
    }

    public static Typeface getTypeFace(Context context) {
        return FontsUtil.getTypeFace(context);
    }

    public static void applyFont(TextView textView) {
        // A null view is skipped, so callers can pass a view that may be missing from a layout.
        if (textView != null) {
            textView.setTypeface(getTypeface());
        }
    }

    public static void setFont(TextView textView) {
        applyFont(textView);
    }

    public static void applyNumberFont(TextView textView) {
        applyFont(textView);
    }

    public static void applyPriceFont(TextView textView) {
        applyFont(textView);
    }

    /** Back to the system font. */
    public static void resetFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }
}
