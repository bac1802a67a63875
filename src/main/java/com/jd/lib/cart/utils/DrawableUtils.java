/*
 * Builds GradientDrawables in code: a solid rounded rectangle of one color, or a color gradient
 * along an orientation, both with a corner radius in pixels.
 */
package com.jd.lib.cart.utils;

import android.graphics.drawable.GradientDrawable;

/** Backgrounds drawn in code. */
public class DrawableUtils {
    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, float radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
