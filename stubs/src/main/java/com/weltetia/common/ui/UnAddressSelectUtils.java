// Stands in for the platform's shop-address picker: the host's picker (HostTarget "address.select")
// started for a result.
package com.weltetia.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.HostTarget;
import com.weltetia.common.ui.homemix.entity.ShopParam;

public final class UnAddressSelectUtils {
    private UnAddressSelectUtils() {
    }

    public static void startSelectActivity(Activity activity, int requestCode, ShopParam shopParam, String source) {
        Bundle extras = new Bundle();
        HostTarget.put(extras, "shopParam", shopParam);
        extras.putString("source", source);
        HostTarget.startForResult(activity, "address.select", extras, requestCode);
    }
}
