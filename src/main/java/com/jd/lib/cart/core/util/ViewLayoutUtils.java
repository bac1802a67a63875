package com.jd.lib.cart.core.util;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.core.logging.ViewLayoutUtil;

/**
 * Text width and margins of views; the same work as {@link ViewLayoutUtil} under the names some
 * views call.
 */
public final class ViewLayoutUtils {

    private ViewLayoutUtils() {
    }

    /** Width in pixels of the view's current text. */
    public static float measureTextWidth(TextView view) {
        return ViewLayoutUtil.measureViewTextWidth(view);
    }

    /** Sets one margin in dp; direction 1 left, 2 top, 3 right, 4 bottom. */
    public static void setMargin(View view, int marginDp, int direction) {
        ViewLayoutUtil.setMarginDp(view, marginDp, direction);
    }
}
