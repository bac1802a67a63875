/*
 * Shows the recommended coupon and receives it on tap. show keeps the coupon from the row value
 * and fills the amount and the required total through format strings; the take button hands that
 * kept coupon and the position of the last bind to ShopCartInteractor, so the page can redraw this
 * same row.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.data.CartRecCouponValue;
import com.jd.lib.cart.interactor.ShopCartInteractor;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartRecCoupon;

/**
 * The coupon the empty cart recommends (type 52, after card 3): its amount and the total it needs.
 * Its button receives it (ShopCartInteractor.receiveCoupon); the page shows the outcome and
 * redraws this row.
 */
public class CartEmptyCouponHolder extends CartHolder implements View.OnClickListener {
    private final TextView price;
    private final TextView limit;
    private CartRecCoupon coupon;

    public CartEmptyCouponHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        price = rootView.findViewById(R.id.cart_rec_coupon_price);
        limit = rootView.findViewById(R.id.cart_rec_coupon_limit);
        rootView.findViewById(R.id.cart_rec_coupon_take).setOnClickListener(this);
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        coupon = data instanceof CartRecCouponValue ? ((CartRecCouponValue) data).cartRecCoupon : null;
        // A value without a coupon leaves the texts as the last bind set them.
        if (coupon != null) {
            price.setText(mContext.getString(R.string.empty_coupon_price, coupon.discount));
            limit.setText(mContext.getString(R.string.lib_cart_coupon_satisfy_limit, coupon.quota));
        }
    }

    @Override
    public void onClick(View v) {
        // The request goes out only when the row's context is a BaseActivity; other contexts
        // ignore the tap.
        if (mContext instanceof BaseActivity) {
            // position is the one from the latest show, which the page uses to find this row
            // again.
            new ShopCartInteractor().receiveCoupon((BaseActivity) mContext, coupon, position);
        }
    }
}
