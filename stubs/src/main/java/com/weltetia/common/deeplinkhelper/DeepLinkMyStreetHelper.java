// Stands in for the platform's similar-items deep link: the host's similar-items page (HostTarget "similar").
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.frame.IMyActivity;

public final class DeepLinkMyStreetHelper {
    private DeepLinkMyStreetHelper() {
    }

    public static void jumpToSimilar(IMyActivity myActivity, String skuId, String skuPrice, String skuName,
                                     String skuImgUrl, int skuStatus, String from) {
        if (myActivity == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("skuId", skuId);
        extras.putString("skuPrice", skuPrice);
        extras.putString("skuName", skuName);
        extras.putString("skuImgUrl", skuImgUrl);
        extras.putInt("skuStatus", skuStatus);
        extras.putString("from", from);
        HostTarget.start(myActivity.getThisActivity(), "similar", extras);
    }

    public static void jumpToSimilar(Context context, String skuId, String words) {
        Bundle extras = new Bundle();
        extras.putString("skuId", skuId);
        extras.putString("words", words);
        HostTarget.start(context, "similar", extras);
    }
}
