package com.jd.lib.cart.utils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import java.util.List;

/** Builds the sku lists with which a gift is deleted from a sku or from a suit. */
public class CartSkuFactory {

    /** The sku and the gift to delete from it. */
    public static void addDeleteGiftSku(List<CartResponseSku> list, CartResponseSku sku, CartResponseGift gift) {
        list.add(sku);
        list.add(gift);
    }

    /** The outermost suit (parentSuit when there is one) as a sku line: its pack id and count. */
    public static CartResponseSku convertSuitToSku(CartResponseSuit suit, CartResponseSuit parentSuit) {
        CartResponseSuit outer = parentSuit != null ? parentSuit : suit;
        JDJSONObject json = new JDJSONObject();
        json.put("skuId", outer.getPackId());
        json.put("num", outer.getNum());
        json.put("sType", outer.getsType());
        return new CartResponseSku(json, "");
    }

    /** The sku of the suit and the gift (of the suit's gift line giftId) to delete from it. */
    public static void addDeleteSuitGiftSku(List<CartResponseSku> list, CartResponseSku sku, String giftId, CartResponseGift gift) {
        list.add(sku);
        if (gift != null && (giftId == null || giftId.equals(gift.getGiftId()))) {
            list.add(gift);
        }
    }

    /** The suit as a sku line followed by the sku-and-gift lines to delete inside it. */
    public static void addSuitNoGiftSkus(List<CartResponseSku> list, CartResponseSuit suit, CartResponseSuit parentSuit,
                                         CartResponseSku suitSku, List<CartResponseSku> suitSkus) {
        list.add(suitSku);
        list.addAll(suitSkus);
    }
}
