/*
 * Backs the shopping cart screen. It finds its fragment through LifecycleUtil by manager key,
 * starts cart requests through a CartShopInteractor, and turns each sync response into a flat list
 * of row values built by CartResponseParser. Those rows go straight to the fragment, and status
 * values go into CartLiveData channels held by CartRepository and CartHolderRepository. State is
 * shared through the bannerHeight singleton (current cartResponseInfo, pending locate targets,
 * tracking strings) and through the static flags isLoadingData, ybControlLoading and mFunction. A
 * sync normally runs syncCartData, then syncCart and the interactor; the result comes back through
 * handleCartSyncEnd, which goes on to handleCartData or parseCartServerExceptionData, while
 * handleCartError handles network failure.
 */
package com.jd.lib.cart.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.interactor.CartShopInteractor;
import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.core.cache.bannerHeight;
import com.jd.lib.cart.core.data.CartBestPromotionValue;
import com.jd.lib.cart.core.data.CartExceptionValue;
import com.jd.lib.cart.core.data.CartPackValue;
import com.jd.lib.cart.core.data.CartResponseInfoValue;
import com.jd.lib.cart.core.data.CartResponseValue;
import com.jd.lib.cart.core.data.CartShopValue;
import com.jd.lib.cart.core.data.CartSkuValue;
import com.jd.lib.cart.core.data.NetErrorValue;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.util.CartDataUtil;
import com.jd.lib.cart.core.util.CartResponseParser;
import com.jd.lib.cart.core.util.SpecialProductUtil;
import com.jd.lib.cart.core.util.CartConstants;
import com.jd.lib.cart.core.entity.CartInvalidServiceEntity;
import com.jd.lib.cart.engine.entity.CartLocateEntity;
import com.jd.lib.cart.core.repository.CartHolderRepository;
import com.jd.lib.cart.engine.repository.CartRepository;
import com.jd.lib.cart.util.CartMtaUtil;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartBaseTool;
import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.deeplinkhelper.DeepLinkFavouritesHelper;
import com.weltetia.common.entity.cart.CartCard;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseInfo;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.utils.Md5Encrypt;
import com.weltetia.sdk.aac.util.LifecycleUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Every fragment and activity lookup below goes through the inherited getManagerKey(), so no
 * fragment reference is kept here. Each call can therefore return null once the fragment is gone,
 * which is why most UI steps re-check getFragment() before use.
 */
public class ShopCartMainViewModel extends CartBaseViewModel {
    private static final String TAG = "ShopCartMainViewModel";

    /**
     * Holds the screen-level channels: info, exception, empty, net error, best promotion, page
     * refresh, the three end-without-update variants, tab menu and red point. It is built from the
     * same manager key as the fragment lookup.
     */
    private CartRepository cartRepository;
    /**
     * Holds one channel per row holder type (sku, pack, shop, gift, sold-off, filter and so on),
     * exposed by the getters at the end of the class.
     */
    private CartHolderRepository cartHolderRepository;

    /**
     * Looks the fragment up again on every call instead of caching it, so two calls in one method
     * can disagree if the fragment is removed in between. Returns null when nothing is registered
     * under the key.
     */
    public JDShoppingCartFragment getFragment() {
        JDShoppingCartFragment fragment = (JDShoppingCartFragment) LifecycleUtil.getInstance().getFragment(getManagerKey());
        return fragment;
    }

    /**
     * Returns the fragment's own thisActivity field rather than Fragment.getActivity(); null when
     * no fragment is registered for this key.
     */
    public BaseActivity getActivity() {
        JDShoppingCartFragment fragment = (JDShoppingCartFragment) LifecycleUtil.getInstance().getFragment(getManagerKey());
        if (fragment != null) {
            return fragment.thisActivity;
        }
        return null;
    }

    /**
     * All three checks must pass: the fragment is registered under the key, it still has an
     * activity, and it is added. handleCartError uses this to post a network error only to a live
     * screen.
     */
    public boolean isFragmentAdded() {
        JDShoppingCartFragment fragment = (JDShoppingCartFragment) LifecycleUtil.getInstance().getFragment(getManagerKey());
        return fragment != null && fragment.getActivity() != null && fragment.isAdded();
    }

    /**
     * True unless the static mFunction holds one of the eight listed codes. Because mFunction is
     * static, the answer reflects the function of the most recent sync in any instance, not only
     * this one.
     */
    public boolean isRefreshRecommend() {
        return 9 != mFunction && 17 != mFunction
                && 5 != mFunction && 6 != mFunction
                && 7 != mFunction && 8 != mFunction
                && 12 != mFunction && 11 != mFunction;
    }

    /**
     * 是否正在加载数据，默认为false
     */
    public static boolean isLoadingData = false;
    /**
     * 为true时跳过下一次同步购物车数据
     */
    public static boolean ybControlLoading = false;
    /**
     * 当前的功能，作为中转属性
     */
    public static int mFunction;

    public boolean isAddToCart = false;

    /**
     * Static, so every instance sees the same value. It is overwritten from
     * cartResponse.getDataLoadedTime() each time handleCartSyncEnd receives a non-null response.
     */
    public static long dataLoadedTime = 0;

    /**
     * 刷新类型，默认为0
     */
    public int pullToRefreshType = 0;

    /**
     * Derived from info.checkType == 1 in handleCartData and handleEndWithoutUpdate. It is set to
     * false when there is no cached cartResponseInfo on the end-without-update path.
     */
    public boolean isAllSelect = false;

    /**
     * This class only ever clears it to an empty string: before a tab-triggered sync, on network
     * error and when showing the empty no-recommend state.
     */
    protected String responseMd5;//记录加载到本地的网络response数据字符串的md5

    /**
     * Set on each handleCartData pass that has shops. True when the md5 of the joined sku ids of
     * the new rows equals the previous skusMD5, meaning the same sku rows appear in the same
     * order.
     */
    public boolean isEqualsSkusMD5;

    /**
     * Reset to 0 by initNoticeData on every call.
     */
    public int currentNoticeProduct = 0;

    /**
     * Incremented once per addNoticeSku call; initNoticeData resets it. getCutPriceProductCount
     * returns it.
     */
    protected int noticeProductCount = 0;

    /**
     * Each entry is a map with keys scrollPos (row index in the list) and scrollTop
     * (initNoticeData always passes 0). Entries are in ascending row order because rows are
     * scanned from the top.
     */
    public ArrayList<HashMap<String, Integer>> noticePositions = new ArrayList<>();

    /**
     * Row index of the last located target. getPosAndTopById sets it to -1 before searching and
     * leaves it there when nothing matches. locatePromotionFloor and locateSkuFloor only write it
     * on a match, so a miss keeps the older value.
     */
    public int pos = 1;
    /**
     * Field result of the last locate; the locate helpers declare local variables of the same
     * name, so only the assignments in locateItem and the get*PositionById methods reach this
     * field.
     */
    protected boolean isFind = false;
    protected int matchGroup, matchChild = 0;
    /**
     * Holds the previous digest so the next handleCartData can compare against it; it is replaced
     * after every comparison.
     */
    public String skusMD5 = "";//记录加载到本地的整个数据商品id字符串的md5

    /**
     * These four counters are sums of quantities (sku.getNum()), not of rows. They are filled by
     * countAccountNum and read by isCanGoAccount and goAccountProductType.
     */
    public int i18nNum = 0;
    public int i18nPopNum = 0;
    public int otcNum = 0;
    public int normalNum = 0;
    /**
     * Collects the sku ids of checked items that isOtcProduct accepts. countAccountNum replaces it
     * with a new array, so a reference taken earlier through getOtcSkuList keeps the old contents.
     */
    protected JSONArray otcSkuList = new JSONArray();
    // 是否已经展示过bestPromotionTips
    protected boolean isShowedBestPromotionTips = false;
    /**
     * Guards the bubble exposure event in checkBestPromotionExpoMta so it is sent at most once per
     * instance.
     */
    protected boolean isShowedBestPromotionBubble = false;
    /**
     * Set on the first handleBestPromotion pass with a non-zero promotionSwitch. Later passes then
     * post forceOperattion 0 instead of 1.
     */
    protected boolean isShowedBestPromotion =false;

    protected String templateVersion = "null";

    /**
     * Copied into every CartUniformResult. When true, parseCartData also parses the filter group
     * from the raw response JSON before the main parse.
     */
    public boolean filterSwitchOpen = false;
    /**
     * Key into the tab menu map built by parseCartData; onTabMenuClick sets it before syncing so
     * the next parse picks the matching currentTabMenu.
     */
    public String currentMenuRelationTag = "";
    public int currentTab = 0;
    public int currentSubTab = -1;
    public int redPointNum=0;
    public boolean isEmpty = true;

    /*===================功能互动模块=======================*/
    protected CartShopInteractor shopCartInteractor = new CartShopInteractor();

    /**
     * Both repositories use the same key as the fragment lookup, so the LiveData this instance
     * posts reaches the screen this instance finds.
     */
    public ShopCartMainViewModel(String managerKey) {
        super(managerKey);
        cartRepository = new CartRepository(managerKey);
        cartHolderRepository = new CartHolderRepository(managerKey);
    }

