package com.jd.lib.cart.state;

import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * In-memory state of the cart screen shared by the view model, controllers and rows for the
 * life of the process: the last cart answer, its AB values, the locate anchor, and the events
 * already reported.
 */
public class CartGlobalState {
    private static final CartGlobalState INSTANCE = new CartGlobalState();

    /** 900 layout decision of the first answer: -1 undecided, 0 on, 1 off. */
    public static int ui900Mode = -1;
    /** AB "83" decision of the first answer: -1 undecided, 0 on, 1 off. */
    public static int ab83Mode = -1;
    /** Row waiting for a redraw, -1 for none. */
    public static int changedPosition = -1;
    public static int cachedPosition = -1;
    public static int clickedPosition = -1;
    public static int selectedPosition = -1;
    /** How many exception (empty / error) pages were shown. */
    public static int exceptionShownCount;

    /** AB cards switched on through applyAbTest (empty-cart AB cards). */
    private static final HashSet<String> appliedAbCards = new HashSet<>();

    /** The last cart answer. */
    public CartResponseInfoEntity cartResponseInfo;
    public String imageDomain;

    /** Event ids already reported; each set is used by its own rows. */
    public final HashSet<String> exposedEvents = new HashSet<>();
    public final HashSet<String> expoRecordSet = new HashSet<>();
    public final HashSet<String> exposedKeys = new HashSet<>();
    public final HashSet<String> expoRecords = new HashSet<>();
    public final HashSet<String> reportedEvents = new HashSet<>();
    /** Exposures of the current visit; dropped on pause. */
    public final HashSet<String> pendingExpoSet = new HashSet<>();
    /** Collected exposures (event id -> param), reported and emptied on pause. */
    public final HashMap<String, String> mtaExpoMap = new HashMap<>();
    /** Cache keys of the folded extra-info groups. */
    public final HashSet<String> foldedCacheKeys = new HashSet<>();
    /** Selected sku keys ("packId_skuId" or "skuId"). */
    public final HashSet<String> selectedSkuIds = new HashSet<>();
    /** See-similar strips by sku id. */
    public final HashMap<String, SeeSimilarParam> seeSimilarParams = new HashMap<>();

    /** Locate anchor given by the caller of the cart; reset once it has been used. */
    public String anchorSkuId = "";
    public String anchorStoreId = "";
    public int anchorPointType;
    public boolean anchorCommonPack;

    public String pendingSkuId = "";
    public String lastOperateSkuId = "";
    public String lastOperatedSku = "";
    public String followSkuId = "";
    public String collectSkuId = "";
    public String changePromotionId = "";
    public String changePromotionStoreId = "";
    public boolean changePromotionSuitTypeFour;
    public int changePriceSkuPosition = -1;

    public CartReceiveCoupon receiveCoupon;
    public CartReceiveCoupon receiveCouponResult;

    /** Text size (px) of the empty page entries; 0 keeps the layout's size. */
    public float textSize;
    public boolean hasPlusEntry;
    public boolean plusEntryCounted;
    public boolean plusEntryHidden;

    public String addressStoreId = "";
    public int addressType;
    public int addressFromType;
    public String miniProgramStoreId = "";
    public int miniProgramJumpType;
    public boolean isSwapItem;

    public static CartGlobalState getInstance() {
        return INSTANCE;
    }

    /** AB value the last cart answer gives for key, "" when there is none. */
    public String getAbValue(String key) {
        if (cartResponseInfo == null || cartResponseInfo.abConfigs == null || key == null) {
            return "";
        }
        return cartResponseInfo.abConfigs.optString(key, "");
    }

    public String getAbTest(String key) {
        return getAbValue(key);
    }

    public String getAbTestValue(String key) {
        return getAbValue(key);
    }

    public String getConfig(String key) {
        return getAbValue(key);
    }

    public String getConfigValue(String key) {
        return getAbValue(key);
    }

    /** Clears the locate anchor after it has been used. */
    public void resetLocateState() {
        anchorSkuId = "";
        anchorStoreId = "";
        anchorPointType = 0;
        anchorCommonPack = false;
    }

    /** True when the AB card key is on: listed in the last answer or applied from the empty-cart cards. */
    public static boolean isSwitchOn(String key) {
        if (key == null) {
            return false;
        }
        CartResponseInfoEntity info = INSTANCE.cartResponseInfo;
        return appliedAbCards.contains(key) || (info != null && info.abCards != null && info.abCards.contains(key));
    }

    public static boolean isFeatureEnabled(String key) {
        return isSwitchOn(key);
    }

    public static boolean isAbEnabled(String key) {
        return isSwitchOn(key);
    }

    public static boolean containsCard(List<String> cards, String key) {
        return cards != null && cards.contains(key);
    }

    public static boolean isAbEnabledInList(List<String> cards, String key) {
        return containsCard(cards, key);
    }

    /** Switches the card key on when cards lists it. */
    public static void applyAbTest(List<String> cards, String key) {
        if (containsCard(cards, key)) {
            appliedAbCards.add(key);
        }
    }

    public static void onExceptionShown() {
        exceptionShownCount++;
    }
}
