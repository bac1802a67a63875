/*
 * Drives a coupon "combine order" dialog for one cart shop. It loads the shop's receivable and
 * usable coupons, matches each coupon's skus against the shop's cart rows, and turns coupon clicks
 * into receiving a coupon, selecting cart products or leaving for a product, shop or main page.
 * initData registers on EventBus, binds an empty adapter and asks dialogHelper for the coupon
 * list; results come back as CartEvents filtered by pageId, and the list result is rebuilt through
 * BuildCouponListRunnable. The shared state (shop, adapter rows, countdown lists, click records
 * and selectedCouponId) is mutated by event handlers, click handlers and timer callbacks. Recorded
 * clicks are flushed as one leave report before every navigation away and on release.
 */
package com.jd.lib.cart.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.cart.R;
import com.jd.lib.cart.coupon.CouponCombineOrderAdapter;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderEmptyEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderTitleEntity;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.interactor.CartCouponInteractor;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.view.ICartCouponCombineOrderView;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkProductListHelper;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartCouponSkuItem;
import com.weltetia.common.entity.cart.CartCouponSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.utils.MyCountdownTimer;
import com.weltetia.sdk.threadpool.ThreadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one dialog instance. venderType, venderId and storeId are copied from the
 * first shop so that the same shop can be found again in each cart refresh, and shop itself is
 * replaced after every successful sync.
 */
public class CartCouponCombineOrderPresenter extends BasePresenter2 {
    boolean loading = false;
    private long venderId;
    private String storeId;
    /**
     * Set on a successful receive and on every sync result, whether it succeeds or fails, so
     * whoever reads this public flag can tell that the cart may have changed while the dialog was
     * open.
     */
    public boolean dirty = false;
    /**
     * Copied from shop.venderType. It is the shop type passed to findShop and requestCouponList,
     * and the values 99 and 3 select the isZY report ids in onProductClick and reportLeaveStats.
     */
    int showCouponList;
    ICartCouponCombineOrderView view;
    /**
     * Both timers are created by startExpireCountdown or startAvailableCountdown, which cancel the
     * previous instance first. The start methods below restart them only while their coupon lists
     * are non-empty.
     */
    MyCountdownTimer expireTimer;
    MyCountdownTimer availableTimer;
    CouponCombineOrderAdapter adapter;
    public CartResponseShop shop;
    public String pageId;
    /**
     * Holds the couponId text of the coupon last clicked or whose product was last toggled. It
     * stays "" until the first such action.
     */
    String selectedCouponId = "";
    // 弹框的帮助类
    CartCouponInteractor dialogHelper;

    /**
     * 上报使用的类型
     */
    private static final class CouponClickRecord {
        /**
         * The first desVName recorded for this click type; later records do not overwrite it once
         * it is non-empty.
         */
        String key;
        /**
         * The most recent desVName recorded for this click type.
         */
        String value;
    }
    /**
     * One record per click type, cleared by reportLeaveStats. HashMap iteration order is
     * unspecified, so the order of segments in the leave report is not fixed.
     */
    private HashMap<String, CouponClickRecord> clickRecords = new HashMap<>();

    /**
     * Both lists are created lazily by collectExpireCoupons and collectAvailableCoupons, which
     * append rows whose countdown is still positive. The reduce methods then decrement those rows'
     * entries in place.
     */
    ArrayList<CouponCombineOrderBaseEntity> expireCoupons = null;
    ArrayList<CouponCombineOrderBaseEntity> availableCoupons = null;

    /**
     * Only stores its arguments and creates the interactor. Nothing is registered or loaded until
     * initData runs.
     */
    public CartCouponCombineOrderPresenter(ICartCouponCombineOrderView view, CartResponseShop shop, String pageId) {
        this.view = view;
        this.shop = shop;
        this.pageId = pageId;
        dialogHelper = new CartCouponInteractor(pageId);
    }

    /**
     * Prepares a fresh load: it subscribes to events, snapshots the shop identity used later by
     * findShop, shows the list area, binds a new empty adapter and requests the coupon list.
     */
    public final void initData() {
        // The dialog unregisters the presenter when it closes; its events arrive from here on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loading = true;
        // With a null shop, showCouponList, venderId and storeId keep their defaults (0, 0 and
        // null). findShop then looks for a shop with those values.
        if (shop != null) {
            showCouponList = shop.venderType;
            venderId = shop.venderId;
            storeId = shop.storeId;
        }
        view.showCouponListView(View.VISIBLE);
        view.showNoDataView(View.GONE, false);
        if (view != null && view.getActivity() != null) {
            // Each call creates a new adapter with no rows. Rows arrive later through
            // updateAdapter once the coupon list has been built.
            this.adapter = new CouponCombineOrderAdapter(this.view, new ArrayList<CouponCombineOrderBaseEntity>());
            this.adapter.setListener(new CouponItemClickListener(this));
            if (view.getCouponListView() != null) {
                view.getCouponListView().setAdapter(this.adapter);
            }
        }
        // The request's result arrives asynchronously as a cartCouponListEndInDialog or
        // cartCouponListErrorInDialog event.
        refreshCartView();
    }

