// Stands in for the platform router's listener of a route's outcome; both outcomes do nothing
// unless overridden.
package com.weltetia.common.unification.router;

import android.content.Context;

public abstract class JDRouterResultListener implements CallBackListener {
    public void onSuccess() {
    }

    public void onError(Context context, String formatInterceptedUri, int errorCode) {
    }

    @Override
    public void onComplete() {
        onSuccess();
    }

    @Override
    public void onError(int errorCode) {
        onError(null, null, errorCode);
    }
}
