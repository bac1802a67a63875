// Stands in for the platform's page-bound HTTP queue (with network statistics): it hands out the page's HttpGroup.
package com.weltetia.jdsdk.network.toolbox;

import android.app.Activity;

/** The stand-in keeps no statistics, so resume and pause change nothing. */
public class HttpGroupWithNPS {

    private final HttpGroup httpGroup;

    public HttpGroupWithNPS(Activity activity, HttpGroup httpGroup, String pageName, String pageParam, boolean isMainFrame) {
        this.httpGroup = httpGroup;
    }

    public HttpGroup getHttpGroup() {
        return httpGroup;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