    /**
     * 打开凑单页
     */
    private void openProductList(CouponCombineOrderItemEntity entity) {
        if (entity == null) {
            return;
        }
        final CartCouponEntry cartCouponEntry = entity.cartCouponEntry;
        ArrayList<CartSummary> productList = entity.productList;
        List<Integer> childIndex = entity.childIndex;
        StringBuilder skuIdBuilder = new StringBuilder();
        StringBuilder skuCid2Builder = new StringBuilder();
        // productList[i] pairs with childIndex[i], so both must be non-empty and the same size,
        // otherwise no skus are collected and both strings stay "". Example: rows [sku 100 with
        // cid 5, suit of sType "4" with children sku 200 (cid 6) and sku 300 (cid 7)] give skuId
        // "100_200_300" and skuCid2 "5_6_7".
        if (CartJumpUtils.isNotEmptyList(productList) && CartJumpUtils.isNotEmptyList(childIndex) && productList.size() == childIndex.size()) {
            int size = productList.size();
            for (int i = 0; i < size; i++) {
                CartSummary cartSummary = productList.get(i);
                // 普通sku
                if (cartSummary instanceof CartResponseSku) {
                    CartResponseSku cartResponseSku = ((CartResponseSku) cartSummary);
                    skuIdBuilder.append(cartResponseSku.getSkuId()).append("_");
                    skuCid2Builder.append(cartResponseSku.secondCid).append("_");
                } else if (cartSummary instanceof CartResponseSuit) {//套装
                    final CartResponseSuit cartResponseSuit = ((CartResponseSuit) cartSummary);
                    int index = childIndex.get(i);
                    // A suit with sType "4" contributes every sku child and ignores its childIndex
                    // entry; in findSkuLocation such suits are matched as a whole with index 0.
                    if (TextUtils.equals(cartResponseSuit.getsType(), "4")) { // 分摊
                        final List<CartSummary> childItems = cartResponseSuit.getChildItems();
                        if (childItems != null && !childItems.isEmpty()) {
                            int size1 = childItems.size();
                            for (int j = 0; j < size1; j++) {
                                CartSummary cartSummary1 = childItems.get(j);
                                if (cartSummary1 instanceof CartResponseSku) {
                                    CartResponseSku cartResponseSku = ((CartResponseSku) cartSummary1);
                                    skuIdBuilder.append(cartResponseSku.getSkuId()).append("_");
                                    skuCid2Builder.append(cartResponseSku.secondCid).append("_");
                                }
                            }
                        }
                    } else { // 普通套装
                        final List<CartSummary> childItems = cartResponseSuit.getChildItems();
                        // An ordinary suit contributes only the child at the recorded index. That
                        // child is either a sku, or a nested suit whose sku children are all
                        // added. An index past the end adds nothing.
                        if (childItems != null && childItems.size() > index) { //子单品下标在合法范围内
                            final CartSummary cartSummaryChild = childItems.get(index);
                            // For a non-null element of a List<CartSummary> this test is true, so
                            // it serves only as a null check.
                            if (cartSummaryChild instanceof CartSummary) {
                                if (cartSummaryChild instanceof CartResponseSku) {//套装子类商品
                                    final CartResponseSku cartResponseSku = ((CartResponseSku) cartSummaryChild);
                                    skuIdBuilder.append(cartResponseSku.getSkuId()).append("_");
                                    skuCid2Builder.append(cartResponseSku.secondCid).append("_");
                                } else if (cartSummaryChild instanceof CartResponseSuit) {//套装子类套装
                                    final List<CartSummary> childItems1 = ((CartResponseSuit) cartSummaryChild).getChildItems();
                                    if (childItems1 != null && !childItems1.isEmpty()) {
                                        int size1 = childItems1.size();
                                        for (int j = 0; j < size1; j++) {
                                            CartSummary cartSummary1 = childItems1.get(j);
                                            if (cartSummary1 instanceof CartResponseSku) {
                                                CartResponseSku cartResponseSku = ((CartResponseSku) cartSummary1);
                                                skuIdBuilder.append(cartResponseSku.getSkuId()).append("_");
                                                skuCid2Builder.append(cartResponseSku.secondCid).append("_");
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
        // Removes the separator appended after the last id. When nothing was collected the builder
        // is empty and stays "".
        if (skuIdBuilder.toString().endsWith("_")) {
            skuIdBuilder.deleteCharAt(skuIdBuilder.length() - 1);
        }
        if (skuCid2Builder.toString().endsWith("_")) {
            skuCid2Builder.deleteCharAt(skuCid2Builder.length() - 1);
        }
        final Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putString("skuId", skuIdBuilder.toString());
        bd.putString("skuCid2", skuCid2Builder.toString());
        bd.putString("CouponbatchID", "" + String.valueOf(cartCouponEntry.couponId));
        bd.putString("stillNeed", cartCouponEntry.needMoney);
        // Coupons with couponStyle 3 get no tip. type 0 formats the tip from preciseDiscount
        // alone; any other type formats it from quota and preciseDiscount.
        if (cartCouponEntry.couponStyle != 3) {
            if (cartCouponEntry.type == 0) {
                // 代表是无门槛优惠券
                intent.putExtra("tip",
                        view.getActivity().getString(R.string.lib_cart_coupon_text_for_searching2, cartCouponEntry.preciseDiscount));
            } else {
                String quota;
                String preciseDiscount;
                quota = cartCouponEntry.quota;
                preciseDiscount = cartCouponEntry.preciseDiscount;
                intent.putExtra("tip",
                        view.getActivity().getString(R.string.lib_cart_coupon_text_for_searching1, quota, preciseDiscount));
            }
        }
        bd.putInt("inlet", 14);
        // The tip was put straight onto the intent, and putExtras merges bd into the same extras.
        // intent.getExtras() below therefore carries both the tip and the sku parameters.
        intent.putExtras(bd);
        if (CartLog.isDebug) {
            CartLog.d("SearchActivityParam", " skuId --> " + skuIdBuilder.toString() + " skuCid2 --> " + skuCid2Builder.toString());
        }
        DeepLinkProductListHelper.startConvergeListActivityForResult(view.getActivity(), intent.getExtras(), 1234);
    }

    @Override
    public void onEventMainThread(CartEvent event) {
        if (CartLog.isDebug) {
            CartLog.d("CartCouponCombineOrderPresenter", " onEvent ---> getType : " + event.getType());
        }
        if (event == null || !TextUtils.equals(event.getPageId() ,pageId) ) {
            return;
        }
        String type = event.getType();
        switch (type) {
            // The bundle's position is the adapter position that was handed to
            // ReceiveCouponRunnable in onCouponClick, so markUnavailable updates the row that was
            // clicked.
            case "cartReceiveCouponEndSuccess":
                // 领取优惠券的回调成功
                dirty = true;
                if (event.getBundle() != null) {
                    Bundle b = event.getBundle();
                    CartCouponEntry cartCouponEntry = b.getParcelable("cartCouponEntry");
                    String desc = b.getString("msg");
                    // 上报结果
                    reportCouponResult(1, cartCouponEntry);
                    view.showToastInCenter((byte) 2, desc, 0);
                    int position = event.getBundle().getInt("position");
                    if (adapter != null) {//更新adapter中的数据
                        adapter.markUnavailable(position);
                    }
                }
                break;
            case "cartReceiveCouponEndFail":
                // 领取优惠券的回调失败
                if (event.getBundle() != null) {
                    Bundle b = event.getBundle();
                    CartCouponEntry entry = b.getParcelable("cartCouponEntry");
                    String msg = b.getString("msg");
                    String authenUrl = b.getString("authenUrl");
                    // A non-empty authenUrl turns the failure message into a tip dialog carrying
                    // that url; otherwise only a short toast is shown.
                    if (TextUtils.isEmpty(authenUrl)){
                        view.shortToast(msg);
                    }else{
                        view.showTipDialog(msg, authenUrl);
                    }
                    // 上报结果
                    reportCouponResult(2, entry);
                }
                break;
            // A network failure is reported with the same result type 2 as a failure answered by
            // the server.
            case "cartReceiveCouponNetFail":
                // 领取优惠券的回调失败
                if (event.getBundle() != null) {
                    Bundle b = event.getBundle();
                    CartCouponEntry cartCouponEntry = b.getParcelable("cartCouponEntry");
                    // 上报结果
                    reportCouponResult(2, cartCouponEntry);
                    String desc = b.getString("msg");
                    view.shortToast(desc);
                }
                break;
            // Any sync failure that carries a bundle replaces the list with the no-data view,
            // passing true, as the other error paths do. The empty-coupon path passes false.
            case "cartSyncErrorInDialog":// 接受失败刷新
                dirty = true;
                if (event.getBundle() != null) {
                    view.showCouponListView(View.GONE);
                    view.showNoDataView(View.VISIBLE, true);
                }
                break;
            // After a sync, the shop is looked up again by the snapshot taken in initData and the
            // coupon list is requested for the fresh shop. A non-zero resultCode or a missing info
            // shows the no-data view instead.
            case "cartSyncEndInDialog":// 刷新购物车成功处理
                dirty = true;
                if (event.getBundle() != null) {
                    Bundle b = event.getBundle();
                    CartResponseEntity cartResponseEntity = b.getParcelable("carResponse");
                    if (cartResponseEntity != null) {
                        if (cartResponseEntity.getResultCode() == 0) {
                            if (cartResponseEntity.getInfo()!=null ){
                                ArrayList<CartResponseShop> cartResponseShops = cartResponseEntity.getInfo().getCartResponseShops();
                                // shop is reassigned even when no match is found. It then becomes
                                // null, no reload is requested, and buildCouponList would return
                                // an empty list for it.
                                shop = findShop(cartResponseShops, showCouponList, venderId, storeId);
                                if (shop != null){
                                    refreshCartView();
                                }
                            }else{
                                view.showCouponListView(View.GONE);
                                view.showNoDataView(View.VISIBLE, true);
                                return;
                            }
                        } else {
                            view.showCouponListView(View.GONE);
                            view.showNoDataView(View.VISIBLE, true);
                        }
                    }
                }
                break;
            case "cartCouponListErrorInDialog":
                view.shortToast(event.getMessage());
                view.showCouponListView(View.GONE);
                view.showNoDataView(View.VISIBLE, true);
                break;
            case "cartCouponListEndInDialog":
                // 处理凑单互斥的逻辑
                postOverlapCoupons(event);
                break;
            // Closing by back does not hide anything here; dismissDialog starts a cart sync, whose
            // result comes back as the cartSync events above.
            case "cartCouponCombineOrderInDialogBack":
                dismissDialog();
                break;
        }
    }

    /**
     * 互斥逻辑判断处理
     */
    private void postOverlapCoupons(CartEvent event) {
        ArrayList<CartCouponEntry> coupons = event.getBundle().getParcelableArrayList("coupons");
        ArrayList<CartCouponEntry> usableCoupons = event.getBundle().getParcelableArrayList("usableCoupons");
        boolean couponHasData = coupons != null && coupons.size() > 0;
        boolean usableCouponsHasData = usableCoupons != null && usableCoupons.size() > 0;
        if (!couponHasData && !usableCouponsHasData) {// 无数据时显示新缺省页
            view.showCouponListView(View.GONE);
            view.showNoDataView(View.VISIBLE, false);
            return;
        }
        view.showCouponListView(View.VISIBLE);
        view.showNoDataView(View.GONE, false);
        // The flags come from the rows shown before this result. On the first load the adapter is
        // empty, so no coupon is marked as overlapping.
        ArrayList<CouponCombineOrderBaseEntity> entities = adapter.getItems();
        HashSet<String> checkedCouponList = new HashSet<>();
        // 计算已经勾选的券中，哪些券是和勾选中的券互斥的
        for (int i = 0; i < entities.size(); i++) {
            // Only rows built by buildCouponItem carry type 0 (matched products) or 3 (none), so
            // the cast holds; titles use type 2 and the empty row uses type 1.
            if (entities.get(i).type == 3
                    || entities.get(i).type == 0) {
                CouponCombineOrderItemEntity item = (CouponCombineOrderItemEntity) entities.get(i);
                if (item != null) {
                    CartCouponEntry cartCouponEntry = item.cartCouponEntry;
                    if (cartCouponEntry != null) {
                        if (cartCouponEntry.isOverLapOpen == 1) {
                            // A receivable-section row (couponType 0) whose applicability is false
                            // is keyed with getCouponFlag(true); every other row uses
                            // getCouponFlag(false). buildCouponItem then looks the flags up with
                            // getCouponFlag().
                            if (!cartCouponEntry.applicability && item.couponType == 0) {
                                checkedCouponList.add(cartCouponEntry.getCouponFlag(true));
                            } else {
                                checkedCouponList.add(cartCouponEntry.getCouponFlag(false));
                            }
                        }
                    }
                }
            }
        }
        // Row building is posted to ThreadManager.light() rather than done here.
        // BuildCouponListRunnable receives this presenter together with both lists and the flag
        // set.
        ThreadManager.light().post(new BuildCouponListRunnable(this, coupons, usableCoupons, checkedCouponList));
    }

    public ArrayList<CouponCombineOrderBaseEntity> getExpireCoupons() {
        return expireCoupons;
    }

    public CouponCombineOrderAdapter getAdapter() {
        return adapter;
    }

    /**
     * 为优惠券匹配单品数据
     */
    private static CouponCombineOrderItemEntity buildCouponItem(CartCouponEntry cartCouponEntry, ArrayList<? super CartSummary> cartSummaries, int couponType, HashSet<String> overLapList) {
        CouponCombineOrderItemEntity item = new CouponCombineOrderItemEntity();
        item.cartCouponEntry = cartCouponEntry;
        item.scrollDistance = 0;
        item.couponType = couponType;
        item.productList = new ArrayList<>();
        item.childIndex = new ArrayList<>();
        ArrayList<CartCouponSkuItem> list = new ArrayList<>();
        if (cartCouponEntry != null) {
            if (overLapList.contains(cartCouponEntry.getCouponFlag())) {
                item.cartCouponEntry.isOverLapOpen = 1;// 为1时表示和勾选的券互斥
            } else {
                item.cartCouponEntry.isOverLapOpen = 0;// 为0时表示和勾选的券不互斥
            }
            ArrayList<CartCouponSkuItem> skus = cartCouponEntry.skus;
            if (skus != null && !skus.isEmpty()) {
                list.addAll(cartCouponEntry.skus);
            }
        }
        if (cartSummaries != null) {
            // When cartSummaries is null no lookup runs, productList stays empty and the row gets
            // type 3.
            for (int i = 0; i < list.size(); i++) {
                CartCouponSkuItem cartCouponSkuItem = list.get(i);
                if (cartCouponSkuItem == null) {
                    continue;
                }
                String id = cartCouponSkuItem.id;
                int type = cartCouponSkuItem.type;
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                SkuLocation skuLocation = findSkuLocation(cartSummaries, id, type);
                if (skuLocation != null && skuLocation.summary != null) {
                    item.productList.add(skuLocation.summary);
                    item.childIndex.add(skuLocation.index);
                }
            }
        }
        // productList was created above and is never null here; the test only separates rows with
        // matches (type 0) from rows without (type 3).
        if (item.productList != null && !item.productList.isEmpty()) {
            item.type = 0;
        } else {
            item.type = 3;
        }
        return item;
    }

    /**
     * summary is the top-level cart row that matched; index is the child position inside an
     * ordinary suit and 0 for every other match.
     */
    private static final class SkuLocation {
        CartSummary summary;
        int index;
    }

    /**
     * 在购物车数据中查找是否包含相同skuId的数据，若包含则返回CartSummary和index值（若为CartSummary则index=0）
     */
    private static SkuLocation findSkuLocation(ArrayList<? super CartSummary> cartSummaries, String id, int cartSkuType) {
        if (cartSummaries == null || id == null) {
            return null;
        }
        int size = cartSummaries.size();
        SkuLocation skuLocation = new SkuLocation();
        for (int i = 0; i < size; i++) {
            Object cartSummary = cartSummaries.get(i);
            if (cartSummary == null) {
                continue;
            }
            if (cartSummary instanceof CartResponseSku) {
                CartResponseSku cartResponseSku = (CartResponseSku) cartSummary;
                if (cartSkuType == 1 && id.equals(cartResponseSku.getSkuId())) {
                    skuLocation.summary = cartResponseSku;
                    skuLocation.index = 0;
                }
            } else if (cartSummary instanceof CartResponseSuit) {
                CartResponseSuit cartResponseSuit = (CartResponseSuit) cartSummary;
                if (TextUtils.equals(cartResponseSuit.getsType(), "4")) { // 分摊商品
                    if (!TextUtils.isEmpty(cartResponseSuit.vskuId)) {
                        if (cartSkuType == 3 && id.equals(cartResponseSuit.vskuId)) {
                            skuLocation.summary = cartResponseSuit;
                            skuLocation.index = 0;
                        }
                    } else {
                        if (cartSkuType == 2 && id.equals(cartResponseSuit.vid)) {
                            skuLocation.summary = cartResponseSuit;
                            skuLocation.index = 0;
                        }
                    }
                } else { // 普通套装
                    List<CartSummary> cartSummariesChild = cartResponseSuit.getChildItems();
                    if (cartSummariesChild != null) {
                        int l = cartSummariesChild.size();
                        for (int j = 0; j < l; j++) {
                            CartSummary cartSummaryChild = cartSummariesChild.get(j);
                            // Children with itemType 1 are handled as skus and every other child
                            // as a suit. Example: cart [sku 100, ordinary suit with children sku
                            // 200 and sku 300], id "300" with type 1, gives summary = the suit and
                            // index 1.
                            if (cartSummaryChild.itemType == 1) {
                                if (cartSkuType == 1) {
                                    CartResponseSku cartResponseSku = (CartResponseSku) cartSummaryChild;
                                    if (cartResponseSku != null && cartResponseSku.getSkuId() != null
                                            && cartResponseSku.getSkuId().equals(id)) {
                                        skuLocation.summary = cartResponseSuit;
                                        skuLocation.index = j;
                                    }
                                }
                            } else { // 子项为套装时按vskuId匹配
                                CartResponseSuit cartResponseSuitChild = (CartResponseSuit) cartSummaryChild;
                                if (cartResponseSuitChild != null && !TextUtils.isEmpty(cartResponseSuitChild.vskuId) && id.equals(cartResponseSuitChild.vskuId)) {
                                    skuLocation.summary = cartResponseSuit;
                                    skuLocation.index = j;
                                }
                            }
                        }
                    }
                }
            }
        }
        return skuLocation;
    }

    /**
     * @param type 1:领取券成功，2：领取券失败
     */
    private void reportCouponResult(int type, CartCouponEntry cartCouponEntry) {
        if (cartCouponEntry == null) {
            return;
        }
        switch (type) {
            case 1:
                if (99 == cartCouponEntry.shopType) {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ZYCoupon_Success", cartCouponEntry.mBatchId + "_" + String.valueOf(cartCouponEntry.couponId) + "_NULL", view.getActivity(), "");
                } else if (cartCouponEntry.shopType == 0) {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ShopCoupon_Success", cartCouponEntry.mBatchId + "_" + String.valueOf(cartCouponEntry.couponId), view.getActivity(), "");
                } else if (3 == cartCouponEntry.shopType) {
                    CartJumpUtils.sendExposureData(view.getActivity(), "Shopcart_GlobalZYCoupon_SuccessAuto", cartCouponEntry.mBatchId + "_" + String.valueOf(cartCouponEntry.couponId), view.getActivity(), "");
                }
                // A coupon with plusStyle 2 also sends the separate fans-coupon success exposure,
                // whichever shopType branch ran above.
                if (cartCouponEntry.plusStyle == 2) {
                    CartJumpUtils.sendExposureData(view.getActivity(), "Shopcart_FansCouponSuccess_Expo", String.valueOf(cartCouponEntry.couponId), view.getActivity(), "");
                }
                break;
            case 2:
                if (99 == cartCouponEntry.shopType) {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ZYCoupon_Fail", cartCouponEntry.mBatchId + "_NULL", view.getActivity(), "");
                } else if (cartCouponEntry.shopType == 0) {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ShopCoupon_Fail", cartCouponEntry.mBatchId + "", view.getActivity(), "");
                } else if (3 == cartCouponEntry.shopType) {
                    CartJumpUtils.sendExposureData(view.getActivity(), "Shopcart_GlobalZYCoupon_FailAuto", cartCouponEntry.mBatchId + "", view.getActivity(), "");
                }
                break;
        }
    }

    /**
     * Only restarts an existing timer and never creates one. Nothing starts when there is no
     * countdown row.
     */
    public final void startAvailableTimer() {
        if (this.availableTimer != null) {
            if (this.availableCoupons != null && !this.availableCoupons.isEmpty()) {
                this.availableTimer.start();
            }
        }
    }

    public final void cancelAvailableTimer() {
        if (this.availableTimer != null) {
            this.availableTimer.cancel(0);
        }
    }

    /**
     * Subtracts the given amount from availableTimeDif of each collected coupon row. Example: 5000
     * minus a call with 1000 leaves 4000. Rows in the list always have a non-null entry because
     * collectAvailableCoupons checks for one.
     */
    public final void reduceAvailableTime(long millisUntilFinished) {
        if (this.availableCoupons != null) {
            for (CouponCombineOrderBaseEntity couponCombineOrderBaseEntity : this.availableCoupons) {
                if (couponCombineOrderBaseEntity instanceof CouponCombineOrderItemEntity) {
                    CouponCombineOrderItemEntity couponCombineOrderItemEntity = (CouponCombineOrderItemEntity) couponCombineOrderBaseEntity;
                    couponCombineOrderItemEntity.cartCouponEntry.availableTimeDif -= millisUntilFinished;
                }
            }
        }
    }

    /**
     * Same rule as startAvailableTimer: a timer must exist and expireCoupons must be non-empty.
     */
    public final void startExpireTimer() {
        if (expireTimer != null && expireCoupons != null && !expireCoupons.isEmpty()) {
            expireTimer.start();
        }
    }

    public final void cancelExpireTimer() {
        if (expireTimer != null) {
            expireTimer.cancel(0);
        }
    }

    /**
     * countdown组件的缩秒
     */
    public final void reduceExpireTime(long millisUntilFinished) {
        if (expireCoupons != null) {
            for (CouponCombineOrderBaseEntity couponCombineOrderBaseEntity : expireCoupons) {
                if (couponCombineOrderBaseEntity instanceof CouponCombineOrderItemEntity) {
                    CouponCombineOrderItemEntity couponCombineOrderItemEntity = (CouponCombineOrderItemEntity) couponCombineOrderBaseEntity;
                    couponCombineOrderItemEntity.cartCouponEntry.milliSecond -= millisUntilFinished;
                }
            }
        }
    }

    @Override
    protected final CartView getCartView() {
        return null;
    }

    /**
     * 更新Adapter
     *
     * @param couponlist 全量数据列表
     */
    public final void updateAdapter(ArrayList<CouponCombineOrderBaseEntity> couponlist) {
        // Replaces every row at once. Until initData has created the adapter the call is ignored.
        if (adapter != null) adapter.setItems(couponlist);
    }

    /**
     * 关闭弹框
     */
    public final void dismissDialog() {
        // Does not hide the dialog itself; it asks the interactor to sync the cart with the
        // loading root as its container. Nothing happens when dialogHelper or view is null.
        if (dialogHelper != null && view != null) {
            dialogHelper.syncCartWithListener(view.getActivity(), (ViewGroup) view.getLoadingRootLayout());
        }
    }

    /**
     * Requests the coupon list for the current shop. No request is sent when the summaries are
     * null or the loading root is not a ViewGroup, and then no list event follows.
     */
    private void refreshCartView() {
        final ArrayList<CartCouponSummary> couponSummaries = CartJumpUtils.buildCouponSummaries(shop);
        if (dialogHelper != null && couponSummaries != null) {
            if (view.getLoadingRootLayout() instanceof ViewGroup) {
                ViewGroup loadingLayout = (ViewGroup)view.getLoadingRootLayout();
                dialogHelper.requestCouponList(view.getActivity(), shop, couponSummaries, showCouponList, loadingLayout);
            }
        }
    }

    @Override
    protected IBaseUI createNullObject() {
        return null;
    }

    /**
     * 查找相同店铺
     */
    private static CartResponseShop findShop(ArrayList<CartResponseShop> cartResponseShops, int shopType,
                                             long venderId, String storeId) {
        if (cartResponseShops != null && !cartResponseShops.isEmpty()) {
            for (CartResponseShop shop : cartResponseShops) {
                if (shop == null) {
                    continue;
                }
                if (shop.venderType != shopType) {
                    continue;
                }
                if (shop.venderId != venderId) {
                    continue;
                }
                final boolean isStoreIdEmpty = TextUtils.isEmpty(storeId) && TextUtils.isEmpty(shop.storeId);
                if (isStoreIdEmpty || TextUtils.equals(storeId, shop.storeId)) {
                    return shop;
                }
            }
        }
        return null;
    }

    /**
     * 商品点击上报
     *
     * @param cartSku   普通商品
     * @param cartSuit  套装商品
     */
    final void reportProductClick(boolean isOnClick, boolean isZY, boolean isSku, CartResponseSku cartSku, CartResponseSuit cartSuit) {
        String isFlag = isOnClick ? "_1" : "_0";
        if (isSku) {//单品
            if (null == cartSku) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(cartSku.getSkuId()).append(isFlag);
            if (isZY) {
                CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ZYCoupon_SKU", builder.toString(), view.getActivity(), "");
            } else {
                CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_POPCoupon_Product", builder.toString(), view.getActivity(), "");
            }
        } else {//套装
            if (null == cartSuit) {
                return;
            }
            final List<CartSummary> suitSkuList = cartSuit.getChildItems();
            if (null != suitSkuList && !suitSkuList.isEmpty()) {
                StringBuilder builder = new StringBuilder("");
                StringBuilder link = new StringBuilder(builder);
                for (int i = 0; i < suitSkuList.size(); i++) {
                    if (null != suitSkuList.get(i) && suitSkuList.get(i) instanceof CartResponseSku) {
                        CartResponseSku childSku = (CartResponseSku) suitSkuList.get(i);
                        if (i != 0) {
                            link.append("#");
                        }
                        link.append(childSku.getSkuId());
                    }
                }
                link.append(isFlag);
                builder.append(link);
                if (isZY) {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ZYCoupon_SKU", builder.toString(), view.getActivity(), "");
                } else {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_POPCoupon_Product", builder.toString(), view.getActivity(), "");
                }
            }
        }
    }

    /**
     * 记录上报到离店信息
     */
    public final void recordCouponClick(String clickType, String desVName) {
        if (clickType == null || desVName == null) {
            return;
        }
        if (clickRecords.containsKey(clickType)) {
            CouponClickRecord clickRecord = clickRecords.get(clickType);
            if (clickRecord != null) {
                if (TextUtils.isEmpty(clickRecord.key)) {
                    clickRecord.key = desVName;
                }
                clickRecord.value = desVName;
            }
        } else {
            CouponClickRecord clickRecord = new CouponClickRecord();
            clickRecord.key = desVName;
            clickRecord.value = desVName;
            clickRecords.put(clickType, clickRecord);
        }
    }

    /**
     * The dialog closed: the leave report of what was recorded while it was open.
     */
    public final void release() {
        reportLeaveStats();
    }

    /**
     * 离店上报
     */
    public final void reportLeaveStats() {
        if (!clickRecords.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean flag = true;
            for (Map.Entry<String, CouponClickRecord> entry : clickRecords.entrySet()) {
                String key = entry.getKey();
                CouponClickRecord value = entry.getValue();
                if (TextUtils.isEmpty(key) || value == null) {
                    flag = false;
                    continue;
                }
                if (flag) {
                    builder.append(key).append("#").append(value.key).append("#").append(value.value);
                } else {
                    builder.append("_").append(key).append("#").append(value.key).append("#").append(value.value);
                }
                flag = false;
            }
            // A shop type of 99 or 3 takes the ZY leave event; any other value takes the POP one.
            boolean isZY = 99 == showCouponList || 3 == showCouponList;
            if (isZY) {
                CartJumpUtils.sendExposureData(view.getActivity(), "Shopcart_ZYCoupon_LeaveAuto", builder.toString(), view.getActivity(), "");
            } else {
                CartJumpUtils.sendExposureData(view.getActivity(), "Shopcart_POPCoupon_LeaveAuto", builder.toString(), view.getActivity(), "");
            }
        }
        clickRecords.clear();
    }

    /**
     * 组装弹框列表数据：标题、优惠券及缺省项
     */
    ArrayList<CouponCombineOrderBaseEntity> buildCouponList(ArrayList<CartCouponEntry> coupons, ArrayList<CartCouponEntry> usableCoupons, HashSet<String> checkedCouponList) {
        ArrayList<CouponCombineOrderBaseEntity> list = new ArrayList<>();
        // shop is read once into a local so the whole build uses one shop even if the field is
        // reassigned by a sync event meanwhile. A null shop yields an empty list.
        final CartResponseShop shop = this.shop;
        if (shop != null) {
            int j = 0;
            if (coupons != null && !coupons.isEmpty()) {
                CouponCombineOrderTitleEntity title = new CouponCombineOrderTitleEntity();
                title.type = 2;
                title.couponType = 0;
                list.add(title);
                for (int i = 0; i < coupons.size(); i++) {
                    if (coupons.get(i) != null) {
                        list.add(buildCouponItem(coupons.get(i), shop.getCartSummary(), 0, checkedCouponList));
                    }
                }
            } else {
                CouponCombineOrderEmptyEntity empty = new CouponCombineOrderEmptyEntity();
                empty.type = 1;
                list.add(empty);
            }
            if (usableCoupons != null && !usableCoupons.isEmpty()) {
                CouponCombineOrderTitleEntity title = new CouponCombineOrderTitleEntity();
                title.type = 2;
                title.couponType = 1;
                list.add(title);
                for (; j < usableCoupons.size(); j++) {
                    if (usableCoupons.get(j) != null) {
                        list.add(buildCouponItem(usableCoupons.get(j), shop.getCartSummary(), 1, checkedCouponList));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 粉丝券曝光上报
     */
    void reportFansCouponExposure(ArrayList<CouponCombineOrderBaseEntity> list) {
        if (list == null || view == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            CouponCombineOrderBaseEntity entity = list.get(i);
            if (entity != null && entity instanceof CouponCombineOrderItemEntity) {
                CartCouponEntry cartCouponEntry = ((CouponCombineOrderItemEntity) entity).cartCouponEntry;
                if (cartCouponEntry != null && cartCouponEntry.plusStyle == 2) {
                    builder.append(cartCouponEntry.couponId);
                    builder.append("@");
                }
            }
        }
        if (builder.toString().length() > 0 && builder.toString().endsWith("@")) {
            builder.deleteCharAt(builder.length() - 1);
            CartJumpUtils.sendExposureData(view.getActivity(), "Shopcart_FansCoupon_Expo", builder.toString(), view.getActivity(), "");
        }
    }

    /**
     * 收集需要倒计时的券（milliSecond > 0）
     */
    void collectExpireCoupons(ArrayList<CouponCombineOrderBaseEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (expireCoupons == null) {
            expireCoupons = new ArrayList<>();
        }
        for (CouponCombineOrderBaseEntity entity : list) {
            if (entity != null && entity instanceof CouponCombineOrderItemEntity) {
                CouponCombineOrderItemEntity item = (CouponCombineOrderItemEntity) entity;
                if (item.cartCouponEntry != null && item.cartCouponEntry.milliSecond > 0L) {
                    expireCoupons.add(entity);
                }
            }
        }
    }

    /**
     * 收集需要倒计时的券（availableTimeDif > 0）
     */
    void collectAvailableCoupons(ArrayList<CouponCombineOrderBaseEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (availableCoupons == null) {
            availableCoupons = new ArrayList<>();
        }
        for (CouponCombineOrderBaseEntity entity : list) {
            if (entity != null && entity instanceof CouponCombineOrderItemEntity) {
                CouponCombineOrderItemEntity item = (CouponCombineOrderItemEntity) entity;
                if (item.cartCouponEntry != null && item.cartCouponEntry.availableTimeDif > 0L) {
                    availableCoupons.add(entity);
                }
            }
        }
    }

    /**
     * Cancels the current timer before replacing it, so no two timers started here run at once.
     * The new ExpireCountdownTimer gets this presenter and a new list, and the field keeps what
     * start() returns.
     */
    void startExpireCountdown() {
        ArrayList list = new ArrayList<>();
        cancelExpireTimer();
        expireTimer = new ExpireCountdownTimer(this, list).start();
    }

    /**
     * Same replacement order as startExpireCountdown, using AvailableCountdownTimer.
     */
    void startAvailableCountdown() {
        ArrayList list = new ArrayList<>();
        cancelAvailableTimer();
        availableTimer = new AvailableCountdownTimer(this, list).start();
    }

    /**
     * 根据券id查找位置，未找到返回-1
     */
    static int findCouponPosition(ArrayList<CouponCombineOrderBaseEntity> list, String couponId) {
        if (list == null || couponId == null) {
            return -1;
        }
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                if (list.get(i).type == 3 || list.get(i).type == 0) {
                    CartCouponEntry cartCouponEntry = ((CouponCombineOrderItemEntity) list.get(i)).cartCouponEntry;
                    if (cartCouponEntry != null && couponId.equals(String.valueOf(cartCouponEntry.couponId))) {
                        return position;
                    }
                }
                position++;
            }
        }
        return -1;
    }

    /**
     * 优惠券点击：领券或去使用
     */
    void onCouponClick(int position) {
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        CouponCombineOrderBaseEntity entity = adapter.getItem(position);
        if (entity == null || !(entity instanceof CouponCombineOrderItemEntity)) {
            return;
        }
        CouponCombineOrderItemEntity item = (CouponCombineOrderItemEntity) entity;
        CartCouponEntry cartCouponEntry = item.cartCouponEntry;
        int couponType = item.couponType;
        if (-1 == couponType || cartCouponEntry == null) {
            return;
        }
        // selectedCouponId is updated before the view check, so it changes even when the method
        // stops there.
        selectedCouponId = "" + String.valueOf(cartCouponEntry.couponId);
        if (view == null) {
            return;
        }
        if (cartCouponEntry.plusStyle == 2) {
            StringBuilder builder = new StringBuilder().append(cartCouponEntry.couponId).append("_")
                    .append(cartCouponEntry.applicability ? "1" : "2");
            CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_FansCoupon", builder.toString(), view.getActivity(), "");
        }
        // 领券需要登录
        if (couponType == 0 && cartCouponEntry.applicability) {
            LoginUserHelper.getInstance()
                    .executeLoginRunnable(view.getActivity(), new ReceiveCouponRunnable(this, cartCouponEntry, position));
            return;
        }
        // The isDaojiaShop check runs before any shopType test and sends no toUse click report.
        if (CartJumpUtils.isDaojiaShop(shop)) {
            view.handleJumpToDaojia(true);
            CartJumpUtils.jumpToMergeOrder(view.getActivity(), String.valueOf(shop.venderId), shop.storeId, "",
                    "" + String.valueOf(cartCouponEntry.couponId));
            return;
        }
        // For shopType 99 or 3, couponKind 0 leads to the main page and every other kind to the
        // product list; both branches send the toUse report and flush the leave stats first.
        if (99 == cartCouponEntry.shopType || 3 == cartCouponEntry.shopType) {
            if (cartCouponEntry.couponKind == 0) {
                if (99 == cartCouponEntry.shopType) {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ZYCoupon_toUse",
                            String.valueOf(cartCouponEntry.couponId) + "_NULL", view.getActivity(), "");
                } else {
                    CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_GlobalZYCoupon_toUse", "", view.getActivity(), "");
                }
                // The leave report is flushed before each jump, so the clicks recorded in this
                // dialog are sent before the page changes.
                reportLeaveStats();
                CartJumpUtils.jumpToMainPage(view.getActivity());
                return;
            }
            if (99 == cartCouponEntry.shopType) {
                CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_ZYCoupon_toUse",
                        String.valueOf(cartCouponEntry.couponId) + "_NULL", view.getActivity(), "");
            } else {
                CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_GlobalZYCoupon_toUse", "", view.getActivity(), "");
            }
            reportLeaveStats();
            openProductList(item);
            return;
        }
        // For other shop types, couponKind 0 leads to the main page, couponKind 2 to the shop home
        // and any other kind to the product list.
        if (cartCouponEntry.couponKind == 0) {
            CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_POPCoupon_toUse",
                    Long.toString(cartCouponEntry.couponId.longValue()), view.getActivity(), "");
            reportLeaveStats();
            CartJumpUtils.jumpToMainPage(view.getActivity());
            return;
        }
        if (2 == cartCouponEntry.couponKind) {
            CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_POPCoupon_toUse",
                    Long.toString(cartCouponEntry.couponId.longValue()), view.getActivity(), "");
            reportLeaveStats();
            // 跳转店铺首页
            if (shop != null && view != null) {
                // Opens the shop home page built from shopId, venderId and shopName, using the
                // same request code 1234 as the product list.
                DeepLinkJShopHomeHelper.JShopBundleBuilder bundleBuilder = DeepLinkJShopHomeHelper.JShopBundleBuilder.from(Integer.toString(shop.shopId),
                        String.valueOf(shop.venderId), shop.shopName);
                bundleBuilder.addTargetPage("home");
                Bundle bundle = bundleBuilder.build();
                DeepLinkJShopHomeHelper.gotoJShopHomeForResult(view.getActivity(), bundle, 1234);
            }
            return;
        }
        CartJumpUtils.sendClickData(view.getActivity(), "Shopcart_POPCoupon_toUse",
                Long.toString(cartCouponEntry.couponId.longValue()), view.getActivity(), "");
        reportLeaveStats();
        openProductList(item);
    }

    /**
     * 券下商品点击：勾选或取消勾选
     */
    void onProductClick(boolean isCheck, int index, CouponCombineOrderItemEntity entity) {
        CartSummary cartSummary = (CartSummary) entity.productList.get(index);
        int childPosition = entity.childIndex.get(index);
        if (cartSummary == null) {
            return;
        }
        boolean isZY;
        if (99 != showCouponList && 3 != showCouponList) {
            isZY = false;
        } else {
            isZY = true;
        }
        // A plain sku is selected on its own, and a suit with sType "4" is selected as a whole.
        if (cartSummary instanceof CartResponseSku) {
            CartResponseSku cartResponseSku = (CartResponseSku) cartSummary;
            if (isCheck) {
                dialogHelper.selectProduct(view.getActivity(), cartResponseSku, null, (ViewGroup) view.getLoadingRootLayout());
            } else {
                dialogHelper.unselectProduct(view.getActivity(), cartResponseSku, null, (ViewGroup) view.getLoadingRootLayout());
            }
            reportProductClick(isCheck, isZY, true, cartResponseSku, null);
        } else if (cartSummary instanceof CartResponseSuit) {
            CartResponseSuit cartResponseSuit = (CartResponseSuit) cartSummary;
            if (TextUtils.equals(cartResponseSuit.getsType(), "4")) { // 分摊
                if (isCheck) {
                    dialogHelper.selectProduct(view.getActivity(), null, cartResponseSuit, (ViewGroup) view.getLoadingRootLayout());
                } else {
                    dialogHelper.unselectProduct(view.getActivity(), null, cartResponseSuit, (ViewGroup) view.getLoadingRootLayout());
                }
                reportProductClick(isCheck, isZY, false, null, cartResponseSuit);
            } else { // 普通套装
                List<CartSummary> childItems = cartResponseSuit.getChildItems();
                // A stale child index returns early, without a selection, a report or a change to
                // selectedCouponId.
                if (childItems == null || childItems.size() <= childPosition) {
                    return;
                }
                CartSummary cartSummaryChild = childItems.get(childPosition);
                if (cartSummaryChild.itemType == 1) {
                    CartResponseSku cartResponseSku = (CartResponseSku) cartSummaryChild;
                    // A child of an ordinary suit is selected through a CartPackSummary of the
                    // parent's suit id, count and sType, holding just that child.
                    CartPackSummary packSummary = new CartPackSummary(cartResponseSuit.getSuitId(), Integer.valueOf(cartResponseSuit.getNum()),
                            cartResponseSuit.getsType());
                    packSummary.addSku(cartResponseSku);
                    if (isCheck) {
                        dialogHelper.selectProduct(view.getActivity(), null, packSummary, (ViewGroup) view.getLoadingRootLayout());
                    } else {
                        dialogHelper.unselectProduct(view.getActivity(), null, packSummary, (ViewGroup) view.getLoadingRootLayout());
                    }
                    reportProductClick(isCheck, isZY, true, cartResponseSku, null);
                } else {
                    CartResponseSuit cartResponseSuitChild = (CartResponseSuit) cartSummaryChild;
                    CartPackSummary packSummary = new CartPackSummary(cartResponseSuit.getSuitId(), Integer.valueOf(cartResponseSuit.getNum()),
                            cartResponseSuit.getsType());
                    CartSkuSummary skuSummary = new CartSkuSummary(cartResponseSuitChild.getPackId(), cartResponseSuitChild.getNum());
                    // A nested suit is wrapped as a CartSkuSummary of its packId and count. Its
                    // sType depends on the parent's itemType: 9 gives "24" and any other value
                    // gives "29".
                    if (cartResponseSuit.itemType == 9) {
                        skuSummary.setsType("24");
                    } else {
                        skuSummary.setsType("29");
                    }
                    packSummary.addSku(skuSummary);
                    if (isCheck) {
                        dialogHelper.selectProduct(view.getActivity(), null, packSummary, (ViewGroup) view.getLoadingRootLayout());
                    } else {
                        dialogHelper.unselectProduct(view.getActivity(), null, packSummary, (ViewGroup) view.getLoadingRootLayout());
                    }
                    // The report is built from the nested suit, so it lists that suit's sku
                    // children rather than the parent's.
                    reportProductClick(isCheck, isZY, false, null, cartResponseSuitChild);
                }
            }
        }
        // Reached only after a selection was dispatched; an unmatched cart row type still passes
        // through and updates the coupon id.
        CartCouponEntry cartCouponEntry = entity.cartCouponEntry;
        if (cartCouponEntry != null) {
            selectedCouponId = "" + String.valueOf(cartCouponEntry.couponId);
        }
    }

}
