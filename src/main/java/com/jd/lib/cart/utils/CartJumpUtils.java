/*
 * Static helpers the cart uses to open other screens and to read, count or report cart data. Most
 * jump methods check their inputs and return quietly when one is missing. They then build a
 * Bundle, an Intent, a deep-link helper call or an openapp builder. The fill-order and
 * product-detail jumps try the router first and fall back to a direct start in the router's error
 * callback. The counting and reporting methods walk shops, single skus, suits and suits nested one
 * level inside suits, multiplying a child's quantity by its suit's quantity where the suit kind
 * calls for it. Both fill-order paths write CartUniformState.specialId as a side effect, and one
 * shared instance holds the shop-entry flag and tab id.
 */
package com.jd.lib.cart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.activity.CartPlusActivity;
import com.jd.lib.cart.activity.PopCombineOrderActivity;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.utils.CartRxIterator;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.core.entity.CartGiftCard;
import com.jd.lib.cart.engine.entity.param.CartJumpToFillOrderParam;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.engine.entity.param.CartJumpToSimilarParam;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.state.CartAbTestManager;
import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.deeplinkhelper.DeepLinkCartHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkCouponCenterHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkFavouritesHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkFillOrderHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkLoginHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMiaoShaHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMyStreetHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkProductListHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.jd.lib.cart.core.entity.CartConfigInfo;
import com.weltetia.common.entity.cart.CartExtFlag;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPlusInfo;
import com.weltetia.common.entity.cart.CartPreferentialSummary;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.entity.cart.SkuOrderInfo;
import com.weltetia.common.entity.cart.SubCartJumpConfig;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.jump.OpenAppJumpBuilder;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.common.unification.router.JDRouterMtaUtil;
import com.weltetia.common.unification.router.JDRouterResultListener;
import com.weltetia.common.unification.router.JDRouterUtil;
import com.weltetia.common.unification.router.builderimpl.ProductDetailBuilder;
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.common.utils.CommonBridge;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 购物车跳转及数据处理工具类
 */
public class CartJumpUtils extends CartBusinessInlandUtils {
	/**对比指定商品的属性是否一致**/
	public static boolean isSameSku(CartResponseSku origin, String storeId, String skuId) {
		// A null sku or an empty skuId never matches. Store ids match when both are empty (null
		// counts as empty) or when they are equal: an origin storeId of "" against null matches,
		// while "12" against null does not.
		if(origin == null || TextUtils.isEmpty(skuId)) {
			return false;
		}
		boolean isSameStoreId = true;
		if (TextUtils.isEmpty(origin.storeId)) {
			isSameStoreId = TextUtils.isEmpty(storeId);
		} else {
			isSameStoreId = TextUtils.equals(origin.storeId, storeId);
		}
		boolean isSameSkuId = TextUtils.equals(origin.getSkuId(), skuId);
		return isSameStoreId && isSameSkuId;
	}

	/**
	 * Same rule as isSameSku, applied to plain strings. Both sku ids must be non-empty and equal,
	 * and the store ids must both be empty or be equal. For example, ("", "100", null, "100") is
	 * true and ("5", "100", "6", "100") is false.
	 */
	public static boolean isSameStoreSku(String originStoreId, String originSkuId, String newStoreId, String newSkuId) {
		if(TextUtils.isEmpty(originSkuId) || TextUtils.isEmpty(newSkuId)) {
			return false;
		}
		boolean isSameStoreId = true;
		if (TextUtils.isEmpty(originStoreId)) {
			isSameStoreId = TextUtils.isEmpty(newStoreId);
		} else {
			isSameStoreId = TextUtils.equals(originStoreId, newStoreId);
		}
		boolean isSameSkuId = TextUtils.equals(originSkuId, newSkuId);
		return isSameStoreId && isSameSkuId;
	}

	/**
	 * 去商详
	 */
	public static void jumpToProductDetail(CartJumpToPdParam param) {
		// The numeric skuId must be positive, so 0 or a negative id is dropped along with a
		// missing activity. param.requestCode is passed on so the result comes back to that
		// activity's onActivityResult.
		if (param == null || param.activity == null || param.skuId <= 0) {
			return;
		}
		DeeplinkProductDetailHelper.startProductDetailForResult(param.activity, param.skuId, param.name, param.imageUrl, param.price, param.targetUrl, param.sourceEntity, param.requestCode);
	}

	public static void jumpToProductDetailById(Context context, String skuId) {
		// Only an Activity context can start the page, and any other context is ignored. The visit
		// is marked as neither from the cart nor sop, and it goes through
		// jumpToProductDetailWithRouter, so the router rules apply.
		if (!(context instanceof Activity)) {
			return;
		}
		jumpToProductDetailWithRouter(new CartJumpToPdParam().setActivity((Activity) context).setId(skuId).setFromCar(false).setSop(false));
	}

	/**
	 * 直接去下单页面
	 * @param param 下单参数
	 */
	public static void jumpToFillOrder(CartJumpToFillOrderParam param) {
		// Two carriers are filled side by side: builder becomes the router URL, and bundle is the
		// fallback given to startFillOrder. Each value has to go into both, or the page opened by
		// the fallback would get different data from the routed one.
		if (param == null || param.thisActivity == null) {
			return;
		}
		//跳转下单页
		Bundle bundle = new Bundle();
		// The values put on the builder become URL parameters of orderOpenUrl, which is why
		// numbers and flags are also written as bundle entries of matching types.
		DeepLinkFillOrderHelper.Builder builder = DeepLinkFillOrderHelper.Builder.create();
		builder.put("fromKey", "fromShoppingCart");
		builder.put("sourceType", 1);
		builder.put("orderType", param.isSpecial ? 1 : 0);
		// Written as "1" or "0" so the same text can travel as a URL parameter and as a bundle
		// string.
		String otcMergeSwitch = CartAbTestManager.isOtcMergeEnabled() ? "1" : "0";
		builder.put("otcMergeSwitch", otcMergeSwitch);
		bundle.putString("otcMergeSwitch", otcMergeSwitch);
		// The cart parameter JSON is added only when it is non-empty, so an empty value leaves
		// both keys unset.
		if (!TextUtils.isEmpty(param.cartParamMapInfoJson)) {
			builder.put("cartParamMapInfo", param.cartParamMapInfoJson);
			bundle.putString("cartParamMapInfo", param.cartParamMapInfoJson);
		}
		bundle.putInt("sourceType",1);
		// The whole response goes only into the bundle. The router path attaches it separately as
		// an extra object, because a URL cannot carry it.
		bundle.putParcelable("selectedCartResponseInfo", param.cartResponseInfo);
		bundle.putBoolean("isSpecial", param.isSpecial);
		bundle.putString("fromKey", "fromShoppingCart");
		//----start----结算的时候把选中的skuIds传给订单页-----------------
		if (param.allSelectedSkuIds != null) {
			// The sku ids are sent as the toString() text of the array, on both carriers.
			bundle.putString("cartAllSelectedSkuids", param.allSelectedSkuIds.toString());
			builder.put("cartAllSelectedSkuids", param.allSelectedSkuIds.toString());
		}
		//----end----结算的时候把选中的skuIds传给订单页-----------------
		CartUniformState.specialId = 11;
		// specialId is global state set before the page opens. It is 11 by default, and 10 for a
		// special order. For a non-special order with OTC skus and a positive otcSkuNum it is 13
		// when the OTC merge switch is on and 12 when it is off. For example, isSpecial false,
		// otcSkuNum 3 and the switch on give 13.
		if (param.isSpecial) {
			CartUniformState.specialId = 10;
		}
		// OTC data is sent only for non-special orders with a non-empty list. The list and count
		// are still sent when otcSkuNum is 0, but specialId then stays 11.
		if (!param.isSpecial && param.otcSkuList != null && param.otcSkuList.length() > 0) {
			if (param.otcSkuNum > 0) {
				if (CartAbTestManager.isOtcMergeEnabled()) {
					CartUniformState.specialId = 13;
				} else {
					CartUniformState.specialId = 12;
				}
			}
			bundle.putString("OTCSkuList", param.otcSkuList.toString());
			bundle.putInt("otcSkuNum", param.otcSkuNum);
			builder.put("OTCSkuList", param.otcSkuList.toString());
			builder.put("otcSkuNum", param.otcSkuNum);
		}
		//打开下单页
		final BaseActivity thisActivity = param.thisActivity;
		// The URL is built after every put, so later builder.put calls would not reach it.
		String orderOpenUrl = builder.toURL();
		CartResponseInfoEntity cartResponseInfo = param.cartResponseInfo;
		if (thisActivity == null) return;
		// Falls back to a direct start when router jumps are off, when no URL could be built, or
		// when there is no response object to attach.
		if (!JDRouterUtil.isRouterJump() || TextUtils.isEmpty(orderOpenUrl) || cartResponseInfo == null) {
			startFillOrder(thisActivity, bundle);
			return;
		}
		// The response rides as an extra object. On a routing error the listener starts the page
		// from the bundle, so the bundle must be complete before open() runs. onSuccess adds
		// nothing beyond the base listener.
		JDRouter.build(thisActivity, orderOpenUrl)
				.extraObject("selectedCartResponseInfo", cartResponseInfo)
				.callBackListener(new JDRouterResultListener() {
					@Override
					public void onSuccess() {
						super.onSuccess();
					}

					@Override
					public void onError(Context context, String formatInterceptedUri, int errorCode) {
						super.onError(context, formatInterceptedUri, errorCode);
						// 路由跳转失败时直接打开下单页
						startFillOrder(thisActivity, bundle);
					}
				}).open();
		// The router-entry event for the checkout module is logged only on the router path, right
		// after open() is called.
		JDRouterMtaUtil.routerEnterMta(thisActivity, "Shopcart_Main", "JDCheckoutModule");
	}

	/**
	 * 跳转下单页
	 * @param thisActivity
	 * @param bundle
	 */
	private static void startFillOrder(BaseActivity thisActivity, Bundle bundle) {
		// Both arguments are required, because the bundle is the only carrier of the cart data on
		// this path.
		if (thisActivity == null || bundle == null) {
			return;
		}
		DeepLinkFillOrderHelper.startFillOrder(thisActivity, bundle);
	}

