/*
 * Receives the response to a shop's coupon-list request and turns it into a
 * cartCouponListEndInDialog or cartCouponListErrorInDialog event, tagged with the interactor's
 * sourceTag. It keeps the stamp taken when the request was built. A successful response is
 * discarded when the interactor's listRequestTime no longer matches that stamp, while errors are
 * always posted.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.event.CartEvent;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

final class CouponListListener implements HttpGroup.OnAllListener {
    final CartCouponInteractor interactor;
    final long requestStamp;
    final CartResponseShop shop;
    /**
     * Holds the position passed to requestCouponList. It is used when building entries and echoed
     * in the event.
     */
    final int shopType;

    CouponListListener(CartCouponInteractor interactor, long requestStamp, CartResponseShop shop, int shopType) {
        this.interactor = interactor;
        this.requestStamp = requestStamp;
        this.shop = shop;
        this.shopType = shopType;
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {

        // 抛弃时效性不相匹配的数据
        if ((requestStamp - interactor.listRequestTime) != 0) {
            return;
        }
        JDJSONObject responseJObj = httpResponse.getFastJsonObject();
        // Both arrays are read with opt. Each is converted with the shop name and shopType, then
        // bundled together with the vendor id.
        JDJSONArray coupons = responseJObj.optJSONArray("coupons");
        JDJSONArray usableCoupons = responseJObj.optJSONArray("usableCoupons");
        ArrayList<CartCouponEntry> couponList = CartCouponEntry.toList(coupons, shop.shopName, shopType);
        ArrayList<CartCouponEntry> usableCouponList = CartCouponEntry.toList(usableCoupons, shop.shopName, shopType);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("coupons", couponList);
        bundle.putParcelableArrayList("usableCoupons", usableCouponList);
        bundle.putInt("shopType", shopType);
        bundle.putInt("venderId", shop.venderId);

        CartEvent cartEvent = new CartEvent("cartCouponListEndInDialog", bundle, interactor.sourceTag);
        CartCouponInteractor.postEvent(cartEvent);
    }

    @Override
    public final void onError(HttpError error) {
        String errorMsg = error.getMessage();
        // A null error message becomes "", so subscribers always receive a string.
        if (errorMsg != null) {
            CartCouponInteractor.postEvent(new CartEvent("cartCouponListErrorInDialog", errorMsg, interactor.sourceTag));
        } else {
            CartCouponInteractor.postEvent(new CartEvent("cartCouponListErrorInDialog", "", interactor.sourceTag));
        }
    }

    @Override
    public final void onProgress(int current, int total) {

    }

    @Override
    public final void onStart() {

    }
}
