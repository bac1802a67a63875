package com.jd.lib.cart.holder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.engine.data.CartSoldOffSkuValue;
import com.weltetia.common.utils.CommonBase;

/**
 * Binds or collapses the row whenever the view model publishes a value.
 */
class CartSoldOffSkuViewHolderOld$1 implements Observer<CartSoldOffSkuValue> {
    final CartSoldOffSkuViewHolderOld holder;

    CartSoldOffSkuViewHolderOld$1(CartSoldOffSkuViewHolderOld holder) {
        this.holder = holder;
    }

    public void onChanged(@Nullable CartSoldOffSkuValue cartSoldOffSkuValue) {
        // The row is resized through RecyclerView.LayoutParams, so any other params type skips the
        // update.
        if ((null == cartSoldOffSkuValue) || !(holder.rootView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }

        holder.soldOffSkuValue = cartSoldOffSkuValue;
        if (holder.soldOffSkuValue == null) {
            return;
        }

        holder.soldOffShop = holder.soldOffSkuValue.soldOffShop;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();

        // A hidden row is collapsed to 0×0 and set GONE. When the preference is unset it defaults
        // to true. The else branch restores the size, because a reused holder may still be 0×0.
        if ((!holder.soldOffSkuValue.isVisible) && CommonBase.getBooleanFromPreference("cartSoldOffMore", true)) {
            layoutParams.height = 0;
            layoutParams.width = 0;
            holder.rootView.setVisibility(View.GONE);
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.rootView.setVisibility(View.VISIBLE);
            holder.createView();
        }
    }
}
