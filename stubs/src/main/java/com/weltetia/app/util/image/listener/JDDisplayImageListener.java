// Stands in for the platform image loader's display listener.
package com.weltetia.app.util.image.listener;

import android.graphics.BitmapFactory;
import android.view.View;

public interface JDDisplayImageListener {
    void onStart();

    void onProgress(int current, int total);

    /** options is always null here; message is the failure's text. */
    void onFail(String url, View view, BitmapFactory.Options options, String message);

    void onSuccess(View view);

    void onCancel(View view);
}
