/*
 * Runnable that shows a toast asking the user to pick items, choosing between follow wording and
 * collect wording from global config.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;

import com.jd.lib.cart.R;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartUtils;

/**
 * 根据配置提示关注或收藏文案
 */
class CartSkuViewHolder900$26 implements Runnable {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 初始化
     *
     * @param holder    CartSkuViewHolder900
     */
    CartSkuViewHolder900$26(CartSkuViewHolder900 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Config entry "17" equal to "A" selects the follow wording; any other value, including
        // null, selects the collect wording. Each text is looked up by key, with a local string
        // resource passed as the default.
        if (TextUtils.equals(CartGlobalState.getInstance().getConfigValue("17"), "A")) {

            CartToast.showToast(CartUtils.getTextInfoWithDefaultValue(
                    "pleaseChooseSkuToAttention",
                    holder.mContext.getString(R.string.lib_cart_attent_change_after_login)));
        } else {

            CartToast.showToast(CartUtils.getTextInfoWithDefaultValue(
                    "pleaseChooseSkuToCollection",
                    holder.mContext.getString(R.string.lib_cart_collect_change_after_login)));
        }
    }
}
