// Stands in for the platform's performance monitor: it logs how long each page's requests take.
package com.weltetia.sdk.perfmonitor;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PerfMonitor {

    private static final PerfMonitor INSTANCE = new PerfMonitor();

    private final Map<String, Long> requestStarts = new HashMap<>();

    public static PerfMonitor getInstance() {
        return INSTANCE;
    }

    public void fragmentInit(Object fragment, String pageName) {
        Log.d("PerfMonitor", "page init " + pageName);
    }

    public synchronized void onRequest(String pageName, String requestName) {
        requestStarts.put(pageName + "/" + requestName, SystemClock.elapsedRealtime());
    }

    public void onResponse(String pageName, String requestName) {
        onResponse(pageName, requestName, 0, null);
    }

    /** code 0 is a success; any other code is logged with its message. */
    public synchronized void onResponse(String pageName, String requestName, int code, String message) {
        Long start = requestStarts.remove(pageName + "/" + requestName);
        long millis = start == null ? -1 : SystemClock.elapsedRealtime() - start;
        Log.d("PerfMonitor", pageName + "/" + requestName + " code " + code + " in " + millis + " ms" + (message == null ? "" : ": " + message));
    }
}
