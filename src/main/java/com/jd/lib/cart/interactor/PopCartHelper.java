package com.jd.lib.cart.interactor;

import com.weltetia.common.frame.IMyActivity;

/**
 * Adds a recommended ware of the POP combine-order page to the cart; the answer comes as
 * "cartPopCombineOrderAddEnd" (with the ware id as its source) or "cartPopCombineOrderAddError".
 */
public class PopCartHelper extends CartEventPoster {

    public void addToCart(IMyActivity activity, String wareId) {
        addOneToCart(activity, wareId, new CombineOrderListener(this, wareId));
    }
}
