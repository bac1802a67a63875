// Stands in for the platform SDK's entry: it holds the application.
package com.weltetia.jdsdk;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public class JdSdk {

    private static final JdSdk INSTANCE = new JdSdk();

    private Application application;

    public static JdSdk getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** The application set by the host, else the running process's application. */
    public Application getApplication() {
        if (application == null) {
            application = ActivityThread.currentApplication();
        }
        return application;
    }

    public Context getApplicationContext() {
        return getApplication();
    }
}
