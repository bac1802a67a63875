// Stands in for the platform's coupon-centre deep link: the host's coupon centre (HostTarget "couponcenter").
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public final class DeepLinkCouponCenterHelper {
    private DeepLinkCouponCenterHelper() {
    }

    public static void startCouponCenter(Context context, String from) {
        Bundle extras = new Bundle();
        extras.putString("from", from);
        HostTarget.start(context, "couponcenter", extras);
    }
}
