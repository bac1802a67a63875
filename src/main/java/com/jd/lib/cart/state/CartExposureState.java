package com.jd.lib.cart.state;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Exposure bookkeeping of the cart rows: which exposures were sent (0 until sent), the last
 * operated items, and the summaries of the selected skus and packs.
 */
public class CartExposureState {
    private static final CartExposureState INSTANCE = new CartExposureState();

    public static int currentPosition = -1;
    public static int longClickPosition = -1;
    public static int maskPosition = -1;

    /** Exposure flags by key; a key never put reads 0. */
    public static class FlagMap extends HashMap<Object, Integer> {
        @Override
        public Integer get(Object key) {
            Integer value = super.get(key);
            return value == null ? 0 : value;
        }
    }

    /** One flag map under the names its rows use. */
    public final FlagMap exposureMap = new FlagMap();
    public final FlagMap exposureFlags = exposureMap;
    public final FlagMap exposedFlags = exposureMap;
    public final FlagMap exposedMap = exposureMap;
    public final HashSet<String> exposedEventIds = new HashSet<>();

    /** mFunction of the last sync (10 = page load). */
    public int pageType;
    public String lastSkuId = "";
    public String lastChangedItemId = "";
    public String deleteSkuId = "";
    public String collectSkuId = "";
    public boolean isSuitTypeFour;

    private final HashMap<String, Object> skuSummaryMap = new HashMap<>();
    private final HashMap<String, Object> packSummaryMap = new HashMap<>();

    public static CartExposureState getInstance() {
        return INSTANCE;
    }

    public HashMap<String, Object> getSkuSummaryMap() {
        return skuSummaryMap;
    }

    public HashMap<String, Object> getPackSummaryMap() {
        return packSummaryMap;
    }

    public String getState(String key) {
        return CartGlobalState.getInstance().getAbValue(key);
    }

    public String getConfig(String key) {
        return CartGlobalState.getInstance().getAbValue(key);
    }

    public String getConfigValue(String key) {
        return CartGlobalState.getInstance().getAbValue(key);
    }
}
