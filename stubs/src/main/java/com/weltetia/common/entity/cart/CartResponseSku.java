// Stands in for the platform's CartResponseSku: one sku of the cart answer, with its gifts, services and labels.
package com.weltetia.common.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

/**
 * Read from one entry of a cartSummary or childItems array. The fields keep the names of the JSON
 * keys (holder/CartFloorParentHandler reads floor keys from them by name). Image paths are joined to
 * the answer's imageDomain unless they are full URLs.
 */
public class CartResponseSku extends CartSkuSummary {
    private String name;
    private String imgUrl;
    private String priceShow;
    private String cid;
    private long specialId;
    private boolean checked;
    private String stockState;
    private String remainNum;
    private int remainNumInt;
    private int lowestBuy;
    private String promoLimitMsg;
    private String samePopSkuId;
    private String overseaPurchase;
    private String beanScore;
    private String locName;
    private String jump;
    private int giftsType;
    private boolean giftPoolNativeStyle;
    private String popAutoServiceName;
    private String popAutoServiceNums;
    private String popAutoStoreName;
    private String delCategory;
    private ArrayList<String> fsSkuIds;
    private CartPropertyTag propertyTags;
    private ArrayList<LabelProperty> skuLabels;
    private ArrayList<CartResponseGift> affixes;
    private ArrayList<CartResponseGift> mustGifts;
    private ArrayList<CartResponseGift> giftPools;
    private ArrayList<CartResponseGift> giftPoolGifts;
    private ArrayList<CartResonseYBSelected> ybSkus;
    private ArrayList<CartResponseServiceSelected> homeServiceInfo;
    private ArrayList<CartPromotion> canSelectPrices;
    private ArrayList<CartPromotion> canSelectPromotions;
    private CartPromotion jBeanPromotion;
    private ArrayList<String> jdCoupons;

    public int stockCode;
    public int checkType;
    public int isNoCheck;
    public boolean isEditChecked;
    public int parentPosition;
    public int giftNo;
    public int maxNum;
    public int limitType;
    public String marketingUnit;
    public String menuRelationTag;
    public long cardSpecialId;
    public String brandId;
    public String firstCid;
    public String secondCid;
    public String vendorId;
    public String backRedPacket;
    public String cartCustomInfo;
    public int contractPhoneType;
    public Integer czType;
    public boolean isInValidPhone;
    public int isInvalid;
    public int delGiftFlag;
    public String giftPoolPromoId;
    public int giftPoolType;
    public boolean useNewDialog;
    public int hasUnitedText;
    public String unitedText = "";
    public String seriesName;
    public String year;
    public String landedPrice;
    public String priceRevert;
    public String miniPriceRevert;
    public String multiPromoLimitMsg;
    public String oftenBuy;
    public String pdpromType;
    public int skuType;
    public String stockBigPromotionShow;
    public int homeWishFlagNums;
    public ArrayList<String> homeWishInfos;
    public JDJSONObject fields;
    public int yuyueState;
    public String yuyueDateTime;
    public long yuyueLimitTime;
    public String flashPurchaseStartTime;
    public String flashPurchaseEndTime;
    public long flashPurchaseRemainTime = -1;
    public long flashPurchaseStartRemainTime = -1;
    public String secKillStartTime;
    public String secKillEndTime;
    public long secKillStartCountdown = -1;
    public long secKillEndCountdown = -1;
    public LabelProperty imageTop;
    public ArrayList<LabelProperty> priceTop;
    public ArrayList<LabelProperty> priceTail;
    public ArrayList<LabelProperty> skuActivity;
    public ArrayList<LabelProperty> skuHead;
    public ArrayList<CartExtFloor> extFloors;
    public CartFloorInfoSummary cartFloorInfoSummary;
    public CartResponseSku contractPhoneItem;
    public ArrayList<CartResponseSku> furnitureServices;
    public ArrayList<CartResponseSku> giftPackings;

    /** The JSON and image domain this sku was read from: its Parcel form. */
    private transient JDJSONObject source;
    private transient String imageDomain;

