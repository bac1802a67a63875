// Stands in for the platform's CartResponseSoldOffSku: a sku of the cart that can no longer be bought.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartResponseSoldOffSku {
    private int num;
    public long id;
    public String name;
    public String imgUrl;
    public String skuUuid;
    public String storeId;
    public long venderId;
    public String customInfoId;
    public long specialId;
    public PropertyTags propertyTags;

    /** The sku's colour and size texts. */
    public static class PropertyTags {
        public String firstProperty;
        public String secondProperty;

        public PropertyTags(JDJSONObject json) {
            CartJson.read(this, PropertyTags.class, json);
        }
    }

    public CartResponseSoldOffSku(JDJSONObject json, String imageDomain) {
        CartJson.read(this, CartResponseSoldOffSku.class, json);
        imgUrl = CartResponseSku.imageUrl(imageDomain, imgUrl);
        propertyTags = CartJson.object(json, "propertyTags", PropertyTags::new);
    }

    public int getNum() {
        return num;
    }
}
