// Stands in for the platform router's tracking: it logs each route entry.
package com.weltetia.common.unification.router;

import android.content.Context;

import com.weltetia.corelib.utils.Log;

public final class JDRouterMtaUtil {
    private JDRouterMtaUtil() {
    }

    public static void routerEnterMta(Context context, String pageId, String moduleName) {
        Log.d("JDRouterMtaUtil", "router enter page=" + pageId + " module=" + moduleName);
    }
}
