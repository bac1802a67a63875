/*
 * Turns a gateway queue cancellation into a "cartQueueCancel" notification through the static
 * ShopCartInteractor.notifyEvent, with no data attached.
 */
package com.jd.lib.cart.interactor;

import com.weltetia.common.utils.JDGetWayQueueTools;

final class QueueCancelListenerA implements JDGetWayQueueTools.OnQueueCancelListener {

    final ShopCartInteractor interactor;

    QueueCancelListenerA(ShopCartInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void onCancel() {
        ShopCartInteractor.notifyEvent("cartQueueCancel");
    }
}
