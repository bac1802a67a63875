package com.jd.lib.cart.utils;

import android.view.View;
import android.widget.TextView;

/** Widths of the foot bar's edit buttons and single-line floor texts. */
public class CartViewWidthUtils {
    /** Summed widths of the visible views. */
    public static int sumWidth(TextView... views) {
        int width = 0;
        for (TextView view : views) {
            if (view != null && view.getVisibility() != View.GONE) {
                width += CartViewUtils.getViewWidth(view);
            }
        }
        return width;
    }

    /** The text on one line: line breaks become spaces. */
    public static String formatText(String text) {
        return text == null ? "" : text.replace("\r\n", " ").replace('\n', ' ');
    }
}
