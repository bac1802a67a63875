/*
 * View model for a shop group among sold-off items. handleData stores nothing and publishes the
 * incoming value unchanged on the sold-off shop repository's live data. A batch delete is
 * forwarded to the main view model.
 */
package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.repository.CartSoldOffShopRepository;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * CartSoldOffShopHolderViewModel[失效商品中的店铺分组]
 */
public class CartSoldOffShopHolderViewModel extends CartBaseViewModel {

	public CartSoldOffShopHolderViewModel(String source) {
		super(source);
		cartHolderSoldOffShopRepository = new CartSoldOffShopRepository(source);
	}

	@Override
	public void handleData(Object data, int uiId) {
		getCartSoldOffShopLiveData().setValue(data);
	}

	private CartSoldOffShopRepository cartHolderSoldOffShopRepository;

	public CartLiveData getCartSoldOffShopLiveData() {
		return cartHolderSoldOffShopRepository.liveData;
	}

	/**
	 * 批量删除商品或凑单
	 *
	 * @param skus 待删除商品集合
	 * @param packs 待删除凑单集合
	 * @param loadingRoot 加载进度条渲染NODE
	 */
	public void deleteProductOrPackList(IMyActivity activity, ArrayList<CartSkuSummary> skus, ArrayList<CartPackSummary> packs, ViewGroup loadingRoot) {
		// Does nothing when getMainViewModel() returns null; the sku and pack lists are passed
		// through exactly as given, without checks.
		if (getMainViewModel() != null)
			getMainViewModel().deleteProductOrPackList(activity, skus, packs ,loadingRoot);
	}

}
