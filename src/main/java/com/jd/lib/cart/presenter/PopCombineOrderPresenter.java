/*
 * Keeps the shop's ids, prices and a growing list of recommended wares as state. parseIntent reads
 * the shop, sets up the view and asks for page 1. loadMore and reloadData ask for later or first
 * pages through requestPage, whose answer goes to onPage, which replaces or extends the list and
 * chooses which views show. The floor starts from the extras and is updated by the fare request on
 * reload and by add-to-cart events. Every request goes through send, which uses the activity's
 * async pool when one is known.
 */
package com.jd.lib.cart.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.view.IPopCombineOrderView;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartShopFareInfo;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.platform.lib.utils.HostUtils;

import java.util.ArrayList;

/**
 * Presenter of the POP combine-order screen (opened from a shop row's piece-order link): the
 * shop's wares that are not in the cart yet, page by page ("combineOrderRecommend"), and the floor
 * with the shop's total and what is still missing to free shipping. A ware added from the list
 * ("cartPopCombineOrderAddEnd") refreshes the floor from the cart's answer.
 */
public class PopCombineOrderPresenter extends BasePresenter2<IPopCombineOrderView, IPopCombineOrderView> {

    /**
     * A page with fewer than 10 wares ends paging.
     */
    static final int PAGE_SIZE = 10;

    /**
     * The same list object is given to initAdapter, and each page changes it in place before
     * refreshAdapter.
     */
    private final ArrayList<CartRecommend> recommends = new ArrayList<>();
    private long venderId;
    private long shopId;
    private String skuIds = "";
    private double totalPrice;
    /** The shop total from which shipping is free. */
    private double freeFreight;
    /**
     * Number of the last page that arrived, set even when that page is empty.
     */
    private int page = 0;
    private boolean hasMore = true;
    /**
     * Set when a request starts and cleared in both onEnd and onError; while set, loadMore does
     * nothing.
     */
    private boolean loading = false;
    private IMyActivity activity;

    @Override
    protected IPopCombineOrderView createNullObject() {
        return null;
    }

