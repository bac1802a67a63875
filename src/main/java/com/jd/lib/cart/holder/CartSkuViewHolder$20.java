/*
 * Shows a toast whose text depends on configuration key "17". The value "A" selects the attention
 * wording; any other value, including a missing one, selects the collection wording. Each text is
 * configurable, with a localized string as fallback.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;

import com.jd.lib.cart.R;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartUtils;

class CartSkuViewHolder$20 implements Runnable {
    final CartSkuViewHolder this$0;

    CartSkuViewHolder$20(CartSkuViewHolder holder) {
        this.this$0 = holder;
    }

    @Override
    public void run() {
        if (TextUtils.equals(CartExposureState.getInstance().getConfigValue("17"), "A")) {
            CartToast.showToast(CartUtils.getTextInfoWithDefaultValue("pleaseChooseSkuToAttention", this.this$0.mContext.getString(R.string.lib_cart_attent_change_after_login)));
        } else {
            CartToast.showToast(CartUtils.getTextInfoWithDefaultValue("pleaseChooseSkuToCollection", this.this$0.mContext.getString(R.string.lib_cart_collect_change_after_login)));
        }
    }
}
