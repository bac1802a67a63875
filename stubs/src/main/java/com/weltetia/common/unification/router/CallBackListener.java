// Stands in for the platform router's result callback.
package com.weltetia.common.unification.router;

public interface CallBackListener {
    void onComplete();

    void onError(int errorCode);
}