	/**
	 * 构建跳转下单页的参数
	 */
	public static Bundle buildFillOrderBundle(CartResponseInfoEntity cartResponseInfo) {
		// Builds the fill-order bundle from a response alone. isSpecial and the OTC data are
		// derived by counting checked skus rather than taken from a param object. A null response
		// gives an empty bundle.
		Bundle bundle = new Bundle();
		if (cartResponseInfo == null) {
			return bundle;
		}
		bundle.putInt("sourceType", 1);
		bundle.putParcelable("selectedCartResponseInfo", cartResponseInfo);
		JSONArray otcSkuList = new JSONArray();
		// The three counters add up quantities, not rows: one checked sku of quantity 3 adds 3.
		int otcSkuNum = 0;
		int trackSkuNum = 0;
		int excludeSkuNum = 0;
		ArrayList<CartResponseShop> shopList = cartResponseInfo.getCartResponseShops();
		if (shopList != null) {
			// Each checked sku lands in at most one bucket, tested in this order: tracked,
			// excluded, then OTC (isSkuSpecialBit4). Skus that pass none of these are not counted.
			for (CartResponseShop shopBean : shopList) {
				ArrayList<Object> summaryList = shopBean.getCartSummary();
				for (int i = 0; i < summaryList.size(); i++) {
					if (summaryList.get(i) instanceof CartResponseSku) {
						CartResponseSku skuBean = (CartResponseSku) summaryList.get(i);
						if (skuBean != null && skuBean.isChecked()) {
							// A sku that is both tracked and excluded counts only as tracked,
							// because the first matching branch wins.
							if (isTrackedSku(skuBean)) {
								trackSkuNum += skuBean.getNum();
							} else if (isExcludedSku(skuBean)) {
								excludeSkuNum += skuBean.getNum();
							} else if (isSkuSpecialBit4(skuBean)) {
								otcSkuNum += skuBean.getNum();
								otcSkuList.put(skuBean.getSkuId());
							} else {
								skuBean.getNum();
							}
						}
					} else if (summaryList.get(i) instanceof CartResponseSuit) {
						CartResponseSuit suit = (CartResponseSuit) summaryList.get(i);
						if (suit == null) {
							continue;
						}
						// Suits of sType "4" count only when the suit itself is checked. Each
						// child's quantity is multiplied by the suit's quantity, so a suit of 2
						// holding a checked OTC child of 3 adds 6 to otcSkuNum. Children of such a
						// suit are not searched for nested suits.
						if (TextUtils.equals(suit.getsType(), "4")) {
							// 普通套装：数量需乘以套装数
							if (suit.isChecked()) {
								ArrayList<Object> subSkuList = suit.getChildItems();
								for (int k = 0; k < subSkuList.size(); k++) {
									if (subSkuList.get(k) instanceof CartSummary) {
										CartSummary cartSummary = (CartSummary) subSkuList.get(k);
										// Only CartResponseSku children with itemType 1 are
										// counted; other child kinds are skipped.
										if (cartSummary instanceof CartResponseSku && cartSummary.itemType == 1) {
											CartResponseSku skuBean = (CartResponseSku) cartSummary;
											if (skuBean.isChecked()) {
												if (isTrackedSku(skuBean)) {
													trackSkuNum += suit.getNum() * skuBean.getNum();
												} else if (isExcludedSku(skuBean)) {
													excludeSkuNum += suit.getNum() * skuBean.getNum();
												} else if (isSkuSpecialBit4(skuBean)) {
													otcSkuNum += suit.getNum() * skuBean.getNum();
													otcSkuList.put(skuBean.getSkuId());
												} else {
													suit.getNum();
													skuBean.getNum();
												}
											}
										}
									}
								}
							}
						} else {
							// Other suits are walked whatever their own checked state. Their
							// direct skus count at their own quantity, without multiplying, and a
							// nested suit is entered only when it is checked.
							ArrayList<Object> subSkuList = suit.getChildItems();
							for (int k = 0; k < subSkuList.size(); k++) {
								if (subSkuList.get(k) instanceof CartSummary) {
									CartSummary cartSummary = (CartSummary) subSkuList.get(k);
									if (cartSummary instanceof CartResponseSku && cartSummary.itemType == 1) {
										CartResponseSku skuBean = (CartResponseSku) cartSummary;
										if (skuBean.isChecked()) {
											if (isTrackedSku(skuBean)) {
												trackSkuNum += skuBean.getNum();
											} else if (isExcludedSku(skuBean)) {
												excludeSkuNum += skuBean.getNum();
											} else if (isSkuSpecialBit4(skuBean)) {
												otcSkuNum += skuBean.getNum();
												otcSkuList.put(skuBean.getSkuId());
											} else {
												skuBean.getNum();
											}
										}
									} else if (cartSummary instanceof CartResponseSuit) {
										CartResponseSuit subSuit = (CartResponseSuit) cartSummary;
										// Skus inside a checked nested suit are multiplied by that
										// nested suit's quantity. For example, a nested suit of 3
										// with a tracked child of 2 adds 6 to trackSkuNum.
										if (subSuit != null && subSuit.isChecked()) {
											ArrayList<Object> subSubSkuList = subSuit.getChildItems();
											for (int m = 0; m < subSubSkuList.size(); m++) {
												if (subSubSkuList.get(m) instanceof CartSummary) {
													CartSummary subSummary = (CartSummary) subSubSkuList.get(m);
													if (subSummary instanceof CartResponseSku && subSummary.itemType == 1) {
														CartResponseSku skuBean = (CartResponseSku) subSummary;
														if (skuBean.isChecked()) {
															if (isTrackedSku(skuBean)) {
																trackSkuNum += subSuit.getNum() * skuBean.getNum();
															} else if (isExcludedSku(skuBean)) {
																excludeSkuNum += subSuit.getNum() * skuBean.getNum();
															} else if (isSkuSpecialBit4(skuBean)) {
																otcSkuNum += subSuit.getNum() * skuBean.getNum();
																otcSkuList.put(skuBean.getSkuId());
															} else {
																subSuit.getNum();
																skuBean.getNum();
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Any tracked or excluded quantity makes the order special. For example, trackSkuNum 1
		// with excludeSkuNum 0 gives true.
		boolean isSpecial = excludeSkuNum > 0 || trackSkuNum > 0;
		bundle.putBoolean("isSpecial", isSpecial);
		JSONArray allSelectedSkuIds = new JSONArray();
		// The selected ids come from a separate full walk by SelectedSkuIdConsumer, independent of
		// the counting loop above. The key is added only when at least one id was found.
		CartRxIterator.iterateCartResponseInfo(cartResponseInfo, new SelectedSkuIdConsumer(allSelectedSkuIds));
		if (CartLog.isDebug) {
			CartLog.log("rxjava", "rxjava for getAllSelectedSkuId --> " + allSelectedSkuIds.toString());
		}
		if (allSelectedSkuIds.length() > 0) {
			bundle.putString("cartAllSelectedSkuids", allSelectedSkuIds.toString());
		}
		// Same specialId rule as jumpToFillOrder, except that a positive OTC count always gives 12
		// here. The OTC merge switch is not read on this path.
		CartUniformState.specialId = 11;
		if (isSpecial) {
			CartUniformState.specialId = 10;
		}
		// OTC keys are added only for non-special orders that have OTC skus. otcSkuNum is written
		// even when the counted quantity is 0.
		if (!isSpecial && otcSkuList.length() > 0) {
			bundle.putString("OTCSkuList", otcSkuList.toString());
			if (CartLog.isDebug) {
				CartLog.log("ShoppingCartUtil", "OTCSkuList --> " + otcSkuList.toString());
			}
			if (otcSkuNum > 0) {
				CartUniformState.specialId = 12;
			}
			bundle.putInt("otcSkuNum", otcSkuNum);
		}
		return bundle;
	}

	/**
	 * 拼凑底部Tab 的Map表，有二级Tab时放入二级Tab
	 * @param tabList
	 * @return
	 */
	public static HashMap<String, TabMenuEntity> buildTabMenuMap(ArrayList<TabMenuEntity> tabList) {
		// Keys are the tabs' menu values. A tab with sub tabs contributes only its sub tabs, never
		// itself. A later tab with the same menu value replaces an earlier one. Null or empty
		// input gives an empty map, and null entries are skipped.
		HashMap<String, TabMenuEntity> tabMenuEntityMap = new HashMap<>(16);
		if (tabList != null && tabList.size() > 0) {
			for (int i = 0; i < tabList.size(); i++) {
				if (tabList.get(i) != null) {
					TabMenuEntity baseTabMenu = tabList.get(i);
					if (!baseTabMenu.isHaveSubTab()) {
						//一级tab
						tabMenuEntityMap.put(baseTabMenu.getMenuValue(), baseTabMenu);
					} else {
						//二级tab
						ArrayList<TabMenuEntity> subTabList = baseTabMenu.getSubTab();
						// getSubTab() is iterated without a null check, so it has to be non-null
						// whenever isHaveSubTab() is true.
						for (TabMenuEntity sub : subTabList) {
							tabMenuEntityMap.put(sub.getMenuValue(), sub);
						}
					}
				}
			}
		}
		return tabMenuEntityMap;
	}

	/**
	 * 取key为空字符串的Tab，没有则返回null
	 * @param tabMenuEntityMap Tab 菜单的Map
	 * @return
	 */
	public static TabMenuEntity getDefaultTab(HashMap<String, TabMenuEntity> tabMenuEntityMap) {
		// Because of the extra null check, a key present but mapped to null also yields null.
		if (tabMenuEntityMap != null && tabMenuEntityMap.containsKey("") && tabMenuEntityMap.get("") != null) {
			return tabMenuEntityMap.get("");
		}
		return null;
	}


	/**
	 * AB实验"23"的值不为"A"时返回true
	 * @return
	 */
	public static boolean isAbTestDisabled() {
		// A missing AB value is not equal to "A", so it also returns true.
		return !TextUtils.equals(CartGlobalState.getInstance().getAbValue("23"), "A");
	}

	/**判断当前的商品是否在已选中的商品的集合中**/
	public static boolean isSkuSelected(CartResponseSku sku, CartResponseSuit suit, CartResponseSuit commonSuit) {
		// Builds the key looked up in the global selectedSkuIds: the sku id alone, or the suit's
		// pack id, "_" and the sku id when a commonSuit is given or the suit's itemType is 4. For
		// example, pack "p1" and sku "100" give "p1_100". sku must not be null.
		StringBuilder skuIds = new StringBuilder();
		if (null != suit) {
			if (null != commonSuit) {
				skuIds.append(suit.getPackId() + "_");
			} else {
				if (suit.itemType == 4) {
					skuIds.append(suit.getPackId() + "_");
				}
			}
		}
		skuIds.append(sku.getSkuId());
		if (CartGlobalState.getInstance().selectedSkuIds.contains(skuIds.toString())) {
			return true;
		} else {
			return false;
		}
	}

	public static void showFareRuleDialog(Context mContext, String fareComboStr, BaseFragment fragment) {
		// Title and button text come from cart config, with string resources as defaults. mContext
		// must not be null, since its resources are read first.
		JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle5(mContext, getTextInfoWithDefaultValue("fareRuleTitle", mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_title)), fareComboStr, getTextInfoWithDefaultValue("fareRuleBtn", mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_ok)));
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown only while the fragment is attached, so with a null or detached
		// fragment it is built but never shown. A touch outside cancels it.
		if (fragment != null && fragment.isAdded()) {
			dialog.show();
		}
	}

	public static boolean needsShopNotice(CartResponseShop shop) {
		// A shop needs a notice only when it has a store id and at least one of these holds:
		// djStatus is 1 or 2, or serviceTime, belowMoney or overWeight is non-empty. A shop
		// without a store id never needs one.
		return hasStoreId(shop)
				&& (isDjStatusOne(shop)
				|| isDjStatusTwo(shop)
				|| !TextUtils.isEmpty(shop.serviceTime)
				|| !TextUtils.isEmpty(shop.belowMoney)
				|| !TextUtils.isEmpty(shop.overWeight));
	}

	public static boolean isDjStatusOne(CartResponseShop shop) {
		// Each djStatus check also requires a store id, so a shop without one is false for every
		// status value, 0 included.
		return hasStoreId(shop) && shop.djStatus == 1;
	}

	public static boolean isDjStatusTwo(CartResponseShop shop) {
		return hasStoreId(shop) && shop.djStatus == 2;
	}

	public static boolean isDjStatusZero(CartResponseShop shop) {
		return hasStoreId(shop) && shop.djStatus == 0;
	}

	public static boolean hasStoreId(CartResponseShop shop) {
		return shop != null && !TextUtils.isEmpty(shop.storeId);
	}

	public static boolean hasStoreIdOnSku(Object object) {
		// Accepts either sku type. Any other object, including null, gives false.
		if(object instanceof CartResponseSku){
			CartResponseSku sku = (CartResponseSku) object;
			return !TextUtils.isEmpty(sku.storeId);
		} else if (object instanceof CartResponseSoldOffSku){
			CartResponseSoldOffSku mSoldOffSku = (CartResponseSoldOffSku) object;
			return !TextUtils.isEmpty(mSoldOffSku.storeId);
		}
		return false;
	}

	public static boolean isLandedPriceOnly(CartResponseSku sku) {
		// True only when a landed price is set and there is no price list to pick from. A
		// non-empty getCanSelectPrices() turns it off.
		if (sku != null) {
			boolean isShowSpinner = sku.getCanSelectPrices() != null && !sku.getCanSelectPrices().isEmpty();
			return !TextUtils.isEmpty(sku.landedPrice) && !isShowSpinner;
		} else {
			return false;
		}
	}

	/**
	 * 调起web页面时需要传递cart参数
	 * @param context
	 * @param url
	 * @param response
	 */
	public static void jumpToWebWithCart(BaseActivity context, String url, CartResponseInfoEntity response) {
		// The context, the response and a non-empty url are all required.
		if (context == null || response == null || TextUtils.isEmpty(url)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// The page is always marked special, and the whole response goes under "adapter".
		bundle.putBoolean("isSpecial", true);
		bundle.putParcelable("adapter", response);
		// The cart parameter JSON and orderType "0" are added only when checkedCartState is 5 and
		// the balance info carries non-empty JSON.
		if (response.checkedCartState == 5 && response.balanceInfo != null && !TextUtils.isEmpty(response.balanceInfo.cartParamMapInfoJson)) {
			bundle.putString("cartParamMapInfo", response.balanceInfo.cartParamMapInfoJson);
			bundle.putString("orderType", "0");
		}
		DeepLinkMHelper.startWebActivity(context, bundle);
	}

	/**
	 * 跳转到同类商品页面
	 * @param param 同类商品参数
	 */
	public static void jumpToSimilar(CartJumpToSimilarParam param) {
		// Only a context and a non-empty sku id are checked. Price, name, image, status and form
		// are passed on as given.
		if (param == null
				|| param.context == null
				|| TextUtils.isEmpty(param.skuId)) {
			return;
		}
		DeepLinkMyStreetHelper.jumpToSimilar(param.context, param.skuId, param.skuPrice, param.skuName, param.skuImgUrl, param.skuStatus, param.form);
	}

	/**
	 * 查同类商品
	 * @param context
	 * @param skuId 商品id
	 * @param words 同款标题
	 */
	public static void jumpToSimilarByIds(Context context, String skuId, String words) {
		// words may be empty or null; only the context and the sku id are checked.
		if (context == null || TextUtils.isEmpty(skuId)) {
			return;
		}
		DeepLinkMyStreetHelper.jumpToSimilar(context, skuId, words);
	}

	/**跳转到秒杀界面**/
	public static void jumpToMiaoShaList(Context context) {
		if (context == null) {
			return;
		}
		// The source entity names the cart product as the entry point. The navigation and
		// clear-history flags are passed to the list page as given.
		Bundle bundle = new Bundle();
		bundle.putSerializable("source", new SourceEntity("shoppingCart_product", ""));
		bundle.putSerializable("com.360buy:navigationDisplayFlag", -1);
		bundle.putBoolean("com.360buy:clearHistoryFlag", true);
		DeepLinkMiaoShaHelper.startMiaoShaList(context, bundle);
	}

	
	/**
	 * Same bundle as jumpToMiaoShaList, but started for result with request code 1234, which the
	 * calling activity's onActivityResult has to match.
	 */
	public static void jumpToMiaoShaListForResult(Activity context) {
		if (context == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("source", new SourceEntity("shoppingCart_product", ""));
		bundle.putSerializable("com.360buy:navigationDisplayFlag", -1);
		bundle.putBoolean("com.360buy:clearHistoryFlag", true);
		DeepLinkMiaoShaHelper.startMiaoShaListForResult(context,bundle,1234);
	}

	/**
	 * 挑礼物点进入后跳入的界面
	 * @param activity
	 * @param id
	 * @param cardInfo
	 */
	public static void jumpToGiftGreeting(Activity activity, String id, CartGiftCard cardInfo) {
		// All three inputs are required. The card's content, sender and receiver names go along
		// with a fixed 1 and request code 1216 for the result.
		if (activity == null
				|| TextUtils.isEmpty(id)
				|| cardInfo == null) {
			return;
		}
		DeeplinkProductDetailHelper.startPDGiftShoppingGreetingActivityForResult(activity, id, cardInfo.content, cardInfo.sendName, cardInfo.receiveName, 1, 1216);
	}

	/**
	 *跳转到购物车加车页
	 * @param context
	 * @param cartPlusInfo
	 */
	public static void jumpToCartPlus(Context context, CartPlusInfo cartPlusInfo) {
		if (context == null
				|| cartPlusInfo == null) {
			return;
		}
		// cartPlusInfo travels as a Parcelable under "plusInfo", the key CartPlusActivity has to
		// read.
		Intent intent = new Intent(context, CartPlusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("plusInfo", cartPlusInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void jumpToFairyHome(Context context) {
		if (context == null) {
			return;
		}
		// The target activity is named only by string, so a missing class makes the start throw.
		// The exception is caught and printed only when CartLog.isDebug is set.
		try {
			Intent intent = new Intent();
			intent.setClassName(context, "com.jd.lib.fairy.home.FairyHomeActivity");
			context.startActivity(intent);
		} catch (Exception e) {
			if (CartLog.isDebug) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳转到收藏界面
	 */
	public static void jumpToFavourites(Context context, String title) {
		if (context == null) {
			return;
		}
		// Only an IMyActivity context can open favourites; other contexts are ignored without
		// notice.
		if (context instanceof IMyActivity) {
			DeepLinkFavouritesHelper.launchFavouritActivity((IMyActivity)context, title, 0);
		}
	}

	/**
	 * jumpToJShopHome
	 *
	 * @param context
	 * @param extras
	 */
	public static void jumpToJShopHome(Context context, Bundle extras) {
		if (context == null) {
			return;
		}
		// The extras are copied onto a fresh Intent so the cart source entity can be added without
		// changing the caller's bundle. The merged extras are then handed to the shop home helper.
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.putExtra("source", new SourceEntity("shoppingCart_product", ""));
		DeepLinkJShopHomeHelper.gotoJShopHome(context, intent.getExtras());
	}

	/**
	 * 跳转商品列表页
	 *
	 * @param context
	 * @param bundle
	 */
	public static void jumpToProductList(Context context, Bundle bundle) {
		if (context == null) {
			return;
		}
		DeepLinkProductListHelper.startProductListActivity(context, bundle);
	}

	/**
	 * jumpToMUrl
	 *
	 * @param context
	 * @param url
	 */
	public static void jumpToMUrl(Context context, String url) {
		// Contexts that are not a BaseActivity are ignored, because CommonBridge.goToMWithUrl
		// needs one.
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		if (context instanceof BaseActivity) {
			CommonBridge.goToMWithUrl((BaseActivity) context, url);
		}
	}

	/**
	 * 根据子购物车跳转配置跳转，1为M页，2为openapp协议
	 *
	 * @param context
	 * @param countKey 子购物车数量的key
	 */
	public static void jumpToSubCart(Context context, String countKey) {
		// Each known count key selects its url and jump type from the config, and a type of 0 or
		// an empty url stops there. Type 1 opens an M page and type 2 an openapp link; any other
		// positive type does nothing. Errors from either jump are reported through
		// ExceptionReporter rather than thrown.
		SubCartJumpConfig config = SubCartJumpConfig.getConfig();
		if (config == null || TextUtils.isEmpty(countKey)) {
			return;
		}
		String jumpUrl = "";
		int jumpType = -1;
		if (countKey.equals("shoppingCartDrugListCount")) {
			if (config.prescriptionType == 0 || TextUtils.isEmpty(config.prescriptionUrl)) {
				return;
			}
			jumpUrl = config.prescriptionUrl;
			jumpType = config.prescriptionType;
		}
		if (countKey.equals("shoppingCart7freshListCount")) {
			if (config.sevenFreshType == 0 || TextUtils.isEmpty(config.sevenFreshUrl)) {
				return;
			}
			jumpUrl = config.sevenFreshUrl;
			jumpType = config.sevenFreshType;
		}
		if (countKey.equals("shoppingCartHomeWishListCount")) {
			if (config.homeWishListType == 0 || TextUtils.isEmpty(config.homeWishListPageURL)) {
				return;
			}
			jumpUrl = config.homeWishListPageURL;
			jumpType = config.homeWishListType;
		}
		// Also stops an unknown countKey, which leaves jumpType at -1 and the url empty.
		if (jumpType <= 0 || TextUtils.isEmpty(jumpUrl)) {
			return;
		}
		if (jumpType == 1) {
			try {
				jumpToMUrl(context, jumpUrl);
			} catch (Exception e) {
				ExceptionReporter.reportExceptionToBugly(e);
			}
			return;
		}
		if (jumpType == 2) {
			try {
				// The configured url is parsed as an openapp URI and handed to the builder.
				new OpenAppJumpBuilder.Builder(Uri.parse(jumpUrl)).build().jump(context);
			} catch (Exception e) {
				ExceptionReporter.reportExceptionToBugly(e);
			}
		}
	}

	public static void jumpToNativeActivity(Context context, String type) {
		// type must not be null, since a switch on a null String throws NullPointerException. "5"
		// and unknown values do nothing.
		if (CartLog.isDebug) {
			CartLog.log("ShoppingCartUtil", " [jumpToNativeActivity] ---> type : " + type);
		}
		switch (type) {
			case "1":
				// Values "1" and "2" jump by destination name with no extra bundle.
				JumpUtil.execJumpByDes("worthbuy_list", context, null);
				break;
			case "2":
				// 精选专辑
				JumpUtil.execJumpByDes("album_list", context, null);
				break;
			case "3":
				// 秒杀
				jumpToMiaoShaList(context);
				break;
			case "4":
				// 热销榜
				new OpenAppJumpBuilder.Builder()
						.category("jump")
						.des("jdreactcommon")
						.map("modulename", "JDReactRankingList")
						.map("fromName", "FROM_SHOPPINGCART")
						.map("appname", "JDReactRankingList")
						.map("ishidden", "true")
						.build()
						.jump(context);
				break;
			case "6":
				// 领券中心
				DeepLinkCouponCenterHelper.startCouponCenter(context, "FROM_SHOPPINGCART");
				break;
			case "7":
				// 收藏页
				String favoritesText = TextUtils.equals(CartGlobalState.getInstance().getAbValue("17"), "A")
						? context.getString(R.string.lib_cart_look_collect) : getTextInfoWithDefaultValue("lookTheCollection", context.getString(R.string.lib_cart_look_collect));
				jumpToFavourites(context, favoritesText);
				break;
			default:
				break;
		}
	}

	/**直接跳转到二方小程序**/
	public static void jumpToVenderMiniProgram(Context context, String venderId, String storeId) {
		// The store id and jump type 3 are written to CartGlobalState before the jump and left
		// there for later readers.
		CartGlobalState.getInstance().miniProgramStoreId = storeId;
		CartGlobalState.getInstance().miniProgramJumpType = 3;
		// The params JSON nests store id, vender id, source and bizType under "param", and the
		// vender id also serves as the appId. No argument is checked for null.
		JDJSONObject source = new JDJSONObject();
		JDJSONObject param = new JDJSONObject();
		param.put("storeId", storeId);
		param.put("venderId", venderId);
		param.put("source", "appcart");
		param.put("bizType", "1");
		source.put("param", param);
		new OpenAppJumpBuilder.Builder()
				.category("jump")
				.des("jdmp")
				.map("appId", venderId)
				.map("vapptype", "1")
				.map("path", "pages/index/index.html")
				.params(source.toString())
				.build()
				.jump(context);
	}

	/**
	 * 合单下单页
	 *
	 * @param venderId
	 * @param storeId
	 */
	public static void jumpToMergeOrder(Context context, String venderId, String storeId, String promotionId, String couponId) {
		// Same envelope as jumpToVenderMiniProgram, but it opens the merge-order path with the
		// promotion and coupon ids added and leaves global state untouched.
		JDJSONObject source = new JDJSONObject();
		JDJSONObject param = new JDJSONObject();
		param.put("storeId", storeId);
		param.put("venderId", venderId);
		param.put("source", "appcart");
		param.put("bizType", "1");
		param.put("promotionId", promotionId);
		param.put("couponId", couponId);
		source.put("param", param);
		new OpenAppJumpBuilder.Builder()
				.category("jump")
				.des("jdmp")
				.map("appId", venderId)
				.map("vapptype", "1")
				.map("path", "pages/mergeOrder/mergeOrder.html")
				.params(source.toString())
				.build()
				.jump(context);
	}

	public static String getTextWithDefault(String source, String defaultTxt) {
		// Returns "" when the SDK has no application context. Otherwise it returns the configured
		// text for source, or defaultTxt when none is set.
		Context application = JdSdk.getInstance().getApplicationContext();
		String result = "";
		if (application != null) {
			result = getTextInfoWithDefaultValue(source, defaultTxt);
		}
		return result;
	}

	public static String getTextByResId(String source, int resId) {
		// Like getTextWithDefault, but the default is the string resource resId. Resolving it
		// needs the application context, which is why that check comes first.
		Context application = JdSdk.getInstance().getApplicationContext();
		String result = "";
		if (application != null) {
			result = getTextInfoWithDefaultValue(source, application.getString(resId));
		}
		return result;
	}

	public static SkuOrderInfo getSkuOrderInfo(String key) {
		SkuOrderInfo skuOrderInfo;
		// Returns null when the config, its detail, the map or the entry for key is missing;
		// otherwise it returns the mapped SkuOrderInfo.
		CartConfigInfo cartConfigInfo = CartConfigState.getInstance().getCartConfigInfo();
		if (cartConfigInfo != null && cartConfigInfo.cartConfigDetail != null) {
			HashMap<String, SkuOrderInfo> skuOrderInfoMap = cartConfigInfo.cartConfigDetail.skuOrderInfoMap;
			if(skuOrderInfoMap == null || skuOrderInfoMap.get(key) == null){
				skuOrderInfo = null;
			} else {
				skuOrderInfo = skuOrderInfoMap.get(key);
			}
		} else {
			skuOrderInfo = null;
		}
		return skuOrderInfo;
	}

	public static boolean isAddressShown() {
		// Shown unless the config says exactly "0". Missing config, or any other value including
		// null, shows the address.
		CartConfigInfo cartConfigInfo = CartConfigState.getInstance().getCartConfigInfo();
		if (cartConfigInfo != null && cartConfigInfo.cartConfigDetail != null) {
			return !"0".equals(cartConfigInfo.cartConfigDetail.addressShowOn);
		} else {
			return true;
		}
	}

	public static boolean isExcludedSku(CartResponseSku sku) {
		// These three predicates read the sku's special id through CartBaseTool.isSpecial with a
		// fixed index: 0 for excluded, 9 for tracked, and 4 for the OTC bucket used by the
		// fill-order counts. sku must not be null.
		return CartBaseTool.isSpecial(sku.getSpecialId(), 0);
	}

	public static boolean isTrackedSku(CartResponseSku sku) {
		return CartBaseTool.isSpecial(sku.getSpecialId(), 9);
	}

	public static boolean isSkuSpecialBit4(CartResponseSku sku) {
		return CartBaseTool.isSpecial(sku.getSpecialId(), 4);
	}

	/**
	 *跳转到登录页面url
	 */
	public static void forwardLogin(Context context) {
		// A null context is ignored, and no extra bundle is passed to the login page.
		if(context == null) return;

		if(CartLog.isDebug){
			CartLog.log("ShoppingCartUtil", " forwardLogin -->> ");
		}
		DeepLinkLoginHelper.startLoginActivity(context, null);
	}

	/**
	 * 跳转到ImageActivity界面
	 * @param fragment
	 * @param bundle
	 */
	public static void jumpToImageActivity(BaseActivity fragment, Bundle bundle) {
		if (fragment == null) {
			return;
		}
		// Started for result under the "imageactivity" destination with request code 20192, which
		// the caller's onActivityResult must check.
		DeepLinkCommonHelper.startActivityForResult(fragment, "imageactivity", bundle, 20192);
	}

	public static int setColorAlpha(int color, boolean alpha) {
		// With alpha, the alpha byte is ANDed with 0x80, so an opaque 0xFF336699 becomes
		// 0x80336699 and any alpha below 0x80 becomes 0x00. Without alpha, the alpha byte is
		// forced to 0xFF.
		if (alpha) {
			// 50% = (int) 0.5 * 255 = 128 = 0x80
			return color & 0x80ffffff;
		} else {
			return color | 0xff000000;
		}
	}

	public static boolean isSpecialCartType(int specialType) {
		// True for 2, 5, 8, 10, 11 and 12, and for every value from 13 to 100 inclusive. For
		// example, 13 and 100 pass, while 9 and 101 do not.
		return specialType == 2 || specialType == 5 || specialType == 8 || specialType == 10 || specialType == 11 || specialType == 12 || (specialType > 12  && specialType <= 100);
	}

	public static boolean isPromotionType(int promotionType) {
		// Only 18, 19 and 20 count as promotion types.
		return promotionType == 18 || promotionType == 19 || promotionType == 20;
	}

	/**
	 * 跳转商详
	 *
	 * @param param 跳转商详参数
	 */
	public static void jumpToProductDetailWithRouter(CartJumpToPdParam param) {
		// The id is a string here, unlike jumpToProductDetail, which needs a positive numeric
		// skuId.
		if (param == null || param.activity == null || TextUtils.isEmpty(param.id)) {
			return;
		}

		// In router mode a failed route falls back to the bundle-based start, so both paths take
		// the same param fields. Only a visit from the cart is marked so.
		if (JDRouterUtil.isRouterJump()) {
			// The chain carries the same data as startProductDetail: id, store, image, title,
			// price, source and personas. fromCar is called only when set, while sop always
			// receives the flag.
			ProductDetailBuilder builder = JDRouter.to(ProductDetailBuilder.class)
					.skuId(param.id)
					.storeId(param.storeId)
					.imageTitlePrice(param.imageUrl, param.name, param.price)
					.sourceEntity(param.sourceEntity)
					.personas();
			if (param.fromCar) {
				builder.fromCar();
			}
			builder.sop(param.isSop)
					.onCallBackListener(new JDRouterResultListener() {
						@Override
						public void onError(Context context, String formatInterceptedUri, int errorCode) {
							super.onError(context, formatInterceptedUri, errorCode);
							// 路由跳转失败时直接打开商详
							startProductDetail(param);
						}
					})
					.jump(param.activity);
			// Logged only on the router path, right after jump() is called.
			JDRouterMtaUtil.routerEnterMta(param.activity, "Shopcart_Main", "JDProductDetailModule");
		} else {
			startProductDetail(param);
		}
	}

	private static void startProductDetail(CartJumpToPdParam param) {
		// The same preconditions are checked again because this method is also called from the
		// router error listener.
		if (param == null || param.activity == null || TextUtils.isEmpty(param.id)) {
			return;
		}

		// fromCar is passed as a boolean here, while sop is applied only when isSop is true.
		DeeplinkProductDetailHelper.BundleBuilder bundleBuilder = DeeplinkProductDetailHelper.BundleBuilder.from(param.id)
				.imageTitlePrice(param.imageUrl, param.name, param.price)
				.sourceEntity(param.sourceEntity)
				.storeId(param.storeId)
				.personas()
				.fromCar(param.fromCar);

		if (param.isSop) {
			bundleBuilder.sop();
		}
		DeeplinkProductDetailHelper.startProductDetail(param.activity, bundleBuilder.build());

	}

	/**
	 * 去登录
	 */
	public static void login(Context context) {
		// A null context is dropped here before reaching forwardLogin, which checks it again.
		if (context == null) {
			return;
		}
		forwardLogin(context);
	}

	/**@return true if result not null */
	public static boolean isNotEmptyList(List result) {
		// An empty list also gives false.
		return result != null && result.size() > 0;
	}

	/**
	 * @return 是否有在售或已下架的店铺数据
	 */
	public static boolean hasCartContent(CartResponseInfoEntity cartResponseInfo) {
        // A sold-off shop object on its own counts as content, even when the list of on-sale shops
        // is empty.
        if (cartResponseInfo == null) return false;
		if (isNotEmptyList(cartResponseInfo.getCartResponseShops()) ||
                cartResponseInfo.cartResponseSoldOffShop != null) {
			return true;
		}
        return false;
    }

	/**
	 * 将业务类型为4的商品skuId以 "#" 连接
	 */
	public static String getSkuId(ArrayList<Object> list) {
		// Each matching sku id is followed by "#", so ids 1 and 2 give "1#2#", trailing separator
		// included; no match gives "". Rows with a null sku are skipped. An exception ends the
		// loop, and the ids gathered so far are returned.
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		try {
			for (int i = 0; i < list.size(); i++) {
				Object object = list.get(i);
				if (object instanceof CartSkuValue && ((CartSkuValue) object).getBusinessType() == 4) {
					CartResponseSku cartResponseSku = ((CartSkuValue) object).sku;
					if (cartResponseSku != null) {
						builder.append(cartResponseSku.getSkuId());
						builder.append("#");
					}
				}
			}
		} catch (Exception e) {
			if (CartLog.isDebug) {
				e.printStackTrace();
			}
		}
		if (CartLog.isDebug) {
			CartLog.log("ShoppingCartUtil", "getSkuId: " + builder.toString());
		}
		return builder.toString();
	}

	/**
	 * 按skuId查找不属于普通套装的业务类型为4的商品
	 */
	public static CartResponseSku findSkuById(ArrayList<Object> list, String skuId) {
		// Returns the first matching row's sku. Rows that belong to a common suit are skipped even
		// when the id matches, and null is returned when nothing matches.
		if (TextUtils.isEmpty(skuId)) {
			return null;
		}
		if (list == null || list.isEmpty()) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			Object object = list.get(i);
			if (object instanceof CartSkuValue) {
				CartSkuValue skuValue = (CartSkuValue) object;
				if (skuValue.sku != null) {
					CartResponseSku cartResponseSku = skuValue.sku;
					if (skuValue.getBusinessType() == 4 && !skuValue.isBelongCommonSuit
							&& TextUtils.equals(cartResponseSku.getSkuId(), skuId)) {
						return cartResponseSku;
					}
				}
			}
		}
		return null;
	}

	/**合单下单页**/
	public static void jumpToCombineOrder(IMyActivity activity, CartResponseShop shop) {
		// Product and suit JSON arrays are filled from the shop's summaries by
		// CombineOrderSkuConsumer. They go to the combine-order page together with the shop's
		// "freshSku" and "normalSku" fare entries, cast to CartShopFareInfo. activity must not be
		// null, since it supplies the return text.
		if (shop == null) {
			return;
		}
		JSONArray jsonArrayProd = new JSONArray();
		JSONArray jsonArraySuit = new JSONArray();
		CartRxIterator.iterateCartSummaryList(shop.getCartSummary(), new CombineOrderSkuConsumer(jsonArrayProd, jsonArraySuit));
		if (CartLog.isDebug && shop != null) {
			CartLog.log("rxjava", "rxjava for cartIteratorCartSummaryList --> " + shop.shopName);
			CartLog.log("rxjava", "rxjava for cartIteratorCartSummaryList --> " + jsonArrayProd.toString());
			CartLog.log("rxjava", "rxjava for cartIteratorCartSummaryList --> " + jsonArraySuit.toString());
		}
		CartCombineOderExtParam extParam = new CartCombineOderExtParam();
		extParam.user = "cart";
		extParam.returnText = activity.getThisActivity().getString(R.string.lib_cart_reback);
		// The numeric vender id is turned into text for the ext param.
		extParam.venderId = String.valueOf(shop.venderId);
		extParam.venderType = shop.venderType;
		DeepLinkCartHelper.forwardCombineOrderActivityFromOthers(activity, jsonArrayProd, jsonArraySuit,
				shop.skuOrderInfoMap == null ? null : (CartShopFareInfo) shop.skuOrderInfoMap.get("freshSku"),
				shop.skuOrderInfoMap == null ? null : (CartShopFareInfo) shop.skuOrderInfoMap.get("normalSku"),
				extParam);
	}

	/** pop合单下单页 **/
	public static void jumpToPopCombineOrder(final Context context, CartResponseShop shop) {
		// The click event is sent before the intent is built. shop must not be null, because its
		// price, free-freight value, vender id, shop id and joined sku ids fill the bundle.
		if (context == null) {
			return;
		}
		// MTA 打点
		sendClickMta(context, "Shopcart_OrderFree_POP", "", context, "");
		Intent intent = new Intent(context, PopCombineOrderActivity.class);
		// joinSelectedSkuIds joins every sku id of the shop with ",", checked or not.
		String selectedIds = joinSelectedSkuIds(shop);
		if (CartLog.isDebug) {
			CartLog.log("ShoppingCartUtil", " getGroupView ---> selectedIds : " + selectedIds);
		}
		Bundle bundle = new Bundle();
		bundle.putDouble("TOTAL_PRICE", shop.vendorPrice);
		bundle.putInt("FARE", shop.freeFreight);
		bundle.putLong("VENDERID", shop.venderId);
		bundle.putLong("SHOPID", shop.shopId);
		bundle.putString("SKU_IDS", selectedIds);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**分享购物车**/
	public static void share(final Context context, CartResponseInfoEntity cartResponseInfoEntity) {
		// Only a JSONException from building the share parameters is caught, and in that case no
		// jump happens.
		try {
			JDJSONObject rnData = CartShareUtils.buildShareParam(cartResponseInfoEntity, context);
			new OpenAppJumpBuilder.Builder()
					.category("jump")
					.des("jdreactcommon")
					.map("modulename", "JDReactSCCartShare")
					.map("appname", "JDReactSCCartShare")
					.map("param", rnData)
					.build()
					.jump(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one "Shopcart_Pay" click describing the checked skus in three forms. mtaSkuMsg holds
	 * one "#"-joined record per sku, separated by "_". The "prv" JSON array holds one
	 * buildSkuMtaJson object per sku. mtaMoreMsg holds the freight flag, stock counts,
	 * prescription flag, vender id and gift flag. Per-sku auto events are sent first through
	 * sendSkuAutoMta. A null or empty shop list sends nothing.
	 */
	public static void sendPayMta(final ArrayList<CartResponseShop> shopList, final BaseActivity activity,
								  final JDShoppingCartFragment fragment, String invdVenderId, boolean needGift,
								  CartPreferentialSummary summary) {

		if (CartLog.isDebug) {
			CartLog.log("ShoppingCartUtil", " iteratorSkuForMta --->  : ");
		}
		if (shopList == null || shopList.size() == 0) {
			return;
		}
		final JDJSONArray jsonArray = new JDJSONArray();
		int shopCount = shopList.size();
		final StringBuilder mtaSkuMsg = new StringBuilder("");
		final StringBuilder mtaItemSkuMsg = new StringBuilder();

		if (CartLog.isDebug) {
			CartLog.log("ShoppingCartUtil", " iteratorSkuForMta ---> size : " + String.valueOf(shopCount));
		}
		// postFeeFlag starts at 2 and is overwritten by each venderType 99 shop in turn, so the
		// last such shop wins. fareType 5 gives 3; 1, 3 or 4 give 1; 2 gives 0; other values leave
		// it as it is.
		int postFeeFlag = 2;
		// 判断追踪库存 排除库存
		int trackSkuNum = 0;
		int excludeSkuNum = 0;
		boolean hasSpecial = false;
		boolean hasPrescription = false;
		for (int j = 0; j < shopCount; j++) {
			CartResponseShop shopBean = shopList.get(j);
			if (shopBean != null) {
				// hasFw is set per shop. Checked quantities of any venderType 99 shop go to
				// trackSkuNum, and those of every other shop go to excludeSkuNum.
				boolean hasFw = false;
				if (shopBean.venderType == 99) {
					if (shopBean.fareType == 5) {
						hasFw = true;
						postFeeFlag = 3;
					} else if (shopBean.fareType == 1 || shopBean.fareType == 3 || shopBean.fareType == 4) {
						hasFw = true;
						postFeeFlag = 1;
					} else if (shopBean.fareType == 2) {
						postFeeFlag = 0;
						hasFw = true;
					} else {
						hasFw = true;
					}
				}
				ArrayList<Object> Summary = shopBean.getCartSummary();
				if (Summary == null || Summary.size() <= 0) {
					continue;
				}
				int summarySize = Summary.size();
				for (int i = 0; i < summarySize; i++) {
					Object obj = Summary.get(i);
					if (obj instanceof CartResponseSku) {
						CartResponseSku skuBean = (CartResponseSku) obj;
						if (skuBean.isChecked()) {
							sendSkuAutoMta(activity, skuBean, fragment);
							String priceStr = skuBean.getPriceShow();
							if (TextUtils.isEmpty(priceStr)) {
								priceStr = "null";
							}
							boolean isSpecial = CartNumberUtils.isSpecial(skuBean.getSpecialId(), 24);
							String item = isSpecial ? "1" : "0";
							// Record layout:
							// skuId#specialId#num#itemType#yuyueState#price#stockCode#flag. An
							// empty price is written as "null", and the flag is "1" when isSpecial
							// passes for index 24.
							mtaSkuMsg.append(skuBean.getSkuId() + "#" + skuBean.getSpecialId() + "#" + skuBean.getNum() + "#" + skuBean.itemType + "#" + skuBean.yuyueState + "#" + priceStr + "#" + skuBean.getStockCode() + "#" + item);
							mtaSkuMsg.append("_");
							JDJSONObject itemMsg = buildSkuMtaJson(skuBean, null);
							jsonArray.add(itemMsg);
							if (hasFw) {  //追踪库存
								trackSkuNum += skuBean.getNum();
							} else {   //排除库存
								excludeSkuNum += skuBean.getNum();
							}

							if (CartNumberUtils.isSpecial(skuBean.cardSpecialId, 2)) {
								skuBean.getNum();
							}

							// hasSpecial latches on the first sku that passes index 5, and
							// hasPrescription is set only when that same sku also passes index 6.
							// Later skus change neither. Of the two, only hasPrescription reaches
							// the report.
							if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 5) && !hasSpecial) {
								if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 6)) {
									hasPrescription = true;
									hasSpecial = true;
								} else {
									hasSpecial = true;
								}
							}

							if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 10)) {
								skuBean.getNum();
							}
							if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 9)) {
								skuBean.getNum();
							} else if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 0)) {
								skuBean.getNum();
							}
							if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 4)) {
								skuBean.getNum();
							}
							mtaItemSkuMsg.append(skuBean.getSkuId() + "_");
						}
					} else if (obj instanceof CartResponseSuit) {
						CartResponseSuit suit = (CartResponseSuit) obj;
						// Only checked suits are entered, and their records use the suit's
						// itemType instead of the sku's.
						if (suit.isChecked()) {
							ArrayList<Object> subCartSkuInfo = suit.getChildItems();
							int itType = suit.itemType;
							if (subCartSkuInfo != null && subCartSkuInfo.size() > 0) {
								for (int k = 0; k < subCartSkuInfo.size(); k++) {
									Object object = subCartSkuInfo.get(k);
									if (object instanceof CartSummary) {
										CartSummary cartSummary = (CartSummary) object;
										if (cartSummary instanceof CartResponseSku && cartSummary.itemType == 1) {
											CartResponseSku skuBean = (CartResponseSku) cartSummary;
											if (skuBean.isChecked()) {
												sendSkuAutoMta(activity, skuBean, fragment);
												String priceStr = skuBean.getPriceShow();
												if (TextUtils.isEmpty(priceStr)) {
													priceStr = "null";
												}
												boolean isSpecial = CartNumberUtils.isSpecial(skuBean.getSpecialId(), 24);
												String item = isSpecial ? "1" : "0";
												mtaSkuMsg.append(skuBean.getSkuId() + "#" + skuBean.getSpecialId() + "#" + skuBean.getNum() + "#" + String.valueOf(itType) + "#" + skuBean.yuyueState + "#" + priceStr + "#" + skuBean.getStockCode() + "#" + item);
												mtaSkuMsg.append("_");
												JDJSONObject itemMsg = buildSkuMtaJson(skuBean, suit);
												jsonArray.add(itemMsg);
												if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 5) && !hasSpecial) {
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 6)) {
														hasPrescription = true;
														hasSpecial = true;
													} else {
														hasSpecial = true;
													}
												}
												// For suits of sType "4" the stock counts use suit
												// quantity times sku quantity, so a suit of 2 and a
												// sku of 3 add 6. Other suits add the sku quantity
												// alone.
												if (TextUtils.equals(suit.getsType(), "4")) {
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 9)) {
														suit.getNum();
														skuBean.getNum();
													} else if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 0)) {
														suit.getNum();
														skuBean.getNum();
													}
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 10)) {
														suit.getNum();
														skuBean.getNum();
													}
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 4)) {
														suit.getNum();
														skuBean.getNum();
													}
													if (hasFw) {  //追踪库存
														trackSkuNum += suit.getNum() * skuBean.getNum();
													} else {   //排除库存
														excludeSkuNum += suit.getNum() * skuBean.getNum();
													}

													if (CartNumberUtils.isSpecial(skuBean.cardSpecialId, 2)) {
														suit.getNum();
														skuBean.getNum();
													}
												} else {
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 9)) {
														skuBean.getNum();
													} else if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 0)) {
														skuBean.getNum();
													}
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 10)) {
														skuBean.getNum();
													}
													if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 4)) {
														skuBean.getNum();
													}
													if (hasFw) {  //追踪库存
														trackSkuNum += skuBean.getNum();
													} else {   //排除库存
														excludeSkuNum += skuBean.getNum();
													}
													if (CartNumberUtils.isSpecial(skuBean.cardSpecialId, 2)) {
														skuBean.getNum();
													}
												}
												mtaItemSkuMsg.append(skuBean.getSkuId() + "_");
											}
										} else if (cartSummary instanceof CartResponseSuit) {
											// Nested suits are entered without checking their own
											// state. Their checked skus are multiplied by the
											// nested suit's quantity, and the text record keeps
											// the outer suit's itemType. The JSON object gets the
											// nested suit as its pack, so its promotionType comes
											// from the nested suit.
											CartResponseSuit cartPackSummary = (CartResponseSuit) cartSummary;
											ArrayList<Object> subSkuList = cartPackSummary.getChildItems();
											for (int l = 0; l < subSkuList.size(); l++) {
												Object skuObj = subSkuList.get(l);
												if (skuObj instanceof CartSummary) {
													CartSummary cartSummary4Sublist = (CartSummary) skuObj;
													if (cartSummary4Sublist instanceof CartResponseSku && cartSummary4Sublist.itemType == 1) {
														CartResponseSku skuBean = (CartResponseSku) cartSummary4Sublist;
														if (skuBean.isChecked()) {
															sendSkuAutoMta(activity, skuBean, fragment);
															String priceStr = skuBean.getPriceShow();
															if (TextUtils.isEmpty(priceStr)) {
																priceStr = "null";
															}
															boolean isSpecial = CartNumberUtils.isSpecial(skuBean.getSpecialId(), 24);
															String item = isSpecial ? "1" : "0";
															mtaSkuMsg.append(skuBean.getSkuId() + "#" + skuBean.getSpecialId() + "#" + skuBean.getNum() + "#" + String.valueOf(itType) + "#" + skuBean.yuyueState + "#" + priceStr + "#" + skuBean.getStockCode() + "#" + item);
															mtaSkuMsg.append("_");
															JDJSONObject itemMsg = buildSkuMtaJson(skuBean, cartPackSummary);
															jsonArray.add(itemMsg);
															if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 5) && !hasSpecial) {
																if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 6)) {
																	hasPrescription = true;
																	hasSpecial = true;
																} else {
																	hasSpecial = true;
																}
															}
															if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 9)) {
																cartPackSummary.getNum();
																skuBean.getNum();
															} else if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 0)) {
																cartPackSummary.getNum();
																skuBean.getNum();
															}
															if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 10)) {
																cartPackSummary.getNum();
																skuBean.getNum();
															}
															if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 4)) {
																cartPackSummary.getNum();
																skuBean.getNum();
															}
															if (hasFw) {  //追踪库存
																trackSkuNum += cartPackSummary.getNum() * skuBean.getNum();
															} else {   //排除库存
																excludeSkuNum += cartPackSummary.getNum() * skuBean.getNum();
															}
															if (CartNumberUtils.isSpecial(skuBean.cardSpecialId, 2)) {
																cartPackSummary.getNum();
																skuBean.getNum();
															}
															mtaItemSkuMsg.append(skuBean.getSkuId() + "_");
														}
													}
												}
											}
										}
									}
								}
							}
						}
					} else {
						if (CartLog.isDebug) {
							CartLog.log("ShoppingCartUtil", " iteratorSkuForMta ---> nothing : ");
						}
					}

				}
			}
		}
		// The trailing "_" is dropped and the stock summary appended, so "100_200" becomes, for
		// example, "100_200#1#5#0".
		if (!TextUtils.isEmpty(mtaItemSkuMsg)) {
			mtaItemSkuMsg.deleteCharAt(mtaItemSkuMsg.length() - 1);
			mtaItemSkuMsg.append("#" + postFeeFlag + "#" + trackSkuNum + "#" + excludeSkuNum);
		}
		if (mtaSkuMsg.toString().endsWith("_")) {
			mtaSkuMsg.deleteCharAt(mtaSkuMsg.length() - 1);
		}

		// Layout: postFeeFlag_trackSkuNum_excludeSkuNum_prescription_invdVenderId_gift, for
		// example 1_4_0_0_123_1. A null invdVenderId is written as "null".
		StringBuilder moreMsg = new StringBuilder();
		moreMsg.append(postFeeFlag + "_");
		moreMsg.append(trackSkuNum + "_");
		moreMsg.append(excludeSkuNum + "_");
		moreMsg.append(hasPrescription ? "1_" : "0_");
		moreMsg.append(invdVenderId + "_");
		if (needGift) {
			moreMsg.append("1");
		} else {
			moreMsg.append("0");
		}
		final String mtaMoreMsg = moreMsg.toString();
		JDJSONObject exParamObj = new JDJSONObject();
		exParamObj.put("prv", jsonArray);

		// Three 0/1 flags joined by "#" tell whether the coupon saving, discount and promotion
		// price are present, for example "1#0#0". Without a summary the value is "0#0#0".
		StringBuilder builder = new StringBuilder();
		if (summary != null) {
			if (TextUtils.isEmpty(summary.couponSavedPrice)) {
				builder.append("0#");
			} else {
				builder.append("1#");
			}
			if (TextUtils.isEmpty(summary.discountReprice)) {
				builder.append("0#");
			} else {
				builder.append("1#");
			}
			if (TextUtils.isEmpty(summary.promotionPrice)) {
				builder.append("0");
			} else {
				builder.append("1");
			}
		} else {
			builder.append("0#0#0");
		}
		if (!TextUtils.isEmpty(builder)) {
			exParamObj.put("ttlPromotionType", builder.toString());
		}

		// checkedCartState is read from the last global cart response, when one exists.
		if (CartGlobalState.getInstance().cartResponseInfo != null) {
			exParamObj.put("checkedCartState", CartGlobalState.getInstance().cartResponseInfo.checkedCartState);
		}

		if (CartLog.isDebug) {
			CartLog.log("sendJdMtaWithJSON", exParamObj.toJSONString());
			CartLog.log("sendJdMtaWithJSON", "--  " + mtaSkuMsg.toString());
		}
		JDMtaUtils.sendClickDataWithExt(activity, "Shopcart_Pay",
				mtaSkuMsg.toString(),
				"", "Shopcart_Main", "", mtaMoreMsg, "",
				exParamObj.toJSONString(), null);
	}

	// 埋点辅助类 mta上报 自动上报
	private static void sendSkuAutoMta(final BaseActivity activity, final CartResponseSku skuBean
			, final JDShoppingCartFragment fragment) {
		// Sends up to three events per sku, each with the sku id as its parameter. They fire for
		// index 1 of cardSpecialId, for index 3 of the special id, and for a positive lowest-buy
		// count.
		if (skuBean == null) {
			return;
		}
		if (CartNumberUtils.isSpecial(skuBean.cardSpecialId, 1)) {
			if (CartLog.isDebug) {
				CartLog.log("ShoppingCartUtil", " iteratorSkuForMta ---> Shopcart_Pay_ProdOnSale_auto : ");
			}
			sendClickData(activity, "Shopcart_Pay_ProdOnSale_auto", skuBean.getSkuId(), fragment, "");
		}
		if (CartBaseTool.isSpecial(skuBean.getSpecialId(), 3)) {//是否预约
			if (CartLog.isDebug) {
				CartLog.log("ShoppingCartUtil", " iteratorSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
			}
			sendClickData(activity, "Shopcart_Pay_ProdReservation_auto", skuBean.getSkuId(), fragment, "");
		}
		if (skuBean.getLowestBuy() > 0) {
			if (CartLog.isDebug) {
				CartLog.log("ShoppingCartUtil", " iteratorSkuForMta ---> SHOPCART_PAY_ATLEASTN_AUTO : ");
			}
			sendClickData(activity, "Shopcart_Pay_AtLeastN_auto", skuBean.getSkuId(), fragment, "");
		}
	}

	/**
	 * Fills operate from one shop list, which must not be null. Checked single skus, and checked
	 * children of suits that are not itemType 4, add one operation each. Each is counted as a
	 * store product when it has a store id, or otherwise added to jsonArray. Every recorded id is
	 * appended to deleteIds followed by "#".
	 */
	private static void collectShopOperate(EditOperate operate, int type, ArrayList<CartResponseShop> shopList) {
		int shopCount = shopList.size();
		for (int j = 0; j < shopCount; j++) {
			CartResponseShop shopBean = shopList.get(j);
			if (shopBean == null) continue;
			ArrayList<Object> infoList = shopBean.getCartSummary();
			if (infoList == null || infoList.size() == 0) continue;
			for (int i = 0; i < infoList.size(); i++) {
				Object obj = infoList.get(i);
				if (obj == null) continue;
				if (obj instanceof CartResponseSku) {//普通单品
					CartResponseSku skuBean = (CartResponseSku) obj;
					if (skuBean.isChecked()) {
						operate.operateCount++;
						CartSkuSummary singleGoodsItem = new CartSkuSummary(skuBean.getSkuId(), skuBean.getNum(), skuBean.storeId, skuBean.skuUuid);
						operate.singleProducts.add(singleGoodsItem);
						if (hasStoreIdOnSku(skuBean)) {
							operate.storeProductCount++;
						} else {
							operate.jsonArray.put(skuBean.getSkuId());
						}
						operate.deleteIds.append(skuBean.getSkuId());
						operate.deleteIds.append("#");
					}
				} else if (obj instanceof CartResponseSuit) {//套装
					CartResponseSuit cartPackSummary = (CartResponseSuit) obj;
					ArrayList<Object> subSkuList = cartPackSummary.getChildItems();
					// Suits with no children are skipped entirely.
					if (subSkuList == null || subSkuList.isEmpty()) continue;
					// A checked itemType 4 suit counts once as an operation and once as a common
					// suit. All its sku children are recorded for deletion whatever their own
					// checked state, and the pack is added only when type is 1.
					if (cartPackSummary.itemType == 4) {
						if (cartPackSummary.isChecked()) {
							operate.operateCount++;
							operate.commonSuitCount++;
							CartPackSummary packItem = new CartPackSummary(cartPackSummary.getSuitId(), cartPackSummary.getNum(), cartPackSummary.getsType());
							packItem.itemType = cartPackSummary.itemType;
							ArrayList<CartSummary> subSkuArr = new ArrayList<CartSummary>();
							for (int k = 0; k < subSkuList.size(); k++) {
								if (subSkuList.get(k) instanceof CartSummary) {
									CartSummary cartSummary4Sublist = (CartSummary) subSkuList.get(k);
									if (cartSummary4Sublist instanceof CartResponseSku && cartSummary4Sublist.itemType == 1) {
										CartResponseSku skuBean = (CartResponseSku) cartSummary4Sublist;
										subSkuArr.add(new CartSkuSummary(skuBean.getSkuId(), skuBean.getNum(), skuBean.storeId, skuBean.skuUuid));
										operate.deleteIds.append(skuBean.getSkuId());
										operate.deleteIds.append("#");
									}
								}
							}
							packItem.setChildItems(subSkuArr);
							if (type == 1) {
								operate.packProducts.add(packItem);
							}
						}
					} else {
						// For other suits the pack is built from checked children only. It is
						// added when at least one entry was collected, so a suit with nothing
						// checked leaves no pack.
						CartPackSummary packItem = new CartPackSummary(cartPackSummary.getSuitId(), cartPackSummary.getNum(), cartPackSummary.getsType());
						packItem.itemType = cartPackSummary.itemType;
						ArrayList<CartSummary> subSkuArr = new ArrayList<CartSummary>();
						for (int k = 0; k < subSkuList.size(); k++) {
							if (subSkuList.get(k) instanceof CartSummary) {
								CartSummary cartSummary4Sublist = (CartSummary) subSkuList.get(k);
								if (cartSummary4Sublist instanceof CartResponseSku && cartSummary4Sublist.itemType == 1) {
									CartResponseSku skuBean = (CartResponseSku) cartSummary4Sublist;
									if (skuBean.isChecked()) {
										operate.operateCount++;
										CartSkuSummary children = new CartSkuSummary(skuBean.getSkuId(), skuBean.getNum(), skuBean.storeId, skuBean.skuUuid);
										subSkuArr.add(children);//单品
										if (hasStoreIdOnSku(skuBean)) {
											operate.storeProductCount++;
										} else {
											operate.jsonArray.put(skuBean.getSkuId());
										}
										operate.deleteIds.append(skuBean.getSkuId());
										operate.deleteIds.append("#");
									}
								} else if (cartSummary4Sublist instanceof CartResponseSuit) {//套装里面的套装
									CartResponseSuit subCartPackSummary = (CartResponseSuit) cartSummary4Sublist;
									// A checked nested suit counts as one operation and one common
									// suit, and it joins the outer pack only when type is 1. Its
									// sku children go to deleteIds only.
									if (subCartPackSummary.isChecked()) {
										operate.operateCount++;
										operate.commonSuitCount++;
										if (type == 1) {
											subSkuArr.add(subCartPackSummary);
										}
										ArrayList<Object> subSubSkuList = subCartPackSummary.getChildItems();
										if (subSubSkuList != null && !subSubSkuList.isEmpty()) {
											int subSubSkuListSize = subSubSkuList.size();
											for (int m = 0; m < subSubSkuListSize; m++) {
												if (subSubSkuList.get(m) instanceof CartSummary) {
													CartSummary summary = (CartSummary) subSubSkuList.get(m);
													if (summary instanceof CartResponseSku && summary.itemType == 1) {//记录子商品以便移出已选状态
														CartResponseSku skuBean = (CartResponseSku) summary;
														operate.deleteIds.append(skuBean.getSkuId());
														operate.deleteIds.append("#");
													}
												}
											}
										}
									}
								}
							}
						}
						if (!subSkuArr.isEmpty()) {
							packItem.setChildItems(subSkuArr);
							operate.packProducts.add(packItem);
						}
					}
				}
			}
		}
	}

	/**
	 * 收集：CallBack 删除信息
	 */
	public static void collectDeleteOperate(EditOperate operate, int type, ArrayList<CartResponseShop> onlineShopSummaryList, ArrayList<CartResponseShop> offlineShopSummaryList) {
		// Online shops are collected first and offline shops second, into the same operate. When
		// both lists are empty the method returns before touching deleteIds.
		boolean hasOnlineShops = isNotEmptyList(onlineShopSummaryList);
		boolean hasOfflineShops = isNotEmptyList(offlineShopSummaryList);
		if (!hasOnlineShops && !hasOfflineShops) return;
		if (hasOnlineShops) {
			collectShopOperate(operate, type, onlineShopSummaryList);
		}
		if (hasOfflineShops) {
			collectShopOperate(operate, type, offlineShopSummaryList);
		}
		// The last "#" is trimmed, so ids 1 and 2 give "1#2". When nothing was recorded, deleteIds
		// becomes the literal text "null".
		if (!TextUtils.isEmpty(operate.deleteIds.toString())) {
			operate.deleteIds.deleteCharAt(operate.deleteIds.length() - 1);
		} else {
			operate.deleteIds.append("null");
		}
	}

	private static String joinSelectedSkuIds(CartResponseShop shopBean) {
		// Joins the sku ids of every sku row in the shop, including rows in suits and in suits
		// nested one level, ignoring checked state. The trailing comma is cut, so ids 1 and 2 give
		// "1,2". A null shop or an empty summary gives "".
		if (shopBean == null) return "";
		StringBuilder builder = new StringBuilder("");
		ArrayList<Object> summaryList = shopBean.getCartSummary();
		if (summaryList == null || summaryList.size() == 0) {
			return "";
		}
		int summarySize = summaryList.size();
		for (int i = 0; i < summarySize; i++) {
			Object obj = summaryList.get(i);
			if (obj instanceof CartResponseSku) {
				CartResponseSku skuBean = (CartResponseSku) obj;
				builder.append(skuBean.getSkuId());
				builder.append(",");
			} else if (obj instanceof CartResponseSuit) {
				CartResponseSuit suit = (CartResponseSuit) obj;
				ArrayList<Object> subCartSkuInfo = suit.getChildItems();
				for (int k = 0; k < subCartSkuInfo.size(); k++) {
					Object object = subCartSkuInfo.get(k);
					if (object instanceof CartSummary) {
						CartSummary cartSummary = (CartSummary) object;
						if (cartSummary instanceof CartResponseSku && cartSummary.itemType == 1) {
							CartResponseSku skuBean = (CartResponseSku) cartSummary;
							builder.append(skuBean.getSkuId());
							builder.append(",");
						} else if (cartSummary instanceof CartResponseSuit) {
							CartResponseSuit cartPackSummary = (CartResponseSuit) cartSummary;
							ArrayList<Object> subSkuList = cartPackSummary.getChildItems();
							for (int l = 0; l < subSkuList.size(); l++) {
								Object skuObj = subSkuList.get(l);
								if (skuObj instanceof CartSummary) {
									CartSummary cartSummary4Sublist = (CartSummary) skuObj;
									if (cartSummary4Sublist instanceof CartResponseSku && cartSummary4Sublist.itemType == 1) {
										CartResponseSku skuBean = (CartResponseSku) cartSummary4Sublist;
										builder.append(skuBean.getSkuId());
										builder.append(",");
									}
								}
							}
						}
					}
				}
			}
		}
		String ids = builder.toString();
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	private static JDJSONObject buildSkuMtaJson(CartResponseSku skuBean, CartResponseSuit cartPackParam) {
		// A null sku gives an empty JSON object.
		JDJSONObject skuItem = new JDJSONObject();
		if(skuBean == null) return skuItem;

		skuItem.put("sku", skuBean.getSkuId());
		skuItem.put("skuType", skuBean.getSpecialId());
		// qty is the sku quantity, or the pack quantity times the sku quantity when a pack is
		// given, so a pack of 2 and a sku of 3 give 6. promotionType likewise comes from the
		// pack's itemType when there is one.
		skuItem.put("qty", cartPackParam == null ? skuBean.getNum() : cartPackParam.getNum() * skuBean.getNum());
		skuItem.put("promotionType", cartPackParam == null ? skuBean.itemType : cartPackParam.itemType);
		skuItem.put("appointType", skuBean.yuyueState);
		skuItem.put("price", TextUtils.isEmpty(skuBean.getPriceShow()) ? "null" : skuBean.getPriceShow());
		skuItem.put("inventoryStatus", skuBean.getStockCode());
		skuItem.put("pdpromType", skuBean.pdpromType);
		// imgTag is added only when the top image tag exists and has a non-empty u.
		if (skuBean.imageTop != null && !TextUtils.isEmpty(skuBean.imageTop.u)) {
			skuItem.put("imgTag", skuBean.imageTop.u);
		}
		return skuItem;
	}

	/** Page id the single-page click events are sent under. */
	public static final String SINGLE_PAGE_VIEW_ID = "Shopcart_Main";

	/**
	 * Created eagerly and returned by getInstance. Its two public fields are the class's only
	 * instance state.
	 */
	private static final CartJumpUtils INSTANCE = new CartJumpUtils();

	/** Whether the cart was last entered from a shop, and the tab it should open on. */
	public boolean isShopCarEnter;
	public String shopCarTabId;

	public static CartJumpUtils getInstance() {
		return INSTANCE;
	}

	public void setIsShopCarEnter(boolean isShopCarEnter, String tabId) {
		// Both fields are set in one call so the flag and the tab id stay paired.
		this.isShopCarEnter = isShopCarEnter;
		this.shopCarTabId = tabId;
	}

	/**
	 * Text the cart config (served with the config version) gives for key, or "" when the
	 * config or the key is missing.
	 */
	public static String getTextInfo(String key) {
		CartConfigInfo cartConfigInfo = CartConfigState.getInstance().getCartConfigInfo();
		if (key == null || cartConfigInfo == null || cartConfigInfo.cartConfigDetail == null
				|| cartConfigInfo.cartConfigDetail.textInfoMap == null) {
			return "";
		}
		String text = cartConfigInfo.cartConfigDetail.textInfoMap.get(key);
		return text == null ? "" : text;
	}

	/** The configured text for key, or defaultValue when none is configured. */
	public static String getTextInfoWithDefaultValue(String key, String defaultValue) {
		String text = getTextInfo(key);
		// An empty configured string also falls back, because getTextInfo returns "" for a missing
		// key.
		return TextUtils.isEmpty(text) ? defaultValue : text;
	}

	/** Address id of the current delivery address, 0 when none is known. */
	public static long getAddressId() {
		AddressGlobal address = AddressUtil.getAddressGlobal();
		return address == null ? 0 : address.getId();
	}

	public static boolean isShowAddressChange() {
		// Delegates to isAddressShown, so missing config means the address change is shown.
		return isAddressShown();
	}

	/** A shop below its free-freight line can be filled up (凑单) unless it is a store shop. */
	public static boolean canPieceOrder(CartResponseShop shop) {
		return shop != null && !hasStoreId(shop);
	}

	public static boolean isPieceOrderEligible(CartResponseShop shop) {
		return canPieceOrder(shop);
	}

	public static boolean isDaojiaShop(CartResponseShop shop) {
		// True exactly when the shop has a non-empty store id.
		return hasStoreId(shop);
	}

	/** Phone-card (26) skus. */
	public static boolean isSpecialSku(CartResponseSku sku) {
		return isPntSku(sku);
	}

	public static boolean isSpecial26Sku(CartResponseSku sku) {
		return isPntSku(sku);
	}

	/** Skus other than phone cards that also take the user-info row: contract phones. */
	public static boolean isDaojiaSku(CartResponseSku sku) {
		return isPhoneContractSku(sku);
	}

	public static boolean isFixedNumSku(CartResponseSku sku) {
		return isPhoneContractSku(sku);
	}

	/** A phone card whose number is sold off, so the user has to pick another. */
	public static boolean isSoldOutSku(CartResponseSku sku) {
		return isPntAvailable(sku);
	}

	public static boolean isUnavailableSku(CartResponseSku sku) {
		return isPntAvailable(sku);
	}

	public static boolean isSoldOffPhoneCard(CartResponseSku sku) {
		return isPntAvailable(sku);
	}

	/** The number of a contract phone sold out: its flags say pnt taken and not reserved. */
	public static boolean isSellOff(CartResponseSku sku) {
		CartExtFlag extFlag = sku == null ? null : sku.getExtFlag();
		// True only when the ext flag exists, cartPnt is exactly "1" and cartPns is anything but
		// "1". A null sku or a null flag gives false.
		return extFlag != null && TextUtils.equals(extFlag.cartPnt, "1") && !TextUtils.equals(extFlag.cartPns, "1");
	}

	public static boolean isInvalidSku(CartResponseSku sku) {
		return isInvalidPhoneSku(sku);
	}

	public static boolean isContractPhoneUnavailable(CartResponseSku sku) {
		return isContractPhoneInvalid(sku);
	}

	public static boolean isInvalidContractSku(CartResponseSku sku) {
		return isContractPhoneInvalid(sku);
	}

	/** A sku flagged unusable cannot have its number changed. */
	public static boolean isChangeNoExcluded(CartResponseSku sku) {
		CartExtFlag extFlag = sku == null ? null : sku.getExtFlag();
		// Only an unusable value of exactly "1" counts. A null sku or a null flag gives false.
		return extFlag != null && TextUtils.equals(extFlag.unusable, "1");
	}

	public static boolean isExemptFromChangeNo(CartResponseSku sku) {
		return isChangeNoExcluded(sku);
	}

	public static boolean isSkuHiddenOnSale(CartResponseSku sku) {
		return isPntSku(sku);
	}

	/** International pop skus (special bit 9). */
	public static boolean isSkuSpecialBit4Pop(CartResponseSku sku) {
		return isTrackedSku(sku);
	}

	public static boolean isSkuNoStock(CartResponseSku sku) {
		// A stockCode of 1 is the only value treated as out of stock, and a null sku gives false.
		return sku != null && sku.stockCode == 1;
	}

	/** Suits of itemType 4 carry the price themselves. */
	public static boolean isSuitMarked(CartResponseSuit suit) {
		return suit != null && suit.itemType == 4;
	}

	public static boolean isSuitFlagged(CartResponseSuit suit) {
		return isSuitMarked(suit);
	}

	/** A sold-off custom-made (c2m) sku carries its custom info id. */
	public static boolean isCustomSku(CartResponseSoldOffSku sku) {
		// Any non-empty customInfoId counts, and a null sku gives false.
		return sku != null && !TextUtils.isEmpty(sku.customInfoId);
	}

	public static boolean isC2mCustomSku(CartResponseSoldOffSku sku) {
		return isCustomSku(sku);
	}

	/** Sold-off phone cards get no similar button. */
	public static boolean isHideSimilarButton(CartResponseSoldOffSku sku) {
		return isPntSku(sku);
	}

	public static boolean isNonSelectableSku(CartResponseSoldOffSku sku) {
		return isPntSku(sku);
	}

	/** The sku ids of the sku rows (business type 4) of datas joined by ",", "" for none. */
	public static String joinSkuIdsOfType4(List<?> datas) {
		// Unlike getSkuId, ids are separated by "," with no trailing separator, so rows 1 and 2
		// give "1,2". Rows with a null sku are skipped, and null input gives "".
		StringBuilder ids = new StringBuilder();
		if (datas != null) {
			for (Object item : datas) {
				if (item instanceof CartSkuValue && ((CartSkuValue) item).getBusinessType() == 4
						&& ((CartSkuValue) item).sku != null) {
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append(((CartSkuValue) item).sku.getSkuId());
				}
			}
		}
		return ids.toString();
	}

	/** Opens an openapp link, or an M page for any other url. */
	public static void forwardTo2(String url, Context context) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		// Only the "openapp" prefix is checked. Every other url goes through jumpToMUrl, which
		// ignores contexts that are not a BaseActivity.
		if (url.startsWith("openapp")) {
			new OpenAppJumpBuilder.Builder(Uri.parse(url)).build().jump(context);
		} else {
			jumpToMUrl(context, url);
		}
	}

	public static void forwardLoginIfAttached(Context context) {
		forwardLogin(context);
	}

	/** Back to the app's home page. */
	public static void jumpToMainPage(Context context) {
		if (context == null) {
			return;
		}
		// A null context is ignored, and no extra bundle is sent to the home destination.
		JumpUtil.execJumpByDes("HomePage", context, null);
	}

	/** Shows the plus tips of cartPlusInfo on its own page. */
	public static void showPlusLayout(Context context, CartPlusInfo cartPlusInfo) {
		jumpToCartPlus(context, cartPlusInfo);
	}

	/** The cart data handed back to the settlement page. */
	public static Bundle toBundle(Object cartData) {
		// Only the toString() text of cartData is stored, under "cartData". A null value gives an
		// empty bundle.
		Bundle bundle = new Bundle();
		if (cartData != null) {
			bundle.putString("cartData", cartData.toString());
		}
		return bundle;
	}

	/** Restarts the cart screen with the given jump source and tag. */
	public static void startCartFragment(Context context, Object cartTo2, String jumpFrom, String jumpTag) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		// The cart activity is named only by string, and the jump source and tag are passed as
		// string extras.
		intent.setClassName(context, "com.jd.lib.cart.ShoppingCartNewActivity");
		intent.putExtra("jumpFrom", jumpFrom);
		intent.putExtra("jumpTag", jumpTag);
		// A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
		// when an activity is started from outside an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam) {
		// The tracking wrappers below all end in CartUtils.track. Each forwards only the context,
		// eventId, eventParam, pageParam, an optional pageId and an optional JSON object, so their
		// page argument never reaches the call.
		CartUtils.track(context, eventId, eventParam, pageParam, null, null);
	}

	public static void sendClickData(Context context, String eventId, String eventParam, Object page, String pageParam, String pageId) {
		CartUtils.track(context, eventId, eventParam, pageParam, pageId, null);
	}

	public static void sendClickDataWithJson(Context context, String eventId, Object page, Object json) {
		CartUtils.track(context, eventId, "", "", null, json);
	}

	public static void sendClickDataWithJsonParam(Context context, String eventId, String eventParam, Object page, String pageParam, Object json) {
		CartUtils.track(context, eventId, eventParam, pageParam, null, json);
	}


	public static void sendClickMta(Context context, String eventId, String eventParam, Object page, String pageParam) {
		sendClickData(context, eventId, eventParam, page, pageParam);
	}


	/** Click with extra values given as a map (sent as JSON). */
	public static void sendClickMta(Context context, String eventParam, String eventId, String pageId, String pageParam, String ext, Map<String, String> params) {
		// In this overload eventParam comes before eventId. The string map is copied into a
		// HashMap<String, Object> to build the JSON, and a null map sends no JSON.
		CartUtils.track(context, eventId, eventParam, pageParam, pageId, params == null ? null : new JDJSONObject(new HashMap<String, Object>(params)));
	}

	public static void sendUniMTAWithParams(Context context, String eventId, Map<String, String> params, Object page) {
		// Follows the argument order of the map overload: an empty event parameter, then eventId,
		// under SINGLE_PAGE_VIEW_ID with empty page parameter and ext.
		sendClickMta(context, "", eventId, SINGLE_PAGE_VIEW_ID, "", "", params);
	}


	public static void sendExposureData(Context context, String eventId, String eventParam, Object page, String pageParam) {
		// Exposure events go through the same track call as clicks, with the same arguments.
		CartUtils.track(context, eventId, eventParam, pageParam, null, null);
	}

	public static void sendExposureData(Context context, String eventId, String eventParam, Object page, String pageParam, String pageId) {
		CartUtils.track(context, eventId, eventParam, pageParam, pageId, null);
	}



	public static void sendMtaEvent(Context context, String eventId, String eventParam, Object page, Object ext) {
		// ext is passed as the JSON argument, with an empty page parameter and no page id.
		CartUtils.track(context, eventId, eventParam, "", null, ext);
	}

	public static void sendMtaEvent(Context context, String eventId, Object page, Object json) {
		sendClickDataWithJson(context, eventId, page, json);
	}

	public static void sendMtaWithJson(Context context, String eventId, Object page, Object json) {
		sendClickDataWithJson(context, eventId, page, json);
	}

	public static void sendMtaWithJson(Context context, String eventId, String eventParam, Object page, Object json) {
		// Same call as sendMtaEvent with an object: empty page parameter, no page id, json as the
		// JSON argument.
		CartUtils.track(context, eventId, eventParam, "", null, json);
	}






	public static void sendMta(Context context, String eventId, Object page, Object json) {
		sendClickDataWithJson(context, eventId, page, json);
	}

	/** A click whose extra values (a JSON object, or a page parameter) come as ext. */
	public static void sendMtaWithObject(Context context, String eventId, String eventParam, Object page, Object ext) {
		CartUtils.track(context, eventId, eventParam, "", null, ext);
	}


	/** Opens url with the last cart answer (see jumpToWebWithCart(BaseActivity, String, CartResponseInfoEntity)). */
	public static void jumpToWebWithCart(BaseActivity context, String url) {
		// Uses whatever response CartGlobalState holds at call time. When none is held, the other
		// overload returns without jumping.
		jumpToWebWithCart(context, url, CartGlobalState.getInstance().cartResponseInfo);
	}
}
