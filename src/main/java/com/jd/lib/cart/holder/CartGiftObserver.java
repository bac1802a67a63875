/*
 * Renders a gift row when the gift LiveData changes. It copies the view model's sku and suit into
 * the holder, clears any long-press mask and loads the image. When both sku and suit are set, it
 * also fills the name, label, price, count and stock, and attaches the holder's click and
 * long-click handlers.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.engine.data.CartGiftValue;
import com.jd.lib.cart.engine.entity.param.CartSkuViewParam;

class CartGiftObserver implements Observer<CartGiftValue> {
    final CartGiftViewHolder holder;

    CartGiftObserver(CartGiftViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onChanged(@Nullable CartGiftValue cartGiftValue) {
        if (cartGiftValue == null) {
            return;
        }
        // Copying first means the holder's tap, long-press and mask callbacks act on the item now
        // shown.
        holder.skuItem = holder.getViewModel().skuItem;
        holder.suitItem = holder.getViewModel().suitItem;

        if (holder.cartMaskLayout != null) {
            //清理蒙层
            holder.cartMaskLayout.showMaskLayout(false);
        }

        holder.loadProductImage(holder.skuItem, holder.childImage, false, CartGiftViewHolder.IMAGE_OPTIONS);
        if (holder.skuItem != null && holder.suitItem != null) {
            int iconRes;
            //takeCoupon
            if (holder.suitItem.fullRefundType == 24) {
                iconRes = R.string.lib_cart_product_with_addtional;
                holder.nameTv.setText(holder.mContext.getString(R.string.lib_cart_take_coupon_short_place_holder, holder.skuItem.getName()));
            } else if (CartNumberUtils.toDecimal(holder.suitItem.getAddMoney()).signum() > 0) {
                iconRes = R.string.lib_cart_product_with_addtional_amount;
                holder.nameTv.setText(holder.mContext.getString(R.string.lib_cart_take_coupon_mid_place_holder, holder.skuItem.getName()));
            } else {
                iconRes = R.string.lib_cart_product_zeng_label;
                holder.nameTv.setText(holder.mContext.getString(R.string.lib_cart_take_coupon_short_place_holder, holder.skuItem.getName()));
            }

            boolean isNStock = holder.isNoStock(holder.skuItem);
            //清掉原来bitmap
            holder.nameTv.clearBitmap();
            holder.nameTv.setNStock(isNStock);
            holder.nameTvIcon.setText(holder.mContext.getResources().getText(iconRes));
            holder.priceTv.setText(holder.skuItem.getPriceShow());
            // 显示数量
            holder.productNumNew.setVisibility(View.VISIBLE);
            holder.productNumNew.setText(holder.mContext.getString(R.string.lib_cart_common_x, holder.skuItem.getNum()));
            holder.priceTv.setTextColor(ContextCompat.getColor(holder.mContext, com.weltetia.common.R.color.c_F23030));

            // This bundles the views that handleStockInfo updates to show stock state.
            CartSkuViewParam cartSkuViewParam = new CartSkuViewParam().setSku(holder.skuItem).setNameTv(holder.nameTv).setPriceTv(holder.priceTv)
                    .setStockView(holder.stockView).setImage(holder.childImage).setNoStockIcon(holder.noStockView);
            // 处理库存信息
            holder.handleStockInfo(cartSkuViewParam);
            // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not
            // shift.
            holder.packChildCb.setVisibility(View.INVISIBLE);
            // The holder handles these events: taps open product detail and long presses open the
            // mask.
            holder.nameTv.setOnClickListener(holder);
            holder.childImage.setOnClickListener(holder);
            holder.childImage.setOnLongClickListener(holder);
            holder.nameTv.setOnLongClickListener(holder);
            holder.rootView.setOnLongClickListener(holder);
        }

    }
}
