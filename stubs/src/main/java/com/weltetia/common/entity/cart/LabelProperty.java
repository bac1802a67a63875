// Stands in for the platform's LabelProperty: one label of a sku, shop or price, under the short keys the cart sends.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

/**
 * s: the kind (0 text t, 1 image u, 3 image u with text); t: text; u: image url; c and d: colours;
 * dd: dark-mode image url; st: sub-type (2 interest-free instalments); vt: value text.
 */
public class LabelProperty {
    public int s;
    public String t;
    public String u;
    public String c;
    public String d;
    public String dd;
    public int st;
    public String vt;

    public LabelProperty(JDJSONObject json) {
        CartJson.read(this, LabelProperty.class, json);
    }
}
