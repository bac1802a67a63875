/*
 * View model for a single sold-off product row. handleData publishes the incoming value unchanged
 * on the sold-off sku repository's live data. Deleting the product and fetching its custom landing
 * page are forwarded to the main view model, and both are skipped when there is none.
 */
package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.entity.param.CartJumpToCustomPageParam;
import com.jd.lib.cart.repository.CartSoldOffSkuRepository;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

/**
 * 失效商品view
 */
public class CartSoldOffSkuHolderViewModel extends CartBaseViewModel {


    public CartSoldOffSkuHolderViewModel(String source) {
        super(source);
        cartHolderSoldOffSkuRepository = new CartSoldOffSkuRepository(source);
    }

    @Override
    public void handleData(Object data, int uiId) {
        getCartSoldOffSkuLiveData().setValue(data);
    }

    private CartSoldOffSkuRepository cartHolderSoldOffSkuRepository;

    public CartLiveData getCartSoldOffSkuLiveData() {
        return cartHolderSoldOffSkuRepository.liveData;
    }

    /**
     * 删除单个商品
     * @param skuSummary 商品信息
     * @param loadingRoot 旋转加载节点
     */
    public void deleteOneProduct(IMyActivity activity, CartSkuSummary skuSummary, ViewGroup loadingRoot){
		// Same path as the product delete of a live row; the loading root is passed on for the
		// spinner.
		if (getMainViewModel() != null)
            getMainViewModel().deleteOneProduct(activity, skuSummary , loadingRoot);
	}

    /**
     * 获取商品自定义落地页
     */
    public void getGoCustomUrl(IMyActivity activity, CartJumpToCustomPageParam param, ViewGroup loadingRoot) {
        // The main view model does the request; this class only hands over the param and the
        // loading root.
        if (getMainViewModel() != null)
            getMainViewModel().getGoCustomUrl(activity, param, loadingRoot);
    }
}
