package com.jd.lib.cart.utils;

import android.view.View;

/** Views read by the screen reader or not: a hidden one is left out of accessibility. */
public class ViewVisibilityUtils {
    public static void setVisible(View view, boolean important) {
        if (view != null) {
            view.setImportantForAccessibility(important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public static void setViewState(View view, boolean important) {
        setVisible(view, important);
    }

    public static void setVisibleFlag(View view, boolean important) {
        setVisible(view, important);
    }

    public static void setViewEnabled(View view, boolean important) {
        setVisible(view, important);
    }
}
