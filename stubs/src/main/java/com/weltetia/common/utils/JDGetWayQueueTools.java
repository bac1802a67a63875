// Stands in for the platform's gateway queue helper; the stand-in server never queues a request, so no cancel ever fires.
package com.weltetia.common.utils;

public class JDGetWayQueueTools {

    /** Told when the user leaves the gateway's waiting queue. */
    public interface OnQueueCancelListener {
        void onCancel();
    }
}
