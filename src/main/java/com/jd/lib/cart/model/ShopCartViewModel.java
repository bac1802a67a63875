/*
 * Backs the cart screen: it turns server answers into list rows and screen state, and publishes
 * them through LiveData fields held by a CartRepository for the fragment to observe. Network work
 * goes through ShopCartInteractor, and results come back either as EventBus events, which the
 * onEvent methods route by type string, or as callbacks. A load runs syncCartData, then the
 * interactor, then a "cartSyncEnd" or "cartSyncError" event. A successful end continues through
 * handleSyncEnd, pageRefresh, handleCartSyncEnd, handleCartData and parseCartData, and then
 * locateItem picks a row to scroll to. The isLoadingData flag lets only one sync run at a time,
 * and the mFunction code from the finished request decides toasts, tracking and follow-up
 * requests. Much state is shared through the CartGlobalState singleton, including the current cart
 * info, AB values, pending sku id and the set of exposure events already sent.
 */
package com.jd.lib.cart.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.callback.CartCouponCallback;
import com.jd.lib.cart.core.aac.CartHolderValue;
import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.util.CartJBeanUtils;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.engine.data.CartBestPromotionValue;
import com.jd.lib.cart.engine.data.CartEmptyPageValue;
import com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue;
import com.jd.lib.cart.engine.data.CartExceptionValue;
import com.jd.lib.cart.engine.data.CartNotifyValue;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.data.CartResponseInfoValue;
import com.jd.lib.cart.engine.data.CartResponseValue;
import com.jd.lib.cart.engine.data.CartShopValue;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.engine.data.CartTitleValue;
import com.jd.lib.cart.engine.data.NetErrorValue;
import com.jd.lib.cart.engine.data.RedPointValue;
import com.jd.lib.cart.engine.data.TabMenuValue;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.engine.entity.CartLocateEntity;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.CartSeeSimilarProductEntity;
import com.jd.lib.cart.engine.entity.PromotionLimitEntity;
import com.jd.lib.cart.engine.entity.param.CartJumpToCustomPageParam;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.engine.livedata.CartEggLiveData;
import com.jd.lib.cart.engine.repository.CartRepository;
import com.jd.lib.cart.holder.CartHolder;
import com.jd.lib.cart.holder.bussinessinterface.IPromotionLimitHolderBussiness;
import com.jd.lib.cart.interactor.ShopCartInteractor;
import com.jd.lib.cart.state.CartAbTestManager;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.ui.CartEggView;
import com.jd.lib.cart.utils.CartBusinessInlandUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartParseUtil;
import com.jd.lib.cart.utils.CartSessionState;
import com.jd.lib.cart.utils.CartToast;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.controller.SubShoppingBaseController;
import com.weltetia.common.deeplinkhelper.DeepLinkFavouritesHelper;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.entity.cart.CartCanGetCoupon;
import com.weltetia.common.entity.cart.CartCard;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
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
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.jdsdk.utils.Md5Encrypt;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartViewModel extends CartBaseViewModel {

    /**
     * Log tag, used only when CartLog.isDebug is on.
     */
    private static final String TAG = "ShopCartViewModel";
    /**
     * Static, so it is shared by every instance; onTabMenuClick sets it when the chosen menu value
     * equals "8888".
     */
    public static boolean isSalesTab = false;

    /** 是否是编辑态 */
    public boolean isEditStatus = false;
    public boolean isEditStatusCache = false;

    /**
     * 选中的跨境购商品数量
     */
    public int i18nNum = 0;

    /**
     * 选中的跨境购pop商品数量
     */
    public int i18nPopNum = 0;

    /** otc的数量 */
    public int otcNum = 0;

    /** 普商的数量 */
    public int normalNum = 0;

    /**
     * 选中的otc商品skuId列表
     */
    protected JSONArray otcSkuList = new JSONArray();

    /** 该条数据真正加载完成的时间 */
    public static long dataLoadedTime;

    /**
     * One-shot locate target. makeLocateEntity returns it in preference to any other source and
     * then nulls it. The VIP coupon success event sets it, and a promotion-type sync result drops
     * it.
     */
    public CartLocateEntity needLocateFloor;

    /** 当前同步请求的功能类型 */
    public int mFunction;

    /**
     * City id of the anchored sku. For anchor type 1, locateItem compares it with the id of the
     * current address city to pick the toast; the matching name is put into the address-error
     * text.
     */
    public String anchorSkuCityId;
    public String anchorSkuCityName;

    /**
     * Replaced on every successful sync end with the empty-state cards of the answer's config
     * cards, or null when the answer has none.
     */
    public List<CartCard> emptyCards;

    /**
     * Set before a price-push locate. When it is non-empty, locateSkuFloor fills findedSkuPrice
     * from the found row, and locateItem compares the two prices and then empties both.
     */
    public String pushSkuPrice;
    public String findedSkuPrice;

    public boolean isCouponDlgJumpToDaojia;
    /**
     * Sent as skuType "1" (true) or "0" (false) in the delete and move-to-follow tracking.
     */
    public boolean isOperateDaojiaSku;

    /**
     * Shop lists copied from each parse result. When both come back empty, parseCartData puts
     * every shop into the selected list.
     */
    public ArrayList<CartResponseShop> selectedCartResponseShops;
    public ArrayList<CartResponseShop> unSelectedCartResponseShops;

    /**
     * 检查是否需要显示最佳优惠变化通知
     */
    public static boolean isNeedCheckChangePromotionGuide = false;

    /**
     * 获取是否设置了不需要再次提示优惠变化
     */
    private boolean getIsNeedCheckChangePromotionGuide() {
        // Defaults to true when nothing is stored, so the guide is checked until
        // setNotCheckChangePromotionGuide persists false.
        return SharedPreferencesUtil.getBoolean("cart_change_promotion_Guide", true);
    }

    /**
     * 设置不需要再次提示优惠变化
     */
    public void setNotCheckChangePromotionGuide() {
        // Clears both the static flag for this run and the stored value, so later view models also
        // start with false.
        isNeedCheckChangePromotionGuide = false;
        SharedPreferencesUtil.putBoolean("cart_change_promotion_Guide", false);
    }

    /**
     * 阶梯价提示展示状态
     */
    private PromotionLimitEntity promotionLimitEntity;

    /**
     * Creates the entity lazily. clearPromotionLimitState sets it to null, so the next call
     * returns a new entity and the next tip is treated as not yet shown.
     */
    public PromotionLimitEntity getPromotionLimitEntity() {
        if (promotionLimitEntity == null) {
            promotionLimitEntity = new PromotionLimitEntity();
        }
        return promotionLimitEntity;
    }

    public void setPromotionLimitEntity(PromotionLimitEntity promotionLimitEntity) {
        this.promotionLimitEntity = promotionLimitEntity;
    }

    /**
     * 客户端是否已请求或展示过优惠提示弹框/是否曝光
     */
    protected boolean isShowedBestPromotion = false;

    /**
     * pageRefresh resets both flags on each load, so checkBestPromotionExpoMta sends each exposure
     * at most once per load.
     */
    protected boolean isShowedBestPromotionTips = false;
    protected boolean isShowedBestPromotionBubble = false;

    /**
     * Emptied each time checkShowPromotionLimitTip parses a tip code.
     */
    public String operateSkuId = "";

    public boolean isAddToCart = false;

    public int pullToRefreshType = 0;

    /**
     * 购物车数据的请求状况，若已经在请求数据中，则不再去请求数据
     */
    public boolean isLoadingData = false;
    /**
     * 全选/取消全选
     */
    public boolean isAllSelect = false;
    /**
     * 定位到的条目位置
     */
    public int pos = 1;
    /**
     * 是否查找到定位的项
     */
    protected boolean isFind = false;

    /**
     * 商品skuIds的md5
     */
    public String skusMD5 = "";
    /**
     * 是否是相同的商品skuIds
     */
    public boolean isEqualsSkusMD5;

    /**
     * 筛选开关打开标志位
     */
    public boolean filterSwitchOpen = false;

    /**
     * 当前选中menu标记
     */
    public String currentMenuRelationTag = "";

    /**
     * Set on a tab click. initTabMenu sets it back to null when the remembered menu value is
     * missing from the new menus.
     */
    public TabMenuEntity currSelectedTabMenu;

    /**
     * currentTab 0 is what isInAllTab checks. initTabMenu resets the pair to 0 and -1 when the
     * selection is lost.
     */
    public int currentTab = 0;
    public int currentSubTab = -1;

    /**
     * 分享有红色提示数量
     */
    public int redPointNum = 0;

    /**
     * 分享按钮是否显示
     */
    public boolean isShowShare = false;

    /** 登录后继续执行的操作类型 */
    public int executeNextType = -1;

    /** 登录后查询京豆余额的参数集合 */
    public HashMap<String, Object> attendJBeanMap = new HashMap<String, Object>();

    /**
     * Shop id that handleAfterLogin looks up when executeNextType is 100, to continue the
     * combine-order jump after login.
     */
    public int combineOrderShopId;

    /**
     * 记录删除解绑商品的数量，用于MTA统计
     */
    public String deleteSoldOffNum = "";

    /**
     * 用户身份标识（新客老客区分）
     */
    public String userIdentity = "";

    /**
     * 标记排序后数据是否被过滤分栏
     */
    public boolean isSortFilterSplit = false;

    public ArrayList<CartCanGetCoupon> normalCouponList = null;

    public ArrayList<CartCanGetCoupon> globalCouponList = null;

    /**
     * 处方药中的可用优惠券列表
     */
    public ArrayList<CartCanGetCoupon> rxCouponList = null;

    public boolean isSeeSimilarOpen = true;
    /**
     * ab 72点开关（猜你想要总开关）
     */
    public boolean seeSimilarFunctionMainSwitch;

    public boolean isNeedHandleAccountToast = false;

    /**
     * ab 79点为B时启用900改版UI
     */
    public volatile boolean is900Ui = false;

    /**
     * 上一次处方药开关是否打开
     */
    private volatile boolean isOpenRxSwitch = false;

    /**
     * Every network action passes through this instance; each caller checks it for null before
     * using it.
     */
    protected ShopCartInteractor shopCartInteractor = new ShopCartInteractor();

    /**
     * Owns every LiveData that the getters at the end of the class return; it is built with the
     * same navigation type as the base class.
     */
    private CartRepository cartRepository;


    /**
     * Each new instance reloads the static guide flag from preferences, overwriting whatever value
     * the previous instance left.
     */
    public ShopCartViewModel(String currentNaviType) {
        super(currentNaviType);
        cartRepository = new CartRepository(currentNaviType);
        isNeedCheckChangePromotionGuide = getIsNeedCheckChangePromotionGuide();
    }

    /**
     * 注册EventBus
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        // Routes events by type string and ignores types it does not know. Each UI call first
        // checks the fragment, because the event can arrive after the fragment is gone.
        switch (baseEvent.getType()) {
            case "cartAddResultServer":
                Bundle bundle = baseEvent.getBundle();
                CartResponse cartAddResponse = null;
                if (bundle != null) {
                    // With no bundle the response stays null and is still passed to the fragment.
                    cartAddResponse = (CartResponse) bundle.getParcelable("cartResponse");
                }
                if (getFragment() == null) {
                    break;
                }
                getFragment().showRecommendAddCartResult(cartAddResponse);
                break;
            case "cartAddResultError":
                if (getFragment() == null) {
                    break;
                }
                getFragment().showCenterToast(3);
                break;
            case "subCartNumEventType":
                // The sub-cart LiveData is posted before the fragment check, so observers still
                // receive it when no fragment is attached.
                handleSubCartNum();
                if (getFragment() == null) {
                    break;
                }
                getFragment().refreshCartAdapter();
                break;
        }
    }

    /**
     * The greenrobot EventBus calls this on the main thread. The same CartEvent also reaches
     * onEvent on the posting thread, and each switch acts only on its own types.
     */
    public void onEventMainThread(CartEvent baseEvent) {
        switch (baseEvent.getType()) {
            // Failure shows toast code 18 and tracks the batch id with the suffix "_0"; success
            // uses code 17 and the suffix "_1".
            case "cartReceiveVipCouponError": {
                if (getFragment() != null) {
                    getFragment().showReceiveVipCouponToast(18);
                }
                Bundle bundle = baseEvent.getBundle();
                if (bundle != null) {
                    String batchId = bundle.getString("batchId");
                    CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_MessageCoupon_Expo",
                            batchId + "_0", getActivity(), "");
                }
            }
            break;
            case "cartReceiveVipCouponSuccess": {
                if (getFragment() != null) {
                    getFragment().showReceiveVipCouponToast(17);
                }
                Bundle bundle = baseEvent.getBundle();
                if (bundle != null) {
                    String skuId = bundle.getString("skuId");
                    String batchId = bundle.getString("batchId");
                    CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_MessageCoupon_Expo",
                            batchId + "_1", getActivity(), "");
                    // Marks the coupon's sku as the locate target and reloads with request code
                    // 15. If a sync is already running, syncCartData drops this request and the
                    // next load that reaches locateItem consumes the target instead.
                    needLocateFloor = new CartLocateEntity("", "", skuId, 2);
                    syncCartData(15);
                }
            }
            break;
            case "cartJbeanNotEnough": {
                if (getFragment() == null) {
                    break;
                }
                getFragment().showNormalToast(5);
            }
            break;
            case "cartCollectError": {
                if (getFragment() == null) {
                    break;
                }
                getFragment().showNormalToast(6);
            }
            break;
            // Both values come from the first-purchase query; dealFirstPurchase decides between
            // showing the popup and recording the claim.
            case "cartFirstPurchaseEnd": {
                Bundle bundle = baseEvent.getBundle();
                if (bundle != null) {
                    String status = bundle.getString("status");
                    String url = bundle.getString("url");
                    dealFirstPurchase(status, url);
                }
            }
            break;
            case "cartGetGoCustomUrlError": {
                if (getFragment() == null) {
                    break;
                }
                getFragment().showNormalToast(21);
            }
            break;
            // With no bundle an empty url is passed to the jump helper.
            case "cartGetGoCustomUrlSuccess": {
                String customUrl = "";
                Bundle bundle = baseEvent.getBundle();
                if (bundle != null) {
                    customUrl = bundle.getString("url");
                }
                CartJumpUtils.jumpToMUrl(getActivity(), customUrl);
            }
            break;
        }
    }

    /**
     * 注册EventBus
     */
    public void onEvent(CartEvent baseEvent) {
        // The greenrobot EventBus calls this on the thread that posted the event. Only the types
        // below are handled here; the rest are left to onEventMainThread.
        if (CartLog.isDebug) {
            CartLog.log(TAG, " onEvent ---> getType : " + baseEvent.getType());
        }

        switch (baseEvent.getType()) {
            case "cartSeeSimilar":
                Bundle bundle = baseEvent.getBundle();
                if (bundle != null) {
                    int similarPositon = bundle.getInt("similarPositon");
                    String similarSkuId = bundle.getString("similarSkuId");
                    ArrayList<CartRecommend> similarRecommendedSkus = baseEvent
                            .getBundle().getParcelableArrayList("similarRecommendedSkus");
                    // A list is shown only with at least three recommendations. Results are cached
                    // per sku in CartGlobalState.seeSimilarParams, so a reopened card reuses its
                    // entry and only its list and position change. With two results the else
                    // branch empties any cached list and shows the card empty.
                    if (similarRecommendedSkus != null && similarRecommendedSkus.size() >= 3) {
                        // Only this branch stores a new entry in the map and stamps showTime and
                        // isClosed; the else branch builds an entry without caching it.
                        SeeSimilarParam seeSimilarParam = CartGlobalState.getInstance().seeSimilarParams.get(similarSkuId);
                        if (seeSimilarParam == null) {
                            seeSimilarParam = new SeeSimilarParam(similarPositon, similarSkuId);
                            handleSeeSimilarParamList(similarRecommendedSkus, seeSimilarParam);
                            CartGlobalState.getInstance().seeSimilarParams.put(similarSkuId, seeSimilarParam);
                        } else {
                            handleSeeSimilarParamList(similarRecommendedSkus, seeSimilarParam);
                            seeSimilarParam.position = similarPositon;
                        }
                        seeSimilarParam.showTime = System.currentTimeMillis();
                        seeSimilarParam.isClosed = false;
                        if (getFragment() == null) {
                            break;
                        }
                        getFragment().displaySeeSimilar(seeSimilarParam);
                    } else {
                        SeeSimilarParam seeSimilarParam = CartGlobalState.getInstance().seeSimilarParams.get(similarSkuId);
                        if (seeSimilarParam != null) {
                            if (seeSimilarParam.cartSeeSimilarProductEntityList != null) {
                                seeSimilarParam.cartSeeSimilarProductEntityList.clear();
                            }
                            seeSimilarParam.position = similarPositon;
                        } else {
                            seeSimilarParam = new SeeSimilarParam(similarPositon, similarSkuId);
                        }
                        if (getFragment() == null) {
                            break;
                        }
                        getFragment().displaySeeSimilar(seeSimilarParam);
                    }
                }
                break;
            case "cartQueueCancel":
                if (getFragment() == null) {
                    break;
                }
                getFragment().onQueueCancle();
                break;
            case "cartOtcUrlSuccess":
                handleOtcUrlSuccess(baseEvent);
                break;
            case "cartOtcUrlFail":
                if (getFragment() == null) {
                    break;
                }
                getFragment().showCenterToast(3);
                break;
            case "cartGlobalAuth":
                handleGlobalAuth(baseEvent);
                break;
            case "cartJbeanBalance":
                handleJbean(baseEvent);
                break;
            case "cartReceiveRecCouponNetFail":
                if (getFragment() == null) {
                    break;
                }
                getFragment().showCenterToast(13);
                break;
            case "cartReceiveRecCouponError":
                handleReceiveRecCouponError(baseEvent);
                break;
            case "cartReceiveRecCouponSuccess":
                handleReceiveRecCouponSuccess(baseEvent);
                break;
            case "cartSyncEnd":
                handleSyncEnd(baseEvent);
                break;
            case "cartSyncError":
                handleSyncError(baseEvent);
                break;
        }
    }

    private void handleSeeSimilarParamList(ArrayList<CartRecommend> similarRecommendedSkus, SeeSimilarParam seeSimilarParam) {
        if (similarRecommendedSkus != null && similarRecommendedSkus.size() > 0) {
            if (seeSimilarParam != null) {
                if (seeSimilarParam.cartSeeSimilarProductEntityList == null) {
                    seeSimilarParam.cartSeeSimilarProductEntityList = new ArrayList<>();
                } else {
                    seeSimilarParam.cartSeeSimilarProductEntityList.clear();
                }
                for (int i = 0; i < similarRecommendedSkus.size(); i++) {
                    CartSeeSimilarProductEntity cartSeeSimilarProductEntity = new CartSeeSimilarProductEntity();
                    cartSeeSimilarProductEntity.picUrl = similarRecommendedSkus.get(i).imageUrl;
                    cartSeeSimilarProductEntity.price = "\u00A5" + similarRecommendedSkus.get(i).jdPrice;
                    cartSeeSimilarProductEntity.skuId = similarRecommendedSkus.get(i).wareId;
                    cartSeeSimilarProductEntity.client_click_url = similarRecommendedSkus.get(i).clientClickUrl;
                    cartSeeSimilarProductEntity.client_exposal_url = similarRecommendedSkus.get(i).clientExposalUrl;
                    seeSimilarParam.cartSeeSimilarProductEntityList.add(cartSeeSimilarProductEntity);
                }
            }
        }
    }

    /**
     * 同步数据----同步数据失败
     */
    private void handleSyncError(CartEvent baseEvent) {
        // Without a bundle nothing runs. With a detached fragment only the loading flag is
        // cleared. Otherwise the error page is posted, best promotion is published as closed (null
        // info), and the failure is tracked for request codes 18 and 19.
        if (baseEvent.getBundle() != null) {
            if (!isFragmentAdded()) {
                isLoadingData = false;
                return;
            }
            getInflateViewStubLiveData().postValue(null);
            String cartError = baseEvent.getBundle().getString("cartErrorMsg");
            handleCartError(cartError);
            // A local variable read from the event; it shadows the field, and the field keeps its
            // previous code.
            int mFunction = baseEvent.getBundle().getInt("mFunction");
            boolean isBestPromotionChange = mFunction == 18;
            boolean isCouponChoose = mFunction == 19;
            handleBestPromotion(null, isBestPromotionChange, isCouponChoose, false);
            if (isCouponChoose) {
                // Toast code 1 reports that the coupon choice failed.
                getFragment().showCouponAndPromotionToast(1);
            }
            CartNotifyValue cartNotifyValue = new CartNotifyValue();
            getNotifyLiveData().postValue(cartNotifyValue);
        }
    }

    /**
     * 同步数据----同步数据成功
     */
    private void handleSyncEnd(CartEvent baseEvent) {
        // Stops silently if the fragment is detached or the response is missing, leaving
        // isLoadingData as it was.
        if (!isFragmentAdded()) {
            return;
        }
        if (baseEvent.getBundle() == null) {
            return;
        }

        CartResponseEntity response = baseEvent.getBundle().getParcelable("carResponse");
        if (response == null) {
            return;
        }
        CartResponseInfoEntity responseInfo = response.getInfo();
        // Stored before pageRefresh, because best promotion, first purchase, the egg, tracking and
        // toasts all read this field.
        mFunction = baseEvent.getBundle().getInt("mFunction");
        if (CartLog.isDebug) {
            CartLog.log(TAG, " addSkuToPack ---> mFunction : " + mFunction);
        }
        // Auto-similar tracking is sent only for request code 10 when the answer carries AB cards.
        if ((responseInfo != null) && (responseInfo.abCards != null) && (mFunction == 10)) {
            CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_SimilarAuto",
                    "NULL", getActivity(), "");
        }
        userIdentity = response.userIdentity;
        sendUserIdentityMta(response.userIdentity);
        // A promotion-type result code only shows its message; the list is not rebuilt, and the
        // locate target and loading flag are reset so the next sync can start.
        if (CartJumpUtils.isPromotionType(response.getResultCode())) {
            CartToast.show(response.getResultMsg());
            needLocateFloor = null;
            isLoadingData = false;
            return;
        }
        getInflateViewStubLiveData().postValue(null);
        pageRefresh(response);
    }

    /**
     * 领取推荐券成功
     */
    private void handleReceiveRecCouponSuccess(CartEvent baseEvent) {
        // Tracks the coupon id and track id as JSON before updating the UI. A JSON error is
        // reported and the tracking is still sent with whatever fields were set.
        Bundle bundle = baseEvent.getBundle();
        if (bundle == null) {
            return;
        }
        int position = bundle.getInt("position");
        String msg = bundle.getString("msg");
        CartRecCoupon cartRecCoupon = bundle.getParcelable("cartCouponEntry");
        if (cartRecCoupon != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("couponid", cartRecCoupon.couponId + "");
                json.put("couponTrackId", cartRecCoupon.trackId);
            } catch (JSONException e) {
                e.printStackTrace();
                ExceptionReporter.reportExceptionToBugly(e);
            }
            CartJumpUtils.sendClickDataWithJsonParam(getActivity(),
                    "Shopcart_Empty_CouponSuccess_Auto", "", getActivity(), "", json.toString());
        }

        if (getFragment() == null) {
            return;
        }
        getFragment().notifyRecCouponChanged(position);
        getFragment().shortToast(msg);
    }

    /**
     * 领取推荐券失败
     */
    private void handleReceiveRecCouponError(CartEvent baseEvent) {
        Bundle bundle = baseEvent.getBundle();
        if (bundle == null) {
            return;
        }
        String msg = bundle.getString("msg");
        if (getFragment() == null) {
            return;
        }
        getFragment().shortToast(msg);
    }

    /**
     * 检查京豆余额
     */
    private void handleJbean(CartEvent baseEvent) {
        // A missing balance reads as 0, and any other missing parcel arrives as null.
        Bundle bundle = baseEvent.getBundle();
        int remainJbean = bundle.getInt("remainJbean", 0);
        CartPackSummary packSummary = bundle.getParcelable("packsummary");
        CartSkuSummary parcelable = bundle.getParcelable("skusummary");
        CartPromotion promotion = bundle.getParcelable("jbeanpromotion");
        handleJbeanBalance(remainJbean, packSummary, parcelable, promotion);
    }

    /**
     * 国际购授权查询结果
     */
    private void handleGlobalAuth(CartEvent baseEvent) {
        // Unpacks the auth result; missing booleans read false and a missing otc count reads 0.
        Bundle bundle = baseEvent.getBundle();
        if (bundle == null) {
            return;
        }
        handleGlobalAuth(bundle.getString("authHref"),
                bundle.getBoolean("isAuth"),
                bundle.getBoolean("isMixedSettlement"),
                bundle.getInt("otcSkuNum", 0));
    }

    /**
     * An empty or missing url is handled like the failure event, with toast code 3.
     */
    private void handleOtcUrlSuccess(CartEvent baseEvent) {
        Bundle bundle = baseEvent.getBundle();
        if (getFragment() == null) {
            return;
        }
        if (bundle == null || TextUtils.isEmpty(bundle.getString("otcAuthUrl"))) {
            getFragment().showCenterToast(3);
            return;
        }
        getFragment().goToOtcAccount(bundle.getString("otcAuthUrl"));
    }

    /**
     * 首购券查询结果的逻辑处理
     */
    public void dealFirstPurchase(String status, String url) {
        // Status "1" stores the current time, and requestFirstPurchase compares it with
        // DateUtils.isToday to skip the query for the rest of that day.
        if (TextUtils.equals(status, "0") && !TextUtils.isEmpty(url)) {//未领取&&弹窗链接有值
            if (getFragment() != null) {
                getFragment().displayXView(url);
            }
        } else if (TextUtils.equals(status, "1")) {//领取成功
            SharedPreferencesUtil.putLong("com_jd_first_purchase", System.currentTimeMillis());
        }
    }

    /**
     * 页面加载后刷新view的方法
     */
    protected void pageRefresh(CartResponseEntity response) {
        // The order matters. Best promotion and the title come first, then the code-10
        // first-purchase check, then the switches that parsing reads (see-similar, filter, tab
        // menu), then handleCartSyncEnd, and finally work that depends on the parsed state.
        this.isShowedBestPromotionTips = false;
        this.isShowedBestPromotionBubble = false;
        CartResponseInfoEntity info = response.getInfo();

        // The result counts as a success only when the result code is 0.
        handleBestPromotion(info, mFunction == 18,
                mFunction == 19,
                response.getResultCode() == 0);

        // -- 刷新标题中部 --
        invalidateTitleCenterPart(response);

        // -- 首购逻辑处理 --
        boolean isStage1 = mFunction == 10;
        if (isStage1) {
            requestFirstPurchase(response);
        }

        // 同步图片前缀
        CartGlobalState.getInstance().imageDomain = response.getImageDomain();

        //猜你想要这个开关关闭则清空map中的内容
        this.seeSimilarFunctionMainSwitch = info != null && info.abConfigs != null && TextUtils.equals(info.abConfigs.optString("72", ""), "B");
        // When the AB "72" value is not "B", cached see-similar entries are dropped so stale cards
        // cannot be shown again.
        if (!seeSimilarFunctionMainSwitch) {
            CartGlobalState.getInstance().seeSimilarParams.clear();
        }

        //排序AB值
        boolean isFilterSwitchOpen = !(TextUtils.equals(CartGlobalState.getInstance().getAbValue("15"), "A"));

        //判断这个用户是否满足分类条件
        if (isFilterSwitchOpen && (response.getInfo() != null) && (getActivity() != null)) {
            // A limit of 0, whether unset or unparsable, disables classification. Once cartNum
            // reaches the limit the preference is set true, and nothing here sets it back. With a
            // limit of 20, a cart of 25 sets it, and it stays on after the cart shrinks to 5.
            int cartClassifyAbTestNums = CartNumberUtils.parseInt(CartJumpUtils.getTextInfo("cartClassifyAbTestNums"));
            if (cartClassifyAbTestNums != 0) {
                if (response.getInfo().cartNum >= cartClassifyAbTestNums) {//购物车商品数量达到配置的数量
                    CommonBase.putBooleanToPreference("isClassified", true);//将是否分类，设置为true
                }
            }
        }
        boolean isClassified = CommonBase.getBooleanFromPreference("isClassified", Boolean.FALSE);
        // filterSwitchOpen must be set before initTabMenu, which uses it to decide whether the
        // remembered tab is still valid.
        this.filterSwitchOpen = (isFilterSwitchOpen && isClassified); //这两个条件同时满足，才为true

        TabMenuValue tabMenuValue=new TabMenuValue();
        // Checks the remembered menu against the new menus before posting them, so observers see a
        // selection that has already been reset.
        initTabMenu(response.getTabMenus());
        tabMenuValue.tabMemus=response.getTabMenus();
        getTabMenuLiveData().postValue(tabMenuValue);

        // Always posted, even empty when info is null, so a previous notice is replaced.
        CartNotifyValue cartNotifyValue=new CartNotifyValue();
        if (info != null) {
            cartNotifyValue.noticeType=info.noticeType;
            cartNotifyValue.plusInfo=info.plusInfo;
            cartNotifyValue.noticeNote=info.noticeNote;
        }
        getNotifyLiveData().postValue(cartNotifyValue);

        handleCartSyncEnd(response);
        // Session flag, based on the same content check handleCartData uses.
        CartSessionState.isCartEmpty = !CartJumpUtils.hasCartContent(info);
        // The free-order egg, once per load like the first-purchase check; after handleCartSyncEnd,
        // which puts this answer (its AB card "73") in the global state that getEggInfo reads.
        if (isStage1) {
            getEggInfo();
        }

        if (getFragment()!=null){
            // 刷新子购物车数量
            getFragment().getSubCartSevenFreshNum();
            // 心愿单数量
            Map homeWishListNum = response.homeWishListInfo;
            // -1 stands for no count. A present value is cast to Integer, so the map must hold an
            // Integer under "homewishlist".
            int userWishListNum = -1;
            if (homeWishListNum != null &&
                    homeWishListNum.size() > 0 && homeWishListNum.containsKey("homewishlist")) {
                userWishListNum = (Integer) homeWishListNum.get("homewishlist");
            }
            getFragment().updateHomeWishListNum(userWishListNum);
        }
        // Runs last so the drug list update follows the cart update.
        handleRxDowngradeUpdate();
    }

    /**
     * 处方药降级，需对处方药主动进行刷新
     */
    private void handleRxDowngradeUpdate() {
        // Only a change from on to off triggers the drug list refresh. For example, previous true
        // and now false refreshes, while false and false does nothing. The field starts false, so
        // the first load never triggers it.
        boolean isOpenRxSwitch = CartGlobalState.isAbEnabled("81");
        if (!isOpenRxSwitch && this.isOpenRxSwitch) {
            SubShoppingBaseController.updateDrugListCartNum();
        }
        this.isOpenRxSwitch = isOpenRxSwitch;
    }

    /**
     * With no response or info, a default title value is still posted.
     */
    private void invalidateTitleCenterPart(CartResponseEntity response) {
        CartResponseInfoEntity responseInfo=null;
        if (response != null){
            responseInfo = response.getInfo();
        }
        CartTitleValue t=new CartTitleValue();
        if (responseInfo != null) {
            t.isPlus=(responseInfo.plusCartShow);
            t.isShowAddress=(responseInfo.showAddress);
        }
        getSyncTitleCenterLiveData().postValue(t);
    }

    /**
     * Keeps the selection only while filtering is on and currentMenuRelationTag matches a tab
     * without sub-tabs, or one of the sub-tabs of a tab that has them. Otherwise the view falls
     * back to the all tab: tab 0, no sub-tab, empty tag and no menu. A tab that has sub-tabs is
     * never matched on its own value.
     */
    private void initTabMenu(ArrayList<TabMenuEntity> tabMenus) {
        boolean hasCheck = false;
        if (this.filterSwitchOpen && null != tabMenus && tabMenus.size() > 0) {
            int size = tabMenus.size();
            for (int i = 0; i < size; i++) {
                TabMenuEntity tabMenuEntity = tabMenus.get(i);
                if (tabMenuEntity == null) continue;
                if (!tabMenuEntity.isHaveSubTab()) {//无二级菜单
                    if (TextUtils.equals(currentMenuRelationTag, tabMenuEntity.getMenuValue())) {
                        hasCheck = true;
                        break;
                    }
                } else {//有二级菜单tab
                    ArrayList<TabMenuEntity> subTabs = tabMenuEntity.getSubTab();
                    if (null != subTabs && subTabs.size() > 0) {
                        int subSize = subTabs.size();
                        for (int y = 0; y < subSize; y++) {
                            TabMenuEntity subTab = subTabs.get(y);
                            if (null != subTab) {
                                if (TextUtils.equals(currentMenuRelationTag, subTab.getMenuValue())) {
                                    hasCheck = true;
                                    break;
                                }
                            }
                        }
                    }

                }
                // Leaves the outer loop once the inner sub-tab loop has found a match.
                if (hasCheck) {
                    break;
                }
            }
        }

        if (!hasCheck) {
            currentTab = 0;
            currentSubTab = -1;
            currentMenuRelationTag = "";
            currSelectedTabMenu = null;
        }
    }

    /**
     * 确认更换最佳优惠
     *
     * @param json 最佳优惠数据
     */
    public void changeBestPromotion(JDJSONObject json, int mFunction) {
        // Needs the fragment for the loading layout; without it nothing is sent.
        if (shopCartInteractor == null || getFragment() == null) {
            return;
        }
        shopCartInteractor.changeBestPromotion(getActivity(), json, mFunction, getFragment().getLoadingLayout());
    }

    /**
     * 新客首购业务判断逻辑
     *
     * @param response         购物车属性模块
     */
    public void requestFirstPurchase(CartResponseEntity response) {
        if (response == null) {
            return;
        }

        // Queries only for user identity "1" or "2" when no claim was stored today. A stored
        // default of 0 is never today, so a new install queries.
        boolean isRegisteredUser = isFirstPurchaseUser(response.userIdentity);
        boolean isNeedRequest = !DateUtils.isToday(SharedPreferencesUtil.getLong("com_jd_first_purchase", 0L));
        if (CartLog.isDebug) {
            CartLog.log(TAG, "requestFirstPurchase isRegisteredUser -->" + isRegisteredUser);
            CartLog.log(TAG, "requestFirstPurchase isNeedRequest -->" + isNeedRequest);
        }

        if (isRegisteredUser && isNeedRequest && shopCartInteractor != null) {
            shopCartInteractor.queryFirstTimePurchase(getActivity());
        }
    }

    /**
     * Passes the card position along so the result event can return it.
     */
    public void requestSeeSimilar(SeeSimilarParam param) {
        if (shopCartInteractor != null && param != null) {
            shopCartInteractor.querySimilarProducts(getActivity(), param.position, param.skuId);
        }
    }

    public void requestReceiveVipCoupon(String batchId, String skuId, String activityId) {
        // Without a sku id nothing is bound.
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        if (shopCartInteractor != null) {
            shopCartInteractor.bindCoupon(getActivity(), batchId, skuId, activityId);
        }
    }

    /**
     * True for the two identity codes that count as first-purchase users.
     */
    public boolean isFirstPurchaseUser(String status) {
        return TextUtils.equals(status, "1") || TextUtils.equals(status, "2");
    }

    /**
     * 检查是否展示阶梯价提示
     */
    public void checkShowPromotionLimitTip(String tipCode) {
        // Parses the tip code and offers it to the visible rows. A first character 's' marks a
        // single tip. If there is an '_' that is neither the second character's predecessor at
        // index 0 nor the last character, the text between index 1 and '_' is the promotion type
        // and the rest is the value. For example "s12_3" gives single, "12" and "3"; "p5" gives
        // not single, "" and "5"; "x_" gives value "_".
        if (!TextUtils.isEmpty(tipCode)
                && tipCode.length() >= 2) {
            if (getFragment() != null &&
                    getFragment().getRecyclerView() != null && (getFragment().getRecyclerView() instanceof RecyclerView)) {

                boolean isSingle = tipCode.startsWith("s");
                int byIndex = tipCode.indexOf("_");
                String promotionType = "";
                String value = "";

                if (byIndex > 0 && byIndex < tipCode.length() - 1) {
                    promotionType = tipCode.substring(1, byIndex);
                    value = tipCode.substring(byIndex + 1);
                } else {
                    value = tipCode.substring(1);
                }

                operateSkuId = "";
                RecyclerView recyclerView = (RecyclerView) getFragment().getRecyclerView();
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //判断范围
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (firstVisible >= 0 && lastVisible >= 0 && lastVisible >= firstVisible) {

                        // Visits the visible rows from first to last and stops at the first holder
                        // that reports it showed the tip.
                        for (int position = firstVisible; position < lastVisible + 1; position++) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);

                            if (holder instanceof IPromotionLimitHolderBussiness) {
                                boolean result = ((IPromotionLimitHolderBussiness) holder).showPromotionLimitTip(promotionType, value, isSingle);
                                if (result) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the promotion-limit entity so a rebuilt screen starts with no tip marked as shown.
        super.onDestroy();
        clearPromotionLimitState();
    }

    /** 处理阶梯价tips 展示逻辑 */
    public void handlePromotionLimitShowLogic(String message, String shopId, String skuId, View targetView, boolean isSingle) {
        // An empty message clears the state, so the next tip always shows. Otherwise the bubble
        // shows when the store or sku differs from the last one, when the single flag differs, or
        // when nothing was shown yet. Repeating the same store, sku and flag shows nothing. The
        // entity is updated even when no fragment is attached.
        if (TextUtils.isEmpty(message)) {
            clearPromotionLimitState();
            return;
        }
        PromotionLimitEntity promotionLimitEntity = getPromotionLimitEntity();
        boolean isShow = !CartJumpUtils.isSameStoreSku(promotionLimitEntity.storeId, promotionLimitEntity.skuId, shopId, skuId)
                || (promotionLimitEntity.isSingle != isSingle) || !promotionLimitEntity.isShowed;

        if (isShow) {
            promotionLimitEntity.isShowed = true;
            promotionLimitEntity.isSingle = isSingle;
            promotionLimitEntity.skuId = skuId;
            promotionLimitEntity.storeId = shopId;
            if (getFragment() != null) { // 阶梯价优惠bubble 展示
                getFragment().showPromotionLimitBubble(targetView, message);
            }
        }
    }

    /** The promotion-limit tip of a pack row (suitId), anchored at the row. */
    public void handlePromotionLimitShowLogic(String message, String suitId, CartHolder holder, boolean isSingle) {
        // Passes the suit id as the sku id with an empty shop id.
        handlePromotionLimitShowLogic(message, "", suitId, holder == null ? null : holder.itemView, isSingle);
    }

    private void clearPromotionLimitState() {
        setPromotionLimitEntity(null);
    }

    /**
     * 当前请求类型是否需要刷新推荐
     */
    public boolean isRefreshRecommend() {
        // False for request codes 5, 6, 7, 8, 9, 11, 12 and 17, and true for every other code,
        // including the initial 0.
        return 9 != mFunction &&
                17 != mFunction &&
                5 != mFunction &&
                6 != mFunction &&
                7 != mFunction &&
                8 != mFunction &&
                12 != mFunction &&
                11 != mFunction;
    }

    /**
     * 处理国际化授权数据
     *
     * @param authHref                授权链接
     * @param isAuthenticated         是否授权
     * @param isMixedSettlementJumpII 是否混合结算
     */
    protected void handleGlobalAuth(String authHref, boolean isAuthenticated, boolean isMixedSettlementJumpII,
                                    int otcSkuNum) {
        // An authorised user goes straight to settlement; otherwise the auth page opens with the
        // same mixed-settlement flag and otc count.
        if (getFragment() == null) {
            return;
        }
        if (isAuthenticated) {
            // 已授权
            getFragment().goToSettlement(true, isMixedSettlementJumpII, otcSkuNum);
            return;
        }
        getFragment().goToGlobalAuth(authHref, isMixedSettlementJumpII, otcSkuNum);
    }

    /**
     * 统计去结算需要的各类商品数量
     * <p>
     * i18nNum:国际化购物车的数量 (包括pop)
     * otcNum:otc的数量
     * normalNum:普商的数量
     */
    public void countAccountNum() {
        // Recounts from scratch over the current cart info, summing quantities of checked skus
        // into four buckets. Single skus count directly. Pack suits (sType "4") count only when
        // the suit is checked. Other suits count their direct sku children of itemType 1, and
        // nested suits count only when checked. If the cart info or its shop list is missing,
        // every count stays 0 and the otc list is empty.
        otcSkuList = new JSONArray();
        i18nNum = 0;
        i18nPopNum = 0;
        otcNum = 0;
        normalNum = 0;
        if (CartGlobalState.getInstance().cartResponseInfo != null) {//(国内)购物车数据
            ArrayList<CartResponseShop> list = CartGlobalState.getInstance().cartResponseInfo.getCartResponseShops();
            if (list == null) {
                return;
            }
            otcSkuList = new JSONArray();

            for (CartResponseShop cartResponseShop : list) {
                ArrayList<CartSummary> cartSummaryArrayList = cartResponseShop.getCartSummary();
                if (cartSummaryArrayList == null) {
                    continue;
                }

                for (int k = 0; k < cartSummaryArrayList.size(); k++) {

                    if (cartSummaryArrayList.get(k) instanceof CartResponseSku) { // 单品
                        countAcountSkuNum((CartResponseSku) cartSummaryArrayList.get(k));
                    } else if (cartSummaryArrayList.get(k) instanceof CartResponseSuit) { // 套装
                        final CartResponseSuit suit = (CartResponseSuit) cartSummaryArrayList.get(k);
                        if (suit == null) {
                            continue;
                        }
                        if (TextUtils.equals(suit.getsType(), "4")) { //打包套装
                            // An unchecked pack suit is skipped as a whole, even if its children
                            // are checked.
                            if (!suit.isChecked()) { // 未选中则跳过
                                continue;
                            }

                            ArrayList<Object> suitList = suit.getChildItems();
                            for (int m = 0; m < suitList.size(); m++) {
                                if (suitList.get(m) instanceof CartResponseSku) {
                                    countAcountSkuNum((CartResponseSku) suitList.get(m));
                                }
                            }
                        } else { // 普通套装
                            ArrayList<Object> suitList = suit.getChildItems();
                            for (int m = 0; m < suitList.size(); m++) {
                                if (suitList.get(m) instanceof CartSummary) {
                                    CartSummary summary = (CartSummary) suitList.get(m);
                                    if (summary.itemType == 1 && summary instanceof CartResponseSku) {
                                        countAcountSkuNum((CartResponseSku) summary);
                                    } else if (summary instanceof CartResponseSuit) {
                                        // 如果子项是嵌套的套装
                                        CartResponseSuit childSuit = (CartResponseSuit) summary;
                                        ArrayList<Object> childList = childSuit.getChildItems();
                                        if (childSuit.isChecked() && childList != null) {
                                            for (int j = 0; j < childList.size(); j++) {
                                                //嵌套套装下的子项
                                                if (childList.get(j) instanceof CartResponseSku) {
                                                    countAcountSkuNum((CartResponseSku) childList.get(j));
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
     * 计算结算页面需要的参数数量
     */
    private void countAcountSkuNum(CartResponseSku sku) {
        // Each checked sku lands in exactly one bucket, and the order decides ties: the pop test
        // first, then the excluded test, then otc, with everything else counted as normal.
        // Quantities are added, so a checked sku with num 3 adds 3.
        if (sku == null) {
            return;
        }
        if (!sku.isChecked()) { // 未选择直接return
            return;
        }
        if (CartJumpUtils.isSkuSpecialBit4Pop(sku)) {
            i18nPopNum += sku.getNum();
        } else if (CartJumpUtils.isExcludedSku(sku)) {
            i18nNum += sku.getNum();
        } else if (CartJumpUtils.isSkuSpecialBit4(sku)) {            //otc商品
            otcNum += sku.getNum();
            // The otc bucket also collects sku ids for settlement.
            otcSkuList.put(sku.getSkuId());
        } else {            //其余都计入普通商品
            normalNum += sku.getNum();
        }
    }

    /**
     * 是否能去结算页面
     */
    public boolean isCanGoAccount() {
        // True if any bucket is positive.
        return (i18nNum+i18nPopNum) > 0 || otcNum > 0 || normalNum > 0;
    }

    /**
     * Maps the non-empty buckets to a settlement type code. With the new product type, any
     * cross-border mix gives 30, otc with normal gives 20, and a single kind gives 10
     * (cross-border) or 20 (otc or normal). The old scheme gives 80, 30, 60, 70 for the mixes and
     * 10, 50, 20 for single kinds. Both give 40 when every bucket is empty. For example, 2 otc
     * items alone give 20 in the new scheme and 50 in the old.
     */
    public int goAccountProductType() {
        //声明布尔类型变量用来描述是否包含
        boolean flag_shop_1_2_pop = ((i18nNum+i18nPopNum) > 0); //全球购商品
        boolean flag_shop_4 = (otcNum > 0);  //otc商品
        boolean flag_shop_0 = (normalNum > 0); //普通商品

        if (CartAbTestManager.isNewProductTypeEnabled()) {
            if (flag_shop_1_2_pop && flag_shop_0 && flag_shop_4) {
                //包含三种商品：全球购，otc，普通商品
                return 30;
            } else if (flag_shop_1_2_pop && flag_shop_0) {
                //包含跨境购和普通商品
                return 30;
            } else if (flag_shop_4 && flag_shop_0) {
                //包含otc和普通商品
                return 20;
            } else if (flag_shop_1_2_pop && flag_shop_4) {
                //包含跨境购和otc商品
                return 30;
            } else {
                // 以下商品类型只有单个
                if (flag_shop_1_2_pop) {
                    return 10;
                } else if (flag_shop_4) {
                    return 20;
                } else if (flag_shop_0) {
                    return 20;
                }
            }
        } else {
            if (flag_shop_1_2_pop && flag_shop_0 && flag_shop_4) {
                return 80; // 1 + 0 + 4
            } else if (flag_shop_1_2_pop && flag_shop_0) {
                return 30; // 1 + 0
            } else if (flag_shop_0 && flag_shop_4) {
                return 60; // 0 + 4
            } else if (flag_shop_1_2_pop && flag_shop_4) {
                return 70; // 1 + 4
            } else {
                // 以下商品类型只有单个
                if (flag_shop_1_2_pop) {
                    return 10; // 跨境购
                } else if (flag_shop_4) {
                    return 50; // 单otc
                } else if (flag_shop_0) {
                    return 20; // 普通商品
                }
            }
        }

        return 40;
    }

    /**
     * 处理京豆余额
     *
     * @param remainJbean    账户剩余京豆
     * @param packSummary     套装信息
     * @param skuSummary    商品信息
     * @param promotion        该商品的京豆促销信息
     */
    protected void handleJbeanBalance(int remainJbean, CartPackSummary packSummary,
                                      CartSkuSummary skuSummary, CartPromotion promotion) {
        // Does nothing when no cart info is loaded, since the balance check needs the current
        // cost.
        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            // The balance must cover the cart's current cost plus this promotion's need. With 100
            // left, a cost of 60 and a need of 50, 100 < 110, so the not-enough event is posted
            // instead. A null promotion (取消参加) needs no balance and leaves the offer (id -1).
            if (promotion != null && remainJbean < CartJBeanUtils.getJBeanCost(CartGlobalState.getInstance().cartResponseInfo) + promotion.needJBeanNum) {
                CartBusinessInlandUtils.sendSkuMta(getActivity(),
                        "Shopcart_OutofJDBean_Status", skuSummary.getSkuId(), getActivity(), "");

                CartEvent event = new CartEvent("cartJbeanNotEnough");
                EventBus.getDefault().post(event);
                return;
            }
            CartBusinessInlandUtils.sendSkuMta(getActivity(),
                    "Shopcart_JDBeanSale", skuSummary.getSkuId(), getActivity(), "");

            CartSkuGiftSummary skuGift = new CartSkuGiftSummary(skuSummary.getSkuId(), skuSummary.getNum());
            skuGift.jBeanPromotionId = promotion == null ? -1 : promotion.id;
            ArrayList<CartSkuGiftSummary> skuList = new ArrayList<CartSkuGiftSummary>();
            skuList.add(skuGift);
            // Without a pack the sku gift is sent alone; with a pack it is wrapped in a pack gift
            // that carries the pack's id, count and type.
            if (packSummary == null) {
                if (shopCartInteractor == null || getFragment() == null) {
                    return;
                }
                shopCartInteractor.batchChangePromotion(getActivity(), skuList, null, getFragment().getLoadingLayout());
            } else {
                CartPackGiftSummary packGift = new CartPackGiftSummary(packSummary.getPackId(), packSummary.getNum(), skuList,
                        packSummary.getsType());
                ArrayList<CartPackGiftSummary> packList = new ArrayList<CartPackGiftSummary>();
                packList.add(packGift);
                if (shopCartInteractor == null || getFragment() == null) {
                    return;
                }
                shopCartInteractor.batchChangePromotion(getActivity(), null, packList, getFragment().getLoadingLayout());
            }
        }
    }

    /**
     * 同步购车/编辑购物车列表成功后的二次处理
     */
    protected void handleCartSyncEnd(CartResponseEntity response) {
        // Clears the loading flag first, so the next sync can start even when this answer ends on
        // the exception page. It records the load time, sends delete tracking for request codes 1
        // and 13, and shows toasts for codes 18 and 19 before the list is parsed.
        if (CartLog.isDebug) {
            CartLog.log(TAG, " handleCartSyncEnd --->  : ");
        }
        isLoadingData = false;  //请求结束
        dataLoadedTime = response.getDataLoadedTime();//模型数据请求成功的时刻
        if (mFunction == 2
                || mFunction == 1) {
            // Code 1 tracks the pending sku id with deleteSoldOffNum appended directly, with no
            // separator. The pending id is cleared for codes 1 and 2 whether or not tracking ran.
            if (mFunction == 1) {
                if (!TextUtils.isEmpty(CartGlobalState.getInstance().pendingSkuId)) {
                    CartBusinessInlandUtils.sendSkuMta(getActivity(),
                            "Shopcart_EdittoDelete_Sucess",
                            CartGlobalState.getInstance().pendingSkuId + deleteSoldOffNum,
                            getActivity(), "");
                    //重置因解绑删除埋点而存储的已解绑商品条数
                    deleteSoldOffNum = "";
                }
            }
            CartGlobalState.getInstance().pendingSkuId = "";
        }
        // Code 13 sends the delete tracking with the skuType flag, then clears the pending id.
        if (mFunction == 13) {
            if (!TextUtils.isEmpty(CartGlobalState.getInstance().pendingSkuId)) {
                JDJSONObject extParam = new JDJSONObject();
                extParam.put("sku", CartGlobalState.getInstance().pendingSkuId);
                extParam.put("skuType", (isOperateDaojiaSku ? "1" : "0"));
                CartJumpUtils.sendMtaWithObject(getActivity(),
                        "Shopcart_Delete",
                        CartGlobalState.getInstance().pendingSkuId, getActivity(), extParam);
                CartGlobalState.getInstance().pendingSkuId = "";
            }
        }

        if (CartLog.isDebug) {
            CartLog.log(TAG, " handleCartSyncEnd ---> getResultCode : " + response.getResultCode());
        }
        // Special result codes replace the list with the server exception page and skip the rest,
        // including emptyCards and the parse.
        if (CartJumpUtils.isSpecialCartType(response.getResultCode())) {
            parseCartServerExceptionData(response);
            return;
        }

        // A successful code-18 answer shows toast code 14.
        if (response.getResultCode() == 0
                && mFunction == 18) {
            if (getFragment() != null) {
                getFragment().showNormalToast(14);
            }
        }

        if (mFunction == 19) {
            getFragment().showCouponAndPromotionToast(response.getResultCode());
        }
        emptyCards = response.cartConfigCards == null ? null : response.cartConfigCards.emptyCards;

        handleCartData(response);
    }

    public void syncCartData(int requestCode) {
        if (CartLog.isDebug)
            CartLog.log(TAG, " syncCartData -->> isLoadingData : " + isLoadingData);
        // Drops the call while a sync is in flight; it is not queued. The flag is cleared again by
        // handleCartSyncEnd, handleCartError, a promotion-type answer, the detached-fragment error
        // path and syncCart with no activity.
        if (!isLoadingData) {
            isLoadingData = true;
            if (CartLog.isDebug)
                CartLog.log(TAG, " syncCartData -->> ");
            CartRequest cartRequest = new CartRequest();
            if (getFragment() != null && getFragment().getHttpGroupWithNPS() != null) {
                cartRequest.setGroup(getFragment().getHttpGroupWithNPS().getHttpGroup());
            }

            cartRequest.isEffect = (true);
            cartRequest.isNotify = (false);
            if (getFragment() != null) {
                cartRequest.setLoadingViewRoot(getFragment().getLoadingLayout());
            }
            // The request code travels with the request and comes back as mFunction in the end or
            // error event bundle.
            syncCart(getActivity(), cartRequest, requestCode);
        }
    }

    /**
     * 免单活动：用户点击鸡蛋时的请求
     */
    public void postEggClick() {
        // The interactor null check only gates the call; the prefetch itself is a static method.
        if (shopCartInteractor != null) {
            ShopCartInteractor.prefetchSmashEgg(getActivity());
        }
    }

    /**
     * 免单活动：领取免单券
     */
    public void eggReceiveCoupon(CartEggCouponEntity cartEggCouponEntity) {
        if (shopCartInteractor != null) {
            // On success the three coupon fields are copied into the current egg value in place,
            // CartEggView is marked as received, and the same object is posted again so observers
            // redraw. A null result changes nothing. With no current value, null is posted and the
            // flags are still set.
            shopCartInteractor.bindEggCoupon(getActivity(), cartEggCouponEntity, new CartCheckCallback<CartEggCouponEntity>() {
                @Override
                public void onRequestResult(CartEggCouponEntity eggCouponEntity) {
                    if (eggCouponEntity == null) {
                        return;
                    }

                    if (getEggLiveData().getValue() != null) {
                        getEggLiveData().getValue().eggCouponUrl = eggCouponEntity.eggCouponUrl;
                        getEggLiveData().getValue().client_exposal_url = eggCouponEntity.client_exposal_url;
                        getEggLiveData().getValue().displayText = eggCouponEntity.displayText;
                    }
                    CartEggView.isReceive = true;
                    CartEggView.isReceiveClick = true;
                    getEggLiveData().postValue(getEggLiveData().getValue());
                }
            });
        }
    }

    /**
     * 获取免单券鸡蛋信息
     */
    public void getEggInfo() {
        /*
            没有登录
         */
        if (!LoginUserBase.hasLogin()) {
            // A logged-out user leaves the egg LiveData unchanged. A disabled AB "73" or a claim
            // not yet expired posts null, which hides the egg.
            return;
        }

        /*
            没有AB实验
         */
        if (!CartGlobalState.isAbEnabled("73")) {
            getEggLiveData().postValue(null);
            return;
        }

        /*
            如果用户已领取免单券且还未到第二天，则不用展示
         */
        if (CartEggView.isReceive && !CartEggView.isTomorrowDay()) {
            getEggLiveData().postValue(null);
            return;
        }

        // Prefers the current value, then the static cache, and only then asks the server, so
        // repeated loads do not repeat the query.
        if (getEggLiveData().getValue() != null) {
            getEggLiveData().postValue(getEggLiveData().getValue());
        } else if (CartEggView.cacheEggValue != null) {
            getEggLiveData().postValue(CartEggView.cacheEggValue);
        } else {
            if (shopCartInteractor != null) {
                shopCartInteractor.queryEggCoupon(getActivity(), new CartCheckCallback<CartEggCouponEntity>() {
                    @Override
                    public void onRequestResult(CartEggCouponEntity response) {
                        getEggLiveData().postValue(response);
                    }
                });
            }
        }
    }

    /**
     * 同步购物车数据
     */
    public void syncCart(BaseActivity activity, CartRequest request, int mFunction) {
        // No request will be sent, so the loading flag must be cleared here or every later sync
        // would be dropped.
        if (activity == null) {
            isLoadingData = false;
            return;
        }

        if (shopCartInteractor != null) {
            shopCartInteractor.syncCart(activity, request, mFunction);
        }
    }

    /**
     * tabmenu点击的处理
     */
    public void onTabMenuClick(TabMenuEntity tabMenuEntity) {
        // The tag is stored before the sync because parseCartData reads it for filterTag and
        // currentTabMenu. If a sync is already running, the new one is dropped, but the tag and UI
        // still change.
        currentMenuRelationTag = tabMenuEntity.getMenuValue();
        currSelectedTabMenu = tabMenuEntity;
        isSalesTab = TextUtils.equals(currentMenuRelationTag, "8888");
        //进行数据拉取
        syncCartData(15);
        //刷新界面
        if (getFragment()==null){
            return;
        }
        getFragment().tabMenuClickUI();
    }

    /**
     * 同步购物车失败的处理
     */
    protected void handleCartError(String errorMsg) {
        // The flag is cleared even when the fragment is detached. The error page is a single row
        // of exception type 0 in group -1. Clearing the global cart info makes countAccountNum and
        // other readers see no cart.
        isLoadingData = false;

        if (!isFragmentAdded()) {
            return;
        }
        if (CartLog.isDebug) {
            CartLog.log(TAG, " getUpdateListener() onError-->> ");
        }
        CartUniformResult result = new CartUniformResult();//构造购车数据实体

        CartExceptionValue exceptionValue = new CartExceptionValue();
        exceptionValue.exceptionType = 0;

        result.allDatas.add(exceptionValue);
        result.mGroup.add(-1);
        CartGlobalState.getInstance().cartResponseInfo = null;

        NetErrorValue netErrorValue=new NetErrorValue();
        netErrorValue.errorMessage=errorMsg;
        netErrorValue.uniformResult=result;
        getNetErrorLiveData().postValue(netErrorValue);

        invalidateTitlePart(true, false, null);
    }

    /**
     * 购物车数据的解析
     */
    protected void handleCartData(CartResponseEntity response) {
        // With no fragment nothing is parsed or posted, and the global cart info keeps the
        // previous answer.
        if (getFragment() == null) {
            return;
        }
        if (CartLog.isDebug) {
            CartLog.log(TAG, "handleCartData -->> getResultCode : " + response.getResultCode());
        }
        CartResponseInfoEntity info = response.getInfo();
        // The coupon exposure is sent once per process; the exposedEvents set records what was
        // already sent.
        if (info != null && CartJumpUtils.isNotEmptyList(info.canGetCouponList) &&
                !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_GetCouponPay_Expo")) {
            CartJumpUtils.sendMtaWithFragment(getActivity(), "Shopcart_GetCouponPay_Expo", getFragment(), "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_GetCouponPay_Expo");
        }

        //购物车动态配置
        int configVersion = CommonBase.getIntFromPreference("cartConfigVersion", 0);
        // Loads the config when the answer's version is higher than the stored one, or when none
        // is stored. With 5 stored, version 6 loads and 5 does not; a null info counts as version
        // 0.
        if (((info == null ? 0 : info.configVersion) > configVersion)
                || configVersion == 0) {//配置版本号变更或本地无版本时请求配置
            ShopCartInteractor.loadCartConfigInfo((IMyActivity) getActivity());
        }

        // The parse reads this answer's AB values (900 rows, sort layout) through the global state.
        CartGlobalState.getInstance().cartResponseInfo = info;
        CartUniformResult result = parseCartData(response);

        // The non-empty path posts the info LiveData and a title with share enabled when there are
        // shops; the empty path below posts the empty page instead.
        if (CartJumpUtils.hasCartContent(info)) {
            if (CartJumpUtils.isNotEmptyList(info.getCartResponseShops())) {
                String mtaParam = CartBusinessInlandUtils.shopTypeFlags(info.getCartResponseShops());
                if (CartLog.isDebug) {
                    CartLog.log(TAG, " handleCartData ---> mtaParam : " + mtaParam);
                }
                CartBusinessInlandUtils.sendMta(getActivity(),
                        "Shopcart_UnEmpty_auto", mtaParam, getActivity(), "");
                CartBusinessInlandUtils.statSkuForMta(info.getCartResponseShops(), getActivity(), getFragment(), mFunction, this);
                CartBusinessInlandUtils.reportSpecialSkuCount(info.getCartResponseShops(), getFragment());
            }

            // Runs before the info is posted, so pos and isFind are set when observers first see
            // the rows.
            locateItem(result.allDatas);

            // A hash of the joined sku ids; isEqualsSkusMD5 tells observers whether the set of sku
            // ids changed since the previous load.
            String md5 = Md5Encrypt.md5(CartJumpUtils.joinSkuIdsOfType4(result.allDatas));
            isEqualsSkusMD5 = TextUtils.equals(skusMD5, md5);
            skusMD5 = md5;
            if (CartLog.isDebug) {
                CartLog.log(TAG, "isEqualsSkusMD5: " + (isEqualsSkusMD5 ? "true" : "false"));
            }

            //显示toast提示
            if (response != null &&
                    !TextUtils.isEmpty(response.getResultMsg()) && mFunction != 19) {
                CartToast.show(response.getResultMsg());
            }

            //处理登录之后的逻辑
            handleAfterLogin(response);
            // checkType 1 means every item is checked.
            isAllSelect = (info.checkType == 1);

            CartResponseInfoValue value = new CartResponseInfoValue();
            value.cartResponseInfo = info;
            value.uniformResult = result;//购物车数据的模型数据集合
            getInfoLiveData().postValue(value);


            if (CartJumpUtils.isNotEmptyList(info.getCartResponseShops())) {
                invalidateTitlePart(false,
                        true, info);
            } else {
                invalidateTitlePart(false,
                        false, info);
            }
            return;
        }
        // 空购物车
        String md5 = Md5Encrypt.md5(CartJumpUtils.joinSkuIdsOfType4(null));
        isEqualsSkusMD5 = TextUtils.equals(skusMD5, md5);
        skusMD5 = md5;

        //刷新标题
        isEditStatus = false;
        getFragment().canHideHead(true);

        CartEmptyPageValue cartEmptyPageValue = new CartEmptyPageValue();
        cartEmptyPageValue.isRecommendVisible = true;
        cartEmptyPageValue.uniformResult = result;
        getEmptyLiveData().postValue(cartEmptyPageValue);

        invalidateTitlePart(true, false, null);
    }

    /**
     * 处理购车数据
     */
    public CartUniformResult parseCartData(CartResponseEntity cartResponse) {
        // Builds the row model from the answer. The 900-row and AB-83 modes are fixed once per
        // process, with -1 meaning undecided. Filter and tab data are copied in. Answers with no
        // info or no goods yield only bottom cards. Otherwise rows are built and floating headers,
        // dao-jia shop rows and the selected and unselected shops are indexed, with one-time
        // exposure tracking.
        if (CartLog.isDebug) {
            CartLog.log(TAG, " parseCartData ---> start : ");
        }
        long time = System.currentTimeMillis();  //获取当前的时刻

        CartResponseInfoEntity info = cartResponse.getInfo();

        CartUniformResult result = new CartUniformResult();//封装一个购车数据对象

        // -1 表示尚未确定，0 表示开启，1 表示关闭
        if (CartGlobalState.ui900Mode == -1) {
            // Without cart info the mode comes from the empty-state AB cards under key "83", or
            // false when there are none; with info it comes from AB key "79" being "B".
            if (info == null) {
                if (cartResponse.cartConfigCards != null && cartResponse.cartConfigCards.emptyABCards != null
                        && !cartResponse.cartConfigCards.emptyABCards.isEmpty()) {
                    is900Ui = CartGlobalState.isAbEnabledInList(cartResponse.cartConfigCards.emptyABCards, "83");
                    result.is900Ui = is900Ui;
                    CartGlobalState.ui900Mode = is900Ui ? 0 : 1;
                } else {
                    is900Ui = false;
                    result.is900Ui = is900Ui;
                    CartGlobalState.ui900Mode = is900Ui ? 0 : 1;
                }
            } else {
                is900Ui = TextUtils.equals(CartGlobalState.getInstance().getAbValue("79"), "B");
                result.is900Ui = is900Ui;
                CartGlobalState.ui900Mode = is900Ui ? 0 : 1;
            }
        } else {
            // Once decided, mode 0 means on and 1 means off for the rest of the process.
            is900Ui = CartGlobalState.ui900Mode == 0;
            result.is900Ui = is900Ui;
        }
        if (CartGlobalState.ab83Mode == -1) {
            boolean value = false;
            if (info == null) {
                if (cartResponse.cartConfigCards != null && cartResponse.cartConfigCards.emptyABCards != null
                        && !cartResponse.cartConfigCards.emptyABCards.isEmpty()) {
                    value = CartGlobalState.isAbEnabledInList(cartResponse.cartConfigCards.emptyABCards, "83");
                }
            } else {
                // With info, AB "83" must be "B" and the 900 mode must be on; for example "79" A
                // with "83" B stores mode 1.
                value = TextUtils.equals(CartGlobalState.getInstance().getAbValue("83"), "B");
                if (!is900Ui) {
                    value = false;
                }
            }
            CartGlobalState.ab83Mode = value ? 0 : 1;
        }
        result.filterSwitchOpen = filterSwitchOpen;
        result.filterTag = currentMenuRelationTag;
        result.tabMenuMap = CartJumpUtils.buildTabMenuMap(cartResponse.getTabMenus());
        result.currentTabMenu = result.tabMenuMap.get(currentMenuRelationTag);

        result.homeWishListInfo = cartResponse.homeWishListInfo;

        int cartNum = info == null ? 0 : info.cartNum; // 购物车数量
        // The limit comes from the text config, defaulting to the string resource, or to "10" with
        // no activity. The flag is true when cartNum is at or above the limit, so with a limit of
        // 10 a cart of 12 turns the new sort layout on unless AB "24" is "A".
        int cartClassifyNum = CartNumberUtils.parseInt(getActivity() != null
                ? CartJumpUtils.getTextInfoWithDefaultValue("cartClassifySortNumLimits",
                        getActivity().getString(R.string.lib_cart_sort_num_limit))
                : "10");// 影响新旧分类开关的购物车数量限制
        boolean isLessSortNum = cartNum >= cartClassifyNum; // 是否达到新的排序布局所需的下限

        boolean isOldShopSortAb = "A".equals(CartGlobalState.getInstance().getAbValue("24")); // 旧版分店铺开关
        result.newSortSwitchOpen = (!isOldShopSortAb && isLessSortNum);
        result.isInAllTab = isInAllTab(); //是否选中在全部tab中

        // Stored before the early returns, so empty carts expose their cards too.
        CartSessionState.cartConfigCards = cartResponse.cartConfigCards;

        //没有购车数据
        if (info == null) {
            // Only the no-goods paths pass the recommended coupon to the row builder; the goods
            // path passes null.
            CartParseUtil.buildAllDatas(null, null,
                    cartResponse.cartConfigCards,
                    cartResponse.cartRecCoupon, result); // 没有购物车数据，底部可能还有卡片数据
            CartGlobalState.getInstance().cartResponseInfo = null;
            return result;
        }


        //有购车数据
        result.abConfigs = info.abConfigs;

        //购车的店铺属性列表
        ArrayList<CartResponseShop> cartResponseShops = info.getCartResponseShops();
        //购车中的失效商品模块
        CartResponseSoldOffShop cartResponseSoldOffShop = info.cartResponseSoldOffShop;

        // Info is present but has neither shops nor a sold-off block, so only cards are built and
        // the info is still kept globally.
        if (cartResponseShops == null && cartResponseSoldOffShop == null) {//没有商品数据
            CartParseUtil.buildAllDatas(null, null,
                    cartResponse.cartConfigCards,
                    cartResponse.cartRecCoupon, result); //没有商品，底部可能还有卡片数据
            CartGlobalState.getInstance().cartResponseInfo = info;
            return result;
        }
        // 若分店铺切换到全部，filterTag需改变
        if (result.newSortSwitchOpen && result.isInAllTab) {
            // With the new sort on the all tab, rows are filtered with "6666" instead of the
            // stored tag.
            result.filterTag = ("6666");
        }


        // 解析selectedShops
        CartParseUtil.parseSelectedShops(cartResponse.jsonObjectStr, result);
        result.cartSurveyInfo = info.cartSurveyInfo;

        //当购物车有商品情况下，进行模型数据构建
        CartParseUtil.buildAllDatas(cartResponseShops, cartResponseSoldOffShop,
                cartResponse.cartConfigCards, null, result);

        result.daoJiaShopMap.clear();

        // hold is the row index. shopIndex maps the n-th floating row to its row index; rows
        // [float, sku, sku, float] give {0:0, 1:3}. Shop rows with a store id, a dao-jia status of
        // zero and below-money or overweight text are recorded with the group at the same index,
        // which needs mGroup aligned with allDatas.
        int hold = 0;//记录条目index
        int shop = 0;//记录悬浮条目的序号

        for (Object data : result.allDatas) {
            if ((data instanceof CartHolderValue) && ((CartHolderValue) data).isSetedFloat) {
                result.shopIndex.put(shop, hold);
                shop++;
            }
            if (data instanceof CartShopValue) {
                //店铺控件包装实体类
                CartShopValue holderValue = (CartShopValue) data;
                if (CartJumpUtils.hasStoreId(holderValue.shop)
                        && CartJumpUtils.isDjStatusZero(holderValue.shop)) {
                    if (!TextUtils.isEmpty(holderValue.shop.belowMoney) || !TextUtils.isEmpty(holderValue.shop.overWeight)) {
                        result.daoJiaShopMap.put(hold, result.mGroup.get(hold));
                    }
                }
            }
            hold++;
        }

        long end = System.currentTimeMillis();//获取当前时刻
        if (CartLog.isDebug) {
            CartLog.log(TAG, " onEnd ---> end : " + (end - time) + "ms");
        }
        CartGlobalState.getInstance().cartResponseInfo = info;

        //记录已选与未选的店铺集合
        selectedCartResponseShops = result.selectedCartResponseShops;
        unSelectedCartResponseShops = result.unSelectedCartResponseShops;

        // When the answer names no selected or unselected shops, every shop counts as selected, so
        // isSortAndCheck is false.
        if (!CartJumpUtils.isNotEmptyList(selectedCartResponseShops)
                && !CartJumpUtils.isNotEmptyList(unSelectedCartResponseShops)) {
            //两个集合的数据都为空时，使用全部店铺
            selectedCartResponseShops = cartResponseShops;
        }
        boolean isSortAndCheck = (CartJumpUtils.isNotEmptyList(selectedCartResponseShops))
                && (CartJumpUtils.isNotEmptyList(unSelectedCartResponseShops));

        /**
         * 新排序且在全部tab时上报分栏曝光
         */
        if (result.newSortSwitchOpen && result.isInAllTab) {
            // Builds "filter_split_other#total". For example, filter on, split, otherSkuNums 3 and
            // skuNums 10 give "1_1_3#10"; without the split the other count is "-100", and without
            // a default tab both counts are "-100". It is sent once per process.
            StringBuilder sb = new StringBuilder();
            if (filterSwitchOpen) {
                sb.append("1_");
            } else {
                sb.append("0_");
            }
            if (isSortAndCheck) {
                sb.append("1_");
            } else {
                sb.append("0_");
            }
            TabMenuEntity tabMenu = CartJumpUtils.getDefaultTab(result.tabMenuMap);
            if (isSortAndCheck) {
                sb.append(tabMenu != null ? tabMenu.otherSkuNums + "#" : "-100#");
            } else {
                sb.append("-100#");
            }
            sb.append(tabMenu != null ? tabMenu.getSkuNums() : "-100");
            if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_unmerge_Expo")) {
                CartBusinessInlandUtils.sendMta(getActivity(),
                        "Shopcart_unmerge_Expo", sb.toString(), getActivity(), "");
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_unmerge_Expo");
            }
            // Set only on the new sort's all tab; every other load resets it.
            isSortFilterSplit = isSortAndCheck;
        } else {
            isSortFilterSplit = false;
        }

        if (result.isHasExpandMoreFloor && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_Fold_Expo")) {
            CartJumpUtils.sendMta(getActivity(), "Shopcart_Fold_Expo", "", getActivity(), "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_Fold_Expo");
        }
        return result;
    }

    /**
     * 处理登录之后的操作：如请求京豆余额，不足的话吐司提示
     */
    protected void handleAfterLogin(CartResponseEntity response) {

        //登录后查询京豆余额
        if (attendJBeanMap != null && attendJBeanMap.size() > 0) {
            // The map is filled before login. After login, the balance query runs only when both a
            // sku and a promotion were stored, with the pack passed when present. The map is
            // cleared even when the user is still logged out, so that request is dropped.
            if (LoginUserBase.hasLogin()) {
                CartPackSummary packSummary = null;
                if (attendJBeanMap.get("suit") instanceof CartPackSummary) {
                    packSummary = (CartPackSummary) attendJBeanMap.get("suit");
                }
                CartSkuSummary skuSummary = null;
                if (attendJBeanMap.get("sku") instanceof CartSkuSummary) {
                    skuSummary = (CartSkuSummary) attendJBeanMap.get("sku");
                }

                CartPromotion promotion = null;
                if (attendJBeanMap.get("promotion") instanceof CartPromotion) {
                    promotion = (CartPromotion) attendJBeanMap.get("promotion");
                }
                if (packSummary == null) {
                    if (skuSummary != null && promotion != null) {
                        queryJBeansBalance(null, skuSummary, promotion);
                    }
                } else {
                    if (skuSummary != null && promotion != null) {
                        queryJBeansBalance(packSummary, skuSummary, promotion);
                    }
                }
            }
            attendJBeanMap.clear();
        }


        // 登录完成后继续执行之前触发登录的功能，这里是未登录时点击凑单，登录完成后跳转到凑单页面
        if (executeNextType == 100
                && LoginUserBase.hasLogin()) {
            //找到当前存在的该shop
            CartResponseShop shop = CartBusinessInlandUtils.findShopById(response.getInfo()
                    .getCartResponseShops(), combineOrderShopId);
            // A found shop of venderType 99 jumps with 0 and venderType 0 with 1; any other type
            // does nothing.
            if (shop != null && getFragment() != null) {
                if (shop.venderType == 99) {
                    getFragment().jumpToCombine(0, shop);
                } else if (shop.venderType == 0) {
                    getFragment().jumpToCombine(1, shop);
                }
            }
        }
        // Reset after every call, so a pending action runs at most once.
        executeNextType = -1;

    }

    /**
     * 查询京豆余额
     *
     * @param packSummary     套装信息
     * @param skuSummary    商品信息
     * @param promotion        该商品的京豆促销信息
     */
    public void queryJBeansBalance(CartPackSummary packSummary,
                                   CartSkuSummary skuSummary, CartPromotion promotion) {
        if (CartLog.isDebug) {
            CartLog.log(TAG, " queryJBeansBalance ---> ");
        }
        // Needs the fragment for its loading layout as well as the activity.
        if (shopCartInteractor == null || getFragment() == null || getActivity() == null) {
            return;
        }
        shopCartInteractor.confirmPromotionChoice(getActivity(), packSummary, skuSummary, promotion, getFragment().getLoadingLayout());
    }

    /**
     * Picks one locate target in priority order: needLocateFloor, then the add-to-cart sku with
     * its activity id as type 1, then the global anchor. Anchor type 3 locates a store, type 2
     * yields nothing, and other types locate the anchor sku as type 2. Each source is consumed,
     * but the global anchor is reset only on the last path, so an earlier source leaves it for a
     * later load.
     */
    private CartLocateEntity makeLocateEntity() {
        if (needLocateFloor != null) {
            CartLocateEntity result = needLocateFloor;
            needLocateFloor = null;
            return result;
        }

        if (CartUniformState.addToCart) {
            String skuId = CartUniformState.newSkuId;
            String activityId = CartUniformState.activityId;
            CartUniformState.addToCart = false;
            CartUniformState.newSkuId = "";
            CartUniformState.activityId = "";
            return new CartLocateEntity("", activityId, skuId, 1);
        }

        CartLocateEntity entity = null;

        if (CartGlobalState.getInstance().anchorPointType == 3) {
            if (!TextUtils.isEmpty(CartGlobalState.getInstance().anchorStoreId)) {
                entity = new CartLocateEntity(3);
                entity.storeId = CartGlobalState.getInstance().anchorStoreId;
            }
        } else if (CartGlobalState.getInstance().anchorPointType != 2) {
            if (!TextUtils.isEmpty(CartGlobalState.getInstance().anchorSkuId)) {
                String skuId = CartGlobalState.getInstance().anchorSkuId;
                entity = new CartLocateEntity(CartGlobalState.getInstance().anchorStoreId, "",
                        skuId, 2);
                entity.anchorPointType = CartGlobalState.getInstance().anchorPointType;
                entity.setCommonPack(CartGlobalState.getInstance().anchorCommonPack);
            }
        }

        CartGlobalState.getInstance().resetLocateState();

        return entity;
    }

    /**
     * 定位到指定的楼层
     *
     * @param data 当前的列表数据
     */
    public void locateItem(ArrayList<Object> data) {
        // Sets isFind and, through the match methods, pos. Locate types other than 1, 2 and 3 do
        // nothing.
        CartLocateEntity entity = makeLocateEntity();

        if (entity == null) {
            return;
        }

        switch (entity.getLocateType()) {
            case 1:
                isFind = locatePromotionFloor(data, entity);
                findResultToast(isFind, entity);
                break;

            case 3:
                isFind = locateShopFloor(data, entity);
                findResultToast(isFind, entity);
                break;

            case 2:
                isFind = locateSkuFloor(data, entity);
                findResultToast(isFind, entity);

                // Anchor type 0 handles a price push. Not found shows toast 7. When found with a
                // push price, a push price below the found price shows the rise text, for example
                // 99.00 against 109.00. A parse failure is reported, and both prices are emptied
                // in either case.
                if (entity.anchorPointType == 0) {
                    if (!isFind) {
                        getFragment().showNormalToast(7);
                    } else if (!TextUtils.isEmpty(pushSkuPrice)) {
                        try {
                            if (CartNumberUtils.toDecimal(pushSkuPrice).compareTo(CartNumberUtils.toDecimal(findedSkuPrice)) < 0) {
                                String toast = CartJumpUtils.getTextInfoWithDefaultValue("skuPriceRise",
                                        getActivity().getString(R.string.lib_cart_push_price_increment));
                                CartToast.showWithContext(getActivity(), toast);
                            }

                        } catch (Exception e) {
                            ExceptionReporter.reportExceptionToBugly(e);
                        } finally {
                            pushSkuPrice = "";
                            findedSkuPrice = "";
                        }
                    }

                    // Type-0 tracking uses msgType "2", with msgContent "0" when found and "3"
                    // when not.
                    if (isFind) {
                        // 降价推送商品定位成功曝光
                        JSONObject o = new JSONObject();
                        try {
                            o.put("msgType", "2");
                            o.put("msgContent", "0");
                            o.put("sku", entity.getSkuId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ExceptionReporter.reportExceptionToBugly(e);
                        }
                        if (getActivity() != null && getFragment() != null) {
                            CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                        }
                        return;
                    } else {
                        // 未定位到时的曝光
                        JSONObject o = new JSONObject();
                        try {
                            o.put("msgType", "2");
                            o.put("msgContent", "3");
                            o.put("sku", entity.getSkuId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ExceptionReporter.reportExceptionToBugly(e);
                        }
                        if (getActivity() != null && getFragment() != null) {
                            CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                        }
                    }
                } else if (entity.anchorPointType == 1) {
                    // Anchor type 1 tracks msgType "1". Found in the same city gives "2" with the
                    // no-stock toast, or "0". Found in another city gives "1" with the address
                    // toast, or "0". Not found gives "3" with the fail toast. A missing address or
                    // city id ends without tracking.
                    if (isFind) {
                        AddressGlobal address = AddressUtil.getAddressGlobal();
                        if (address == null || TextUtils.isEmpty(anchorSkuCityId)) {
                            return;
                        }

                        // The city id is compared as text with the address id.
                        if (anchorSkuCityId.equals(address.getIdCity() + "")) {
                            // 同城市
                            if (CartJumpUtils.isSkuNoStock(entity.findSku)) {
                                // 到货提醒无货提示文案
                                if (getActivity() != null && getFragment() != null) {
                                    String noStockText = CartJumpUtils.getTextInfoWithDefaultValue("arrivalNoticeNoStockText",
                                            getActivity().getString(R.string.lib_cart_arrivalnotice_nostock));
                                    getFragment().showNormalToast(noStockText);
                                    JSONObject o = new JSONObject();
                                    try {
                                        o.put("msgType", "1");
                                        o.put("msgContent", "2");
                                        o.put("sku", entity.getSkuId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ExceptionReporter.reportExceptionToBugly(e);
                                    }
                                    CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                                    return;
                                }
                            } else {
                                if (getActivity() != null && getFragment() != null) {
                                    JSONObject o = new JSONObject();
                                    try {
                                        o.put("msgType", "1");
                                        o.put("msgContent", "0");
                                        o.put("sku", entity.getSkuId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ExceptionReporter.reportExceptionToBugly(e);
                                    }
                                    CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                                }
                            }
                            return;
                        }


                        // 非同城市
                        if (CartJumpUtils.isSkuNoStock(entity.findSku)) {
                            if (getActivity() != null && getFragment() != null) {

                                if (!TextUtils.isEmpty(anchorSkuCityName)) {
                                    String toast = CartJumpUtils.getTextInfoWithDefaultValue("arrivalNoticeAddressErroText",
                                            getActivity().getString(R.string.lib_cart_arrivalnotice_addresserro));
                                    // Puts the anchored city name in place of the first "%@" in
                                    // the configured text.
                                    String arrivalNoticeAddressErroText = toast.replaceFirst("%@", anchorSkuCityName);
                                    getFragment().showNormalToast(arrivalNoticeAddressErroText);
                                }
                                JSONObject o = new JSONObject();
                                try {
                                    o.put("msgType", "1");
                                    o.put("msgContent", "1");
                                    o.put("sku", entity.getSkuId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionReporter.reportExceptionToBugly(e);
                                }
                                CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                                return;
                            }
                        } else {
                            if (getActivity() != null && getFragment() != null) {
                                JSONObject o = new JSONObject();
                                try {
                                    o.put("msgType", "1");
                                    o.put("msgContent", "0");
                                    o.put("sku", entity.getSkuId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionReporter.reportExceptionToBugly(e);
                                }
                                CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                            }
                        }
                    } else {
                        if (getActivity() != null && getFragment() != null) {
                            //未定位到商品
                            String toast = CartJumpUtils.getTextInfoWithDefaultValue("noPriceReduction",
                                    getActivity().getString(R.string.lib_cart_push_to_locate_fail));
                            getFragment().showNormalToast(toast);

                            JSONObject o = new JSONObject();
                            try {
                                o.put("msgType", "1");
                                o.put("msgContent", "3");
                                o.put("sku", entity.getSkuId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionReporter.reportExceptionToBugly(e);
                            }
                            CartBusinessInlandUtils.sendMtaWithFragment(getActivity(), "Shopcart_Msg_Expo", getFragment(), o.toString());
                        }

                    }
                }

                break;
        }
    }

    /**
     * Shows the entity's found or not-found text; an empty text shows nothing.
     */
    private void findResultToast(boolean isFind, CartLocateEntity entity) {
        if (isFind && !TextUtils.isEmpty(entity.getFindTips())) {
            getFragment().showNormalToast(entity.getFindTips());
        } else if (!isFind && !TextUtils.isEmpty(entity.getUnFindTips())) {
            getFragment().showNormalToast(entity.getUnFindTips());
        }
    }

    /**
     * 匹配 店铺
     *
     * @param data  当前的列表数据
     * @param param 定位信息
     */
    private boolean locateShopFloor(ArrayList<Object> data, CartLocateEntity param) {
        // Returns the first shop row whose filterShop has the same store id and stores its index
        // in pos. A missing id or no rows returns false.
        if (param == null) {
            return false;
        }

        String storeId = param.storeId;
        if (TextUtils.isEmpty(storeId)) {
            return false;
        }

        data = verifyCartDatas(data);
        if (data == null || data.size() == 0) {
            return false;
        }

        for (int i = 0; i < data.size(); i++) {
            Object obj = data.get(i);
            if (obj instanceof CartShopValue) {
                CartShopValue value = ((CartShopValue) obj);
                if (value.filterShop != null) {
                    if (TextUtils.equals(value.filterShop.storeId, storeId)) {
                        pos = i;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 匹配 促销套装
     *
     * @param data  当前的列表数据
     * @param param 定位信息
     */
    private boolean locatePromotionFloor(ArrayList<Object> data, CartLocateEntity param) {
        // Without a promotion id it falls back to a sku match, or returns false. Otherwise it
        // scans business-type 5 pack rows that are not sType "4" and whose promotionId matches.
        // With no sku id the pack row itself wins; otherwise a child sku matching store and sku,
        // or a child suit whose pack id equals the sku id, wins. pos is always the pack row's
        // index.
        if (param == null) {
            return false;
        }

        String packId = param.getPromotionId();
        String skuId = param.getSkuId();
        String storeId = param.storeId;
        if (TextUtils.isEmpty(packId)) {
            if (!TextUtils.isEmpty(skuId)) {
                return locateSkuFloor(data, param);
            }
            return false;
        }

        //为空时使用适配器中的数据
        data = verifyCartDatas(data);
        if (data == null || data.size() == 0) {
            return false;
        }



        for (int i = 0; i < data.size(); i++) {
            Object obj = data.get(i);
            if (obj == null) {
                continue;
            }

            if (obj instanceof CartPackValue) {
                CartPackValue item = (CartPackValue) obj;
                if (item.suit != null) {
                    CartResponseSuit suit = item.suit;
                    if (item.getBusinessType() == 5
                            && !TextUtils.equals(suit.getsType(), "4")) {
                        if (TextUtils.equals(suit.promotionId, packId)) {
                            if (TextUtils.isEmpty(skuId)) {
                                pos = i;
                                return true;
                            }

                            if (suit.getChildItems() != null && suit.getChildItems().size() > 0) {
                                ArrayList<Object> items = suit.getChildItems();
                                for (Object itemChild : items) {
                                    if (itemChild instanceof CartResponseSku) {
                                        if (CartJumpUtils.isSameSku((CartResponseSku) itemChild, storeId, skuId)) {
                                            pos = i;
                                            return true;
                                        }
                                    } else if (itemChild instanceof CartResponseSuit) {
                                        if (TextUtils.equals(((CartResponseSuit) itemChild).getPackId(), skuId)) {
                                            pos = i;
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 匹配 sku 类型
     *
     * @param data  当前的列表数据
     * @param param 定位信息
     */
    private boolean locateSkuFloor(ArrayList<Object> data, CartLocateEntity param) {
        // Common-pack targets match business-type 6 pack rows by pack id. Others match
        // business-type 4 sku rows outside common suits by store and sku, and record findSku for
        // the stock checks in locateItem. The found price drops the first character of the price
        // text, such as a currency sign, and is read only during a price push.
        String skuId = param.getSkuId();
        String storeId = param.storeId;
        if (TextUtils.isEmpty(skuId)) {
            return false;
        }

        data = verifyCartDatas(data);
        if (data == null || data.size() == 0) {
            return false;
        }

        for (int i = 0; i < data.size(); i++) {
            Object obj = data.get(i);
            if (param.isCommonPack()) {
                if (obj != null && obj instanceof CartPackValue) {
                    CartPackValue item = (CartPackValue) obj;
                    if (item.suit != null) {
                        CartResponseSuit suit = item.suit;
                        if (item.getBusinessType() == 6) {
                            if (TextUtils.equals(suit.getPackId(), skuId)) {
                                pos = i;
                                if (!TextUtils.isEmpty(pushSkuPrice)) {
                                    findedSkuPrice = TextUtils.isEmpty(suit.getPriceShow()) ? "" : suit.getPriceShow().substring(1);
                                }
                                return true;
                            }
                        }
                    }
                }
            } else {
                if (obj != null && obj instanceof CartSkuValue) {
                    CartSkuValue item = (CartSkuValue) obj;
                    if (item.sku != null) {
                        CartResponseSku sku = item.sku;
                        if (item.getBusinessType() == 4) {
                            if (!item.isBelongCommonSuit) {
                                if (CartJumpUtils.isSameSku(sku, storeId, skuId)) {
                                    pos = i;
                                    param.findSku = sku;
                                    if (!TextUtils.isEmpty(pushSkuPrice)) {
                                        findedSkuPrice = TextUtils.isEmpty(sku.getPriceShow()) ? "" : sku.getPriceShow().substring(1);
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * A null list is replaced by the adapter's data when that is an ArrayList; otherwise null is
     * returned and the callers report not found.
     */
    private ArrayList<Object> verifyCartDatas(ArrayList<Object> data) {
        if (data != null) {
            return data;
        }

        if (getFragment() == null || getFragment().getAdapter() == null) {
            return data;
        }

        Object adapterData = getFragment().getAdapter().getDataList();
        if (adapterData instanceof ArrayList) {
            return (ArrayList<Object>) adapterData;
        }

        return data;
    }

    /**
     * 编辑商品或套装
     *
     * @param param 编辑请求参数
     */
    public void editProductOrPackList(CartRequestParam param) {
        // Thin pass-throughs to the interactor; each does nothing when the interactor is null.
        if (shopCartInteractor != null) {
            shopCartInteractor.editItems(param);
        }
    }

    /**
     * 购物车全不选
     */
    public void unSelectAll(IMyActivity baseActivity, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.unselectAll(baseActivity, messageTip);
        }
    }

    /**
     * 购物车全选
     */
    public void selectAll(IMyActivity baseActivity, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.selectAll(baseActivity, messageTip);
        }
    }

    /**
     * 同时删除多个商品项
     *
     * @param skuProducts 商品列表
     * @param packProducts 套装列表
     */
    public void deleteProductOrPackList(final IMyActivity baseActivity,
                                        final ArrayList<CartSkuSummary> skuProducts, final  ArrayList<CartPackSummary> packProducts, final ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.deleteProductOrPackList(baseActivity,skuProducts,packProducts,messageTip);
        }
    }

    /**
     * 同时收藏多个商品项
     */
    public void batchCollect(IMyActivity baseActivity, EditOperate editOperate, ViewGroup messageTip) {
        // Logged-out users are sent to login instead, and nothing is collected.
        if (LoginUserBase.hasLogin()) {
            batchCartFavotite(baseActivity, editOperate.jsonArray, editOperate,
                    editOperate.singleProducts, editOperate.packProducts, messageTip, false);
        } else {
            if (getFragment() == null) {
                return;
            }
            getFragment().jumpToLogin();
        }
    }

    /**
     * 批量收藏商品
     */
    public void batchCartFavotite(final IMyActivity baseActivity, JSONArray jsonArray, final EditOperate editOperate,
                                  final ArrayList<CartSkuSummary> skuProducts, final ArrayList<CartPackSummary> packProducts, final ViewGroup messageTip, final boolean isMoveToFollow) {
        // The result is handled only while the fragment is attached, since it may arrive after the
        // screen was left.
        if (shopCartInteractor == null) {
            return;
        }
        ShopCartInteractor.batchFavorite(baseActivity,jsonArray, messageTip, new CartCheckCallback<JDJSONObject>() {
            @Override
            public void onRequestResult(JDJSONObject jsonObject) {
                if (getFragment() == null) {
                    return;
                }
                // 仅在购物车页面才需要处理收藏后的逻辑
                if (!(getFragment().isFragmentAdded())
                        || getFragment().isFragmentDetached()) {
                    return;
                }
                //功能：收藏结果处理
                handleCollectEnd(baseActivity, jsonObject, editOperate, skuProducts, packProducts, messageTip, getFragment(), isMoveToFollow);
            }
        });
    }

    /**
     * 处理收藏结果
     */
    protected void handleCollectEnd(IMyActivity baseActivity, JDJSONObject jsonObject,
                                    EditOperate editOperate, ArrayList<CartSkuSummary> skuProducts,
                                    ArrayList<CartPackSummary> packProducts, ViewGroup messageTip, BaseFragment fragment, boolean isMoveToFollow) {

        if (CartLog.isDebug) {
            CartLog.log(TAG, " ---->  onEnd  jsonObject : " + jsonObject);
        }
        // A failed request shows a plain failure and clears the favourite flag and pending sku.
        if (jsonObject == null) {
            DeepLinkFavouritesHelper.isCartToFavorite = false;
            CartGlobalState.getInstance().pendingSkuId = "";
            if (getFragment() != null) {
                getFragment().showCollectResult(1);
            }
            return;
        }

        // A missing or empty follow list returns with no toast and leaves the pending sku and
        // favourite flag unchanged.
        JDJSONArray jsonArray = jsonObject.optJSONArray("followlist");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }

        ArrayList<String> followIds //收藏成功的商品id
                = handleParseCollectData(jsonArray, isMoveToFollow, editOperate);


        // Nothing succeeded, so nothing is deleted; the flag and pending id are reset.
        if (followIds.size() == 0) {
            DeepLinkFavouritesHelper.isCartToFavorite = false;
            CartGlobalState.getInstance().pendingSkuId = "";
            return;
        }

        if (isMoveToFollow) {
            //功能：单个商品移入关注成功埋点
            JDJSONObject extParam = new JDJSONObject();
            extParam.put("sku", CartGlobalState.getInstance().pendingSkuId);
            extParam.put("skuType", (isOperateDaojiaSku ? "1" : "0"));
            CartJumpUtils.sendMtaWithObject(baseActivity.getThisActivity(), "Shopcart_MovetoFollow",
                    CartGlobalState.getInstance().pendingSkuId, fragment, extParam);
        } else {
            CartBusinessInlandUtils.sendSkuMtaWithFragment(baseActivity.getThisActivity(), "Shopcart_FollowConfirm",
                    CartGlobalState.getInstance().pendingSkuId, fragment, "");
        }


        // Cleared after the tracking above reads it.
        CartGlobalState.getInstance().pendingSkuId = "";

        DeepLinkFavouritesHelper.isCartToFavorite = true;
        //从购物车中删除收藏成功的商品
        handleDeleteSkuAfterCollect(baseActivity, followIds, skuProducts, packProducts, messageTip);
    }

    /**
     * 解析收藏结果，返回收藏成功的商品id
     */
    protected ArrayList<String> handleParseCollectData(JDJSONArray jsonArray,
                                                       boolean isMoveToFollow, EditOperate editOperate) {

        ArrayList<String> list = new ArrayList<String>();

        // Computes the toast type. Move-to-follow reads only the first entry: success is silent
        // and adds its id, favoriteCode 3 gives 3, and other failures give 1. A batch counts
        // successes and already-favourited entries; with 3 entries, 0 successes and 3 already
        // gives 3, 0 and 1 gives 1, 2 successes give 4, and 3 give 8, 9 or 5 by the edit counts,
        // or stay 2 when both counts are 0. Only positive types are shown.
        int type = 2;
        if (isMoveToFollow) {
            JDJSONObject json = jsonArray.optJSONObject(0);
            if (json != null) {
                // favoriteCode为3时请求本身为失败，所以先判断state
                if (!json.optBoolean("state", false)) {
                    if (json.optInt("favoriteCode", 4) == 3) {
                        type = 3;// favoriteCode=3 意味着商品已被收藏
                    } else {
                        type = 1;// 加收藏失败
                    }
                } else {
                    list.add(json.optString("productId"));
                }
            } else {
                type = 1;
            }
        } else {
            int size = jsonArray.size();
            int sum = 0; // 收藏成功的数量
            int alreadyFav = 0; // 已经被收藏的数量
            for (int i = 0; i < size; i++) {
                JDJSONObject json = jsonArray.optJSONObject(i);
                if (!json.optBoolean("state", false)) {
                    if (json.optInt("favoriteCode", 4) == 3) {
                        alreadyFav++;
                    }
                } else {
                    sum++;
                    list.add(json.optString("productId"));
                }
            }

            if (sum == 0) { //全部收藏失败
                if (alreadyFav == size) {
                    type = 3;// 全部已经被收藏
                } else {
                    type = 1;// 加收藏失败
                }
            } else if (sum < size
                    && sum > 0) { //部分收藏了
                type = 4;
            } else if (sum == size) {
                if (editOperate.storeProductCount > 0
                        && editOperate.commonSuitCount > 0) {
                    type = 8;
                } else if (editOperate.storeProductCount > 0) {
                    type = 9;
                } else if (editOperate.commonSuitCount > 0) {
                    type = 5;
                }
            } else {
                type = 0;
            }
        }

        if (type > 0 && getFragment() != null) {
            getFragment().showCollectResult(type);
        }

        return list;
    }

    /**
     * @param list 被收藏的商品id集合
     * @describe 删除收藏成功的商品和套装
     */
    protected void handleDeleteSkuAfterCollect(IMyActivity myActivity, ArrayList<String> list,
                                               ArrayList<CartSkuSummary> skuProducts, ArrayList<CartPackSummary> packProducts, ViewGroup messageTip) {
        // For each collected id, every matching loose sku is copied into the delete list. Only
        // when none match are packs searched, where the first matching sku child of each pack
        // makes a one-sku pack entry. Another pack holding the same id adds its own entry. All
        // removals go out in one delete call.
        if (list == null || list.isEmpty()) {
            return;
        }

        int recordLen = list.size();


        // 准备需要删除的商品和套装
        ArrayList<CartSkuSummary> deleteProducts = new ArrayList<CartSkuSummary>();
        ArrayList<CartPackSummary> deletePacks = new ArrayList<CartPackSummary>();


        int len = skuProducts == null ? 0 : skuProducts.size();
        for (int i = 0; i < recordLen; i++) {

            String recordSkuId = list.get(i);

            boolean flag = false;

            // 检查数据，添加到deleteProducts中
            for (int j = 0; j < len; j++) {
                // The copy carries quantity, store id and uuid so the delete targets the exact
                // cart line.
                CartSkuSummary product = skuProducts.get(j);
                if (recordSkuId.equals(product.getSkuId())) {
                    deleteProducts.add(new CartSkuSummary(product.getSkuId(), product.getNum(), product.storeId, product.skuUuid));
                    flag = true;
                }
            }

            // 检查数据，添加到deletePacks中
            if (!flag && packProducts != null) {

                for (CartPackSummary packSummary : packProducts) {

                    ArrayList<Object> list1 = packSummary.getChildItems();
                    int pLen = list1.size();
                    for (int j = 0; j < pLen; j++) {
                        if (list1.get(j) instanceof CartSummary) {
                            CartSummary summary = (CartSummary) list1.get(j);

                            if (summary.itemType == 1 &&
                                    summary instanceof CartSkuSummary) {
                                CartSkuSummary sku = (CartSkuSummary) summary;
                                if (recordSkuId.equals(sku.getSkuId())) {

                                    CartPackSummary packSummary1 = new CartPackSummary(
                                            packSummary.getPackId(),
                                            packSummary.getNum(),
                                            packSummary.getsType()
                                    );
                                    packSummary1.addSku(sku);
                                    deletePacks.add(packSummary1);
                                    break;
                                }

                            }
                        }
                    }

                }

            }
        }

        if (CartLog.isDebug) {
            CartLog.log(TAG, " ---->  onEnd  skuProducts.size : " + deleteProducts.size());
            CartLog.log(TAG, " ---->  onEnd  packProducts.size : " + deletePacks.size());
        }

        // 删除上一步获取到的商品和套装
        deleteProductOrPackList(myActivity, deleteProducts, deletePacks, messageTip);
    }

    /**
     * 删除单个商品
     *
     * @param skuProducts 商品
     */
    public void deleteOneProduct(IMyActivity myActivity, CartSkuSummary skuProducts, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.deleteProduct(myActivity, skuProducts, messageTip);
        }
    }

    /**
     * 获取定制页跳转链接
     */
    public void getGoCustomUrl(IMyActivity myActivity,CartJumpToCustomPageParam jumpToCustomPageParam, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.jumpToCustomPage(myActivity,jumpToCustomPageParam, messageTip);
        }
    }

    /**
     * 选择商品或套装
     *
     * @param skuProducts 商品
     */
    public void selectOneProductOrPack(IMyActivity myActivity,CartSkuSummary skuProducts, CartPackSummary packSummary, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.selectOne(myActivity,skuProducts,packSummary, messageTip);
        }
    }

    /**
     * 取消选择商品或套装
     *
     * @param skuProducts 商品
     */
    public void unSelectOneProductOrPack(IMyActivity myActivity,CartSkuSummary skuProducts, CartPackSummary packSummary, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.unselectOne(myActivity,skuProducts,packSummary, messageTip);
        }
    }

    /**
     * 批量更换促销
     */
    public void batchChangePromotion(IMyActivity myActivity,ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts, ViewGroup messageTip) {
        if (shopCartInteractor != null) {
            shopCartInteractor.batchChangePromotion(myActivity,skuGifts,packGifts, messageTip);
        }
    }

    public void queryInterNationalAuth(boolean goForAccount, int otcSkuNum) {
        if (shopCartInteractor != null) {
            shopCartInteractor.queryInternationalAuth(getActivity(), goForAccount, otcSkuNum);
        }
    }

    public void queryOtcUrl() {
        if (shopCartInteractor != null) {
            //查询otc帐号url
            shopCartInteractor.queryCartConfig((IMyActivity) getActivity());
        }
    }

    public void receiveCouponsForAccount(ArrayList<CartCanGetCoupon> coupons, CartCouponCallback callback) {
        if (shopCartInteractor != null) {
            shopCartInteractor.getCanGetCoupons(getActivity(),coupons, callback);
        }
    }

    /**
     * Returns the live array; countAccountNum replaces it with a new one on each count, so a held
     * reference can go stale.
     */
    public JSONArray getOtcSkuList() {
        return otcSkuList;
    }

    public void setOtcSkuList(JSONArray otcSkuList) {
        this.otcSkuList = otcSkuList;
    }

    public boolean isFind() {
        return isFind;
    }

    public void setFind(boolean find) {
        isFind = find;
    }

    /**
     * 新客身份曝光埋点
     */
    private void sendUserIdentityMta(String userIdentity) {
        // Identity "2" is sent as "1" and every other non-empty identity as "0"; it is sent once
        // per process and only when logged in.
        if (!LoginUserBase.hasLogin() || TextUtils.isEmpty(userIdentity)) {
            return;
        }
        String param = "0";
        if (TextUtils.equals(userIdentity, "2")) {
            param = "1";
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_NewuserIdentification_Expo")) {
            CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_NewuserIdentification_Expo", param, getActivity(), "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_NewuserIdentification_Expo");
        }
    }

    /**
     * 最佳优惠变化结果统计
     */
    protected void sendBestPromotionChangeResultMta(boolean isSuccess) {
        // The label is "0_1" for success and "0_0" for failure.
        CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_PromotionTips_ModifyResult_Auto",
                "0_" + (isSuccess ? "1" : "0"), getActivity(), "");
    }

    /**
     * 最佳优惠变化结果统计（带领券状态）
     */
    protected void sendBestPromotionChangeResultMtaNew(boolean isSuccess) {
        // Status "1" is a success with no coupon result, "2" a success whose coupon result code is
        // 1, and "3" anything else.
        JDJSONObject jsonObject = new JDJSONObject();
        String status = "3";
        CartReceiveCoupon cartReceiveCoupon = CartGlobalState.getInstance().receiveCouponResult;
        if (cartReceiveCoupon == null && isSuccess) {
            status = "1";
        } else if (cartReceiveCoupon != null && cartReceiveCoupon.resultCode == 1 && isSuccess) {
            status = "2";
        }
        jsonObject.put("status", status);
        CartJumpUtils.sendMtaWithJson(getActivity(), "Shopcart_PromotionTips_ModifyResult_Auto",
                "0_" + (isSuccess ? "1" : "0"), getActivity(), jsonObject.toString());
    }

    /**
     * 检查最佳优惠气泡/变化提示 曝光
     * <p>
     * lab及参数:Shopcart_PromotionBubble_Expo/Shopcart_PromotionTips_Expo
     * <p>
     * promotionId:优惠id
     *
     * @param promotionId
     * @param isBubble
     */
    public void checkBestPromotionExpoMta(String promotionId, boolean isBubble) {
        // Each kind is sent at most once per load, because pageRefresh resets both flags.
        if (isBubble) {
            if (!isShowedBestPromotionBubble) {
                CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_PromotionBubble_Expo", promotionId, getActivity(), "");
                isShowedBestPromotionBubble = true;
            }
        } else {
            if (!isShowedBestPromotionTips) {
                CartBusinessInlandUtils.sendMta(getActivity(), "Shopcart_PromotionTips_Expo", promotionId, getActivity(), "");
                isShowedBestPromotionTips = true;
            }
        }
    }

    /**
     * 处理最佳优惠信息
     */
    protected void handleBestPromotion(CartResponseInfoEntity responseInfo,
                                       boolean isBestPromotionChange, boolean isCouponChoose, boolean isSuccess) {
        // AB "45" being "B" or a null info publishes a closed state with empty price and info.
        // Otherwise promotionSwitch 0 hides the promotion, and any other value shows it, with
        // detail for 2. The first show of this instance forces the operation (1) and later shows
        // do not (0); this class never resets that flag. A shown promotion sets the plus-entry
        // mark to "5" unless there is an entry or the mark is "4".
        CartBestPromotionValue bestPromotionValue = new CartBestPromotionValue();
        boolean abSwitch = TextUtils.equals("B", CartGlobalState.getInstance().getAbValue("45"));
        boolean isNewRn = !(TextUtils.equals("A", CartGlobalState.getInstance().getAbValue("42")));//rn版本
        bestPromotionValue.isNewRn = isNewRn;
        boolean isClosed = false;  //是否不展示最佳优惠
        if (responseInfo != null && !abSwitch) {
            if (responseInfo.promotionSwitch != 0) {//0:不显示最佳优惠
                if (!isShowedBestPromotion) {
                    bestPromotionValue.isShow=true;
                    bestPromotionValue.forceOperattion=1;
                    bestPromotionValue.immediately=false;
                    bestPromotionValue.promotionInfo=responseInfo.promotionInfo;
                    bestPromotionValue.isShowDetail= responseInfo.promotionSwitch == 2;
                    isShowedBestPromotion = true;
                } else {
                    bestPromotionValue.isShow=true;
                    bestPromotionValue.forceOperattion=0;
                    bestPromotionValue.immediately=false;
                    bestPromotionValue.promotionInfo=responseInfo.promotionInfo;
                    bestPromotionValue.isShowDetail= responseInfo.promotionSwitch == 2;
                }
                if (!CartGlobalState.getInstance().hasPlusEntry && !TextUtils.equals(CartCommonUtil.showPlusEntry, "4")) {
                    CartCommonUtil.showPlusEntry = "5";
                }
            } else {
                bestPromotionValue.isShow=false;
                bestPromotionValue.forceOperattion=0;
                bestPromotionValue.immediately=false;
                bestPromotionValue.promotionInfo=responseInfo.promotionInfo;
                bestPromotionValue.isShowDetail=false;
            }
            bestPromotionValue.promotionTotalInfo = responseInfo.promotionTotalInfo;
            // The new RN path uses the total string and the old one the integer, for example 15
            // gives "15"; an empty result becomes "0".
            String price = isNewRn ? responseInfo.promotionSavePriceTotal : Integer.toString(responseInfo.promotionSavePrice);
            price = TextUtils.isEmpty(price) ? "0" : price;
            bestPromotionValue.price = price;
        } else {
            isClosed = true;
            bestPromotionValue.isShow=false;
            bestPromotionValue.forceOperattion=0;
            bestPromotionValue.immediately=false;
            bestPromotionValue.price = "";
            bestPromotionValue.promotionInfo = null;
            bestPromotionValue.promotionTotalInfo = null;
            bestPromotionValue.isShowDetail = false;
        }
        getBestPromotionLiveData().postValue(bestPromotionValue);

        // Code 18 tracks whether the promotion stayed open; code 19 tracks with the coupon status.
        if (isBestPromotionChange) {
            sendBestPromotionChangeResultMta(!isClosed);
        } else if (isCouponChoose) {
            sendBestPromotionChangeResultMtaNew(isSuccess);
        }
    }

    /**
     * 处理异常：解析购物车无数据且无推荐商品的异常数据
     */
    public void parseCartEmptyNoRecData() {

        // Unlike the other error pages, this goes straight to the fragment instead of through
        // LiveData, as a single exception row of type 1 in group -1.
        CartUniformResult result = new CartUniformResult();

        CartExceptionValue exceptionValue = new CartExceptionValue();
        exceptionValue.exceptionType = 1;
        result.allDatas.add(exceptionValue);

        result.mGroup.add(-1);

        if (getFragment() == null) {
            return;
        }
        getFragment().notifyRefreshList(result.shopIndex, result.allDatas, result.mGroup);
    }

    /**
     * 请求成功，但服务端返回异常结果码
     */
    protected void parseCartServerExceptionData(CartResponseEntity cartResponse) {

        // A single exception row of type 2 that carries the raw response. Clearing the global info
        // stops checkout counts from using the previous cart.
        CartUniformResult result = new CartUniformResult();
        CartExceptionValue exceptionValue = new CartExceptionValue();
        exceptionValue.exceptionType = 2;
        exceptionValue.cartResponse = cartResponse;
        result.allDatas.add(exceptionValue);

        result.mGroup.add(-1);
        CartGlobalState.getInstance().cartResponseInfo = null;
        CartResponseValue value = new CartResponseValue();
        value.cartResponse=cartResponse;
        value.uniformResult=result;
        getExceptionLiveData().postValue(value);

        invalidateTitlePart(true,false,null);
    }


    /**
     * 刷新子购物车入口
     */
    public void handleSubCartNum() {
        // An empty value posted as a signal for observers to refresh the entry.
        CartEmptySubCartEntryValue value=new CartEmptySubCartEntryValue();
        getSubCartEntryLiveData().postValue(value);
    }

    /**
     * 处理是否展示分享按钮和红点
     */
    public void handleShareEntry(boolean isShowShare) {
        // Stores the flag, then posts an empty red-point value so observers read it.
        this.isShowShare = isShowShare;
        RedPointValue value=new RedPointValue();
        getRedPointLiveData().postValue(value);
    }

    /**
     * 处理编辑态切换
     */
    public void clickChangeEditStatus() {
        // Sets the title before the list, with no payload; observers read the edit state
        // themselves.
        getEditChangeTitleLiveData().setValue(null);
        getEditChangeLiveData().setValue(null);
    }

    /**
     * 刷新购物车的标题部分 UI
     *
     * @param isEmpty             购物车数据是否为空
     * @param hasCheckInteraction 是否展示分享
     */
    public void invalidateTitlePart(boolean isEmpty, boolean hasCheckInteraction, CartResponseInfoEntity info) {
        // The share flag follows hasCheckInteraction, and the address flag is copied only when
        // info is given.
        CartTitleValue titleValue=new CartTitleValue();
        titleValue.isEmpty=isEmpty;
        titleValue.isShowShare=hasCheckInteraction;
        titleValue.info=info;
        if (info != null) {
            titleValue.isShowAddress=info.showAddress;
        }
        getSyncTitleLiveData().postValue(titleValue);

    }

    /**
     * Each getter returns the repository's LiveData; the view model only posts to them.
     */
    public CartLiveData<CartResponseInfoValue> getInfoLiveData() { return cartRepository.cartResponseInfoLiveData; }

    public CartEggLiveData<CartEggCouponEntity> getEggLiveData() {
        return cartRepository.eggLiveData;
    }

    public CartLiveData getCommonLiveData() {
        return cartRepository.commonLiveData;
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

    public CartLiveData getBestPromotionLiveData() { return cartRepository.cartBestPromotionData; }

    public CartLiveData getTabMenuLiveData() {
        return cartRepository.tabMenuLiveData;
    }

    public CartLiveData getRedPointLiveData() {
        return cartRepository.redPointLiveData;
    }

    public CartLiveData getSubCartEntryLiveData() {
        return cartRepository.subCartEntryLiveData;
    }

    public CartLiveData getNotifyLiveData() {
        return cartRepository.cartNotifyData;
    }

    public CartLiveData getEditChangeTitleLiveData() {
        return cartRepository.editChangeTitleLiveData;
    }

    public CartLiveData getEditChangeLiveData() {
        return cartRepository.editChangeLiveData;
    }

    public CartLiveData getSyncTitleLiveData() {
        return cartRepository.syncTitleLiveData;
    }

    public CartLiveData getSyncTitleCenterLiveData() {
        return cartRepository.syncTitleCenterLiveData;
    }

    public CartLiveData getInflateViewStubLiveData() { return cartRepository.inflateViewStubLiveData; }

    /**
     * Tab 0 is the all tab.
     */
    private boolean isInAllTab() {
        return currentTab == 0;
    }

    /**
     * Searches the rows of the last info value; returns null before any non-empty load has been
     * posted.
     */
    public CartResponseSku findSku(String skuId) {
        if (getInfoLiveData().getValue() != null) {
            CartResponseInfoValue infoValue = getInfoLiveData().getValue();
            if (infoValue.uniformResult != null) {
                return CartJumpUtils.findSkuById(infoValue.uniformResult.allDatas, skuId);
            }
        }

        return null;
    }
}
