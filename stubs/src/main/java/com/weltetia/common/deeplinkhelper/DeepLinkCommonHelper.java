// Stands in for the platform's deep-link opener: "shoppingcart" opens this module's cart screen;
// any other name is a host-app screen (HostTarget).
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class DeepLinkCommonHelper {
    static final String CART_ACTIVITY = "com.jd.lib.cart.ShoppingCartNewActivity";

    private DeepLinkCommonHelper() {
    }

    static Intent intentFor(Context context, String des, Bundle extras) {
        if ("shoppingcart".equals(des)) {
            Intent intent = new Intent();
            intent.setClassName(context, CART_ACTIVITY);
            if (extras != null) {
                intent.putExtras(extras);
            }
            return intent;
        }
        return HostTarget.intent(des, extras);
    }

    public static void startActivityDirect(Context context, String des, Bundle extras) {
        if (context != null) {
            HostTarget.start(context, intentFor(context, des, extras));
        }
    }

    public static void startActivityForResult(Activity activity, String des, Bundle extras, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intentFor(activity, des, extras), requestCode);
        }
    }
}
