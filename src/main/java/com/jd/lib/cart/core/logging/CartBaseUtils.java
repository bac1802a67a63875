package com.jd.lib.cart.core.logging;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.lib.compact.CompactBaseFragment;

/**
 * Tracking helpers of the cart's business utilities: events sent for an activity and fragment.
 */
public class CartBaseUtils {

    protected CartBaseUtils() {
    }

    /** A click-type event of the page. */
    protected static void sendMtaEvent(CompactBaseActivity activity, String eventId, String eventParam,
                                       CompactBaseFragment fragment, String pageParam) {
        CartJumpUtils.sendClickData(activity, eventId, eventParam, fragment, pageParam);
    }

    /** An exposure event of the page. */
    protected static void sendMtaExposure(CompactBaseActivity activity, String eventId, String eventParam,
                                          CompactBaseFragment fragment, String pageParam) {
        CartJumpUtils.sendExposureData(activity, eventId, eventParam, fragment, pageParam);
    }

    /** Records that the fragment's page reported its statistics (a page event named after it). */
    protected static void sendFragmentMta(CompactBaseFragment fragment) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        JDMtaUtils.sendClickDataWithExt(fragment.getContext(), "", "", "", fragment.getClass().getSimpleName(),
                "", "", "", "", null);
    }
}
