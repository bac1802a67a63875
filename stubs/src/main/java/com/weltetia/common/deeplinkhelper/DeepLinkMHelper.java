// Stands in for the platform's web-page deep link: the host's web page (HostTarget "web").
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public final class DeepLinkMHelper {
    private DeepLinkMHelper() {
    }

    public static void startWebActivity(Context context, Bundle extras) {
        HostTarget.start(context, "web", extras);
    }
}
