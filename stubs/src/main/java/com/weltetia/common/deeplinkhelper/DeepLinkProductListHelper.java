// Stands in for the platform's product-list deep links: the host's list pages (HostTarget
// "productlist", "purchaselist", "convergelist").
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class DeepLinkProductListHelper {
    private DeepLinkProductListHelper() {
    }

    public static void startProductListActivity(Context context, Bundle extras) {
        HostTarget.start(context, "productlist", extras);
    }

    public static void startPurchaseListActivity(Context context, Bundle extras) {
        HostTarget.start(context, "purchaselist", extras);
    }

    public static void startConvergeListActivityForResult(Activity activity, Bundle extras, int requestCode) {
        HostTarget.startForResult(activity, "convergelist", extras, requestCode);
    }
}
