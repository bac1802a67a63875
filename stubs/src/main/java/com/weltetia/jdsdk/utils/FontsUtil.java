// Stands in for the platform's FontsUtil. The app's own typeface is not shipped here: the system
// default typeface stands in for it.
package com.weltetia.jdsdk.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontsUtil {
    private FontsUtil() {
    }

    public static Typeface getTypeFace(Context context) {
        return Typeface.DEFAULT;
    }
}
