/*
 * Edit-mode check listener. It inverts the sku's edit-checked flag into a local value and logs a
 * click event built from that value and the sku id. It then passes the value to selectEditProduct
 * along with the view model's filterShop.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.corelib.utils.Log;

class CartSkuViewHolder$7 implements View.OnClickListener {
    final CartSkuViewHolder holder;
    final CartResponseSku crs;
    CartSkuViewHolder$7(CartSkuViewHolder holder, CartResponseSku crs){
        this.holder = holder;
        this.crs = crs;
    }
    @Override
    public void onClick(View v) {
        // crs.isEditChecked itself is not written here; only the inverted value is passed on.
        boolean isChecked = !crs.isEditChecked;
        CartUtils.trackClick(holder.mContext, "Shopcart_CheckProd", (isChecked ? "1_" : "0_") + crs.getSkuId(), holder.mContext, "");
        if (Log.D) {
            Log.d("CartSkuViewHolder", " handlePackCheckbox -->> isChecked : " + isChecked);
        }
        holder.selectEditProduct(isChecked, null, crs, holder.getViewModel().filterShop);
    }
}
