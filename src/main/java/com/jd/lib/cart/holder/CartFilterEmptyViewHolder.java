/*
 * Fills the tip of an empty filter tab: for types 113 and 122 it shows the wish list count, for
 * all other types the plain empty tip; text size follows the page's scale.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.data.CartFilterEmptyValue;
import com.jd.lib.cart.utils.CartDimenUtils;

/**
 * Row of a filter tab that has no items; on the wish-list tab with items (113 / 122) it names the
 * wish list's count (homeWishListInfo's "homewishlist").
 */
public class CartFilterEmptyViewHolder extends CartHolder {

    private TextView tipsTv;

    public CartFilterEmptyViewHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        tipsTv = rootView.findViewById(R.id.cart_filter_empty_tips);
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        CartFilterEmptyValue value = (CartFilterEmptyValue) data;
        if (value.getType() == 113 || value.getType() == 122) {
            // Without wish list info the count shown is 0.
            int count = value.homeWishListInfo == null ? 0 : value.homeWishListInfo.optInt("homewishlist");
            tipsTv.setText(mContext.getString(R.string.lib_cart_filter_homewish, count));
        } else {
            tipsTv.setText(R.string.lib_cart_filter_empty_tips);
        }
    }

    @Override
    protected void changeTextSize() {
        // CartHolder calls this on the first bind and whenever the scale changed, so the 13 base
        // size is scaled each time.
        tipsTv.setTextSize(CartDimenUtils.scaleSize(13f));
    }
}
