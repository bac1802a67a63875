package com.jd.lib.cart.utils;

/** Row types of the extra-info rows under a sku (as CartParseUtil sets them) and tracking values. */
public class CartConstant {
    public static final int LIB_CART_TYPE_ITEM_PN = 1;
    public static final int LIB_CART_TYPE_ITEM_MOBILE_PARTS = 87;
    public static final int LIB_CART_TYPE_ITEM_YB_SERVICE = 88;
    public static final int LIB_CART_TYPE_ITEM_HOME_SERVICE = 89;
    public static final int LIB_CART_TYPE_ITEM_GIFT_PACKAGE = 90;
    public static final int LIB_CART_TYPE_ITEM_FURNITURE_SERVICES = 91;
    public static final int LIB_CART_TYPE_ITEM_POP_SERVICE = 92;
    public static final int LIB_CART_TYPE_ITEM_POP_SERVICE_STORE = 94;
    public static final int LIB_CART_TYPE_GIFT_LIST = 95;
    public static final int LIB_CART_TYPE_LOC_BEAN_SCORE = 96;
    public static final int LIB_CART_TYPE_JDCOUPON = 97;
    public static final int LIB_CART_TYPE_AFFIX_LIST = 98;
    public static final int LIB_CART_TYPE_JDBEAN_PROMOTION = 99;
    /** Gift and affix rows of a suit; drawn like the sku's own, not produced by CartParseUtil. */
    public static final int LIB_CART_TYPE_GIFT_LIST_SUIT = 100;
    public static final int LIB_CART_TYPE_AFFIX_LIST_SUIT = 101;

    public static final String CART_UNKNOWN_STRING = "unknown";
    public static final String COM_PROVINCE = "province";
}
