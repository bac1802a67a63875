package com.jd.lib.cart.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * The cart's toasts, through the platform's toast helper. Calls without a context use the
 * application context; empty texts show nothing. The type / style byte is the platform's icon
 * type (1 warning, 2 success) and the center toasts keep it.
 */
public class CartToast {

    private static Context appContext() {
        return JdSdk.getInstance().getApplicationContext();
    }

    public static void showShort(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.shortToast(context, text);
    }

    public static void show(String text) {
        showShort(appContext(), text);
    }

    public static void showToast(String text) {
        showShort(appContext(), text);
    }

    public static void showWithContext(Context context, String text) {
        showShort(context, text);
    }

    public static void showTip(Context context, String text) {
        showShort(context, text);
    }

    /** A success toast in the middle of the screen. */
    public static void showSuccess(String text) {
        showCenter(appContext(), (byte) 2, text);
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showWithDuration(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(Context context, byte type, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.showToastInCenter(context, type, text, 0);
    }

    public static void showCenterToast(Context context, byte type, String text) {
        showCenter(context, type, text);
    }

    public static void showInCenter(Context context, byte type, String text) {
        showCenter(context, type, text);
    }

    public static void showToast(Context context, byte type, String text) {
        showCenter(context, type, text);
    }

    public static void showToastWithType(Context context, byte type, String text) {
        showCenter(context, type, text);
    }

    public static void showWithType(Context context, String text, int type) {
        showCenter(context, (byte) type, text);
    }
}
