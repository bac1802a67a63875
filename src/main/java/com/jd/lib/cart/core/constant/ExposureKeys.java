/*
 * Constant keys of the exposure flags of the cart rows, each value being the lower-case form of
 * its constant's name, so a row can check and set its flag by a fixed string. The values are all
 * distinct, so no two rows share one flag. Because the flags are matched by string, renaming a
 * value splits a flag from any state already stored under the old text.
 */
package com.jd.lib.cart.core.constant;

/**
 * Keys of the once-per-page exposure flags (CartExposureState) of the cart rows.
 */
public final class ExposureKeys {

    /**
     * Keys are in alphabetical order of their names; keep a new key in that order.
     */
    public static final String BLANK_NOTE = "blank_note";
    public static final String EXCLUSIVE_PRICE = "exclusive_price";
    public static final String FILTER_BAR_ALL_PRODUCT = "filter_bar_all_product";
    public static final String GLOBAL_FERRYING = "global_ferrying";
    public static final String GLOBAL_ZY_COUPON_EXPO = "global_zy_coupon_expo";
    public static final String INVALID_DELETE_EXPO = "invalid_delete_expo";
    public static final String JD_SELECTED = "jd_selected";
    public static final String LOC_TAG_1 = "loc_tag_1";
    public static final String LOC_TAG_2 = "loc_tag_2";
    public static final String LOC_TAG_4 = "loc_tag_4";
    public static final String MOBILE_ACCESSORY_EXPO = "mobile_accessory_expo";
    public static final String ORDER_FREE_EXPO = "order_free_expo";
    public static final String ORDER_FREE_POP_EXPO = "order_free_pop_expo";
    public static final String OUT_OF_STOCK = "out_of_stock";
    public static final String SHOP_COUPON_EXPO = "shop_coupon_expo";
    public static final String SHOP_OVERSELL_EXPO = "shop_oversell_expo";
    public static final String TIED_SKU_AFFIX_EXPO = "tied_sku_affix_expo";
    public static final String TIED_SKU_MUST_GIFT_EXPO = "tied_sku_must_gift_expo";
    public static final String TIED_SKU_PRIVILEGE_EXPO = "tied_sku_privilege_expo";
    public static final String VIRTUAL_SHOP_EXPO = "virtual_shop_expo";
    public static final String ZY_COUPON_EXPO = "zy_coupon_expo";

    /**
     * Holds only constants, so it is never instantiated.
     */
    private ExposureKeys() {
    }
}
