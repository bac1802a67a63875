package com.jd.lib.cart.viewcontroller;

import android.view.View;
import android.widget.AdapterView;

import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * Items of the "more" menu, in the order showMoreMenuPopup adds them: 0 opens the message center,
 * 1 (present only when sharing is on) shares the cart. The menu closes itself.
 */
final class HeadMoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CartHeadViewController controller;

    HeadMoreMenuItemClickListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (controller.activity == null) {
            return;
        }
        if (position == 0) {
            CartUtils.sendClickData(controller.activity, "Shopcart_Message", "", controller.activity, "");
            DeepLinkCommonHelper.startActivityDirect(controller.activity, "messagecenter", null);
        } else if (position == 1) {
            CartUtils.sendClickData(controller.activity, "Shopcart_Share", "", controller.activity, "");
            CartJumpUtils.share(controller.activity, CartGlobalState.getInstance().cartResponseInfo);
        }
    }
}
