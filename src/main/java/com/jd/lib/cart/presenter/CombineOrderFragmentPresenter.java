/*
 * Drives the combine-order screen: it asks for recommended products, shows them, and lets the user
 * narrow them by price tag. initialize stores the mode, caller source and sku ids, then calls
 * queryRecommendProducts. The result comes back as a CartEvent on the main thread and goes to
 * handleRecommendResult or showErrorState. requestCount tells the first request, which also loads
 * the price tags, apart from later tag-driven ones. isLoading blocks overlapping requests and tag
 * taps until an end or error event. bindShop rebuilds skuIds through SkuIdCollector, which writes
 * into this presenter's fields, and the static hasTrackedFree flag is shared by every instance
 * until detach.
 */
package com.jd.lib.cart.presenter;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.callback.CartCallback;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.util.CartSummaryTraverser;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.PriceTag;
import com.jd.lib.cart.engine.entity.param.CartRequestRecommonParam;
import com.jd.lib.cart.interactor.CartSyncHelper;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartParamUtils;
import com.jd.lib.cart.view.ICombineOrderFragmentView;
import com.jd.lib.cart.view.NullCombineOrderFragmentView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.entity.cart.PieceOrder;

import java.util.ArrayList;

import org.json.JSONArray;

public class CombineOrderFragmentPresenter extends BasePresenter2<ICombineOrderFragmentView, NullCombineOrderFragmentView> implements CartCallback<Integer> {
    /**
     * Ids of the selected products sent with every request; bindShop replaces it and
     * SkuIdCollector appends to it.
     */
    public JSONArray skuIds = new JSONArray();
    private PieceOrder pieceOrder;
    public String priceNeed;
    private String weightNeed;
    /**
     * Handed to the tag adapter once, then cleared and refilled in place so the adapter keeps
     * showing the same list.
     */
    private ArrayList<PriceTag> priceTags = new ArrayList<>();
    /**
     * Handed to the product adapter in initialize and refilled in place on each result.
     */
    private ArrayList<CartRecommend> recommendSkus = new ArrayList<>();
    /**
     * Taken from the tapped tag and sent only on requests after the first.
     */
    private String priceRange;
    /**
     * Index into priceTags of the selected tag; the guide methods check it against the current
     * size before use.
     */
    private int checkedIndex;
    /**
     * Suffix of the exposure events; stays "NULL" until a checked tag is found or one is tapped.
     */
    private String selectedTagName = "NULL";
    /**
     * Static, so the first-checked-tag click event is sent once across all presenters until
     * resetTracking or onDetach clears it.
     */
    private static boolean hasTrackedFree;
    private boolean needFreshTags;
    public String returnText;
    /** The caller's parameters (who opened the screen, for which shop), sent with the click events. */
    public CartCombineOderExtParam combineInfo;
    public String userSource;
    public int scrollIndex;
    /**
     * Value 1 marks the first request and its result; every query increments it.
     */
    public int requestCount = 0;
    /**
     * True from a query until its end or error event arrives.
     */
    public boolean isLoading = false;
    private CartSyncHelper recommendTask = new CartSyncHelper();

    /**
     * Only 0 and 1 are handled: they choose the event names, the shop map entry and the sku
     * filter, and with any other value every event is ignored.
     */
    int freshMode; // 生鲜模式

    private BaseActivity activity;

    public CombineOrderFragmentPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventMainThread(CartEvent event) {
        if (CartLog.debug) {
            CartLog.log(CombineOrderFragmentPresenter.class.getSimpleName(), " onEvent ---> getType : " + event.getType());
        }
        if (freshMode==1){
            switch (event.getType()) {
                case "cartFreshCombineOrderError":
                    showErrorState();
                    break;
                case "cartFreshCombineOrderEnd":
                    handleRecommendResult(event);
                    break;
            }
        } else if (freshMode==0) {
            switch (event.getType()) {
                case "cartCombineOrderError":
                    showErrorState();
                    break;
                case "cartCombineOrderEnd":
                    handleRecommendResult(event);
                    break;
            }
        }
    }

    /**
     * Sends the empty exposure with the "1_" prefix, clears loading and shows only the last of the
     * four view groups.
     */
    private void showErrorState() {
        CartJumpUtils.sendExposureData(activity, "ShopcartOrderFree_ZY_EmptyAuto",
                "1_" + selectedTagName, activity, "", "ShopcartOrderFree_ZY");
        isLoading = false;
        getUI().showProgressBar(false);
        getUI().showOrHideView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        // On the first request no tags are loaded yet, so the tag bar is hidden and the error view
        // sits under the header; later it sits under the tag bar.
        if (requestCount == 1) {
            getUI().showSearchSpaceLayout(View.GONE);
            getUI().locateErrorView(R.id.combine_order_header);
        } else {
            getUI().showSearchSpaceLayout(View.VISIBLE);
            getUI().locateErrorView(R.id.search_space_layout);
        }
    }

