/*
 * Renders the header row of a promotion pack in the cart list and routes taps on it. show hands
 * each bound item to the view model, and the observer registered in the constructor rebuilds the
 * header from the view model's suitItem whenever the pack LiveData emits. Building the header
 * installs one root click listener, then sets the entry text, the arrow and whether the row is
 * clickable. A tap reports a Shopcart_Label event with a two-number code from initMtaLabel, then
 * opens the purchase list, the promotion product list or the suit's link.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartPromotionHolderViewModel;
import com.weltetia.common.deeplinkhelper.DeepLinkProductListHelper;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 购物车促销套装头部布局
 */
public class CartPromotionPackViewHolder extends CartHolder<CartPromotionHolderViewModel, CartNavigator> implements View.OnClickListener {
    private static final String TAG = "CartPromotionPackViewHolder";
    private SimpleDraweeView combineArrowIv;
    private TextView combineTv;
    private TextView labelTv;
    private TextView titleTv;

    /**
     * Views are bound and the observer is registered once per holder, tied to the hosting
     * activity's lifecycle, not once per bind.
     */
    public CartPromotionPackViewHolder(Context context, View itemView, String mOwnerCode) {
        super(context, itemView, mOwnerCode);

        combineArrowIv = itemView.findViewById(R.id.cart_pack_arrow_icon);
        combineTv = itemView.findViewById(R.id.cart_pack_combine_tv);
        labelTv = itemView.findViewById(R.id.cart_pack_label);
        titleTv = itemView.findViewById(R.id.cart_pack_title);
        initObserver();
    }

    @Override
    public void show(Object itemData, int position) {
        super.show(itemData, position);
        // The header is not drawn here; it is built in the LiveData observer from the view model's
        // suitItem.
        getViewModel().handleData(itemData, position);
    }

