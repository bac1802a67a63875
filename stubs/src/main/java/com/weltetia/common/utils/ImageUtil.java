// Stands in for the platform's ImageUtil inflate helpers: LayoutInflater on the given context.
package com.weltetia.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.sdk.platform.lib.utils.InflateUtil;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return InflateUtil.inflate(context, layoutId, root);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return InflateUtil.inflate(context, layoutId, root, attachToRoot);
    }
}
