package com.jd.lib.cart.engine.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartConfigCards;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

import java.util.ArrayList;

/**
 * The cart server's answer as the cart screen reads it (made by transferCartResponse). It travels
 * in a Bundle under "carResponse".
 */
public class CartResponseEntity implements Parcelable {

    private CartResponseInfoEntity info;
    private int resultCode;
    private String resultMsg;
    private String message;
    private String solve;
    private int refresh;
    private String imageDomain;
    private long dataLoadedTime;
    private ArrayList<TabMenuEntity> tabMenus;

    public CartConfigCards cartConfigCards;
    public CartRecCoupon cartRecCoupon;
    /**
     * Wish list counts by key ("homewishlist" -> Integer).
     */
    public JDJSONObject homeWishListInfo;
    /**
     * The answer's JSON text, parsed again to split the shops by the filter tab.
     */
    public String jsonObjectStr;
    public String userIdentity;

    private CartResponse source;

    private CartResponseEntity() {
    }

    /**
     * Copies the values of the platform's answer; null gives null.
     */
    public static CartResponseEntity transferCartResponse(CartResponse response) {
        if (response == null) {
            return null;
        }
        CartResponseEntity entity = new CartResponseEntity();
        entity.source = response;
        entity.info = response.getInfo();
        entity.resultCode = response.getResultCode();
        entity.resultMsg = response.getResultMsg();
        entity.message = response.getMessage();
        entity.solve = response.getSolve();
        entity.refresh = response.getRefresh();
        entity.imageDomain = response.getImageDomain();
        entity.dataLoadedTime = response.getDataLoadedTime();
        entity.tabMenus = response.getTabMenus();
        entity.cartConfigCards = response.cartConfigCards;
        entity.cartRecCoupon = response.cartRecCoupon;
        entity.homeWishListInfo = response.homeWishListInfo;
        entity.jsonObjectStr = response.jsonObjectStr;
        entity.userIdentity = response.userIdentity;
        return entity;
    }

    public CartResponseInfoEntity getInfo() {
        return info;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Title of the server's exception page.
     */
    public String getMessage() {
        return message;
    }

    /**
     * What the user can do about the exception.
     */
    public String getSolve() {
        return solve;
    }

    /**
     * 1 when the exception page offers a refresh.
     */
    public int getRefresh() {
        return refresh;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    /**
     * When the answer arrived (ms).
     */
    public long getDataLoadedTime() {
        return dataLoadedTime;
    }

    public ArrayList<TabMenuEntity> getTabMenus() {
        return tabMenus;
    }

    /**
     * The entity travels as the platform answer it was made from (which parcels as its JSON) and
     * is made again from it on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(source, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CartResponseEntity> CREATOR = new Creator<CartResponseEntity>() {
        @Override
        public CartResponseEntity createFromParcel(Parcel in) {
            CartResponse response = in.readParcelable(CartResponse.class.getClassLoader());
            return transferCartResponse(response);
        }

        @Override
        public CartResponseEntity[] newArray(int size) {
            return new CartResponseEntity[size];
        }
    };
}
