/*
 * Shows or hides the freight row when the freight LiveData changes. Outside edit mode the row
 * wraps its content at full width and shows fareMsg when it is non-empty. In edit mode, or with no
 * cart view model, the row is sized 0 by 0 and set to GONE.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.cart.engine.data.CartFreightValue;

class CartFreightObserver implements Observer<CartFreightValue> {
    final CartFreightViewHolder holder;

    CartFreightObserver(CartFreightViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onChanged(@Nullable CartFreightValue cartFreightValue) {
        if (cartFreightValue == null) {
            return;
        }

        // Size is changed only when the root's params are RecyclerView params. Setting GONE alone
        // does not free a RecyclerView item's space, so the params are zeroed as well.
        if(holder.rootView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
            if (holder.getCartViewModel() != null && !holder.getCartViewModel().isEditStatus) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                holder.rootView.setVisibility(View.VISIBLE);
                // An empty fareMsg leaves the text the view already shows.
                if (!TextUtils.isEmpty(cartFreightValue.fareMsg)) {
                    holder.shopFreightTv.setText(cartFreightValue.fareMsg);
                }
            } else {
                //编辑态时候不显示运费
                params.height = 0;
                params.width = 0;
                holder.rootView.setVisibility(View.GONE);
            }
        }
    }
}
