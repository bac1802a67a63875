package com.jd.lib.cart.model;

import com.jd.lib.cart.repository.RepositoryCallback;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * One result callback for the view model's requests: whether they come back through a repository
 * or straight from the HTTP group, {@link #onRequestResult} gets the answer, or null when the
 * request failed.
 */
public abstract class CartCheckCallback<T> implements RepositoryCallback<T>, HttpGroup.CustomOnAllListener {

    /** The request's answer, null on failure. */
    public abstract void onRequestResult(T result);

    @Override
    public void onReady() {
    }

    @Override
    public void onEnd(T data) {
        onRequestResult(data);
    }

    @Override
    public void onError(String errorDetail) {
        onRequestResult(null);
    }

    @Override
    public void onStart() {
    }

    /** A raw answer is handed on as its JSON object. */
    @Override
    @SuppressWarnings("unchecked")
    public void onEnd(HttpResponse response) {
        onRequestResult(response == null ? null : (T) response.getFastJsonObject());
    }

    @Override
    public void onError(HttpError error) {
        onRequestResult(null);
    }

    @Override
    public void onProgress(int max, int progress) {
    }
}
