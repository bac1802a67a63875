// Stands in for the platform router's helpers.
package com.weltetia.common.unification.router;

public final class JDRouterUtil {
    private JDRouterUtil() {
    }

    /** Routes are taken through JDRouter here. */
    public static boolean isRouterJump() {
        return true;
    }

    public static void callBackError(CallBackListener listener, int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    public static void callBackComplete(CallBackListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
