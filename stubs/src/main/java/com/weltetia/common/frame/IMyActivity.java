// Stands in for the platform's IMyActivity: what a platform screen offers the code it hosts.
package com.weltetia.common.frame;

import android.app.Activity;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public interface IMyActivity {
    Activity getThisActivity();

    /** The screen's request pool. */
    HttpGroup getHttpGroupaAsynPool();

    void post(Runnable action);

    void post(Runnable action, int delayMillis);
}
