/*
 * Callback run after the user picks a new promotion for a cart item. It records which item changed
 * in global state, builds a request summary and sends it through the view model's
 * batchChangePromotionNew. Three cases are told apart by which suits are null: a standalone sku, a
 * sku inside a suit, or a suit nested in a parent suit. Standalone skus are sent as a sku list;
 * the other two cases are wrapped in pack summaries and sent as a pack list. Nothing is sent
 * unless the holder's context is an IMyActivity.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;

import com.jd.lib.cart.coupon2.PromotionSelector;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * 商品的促销切换回调-->>选择完促销之后
 */
class CartSkuViewHolder900$29 implements PromotionSelector.PromotionSelectListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 套装：不是套装则为null
     */
    final CartResponseSuit suitItem;
    /**
     * The sku whose promotion is being changed; it is read only in the standalone and in-suit
     * cases.
     */
    final CartResponseSku skuItem;

    /**
     * 上层套装：没有则为null
     */
    final CartResponseSuit parentSuitItem;

    /**
     * 初始化
     *
     * @param holder    CartSkuViewHolder900
     * @param suitItem  {@link CartResponseSuit}
     * @param skuItem   {@link CartResponseSku}
     * @param parentSuitItem    {@link CartResponseSuit}
     */
    CartSkuViewHolder900$29(CartSkuViewHolder900 holder, CartResponseSuit suitItem,
                            CartResponseSku skuItem, CartResponseSuit parentSuitItem) {
        this.holder = holder;
        this.suitItem = suitItem;
        this.skuItem = skuItem;
        this.parentSuitItem = parentSuitItem;
    }

    @Override
    public void onSelected(CartPromotion promotion) {
        CartSkuSummary skuSummary = null;

        // 普通商品
        if (suitItem == null) {
            // 记录操作的商品
            CartGlobalState.getInstance().changePromotionId = skuItem.getSkuId();
            CartGlobalState.getInstance().changePromotionStoreId = skuItem.storeId;
            skuSummary = skuItem;

            // 设置目标促销
            skuSummary.targetPromotionId = promotion.id;
            // promoType arrives as a string and is parsed to an int, so "15" becomes 15.
            skuSummary.targetPromoType = Integer.parseInt(promotion.promoType);
        } else if (parentSuitItem == null) {
            // 套装内商品
            CartGlobalState.getInstance().changePromotionId = skuItem.getSkuId();
            CartGlobalState.getInstance().changePromotionStoreId = skuItem.storeId;
            skuSummary = skuItem;

            // 设置目标促销
            skuSummary.targetPromotionId = promotion.id;
            skuSummary.targetPromoType = Integer.parseInt(promotion.promoType);
        } else {
            // 嵌套套装
            CartGlobalState.getInstance().changePromotionId = suitItem.getPackId();
            // For a nested suit the summary is built from the suit's pack id and count rather than
            // from skuItem. Only the promotion id, not the store id, is recorded.
            skuSummary = new CartSkuGiftSummary(suitItem.getPackId(), suitItem.getNum());

            // The sType tag depends on the parent: itemType 3 gives "29", and any other itemType
            // gives "24".
            if (parentSuitItem.itemType == 3) {
                skuSummary.setsType("29");
            } else {
                skuSummary.setsType("24");
            }

            // An sType of "4" on the nested suit also raises a global flag, which is not cleared
            // here.
            if (TextUtils.equals(suitItem.getsType(), "4")) {
                CartGlobalState.getInstance().changePromotionSuitTypeFour = true;
            }

        }

        ArrayList<CartSkuSummary> skus = new ArrayList<>();
        skus.add(skuSummary);

        // 根据当前套装类型判断调用更改套装操作 还是 非套装操作
        if (suitItem == null) {
            // 单个商品更改
            if (holder.mContext instanceof IMyActivity) {
                holder.getViewModel().batchChangePromotionNew((IMyActivity) holder.mContext, skus, null,
                        holder.getLoadingRootLayout());
            }
        } else {
            ArrayList<CartPackSummary> packs = null;
            if (parentSuitItem == null) {
                // 修改套装内商品，创建一个父类
                packs = new ArrayList<>();
                // The wrapping pack copies the suit's promotion id, count, uuid, item type and
                // sType, and carries the changed sku summary whose target promotion was set above.
                CartPackSummary pack = new CartPackSummary(suitItem.promotionId, suitItem.getNum(), suitItem.uuid, suitItem.itemType, suitItem.getsType());
                pack.addSku(skuSummary);
                packs.add(pack);
            } else {
                // 修改嵌套套装
                packs = new ArrayList<>();
                CartPackSummary parentPack = new CartPackSummary(parentSuitItem.promotionId, parentSuitItem.getNum(), parentSuitItem.uuid, parentSuitItem.itemType, parentSuitItem.getsType());
                CartPackSummary pack = new CartPackSummary(suitItem.promotionId, suitItem.getNum(), suitItem.uuid, suitItem.itemType, suitItem.getsType());

                // The inner pack is linked to its parent by uuid and carries the target promotion
                // itself, because in this case the promotion is set on the pack rather than on a
                // sku summary.
                pack.parentId = parentSuitItem.uuid;

                pack.targetPromotionId = promotion.id;
                pack.targetPromoType = Integer.parseInt(promotion.promoType);

                // The request is two levels deep: the parent pack holds the inner pack, and only
                // the parent goes into the list.
                parentPack.addSku(pack);
                packs.add(parentPack);
            }

            // 更换促销
            if (holder.mContext instanceof IMyActivity) {
                // Both suit cases pass null for the sku list and send the pack list, the reverse
                // of the standalone call above.
                holder.getViewModel().batchChangePromotionNew((IMyActivity) holder.mContext, null, packs,
                        holder.getLoadingRootLayout());
            }
        }
    }
}
