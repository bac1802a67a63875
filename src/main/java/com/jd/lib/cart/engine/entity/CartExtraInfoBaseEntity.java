package com.jd.lib.cart.engine.entity;

/**
 * Row of the appendix list; type picks its layout (-1: none).
 */
public class CartExtraInfoBaseEntity {
    public int type = -1;
}
