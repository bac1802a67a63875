// Stands in for the platform's ShopParam: which shop a shop-home jump opens.
package com.weltetia.common.ui.homemix.entity;

public class ShopParam {
    public String shopId;
    public String venderId;
    public String shopType;
}
