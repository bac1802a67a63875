/*
 * Gathers the values the settle step hands on. Each setter stores one field and returns this, so
 * calls chain, as in new CartJumpToFillOrderParam().setThisActivity(a).setSpecial(true). Any field
 * left unset keeps the Java default of null, false or 0.
 */
package com.jd.lib.cart.engine.entity.param;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;

import org.json.JSONArray;

/**
 * What the settle button hands to the fill-order page.
 */
public class CartJumpToFillOrderParam {
    /**
     * Keeps a reference to the activity for as long as this object is held.
     */
    public BaseActivity thisActivity;
    public boolean isSpecial;
    /**
     * otcSkuNum is stored apart from otcSkuList; nothing here keeps it equal to the list's length.
     */
    public int otcSkuNum;
    public JSONArray otcSkuList;
    public JSONArray allSelectedSkuIds;
    public CartResponseInfoEntity cartResponseInfo;
    public String cartParamMapInfoJson;

    public CartJumpToFillOrderParam setThisActivity(BaseActivity thisActivity) {
        this.thisActivity = thisActivity;
        return this;
    }

    /**
     * Named setSpecial, but it writes the isSpecial field.
     */
    public CartJumpToFillOrderParam setSpecial(boolean special) {
        this.isSpecial = special;
        return this;
    }

    public CartJumpToFillOrderParam setOtcSkuNum(int otcSkuNum) {
        this.otcSkuNum = otcSkuNum;
        return this;
    }

    public CartJumpToFillOrderParam setOtcSkuList(JSONArray otcSkuList) {
        this.otcSkuList = otcSkuList;
        return this;
    }

    public CartJumpToFillOrderParam setAllSelectedSkuIds(JSONArray allSelectedSkuIds) {
        this.allSelectedSkuIds = allSelectedSkuIds;
        return this;
    }

    /**
     * Stores the caller's entity itself, not a copy.
     */
    public CartJumpToFillOrderParam setCartResponseInfo(CartResponseInfoEntity cartResponseInfo) {
        this.cartResponseInfo = cartResponseInfo;
        return this;
    }

    public CartJumpToFillOrderParam setCartParamMapInfoJson(String cartParamMapInfoJson) {
        this.cartParamMapInfoJson = cartParamMapInfoJson;
        return this;
    }
}
