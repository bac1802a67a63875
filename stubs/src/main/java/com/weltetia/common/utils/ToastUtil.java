// Stands in for the platform's ToastUtil: a short Android toast on the application context.
package com.weltetia.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltetia.jdsdk.JdSdk;

public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows the text; a call from another thread is posted to the main thread. */
    public static void showToast(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(JdSdk.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
