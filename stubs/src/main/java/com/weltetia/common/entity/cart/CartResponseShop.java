// Stands in for the platform's CartResponseShop: one shop of the cart answer with its entries.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read from one entry of cartInfo's "cartResponseShops" array. Its "cartSummary" array holds the
 * shop's entries: an entry with "childItems" is a CartResponseSuit, any other a CartResponseSku.
 */
public class CartResponseShop {
    private boolean checked;
    /** CartResponseSku and CartResponseSuit entries; raw because callers view it both as Object and as CartSummary items. */
    private ArrayList cartSummary;

    public int checkType;
    public int isNoCheck;
    public boolean isEditChecked;
    public int indexInAllShops;
    public int shopId;
    public String shopName;
    public String shopMsg;
    public int venderId;
    public String venderName;
    public int venderType;
    public int venderSource;
    public String storeId;
    /** A store's state: 0 serving, 1 out of delivery range, 2 resting. */
    public int djStatus;
    /** djStatus under the spelling the sku label filter reads; the same value. */
    public int dJStatus;
    /** 1 when the store is out of stock for the address. */
    public int oosFlag;
    public String linkUrl;
    public String promotionId;
    public String skuOfPromotion;
    public String tipOfPromotion;
    public String stillNeed;
    public int hasCoupon;
    public int fareType;
    public String fareMsg;
    public String fareRule;
    public int freeFreight;
    public double vendorPrice;
    public String belowMoney;
    public String overWeight;
    public String serviceTime;
    public int totalJBean;
    public ArrayList<LabelProperty> vendorHead;
    /** Freight state by sku kind ("normalSku", "freshSku"). */
    public HashMap<String, CartShopFareInfo> skuOrderInfoMap;

    public CartResponseShop(JDJSONObject json, String imageDomain) {
        CartJson.read(this, CartResponseShop.class, json);
        dJStatus = djStatus;
        vendorHead = CartJson.list(json, "vendorHead", LabelProperty::new);
        JDJSONObject fares = json.optJSONObject("skuOrderInfoMap");
        if (fares != null) {
            skuOrderInfoMap = new HashMap<>();
            for (String key : fares.keySet()) {
                JDJSONObject fare = fares.optJSONObject(key);
                if (fare != null) {
                    skuOrderInfoMap.put(key, new CartShopFareInfo(fare));
                }
            }
        }
        JDJSONArray summaries = json.optJSONArray("cartSummary");
        if (summaries != null) {
            cartSummary = new ArrayList<Object>();
            for (int i = 0; i < summaries.size(); i++) {
                JDJSONObject item = summaries.optJSONObject(i);
                if (item != null) {
                    cartSummary.add(item.containsKey("childItems")
                            ? new CartResponseSuit(item, imageDomain) : new CartResponseSku(item, imageDomain));
                }
            }
        }
    }

    /** The shops of cartInfo, a new set of objects on every call; null when it lists none. */
    public static ArrayList<CartResponseShop> toList(JDJSONObject cartInfo, String imageDomain) {
        return CartJson.list(cartInfo, "cartResponseShops", item -> new CartResponseShop(item, imageDomain));
    }

    public boolean isChecked() {
        return checked;
    }

    public ArrayList getCartSummary() {
        return cartSummary;
    }

    public void setCartSummary(ArrayList cartSummary) {
        this.cartSummary = cartSummary;
    }
}
