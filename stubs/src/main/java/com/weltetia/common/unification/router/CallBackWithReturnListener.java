// Stands in for the platform router's callback that also takes a result.
package com.weltetia.common.unification.router;

public interface CallBackWithReturnListener<T> extends CallBackListener {
    void onComplete(T result);
}
