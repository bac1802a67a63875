package com.jd.lib.cart.activity;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;

/**
 * The share screen's back arrow: reports the tap and closes the screen.
 */
final class TitleBackListener implements View.OnClickListener {

    final CartShareActivity activity;

    TitleBackListener(CartShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CartUtils.sendClickData(activity, "ShopcartBatchShare_Back", "", activity, "", "ShopcartBatchShare_Main");
        activity.finish();
    }
}