    private void initObserver() {
        // Observing needs a lifecycle owner, so with any other context no observer is registered
        // and the header is never built through it.
        if (mContext instanceof FragmentActivity) {
            getViewModel().getCartPackLiveData().observe((FragmentActivity) mContext, new Observer<CartPackValue>() {
                @Override
                public void onChanged(@Nullable CartPackValue value) {
                    // A null emission or a missing suitItem leaves the previous header content in
                    // place.
                    if (value != null) {
                        CartResponseSuit suitResultBean = getViewModel().suitItem;
                        if (suitResultBean != null) {
                            createPromotionPackView(suitResultBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建促销套装头部view
     *
     * @param suitResultBean 数据
     */
    final void createPromotionPackView(final CartResponseSuit suitResultBean) {
        initPromotionPackTitle(suitResultBean);
    }

    /**
     * 初始化促销套装头部
     *
     * @param suitResultBean 数据
     */
    private void initPromotionPackTitle(CartResponseSuit suitResultBean) {
        //头部点击事件
        promotionPackTitleClick(suitResultBean);
        // The listener is set before the clickable calls because setOnClickListener makes a View
        // clickable, which would undo setClickable(false). No entry is offered when there is no
        // link, no promotion id and the refund type is not 24.
        if (TextUtils.isEmpty(suitResultBean.linkUrl) && TextUtils.isEmpty(suitResultBean.promotionId) && suitResultBean.fullRefundType != 24) {
            combineArrowIv.setVisibility(View.GONE);
            combineTv.setVisibility(View.GONE);
            rootView.setClickable(false);
        } else {
            // Edit mode hides the entry; onClick checks edit status again because it can change
            // after the header was built.
            if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                combineArrowIv.setVisibility(View.GONE);
                combineTv.setVisibility(View.GONE);
                rootView.setClickable(false);
            } else {
                combineArrowIv.setVisibility(View.VISIBLE);
                combineTv.setVisibility(View.VISIBLE);
                // The final visibility depends on entryLabel: a non-empty label shows text and
                // arrow and makes the row clickable, an empty one hides both, so a suit with a
                // link but no label is not tappable.
                String promotionLinkText = suitResultBean.entryLabel;
                if (!TextUtils.isEmpty(promotionLinkText)) {
                    combineArrowIv.setVisibility(View.VISIBLE);
                    combineTv.setVisibility(View.VISIBLE);
                    combineTv.setText(promotionLinkText);
                    rootView.setClickable(true);
                } else {
                    combineTv.setText("");
                    combineArrowIv.setVisibility(View.GONE);
                    combineTv.setVisibility(View.GONE);
                    rootView.setClickable(false);
                }
                combineArrowIv.setImageResource(R.drawable.lib_cart_promotion_red_arrow);
            }
        }

        // Label and tip are set in every branch, including edit mode and the no-entry case.
        labelTv.setText(suitResultBean.suitLabel);
        titleTv.setText(suitResultBean.getSuitTip());
    }

    /**
     * 点击事件
     */
    private void promotionPackTitleClick(final CartResponseSuit suitBean) {
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRepeatClick()) {
                    return;
                }
                if (getCartViewModel() == null || getCartViewModel().isEditStatus) {
                    return;
                }
                // new int[2] starts as {0, 0}, which is what gets reported when initMtaLabel
                // matches no case, such as an sType other than "11" or "16".
                int[] MTAInt = new int[2];
                initMtaLabel(suitBean, MTAInt);

                // Branch order matters: refund type 24 wins even when promotionId is set, then a
                // non-empty promotionId, then linkUrl. Each event reads "id_a_b", e.g. promotionId
                // "P1" with codes {3, 5} gives "P1_3_5"; the last branch uses linkUrl as the id.
                // With type 24 and an empty promotionId the event is still sent but
                // jumpPurchaseListActivity opens nothing.
                if (suitBean.fullRefundType == 24) {
                    StringBuilder MTAString = new StringBuilder();

                    MTAString.append(suitBean.promotionId).append("_").append(MTAInt[0]).append("_").append(MTAInt[1]);
                    CartUtils.sendClickData(mContext, "Shopcart_Label", MTAString.toString(), mContext, "");
                    jumpPurchaseListActivity(suitBean);
                } else if (!TextUtils.isEmpty(suitBean.promotionId)) {
                    StringBuilder MTAString = new StringBuilder();

                    MTAString.append(suitBean.promotionId).append("_").append(MTAInt[0]).append("_").append(MTAInt[1]);
                    CartUtils.sendClickData(mContext, "Shopcart_Label", MTAString.toString(), mContext, "");
                    jumpProductListActivity(suitBean);
                } else {
                    StringBuilder MTAString = new StringBuilder();

                    MTAString.append(suitBean.linkUrl).append("_").append(MTAInt[0]).append("_").append(MTAInt[1]);
                    CartUtils.sendClickData(mContext, "Shopcart_Label", MTAString.toString(), mContext, "");
                    CartUtils.openUrl(mContext, suitBean.linkUrl);
                }
            }

        });
    }

    /**
     * 获取mta统计相关
     *
     * @param suitResultBean 数据
     * @param MTAInt         mta上报
     */
    final void initMtaLabel(CartResponseSuit suitResultBean, int[] MTAInt) {
        // Writes a kind to MTAInt[0] and a state to MTAInt[1]. The test !checked || checked &&
        // !reached equals not (checked and reached), the only case giving a nonzero state outside
        // refund type 24. sType "11" yields {0, 0} or {0, 1}.
        if ("11".equals(suitResultBean.getsType())) {
            MTAInt[0] = 0;
            if (!suitResultBean.isChecked() || suitResultBean.isChecked() && !suitResultBean.isReachCondition) {
                MTAInt[1] = 0;
            } else {
                MTAInt[1] = 1;
            }
        } else if ("16".equals(suitResultBean.getsType())) {
            // Refund type 24 ignores the checked flag: reaching the condition alone gives state 3,
            // or 5 when the suit has gifts.
            if (suitResultBean.fullRefundType == 24) {
                MTAInt[0] = 2;
                if (suitResultBean.isReachCondition) {
                    if (isHasSelectGift(suitResultBean)) {
                        MTAInt[1] = 5;
                    } else {
                        MTAInt[1] = 3;
                    }
                } else {
                    MTAInt[1] = 0;
                }
            } else if (suitResultBean.getAddMoney() > 0) {
                MTAInt[0] = 3;
                if (!suitResultBean.isChecked() || suitResultBean.isChecked() && !suitResultBean.isReachCondition) {
                    MTAInt[1] = 0;
                } else {
                    if (isHasSelectGift(suitResultBean)) {
                        MTAInt[1] = 5;
                    } else {
                        MTAInt[1] = 3;
                    }
                }
            } else {
                // Other sType "16" suits use kind 1 with state 2, or 4 with gifts.
                MTAInt[0] = 1;
                if (!suitResultBean.isChecked() || suitResultBean.isChecked() && !suitResultBean.isReachCondition) {
                    MTAInt[1] = 0;
                } else {
                    if (isHasSelectGift(suitResultBean)) {
                        MTAInt[1] = 4;
                    } else {
                        MTAInt[1] = 2;
                    }
                }
            }
        }
    }

    /**
     * 跳转到凑单列表页
     *
     * @param suitResultBean 数据
     */
    final void jumpPurchaseListActivity(CartResponseSuit suitResultBean) {
        // All fields default to empty strings, so the bundle is complete even when no SKU is
        // found.
        if (!TextUtils.isEmpty(suitResultBean.promotionId)) {
            CartResponseSku promotionItem = null;

            String imgUrl = "";
            String skuName = "";
            String price = "";
            String tip = "";
            String skuId = "";
            // The representative SKU is the first child, or when that child is not itemType 1, the
            // first child of that nested suit, which the cast assumes is a SKU.
            if (suitResultBean.getChildItems() != null && suitResultBean.getChildItems().size() > 0) {
                CartSummary summary = suitResultBean.getChildItems().get(0);
                if (summary.itemType == 1) {
                    promotionItem = (CartResponseSku) summary;
                } else {
                    CartResponseSuit suit = (CartResponseSuit) summary;
                    ArrayList<CartSummary> summaries = suit.getChildItems();
                    if (summaries != null && summaries.size() > 0) {
                        promotionItem = (CartResponseSku) summaries.get(0);
                    }
                }
            }

            if (promotionItem != null) {
                skuId = promotionItem.getSkuId();
                imgUrl = promotionItem.getImgUrl();
                skuName = promotionItem.getName();
                price = promotionItem.getPriceShow();
                // tip is the title of the first promotion with checkType 1, or stays empty.
                ArrayList<CartPromotion> promotions = promotionItem.getCanSelectPromotions();
                if (promotions != null) {
                    for (CartPromotion promotion : promotions) {
                        if (promotion.checkType == 1) {
                            tip = promotion.title;
                            break;
                        }
                    }
                }
            }
            // Exceptions from building the bundle or launching are caught and logged only when
            // Log.E is set.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("skuId", skuId);
                bundle.putString("activityId", suitResultBean.promotionId);
                bundle.putString("tip", tip);
                bundle.putInt("inlet", 1);
                bundle.putString("productImage", imgUrl);
                bundle.putString("productTitle", skuName);
                bundle.putString("productPrice", price);
                DeepLinkProductListHelper.startPurchaseListActivity(mContext, bundle);
            } catch (Exception e) {
                if (Log.E) {
                    Log.e(TAG, " -->> " + e.getMessage());
                }
            }
        }
    }

    /**
     * 跳转到促销商品列表页
     *
     * @param suitResultBean 数据
     */
    final void jumpProductListActivity(CartResponseSuit suitResultBean) {
        // Unlike the purchase list, every child id is sent, joined by underscores: a SKU
        // contributes skuId and any other child vskuId. SKU "100" then suit "V2" builds "100_V2_",
        // trimmed to "100_V2". promotionId is not checked here; the click handler calls this only
        // when it is non-empty.
        StringBuilder buffer = new StringBuilder();
        CartResponseSku promotionItem = null;
        if (suitResultBean.getChildItems() != null && suitResultBean.getChildItems().size() > 0) {
            ArrayList<CartSummary> subSuitItem = suitResultBean.getChildItems();
            int size = subSuitItem.size();
            for (int i = 0; i < size; i++) {
                CartSummary childItem = subSuitItem.get(i);
                if (childItem.itemType == 1) {
                    buffer.append(((CartResponseSku) childItem).getSkuId()).append("_");
                } else {
                    buffer.append(((CartResponseSuit) childItem).vskuId).append("_");
                }
            }
            if (buffer.toString().endsWith("_")) {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            // The tip comes from the same first-child SKU lookup as in jumpPurchaseListActivity.
            CartSummary summary = subSuitItem.get(0);
            if (summary.itemType == 1) {
                promotionItem = (CartResponseSku) summary;
            } else {
                CartResponseSuit suit = (CartResponseSuit) summary;
                ArrayList<CartSummary> summaries = suit.getChildItems();
                if (summaries != null && summaries.size() > 0) {
                    promotionItem = (CartResponseSku) summaries.get(0);
                }
            }
        }

        String tip = "";
        if (promotionItem != null) {
            ArrayList<CartPromotion> promotions = promotionItem.getCanSelectPromotions();
            if (promotions != null) {
                for (CartPromotion promotion : promotions) {
                    if (promotion.checkType == 1) {
                        tip = promotion.title;
                        break;
                    }
                }
            }
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("skuId", buffer.toString());
            bundle.putString("activityId", suitResultBean.promotionId);
            bundle.putString("tip", tip);
            bundle.putInt("inlet", 1);
            // This bundle carries stillNeed but no image, title or price.
            bundle.putString("stillNeed", suitResultBean.stillNeed);
            CartUtils.startProductListActivity(mContext, bundle);
        } catch (Exception e) {
            if (Log.E) {
                Log.e(TAG, " -->> " + e.getMessage());
            }
        }
    }

    /**
     * 套装下面是否存在含有赠品
     *
     * @param CartResponseSuit 套装Bean
     * @return 是否含有赠品
     */
    private boolean isHasSelectGift(CartResponseSuit CartResponseSuit) {
        // True only for a non-null, non-empty gift list; this selects the 4 and 5 states in
        // initMtaLabel.
        return CartResponseSuit.getGifts() != null && CartResponseSuit.getGifts().size() > 0;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public Class<CartPromotionHolderViewModel> getViewModelClass() {
        return CartPromotionHolderViewModel.class;
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }
}
