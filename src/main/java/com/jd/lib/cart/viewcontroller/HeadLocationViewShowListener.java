/*
 * Sends one exposure event each time the address dialog reports its locate-me view as shown; a
 * report of false sends nothing.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.utils.JDAddressSelectViewHelper;

/** Reports the exposure of the locate-me entry in the address dialog. */
final class HeadLocationViewShowListener implements JDAddressSelectViewHelper.OnLocationViewShowListener {
    final CartHeadViewController controller;

    HeadLocationViewShowListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocationViewShow(boolean shown) {
        if (shown) {
            CartUtils.sendExposureData(controller.activity, "Shopcart_ChangeAddress_LocationExpo", "", controller.activity, "");
        }
    }
}
