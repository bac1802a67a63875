package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartShopValue;
import com.jd.lib.cart.repository.CartShopRepository;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * CartShopHolderViewModel[店铺归组组]
 */
public class CartShopHolderViewModel extends CartBaseViewModel {


	public CartShopHolderViewModel(String source) {
		super(source);
		cartHolderShopRepository = new CartShopRepository(source);
	}

	@Override
	public void handleData(Object data, int uiId) {
		// Passed to the repository's live data in the form the holder observes; no stored state.
		getCartShopLiveData().setValue(toRowData(data));
	}

	/**
	 * The shop row value in the form its holder observes: the 900 row (type 117) takes the shop,
	 * the other rows a CartShopData. Anything else passes as it is.
	 */
	private static Object toRowData(Object data) {
		if (data instanceof CartShopValue) {
			CartShopValue value = (CartShopValue) data;
			return value.getType() == 117 ? value.shop : new CartShopLiveData(value);
		}
		return data;
	}

	/** The shops of one shop row: the whole shop and the part shown under the current filter. */
	public static class CartShopData {
		public CartResponseShop shop;
		public CartResponseShop filterShop;

		public CartShopData(CartShopValue value) {
			shop = value.shop;
			filterShop = value.filterShop;
		}
	}

	/** A shop row that may stand for a sold-off shop. */
	public static class CartShopLiveData extends CartShopData {
		public boolean isSoldOff;
		public CartResponseSoldOffShop soldOffShop;

		public CartShopLiveData(CartShopValue value) {
			super(value);
			isSoldOff = value.isSoldOff;
			soldOffShop = value.soldOffShop;
		}
	}

	private CartShopRepository cartHolderShopRepository;

	public CartLiveData getCartShopLiveData() {
		return cartHolderShopRepository.liveData;
	}

	/**
	 * 批量删除商品或凑单
	 *
	 * @param activity 此界面实例
	 * @param skus 商品实例合集
	 * @param packs 凑单实例合集
	 * @param loadingRoot 旋转加载节点
	 */
	public void deleteProductOrPackList(IMyActivity activity, ArrayList<CartSkuSummary> skus, ArrayList<CartPackSummary> packs, ViewGroup loadingRoot) {
		// Both lists go to the main view model unchanged. Without it the delete is dropped.
		if (getMainViewModel() != null)
			getMainViewModel().deleteProductOrPackList(activity, skus, packs ,loadingRoot);
	}


	/**
	 * 勾选/不勾选 采购单FUNCTIONS
	 * @param shop 选中采购单实例
	 * @param loadingRoot 旋转加载节点
	 */
	public void selectOneShop(IMyActivity activity, CartResponseShop shop, ViewGroup loadingRoot) {
		// Shop selection needs both the main view model and its shopCartInteractor. If either is
		// missing the call is ignored.
		if (getMainViewModel() != null && getMainViewModel().shopCartInteractor != null)
			getMainViewModel().shopCartInteractor.syncCheckedItems(activity,shop,loadingRoot);

	}
	/**
	 * Same guard as selectOneShop.
	 */
	public void unSelectOneShop(IMyActivity activity, CartResponseShop shop, ViewGroup loadingRoot) {
		if (getMainViewModel() != null && getMainViewModel().shopCartInteractor != null)
			getMainViewModel().shopCartInteractor.syncUncheckedItems(activity,shop,loadingRoot);
	}
}
