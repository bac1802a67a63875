/*
 * Turns the outcome of a coupon claim into one of three events tagged with the interactor's
 * sourceTag. A network failure carries only the message, a success also carries the list position,
 * and a failure also carries authenUrl. Each event includes the claimed entry.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.utils.CartCouponUtils;
import com.weltetia.common.entity.cart.CartCouponEntry;

final class CouponReceiveCallback implements CartCouponUtils.ReceiveCallback {
    final CartCouponInteractor interactor;
    final CartCouponEntry entry;
    final int position;

    CouponReceiveCallback(CartCouponInteractor interactor, CartCouponEntry entry, int position) {
        this.interactor = interactor;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public final void onNetError(String msg) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cartCouponEntry", entry);
        bundle.putString("msg", msg);
        CartEvent cartEvent = new CartEvent("cartReceiveCouponNetFail", bundle, interactor.sourceTag);
        CartCouponInteractor.postEvent(cartEvent);
    }

    @Override
    public final void onResult(boolean isSuccess, String msg, String authenUrl) {
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            // Only the success event carries position.
            bundle.putInt("position", position);
            bundle.putParcelable("cartCouponEntry", entry);
            CartEvent cartEvent = new CartEvent("cartReceiveCouponEndSuccess", bundle, interactor.sourceTag);
            CartCouponInteractor.postEvent(cartEvent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putString("authenUrl", authenUrl);
            bundle.putParcelable("cartCouponEntry", entry);
            CartEvent cartEvent = new CartEvent("cartReceiveCouponEndFail", bundle, interactor.sourceTag);
            CartCouponInteractor.postEvent(cartEvent);
        }
    }
}
