/*
 * Handles a tap on a freight note by showing a tip dialog whose text depends on the fare type and
 * the user identity. fareType 2 reports a click tagged 2 and reads the normal-weight message, and
 * fareType 3 reports one tagged 1 and reads the over-weight message, both from the shared
 * CartConfigState config. When no message is found, including for any other fare type, a built-in
 * string resource is shown instead.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.R;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.cart.CartConfigState;

class FreightNoteClickListener implements View.OnClickListener {
    final CartShopViewHolder holder;
    final int fareType;

    FreightNoteClickListener(CartShopViewHolder holder, int fareType) {
        this.holder = holder;
        this.fareType = fareType;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped before any event is sent or any dialog is shown.
        if (holder.isRepeatClick()) {
            return;
        }
        // Stays empty when there is no view model, which selects the standard texts below.
        String userIdentity = "";
        if (holder.getCartViewModel() != null) {
            userIdentity = holder.getCartViewModel().userIdentity;
        }
        String content = "";
        if (fareType == 2) {// 轻重商品运费问题，点击其中一个则弹出相应文案
            CartCommonUtil.sendClickEvent(holder.mContext, "Shopcart_FreightNote", "2", holder.mContext, "");
            if (CartConfigState.getInstance().getCartConfigInfo() != null) {
                if (CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null) {
                    // User identity 3 reads the new variant of the normal-weight message; any
                    // other identity reads the standard one.
                    if (TextUtils.equals(userIdentity, "3")) {
                        if (!TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew)) {
                            content = CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew;
                        }
                    } else {
                        if (!TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg)) {
                            content = CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg;
                        }
                    }

                }
            }
        }

        // This check is independent of the fareType 2 block, but the two values exclude each
        // other, so at most one message is chosen.
        if (fareType == 3) {
            CartCommonUtil.sendClickEvent(holder.mContext, "Shopcart_FreightNote", "1", holder.mContext, "");
            if (CartConfigState.getInstance().getCartConfigInfo() != null) {
                if (CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null) {
                    if (!TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.overWeightFreightMsg)) {
                        content = CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.overWeightFreightMsg;
                    }
                }
            }
        }

        // Without a cart fragment no dialog is shown, though any click event above has already
        // been sent.
        if (holder.getCartFragment() != null) {
            if (!TextUtils.isEmpty(content)) {
                CartCommonUtil.showTipDialog(holder.mContext, content, holder.getCartFragment());
            } else {
                if (TextUtils.equals(userIdentity, "3")) {
                    CartCommonUtil.showTipDialog(holder.mContext, holder.mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce_new), holder.getCartFragment());
                } else {
                    CartCommonUtil.showTipDialog(holder.mContext, holder.mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce), holder.getCartFragment());
                }

            }
        }
    }
}