    private void handleRecommendResult(CartEvent event) {
        if (event.getBundle() == null) {
            return;
        }

        isLoading = false;

        if (CartLog.debug) {
            CartLog.log(CombineOrderFragmentPresenter.class.getSimpleName(), CombineOrderFragmentPresenter.class.getSimpleName() + " getUI:" + getUI());
        }

        getUI().showProgressBar(false);

        // The product list is refilled on every result, whether or not tags come with it.
        ArrayList<CartRecommend> lists = event.getBundle().getParcelableArrayList("recommendedSkus");
        recommendSkus.clear();
        recommendSkus.addAll(lists);

        getUI().refreshAdapter();
        getUI().showListViewHeader();

        // Only the first response carries price tags, freight rule and fresh tabs; later ones
        // bring products only.
        if (requestCount == 1) {
            ArrayList<PriceTag> list = event.getBundle().getParcelableArrayList("priceTags");
            if (list != null) {
                getUI().showSearchSpaceLayout(View.VISIBLE);
                // Runs on the new list before priceTags is refilled, so checkedIndex and
                // scrollIndex point into the tags about to be shown.
                selectCheckedTag(list);
                priceTags.clear();
                priceTags.addAll(list);
                getUI().initPriceTagAdapter(priceTags);
                getUI().scrollSearchSpace(scrollIndex);
                ArrayList freshTags = event.getBundle().getParcelableArrayList("freshTags");
                String freightRule = event.getBundle().getString("freightRule", "");
                getUI().initActivityTabAndUrlDisplay(freshTags, freightRule);
                // Must follow the refill because it reads priceTags.
                updateSelectedTagName();

                // The exposure value is "1_" plus the tag name when no products came back and "0_"
                // otherwise, e.g. tag "99" with an empty list sends "1_99".
                if (recommendSkus.size() == 0) {
                    CartJumpUtils.sendExposureData(activity, "ShopcartOrderFree_ZY_EmptyAuto",
                            "1_" + selectedTagName, activity, "", "ShopcartOrderFree_ZY");
                    getUI().showOrHideView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                    // The tag bar is hidden when the response has no tags.
                    if (priceTags.size() == 0) {
                        getUI().showSearchSpaceLayout(View.GONE);
                    } else {
                        getUI().showSearchSpaceLayout(View.VISIBLE);
                    }
                    showEmptyPlusGuide(); //凑单引导
                } else {
                    CartJumpUtils.sendExposureData(activity, "ShopcartOrderFree_ZY_EmptyAuto",
                            "0_" + selectedTagName, activity, "", "ShopcartOrderFree_ZY");
                    getUI().showOrHideView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    getUI().showSearchSpaceLayout(View.VISIBLE);
                    updatePlusGuide(); //凑单引导
                }
            }
        } else {
            if (recommendSkus.size() == 0) {
                CartJumpUtils.sendExposureData(activity, "ShopcartOrderFree_ZY_EmptyAuto",
                        "1_" + selectedTagName, activity, "", "ShopcartOrderFree_ZY");
                getUI().showOrHideView(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                showEmptyPlusGuide(); //凑单引导
            } else {
                CartJumpUtils.sendExposureData(activity, "ShopcartOrderFree_ZY_EmptyAuto",
                        "0_" + selectedTagName, activity, "", "ShopcartOrderFree_ZY");
                getUI().showOrHideView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                updatePlusGuide(); //凑单引导
            }
        }

        // The floor shows the piece-order title and remaining price from initialize or bindShop.
        if (pieceOrder != null) {
            getUI().showFloorUI(pieceOrder.title, pieceOrder.leftPrice);
        } else {
            getUI().showCombineOrderFloor(View.GONE);
        }
    }

    /**
     * 展示空视图引导去凑单的view
     */
    private void showEmptyPlusGuide() {
        // The bounds check covers the case before tags load, when the list is empty and no guide
        // is shown; a banner appears only when both banner text and jump URL are non-empty.
        PriceTag priceTag = checkedIndex < priceTags.size() ? priceTags.get(checkedIndex) : null;
        if (priceTag != null) {
            if (!TextUtils.isEmpty(priceTag.plusBanner) && !TextUtils.isEmpty(priceTag.plusJumpUrl)) {
                getUI().locateEmptyView(R.id.search_space_layout, View.VISIBLE, priceTag.plusBanner, priceTag.plusJumpUrl, priceTag.plusType);
                getUI().doActivitySendMta(priceTag.plusType);
            } else {
                getUI().locateEmptyView(R.id.search_space_layout, View.GONE, "", "", priceTag.plusType);
            }
        } else {
            getUI().locateEmptyView(R.id.search_space_layout, View.GONE, "", "", 0);
        }

    }

    /**
     * 刷新引导去凑单的view
     */
    private void updatePlusGuide() {
        // Same rule as showEmptyPlusGuide, but it updates the guide shown beside a non-empty
        // product list.
        PriceTag priceTag = checkedIndex < priceTags.size() ? priceTags.get(checkedIndex) : null;
        if (priceTag != null) {
            if (!TextUtils.isEmpty(priceTag.plusBanner) && !TextUtils.isEmpty(priceTag.plusJumpUrl)) {
                getUI().updatePlusGuideUI(View.VISIBLE, priceTag.plusBanner, priceTag.plusJumpUrl, priceTag.plusType);
                getUI().doActivitySendMta(priceTag.plusType);
            } else {
                getUI().updatePlusGuideUI(View.GONE, "", "", priceTag.plusType);
            }
        } else {
            getUI().updatePlusGuideUI(View.GONE, "", "", 0);
        }
    }

    /**
     * Takes the name of the first tag with checkType 1; with none checked the previous name stays.
     */
    private void updateSelectedTagName() {
        if (priceTags != null) {
            for (PriceTag priceTag : priceTags) {
                if (priceTag.checkType == 1) {
                    selectedTagName = priceTag.tagName;
                    break;
                }
            }
        }
    }

    /**
     * Selects the first tag with checkType 1; with none, checkedIndex and scrollIndex keep their
     * old values, and the click event goes out only once and only for the "cart" source.
     */
    private void selectCheckedTag(ArrayList<PriceTag> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).checkType == 1) {
                    checkedIndex = i;
                    scrollIndex = i;
                    if (!hasTrackedFree && TextUtils.equals("cart", userSource)) {
                        CartJumpUtils.sendClickData(activity, "Shopcart_OrderFree",
                                list.get(i).tagName, activity, "", "ShopcartOrderFree_ZY");
                        hasTrackedFree = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Ignored while loading, for a null tag, or for the tag already checked; position must lie
     * within priceTags or get throws.
     */
    public final void selectPriceTag(int position) {
        if (isLoading){
            return;
        }

        if (priceTags.get(position) == null) {
            return;
        }

        if (priceTags.get(position).checkType == 1) {
            return;
        }
        getUI().scrollSearchSpace(position);
        checkedIndex = position;

        // Type is 3 without fresh tags, else 1 in fresh mode and 2 otherwise, e.g. tag "99",
        // needFreshTags true, freshMode 0 gives "99_2_" plus the source key.
        int type = 3; //凑单tab点击
        if (needFreshTags) {
            if (freshMode == 1) {
                type=1;
            } else {
                type=2;
            }
        }

        CartJumpUtils.sendClickData(activity, "Shopcart_OrderFreePrice",
                priceTags.get(position).tagName+"_"+type + "_" + CartParamUtils.getSourceKey(userSource),
                activity, "", "ShopcartOrderFree_ZY");

        // Leaves exactly the tapped tag checked, so a second tap on it returns early.
        for (int i = 0; i < priceTags.size(); i++) {
            if (i != position) {
                if (priceTags.get(i) != null) {
                    priceTags.get(i).checkType = 0;
                }
            } else {
                if (priceTags.get(i) != null) {
                    priceTags.get(i).checkType = 1;
                }
            }
        }
        getUI().refreshPriceTagAdapter();
        // Set before the query because requests after the first send priceRange.
        priceRange = priceTags.get(position).priceRange;
        selectedTagName = priceTags.get(position).tagName;
        // requestCount is already past 1 here, so this request carries priceRange instead of
        // priceNeed.
        queryRecommendProducts();
    }

    /**
     * Reads the "normalSku" entry in mode 0 and "freshSku" otherwise; a missing map or entry
     * clears pieceOrder but keeps the earlier priceNeed and weightNeed.
     */
    public final void bindShop(CartResponseShop mCartResponseShop) {
        if (mCartResponseShop != null) {
            if (mCartResponseShop.skuOrderInfoMap!=null){
                CartShopFareInfo cartShopFareInfo;
                if (freshMode==0){
                    cartShopFareInfo = (CartShopFareInfo) mCartResponseShop.skuOrderInfoMap.get("normalSku");
                } else {
                    cartShopFareInfo = (CartShopFareInfo) mCartResponseShop.skuOrderInfoMap.get("freshSku");
                }

                if (cartShopFareInfo != null) {
                    pieceOrder = cartShopFareInfo.pieceOrder;
                    priceNeed = cartShopFareInfo.priceNeed;
                    weightNeed = cartShopFareInfo.weightNeed;
                } else {
                    pieceOrder = null;
                }
            } else {
                pieceOrder = null;
            }
            // A new array is needed before the traversal because SkuIdCollector appends to
            // presenter.skuIds.
            skuIds = new JSONArray();
            CartSummaryTraverser.traverse(mCartResponseShop.getCartSummary(), new SkuIdCollector(this));

            if (CartLog.debug && skuIds != null && mCartResponseShop != null ) {
                CartLog.log("rxjava", "rxjava for getSkuJSONArray shopname --> " + mCartResponseShop.shopName);
                CartLog.log("rxjava", "rxjava for getSkuJSONArray --> " + skuIds.toString());
            }

            if (pieceOrder != null) {
                getUI().showCombineOrderFloor(View.VISIBLE);
                getUI().showFloorUI(pieceOrder.title, pieceOrder.leftPrice);
            } else {
                getUI().showCombineOrderFloor(View.GONE);
            }
        } else {
            getUI().showCombineOrderFloor(View.GONE);
        }
    }

    /**
     * A null ext param means the cart opened the screen: source "cart" and the default return
     * text; a null item keeps the previous piece order and needs.
     */
    public final void initialize(int freshMode,boolean needFreshTags,JSONArray skuFreshArray, CartShopFareInfo item, CartCombineOderExtParam cartCombineOderExtParam) {
        this.freshMode=freshMode;
        this.needFreshTags = needFreshTags;
        this.combineInfo = cartCombineOderExtParam;
        if (cartCombineOderExtParam == null) {
            userSource = "cart";
            returnText = activity.getString(R.string.lib_cart_reback);
        } else {
            userSource = cartCombineOderExtParam.user;
            returnText = cartCombineOderExtParam.returnText;
        }
        if (item != null) {
            pieceOrder = item.pieceOrder;
            priceNeed = item.priceNeed;
            weightNeed = item.weightNeed;
        }
        skuIds=skuFreshArray;
        // The first query starts only when a UI is attached at this point.
        if (getUI() != null) {
            // The adapters get the live lists, so later in-place refills show without new
            // adapters.
            getUI().initAdapter(recommendSkus, freshMode,CartParamUtils.getSourceKey(userSource));
            getUI().initPriceTagAdapter(priceTags);
            getUI().showCombineOrderFloor(View.GONE);
            getUI().changeBtnText(returnText, returnText);
            queryRecommendProducts();
        }
    }

    public final void queryRecommendProducts() {
        // The increment comes before the parameters are built, so the first call sees requestCount
        // 1.
        if (isLoading) return;
        requestCount++;
        isLoading = true;
        if (CartLog.debug) {
            CartLog.log(CombineOrderFragmentPresenter.class.getSimpleName(), " queryRecommonProduct-->> skuId : " + skuIds);
        }
        getUI().showProgressBar(true);

        CartRequestRecommonParam param = new CartRequestRecommonParam();
        // The first request sends priceNeed and no range; later ones send priceRange and omit
        // priceNeed, and combineOrderFrom is 1 only for the "cart" source.
        if (requestCount == 1) {
            param.setSkuIds(skuIds)
                    .setPriceNeed(priceNeed)
                    .setWeightNeed(weightNeed)
                    .setSource(7)
                    .setFresh(freshMode)//是否生鲜
                    .setNeedFreshTags(needFreshTags?1:0)//是否需要凑单tab的生鲜属性
                    .setCombineOrderFrom(TextUtils.equals("cart", userSource) ? 1 : 0);
            recommendTask.requestRecommend(param);
        } else {
            param.setSkuIds(skuIds)
                    .setWeightNeed(weightNeed)
                    .setPriceRange(priceRange)
                    .setSource(7)
                    .setFresh(freshMode)//是否生鲜
                    .setNeedFreshTags(needFreshTags?1:0)//是否需要凑单tab的生鲜属性
                    .setCombineOrderFrom(TextUtils.equals("cart", userSource) ? 1 : 0);
            recommendTask.requestRecommend(param);
        }
    }

    @Override
    protected final void resetTracking() {
        // Lets the next presenter send the first-tag click event again.
        hasTrackedFree = false;
    }

    @Override
    protected final NullCombineOrderFragmentView createNullView() {
        return new NullCombineOrderFragmentView();
    }

    @Override
    protected void onDetach(ICombineOrderFragmentView ui) {
        hasTrackedFree = false;
    }

    @Override
    protected ICombineOrderFragmentView createNullObject() {
        return new NullCombineOrderFragmentView();
    }

    /**
     * Of the callbacks, only onEnd acts.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onError(String errorMsg) {
    }

    /** A tap on the price tag at this position (the price tag row reports it here). */
    @Override
    public void onEnd(Integer position) {
        // A null position is ignored; others go through selectPriceTag's loading and tag checks.
        if (position != null) {
            selectPriceTag(position);
        }
    }
}
