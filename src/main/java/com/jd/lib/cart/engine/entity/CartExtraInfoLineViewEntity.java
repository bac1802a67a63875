package com.jd.lib.cart.engine.entity;

/**
 * Separator row of the appendix list.
 */
public class CartExtraInfoLineViewEntity extends CartExtraInfoBaseEntity {
}
