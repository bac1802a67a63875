// Stands in for the platform's CartResponseSuit: a suit (itemType 4) or promotion of the cart answer, with its children and gifts.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * Read from an entry of a cartSummary or childItems array that has "childItems": those children are
 * CartResponseSku entries, or CartResponseSuit entries when they have "childItems" themselves.
 */
public class CartResponseSuit extends CartPackSummary {
    private String addMoney;
    private String suitTip;
    private String suitType;
    private String skuGiftId;
    private String promoLimitMsg;
    private boolean checked;
    private ArrayList<CartResponseGift> gifts;

    public String name;
    public String priceShow;
    public double rePrice;
    public int checkType;
    public int isNoCheck;
    public boolean isEditChecked;
    public int parentPosition;
    public String menuRelationTag;
    public String promotionId;
    public boolean promotionSplited;
    public boolean isReachCondition;
    public String linkUrl;
    public String stillNeed;
    public String suitLabel;
    public String entryLabel;
    public String entryTip;
    public int fullRefundType;
    public int maxNum;
    public boolean isHasStockLimit;
    public boolean isNStock;
    public String vskuId;
    public CartResponseSku vskuSelf;
    public ArrayList<CartPromotion> canSelectPromotions;
    public int yuyueState;
    public String yuyueDateTime;
    public long yuyueLimitTime;

    /** The JSON and image domain this suit was read from: its Parcel form. */
    private transient JDJSONObject source;
    private transient String imageDomain;

    /** A copy a caller fills itself (the common-pack row of a suit). */
    public CartResponseSuit(String packId, int num, String sType) {
        super(packId, num, sType);
    }

    public CartResponseSuit(JDJSONObject json, String imageDomain) {
        super(json);
        CartJson.read(this, CartResponseSuit.class, json);
        this.source = json;
        this.imageDomain = imageDomain;
        readChildren(json, item -> new CartResponseSku(item, imageDomain), item -> new CartResponseSuit(item, imageDomain));
        gifts = CartJson.list(json, "gifts", item -> new CartResponseGift(item, imageDomain));
        vskuSelf = CartJson.object(json, "vskuSelf", item -> new CartResponseSku(item, imageDomain));
        canSelectPromotions = CartJson.list(json, "canSelectPromotions", CartPromotion::new);
    }

    /** The pack id under the name the older pack requests use. */
    public String getSuitId() {
        return packId;
    }

    public String getName() {
        return name;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public double getRePrice() {
        return rePrice;
    }

    public String getAddMoney() {
        return addMoney;
    }

    public String getSuitTip() {
        return suitTip;
    }

    public String getSuitType() {
        return suitType;
    }

    public String getPromoLimitMsg() {
        return promoLimitMsg;
    }

    public String getSkuGiftId() {
        return skuGiftId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<CartResponseGift> getGifts() {
        return gifts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source != null ? source.toJSONString() : "{}");
        dest.writeString(imageDomain);
    }

    public static final Parcelable.Creator<CartResponseSuit> CREATOR = CartJson.creator(
            source -> new CartResponseSuit(readParcel(source), source.readString()), CartResponseSuit[]::new);
}
