package com.jd.lib.cart;

import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;

/** Redraws the row of param's sku so that it shows (or drops) its see-similar strip. */
final class SeeSimilarRunnable implements Runnable {
    final JDShoppingCartFragment fragment;
    final SeeSimilarParam param;

    SeeSimilarRunnable(JDShoppingCartFragment fragment, SeeSimilarParam param) {
        this.fragment = fragment;
        this.param = param;
    }

    @Override
    public void run() {
        if (fragment.recyclerView == null || param.position < 0) {
            return;
        }
        fragment.notifyItemChanged(param.position);
    }
}
