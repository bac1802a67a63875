package com.jd.lib.cart.repository;

/**
 * Result callback of a repository request: onReady before it is sent, then onEnd with the parsed
 * data or onError with a detail text.
 */
public interface RepositoryCallback<T> {

    void onReady();

    void onEnd(T data);

    void onError(String errorDetail);
}