    /** Reads the shop from the extras (VENDERID, SHOPID, TOTAL_PRICE, FARE, SKU_IDS) and loads the first page. */
    public void parseIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            venderId = extras.getLong("VENDERID");
            shopId = extras.getLong("SHOPID");
            totalPrice = extras.getDouble("TOTAL_PRICE");
            // FARE is read as an int and widened to double.
            freeFreight = extras.getInt("FARE");
            // Missing SKU_IDS gives an empty string, so the request still sends the key.
            skuIds = extras.getString("SKU_IDS", "");
        }
        if (getUI() == null) {
            return;
        }
        // Only a UI that is an IMyActivity is kept. Without one, string returns empty text and
        // send builds a new HttpGroup.
        activity = getUI() instanceof IMyActivity ? (IMyActivity) getUI() : null;
        getUI().initAdapter(recommends);
        getUI().initTitleText(0);
        // Gap to free shipping from the extras; for example, 99 − 60 = 39. It is negative once the
        // total is past the threshold.
        getUI().showFloor(totalPrice, freeFreight - totalPrice);
        requestPage(1, null);
    }

    /** The next page, unless one is loading or the last one came back short. */
    public void loadMore() {
        if (!loading && hasMore) {
            requestPage(page + 1, null);
        }
    }

    /** After a return from another page: the list again from the first page, and the floor. */
    public void reloadData(IMyActivity activity, ViewGroup loadingRoot) {
        if (activity != null) {
            this.activity = activity;
        }
        // Paging is reset, and the page-1 answer clears the old list in onPage.
        hasMore = true;
        // loadingRoot is passed on to setProgressBarRootLayout; the other requests pass null.
        requestPage(1, loadingRoot);
        requestFare();
    }

    private void requestPage(final int pageNum, ViewGroup loadingRoot) {
        loading = true;
        if (getUI() != null) {
            getUI().showProgressBar(true);
        }
        JDJSONObject params = new JDJSONObject();
        params.put("venderId", String.valueOf(venderId));
        params.put("shopId", String.valueOf(shopId));
        params.put("skuIds", skuIds);
        params.put("page", pageNum);
        params.put("pageSize", PAGE_SIZE);
        send("combineOrderRecommend", params, loadingRoot, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                // Cleared before parsing, so loadMore works again even if this page's result is
                // empty.
                loading = false;
                JDJSONObject answer = response.getFastJsonObject();
                // A missing answer or missing wareInfos becomes an empty page. On page 1 that
                // shows the empty layout and stops paging.
                JDJSONArray wares = answer == null ? null : answer.optJSONArray("wareInfos");
                ArrayList<CartRecommend> pageItems = new ArrayList<>();
                if (wares != null) {
                    pageItems.addAll(wares.toJavaList(CartRecommend.class));
                }
                onPage(pageNum, pageItems);
            }

            @Override
            public void onError(HttpError error) {
                loading = false;
                if (getUI() == null) {
                    return;
                }
                getUI().showProgressBar(false);
                // A failed first page shows the error view; a failed later page keeps the list.
                if (pageNum == 1) {
                    getUI().showOrHideView(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                } else if (error != null) {
                    getUI().showToastY(error.getMessage());
                }
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }

    private void onPage(int pageNum, ArrayList<CartRecommend> pageItems) {
        page = pageNum;
        // For example, 10 wares leave hasMore true, while 7 set it false.
        hasMore = pageItems.size() >= PAGE_SIZE;
        if (pageNum == 1) {
            // Page 1 replaces the list; later pages append to it.
            recommends.clear();
        }
        recommends.addAll(pageItems);
        if (getUI() == null) {
            return;
        }
        getUI().showProgressBar(false);
        getUI().initTitleText(recommends.size());
        // The empty and filled lists use different visibility sets for the same four views.
        if (recommends.isEmpty()) {
            getUI().showOrHideView(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        } else {
            getUI().showOrHideView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        }
        if (getUI().getAdapter() != null) {
            getUI().refreshAdapter();
        }
    }

    /** The shop's total and freight gap ("combineOrderFare") for the floor. */
    private void requestFare() {
        JDJSONObject params = new JDJSONObject();
        params.put("venderId", String.valueOf(venderId));
        send("combineOrderFare", params, null, new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject answer = response.getFastJsonObject();
                if (answer == null || getUI() == null) {
                    return;
                }
                // Without vendorPrice, the previous total is kept.
                totalPrice = answer.optDouble("vendorPrice", totalPrice);
                double gap = freeFreight - totalPrice;
                JDJSONObject fares = answer.optJSONObject("skuOrderInfoMap");
                JDJSONObject normal = fares == null ? null : fares.optJSONObject("normalSku");
                if (normal != null) {
                    // fareType 2 gives a gap of 0. Otherwise priceNeed is used, falling back to
                    // the computed gap when it is empty or not a number; for example, "15.5" gives
                    // 15.5.
                    gap = normal.optInt("fareType") == 2 ? 0 : parse(normal.optString("priceNeed"), gap);
                }
                getUI().showFloor(totalPrice, gap);
            }

            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }

    @Override
    public void onEventMainThread(CartEvent event) {
        if (getUI() == null) {
            return;
        }
        // Other event types are ignored.
        switch (event.getType()) {
            case "cartPopCombineOrderAddEnd":
                CartResponseEntity response = event.getBundle() == null ? null
                        : (CartResponseEntity) event.getBundle().getParcelable("cartResponse");
                if (response == null) {
                    return;
                }
                String message = response.getResultMsg();
                if (response.getResultCode() == 0) {
                    // On resultCode 0, addToCart is set and the floor updated before the toast.
                    // The server message is shown when present, and the local text otherwise.
                    CartUniformState.addToCart = true;
                    updateFloor(response);
                    getUI().showToastInCenter((byte) 2, TextUtils.isEmpty(message) ? string(R.string.lib_cart_add_cart_error_2) : message, 0);
                } else {
                    getUI().showToastInCenter((byte) 1, TextUtils.isEmpty(message) ? string(R.string.lib_cart_add_cart_error_3) : message, 0);
                }
                break;
            case "cartPopCombineOrderAddError":
                getUI().showToastInCenter((byte) 1, string(R.string.lib_cart_add_cart_error_4), 0);
                break;
        }
    }

    /** The floor from this shop in the cart's answer: its total and the gap to freeFreight. */
    private void updateFloor(CartResponseEntity response) {
        if (response.getInfo() == null || response.getInfo().getCartResponseShops() == null) {
            return;
        }
        for (CartResponseShop shop : response.getInfo().getCartResponseShops()) {
            // Only the first shop with this venderId updates the floor; the method returns after
            // it.
            if (shop != null && shop.venderId == venderId) {
                totalPrice = shop.vendorPrice;
                // A zero or negative threshold in the answer keeps the earlier freeFreight.
                if (shop.freeFreight > 0) {
                    freeFreight = shop.freeFreight;
                }
                double gap = freeFreight - totalPrice;
                CartShopFareInfo fare = shop.skuOrderInfoMap == null ? null : shop.skuOrderInfoMap.get("normalSku");
                if (fare != null) {
                    gap = fare.fareType == 2 ? 0 : parse(fare.priceNeed, gap);
                }
                getUI().showFloor(totalPrice, gap);
                return;
            }
        }
    }

    private String string(int resId) {
        // Empty text without an activity.
        return activity == null ? "" : activity.getThisActivity().getString(resId);
    }

    private static double parse(String value, double defaultValue) {
        try {
            // An empty value, or one Double.parseDouble rejects, gives defaultValue.
            return TextUtils.isEmpty(value) ? defaultValue : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void send(String functionId, JDJSONObject params, ViewGroup loadingRoot, HttpGroup.HttpTaskListener listener) {
        HttpSetting setting = new HttpSetting();
        setting.setHost(HostUtils.getCartHost());
        setting.setFunctionId(functionId);
        setting.setJsonParams(params);
        setting.setUseFastJsonParser(true);
        setting.setProgressBarRootLayout(loadingRoot);
        setting.setListener(listener);
        // Uses the activity's async pool when there is an activity, and a new HttpGroup otherwise.
        HttpGroup group = activity != null ? activity.getHttpGroupaAsynPool() : null;
        if (group == null) {
            group = new HttpGroup();
        }
        group.add(setting);
    }
}
