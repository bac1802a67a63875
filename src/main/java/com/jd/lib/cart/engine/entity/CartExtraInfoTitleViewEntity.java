package com.jd.lib.cart.engine.entity;

/**
 * Title row of a group of the appendix list.
 */
public class CartExtraInfoTitleViewEntity extends CartExtraInfoBaseEntity {
    public String name;
}
