/*
 * Posts cartQueueCancel, with no bundle, through the interactor when the gateway queue cancels an
 * unselect request.
 */
package com.jd.lib.cart.interactor;

import com.weltetia.common.utils.JDGetWayQueueTools;

final class UnselectCancelListener implements JDGetWayQueueTools.OnQueueCancelListener {
    final CartCouponInteractor interactor;

    UnselectCancelListener(CartCouponInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void onCancel() {
        interactor.postEvent("cartQueueCancel", null);
    }
}
