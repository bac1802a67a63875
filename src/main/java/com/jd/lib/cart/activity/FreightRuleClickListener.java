package com.jd.lib.cart.activity;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.utils.CartUtils;

/**
 * The title's freight-rule button: opens the rule page the server named (the presenter's
 * freightRule); the button is hidden while there is none.
 */
final class FreightRuleClickListener implements View.OnClickListener {

    final CombineOrderActivity activity;

    FreightRuleClickListener(CombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.getPresenter().freightRule;
        CartJumpUtils.sendClickData(activity, "Shopcart_OrderFree_FreightRule", "" + CartParamUtils.getEventParam(activity.getPresenter().extParam), activity, "", "ShopcartOrderFree_ZY");
        if (!TextUtils.isEmpty(url)) {
            CartUtils.openUrl(activity, url);
        }
    }
}
