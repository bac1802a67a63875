// Stands in for the platform's login deep link: the host's login page (HostTarget "login") is
// started, and the stand-in sign-in (LoginUserBase) signs the user in as the page would.
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

public final class DeepLinkLoginHelper {
    /** Told when the sign-in that a login page started has succeeded. */
    public interface OnLoginListener {
        void onSuccess(String userName);
    }

    private DeepLinkLoginHelper() {
    }

    public static void startLoginActivity(Context context, Bundle extras) {
        startLoginActivity(context, extras, null, null);
    }

    /**
     * Starts the login page, then, on the main looper as when the page closes, signs the user in
     * and tells the listener.
     */
    public static void startLoginActivity(Context context, Bundle extras, final OnLoginListener listener, String source) {
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        if (source != null) {
            args.putString("source", source);
        }
        HostTarget.start(context, "login", args);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!LoginUserBase.hasLogin()) {
                    LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
                }
                if (listener != null) {
                    listener.onSuccess(LoginUserBase.getLoginUserName());
                }
            }
        });
    }
}
