/*
 * Handles the combine-order page's back click: it runs the activity's title-back handling first,
 * then reports a click event whose parameter is built from the presenter's extParam.
 */
package com.jd.lib.cart.activity;

import android.view.View;

import com.jd.lib.cart.presenter.CombineOrderPresenter;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartParamUtils;

final class CombineOrderBackListener implements View.OnClickListener {

    final CombineOrderActivity activity;

    CombineOrderBackListener(CombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onTitleBack();
        // Assumes the activity's presenter is a CombineOrderPresenter; the cast fails otherwise.
        CartJumpUtils.sendClickData(activity, "Shopcart_OrderFree_Back", "" + CartParamUtils.buildParam(((CombineOrderPresenter) activity.getPresenter()).extParam), activity, "", "ShopcartOrderFree_ZY");
    }
}
