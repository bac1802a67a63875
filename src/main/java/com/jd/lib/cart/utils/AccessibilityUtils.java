package com.jd.lib.cart.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** Screen-reader helpers of the cart rows. */
public class AccessibilityUtils {

    /** Whether a screen reader (touch exploration) is on. */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static boolean isEnabled(Context context) {
        return isAccessibilityEnabled(context);
    }

    /** Sends an accessibility event of eventType (e.g. TYPE_VIEW_ACCESSIBILITY_FOCUSED) from view. */
    public static void sendEventByType(View view, int eventType) {
        if (view != null) {
            view.sendAccessibilityEvent(eventType);
        }
    }
}
