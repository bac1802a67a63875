/*
 * Reacts to events from the address selection dialog, which it shares with several callbacks that
 * each may dismiss it. A successful selection refreshes the address, logs the change and posts a
 * follow-up runnable. Completing the selection dismisses the dialog before posting a different
 * runnable. A failed address load also closes the dialog.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.ui.JDBottomDialog;
import com.weltetia.common.utils.JDAddressSelectViewHelper;

final class HeadAddressListener implements JDAddressSelectViewHelper.OnAddressListener
{

    /**
     * The Dialog.
     */
    final JDBottomDialog dialog;

    /**
     * The Controller.
     */
    final CartHeadViewController controller;

    /**
     * Instantiates a new Address select listener.
     *
     * @param controller the controller
     * @param dialog     the dialog
     */
    HeadAddressListener(CartHeadViewController controller, JDBottomDialog dialog)
    {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onAddressSelected(int status, AddressGlobal address)
    {
        // Only status 1 is acted on; any other status causes no refresh, no logging and no
        // runnable.
        if (status == 1)
        {
            JDJSONObject exposureObject = new JDJSONObject();
            exposureObject.put("type", "0");
            CartUtils.refreshAddress((Object) controller.activity);
            CartUtils.sendClickData(controller.activity, "Shopcart_ChangeAddress_SucessAuto", "", controller.activity, "");
            // The runnable receives this listener, so it can reach both the controller and the
            // dialog; it runs later through post with a delay of 100 rather than inside this
            // callback.
            controller.activity.post(new AddressChangedRunnable(this), 100);
        }

    }

    @Override
    public final void onSelectCompleted(int status, AddressGlobal addressGlobal, boolean b)
    {
        CartUtils.sendClickData(controller.activity, "Shopcart_ChangeAddress_SucessAuto", "", controller.activity, "");
        // Unlike onAddressSelected, this dismisses the dialog before posting, and it does not
        // refresh the address.
        dialog.dismiss();
        controller.activity.post(new AddressCompletedRunnable(this), 100);

    }

    @Override
    public final void onClose()
    {
        dialog.dismiss();
    }

    @Override
    public final void onLoadAddressed(boolean isCorrectLocation, boolean needLocate, JDAddressSelectViewHelper.AddressEntity entity)
    {
        // A wrong location, a missing entity or missing JSON closes the dialog; a good result
        // keeps it open.
        if (isCorrectLocation && entity != null && entity.jsonObject != null)
        {
            // The manual change is logged only when no locating is needed and the flag is 1 or 2.
            if (!needLocate && (entity.flag == 2 || entity.flag == 1))
            {
                CartUtils.sendClickData(controller.activity, "Shopcart_ChangeAddress_Manual", "", controller.activity, "");
            }
        }
        else
        {
            dialog.dismiss();
        }

    }
}
