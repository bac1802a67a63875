package com.jd.lib.cart.engine.data;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.aac.CartHolderValue;

/**
 * Survey row at the end of the list.
 */
public class CartSurveyInfoValue extends CartHolderValue {
    public JDJSONObject cartSurveyInfo;

    public CartSurveyInfoValue() {
        setType(53);
    }
}
