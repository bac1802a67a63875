// Stands in for the platform image loader's loading listener.
package com.weltetia.app.util.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;

public interface JDImageLoadingListener {
    void onLoadingStarted(String url, View view);

    void onLoadingFailed(String url, View view, JDFailReason failReason);

    /** The bitmap is null when the image is not a still bitmap. */
    void onLoadingComplete(String url, View view, Bitmap bitmap);

    void onLoadingCancelled(String url, View view);
}
