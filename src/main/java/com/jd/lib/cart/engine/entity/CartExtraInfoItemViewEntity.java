/*
 * Adds to the base row the payload of one appendix item. Each field holds one kind: warranty,
 * service, gift packing, furniture service, auto service and store names, gifts, coupon text or
 * bean promotion. The inherited type picks the layout that reads them.
 */
package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;

import java.util.ArrayList;

/**
 * Item row of the appendix list: one warranty, service, gift, coupon or promotion of the sku.
 */
public class CartExtraInfoItemViewEntity extends CartExtraInfoBaseEntity {
    public String groupName;
    public CartResonseYBSelected cartResonseYBSelected;
    public CartResponseServiceSelected cartResponseServiceSelected;
    public CartResponseSku giftPacking;
    public CartResponseSku furnitureService;
    public String popAutoServiceName;
    public String popAutoStoreName;
    public CartResponseGift mustGift;
    /**
     * Holds a list of gifts, while mustGift and affixe each hold a single gift.
     */
    public ArrayList<CartResponseGift> giftPoolGifts;
    public CartResponseGift affixe;
    public String jdCoupon;
    public CartPromotion jBeanPromotion;
}
