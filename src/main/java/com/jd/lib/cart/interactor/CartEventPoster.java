package com.jd.lib.cart.interactor;

import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Base of the combine-order helpers: their listeners report through post, on the default
 * EventBus.
 */
public class CartEventPoster {

    public void post(CartEvent event) {
        EventBus.getDefault().post(event);
    }

    /** Adds one of the ware to the cart; the listener gets the cart's answer. */
    void addOneToCart(IMyActivity activity, String wareId, ShoppingBaseController.ShoppingListener listener) {
        ArrayList<CartSkuSummary> skus = new ArrayList<>();
        skus.add(new CartSkuSummary(wareId, 1));
        CartRequest request = new CartRequest(new CartRequestOperate(skus, null, ShoppingBaseController.OP_ADD));
        ShoppingBaseController.syncCartAdd(activity, request, new ShoppingBaseController.ShoppingHttpListener(listener));
    }

    /** Reports a click on a ware: eventId is the event, module the page parameter. */
    public void reportClick(IMyActivity activity, String eventId, String module) {
        if (activity != null) {
            CartJumpUtils.sendClickData(activity.getThisActivity(), eventId, "", activity, module);
        }
    }
}
