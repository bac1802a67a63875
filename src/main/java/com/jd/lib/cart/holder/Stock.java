package com.jd.lib.cart.holder;

/**
 * Stock states of a sku row (CartSkuViewParam.type), which pick its colours and stock badge.
 */
interface Stock {
    /** Few left. */
    String REMAIN = "remain";
    /** Out of stock. */
    String NOSTOCK = "nostock";
    /** Pre-order. */
    String BOOK = "book";
    /** In stock. */
    String HASSTOCK = "hasstock";
}
