// Stands in for the host app's Application (named in the manifest): it sets up the platform's
// image loading (Fresco, on Java memory and without native code) as the host app does at start, and tells the UI thread.
package com.weltetia.common;

import android.app.Application;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    public static Thread getUiThread() {
        return Looper.getMainLooper().getThread();
    }
}
