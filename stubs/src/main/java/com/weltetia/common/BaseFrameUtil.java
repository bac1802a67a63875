// Stands in for the platform's main-frame registry. No tab host runs here: the platform screen last
// brought to the front stands for the main frame.
package com.weltetia.common;

import com.weltetia.common.frame.IMyActivity;

import java.lang.ref.WeakReference;

public final class BaseFrameUtil {
    private static final BaseFrameUtil INSTANCE = new BaseFrameUtil();

    private WeakReference<IMyActivity> mainFrameActivity;

    private BaseFrameUtil() {
    }

    public static BaseFrameUtil getInstance() {
        return INSTANCE;
    }

    /** Null when no platform screen has been resumed yet or the last one is gone. */
    public IMyActivity getMainFrameActivity() {
        return mainFrameActivity == null ? null : mainFrameActivity.get();
    }

    void setMainFrameActivity(IMyActivity activity) {
        this.mainFrameActivity = new WeakReference<>(activity);
    }
}
