/*
 * Forwards a queue cancellation to the ShopCartInteractor as a "cartQueueCancel" event with no
 * payload.
 */
package com.jd.lib.cart.interactor;

import com.weltetia.common.utils.JDGetWayQueueTools;

final class QueueCancelListener implements JDGetWayQueueTools.OnQueueCancelListener {
    final ShopCartInteractor interactor;

    QueueCancelListener(ShopCartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onCancel() {
        interactor.postEventNoBundle("cartQueueCancel");
    }
}
