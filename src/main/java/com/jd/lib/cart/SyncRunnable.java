package com.jd.lib.cart;

import android.os.Looper;

import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.state.CartGlobalState;

import java.util.List;

/**
 * The see-similar check, posted when the list comes to rest: asks for similar items of each
 * visible out-of-stock row whose list is not known yet. It does nothing once the list moves again
 * (isSeeSimilarThreadPause), and it reads the rows on the main thread.
 */
final class SyncRunnable implements Runnable {
    final JDShoppingCartFragment fragment;

    SyncRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isSeeSimilarThreadPause) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fragment.post(this);
            return;
        }
        ShopCartViewModel viewModel = fragment.getShopCartViewModel();
        if (viewModel == null || !fragment.isAdded()) {
            return;
        }
        List<SeeSimilarParam> params = fragment.checkNoStockSku();
        for (SeeSimilarParam param : params) {
            if (param == null || param.isClosed || CartGlobalState.getInstance().seeSimilarParams.containsKey(param.skuId)) {
                continue;
            }
            viewModel.requestSeeSimilar(param);
        }
    }
}
