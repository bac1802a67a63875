// Stands in for the platform's bridge to its web pages: the host's web page (HostTarget "web") with the url.
package com.weltetia.common.utils;

import android.os.Bundle;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.HostTarget;

public final class CommonBridge {
    private CommonBridge() {
    }

    public static void goToMWithUrl(BaseActivity activity, String url) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        HostTarget.start(activity, "web", extras);
    }
}
