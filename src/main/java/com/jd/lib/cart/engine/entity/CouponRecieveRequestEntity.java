package com.jd.lib.cart.engine.entity;

/**
 * A coupon receive request (its batch and role, and the link back to the cart).
 */
public class CouponRecieveRequestEntity {
    public String source;
    public String roleKey;
    public long roleId;
    public String batchId;
    public String linkUrl;

    public CouponRecieveRequestEntity(String source, String roleKey, long roleId, String batchId,
            String linkUrl) {
        this.source = source;
        this.roleKey = roleKey;
        this.roleId = roleId;
        this.batchId = batchId;
        this.linkUrl = linkUrl;
    }
}
