// Stands in for the platform's CartPlusLayout: one product of the member-savings list.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartPlusLayout {
    public String name;
    public String imgUrl;
    public String jdPrice;
    public String plusPrice;
    public String savePrice;
    public PropertyTags propertyTags;

    /** The product's two property texts. */
    public static class PropertyTags {
        public String firstTag;
        public String secondTag;

        public PropertyTags(JDJSONObject json) {
            CartJson.read(this, PropertyTags.class, json);
        }
    }

    public CartPlusLayout(JDJSONObject json, String imageDomain) {
        CartJson.read(this, CartPlusLayout.class, json);
        imgUrl = CartResponseSku.imageUrl(imageDomain, imgUrl);
        propertyTags = CartJson.object(json, "propertyTags", PropertyTags::new);
    }
}