    /**
     * 统计结算品类数
     */
    public void countAccountNum() {
        // All counters and the OTC list are reset first, so each call recounts from the current
        // bannerHeight cartResponseInfo instead of adding to the last result. With no info or no
        // shops everything stays at zero.
        otcSkuList = new JSONArray();
        i18nNum = 0;
        i18nPopNum = 0;
        otcNum = 0;
        normalNum = 0;
        if (bannerHeight.getInstance().cartResponseInfo != null) {
            ArrayList<CartResponseShop> cartResponseShops = bannerHeight.getInstance().cartResponseInfo.getCartResponseShops();
            if (cartResponseShops != null) {
                otcSkuList = new JSONArray();
                for (CartResponseShop shop : cartResponseShops) {
                    ArrayList<CartSummary> cartSummary = shop.getCartSummary();
                    if (cartSummary != null) {
                        // Top-level summaries are either plain skus, counted directly, or suits,
                        // whose children are walked; any other summary type is ignored.
                        for (int i1 = 0; i1 < cartSummary.size(); i1++) {
                            if (cartSummary.get(i1) instanceof CartResponseSku) {
                                countAcountSkuNum((CartResponseSku) cartSummary.get(i1));
                            } else if (cartSummary.get(i1) instanceof CartResponseSuit) {
                                // 套装
                                CartResponseSuit suit = (CartResponseSuit) cartSummary.get(i1);
                                if (suit != null) {
                                    // Suits of sType "4" count their direct sku children only when
                                    // the suit itself is checked. Nested suits inside them are not
                                    // walked.
                                    if (TextUtils.equals(suit.getsType(), "4")) {
                                        if (suit.isChecked()) {
                                            ArrayList<CartSummary> child = suit.getChildItems();
                                            for (int i = 0; i < child.size(); i++) {
                                                if (child.get(i) instanceof CartResponseSku) {
                                                    countAcountSkuNum((CartResponseSku) child.get(i));
                                                }
                                            }
                                        }
                                    } else {
                                        // 套装
                                        ArrayList<CartSummary> child = suit.getChildItems();
                                        for (int i = 0; i < child.size(); i++) {
                                            if (child.get(i) instanceof CartSummary) {
                                                CartSummary cartSummary1 = (CartSummary) child.get(i);
                                                // A child sku counts only when its itemType is 1. A
                                                // nested suit's skus count only when that nested
                                                // suit is checked and has a child list. So a checked
                                                // sku inside an unchecked nested suit adds nothing.
                                                if (cartSummary1.itemType == 1 && cartSummary1 instanceof CartResponseSku) {
                                                    countAcountSkuNum((CartResponseSku) cartSummary1);
                                                } else if (cartSummary1 instanceof CartResponseSuit) {
                                                    CartResponseSuit suit1 = (CartResponseSuit) cartSummary1;
                                                    ArrayList<CartSummary> child1 = suit1.getChildItems();
                                                    if (suit1.isChecked() && child1 != null) {
                                                        for (int i2 = 0; i2 < child1.size(); i2++) {
                                                            if (child1.get(i2) instanceof CartResponseSku) {
                                                                countAcountSkuNum((CartResponseSku) child1.get(i2));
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
    }

    /**
     * 检查类型
     *
     * @param sku
     */
    private void countAcountSkuNum(CartResponseSku sku) {
        // Unchecked or null skus are skipped. The order of checks decides the bucket: an item that
        // matches both the pop check and the import check lands only in i18nPopNum. For example, a
        // checked sku with num 3 that passes isOtcProduct adds 3 to otcNum and puts its id in
        // otcSkuList once.
        if (sku != null && sku.isChecked()) {
            if (isI18NPopProduct(sku)) {
                i18nPopNum += sku.getNum();
            } else if (isI18NProduct(sku)) {
                i18nNum += sku.getNum();
            } else if (isOtcProduct(sku)) {
                otcNum += sku.getNum();
                otcSkuList.put(sku.getSkuId());
            } else {
                normalNum += sku.getNum();
            }
        }
    }

    /**
     * 是否海外进口商品(pop+自营)
     *
     * @param sku
     * @return
     */
    protected boolean isI18NProduct(final CartResponseSku sku) {
        // Tests flag 0 of the sku's special id through CartBaseTool.isSpecial. Items matching flag
        // 9 also pass here if flag 0 is set, which is why countAcountSkuNum tests the pop case
        // first.
        return CartBaseTool.isSpecial(sku.getSpecialId(), 0);
    }

    /**
     * 是否海外物流自营商品
     *
     * @param sku
     * @return
     */
    protected boolean isI18NSelfProduct(final CartResponseSku sku) {
        // True only when flag 0 is set and flag 9 is not, which separates the self-run import case
        // from the pop case.
        return isI18NPopProduct(sku) ? false : CartBaseTool.isSpecial(sku.getSpecialId(), 0);
    }

    /**
     * 是否海外Pop商品
     *
     * @param sku
     * @return
     */
    protected boolean isI18NPopProduct(final CartResponseSku sku) {
        // Tests flag 9 of the special id; countAcountSkuNum checks this before isI18NProduct.
        return CartBaseTool.isSpecial(sku.getSpecialId(), 9);
    }

    /**
     * 是否处方药
     *
     * @param sku
     * @return
     */
    protected boolean isOtcProduct(final CartResponseSku sku) {
        // Tests flag 4 of the special id; matching skus also contribute their ids to otcSkuList.
        return CartBaseTool.isSpecial(sku.getSpecialId(), 4);
    }

    /**
     * 是否允许结算
     *
     * @return
     */
    public boolean isCanGoAccount() {
        // Reads the counters left by the last countAccountNum call, so that method must run first.
        // It is true when any bucket holds a positive quantity.
        if (i18nNum + i18nPopNum > 0 || otcNum > 0 || normalNum > 0) {
            return true;
        }
        return false;
    }

    /**
     * 计算结算商品类别
     *
     * @return
     */
    public int goAccountProductType() {
        // Maps the mix of buckets to one code. All three buckets present is checked first, then
        // the three pairs, then the single buckets, and 40 when all are zero. For example, import
        // plus normal without OTC gives 30, and OTC alone gives 50. The two import counters are
        // merged, so pop and self-run import give the same code.
        boolean hasI18N = i18nNum + i18nPopNum > 0;
        boolean hasOTC = otcNum > 0;
        boolean hasNormal = normalNum > 0;
        if (hasI18N && hasNormal && hasOTC) {
            return 80;
        } else if (hasI18N && hasNormal) {
            return 30;
        } else if (hasOTC && hasNormal) {
            return 60;
        } else if (hasI18N && hasOTC) {
            return 70;
        } else if (hasI18N) {
            return 10;
        } else if (hasOTC) {
            return 50;
        } else if (hasNormal) {
            return 20;
        } else {
            return 40;
        }
    }

    /**
     * @param isFromCart
     * @param type
     */
    protected void handleGlobalAuth(String productId, boolean isAll, boolean isFromCart, int type) {
        // With isAll the fragment is sent to settlement with a first argument of true; otherwise
        // it asks for global authorisation for the single productId. Nothing happens once the
        // fragment is gone.
        if (getFragment() != null) {
            if (isAll) {
                getFragment().goToSettlement(true, isFromCart, type);
            } else {
                getFragment().goToGlobalAuth(productId, isFromCart, type);
            }
        }
    }

    /**
     * 校验京豆是否足够购买加价购商品
     *
     * @param jbeanNum
     */
    protected void handleJbeanBalance(int jbeanNum, CartPackSummary packSummary, CartSkuSummary cartSkuSummary, CartPromotion promotion) {
        // Does nothing when no cart info is cached. Otherwise it sums totalJBean over all shops,
        // adds the promotion's needJBeanNum and compares the total with the balance passed in.
        // promotion and cartSkuSummary are dereferenced, so both must be non-null.
        if (bannerHeight.getInstance().cartResponseInfo != null) {
            CartResponseInfo info = bannerHeight.getInstance().cartResponseInfo;
            int totalJbean = 0;
            if (info != null) {
                ArrayList<CartResponseShop> cartResponseShops = info.getCartResponseShops();
                if (cartResponseShops != null) {
                    for (CartResponseShop shop : cartResponseShops) {
                        totalJbean = totalJbean + shop.totalJBean;
                    }
                }
            }
            // The balance must cover the amount already counted plus the new promotion. For
            // example, a balance of 500 with shops totalling 300 and a promotion needing 250 gives
            // 500 < 550, so the not-enough event is posted and nothing is changed.
            if (jbeanNum < (totalJbean + promotion.needJBeanNum)) {
                //余额不足
                CartMtaUtil.sendClickData(getActivity(), "Shopcart_OutofJDBean_Status", cartSkuSummary.getSkuId(), getActivity(), "");
                EventBus.getDefault().post(new CartEvent("cartJbeanNotEnough"));
            } else {//足够
                CartMtaUtil.sendClickData(getActivity(), "Shopcart_JDBeanSale", cartSkuSummary.getSkuId(), getActivity(), "");
                // The chosen item is wrapped as a gift summary with its own id and quantity,
                // tagged with the promotion id so the server can link it to that promotion.
                CartSkuGiftSummary skuGiftSummary = new CartSkuGiftSummary(cartSkuSummary.getSkuId(), cartSkuSummary.getNum());
                skuGiftSummary.jBeanPromotionId = promotion.id;
                ArrayList<CartSkuGiftSummary> skuGiftSummaries = new ArrayList<>();
                skuGiftSummaries.add(skuGiftSummary);
                // A null pack means a standalone item, sent as a sku gift list; otherwise the gift
                // list is wrapped in a pack gift summary carrying the pack's id, quantity and
                // sType. Both calls need the fragment for its loading layout.
                if (packSummary == null) {
                    //加价购品
                    if (shopCartInteractor != null && getFragment() != null) {
                        shopCartInteractor.batchChangePromotion(getActivity(), skuGiftSummaries, null,getFragment().getLoadingLayout());
                    }
                } else {
                    //凑单加价购品
                    CartPackGiftSummary packGiftSummary = new CartPackGiftSummary(
                            packSummary.getPackId(), packSummary.getNum(), skuGiftSummaries, packSummary.getsType());
                    ArrayList<CartPackGiftSummary> packGiftSummaries = new ArrayList<>();
                    packGiftSummaries.add(packGiftSummary);
                    if (shopCartInteractor != null && getFragment() != null) {
                        shopCartInteractor.batchChangePromotion(getActivity(), null, packGiftSummaries,getFragment().getLoadingLayout());
                    }
                }
            }
        }
    }

    /**
     * cart同步
     */
    protected void handleCartSyncEnd(CartResponse cartResponse) {
        // Ignores a null response. Otherwise both loading flags are cleared first, so a later
        // syncCartData is not blocked even if the data handling below returns early.
        if (cartResponse != null) {
            if (Log.D) {
                Log.d(TAG, " handleCartSyncEnd --->  : ");
            }
            isLoadingData = false;
            ybControlLoading = false;
            // 缓存这次请求的数据时间
            dataLoadedTime = cartResponse.getDataLoadedTime();

            // The result code is stored on the adapter so that handleEndWithoutUpdate can later
            // classify the last response with isExceptionResponse.
            if (getFragment() != null && getFragment().getAdapter() != null) {
                getFragment().getAdapter().resultCode = (cartResponse.getResultCode());
            }
            if (Log.D) {
                Log.d(TAG, " handleCartSyncEnd() onEnd-->>  mFunction : " + mFunction);
            }

            // Function 17 resets the bannerHeight state before the response is processed.
            if (17 == mFunction) {
                bannerHeight.getInstance().resetState();
            }
            // For functions 1 and 2 the remainSeconds string is always cleared. For function 1
            // with a non-empty value, a delete-success event is sent first with remainSeconds
            // followed by deleteMtaSuffix, and the suffix is cleared too.
            if (2 == mFunction || 1 == mFunction) {
                if (1 == mFunction
                        && !TextUtils.isEmpty(bannerHeight.getInstance().remainSeconds)) {
                    StringBuilder productId = new StringBuilder();
                    productId.append(bannerHeight.getInstance().remainSeconds).append(bannerHeight.getInstance().deleteMtaSuffix);

                    CartMtaUtil.sendClickData(getActivity(), "Shopcart_EdittoDelete_Sucess", productId.toString(), getActivity(), "");
                    bannerHeight.getInstance().deleteMtaSuffix = "";
                }
                bannerHeight.getInstance().remainSeconds = "";

            }

            // Function 13 reports a delete event with remainSeconds as its value, then clears it
            // so the next sync does not report it again.
            if (13 ==mFunction && !TextUtils.isEmpty(bannerHeight.getInstance().remainSeconds)) {
                CartMtaUtil.sendClickData(getActivity(), "Shopcart_Delete", bannerHeight.getInstance().remainSeconds, getActivity(), "");
                bannerHeight.getInstance().remainSeconds = "";
            }
            if (Log.D) {
                Log.d(TAG, " handleCartSyncEnd ---> getResultCode : " + cartResponse.getResultCode());
            }

            // Normal codes go on to data handling. Any code isExceptionResponse accepts goes to
            // the exception path, which clears the cached cart info.
            if (!isExceptionResponse(cartResponse.getResultCode())) {
                if (18 == mFunction && getFragment() != null) {
                    // Function 18 shows toast 14 before the data is handled, and only for
                    // non-exception results.
                    getFragment().showNormalToast(14);
                }
                // Empty-state cards are replaced on every normal response: set to null when the
                // response carries no config cards, so stale cards from an earlier response are
                // not reused.
                if (cartResponse.cartConfigCards != null) {
                    bannerHeight.getInstance().emptyCards = (cartResponse.cartConfigCards.emptyCards);
                } else {
                    bannerHeight.getInstance().emptyCards = (null);
                }
                handleCartData(cartResponse);
            } else {
                parseCartServerExceptionData(cartResponse);
            }
        }
    }

    /**
     * 是否是异常结果
     *
     * @return
     */
    protected boolean isExceptionResponse(int resultCode) {
        // Accepts 2, 5, 8, 10, 11, 12 and every code from 13 to 100 inclusive. So 0, 1, 3 and 101
        // count as normal, while 12 and 100 count as exceptions.
        return resultCode == 2
                || resultCode == 5
                || resultCode == 8
                || resultCode == 10
                || resultCode == 11
                || resultCode == 12
                || (resultCode > 12 && resultCode <= 100);
    }

    /**
     * 同步购物车数据
     */

    public void syncCartData(int function) {
        // A request starts only when neither static flag is set. When one is set, no request is
        // made and ybControlLoading is cleared, so a skip consumes it. For example, with
        // ybControlLoading true and isLoadingData false, this call does nothing and the next call
        // syncs.
        if (Log.D) {
            Log.d(TAG, " syncCartData -->> isLoadingData : " + isLoadingData);
            Log.d(TAG, " syncCartData -->> ybControlLoading : " + ybControlLoading);
        }
        if (!isLoadingData && !ybControlLoading) {
            // Set before the request so that repeated calls are dropped until handleCartSyncEnd,
            // handleEndWithoutUpdate or handleCartError clears it.
            isLoadingData = true;
            if (Log.D) {
                Log.d(TAG, " syncCartData -->> ");
            }
            // The request is marked isEffect true and isNotify false; the fragment's loading
            // layout is attached only when a fragment exists.
            CartRequest param = new CartRequest();
            param.isEffect = true;
            param.isNotify = false;
            if (getFragment() != null) {
                param.setLoadingViewRoot(getFragment().getLoadingLayout());
            }
            syncCart(getActivity(), param,function);
        } else {
            ybControlLoading = false;
        }
    }

    /**
     * cart同步
     */
    public void syncCart(BaseActivity context, CartRequest cartRequest, int function) {
        // With a null context isLoadingData is reset at once, since no request will run to clear
        // it later. Otherwise the interactor is called with getActivity(), not the context
        // argument.
        if (context == null) {
            isLoadingData = false;
        } else if (shopCartInteractor != null) {
            shopCartInteractor.syncCart(getActivity(), cartRequest, function);
        }
    }

    /**
     * Handles a sync that ended without new data. The cached info is reset through CartDataUtil
     * and isAllSelect is recomputed, then one LiveData is chosen: exception if the adapter's
     * stored result code is an exception code, end-without-data if the cache has shops or a
     * sold-off shop, otherwise end-without-empty.
     */
    protected void handleEndWithoutUpdate(CartResponse cartResponse) {
        if (Log.D) {
            Log.d(TAG, " handleEndWithoutUpdate --->  : ");
        }
        CartResponseInfo info = bannerHeight.getInstance().cartResponseInfo;
        if (info != null) {
            // Runs before the branch below, so the end-without-data and end-without-empty paths
            // see the reset info.
            CartDataUtil.resetCartInfo(info);
            isAllSelect = info.checkType == 1;
        } else {
            isAllSelect = false;
        }
        isLoadingData = false;
        ybControlLoading = false;
        if (getFragment() != null) {
            // 网络结果
            if (getFragment().getAdapter() != null && isExceptionResponse(getFragment().getAdapter().resultCode)) {
                parseCartServerExceptionData(cartResponse);
            } else if (isHasShops(bannerHeight.getInstance().cartResponseInfo)) {
                // Exposure events are sent only when the shop list is non-empty. A cart holding
                // only a sold-off shop still posts end-without-data but sends no exposure.
                if (checkData(bannerHeight.getInstance().cartResponseInfo.getCartResponseShops())) {
                    String mta = CartMtaUtil.getShopsMtaParam(bannerHeight.getInstance().cartResponseInfo.getCartResponseShops());
                    // 曝光的MTA
                    CartMtaUtil.sendExposureData(getActivity(), "Shopcart_UnEmpty_auto", mta, getActivity(), "");
                    CartMtaUtil.sendShopsMta(bannerHeight.getInstance().cartResponseInfo.getCartResponseShops(), getActivity(), getFragment(), mFunction, this);
                }
                CartResponseValue value = new CartResponseValue();
                value.cartResponse = cartResponse;
                getEndWithoutDataLiveData().postValue(value);
            } else if (getFragment().getAdapter() != null && isHasShops(bannerHeight.getInstance().cartResponseInfo)) {
                getEndWithoutOtherLiveData().postValue(null);
            } else {
                // 无数据
                CartResponseValue value = new CartResponseValue();
                value.cartResponse = cartResponse;
                getEndWithoutEmptyLiveData().postValue(value);
            }
        }

    }

    /**
     * The tag must be set before the sync because parseCartData reads currentMenuRelationTag to
     * pick the current tab menu. The md5 is cleared, function 15 is requested, and then the
     * fragment updates its tab UI.
     */
    public void onTabMenuClick(TabMenuEntity entity){
        // 切换当前Tab类型
        currentMenuRelationTag = entity.getMenuValue();
        clearMd5CacheBeforeSyncCartData();
        // 点击Tab后刷新请求
        syncCartData(15);
        if(getFragment()!=null){
            getFragment().tabMenuClickUI();
        }

    }
    public void clearMd5CacheBeforeSyncCartData() {
        // Sets the stored response digest to an empty string so that the next comparison cannot
        // match it.
        responseMd5 = "";
    }

    /**
     * 更新延保数据
     */
    protected void updateYanBaoData(CartResponse cartResponse) {
        // Runs only for a response whose info has at least one shop. It sends a request built from
        // CartRequestOperate("1") through syncYanBao.
        if (cartResponse != null && cartResponse.getInfo() != null && checkData(cartResponse.getInfo().getCartResponseShops())) {
            CartRequestOperate bangBangReq = new CartRequestOperate("1");
            CartRequest YbRequestBody = new CartRequest(bangBangReq);
            if (shopCartInteractor != null) {
                shopCartInteractor.syncYanBao(getActivity(),YbRequestBody);
            }
        }
    }

    public boolean checkData(ArrayList param) {
        // True only for a non-null list with at least one element; a raw list is accepted, so
        // element types are not checked.
        return param != null && param.size() > 0 ? true : false;
    }

    /***************************
     * 判断购物车中是否有数据
     **************************/
    public boolean isHasShops(CartResponseInfo info) {
        // A cart counts as having shops when the shop list is non-empty or a sold-off shop is
        // present. For example, an empty shop list with a sold-off shop gives true, while null
        // info gives false.
        return info != null && (checkData(info.getCartResponseShops()) || info.cartResponseSoldOffShop != null);
    }

    /**
     * 请求失败
     *
     * @param httpError
     */
    protected void handleCartError(String httpError) {
        // Both flags and the md5 are cleared whatever the screen state, so the next sync can run.
        // The exception row and the net-error post happen only while the fragment is added, and
        // the cached cart info is cleared only in that case.
        isLoadingData = false;
        ybControlLoading = false;
        responseMd5 = "";
        if (isFragmentAdded()) {
            if (Log.D) {
                Log.d(TAG, " getUpdateListener() onError-->> ");
            }
            CartUniformResult uniformResult = new CartUniformResult();
            CartExceptionValue exceptionValue = new CartExceptionValue();
            exceptionValue.exceptionType = (0);
            uniformResult.allDatas.add(exceptionValue);
            // One group entry of -1 is added alongside the single exception row, matching how the
            // other exception builders fill allDatas and mGroup.
            uniformResult.mGroup.add(Integer.valueOf(-1));
            bannerHeight.getInstance().cartResponseInfo = (null);
            NetErrorValue errorValue = new NetErrorValue();
            errorValue.errorMessage = httpError;
            errorValue.uniformResult = uniformResult;
            getNetErrorLiveData().postValue(errorValue);
        }
    }

    /**
     * 初始化通知商品的位置
     *
     * @param allDatas
     * @param cardResponseInfo
     */
    protected void initNoticeData(ArrayList<Object> allDatas, CartResponseInfo cardResponseInfo, int specialId) {
        // Positions are collected only for specialId 1 or 2 and only when the info has a shop
        // list; otherwise the count stays 0 and the list stays empty. A null allDatas falls back
        // to the adapter's data when that is an ArrayList.
        currentNoticeProduct = 0;
        noticeProductCount = 0;
        noticePositions.clear();
        boolean isSpecial = false;

        if (specialId == 1 || specialId == 2) {
            isSpecial = true;
        }
        if (null == cardResponseInfo || null == cardResponseInfo.getCartResponseShops()
                || !isSpecial) {
            noticeProductCount = 0;
        } else {
            if (null == allDatas) {
                if (getFragment() != null) {
                    if (getFragment().getAdapter().getDatas() instanceof ArrayList) {
                        allDatas = (ArrayList<Object>) getFragment().getAdapter().getDatas();
                    }
                }
            }
            if (null != allDatas && allDatas.size() != 0) {
                int allDataSize = allDatas.size();
                for (int iIndex = 0; iIndex < allDataSize; iIndex++) {
                    Object obj1 = allDatas.get(iIndex);
                    // Only sku rows of cartBeanType 3 are tested. For example, rows [shop, sku
                    // matching, sku not matching, sku matching] give positions 1 and 3 and a count
                    // of 2.
                    if (null != obj1 && obj1 instanceof CartSkuValue) {
                        if (((CartSkuValue) obj1).cartBeanType == 3) {
                            if (SpecialProductUtil.isSpecial(((CartSkuValue) obj1).sku.cardSpecialId, specialId)) {
                                addNoticeSku(iIndex, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    protected void addNoticeSku(int mainIndex, int subIndex) {
        // Each position is its own map with initial capacity 16 holding the two keys, and the
        // count is kept in step with the list size.
        HashMap<String, Integer> positionMap = new HashMap<>(16);
        positionMap.put("scrollPos", mainIndex);
        positionMap.put("scrollTop", subIndex);
        noticePositions.add(positionMap);
        noticeProductCount = noticeProductCount + 1;
    }

    /**
     * 处理获取购物车的数据
     *
     * @param cartResponse
     */
    protected void handleCartData(final CartResponse cartResponse) {
        // Does nothing without a response or fragment. The steps run in order: config version
        // check, notice-card parsing, then either the has-shops path (locate, refresh, md5, toast,
        // post-login work, info post) or the empty path.
        if (cartResponse != null && getFragment() != null) {
            if (Log.D) {
                Log.d(TAG, "handleCartData -->> getResultCode : " + cartResponse.getResultCode());
            }
            final CartResponseInfo info = cartResponse.getInfo();
            // 判断是否需要更新
            int oldConfigVersion = CommonBase.getIntFromPreference("cartConfigVersion", 0);
            int newConfigVersion = info == null ? 0 : info.configVersion;
            if (newConfigVersion > oldConfigVersion || oldConfigVersion == 0) {
                CartShopInteractor.updateCartConfig(getActivity());
            }
            CartUniformResult gobalUniformResult = null;
            // Only the first notice card is used. The rows are parsed here, before the branch, so
            // initNoticeData scans the freshly built rows. The result is then reused below instead
            // of parsing twice.
            if (cartResponse.cartConfigCards != null && cartResponse.cartConfigCards.noticeCards != null && !cartResponse.cartConfigCards.noticeCards.isEmpty()) {
                CartCard card = cartResponse.cartConfigCards.noticeCards.get(0);
                if (null != card) {
                    gobalUniformResult = parseCartData(cartResponse);
                    initNoticeData(gobalUniformResult.allDatas, info, card.cardId);
                    if (noticeProductCount > 0 && getFragment() != null) {
                        getFragment().initNoticeLocateView(card);
                    }
                }
            }
            if (isHasShops(info)) {
                if (checkData(info.getCartResponseShops())) {
                    // 曝光MTA
                    String mta = CartMtaUtil.getShopsMtaParam(info.getCartResponseShops());
                    if (Log.D) {
                        Log.d(TAG, " handleCartData ---> mtaParam : " + mta);
                    }
                    // MTA上报有数据埋点数据
                    CartMtaUtil.sendExposureData(getActivity(), "Shopcart_UnEmpty_auto", mta, getActivity(), "");
                    CartMtaUtil.sendShopsMta(info.getCartResponseShops(), getActivity(), getFragment(), mFunction, this);
                }
                // 有数据
                CartUniformResult uniformResult = gobalUniformResult;
                if (uniformResult == null) {
                    uniformResult = parseCartData(cartResponse);
                }
                // 如果定位 则进行滚动
                locateItem(uniformResult.allDatas);
                getFragment().notifyRefreshList(uniformResult.shopIndex, uniformResult.allDatas, uniformResult.mGroup);
                // The digest covers only the sku ids of plain sku rows, joined in row order. So
                // reordering or adding a sku changes it, while a change in quantity or price does
                // not.
                String skusMD5New = Md5Encrypt.md5(parseSkusId(uniformResult.allDatas));
                if (TextUtils.equals(skusMD5, skusMD5New)) {
                    isEqualsSkusMD5 = true;
                } else {
                    isEqualsSkusMD5 = false;
                }
                skusMD5 = skusMD5New;
                if (Log.D) {
                    Log.d(TAG, new StringBuilder().append("isEqualsSkusMD5: ").append(isEqualsSkusMD5?"true":"false").toString());
                }

                // A non-empty result message from the server is shown as a toast even on a
                // successful load.
                if (cartResponse != null && !TextUtils.isEmpty(cartResponse.getResultMsg()))
                {
                    CartToast.showToast(cartResponse.getResultMsg());
                }
                // Post-login work runs after the list refresh so that handleAfterLogin can search
                // the shops of this response.
                handleAfterLogin(cartResponse);
                isAllSelect = (info.checkType == 1);
                CartResponseInfoValue value = new CartResponseInfoValue();
                value.cartResponseInfo = info;
                getInfoLiveData().postValue(value);
            } else {
                //无数据
                if (Log.E) {
                    Log.e(TAG, " handleCartData-->> empty : ");
                }
                bannerHeight.getInstance().errorLayout = (false);
                getFragment().setRecommendVisible(true);
                if (gobalUniformResult == null) {
                    parseCartData(cartResponse);
                }
                getEmptyLiveData().postValue(null);
            }
        }
    }

    /**
     * @param allDatas
     */
    private String parseSkusId(ArrayList<Object> allDatas) {
        // Appends each plain sku row's id followed by "#". Rows with ids 100 and 200 give
        // "100#200#". An exception during the loop is caught and the string built so far is
        // returned.
        StringBuffer sbSkuId = new StringBuffer();
        try {
            for (int i = 0; i < allDatas.size(); i++) {
                Object data = allDatas.get(i);
                if (null != data && data instanceof CartSkuValue) {
                    if (((CartSkuValue) data).cartBeanType == 3) {
                        CartResponseSku sku = ((CartSkuValue) data).sku;
                        if(sku!=null)
                            sbSkuId.append(sku.getSkuId()).append("#");
                    }
                }
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        if (Log.D) {
            Log.d(TAG, "getSkuId: "+sbSkuId.toString());
        }
        return sbSkuId.toString();
    }

    /**
     * Flattens the menu tree into one map keyed by menu value. Menus without sub-tabs add
     * themselves; menus with sub-tabs add only their sub-tabs, not the parent. Null entries are
     * skipped, and a repeated value keeps the later entry. A null or empty list gives an empty
     * map.
     */
    private HashMap<String,TabMenuEntity> parseTabMenuToMap(ArrayList<TabMenuEntity> list){
        HashMap<String,TabMenuEntity> map = new HashMap<>();
        if(list!=null && list.size()>0){
            for(int i=0;i<list.size();i++){
                if(list.get(i)!=null){
                    TabMenuEntity menu = list.get(i);
                    if(!menu.isHaveSubTab()){
                        map.put(menu.getMenuValue(),menu);
                    }else{
                        ArrayList<TabMenuEntity> subTab = menu.getSubTab();
                        for(TabMenuEntity subMenu:subTab){
                            map.put(subMenu.getMenuValue(),subMenu);
                        }
                    }
                }
            }
        }
        return map;
    }
    /**
     * 解析购物车数据
     *
     * @param cartResponse
     * @return
     */
    public CartUniformResult parseCartData(final CartResponse cartResponse) {
        // The response must be non-null. There are three outcomes: no info gives extra UI only and
        // clears the cache; info without shops or sold-off shop gives extra UI only and caches the
        // info; otherwise the full rows are built and the info is cached.
        if (Log.E) {
            Log.e(TAG, " parseCartData ---> start : ");
        }
        final long currentTime = System.currentTimeMillis();

        final CartResponseInfo info = cartResponse.getInfo();

        CartUniformResult uniformResult = new CartUniformResult();
        uniformResult.filterSwitchOpen = filterSwitchOpen;
        uniformResult.filterTag = currentMenuRelationTag;
        uniformResult.tabMenuMap = parseTabMenuToMap(cartResponse.getTabMenus());
        // currentTabMenu is null when the current tag is not a key in the menu map, including when
        // the response has no tab menus.
        uniformResult.currentTabMenu = (TabMenuEntity) uniformResult.tabMenuMap.get(currentMenuRelationTag);

        /*
         * 购物车无数据时只填充额外UI
         */
        if (info == null) {
            // The recommended coupon is passed only on the two extra-UI-only paths. These paths
            // also refresh the fragment list directly, while the full path leaves the refresh to
            // its caller.
            CartResponseParser.parse(null, null, cartResponse.cartConfigCards, cartResponse.cartRecCoupon, uniformResult);
            // 清空
            bannerHeight.getInstance().cartResponseInfo = (null);
            if (getFragment() != null) {
                getFragment().notifyRefreshList(uniformResult.shopIndex, uniformResult.allDatas, uniformResult.mGroup);
            }
        } else {
            uniformResult.abConfigs = info.abConfigs;
            ArrayList<CartResponseShop> cartResponseShops = info.getCartResponseShops();
            // 售空商品
            CartResponseSoldOffShop cartResponseSoldOffShop = info.cartResponseSoldOffShop;
            /* *
             * 若购物车同时无商品列表和售罄商品，则只填充额外UI
             */
            if (cartResponseShops == null && cartResponseSoldOffShop == null) {
                CartResponseParser.parse(null, null, cartResponse.cartConfigCards, cartResponse.cartRecCoupon, uniformResult);
                bannerHeight.getInstance().cartResponseInfo = (info);
                if (getFragment() != null) {
                    getFragment().notifyRefreshList(uniformResult.shopIndex, uniformResult.allDatas, uniformResult.mGroup);
                }
            } else {
                // The filter group is parsed from the raw JSON string before the main parse when
                // the filter switch is on.
                if(filterSwitchOpen){
                    //有过滤开关时，解析filterGroupCards
                    CartResponseParser.parseFilterGroup(cartResponse.jsonObjectStr, uniformResult);
                }
                /*
                 * 解析商品列表和售罄商品
                 */
                CartResponseParser.parse(cartResponseShops, cartResponseSoldOffShop, cartResponse.cartConfigCards, null, uniformResult);
                // shopIndex maps each shop's ordinal to its row index. For example, rows [shop,
                // sku, sku, shop, sku] give {0: 0, 1: 3}.
                int item = 0;
                int origin = 0;
                for (Object obj : uniformResult.allDatas) {
                    if (obj instanceof CartShopValue) {
                        uniformResult.shopIndex.put(item, origin);
                        item++;
                    }
                    origin++;
                }
                final long endTime = System.currentTimeMillis();
                if (Log.D) {
                    Log.d(TAG, " onEnd ---> end : " + (endTime - currentTime) + "ms");
                }
                // The info is cached only after parsing finishes, so code running during the parse
                // still sees the previous cartResponseInfo.
                bannerHeight.getInstance().cartResponseInfo = (info);
            }
        }

        return uniformResult;
    }

    /**
     * 登录后的处理
     *
     * @param cartResponse 服务器返回值
     */
    protected void handleAfterLogin(CartResponse cartResponse) {
        // Reads the pending map of suit, sku and promotion entries, each accepted only if it has
        // the expected type. When logged in and both sku and promotion exist, the balance is
        // queried with the suit, which may be null. The map is cleared whether or not the user is
        // logged in.
        HashMap<String, Object> productMap = bannerHeight.getInstance().productLists();
        if (productMap != null && productMap.size() > 0) {
            if (LoginUserBase.hasLogin()) {
                CartPackSummary suit = null;
                if (productMap.get("suit") instanceof CartPackSummary) {
                    suit = (CartPackSummary) productMap.get("suit");
                }
                CartSkuSummary sku = null;
                if (productMap.get("sku") instanceof CartSkuSummary) {
                    sku = (CartSkuSummary) productMap.get("sku");
                }
                CartPromotion promotion = null;
                if (productMap.get("promotion") instanceof CartPromotion) {
                    promotion = (CartPromotion) productMap.get("promotion");
                }
                // 查询加价购数据
                if (suit == null) {
                    // 单件商品
                    if (sku != null && promotion != null) {
                        // 查询加价购
                        queryJBeansBalance(null, sku, promotion);
                    }
                } else {
                    // 套装商品
                    if (sku != null && promotion != null) {
                        // 查询加价购
                        queryJBeansBalance(suit, sku, promotion);
                    }
                }
            }
            // 清空
            bannerHeight.getInstance().productLists().clear();

        }
        // When NewShopCreator is 100 and the user is logged in, the matching shop is looked up and
        // the fragment jumps with 0 for venderType 99 and 1 for venderType 0; other types do not
        // jump. cartResponse.getInfo() is dereferenced here, and handleCartData calls this only on
        // its path with shops.
        if (bannerHeight.getInstance().NewShopCreator == 100 && LoginUserBase.hasLogin()) {
            CartResponseShop shop = CartMtaUtil.findShop(cartResponse.getInfo().getCartResponseShops(),
                    bannerHeight.getInstance().productLists);
            if (shop != null && getFragment() != null) {
                if (shop.venderType == 99) {
                    getFragment().jumpToCombine(0, shop);
                } else if (shop.venderType == 0) {
                    //自营
                    getFragment().jumpToCombine(1, shop);
                }
            }
        }
        // Reset on every call, so one setting of NewShopCreator triggers at most one jump.
        bannerHeight.getInstance().NewShopCreator = (-1);
    }

    /**
     * 查询京豆余额
     */
    public void queryJBeansBalance(CartPackSummary suit, CartSkuSummary sku, CartPromotion promotion) {
        // Sends nothing unless the fragment exists, because the request needs its loading layout.
        if (Log.D) {
            Log.d(TAG, " queryJBeansBalance ---> ");
        }
        if (shopCartInteractor != null && getFragment() != null) {
            shopCartInteractor.queryJBeansBalance(getActivity(), suit, sku, promotion,getFragment().getLoadingLayout());
        }
    }



    /**
     * Cart领取优惠劵
     */
    public void receiveRecCoupon(BaseActivity context, CartRecCoupon recCoupon, int function) {
        // Unlike most delegates here it passes the caller's context rather than getActivity().
        if (shopCartInteractor != null) {
            shopCartInteractor.receiveRecCoupon(context, recCoupon, function);
        }
    }


    /*==================滚动--定位功能========================*/

    /**
     * 生成定位实体
     */

    private CartLocateEntity makeLocateEntity() {
        // Checks four sources in a fixed priority and uses only the first that has a value,
        // clearing that source. Lower sources stay set for a later pass. For example, with
        // addToCart true and isStarted holding a sku, the add-to-cart entity is returned and
        // isStarted waits.
        CartLocateEntity entity = null;
        // 1、已有定位实体
        if (bannerHeight.getInstance().countdownUtil != null) {
            entity = bannerHeight.getInstance().countdownUtil;
            bannerHeight.getInstance().countdownUtil = null;
        }
        // 2、加购定位处理
        else if (CartUniformState.addToCart) {
            String sku = CartUniformState.newSkuId;
            String promotionId = CartUniformState.activityId;
            // 清空
            CartUniformState.addToCart = false;
            CartUniformState.newSkuId = "";
            CartUniformState.activityId = "";
            // The add-to-cart case builds locate type 1 with the promotion id and sku; the
            // add-to-cart state is cleared first so the same target is not located twice.
            entity = new CartLocateEntity(promotionId, sku, 1);
        }
        // 3、自定义参数定位处理
        else if (!TextUtils.isEmpty(bannerHeight.getInstance().isStarted)) {
            String sku = bannerHeight.getInstance().isStarted;
            // 清空
            bannerHeight.getInstance().isStarted = "";
            // The isStarted source builds locate type 2 with no promotion id and sets no tip type.
            entity = new CartLocateEntity("", sku, 2);
        }
        // 4、外部推送定位处理
        else if (!TextUtils.isEmpty(bannerHeight.getInstance().canLoad)) {
            String sku = bannerHeight.getInstance().canLoad;
            // 清空
            bannerHeight.getInstance().canLoad = "";
            // The canLoad source is the only one here that sets a tip type, so only its misses
            // show a toast in locateItem.
            entity = new CartLocateEntity("", sku, 2);
            // 未找到商品时的提示语
            entity.setTipType(7);
        }
        return entity;
    }

    /**
     * 定位当前item
     */
    public void locateItem(ArrayList<Object> allDatas) {
        // Type 1 looks for a promotion floor and shows nothing on a miss. Type 2 looks for a sku
        // and shows the entity's tip on a miss unless the tip type is -1. Without a pending
        // entity, isFind keeps its previous value.
        CartLocateEntity entity = makeLocateEntity();
        if (entity != null) {
            switch (entity.getLocateType()) {
                case 1:
                    // 定位楼层
                    isFind = locatePromotionFloor(allDatas, entity);
                    break;
                case 2:
                    // 定位sku
                    isFind = locateSkuFloor(allDatas, entity);
                    if (!isFind && entity.getTipType() != -1) {
                        getFragment().showNormalToast(entity.getTipType());
                    }
                    break;
            }
        }

    }

    /**
     * 对凑单套装楼层进行定位
     *
     * @param allDatas
     * @param entity
     */
    private boolean locatePromotionFloor(ArrayList<Object> allDatas, CartLocateEntity entity) {
        // An empty promotion id falls back to a sku search when a sku is present and returns false
        // otherwise. With a promotion id, the rows fall back to the adapter's data when null, and
        // only pack rows are examined.
        boolean isFind = false;
        if (entity != null) {
            String promotionId = entity.getPromotionId();
            String sku = entity.getSkuId();
            // 没有促销Id时按sku定位
            if (TextUtils.isEmpty(promotionId)) {
                if (!TextUtils.isEmpty(sku)) {
                    isFind = locateSkuFloor(allDatas, entity);
                }
            } else {
                // 有促销Id则进行定位
                allDatas = verifyCartDatas(allDatas);
                if (allDatas == null || allDatas.size() == 0) {
                    return isFind;
                }
                for (int iIndex = 0; iIndex < allDatas.size(); iIndex++) {
                    Object obj = allDatas.get(iIndex);
                    if (null != obj && obj instanceof CartPackValue) {
                        if (((CartPackValue) obj).suit != null) {
                            CartResponseSuit cartSuit = ((CartPackValue) obj).suit;
                            // 容错处理
                            if (((CartPackValue) obj).cartBeanType != 54
                                    || TextUtils.equals(cartSuit.getsType(), "4")) {
                                continue;
                            }
                            // 通过促销Id进行判断是否是可进行定位
                            if (TextUtils.equals(cartSuit.promotionId, promotionId)) {
                                // With no sku the matching pack row itself is the target.
                                // Otherwise a child sku with that id, or a child suit with that
                                // pack id, selects the pack row. pos is always the pack row's
                                // index, not the child's.
                                if (TextUtils.isEmpty(sku)) {
                                    // 如果子项为空则进行楼层定位
                                    isFind = true;
                                    pos = iIndex;
                                    break;
                                } else {
                                    if (cartSuit.getChildItems() != null && cartSuit.getChildItems().size() > 0) {
                                        for (Object item : cartSuit.getChildItems()) {
                                            if (item instanceof CartResponseSku) {
                                                if (TextUtils.equals(((CartResponseSku) item).getSkuId(), sku)) {
                                                    isFind = true;
                                                    pos = iIndex;
                                                    break;
                                                }
                                            } else if (item instanceof CartResponseSuit) {
                                                if (TextUtils.equals(((CartResponseSuit) item).getPackId(), sku)) {
                                                    isFind = true;
                                                    pos = iIndex;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // 找到后不再继续查找
                                    if (isFind) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isFind;
    }

    /**
     * 对商品进行定位
     *
     * @param allDatas
     * @return
     */
    private boolean locateSkuFloor(ArrayList<Object> allDatas, CartLocateEntity entity) {
        // Returns false without touching pos for an empty sku or an empty list. The first row that
        // matches wins: a plain sku row (type 3, not part of a common suit) with that sku id, or a
        // pack row of type 2 whose pack id equals the value.
        boolean isFind = false;
        String sku = entity.getSkuId();
        if (!TextUtils.isEmpty(sku)) {
            allDatas = verifyCartDatas(allDatas);
            if (allDatas == null || allDatas.size() == 0) {
                return isFind;
            }
            for (int iIndex = 0; iIndex < allDatas.size(); iIndex++) {
                Object obj = allDatas.get(iIndex);
                // 商品
                if (null != obj && obj instanceof CartSkuValue) {
                    if (((CartSkuValue) obj).sku != null) {
                        CartResponseSku cartSku = ((CartSkuValue) obj).sku;
                        if (((CartSkuValue) obj).cartBeanType == 3) {
                            // 通过skuId进行判断是否是可进行定位
                            if (!((CartSkuValue) obj).isBelongCommonSuit) {
                                if (TextUtils.equals(cartSku.getSkuId(), sku)) {
                                    isFind = true;
                                    pos = iIndex;
                                    // 埋点
                                    if (!TextUtils.isEmpty(bannerHeight.getInstance().type)) {
                                        String price = "";
                                        if (!TextUtils.isEmpty(cartSku.getPriceShow())) {
                                            price = cartSku.getPriceShow().substring(1);
                                        }
                                        bannerHeight.getInstance().requesting = price;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // 套装
                if (null != obj && obj instanceof CartPackValue) {
                    if (((CartPackValue) obj).suit != null) {
                        CartPackValue pack = (CartPackValue) obj;
                        CartResponseSuit cartSuit = pack.suit;
                        if (pack.cartBeanType == 2) {
                            // 通过skuId进行判断是否是可进行定位
                            if (TextUtils.equals(cartSuit.getPackId(), sku)) {
                                isFind = true;
                                pos = iIndex;
                                // 埋点
                                if (!TextUtils.isEmpty(bannerHeight.getInstance().type)) {
                                    String price = "";
                                    if (!TextUtils.isEmpty(cartSuit.getPriceShow())) {
                                        price = cartSuit.getPriceShow().substring(1);
                                    }
                                    bannerHeight.getInstance().requesting = price;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isFind;
    }

    /**
     * 检查传入集合是否为空，如果为空则重新获取当前Adapter中的集合
     *
     * @param allDatas
     * @return
     */
    private ArrayList<Object> verifyCartDatas(ArrayList<Object> allDatas) {
        // Only a null list triggers the fallback to the adapter's data; an empty list is returned
        // as it is and the callers then report no match.
        if (allDatas == null) {
            if (getFragment() != null) {
                allDatas = (ArrayList<Object>) getFragment().getAdapter().getDatas();
            }
        }
        return allDatas;
    }

    /**
     * 游标滚动到新增商品的位置
     */
    public void getNewSkuPositionById(ArrayList<Object> allDatas) {
        if (Log.D) {
            Log.d(TAG, " getNewSkuPositionById -->> addToCart : " + CartUniformState.addToCart);
            Log.d(TAG, " getNewSkuPositionById -->> getNewSkuPositionById : " + CartUniformState.newSkuId);
        }
        // Works only when an add-to-cart is pending and at least one of sku id or promotion id is
        // set. The add-to-cart state is cleared only on that path, so a pending add-to-cart with
        // both ids empty stays set.
        boolean addToCart = CartUniformState.addToCart;
        String skuId = CartUniformState.newSkuId;
        String promotionId = CartUniformState.activityId;
        boolean isGift = false;
        if (TextUtils.isEmpty(skuId) && TextUtils.isEmpty(promotionId)) {
            isGift = true;
        } else {
            isGift = false;
        }
        if (addToCart && !isGift) {
            isFind = getPosAndTopById(allDatas, skuId, promotionId, true);
            if (Log.D) {
                Log.d(TAG, " getNewSkuPositionById -->> isFind : " + isFind);
                Log.d(TAG, " getNewSkuPositionById -->> matchGroup : " + matchGroup);
                Log.d(TAG, " getNewSkuPositionById -->> matchChild : " + matchChild);
            }
            // 重置
            CartUniformState.addToCart = false;
            CartUniformState.newSkuId = "";
            CartUniformState.activityId = "";
        }
    }

    /**
     * 游标滚动到商品的位置
     */
    public void getLocatePositionById(ArrayList<Object> allDatas) {
        if (Log.D) {
            Log.d(TAG, " getLocatePositionById -->> getLocatePositionById : " + bannerHeight.getInstance().isStarted);
        }
        // Uses the isStarted sku as the target, with common-suit members allowed. isStarted is
        // cleared after the search whether or not a row matched.
        String skuId = bannerHeight.getInstance().isStarted;
        if (!TextUtils.isEmpty(skuId)) {
            isFind = getPosAndTopById(allDatas, skuId, "", true);
            if (Log.D) {
                Log.d(TAG, " getLocatePositionById -->> isFind : " + isFind);
                Log.d(TAG, " getLocatePositionById -->> matchGroup : " + matchGroup);
                Log.d(TAG, " getLocatePositionById -->> matchChild : " + matchChild);
            }
            // 重置
            bannerHeight.getInstance().isStarted = "";
        }
    }

    /**
     * 获取PUSH上来需要定位的值
     *
     * @param allDatas
     */
    public void getPushToLocateById(ArrayList<Object> allDatas) {
        if (Log.D) {
            Log.d(TAG, " getPushToLocateById -->> getPushToLocateById : " + bannerHeight.getInstance().canLoad);
        }
        // Common-suit members are excluded for push targets. A hit asks the fragment to select the
        // list position, and a miss shows toast 7; canLoad is cleared either way.
        String skuId = bannerHeight.getInstance().canLoad;
        if (!TextUtils.isEmpty(skuId)) {
            isFind = getPosAndTopById(allDatas, skuId, "", false);
            if (Log.D) {
                Log.d(TAG, " getPushToLocateById -->> isFind : " + isFind);
                Log.d(TAG, " getPushToLocateById -->> pos : " + pos);
            }
            if (isFind) {
                if (getFragment() != null) {
                    getFragment().setListSelect();
                }
            } else {
                // 提示找不到
                if (getFragment() != null) {
                    getFragment().showNormalToast(7);
                }
            }
            // 重置
            bannerHeight.getInstance().canLoad = "";
        }
    }

    /**
     * @param allDatas
     * @param skuId
     * @return
     */
    protected boolean getPosAndTopById(ArrayList<Object> allDatas, String skuId, String promitionId, boolean isCommonSuit) {
        // Null ids become empty strings and a null list falls back to the adapter's data. An empty
        // list returns false with pos unchanged; otherwise pos is set to -1 before the scan, so a
        // miss leaves -1.
        skuId = skuId == null ? "" : skuId;
        promitionId = promitionId == null ? "" : promitionId;
        if (null == allDatas) {
            if (getFragment() != null) {
                allDatas = (ArrayList<Object>) getFragment().getAdapter().getDatas();
            }
        }
        if (null == allDatas || allDatas.size() == 0) {
            return false;
        }
        pos = -1;
        boolean isFind = false;
        boolean isGiftLocation = false;
        // A non-empty promotion id switches to promotion mode. Only pack rows of type 54, not
        // sType "4", with that promotion id can match, and the sku id is ignored.
        if (!TextUtils.isEmpty(promitionId)) {
            isGiftLocation = true;
        }
        int allDataSize = allDatas.size();
        for (int i = 0; i < allDataSize; i++) {
            Object obj = allDatas.get(i);
            if (isGiftLocation) {
                // 套装类型定位
                if (null != obj && obj instanceof CartPackValue) {
                    if (((CartPackValue) obj).cartBeanType == 54) {
                        CartResponseSuit suit = ((CartPackValue) obj).suit;
                        if (suit != null) {
                            if (!TextUtils.equals(suit.getsType(), "4")) {
                                if (TextUtils.equals(suit.promotionId, promitionId)) {
                                    // 商品在UI的位置
                                    pos = i;
                                    isFind = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // 非套装类型定位
                if (null != obj && obj instanceof CartSkuValue) {
                    if (((CartSkuValue) obj).cartBeanType == 3) {
                        CartResponseSku cartSku = ((CartSkuValue) obj).sku;
                        if (cartSku != null) {
                            // 通过skuId进行判断是否是可进行定位
                            if (TextUtils.equals(cartSku.getSkuId(), skuId)) {
                                // A sku inside a common suit matches only when isCommonSuit is
                                // true. For example, a push locate passes false and so skips such
                                // rows even when the id is equal.
                                if (!((CartSkuValue) obj).isBelongCommonSuit || isCommonSuit) {
                                    // 商品在UI的位置
                                    pos = i;
                                    isFind = true;
                                    // 埋点
                                    if (!TextUtils.isEmpty(bannerHeight.getInstance().type)) {
                                        String price = "";
                                        if (!TextUtils.isEmpty(cartSku.getPriceShow())) {
                                            price = cartSku.getPriceShow().substring(1);
                                        }
                                        bannerHeight.getInstance().requesting = price;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (null != obj && obj instanceof CartPackValue) {
                    // For type 2 pack rows, a nested suit child whose itemType is not 1 and whose
                    // pack id equals the target selects the outer row, and only when isCommonSuit
                    // is true.
                    CartPackValue packValue = (CartPackValue) obj;
                    if (packValue.cartBeanType == 2) {
                        CartResponseSuit suit = packValue.suit;
                        if (suit != null) {
                            // 存在子项
                            ArrayList<CartSummary> child = suit.getChildItems();
                            if (null != child) {
                                int childSize = child.size();
                                for (int j = 0; j < childSize; j++) {
                                    Object smium = child.get(j);
                                    if (smium instanceof CartSummary) {
                                        CartSummary summ = (CartSummary) smium;
                                        if (summ.itemType != 1) {
                                            if (smium instanceof CartResponseSuit) {
                                                CartResponseSuit su = (CartResponseSuit) smium;
                                                if (su.getPackId().equals(skuId) && isCommonSuit) {
                                                    pos = i;
                                                    isFind = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }
                                // pos was reset to -1 before the scan, so a value other than -1
                                // here means the child loop matched and the outer scan can stop.
                                if (pos != -1) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }


        }
        return isFind;
    }

    /**
     * 编辑商品或套装的选中状态
     */
    public void editProductOrPackList(final IMyActivity context, ArrayList<CartSkuSummary> skuProducts,
                                      ArrayList<CartPackSummary> packProducts, boolean selectAll, final boolean isFromEdit, final ViewGroup viewGroup) {
        // Passes the selection lists straight to the interactor; selectAll and isFromEdit are
        // forwarded unchanged.
        if (shopCartInteractor != null) {
            shopCartInteractor.editProductOrPackList(context, skuProducts, packProducts, selectAll, isFromEdit, viewGroup);
        }
    }

    /**
     * 全不选商品
     */
    public void unSelectAll(final IMyActivity context, final ViewGroup viewGroup) {
        if (shopCartInteractor != null) {
            shopCartInteractor.unSelectAll(context, viewGroup);
        }
    }

    /**
     * 全选商品
     */
    public void selectAll(final IMyActivity context, final ViewGroup viewGroup) {
        if (shopCartInteractor != null) {
            shopCartInteractor.selectAll(context, viewGroup);
        }
    }

    /**
     * 删除商品或套装组
     */
    public void deleteProductOrPackList(final IMyActivity context, ArrayList<CartSkuSummary> skuProducts,
                                        ArrayList<CartPackSummary> packProducts, final ViewGroup viewGroup) {
        if (shopCartInteractor != null) {
            shopCartInteractor.deleteProductOrPackList(context, skuProducts, packProducts, viewGroup);
        }
    }

    /**
     * 收藏
     */
    public void batchCollect(IMyActivity context, final EditOperate operate, final ViewGroup viewGroup) {
        // Logged-out users are sent to login and nothing is requested. Logged-in users favorite
        // the operate's json array and item lists with isFromCart false, which makes
        // handleParseCollectData read every entry of the response.
        if (LoginUserBase.hasLogin()) {
            // 批量收藏
            batchCartFavotite(context, operate.jsonArray, operate, operate.singleProducts, operate.packProducts, viewGroup, false);
        } else {
            if (getFragment() != null) {
                getFragment().jumpToLogin();
            }
        }
    }

    /**
     * 批量收藏
     *
     * @param context
     * @param jsonArray
     * @param packProducts
     */
    public void batchCartFavotite(final IMyActivity context, JSONArray jsonArray, final EditOperate operate,
                                  final ArrayList<CartSkuSummary> skuProducts, final ArrayList<CartPackSummary> packProducts,
                                  final ViewGroup viewGroup, final boolean isFromCart) {
        if (shopCartInteractor != null) {
            // Errors show a plain failure, and onEnd reads getFragment() when the response arrives, not
            // when the request was made.
            CartShopInteractor.batchCartFavorite(context, jsonArray, viewGroup, new HttpGroup.OnCommonListener() {
                @Override
                public void onEnd(HttpResponse httpResponse) {
                    // Passes the fragment as it is when the response arrives to handleCollectEnd,
                    // which uses it as the tracking page.
                    handleCollectEnd(context, httpResponse.getFastJsonObject(), operate, skuProducts, packProducts, viewGroup, getFragment(), isFromCart);
                }

                @Override
                public void onError(HttpError httpError) {
                    // Resets the favorite-to-cart flag and the pending remainSeconds value, then
                    // shows result code 1.
                    DeepLinkFavouritesHelper.isCartToFavorite = false;
                    bannerHeight.getInstance().remainSeconds = "";
                    if (getFragment() != null) {
                        getFragment().showCollectResult(1);
                    }

                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }
            });
        }
    }

    /**
     * A null response or a missing or empty followlist ends here with no result shown. Otherwise
     * the list is parsed (which shows the result), and the ids that were saved are removed from
     * the cart.
     */
    protected void handleCollectEnd(IMyActivity context, JDJSONObject jsonObject, final EditOperate operate, ArrayList<CartSkuSummary> skuProducts,
                                    ArrayList<CartPackSummary> packProducts, ViewGroup viewGroup, BaseFragment fragment, boolean isFromCart) {
        if (Log.D) {
            Log.d(TAG, " ---->  onEnd  jsonObject : " + jsonObject);
        }
        if (jsonObject != null) {
            JDJSONArray jsonArray = jsonObject.optJSONArray("followlist");
            // 收藏请求结果
            if (jsonArray != null && jsonArray.size() != 0) {
                ArrayList<String> skuids = handleParseCollectData(jsonArray, isFromCart, operate);
                // When nothing was saved nothing is deleted; the flag and remainSeconds are reset
                // so a later flow does not reuse them.
                if (skuids.size() == 0) {
                    // 一个都收藏不了就不需要删除
                    DeepLinkFavouritesHelper.isCartToFavorite = false;
                    bannerHeight.getInstance().remainSeconds = "";
                } else {
                    // 只删除收藏成功的商品
                    if (isFromCart) {
                        // The tracking event reads remainSeconds before it is cleared two steps
                        // below; reversing that order would send an empty value.
                        CartMtaUtil.sendClickData(context.getThisActivity(), "Shopcart_MovetoFollow", bannerHeight.getInstance().remainSeconds, fragment, "");
                    } else {
                        CartMtaUtil.sendClickData(context.getThisActivity(), "Shopcart_FollowConfirm", bannerHeight.getInstance().remainSeconds, fragment, "");
                    }
                    bannerHeight.getInstance().remainSeconds = "";
                    DeepLinkFavouritesHelper.isCartToFavorite = true;
                    handleDeleteSkuAfterCollect(context, skuids, skuProducts, packProducts, viewGroup);
                }
            }
        }
    }

    /**
     * 返回收藏成功、需要删除的id
     *
     * @param jsonArray
     */
    protected ArrayList<String> handleParseCollectData(JDJSONArray jsonArray, boolean isFromCart, EditOperate operate) {
        // With isFromCart only the first entry is read: success gives 2, favoriteCode 3 gives 3,
        // anything else (a missing code defaults to 4) gives 1. Otherwise every entry is counted,
        // and each saved entry adds its productId to the returned list.
        ArrayList<String> skuIds = new ArrayList<String>();
        int followType = 0;
        if (isFromCart) {
            // 结果
            JDJSONObject cartRemoveObj = jsonArray.optJSONObject(0);
            if (cartRemoveObj != null) {
                // 全部收藏成功
                if (cartRemoveObj.optBoolean("state", false)) {
                    skuIds.add(cartRemoveObj.optString("productId"));
                    followType = 2;
                } else {
                    int failReason = cartRemoveObj.optInt("favoriteCode", 4);
                    if (failReason == 3) {
                        // 全部收藏失败已经收藏
                        followType = 3;
                    } else {
                        // 全部收藏失败
                        followType = 1;
                    }
                }

            } else {
                // 全部收藏失败
                followType = 1;
            }
        } else {
            int failSize = 0;
            int successSize = 0;// 记录收藏成功个数
            // 结果
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JDJSONObject itemObj = jsonArray.optJSONObject(i);
                // 收藏成功的需要删除
                if (itemObj.optBoolean("state", false)) {
                    skuIds.add(itemObj.optString("productId"));
                    successSize++;
                    // 失败的不加入本次删除集合里
                } else {
                    int failReason = itemObj.optInt("favoriteCode", 4);
                    if (failReason == 3) {
                        failSize++;
                    }
                }
            }
            // For example, with three entries: two saved gives 4; none saved and all three with
            // code 3 gives 3; none saved with only two code-3 entries gives 1. All saved gives 7
            // when both common-suit and sold-off counts are positive, 5 or 6 when only one is, and
            // 2 otherwise.
            if (successSize == 0) {
                // 所有都没有收藏成功
                if (failSize == size) {
                    // 全部已经收藏
                    followType = 3;
                } else {
                    followType = 1;
                }
            } else if (successSize < size && successSize > 0) {
                // 部分收藏成功
                followType = 4;
            } else if (successSize == size) {
                // 全部收藏成功
                if (operate.commonSuitCount > 0 && operate.soldOffCount > 0) {
                    followType = 7;
                } else if (operate.commonSuitCount > 0) {
                    // 全部收藏成功，有凑单商品
                    followType = 5;
                } else if (operate.soldOffCount > 0) {
                    // 全部收藏成功，有售空商品
                    followType = 6;
                } else {
                    followType = 2;
                }
            }
        }

        // 展示收藏结果
        if (followType > 0 && getFragment() != null) {
            getFragment().showCollectResult(followType);
        }
        return skuIds;
    }

    /**
     * 收藏成功后删除商品
     */
    protected void handleDeleteSkuAfterCollect(IMyActivity context, ArrayList<String> skuIds, ArrayList<CartSkuSummary> inputSku, ArrayList<CartPackSummary> inputPacks, final ViewGroup viewGroup) {
        // Each saved id is first matched against the loose skus, and every matching entry is
        // copied with its quantity. Only when none matched are the packs searched. In each pack,
        // the first sku child with itemType 1 and that id becomes a new one-sku pack with the
        // pack's id, quantity and sType, so a sku saved from two packs yields two packs.
        if (skuIds != null && !skuIds.isEmpty()) {
            // 只有收藏成功，才执行加入删除清单操作
            int length = skuIds.size();
            ArrayList<CartSkuSummary> skuProducts = new ArrayList<>();
            ArrayList<CartPackSummary> packProducts = new ArrayList<>();
            int outSkusLength = inputSku == null ? 0 : inputSku.size();
            for (int j = 0; j < length; j++) {
                String id = skuIds.get(j);
                boolean isFind = false;
                // 先找不是在套装组里的
                for (int i = 0; i < outSkusLength; i++) {
                    CartSkuSummary skuProduct = inputSku.get(i);
                    if (id.equals(skuProduct.getSkuId())) {
                        skuProducts.add(new CartSkuSummary(skuProduct.getSkuId(), skuProduct.getNum()));
                        isFind = true;
                    }
                }
                // 再找套装组里的
                if (!isFind && inputPacks != null) {
                    for (CartPackSummary cartPackSummary : inputPacks) {
                        ArrayList<CartSummary> cartSummaries = cartPackSummary.getChildItems();
                        for (int i = 0; i < cartSummaries.size(); i++) {
                            CartSummary cartSummary = cartSummaries.get(i);
                            if (cartSummary.itemType == 1 && cartSummary instanceof CartSkuSummary) {
                                CartSkuSummary currentSkuSummary = (CartSkuSummary) cartSummary;
                                if (id.equals(currentSkuSummary.getSkuId())) {
                                    // 重新封装一个套装实体类，对凑单商品进行移除
                                    CartPackSummary pack = new CartPackSummary(cartPackSummary.getPackId(), cartPackSummary.getNum(), cartPackSummary.getsType());
                                    pack.addSku(currentSkuSummary);
                                    packProducts.add(pack);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (Log.D) {
                Log.d(TAG, " ---->  onEnd  skuProducts.size : " + skuProducts.size());
                Log.d(TAG, " ---->  onEnd  packProducts.size : " + packProducts.size());
            }
            // One delete call carries both lists, even if one of them is empty.
            deleteProductOrPackList(context, skuProducts, packProducts, viewGroup);
        }
    }

    /**
     * 删除一个套装
     *
     * @param pack
     */
    public void deleteOnePack(final IMyActivity context, CartPackSummary pack, final ViewGroup viewGroup) {
        // Forwards the single pack to the interactor; no local state changes here.
        if (shopCartInteractor != null) {
            shopCartInteractor.deleteOnePack(context, pack, viewGroup);
        }
    }


    /**
     * 删除一个商品(Sku)
     *
     * @param context
     * @param sku
     */
    public void deleteOneProduct(IMyActivity context, CartSkuSummary sku, ViewGroup viewGroup) {
        // Forwards the single sku summary to the interactor with the caller's view group for the
        // loading view.
        if (shopCartInteractor != null) {
            shopCartInteractor.deleteOneProduct(context, sku, viewGroup);
        }
    }

    /**
     * 选择一个商品或套装
     */
    public void selectOneProductOrPack(final IMyActivity context, CartSkuSummary skuProduct, CartPackSummary packProduct, final ViewGroup viewGroup) {
        // Either summary may be the one in use; both are passed through as given.
        if (shopCartInteractor != null) {
            shopCartInteractor.selectOneProductOrPack(context, skuProduct, packProduct, viewGroup);
        }
    }

    /**
     * 不选一个商品或套装
     */
    public void unSelectOneProductOrPack(final IMyActivity context, CartSkuSummary skuProduct,
                                         CartPackSummary packProduct, final ViewGroup viewGroup) {
        // Mirror of selectOneProductOrPack; both arguments are passed through as given.
        if (shopCartInteractor != null) {
            shopCartInteractor.unSelectOneProductOrPack(context, skuProduct, packProduct, viewGroup);
        }
    }

    /**
     * 删除多个赠品
     *
     * @param context
     * @param skuGiftSummaries
     * @param packGiftSummaries
     */
    public void batchDeleteMustGift(IMyActivity context, ArrayList<CartSkuGiftSummary> skuGiftSummaries, ArrayList<CartPackGiftSummary> packGiftSummaries, ViewGroup viewGroup) {
        // Both gift lists are forwarded together in one interactor call.
        if (shopCartInteractor != null) {
            shopCartInteractor.batchDeleteMustGift(context, skuGiftSummaries, packGiftSummaries, viewGroup);
        }
    }


    /**
     * 删除一个赠品
     */
    public void deleteOneGiftFormPack(IMyActivity context, CartSkuSummary cartSkuSummary, CartPackSummary packSummary, final ViewGroup viewGroup) {
        // Forwards to the interactor's deleteOneGiftFromPack with the sku and its pack.
        if (shopCartInteractor != null) {
            shopCartInteractor.deleteOneGiftFromPack(context, cartSkuSummary, packSummary, viewGroup);
        }
    }


    /**
     * 选择店铺
     */
    public void selectOneShop(IMyActivity context, CartResponseShop shop, final ViewGroup viewGroup) {
        // Selects every item of the shop through one interactor call.
        if (shopCartInteractor != null) {
            shopCartInteractor.selectOneShop(context, shop, viewGroup);
        }
    }

    /**
     * 不选择店铺
     */
    public void unSelectOneShop(IMyActivity context, CartResponseShop shop, final ViewGroup viewGroup) {
        // Mirror of selectOneShop for clearing the shop's selection.
        if (shopCartInteractor != null) {
            shopCartInteractor.unSelectOneShop(context, shop, viewGroup);
        }
    }

    /**
     * 加价购/满赠更换批量商品
     */
    public void batchChangePromotion(IMyActivity context, ArrayList<CartSkuGiftSummary> skuGiftSummaries, ArrayList<CartPackGiftSummary> packGiftSummaries, ViewGroup viewGroup) {
        // The same interactor call handleJbeanBalance uses, but with the caller's context and view
        // group instead of the fragment's loading layout.
        if (shopCartInteractor != null) {
            shopCartInteractor.batchChangePromotion(context, skuGiftSummaries, packGiftSummaries, viewGroup);
        }
    }

    //查询国际购授权
    public void queryInterNationalAuth(boolean isNeedStartFutureDataExchange, final int type) {
        // Uses this view model's activity, not a caller context; the flag and type are forwarded
        // as given.
        if (shopCartInteractor != null) {
            shopCartInteractor.queryInterNationalAuth(getActivity(), isNeedStartFutureDataExchange, type);
        }
    }

    public void queryOtcUrl() {
        // Uses this view model's activity.
        if (shopCartInteractor != null) {
            shopCartInteractor.queryOtcUrl(getActivity());
        }
    }

    public int getCutPriceProductCount() {
        // Returns the count set by initNoticeData, matching the number of entries in
        // getCutPricePositions.
        return noticeProductCount;
    }

    public ArrayList<HashMap<String, Integer>> getCutPricePositions() {
        // Returns the live list, which initNoticeData clears and refills on each call.
        return noticePositions;
    }

    public JSONArray getOtcSkuList() {
        // Returns the current array; countAccountNum replaces it rather than clearing it.
        return otcSkuList;
    }

    public void setOtcSkuList(JSONArray otcSkuList) {
        this.otcSkuList = otcSkuList;
    }

    public boolean isFind() {
        // Reflects the last locate that wrote the field, not necessarily the most recent search.
        return isFind;
    }

    public void setFind(boolean find) {
        isFind = find;
    }

    private void sendBestPromotionMta(){
        // Sends the A/B exposure only while the tagMap entry is 0 and then sets it to 1, so it
        // fires once until the entry is reset. The value is "A" when config "8" equals "A" and "B"
        // for any other value.
        if (bannerHeight.getInstance().tagMap.get(CartConstants.BEST_PROMOTION_MTA_KEY) == 0) {
            if (TextUtils.equals(bannerHeight.getInstance().getConfigValue("8"), "A")) {
                CartMtaUtil.sendExposureData(getActivity(), "Shopcart_Promotion_Auto", "A", getActivity(), "");
            } else {
                CartMtaUtil.sendExposureData(getActivity(), "Shopcart_Promotion_Auto", "B", getActivity(), "");
            }
            bannerHeight.getInstance().tagMap.put(CartConstants.BEST_PROMOTION_MTA_KEY, 1);
        }
    }

    /*
    *@param isChanged 修改结果埋点的值
    * */
    protected void sendBestPromotionChangeResultMta(boolean isChanged) {
        // 修改后的结果mta
        CartMtaUtil.sendExposureData(getActivity(), "Shopcart_PromotionTips_ModifyResult_Auto", "0" + "_" + (isChanged? "1": "0"), getActivity(), "");
    }

    /**
     * page页面是否展示满减提示的曝光埋点
     *
     */
    public void checkBestPromotionExpoMta(int switchCode,boolean isBubble) {
        // The bubble and tips exposures each have their own flag, so each is sent at most once per
        // instance with switchCode as the value; later calls of the same kind do nothing.
        if(isBubble) {// 是否展示气泡
            if (!isShowedBestPromotionBubble) {
                // page页面是否展示气泡的曝光埋点
                CartMtaUtil.sendExposureData(getActivity(), "Shopcart_PromotionBubble_Expo", String.valueOf(switchCode), getActivity(), "");
                isShowedBestPromotionBubble = true;
            }
        }  else {
            if (!isShowedBestPromotionTips) {
                // page页面是否展示满减提示的曝光埋点
                CartMtaUtil.sendExposureData(getActivity(), "Shopcart_PromotionTips_Expo", String.valueOf(switchCode), getActivity(), "");
                isShowedBestPromotionTips = true;
            }
        }
    }

    protected void handleBestPromotion(CartResponseInfo responseInfo,boolean sendBestPromotionMta) {
        // isChanged becomes true only when responseInfo is null. The result event therefore sends
        // "0_0" for null info and "0_1" otherwise.
        boolean isChanged=false;
        CartBestPromotionValue cartBestPromotionValue = new CartBestPromotionValue();
        if (responseInfo != null ) {
            // A switch of 0 posts a hidden value. Any other switch shows the tip; isShowDetail is
            // true only for 2. forceOperattion is 1 on the first shown pass and 0 afterwards, and
            // price and promotionRelation are always copied from the info.
            if (responseInfo.promotionSwitch !=0) {//promotionSwitch为0：不展示气泡
                if(!isShowedBestPromotion){ //首次展示气泡
                    cartBestPromotionValue.isShow = true;
                    cartBestPromotionValue.forceOperattion = 1;
                    cartBestPromotionValue.immediately = false;
                    cartBestPromotionValue.price = responseInfo.promotionSavePrice;
                    cartBestPromotionValue.promotionRelation = responseInfo.promotionRelation;
                    cartBestPromotionValue.isShowDetail = responseInfo.promotionSwitch == 2;
                    isShowedBestPromotion=true;
                } else {
                    cartBestPromotionValue.isShow = true;
                    cartBestPromotionValue.forceOperattion = 0;
                    cartBestPromotionValue.immediately = false;
                    cartBestPromotionValue.price = responseInfo.promotionSavePrice;
                    cartBestPromotionValue.promotionRelation = responseInfo.promotionRelation;
                    cartBestPromotionValue.isShowDetail = responseInfo.promotionSwitch == 2;
                }

            }else {
                cartBestPromotionValue.isShow = false;
                cartBestPromotionValue.forceOperattion = 0;
                cartBestPromotionValue.immediately = false;
                cartBestPromotionValue.price = responseInfo.promotionSavePrice;
                cartBestPromotionValue.promotionRelation = responseInfo.promotionRelation;
                cartBestPromotionValue.isShowDetail = false;
            }

            // The A/B exposure is sent for any non-null info, independent of the
            // sendBestPromotionMta parameter, which only controls the change-result event below.
            sendBestPromotionMta();

        } else { // 没有提示
            cartBestPromotionValue.isShow = false;
            cartBestPromotionValue.forceOperattion = 0;
            cartBestPromotionValue.immediately = false;
            cartBestPromotionValue.price = 0;
            cartBestPromotionValue.promotionRelation = null;
            cartBestPromotionValue.isShowDetail=false;
            isChanged=true;
        }
        // A value is posted on every call, including the all-empty one for null info, so observers
        // always get a fresh state.
        getBestPromotionLiveData().postValue(cartBestPromotionValue);
        if(sendBestPromotionMta) {
            sendBestPromotionChangeResultMta(!isChanged);
        }

    }

    /**
     * 解析购物车--无数据推荐
     */
    public void parseCartEmptyNoRecData() {
        // Clears the stored md5 and builds a single exception row of type 1. Unlike the
        // server-exception path, it refreshes the fragment list directly rather than posting to a
        // LiveData.
        responseMd5 = "";
        CartUniformResult uniformResult = new CartUniformResult();
        CartExceptionValue exceptionValue = new CartExceptionValue();
        exceptionValue.exceptionType = 1;
        uniformResult.allDatas.add(exceptionValue);
        uniformResult.mGroup.add(Integer.valueOf(-1));
        if (getFragment() != null) {
            getFragment().notifyRefreshList(uniformResult.shopIndex, uniformResult.allDatas, uniformResult.mGroup);
        }
    }

    protected void parseCartServerExceptionData(final CartResponse cartResponse) {
        // Builds a single type 2 exception row that carries the response, clears the cached cart
        // info and posts both the response and the rows, leaving the fragment untouched.
        CartUniformResult uniformResult = new CartUniformResult();
        CartExceptionValue exceptionValue = new CartExceptionValue();
        exceptionValue.exceptionType = (2);
        exceptionValue.cartResponse = (cartResponse);
        uniformResult.allDatas.add(exceptionValue);
        uniformResult.mGroup.add(Integer.valueOf(-1));
        bannerHeight.getInstance().cartResponseInfo = null;
        CartResponseValue responseValue = new CartResponseValue();
        responseValue.cartResponse = cartResponse;
        responseValue.uniformResult = uniformResult;
        getExceptionLiveData().postValue(responseValue);
    }

    /**
     * Builds one pack summary of type "8" keyed by the entity's skuId. A non-empty vskuId takes
     * precedence and sets suitType 2; otherwise a suitPromoId sets suitType 1; otherwise no
     * suitType is set. The service flag is set to 1 and the service id is added as a sku with the
     * given quantity.
     */
    public void deleteService(IMyActivity activity, HttpGroup.OnCommonListener listener, CartInvalidServiceEntity entity, int num) {
        if (shopCartInteractor != null) {
            ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
            if (entity != null) {
                CartPackSummary packSummary = null;
                if (!TextUtils.isEmpty(entity.vskuId)) {
                    packSummary = new CartPackSummary(entity.skuId, entity.vskuId,
                            num, "8");
                    packSummary.getExtFlag().suitType = 2;
                } else if (!TextUtils.isEmpty(entity.suitPromoId)) {
                    packSummary = new CartPackSummary(entity.skuId, entity.suitPromoId,
                            num, "8");
                    packSummary.getExtFlag().suitType = 1;
                } else {
                    packSummary = new CartPackSummary(entity.skuId,
                            num, "8");
                }
                packSummary.getExtFlag().service = 1;
                CartSkuSummary skuSummary = new CartSkuSummary(entity.serviceId, num);
                packSummary.addSku(skuSummary);
                packSummaries.add(packSummary);
            }
            // With a null entity the list is empty but the request is still sent, with the
            // caller's listener receiving the result.
            shopCartInteractor.deletePackList(activity, packSummaries, false, listener);
        }
    }

    /**
     * The screen-level getters that follow each return one channel of cartRepository; the holder
     * getters after them return channels of cartHolderRepository.
     */
    public CartLiveData getInfoLiveData() {
        return cartRepository.cartResponseInfoLiveData;
    }

    public CartLiveData getExceptionLiveData() {
        return cartRepository.cartExceptionLiveData;
    }

    public CartLiveData getEmptyLiveData() {
        return cartRepository.emptyLiveData;
    }

    public CartLiveData getNetErrorLiveData() {
        return cartRepository.netErrorLiveData;
    }

    public CartLiveData getBestPromotionLiveData() {
        return cartRepository.cartBestPromotionData;
    }

    public CartLiveData getPageRefreshLiveData() {
        return cartRepository.cartPageRefreshLiveData;
    }

    public CartLiveData getEndWithoutDataLiveData() {
        return this.cartRepository.cartEndWithoutDataLiveData;
    }

    public CartLiveData getEndWithoutEmptyLiveData() {
        return this.cartRepository.cartEndWithoutEmptyLiveData;
    }

    public CartLiveData getEndWithoutOtherLiveData() {
        return this.cartRepository.cartEndWithoutOtherLiveData;
    }
    public CartLiveData getTabMenuLiveData(){
        return this.cartRepository.tabMenuLiveData;
    }
    public CartLiveData getRedPointLiveData(){
        return this.cartRepository.redPointLiveData;
    }


    /**
     * The row-level getters from here to the end each return one channel of cartHolderRepository
     * for a single row holder type.
     */
    public CartLiveData getCartCardLiveData() {
        return cartHolderRepository.cartCardLiveData;
    }

    public CartLiveData getCartRecCouponLiveData() {
        return cartHolderRepository.cartRecCouponLiveData;
    }

    public CartLiveData getCartExceptionLiveData() {
        return cartHolderRepository.cartExceptionLiveData;
    }

    public CartLiveData getCartHeaderLiveData() {
        return cartHolderRepository.cartHeaderLiveData;
    }

    public CartLiveData getCartDiviverLiveData() {
        return cartHolderRepository.cartDiviverLiveData;
    }

    public CartLiveData getCartPanicLiveData() {
        return cartHolderRepository.cartPanicLiveData;
    }

    public CartLiveData getCartPackLiveData() {
        return cartHolderRepository.cartPackLiveData;
    }

    public CartLiveData getCartSkuLiveData() {
        return cartHolderRepository.cartSkuLiveData;
    }

    public CartLiveData getCartGiftLiveData() {
        return cartHolderRepository.cartGiftLiveData;
    }

    public CartLiveData getCartShopLiveData() {
        return cartHolderRepository.cartShopLiveData;
    }

    public CartLiveData getCartSoldOffMoreLiveData() {
        return cartHolderRepository.cartSoldOffMoreLiveData;
    }

    public CartLiveData getCartSoldOffSkuLiveData() {
        return cartHolderRepository.cartSoldOffSkuLiveData;
    }

    public CartLiveData getCartExtraLiveData() {
        return cartHolderRepository.cartExtraLiveData;
    }

    public CartLiveData getCartFloorLiveData() {
        return cartHolderRepository.cartFloorLiveData;
    }

    public CartLiveData getCartPromotionSplitedLiveData() {
        return cartHolderRepository.cartPromotionSplitedLiveData;
    }

    public CartLiveData getCartFilterEmptyLiveData() {
        return cartHolderRepository.cartFilterEmptyLiveData;
    }

    public CartLiveData getCartFilterGroupLiveData() {
        return cartHolderRepository.cartFilterGroupLiveData;
    }
}
