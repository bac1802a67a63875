/*
 * Posts cartQueueCancel, with no bundle, through the interactor when the gateway queue cancels a
 * select request.
 */
package com.jd.lib.cart.interactor;

import com.weltetia.common.utils.JDGetWayQueueTools;

final class SelectCancelListener implements JDGetWayQueueTools.OnQueueCancelListener {
    final CartCouponInteractor interactor;

    SelectCancelListener(CartCouponInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void onCancel() {
        interactor.postEvent("cartQueueCancel", null);
    }
}
