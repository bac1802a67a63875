// Stands in for the platform's shared add-to-cart state: what was last added, read by the cart page to scroll to it.
package com.weltetia.common.cart;

public class CartUniformState {

    /** Set when an add-to-cart finished and the cart page should scroll to the added item. */
    public static boolean addToCart;
    public static String newSkuId = "";
    public static String activityId = "";
    /** The kind of the item being added (the callers' codes 10..13). */
    public static int specialId;
    /** True while an add-to-cart dialog (cart full / fast clean) is showing. */
    public static boolean isShowingAddCartDlg;
}
