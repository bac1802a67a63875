package com.jd.lib.cart.interactor;

import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * Run when a JBean promotion is chosen: asks the user's JBean balance, which JbeanBalanceListener
 * posts with the pack, sku and promotion so the view model can check it before changing.
 */
final class PromotionConfirmListener implements Runnable {
    final ShopCartInteractor interactor;
    final CartPackSummary packSummary;
    final CartSkuSummary skuSummary;
    final CartPromotion promotion;

    PromotionConfirmListener(ShopCartInteractor interactor, CartPackSummary packSummary, CartSkuSummary skuSummary, CartPromotion promotion) {
        this.interactor = interactor;
        this.packSummary = packSummary;
        this.skuSummary = skuSummary;
        this.promotion = promotion;
    }

    @Override
    public void run() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId("queryJBeanBalance");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setEffect(1);
        httpSetting.setListener(new JbeanBalanceListener(interactor, packSummary, skuSummary, promotion));
        new HttpGroup().add(httpSetting);
    }
}
