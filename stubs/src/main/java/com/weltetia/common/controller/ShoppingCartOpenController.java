// Stands in for the platform's open cart controller: the cart calls of other pages (coupon dialog, colour/size
// switch, services, add from a list), sent like ShoppingBaseController's and sharing its listener types.
package com.weltetia.common.controller;

import android.app.Activity;

import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.methodEntity.CartAddUniformEntity;
import com.weltetia.common.entity.cart.methodEntity.CartModifyServiceEntity;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

public class ShoppingCartOpenController extends ShoppingBaseController {

    /** A listener for a request about one item. */
    public static class ShoppingSingleListener extends ShoppingMultiListener {
    }

    /** A plain cart request from a page that may not be a platform screen (then the shared group sends it). */
    public static void syncCart(Activity activity, CartRequest request, ShoppingListener listener) {
        send(activity instanceof IMyActivity ? (IMyActivity) activity : null, FUNCTION_CART, request, new ShoppingHttpListener(listener));
    }

    /** A cart request under another functionId (e.g. "ccartSwitch"). */
    public static void syncCart(IMyActivity activity, String functionId, CartRequest request, ShoppingHttpListener listener) {
        send(activity, functionId, request, listener);
    }

    /** Adds the entity's new service packs and deletes its old ones, in one request. */
    public static void modifyService(CartModifyServiceEntity entity) {
        ArrayList<CartPackSummary> adds = new ArrayList<>();
        ArrayList<CartPackSummary> deletes = new ArrayList<>();
        if (entity.addYbPack != null) {
            adds.add(entity.addYbPack);
        }
        if (entity.addHsPack != null) {
            adds.add(entity.addHsPack);
        }
        if (entity.delYbPack != null) {
            deletes.add(entity.delYbPack);
        }
        if (entity.delHsPack != null) {
            deletes.add(entity.delHsPack);
        }
        ArrayList<CartRequestOperate> operates = new ArrayList<>();
        if (!adds.isEmpty()) {
            operates.add(new CartRequestOperate(null, adds, OP_ADD));
        }
        if (!deletes.isEmpty()) {
            operates.add(new CartRequestOperate(null, deletes, OP_DELETE_SERVICE));
        }
        CartRequest request = new CartRequest(operates);
        request.setLoadingViewRoot(entity.loadingLayout);
        request.isEffect = true;
        request.isNotify = true;
        send(entity.myActivity, FUNCTION_CART, request, new ShoppingHttpListener(entity.listener));
    }

    /** Adds the entity's skus, sent with the request's other operations and the entity's flags. */
    public static void addCartUninform(CartAddUniformEntity entity, CartRequest request) {
        request.getOperations().add(new CartRequestOperate(entity.skuList, null, OP_ADD));
        request.isEffect = entity.isEffect;
        request.isNotify = entity.isNotify;
        request.setNoResponse(entity.isNoResponse);
        send(entity.myActivity, FUNCTION_CART, request, new ShoppingHttpListener(entity.listener));
    }
}
