package com.jd.lib.cart.engine.entity;

/**
 * Guide banner row of the plus page.
 */
public class CartPlusGuideEntity extends CartPlusItemEntity {
    public String bannerUrl;
}
