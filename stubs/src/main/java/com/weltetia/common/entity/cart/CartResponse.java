// Stands in for the platform's CartResponse: one answer of the cart server, parsed from its JSON.
//
// The cart JSON format (the stand-in cart server answers in it, these entities read it):
// every key is the Java field or getter name its readers use (getSkuId()/skuId -> "skuId"),
// numbers have the readers' types, a missing key gives the default. The answer is
// {"resultCode": 0, "resultMsg": "", "imageDomain": "http://host/", "cartInfo": {...}, "tabMenus": [...],
//  "cartConfigCards": {...}, "cartRecCoupon": {...}, "userIdentity": "1", "homeWishListInfo": {...}};
// cartInfo (CartResponseInfo) holds "cartResponseShops" and "cartResponseSoldOffShop"; a shop's
// "cartSummary" and a suit's "childItems" hold skus and suits, an entry with "childItems" being a suit.
// Image paths not starting with "http" are joined to imageDomain. See stubs/src/main/resources/cartserver/cart.json.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

import java.util.ArrayList;

public class CartResponse implements Parcelable {
    private int resultCode;
    private String resultMsg;
    private String imageDomain;
    /** A server exception's text, its advice and whether the page may retry (1). */
    private String message;
    private String solve;
    private int refresh;
    private long dataLoadedTime;
    private CartResponseInfoEntity info;
    private ArrayList<TabMenuEntity> tabMenus;
    public String userIdentity;
    public JDJSONObject homeWishListInfo;
    public CartConfigCards cartConfigCards;
    public CartRecCoupon cartRecCoupon;
    /** The answer as JSON text, for readers that parse parts of it again (utils/CartParseUtil). */
    public String jsonObjectStr;

    public CartResponse(JDJSONObject json) {
        this(json, System.currentTimeMillis());
    }

    private CartResponse(JDJSONObject json, long dataLoadedTime) {
        CartJson.read(this, CartResponse.class, json);
        this.dataLoadedTime = dataLoadedTime;
        jsonObjectStr = json.toJSONString();
        homeWishListInfo = json.optJSONObject("homeWishListInfo");
        tabMenus = CartJson.list(json, "tabMenus", TabMenuEntity::new);
        cartConfigCards = CartJson.object(json, "cartConfigCards", CartConfigCards::new);
        cartRecCoupon = CartJson.object(json, "cartRecCoupon", CartRecCoupon::new);
        info = CartJson.object(json, "cartInfo", item -> new CartResponseInfoEntity(item, imageDomain));
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getMessage() {
        return message;
    }

    public String getSolve() {
        return solve;
    }

    public int getRefresh() {
        return refresh;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    /** When this answer was parsed (ms). */
    public long getDataLoadedTime() {
        return dataLoadedTime;
    }

    /** Null when the answer has no cartInfo. */
    public CartResponseInfoEntity getInfo() {
        return info;
    }

    public ArrayList<TabMenuEntity> getTabMenus() {
        return tabMenus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonObjectStr);
        dest.writeLong(dataLoadedTime);
    }

    public static final Parcelable.Creator<CartResponse> CREATOR = CartJson.creator(source -> {
        JDJSONObject json = JDJSONObject.parseObject(source.readString());
        return new CartResponse(json != null ? json : new JDJSONObject(), source.readLong());
    }, CartResponse[]::new);
}
