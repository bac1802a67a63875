package com.jd.lib.cart.holder.bussinessinterface;

/**
 * A list row that can show the promotion-limit tip of its sku.
 */
public interface IPromotionLimitHolderBussiness {

    /**
     * Shows the tip when the row holds that sku (and promotion) and returns true; returns false
     * otherwise, so the page tries the next row.
     */
    boolean showPromotionLimitTip(String skuId, String promotionId, boolean isCurrentSelect);
}
