// Stands in for the platform's signed-in user: a plain holder that starts logged out and is signed in by the platform's login call.
package com.weltetia.common.login;

import com.weltetia.common.controller.ShoppingBaseController;

public class LoginUserBase {

    private static String loginUserName;

    public static synchronized boolean hasLogin() {
        return loginUserName != null;
    }

    /** Empty while logged out. */
    public static synchronized String getLoginUserName() {
        return loginUserName == null ? "" : loginUserName;
    }

    /** The end of a successful sign-in (LoginUserHelper, the deep-link login). */
    public static synchronized void login(String userName) {
        loginUserName = userName;
    }

    /** Signs the user out and tells the cart's login-out listener. */
    public static void logout() {
        synchronized (LoginUserBase.class) {
            loginUserName = null;
        }
        ShoppingBaseController.notifyLoginOut();
    }
}
