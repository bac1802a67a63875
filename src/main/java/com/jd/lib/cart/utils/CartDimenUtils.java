package com.jd.lib.cart.utils;

import android.text.TextUtils;

/**
 * Sizes of the cart rows. Text sizes are multiplied by the cart's text scale (1 unless the
 * large-text mode is on); the dimensions named by a key may be set by the cart config's texts.
 */
public class CartDimenUtils {
    /** Text scale of the large-text mode; 1 is the normal mode. */
    public static float scale = 1f;

    public static boolean isLargeTextMode() {
        return scale > 1f;
    }

    public static float scaleSize(float size) {
        return size * scale;
    }

    /** The scaled size rounded to whole units. */
    public static int getScaledSize(int size) {
        return Math.round(size * scale);
    }

    /** The configured dimension (dp) for key, else defaultValue. */
    public static float getDimen(String key, float defaultValue) {
        String text = CartJumpUtils.getTextInfo(key);
        if (!TextUtils.isEmpty(text)) {
            try {
                return Float.parseFloat(text.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getDimen(String key, int defaultValue) {
        return Math.round(getDimen(key, (float) defaultValue));
    }
}
