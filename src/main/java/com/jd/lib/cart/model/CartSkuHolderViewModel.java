/*
 * View model for a single product row in the cart. handleData stores the product, its suit, the
 * parent suit, flags and the filtered shop from a CartSkuValue, then publishes the incoming value
 * unchanged on the sku repository's live data. The row calls the action methods, and each one
 * forwards to the main view model or to its shopCartInteractor only when these exist.
 * recordOperateSkuId writes a marker string into the main view model's operateSkuId.
 */
package com.jd.lib.cart.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.repository.CartSkuRepository;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * CartSkuHolderViewModel[商品析构单元]
 */
public class CartSkuHolderViewModel extends CartBaseViewModel {

	public CartResponseSuit suit;
	public CartResponseSuit parentSuitItem;
	public CartResponseSku sku;
	public CartResponseShop filterShop;//当前商品的过滤采购单
	/**
	 * Taken from filterShop.shopId in initData; when the value has no filtered shop, it keeps
	 * whatever it held before (0 at first).
	 */
	public int shopId;//商品所属店铺ID
	/**
	 * true : 单品	false:非单品(套装单品)
	 */
	public boolean isSingleSku = true;

	public boolean isBelongCommonSuit;//该商品是否归属通用组合

	/** The row and sku whose count went below its lowest, chosen for removal. */
	public int positionChosen = -1;
	public CartResponseSku selectSkuItem;

	public void setPositionChosen(int positionChosen) {
		this.positionChosen = positionChosen;
	}

	public void setSelectSkuItem(CartResponseSku selectSkuItem) {
		this.selectSkuItem = selectSkuItem;
	}


	public CartSkuHolderViewModel(String source) {
		super(source);
		cartHolderSkuRepository = new CartSkuRepository(source);
	}

	@Override
	public void handleData(Object data, int uiId) {
		// Non-CartSkuValue data, null included, leaves every field unchanged but is still
		// published.
		if (data != null && data instanceof CartSkuValue) {
			initData((CartSkuValue) data);
		}
		getCartSkuLiveData().setValue(data);
	}

	private CartSkuRepository cartHolderSkuRepository;

	public CartLiveData getCartSkuLiveData() {
		return cartHolderSkuRepository.liveData;
	}

	/**
	 * 初始化CartSkuHolderViewModel数据
	 * @param value 处理过的UI数据
	 */
	public void initData(CartSkuValue value) {
		// All fields except shopId are overwritten, nulls included.
		sku = value.sku;
		suit = value.suit;
		parentSuitItem = value.parentSuit;
		isSingleSku = value.isSingleSku;
		isBelongCommonSuit = value.isBelongCommonSuit;
		filterShop = value.filterShop;

		if (filterShop != null){
			shopId = filterShop.shopId;
		}
	}

	/**
	 * 记录当前操作过的商品
	 *
	 * @param skuIdStr
	 */
	public void recordOperateSkuId(String shopId, String skuIdStr, boolean isSplitStr) {
		// The shopId parameter hides the field of the same name; only the parameter is used here.
		ShopCartViewModel viewModel = getMainViewModel();
		StringBuilder builder = new StringBuilder();
		// With an empty skuIdStr or no main view model nothing is written, and the previous
		// operateSkuId stays in place.
		if (!TextUtils.isEmpty(skuIdStr) && viewModel != null) {
			// Examples: split with shopId "12" and skuIdStr "345" gives "s12_345", split with an
			// empty shopId gives "s345", not split gives "p345" with shopId ignored.
			if (isSplitStr) {//拆分式商品记录标识(shopId 是否存在)
				builder.append("s");//记录为商品
				if (!TextUtils.isEmpty(shopId)) {//shopId存在
					builder.append(shopId);//记录shopId
					builder.append("_");//记录："_"
				}
			} else {
				builder.append("p");//记录为凑单
			}
			builder.append(skuIdStr);//记录skuId
			viewModel.operateSkuId = builder.toString();
		}
	}

	/**
	 * 批量编辑删除商品及组合
	 */
	public void editProductOrPackList(CartRequestParam param) {
		if (getMainViewModel() != null)
			getMainViewModel().editProductOrPackList(param);
	}

	/**
	 * 勾选/不勾选 商品或凑单FUNCTIONS
	 *
	 * @param sku 选中商品
	 * @param pack 选中凑单
	 * @param loadingRoot 旋转加载节点
	 */
	public void selectOneProductOrPack(IMyActivity activity, CartSkuSummary sku, CartPackSummary pack, ViewGroup loadingRoot) {
		if (getMainViewModel() != null)
			getMainViewModel().selectOneProductOrPack(activity, sku, pack, loadingRoot);
	}
	public void unSelectOneProductOrPack(IMyActivity activity, CartSkuSummary sku, CartPackSummary pack, ViewGroup loadingRoot) {
		if (getMainViewModel() != null)
			getMainViewModel().unSelectOneProductOrPack(activity, sku, pack, loadingRoot);
	}

	/**
	 * 批量更换SKU/PACK赠品【专享价逻辑】
	 *
	 * @param activity 当前界面实例
	 * @param skuGifts sku上要被换的赠品
	 * @param packGifts pack上要被换的赠品
	 * @param loadingRoot 旋转加载节点
	 */
	public void batchChangePromotion(IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts, ViewGroup loadingRoot) {
		if (getMainViewModel() != null)
			getMainViewModel().batchChangePromotion(activity, skuGifts, packGifts, loadingRoot);
	}

	/**
	 * 请求加载购物车数据
	 */
	public void syncCart(BaseActivity activity, CartRequest request, int uiId) {
		if (getMainViewModel() != null)
			getMainViewModel().syncCart(activity, request, uiId);
	}

	public void batchCartFavotite(IMyActivity activity, JSONArray skuList, EditOperate editOperate, ArrayList<CartSkuSummary> skus, ArrayList<CartPackSummary> packs, ViewGroup loadingRoot, boolean fromSkuList) {
		if (getMainViewModel() != null)
			getMainViewModel().batchCartFavotite(activity, skuList, editOperate, skus, packs, loadingRoot, fromSkuList);
	}


	/**
	 * Skipped when either the main view model or its shopCartInteractor is null; the request is
	 * handed to addRequestToCart unchanged.
	 */
	public void setOrCancelOftenBuy(IMyActivity activity, CartRequest request) {
		if (getMainViewModel() != null && getMainViewModel().shopCartInteractor != null)
			getMainViewModel().shopCartInteractor.addRequestToCart(activity, request);

	}

	/**
	 * 删除单个商品
	 * @param skuSummary 商品信息
	 * @param loadingRoot 旋转加载节点
	 */
	public void deleteOneProduct(IMyActivity activity, CartSkuSummary skuSummary, ViewGroup loadingRoot) {
		if (getMainViewModel() != null)
			getMainViewModel().deleteOneProduct(activity, skuSummary , loadingRoot);
	}

	/**
	 * 删除单个凑单
	 * @param packSummary 凑单信息
	 * @param loadingRoot 旋转加载节点
	 */
	public void deleteOnePack(IMyActivity activity, CartPackSummary packSummary , ViewGroup loadingRoot) {
		// Unlike deleteOneProduct, this goes straight to the interactor and needs both it and the
		// main view model to be non-null.
		if (getMainViewModel() != null && getMainViewModel().shopCartInteractor != null)
			getMainViewModel().shopCartInteractor.deletePack(activity, packSummary , loadingRoot);
	}
}
