package com.jd.lib.cart.callback;

/**
 * Steps of one cart request as its caller sees them.
 *
 * @param <T> the parsed answer
 */
public interface CartCallback<T> {
    void onReady();

    void onError(String errorMsg);

    void onEnd(T result);
}
