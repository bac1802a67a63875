/*
 * Opens the preferential detail dialog from the price summary's detail entry or its "?" icon, and
 * ignores repeated rapid taps. The summary supplies the total reduction for the click data, and
 * the item list fills the dialog.
 */
package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartPreferentialItem;
import com.weltetia.common.entity.cart.CartPreferentialSummary;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;

import java.util.ArrayList;

/** The "detail" entry and the "?" icon after the reduction open the preferential detail dialog. */
final class ReturnPriceDetailClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final CartResponseInfoEntity info;
    final CartPreferentialSummary summary;
    final ArrayList<CartPreferentialItem> productList;

    ReturnPriceDetailClickListener(CartFootViewController controller, CartResponseInfoEntity info, CartPreferentialSummary summary, ArrayList<CartPreferentialItem> productList) {
        this.controller = controller;
        this.info = info;
        this.summary = summary;
        this.productList = productList;
    }

    @Override
    public void onClick(View v) {
        if (controller.fragment.isRepeatClick()) {
            return;
        }
        // summary must be non-null when a tap arrives, since its totalReprice is read for the
        // click data.
        CartJumpUtils.sendClickData(controller.activity, "Shopcart_PreferentialDetail", summary.totalReprice, controller.activity, "");
        CartFootViewController.showPreferentialDetailDialog(controller, productList);
    }
}
