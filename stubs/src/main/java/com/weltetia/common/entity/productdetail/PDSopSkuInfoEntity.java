// Stands in for the platform's PDSopSkuInfoEntity: whether a sku of a colour-size choice is sold by a third-party shop.
package com.weltetia.common.entity.productdetail;

public class PDSopSkuInfoEntity {
    public String skuId;
    public boolean isSop;
}
