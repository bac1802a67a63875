/*
 * Shows the gift pools of one cart item and saves the gifts the user picks. onCreateView reads the
 * arguments, builds the layout, attaches this view to the presenter and starts the load; the
 * presenter answers through onGetGiftsPool or showErrorView, and after a save through
 * onChangeSuccess or onChangeFail. The loadFailed flag, set by showErrorView and cleared by load,
 * decides whether the bottom button reloads or submits. Closing works only while the parent
 * fragment is a DialogFragment.
 */
package com.jd.lib.cart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.view.CartBaseFragment;
import com.jd.lib.cart.presenter.GiftPoolNewPresenter;
import com.jd.lib.cart.ui.GiftPoolView;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.IGiftPoolNewView;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftItem;
import com.weltetia.common.entity.cart.NewGiftPoolItem;
import com.weltetia.common.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The gift pools of a cart item in the cart's dialog (the extra row's modify button): the
 * promotion's pools ("giftPoolPromoId") with the item's present gifts ("pageData") chosen; the
 * bottom button saves the choice, or retries a failed load.
 */
public class GiftPoolNewFragment extends CartBaseFragment implements IGiftPoolNewView {

    /**
     * The promotion whose pools are loaded.
     */
    private String promoId;
    /**
     * The item the gifts are chosen for; submit sends nothing without it.
     */
    private CartSkuGiftSummary skuGiftSummary;
    /**
     * Set when the item sits in a pack; it decides whether submit sends a pack or a bare sku.
     */
    private CartPackGiftSummary packGiftSummary;
    /**
     * Gifts the item already has; their pool entries start out selected.
     */
    private ArrayList<CartResponseGift> presentGifts;
    /**
     * Null until the first successful load, so a submit before then just closes the dialog.
     */
    private GiftPoolView giftPoolView;
    private LinearLayout poolRootLayout;
    private View errorLayout;
    private TextView modifyGiftView;
    /** The bottom button retries the load instead of saving. */
    private boolean loadFailed;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets the activity only when it is a BaseActivity, otherwise null.
        return new GiftPoolNewPresenter(getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null);
    }

    private GiftPoolNewPresenter presenter() {
        return (GiftPoolNewPresenter) getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is restored from saved state, no view is built and nothing is loaded.
        if (savedInstanceState != null) {
            return null;
        }
        Bundle args = getArguments();
        if (args != null) {
            promoId = args.getString("giftPoolPromoId");
            skuGiftSummary = args.getParcelable("pageSku");
            packGiftSummary = args.getParcelable("pagePack");
            presentGifts = args.getParcelableArrayList("pageData");
        }
        rootView = ImageUtil.inflate(inflater.getContext(), R.layout.lib_cart_gift_pool_layout, container, false);
        // The presenter must know this view before load at the end of this method, because its
        // answers come back through it.
        presenter().attachUI(this);
        TextView title = rootView.findViewById(R.id.titleText);
        if (title != null) {
            title.setText(CartUtils.getTextInfoWithDefaultValue("giftCollocation", inflater.getContext().getString(com.weltetia.common.R.string.gift_pool_title)));
        }
        View close = rootView.findViewById(R.id.giftpools_close);
        if (close != null) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
        poolRootLayout = rootView.findViewById(R.id.gift_pool_root);
        errorLayout = rootView.findViewById(R.id.gift_pool_erro_layout);
        modifyGiftView = rootView.findViewById(R.id.gift_pool_modify_gift);
        modifyGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button is both retry and save, depending on how the last load ended.
                if (loadFailed) {
                    load();
                } else {
                    submit();
                }
            }
        });
        load();
        return rootView;
    }

    private void load() {
        // Cleared before each request, so that a later success turns the button back into save;
        // showErrorView sets it again on failure.
        loadFailed = false;
        presenter().loadGiftPool(promoId, (ViewGroup) rootView);
    }

    /** Saves the chosen gifts for the item (inside its pack when it has one). */
    private void submit() {
        HashMap<String, NewGiftItem> selected = giftPoolView == null ? null : giftPoolView.getSelectedGift();
        // With no picked gift, or no item to attach gifts to, the dialog closes without a request.
        if (selected == null || selected.isEmpty() || skuGiftSummary == null) {
            dismissDialog();
            return;
        }
        // Each picked gift gets the item's count, e.g. an item count of 3 and two picked gifts
        // give two entries with num 3; their order follows the map's iteration.
        ArrayList<NewGiftItem> gifts = new ArrayList<>();
        for (NewGiftItem gift : selected.values()) {
            NewGiftItem item = new NewGiftItem();
            item.setId(gift.getId());
            item.setNum(skuGiftSummary.getNum());
            gifts.add(item);
        }
        // A fresh summary carrying only the sku id and count, plus the picked gifts.
        CartSkuGiftSummary summary = new CartSkuGiftSummary(skuGiftSummary.getSkuId(), skuGiftSummary.getNum());
        summary.setGiftPoolsItems(gifts);
        ArrayList<CartSkuGiftSummary> skus = new ArrayList<>();
        skus.add(summary);
        // Inside a pack, the sku summary is wrapped in a pack summary with the pack's id, count
        // and type and is sent as packs only; otherwise it is sent as skus only.
        if (packGiftSummary != null) {
            ArrayList<CartPackGiftSummary> packs = new ArrayList<>();
            packs.add(new CartPackGiftSummary(packGiftSummary.getPackId(), packGiftSummary.getNum(), skus, packGiftSummary.getsType()));
            presenter().requestGifts(null, packs);
        } else {
            presenter().requestGifts(skus, null);
        }
    }

    @Override
    public void onGetGiftsPool(ArrayList<NewGiftPoolItem> items) {
        // A null or empty answer is treated like a failed load and shows the retry state.
        if (items == null || items.isEmpty()) {
            showErrorView();
            return;
        }
        // The item's present gifts are the first choice of their pools.
        if (presentGifts != null) {
            for (NewGiftPoolItem pool : items) {
                // A pool with null gifts is skipped through an empty list.
                for (NewGiftItem gift : pool.getGifts() == null ? new ArrayList<NewGiftItem>() : pool.getGifts()) {
                    for (CartResponseGift present : presentGifts) {
                        // A gift matches when its id equals a present gift's sku id; every pool is
                        // checked, so a gift listed in several pools is marked in each.
                        if (present != null && gift != null && gift.getId() != null && gift.getId().equals(present.getSkuId())) {
                            gift.setSelect(true);
                        }
                    }
                }
            }
        }
        errorLayout.setVisibility(View.GONE);
        poolRootLayout.setVisibility(View.VISIBLE);
        // Old pool views are removed so that a retry or reload does not stack a second pool view.
        poolRootLayout.removeAllViews();
        // The view is given the item's count, or 0 without an item.
        giftPoolView = new GiftPoolView((BaseActivity) getActivity(), items, "Shopcart_Main", skuGiftSummary == null ? 0 : skuGiftSummary.getNum());
        giftPoolView.initView();
        poolRootLayout.addView(giftPoolView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // After a successful load the button shows the confirm text and submits.
        modifyGiftView.setText(com.weltetia.common.R.string.alert_comment_discuss_ok);
    }

    @Override
    public void showErrorView() {
        // The next tap on the bottom button reloads instead of saving.
        loadFailed = true;
        poolRootLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        modifyGiftView.setText(R.string.lib_cart_gifts_getdata_retry);
    }

    @Override
    public void onChangeSuccess() {
        // A saved choice closes the dialog; a failed one leaves it open.
        dismissDialog();
    }

    @Override
    public void onChangeFail() {
    }

    private void dismissDialog() {
        // Nothing happens when the fragment is not hosted inside a DialogFragment.
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    @Override
    public boolean isRetain() {
        return false;
    }
}
