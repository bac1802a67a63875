/*
 * Reacts to each new CartExtraValue for the extra-item view holder. It loads the value into the
 * holder and reapplies the shared text styles to the count, price and modify views. It then
 * switches on the holder's cartBeanType to call the one handler that builds that row type. A null
 * value is ignored, so the row keeps whatever it last showed.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.jd.lib.cart.engine.data.CartExtraValue;
import com.jd.lib.cart.utils.CartTextStyleUtils;

class CartExtraValueObserver implements Observer<CartExtraValue> {
    final CartExtraViewHolder holder;

    CartExtraValueObserver(CartExtraViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(@Nullable CartExtraValue cartExtraValue) {
        if (cartExtraValue==null)
            return;
        holder.initData(cartExtraValue);
        // Styling runs on every non-null update before the switch, whatever the row type, so each
        // handler starts from the default styles.
        CartTextStyleUtils.applyStyle(holder.numTv);
        CartTextStyleUtils.applyPriceStyle(holder.priceTv);
        CartTextStyleUtils.applyStyle(holder.modifyTv);

        // A type missing from this switch gets only initData and the styles and no handler. Types
        // 15 and 16 share one handler.
        switch (holder.cartBeanType) {
            case 6: //附件商品视图
                holder.preHandleAffixItemView(cartExtraValue);
                break;
            case 10: // 礼包
                holder.handleGiftPackageItemView(cartExtraValue);
                break;
            case 19: // pop服务
                holder.handlePopServiceItemView(cartExtraValue);
                break;
            case 20:
                holder.handlePopServiceStoreItemView(cartExtraValue);
                break;
            case 26:
                holder.handleHomeServiceItemView(cartExtraValue);
                break;
            case 9:
                holder.preHandleYbItemView(cartExtraValue);
                break;
            case 17:
                holder.preHandleJdCouponItem(cartExtraValue);
                break;
            case 8: // 京豆加价购楼层
                holder.preHandleJBeanPromotionItem(cartExtraValue);
                break;
            case 7:
                holder.preHandleModifyPrivilegeItem(cartExtraValue);
                break;
            case 15:
            case 16:
                holder.preHandleLocOrBeanScoreItem(cartExtraValue);
                break;
            case 5: // 必选赠品
                holder.preHandleMustGiftItem(cartExtraValue);
                break;
            case 25:
                holder.handleFurnitureServices(cartExtraValue);
                break;
            case 27:
                holder.preHandleMobileParts(cartExtraValue);
                break;
        }
    }
}
