/*
 * Logs a click when another address is chosen in the address select view; close clicks do nothing
 * here.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.ui.JDAddressSelectView;

final class HeadJmaHelper implements JDAddressSelectView.JMAHelper
{

    /**
     * The Controller.
     */
    final CartHeadViewController controller;

    /**
     * Instantiates a new Address helper listener.
     *
     * @param controller the controller
     */
    HeadJmaHelper(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSelectedOtherClick()
    {
        CartUtils.sendClickData(controller.activity, "Shopcart_ChangeAddress_Other", "", controller.activity, "");

    }

    /**
     * Close clicks send no click data.
     */
    @Override
    public final void onCloseClick()
    {
    }
}
