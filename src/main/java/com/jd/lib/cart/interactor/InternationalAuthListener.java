/*
 * Keeps the settlement flags captured when the auth query started and hands them on with its
 * answer. The receiver of cartGlobalAuth gets them in one bundle together with isAuth and
 * authHref.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.weltetia.common.controller.SettlementAuthController;

/**
 * Posts "cartGlobalAuth" with the auth answer and the settlement flags the query was made with.
 * An error posts nothing.
 */
final class InternationalAuthListener implements SettlementAuthController.AuthListener {
    final ShopCartInteractor interactor;
    final boolean isMixedSettlement;
    final int otcSkuNum;

    /**
     * The flags are final and set only here, so each query with different flags needs its own
     * listener.
     */
    InternationalAuthListener(ShopCartInteractor interactor, boolean isMixedSettlement, int otcSkuNum) {
        this.interactor = interactor;
        this.isMixedSettlement = isMixedSettlement;
        this.otcSkuNum = otcSkuNum;
    }

    @Override
    public void onAuthResult(boolean isAuth, String authHref) {
        Bundle bundle = new Bundle();
        bundle.putString("authHref", authHref);
        bundle.putBoolean("isAuth", isAuth);
        bundle.putBoolean("isMixedSettlement", isMixedSettlement);
        bundle.putInt("otcSkuNum", otcSkuNum);
        ShopCartInteractor.postEvent("cartGlobalAuth", bundle);
    }

    @Override
    public void onError(String message) {
    }
}