    public CartResponseSku(JDJSONObject json, String imageDomain) {
        super(json);
        CartJson.read(this, CartResponseSku.class, json);
        this.source = json;
        this.imageDomain = imageDomain;
        imgUrl = imageUrl(imageDomain, imgUrl);
        fields = json.optJSONObject("fields");
        homeWishInfos = CartJson.strings(json, "homeWishInfos");
        jdCoupons = CartJson.strings(json, "jdCoupons");
        fsSkuIds = CartJson.strings(json, "fsSkuIds");
        propertyTags = CartJson.object(json, "propertyTags", CartPropertyTag::new);
        imageTop = CartJson.object(json, "imageTop", LabelProperty::new);
        skuLabels = CartJson.list(json, "skuLabels", LabelProperty::new);
        priceTop = CartJson.list(json, "priceTop", LabelProperty::new);
        priceTail = CartJson.list(json, "priceTail", LabelProperty::new);
        skuActivity = CartJson.list(json, "skuActivity", LabelProperty::new);
        skuHead = CartJson.list(json, "skuHead", LabelProperty::new);
        CartJson.Factory<CartResponseGift> gift = item -> new CartResponseGift(item, imageDomain);
        affixes = CartJson.list(json, "affixes", gift);
        mustGifts = CartJson.list(json, "mustGifts", gift);
        giftPools = CartJson.list(json, "giftPools", gift);
        giftPoolGifts = CartJson.list(json, "giftPoolGifts", gift);
        ybSkus = CartJson.list(json, "ybSkus", item -> new CartResonseYBSelected(item, imageDomain));
        homeServiceInfo = CartJson.list(json, "homeServiceInfo", item -> new CartResponseServiceSelected(item, imageDomain));
        // The chosen services are lists, empty when the sku has none.
        if (ybSkus == null) {
            ybSkus = new ArrayList<>();
        }
        if (homeServiceInfo == null) {
            homeServiceInfo = new ArrayList<>();
        }
        canSelectPrices = CartJson.list(json, "canSelectPrices", CartPromotion::new);
        canSelectPromotions = CartJson.list(json, "canSelectPromotions", CartPromotion::new);
        jBeanPromotion = CartJson.object(json, "jBeanPromotion", CartPromotion::new);
        extFloors = CartJson.list(json, "extFloors", CartExtFloor::new);
        cartFloorInfoSummary = CartJson.object(json, "cartFloorInfoSummary", CartFloorInfoSummary::new);
        CartJson.Factory<CartResponseSku> sku = item -> new CartResponseSku(item, imageDomain);
        contractPhoneItem = CartJson.object(json, "contractPhoneItem", sku);
        furnitureServices = CartJson.list(json, "furnitureServices", sku);
        giftPackings = CartJson.list(json, "giftPackings", sku);
    }

    static String imageUrl(String imageDomain, String path) {
        if (path == null || path.length() == 0 || path.startsWith("http") || imageDomain == null) {
            return path;
        }
        return imageDomain + path;
    }

    /** The sku id under the name the gift and bean calls use. */
    public String getId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public String getCid() {
        return cid;
    }

    public long getSpecialId() {
        return specialId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getStockCode() {
        return stockCode;
    }

    public String getStockState() {
        return stockState;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public int getRemainNumInt() {
        return remainNumInt;
    }

    public int getLowestBuy() {
        return lowestBuy;
    }

    public String getPromoLimitMsg() {
        return promoLimitMsg;
    }

    public String getSamePopSkuId() {
        return samePopSkuId;
    }

    public String getOverseaPurchase() {
        return overseaPurchase;
    }

    public String getBeanScore() {
        return beanScore;
    }

    public String getLocName() {
        return locName;
    }

    public String getJump() {
        return jump;
    }

    public int getGiftsType() {
        return giftsType;
    }

    public boolean isGiftPoolNativeStyle() {
        return giftPoolNativeStyle;
    }

    public String getPopAutoServiceName() {
        return popAutoServiceName;
    }

    public String getPopAutoServiceNums() {
        return popAutoServiceNums;
    }

    public String getPopAutoStoreName() {
        return popAutoStoreName;
    }

    /** Which delete this is ("1" the sku, "2" its services); sent with the delete request. */
    public void setDelCategory(String delCategory) {
        this.delCategory = delCategory;
    }

    public String getDelCategory() {
        return delCategory;
    }

    /** The furniture-service skus a delete takes along. */
    public void setFsSkuIds(ArrayList<String> fsSkuIds) {
        this.fsSkuIds = fsSkuIds;
    }

    public ArrayList<String> getFsSkuIds() {
        return fsSkuIds;
    }

    public CartPropertyTag getPropertyTags() {
        return propertyTags;
    }

    public ArrayList<LabelProperty> getSkuLabels() {
        return skuLabels;
    }

    /**
     * Drops the sku's labels while its store cannot deliver it (djStatus 1 or 2, or the out-of-stock
     * flag 1), so an unavailable sku shows none.
     */
    public void filterSkuLabel(int djStatus, int oosFlag) {
        if ((djStatus == 1 || djStatus == 2 || oosFlag == 1) && skuLabels != null) {
            skuLabels = new ArrayList<>();
        }
    }

    public ArrayList<CartResponseGift> getAffixes() {
        return affixes;
    }

    public ArrayList<CartResponseGift> getMustGifts() {
        return mustGifts;
    }

    public ArrayList<CartResponseGift> getGiftPools() {
        return giftPools;
    }

    public ArrayList<CartResponseGift> getGiftPoolGifts() {
        return giftPoolGifts;
    }

    /** CartResonseYBSelected entries; raw because some callers view them as CartResponseSku. */
    public ArrayList getYbSkus() {
        return ybSkus;
    }

    /** CartResponseServiceSelected entries; raw because some callers view them as CartResponseSku. */
    public ArrayList getHomeServiceInfo() {
        return homeServiceInfo;
    }

    public ArrayList<CartPromotion> getCanSelectPrices() {
        return canSelectPrices;
    }

    public ArrayList<CartPromotion> getCanSelectPromotions() {
        return canSelectPromotions;
    }

    public CartPromotion getJBeanPromotion() {
        return jBeanPromotion;
    }

    public ArrayList<String> getJdCoupons() {
        return jdCoupons;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source != null ? source.toJSONString() : "{}");
        dest.writeString(imageDomain);
    }

    public static final Parcelable.Creator<CartResponseSku> CREATOR = CartJson.creator(
            source -> new CartResponseSku(readParcel(source), source.readString()), CartResponseSku[]::new);
}
