package com.jd.lib.cart.engine.data;

import com.jd.lib.cart.core.aac.CartHolderValue;
import com.weltetia.common.entity.cart.CartExtFloor;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import java.util.List;

/**
 * Extra row under a sku (warranty, service, gift, gift packing, coupon, ...); the view type says
 * which one, groupName its fold group.
 */
public class CartExtraValue extends CartHolderValue {
    public String groupName;
    public CartResponseSku sku;
    public CartResponseSuit suit;
    public CartResponseSuit parentSuit;
    public CartResponseSku contractPhoneSku;
    public CartExtFloor cartExtFloor;
    public CartResonseYBSelected yb;
    public CartResponseServiceSelected homeService;
    public CartResponseSku giftPacking;
    public CartResponseSku fsSku;
    public String popAutoServiceName;
    public String popAutoStoreName;
    public CartResponseGift gift;
    public CartPromotion promotion;
    public int giftNo;
    public int giftPoolNum;
    public int lineNo;
    public int homeWishFlagNums;
    public List homeWishInfos;
    /**
     * The first row of this sku's gift group; it names the group's label.
     */
    public CartExtraValue firstGiftValue;
}
