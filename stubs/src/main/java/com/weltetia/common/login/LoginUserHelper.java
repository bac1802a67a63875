// Stands in for the platform's login gate: a job runs at once for a signed-in user, else after the stand-in sign-in.
package com.weltetia.common.login;

import android.os.Handler;
import android.os.Looper;

import com.weltetia.common.frame.IMyActivity;

public class LoginUserHelper {

    /** The user the stand-in sign-in signs in. */
    public static final String STAND_IN_USER = "cart_user";

    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable) {
        executeLoginRunnable(activity, runnable, "", true);
    }

    /**
     * A signed-in user's job runs now. Otherwise the stand-in login page signs the user in, and the
     * job runs after it, on the main looper, as it would when the login page closes.
     */
    public void executeLoginRunnable(IMyActivity activity, final Runnable runnable, String source, boolean needLogin) {
        if (LoginUserBase.hasLogin()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginUserBase.login(STAND_IN_USER);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}
