// Stands in for the platform's flash-sale deep link: the host's flash-sale list (HostTarget "miaosha").
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class DeepLinkMiaoShaHelper {
    private DeepLinkMiaoShaHelper() {
    }

    public static void startMiaoShaList(Context context, Bundle extras) {
        HostTarget.start(context, "miaosha", extras);
    }

    public static void startMiaoShaListForResult(Activity activity, Bundle extras, int requestCode) {
        HostTarget.startForResult(activity, "miaosha", extras, requestCode);
    }
}
