/*
 * Sends the user to the mobile accessory page at jumpUrl through CommonBridge.goToMWithUrl, after
 * logging a click event.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartEventTracker;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.CommonBridge;

class MobileAccessoryClickListener implements View.OnClickListener {
    final CartExtraViewHolder holder;
    final ShopCartViewModel shopCartViewModel;
    final String jumpUrl;

    MobileAccessoryClickListener(CartExtraViewHolder holder, ShopCartViewModel shopCartViewModel, String jumpUrl) {
        this.holder = holder;
        this.shopCartViewModel = shopCartViewModel;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onClick(View v) {
        // Three early exits come before any tracking: a repeat click, the cart being in edit mode,
        // or an empty or null jumpUrl. A null view model does not block. Taps that would go
        // nowhere therefore log no event.
        if (holder.isRepeatClick()) {
            return;
        }
        if (shopCartViewModel != null && shopCartViewModel.isEditStatus) {
            return;
        }
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        CartEventTracker.sendClickEvent(holder.mContext, "Shopcart_MobileAccessory", "",
                holder.mContext, "");
        // Navigation needs a BaseActivity; with another context the event is still logged but
        // nothing opens.
        if (holder.mContext instanceof BaseActivity) {
            CommonBridge.goToMWithUrl((BaseActivity) holder.mContext, jumpUrl);
        }
    }
}
