package com.jd.lib.cart.core.style;

import android.widget.TextView;

import com.jd.lib.cart.core.logging.ViewLayoutUtil;

/**
 * Style of the small label texts drawn in front of titles.
 */
public final class LabelStyleUtils {

    private LabelStyleUtils() {
    }

    /** Gives the label {@code paddingDp} dp of padding left and right. */
    public static void apply(TextView label, int paddingDp) {
        ViewLayoutUtil.setHorizontalPaddingDp(label, paddingDp);
    }
}
