package com.jd.lib.cart.engine.data;

import com.jd.framework.json.JDJSONObject;

/**
 * Best-promotion tips of the cart screen (shown, forced or not, its saving and details).
 */
public class CartBestPromotionValue {
    public boolean isShow;
    public boolean isNewRn;
    public boolean isShowDetail;
    public boolean immediately;
    public int forceOperattion;
    public String price;
    public String promotionInfo;
    public JDJSONObject promotionTotalInfo;
}
