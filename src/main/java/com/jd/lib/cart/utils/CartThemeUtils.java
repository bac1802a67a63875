/*
 * Chooses light or dark resources by reading the night bits of the application's configuration
 * uiMode on every call, with nothing cached. Every int method below returns getThemeRes, so all of
 * them follow the current mode. The string methods all parse through parseColor, which does not
 * depend on the mode.
 */
package com.jd.lib.cart.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import com.weltetia.jdsdk.JdSdk;

/**
 * Light / dark mode choices of the cart: the mode follows the application's night mode. Colors
 * given as "#rrggbb" are used as they are in both modes.
 */
public class CartThemeUtils {

    /** 0 light, 1 dark. */
    public static int getThemeMode() {
        Context context = JdSdk.getInstance().getApplicationContext();
        // With no application context yet, the light mode is assumed.
        if (context == null) {
            return 0;
        }
        // The mask keeps only the night bits. Both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // therefore count as light, and only UI_MODE_NIGHT_YES gives 1.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }

    /** light in light mode, dark in dark mode. */
    public static int getThemeRes(int light, int dark) {
        // Example: with night mode on, getThemeRes(R.drawable.lib_cart_drug_entry,
        // R.drawable.lib_cart_drug_entry_dark) returns the dark drawable.
        return getThemeMode() == 1 ? dark : light;
    }

    public static int getThemeResId(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int getThemedResId(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int getResId(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int themeRes(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int pickThemeRes(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int pickThemeValue(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int pickByTheme(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int pickByUiMode(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int selectByUiMode(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int getThemeColorRes(int light, int dark) {
        return getThemeRes(light, dark);
    }

    public static int getColorRes(int light, int dark) {
        return getThemeRes(light, dark);
    }

    /** The color of "#rrggbb" / "#aarrggbb"; black for text that is no color. */
    public static int parseColor(String color) {
        // Color.parseColor throws an IllegalArgumentException for text it cannot read. Catching
        // RuntimeException also covers a null or empty string. For example, "#ff0000" gives opaque
        // red, while "abc" falls through to black.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    public static int getColor(String color) {
        return parseColor(color);
    }

    public static int getThemeColor(String color) {
        return parseColor(color);
    }

    public static int getThemedColor(String color) {
        return parseColor(color);
    }

    public static int parseThemeColor(String color) {
        return parseColor(color);
    }

    public static int themeColor(String color) {
        return parseColor(color);
    }
}
