// Stands in for the platform's crash reporter: reported exceptions go to the log.
package com.weltetia.jdsdk.network.toolbox;

import android.util.Log;

public class ExceptionReporter {

    public static void reportExceptionToBugly(Throwable throwable) {
        Log.w("ExceptionReporter", "reported", throwable);
    }
}
