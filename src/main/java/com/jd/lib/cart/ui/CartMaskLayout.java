/*
 * Drives the overlay of actions (often-buy, move to attention, see similar, delete) drawn over a
 * single cart product row. The constructor finds the overlay views in the holder's item view.
 * initMaskLayout must then run with a context to read the row's sku and suit, set labels and
 * colours, hide the overlay and attach this class as click listener. showMaskLayout chooses which
 * buttons are visible and shows or hides the overlay. Any click hides the overlay and resets
 * CartExposureState.currentPosition to -1; a button click also passes the stored sku and suit to
 * the matching holder callback.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.cart.R;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.ICartMaskView;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

public class CartMaskLayout implements View.OnClickListener {

    /**
     * Flags for showMaskLayout choosing the visible buttons; any value other than 1 or 2 behaves
     * like SHOW_THREE_FLAG.
     */
    public final static int SHOW_ONE_FLAG = 1;// 单独显示删除
    public final static int SHOW_TWO_FLAG = 2;// 显示常买、移入关注和删除
    public final static int SHOW_THREE_FLAG = 3;//  全都显示

    // 遮罩层
    private LinearLayout maskLayout;
    // 常买
    private CartMaskItemView oftenBuyTv;
    // 移入关注
    private CartMaskItemView addAttentionTv;
    // 看相似
    private CartMaskItemView seeSimilarityTv;
    // 删除
    private CartMaskItemView deleteTv;
    // context
    private Context baseActivity;
    // CartItemHolder
    private ICartMaskView holder;

    /**
     * Read from the holder in initMaskLayout and handed back to the holder callbacks on click.
     */
    private CartResponseSku sku;
    private CartResponseSuit suit;

    public CartMaskLayout(ICartMaskView cartItemHolder) {
        // Returns early, leaving holder and all views unset, when there is no holder or item view.
        if (cartItemHolder == null || cartItemHolder.getItemView() == null) {
            return;
        }

        this.holder = cartItemHolder;
        View itemView = cartItemHolder.getItemView();
        // 初始化各个组件
        maskLayout = (LinearLayout) itemView.findViewById(R.id.cart_single_product_item_mask_layout);
        oftenBuyTv = (CartMaskItemView) itemView.findViewById(R.id.cart_single_product_often_buy);
        addAttentionTv = (CartMaskItemView) itemView.findViewById(R.id.cart_single_product_add_attention);
        seeSimilarityTv = (CartMaskItemView) itemView.findViewById(R.id.cart_single_product_see_similarity);
        deleteTv = (CartMaskItemView) itemView.findViewById(R.id.cart_single_product_delete);
    }

    /**
     * Meant to run after construction and before showMaskLayout, since it fills the labels, sku
     * and suit and registers the click listeners; a null context returns without doing any of
     * this.
     */
    public void initMaskLayout(Context baseActivity) {
        if (baseActivity == null) {
            return;
        }

        this.baseActivity = baseActivity;

        if (holder != null) {
            //获取CartResponseSku
            this.sku = holder.getItemSku();
            //获取CartResponseSuit
            this.suit = holder.getItemSuit();
        }

        // 初始化时默认隐藏
        if (maskLayout != null && maskLayout.getVisibility() != View.GONE) {
            maskLayout.setVisibility(View.GONE);
        }

        // 常买
        if (CartUtils.isOftenBuyOpen()) {
            String oftenBuyStr;
            // When sku.oftenBuy is "1" the label uses the quit text, otherwise the set text; the
            // CartUtils text config keys "quitOftenBuy" and "setOftenBuy" can override the local
            // string resource.
            if ("1".equals(sku.oftenBuy)) {
                oftenBuyStr = CartUtils.getTextInfoWithDefaultValue("quitOftenBuy", baseActivity.getString(R.string.lib_cart_quit_oftenbuy));
            } else {
                oftenBuyStr = CartUtils.getTextInfoWithDefaultValue("setOftenBuy", baseActivity.getString(R.string.lib_cart_set_oftenbuy));
            }
            oftenBuyTv.setDrawText(oftenBuyStr);
            oftenBuyTv.setDrawTextColor(ContextCompat.getColor(baseActivity, R.color.cart_c_2e2d2d));
        } else {
            oftenBuyTv.setVisibility(View.GONE);
        }

        //移入关注
        if (TextUtils.equals(CartExposureState.getInstance().getState("17"), "A")) {
            addAttentionTv.setDrawText(baseActivity.getString(R.string.lib_cart_move_to_collect_mask));
        } else {
            addAttentionTv.setDrawText(CartUtils.getTextInfoWithDefaultValue("collectionPlease", baseActivity.getString(R.string.lib_cart_move_to_collect_mask)));
        }
        addAttentionTv.setDrawTextColor(ContextCompat.getColor(baseActivity, com.weltetia.common.R.color.c_ffffff));

        // 看相似
        seeSimilarityTv.setDrawText(CartUtils.getTextInfoWithDefaultValue("similar", baseActivity.getString(R.string.lib_cart_similar_recommendation_text)));
        seeSimilarityTv.setDrawTextColor(ContextCompat.getColor(baseActivity, com.weltetia.common.R.color.c_ffffff));

        // 删除
        deleteTv.setDrawText(baseActivity.getString(R.string.lib_cart_delete_text));
        deleteTv.setDrawTextColor(ContextCompat.getColor(baseActivity, com.weltetia.common.R.color.c_ffffff));

        // The overlay background also takes clicks, so tapping outside the buttons dismisses it
        // through onClick without calling any holder callback.
        maskLayout.setOnClickListener(this);
        oftenBuyTv.setOnClickListener(this);
        addAttentionTv.setOnClickListener(this);
        seeSimilarityTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    /**
     * 单品购物车 显示遮罩层
     *
     * @param isShow
     */
    public void showMaskLayout(boolean isShow) {
        showMaskLayout(isShow, SHOW_THREE_FLAG);
    }

    /**
     * 单品购物车 显示遮罩层
     *
     * @param isShow
     */
    public void showMaskLayout(boolean isShow, int flag) {
        // Example: flag 2 shows often-buy (only when CartUtils.isOftenBuyOpen()), attention and
        // delete, and hides see-similar; flag 1 leaves delete alone.
        switch (flag) {
            // 单独显示删除
            case SHOW_ONE_FLAG:
                oftenBuyTv.setVisibility(View.GONE);
                addAttentionTv.setVisibility(View.GONE);
                seeSimilarityTv.setVisibility(View.GONE);
                deleteTv.setVisibility(View.VISIBLE);
                break;
            // 显示常买、移入关注和删除
            case SHOW_TWO_FLAG:
                if (CartUtils.isOftenBuyOpen()) {
                    oftenBuyTv.setVisibility(View.VISIBLE);
                } else {
                    oftenBuyTv.setVisibility(View.GONE);
                }
                addAttentionTv.setVisibility(View.VISIBLE);
                seeSimilarityTv.setVisibility(View.GONE);
                deleteTv.setVisibility(View.VISIBLE);
                break;
            // 全都显示
            case SHOW_THREE_FLAG:
            default:
                if (CartUtils.isOftenBuyOpen()) {
                    oftenBuyTv.setVisibility(View.VISIBLE);
                } else {
                    oftenBuyTv.setVisibility(View.GONE);
                }
                addAttentionTv.setVisibility(View.VISIBLE);
                seeSimilarityTv.setVisibility(View.VISIBLE);
                deleteTv.setVisibility(View.VISIBLE);
                break;
        }

        // Button visibility is set first, then the whole overlay is shown or hidden; with isShow
        // false the button states are still updated.
        maskLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the overlay using the all-buttons layout and clears the shared record of which row is
     * masked.
     */
    private void clickMaskLayout() {
        showMaskLayout(false);
        // 置为未遮罩状态
        CartExposureState.currentPosition = -1;

    }

    @Override
    public void onClick(View v) {
        // Runs before the callback, so the overlay is closed and the shared position reset
        // whichever view was tapped.
        clickMaskLayout();
        if (holder != null) {
            if (v == oftenBuyTv) {
                holder.maskOftenBuy(sku);
            } else if (v == addAttentionTv) {
                holder.maskAddAttention(sku, suit);
            } else if (v == seeSimilarityTv) {
                holder.maskSeeSimilarity(sku);
            } else if (v == deleteTv) {
                holder.maskDelete(sku, suit);
            }
        }
    }
}
