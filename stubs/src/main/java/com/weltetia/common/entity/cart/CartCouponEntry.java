// Stands in for the platform's CartCouponEntry: one coupon of a shop's coupon list.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/** Travels in a Parcel as the JSON it was read from, with its shop's name and type. */
public class CartCouponEntry implements Parcelable {
    /** Coupons with the same flag exclude each other. */
    private String couponFlag;
    public Long couponId;
    public long mBatchId;
    public String act;
    public String name;
    public String shopName;
    public int shopType;
    /** 0 a shop coupon, 1 a platform coupon. */
    public int type;
    public int couponKind;
    public int couponStyle;
    public int plusStyle;
    public int limitType;
    public int hourCoupon;
    public int addDays;
    public String beginTime;
    public String endTime;
    public String beginHour;
    public String endHour;
    public long milliSecond;
    /** Time (ms) until the coupon can be used; the coupon list counts it down. */
    public long availableTimeDif;
    public boolean isAvailableTime;
    public boolean applicability;
    public int discount;
    public int discountLevel;
    public String discountDesc;
    public String discountShotDesc;
    public String discountValueDesc;
    public String preciseDiscount;
    public String high;
    public String low;
    public String quota;
    public String quotaDesc;
    public String needMoney;
    public String canDiscount;
    public String price;
    public String reprice;
    public int checkSkuNum;
    public int overLap;
    public String overLapDesc;
    public int isOverLapOpen;
    public int manjianCouponStyle;
    public String manJianPerMsg;
    public String couponIconStyle;
    public String couponCornerMarkUrl;
    public ArrayList<CartCouponSkuItem> skus;
    public CartCouponConfigurationInfo generalModelCouponConfigurationInfo;
    private final JDJSONObject source;

    public CartCouponEntry(JDJSONObject json) {
        CartJson.read(this, CartCouponEntry.class, json);
        skus = CartJson.list(json, "skus", CartCouponSkuItem::new);
        generalModelCouponConfigurationInfo = CartJson.object(json, "generalModelCouponConfigurationInfo", CartCouponConfigurationInfo::new);
        source = json;
    }

    /** The coupons of an array, each marked with its shop; null for a null array. */
    public static ArrayList<CartCouponEntry> toList(JDJSONArray array, String shopName, int shopType) {
        if (array == null) {
            return null;
        }
        ArrayList<CartCouponEntry> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JDJSONObject item = array.optJSONObject(i);
            if (item != null) {
                CartCouponEntry entry = new CartCouponEntry(item);
                entry.shopName = shopName;
                entry.shopType = shopType;
                list.add(entry);
            }
        }
        return list;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    /** The same flag whether or not the coupon still has to be received. */
    public String getCouponFlag(boolean toReceive) {
        return couponFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source.toJSONString());
        dest.writeString(shopName);
        dest.writeInt(shopType);
    }

    public static final Parcelable.Creator<CartCouponEntry> CREATOR = CartJson.creator(source -> {
        JDJSONObject json = JDJSONObject.parseObject(source.readString());
        CartCouponEntry entry = new CartCouponEntry(json != null ? json : new JDJSONObject());
        entry.shopName = source.readString();
        entry.shopType = source.readInt();
        return entry;
    }, CartCouponEntry[]::new);
}
