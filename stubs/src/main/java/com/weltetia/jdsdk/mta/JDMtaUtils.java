// Stands in for the platform's tracking (MTA) client: it logs each event it is given.
package com.weltetia.jdsdk.mta;

import android.content.Context;

import com.weltetia.corelib.utils.Log;

import java.util.HashMap;

public final class JDMtaUtils {
    private static final String TAG = "JDMtaUtils";

    private JDMtaUtils() {
    }

    public static void sendClickDataWithExt(Context context, String eventId, String eventParam, String eventFunc,
                                            String pageName, String pageParam, String nextClassName,
                                            String nextPageParam, String jsonParam, HashMap<String, String> extra) {
        Log.d(TAG, "click " + eventId + " param=" + eventParam + " page=" + pageName + " pageParam=" + pageParam
                + " more=" + nextClassName + " json=" + jsonParam + " extra=" + extra);
    }
}
