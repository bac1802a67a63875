/*
 * Drives the countdown of a SkuCountDownLayout. Each tick formats the remaining milliseconds with
 * CartTimeFormatter and passes the pieces and the drawable to the layout's tick, and the end calls
 * its finish. Both callbacks first check that the layout still has a context, a view model and a
 * visible fragment. If any check fails, they cancel the layout's stored timer and clear that field
 * instead of drawing.
 */
package com.jd.lib.cart.view;

import com.jd.lib.cart.ui.CartTimeDrawableNew;
import com.jd.lib.cart.utils.CartCountDownTimer;
import com.jd.lib.cart.utils.CartTimeFormatter;

class SkuCountDownLayoutTimer extends CartCountDownTimer {
    final SkuCountDownLayout skuLayout;
    final CartTimeDrawableNew drawable;

    SkuCountDownLayoutTimer(SkuCountDownLayout skuLayout, long countDownMillis, long interval, CartTimeDrawableNew drawable) {
        super(countDownMillis, interval);
        this.skuLayout = skuLayout;
        this.drawable = drawable;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        if (skuLayout.mContext == null || skuLayout.viewModel == null || !skuLayout.viewModel.isFragmentVisible()) {
            if (skuLayout.countDownTimer != null) {
                skuLayout.countDownTimer.cancel();
                skuLayout.countDownTimer = null;
            }
            return;
        }
        String[] times = CartTimeFormatter.formatTime(millisUntilFinished);
        skuLayout.tick(drawable, times);
    }


    @Override
    public void onFinish() {
        // This is the same guard as onTick, so a finish that arrives while the fragment is hidden
        // leaves the drawable untouched.
        if (skuLayout.mContext == null || skuLayout.viewModel == null || !skuLayout.viewModel.isFragmentVisible()) {
            if (skuLayout.countDownTimer != null) {
                skuLayout.countDownTimer.cancel();
                skuLayout.countDownTimer = null;
            }
            return;
        }
        skuLayout.finish(drawable);
    }

}
