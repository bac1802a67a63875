package com.jd.lib.cart.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.entity.cart.CartElement;

/**
 * Card 3 of the empty cart (type 50), above its divider and the recommended coupon: as a banner
 * card, with the texts of its buttons (element type 2) in a row; a tap on one opens its jumpUrl,
 * else its appUrl, as the empty cart's own buttons do.
 */
public class CartCardBtnHolder extends CartCardBannerHolder {
    private final LinearLayout buttons;

    public CartCardBtnHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        buttons = rootView.findViewById(R.id.cart_card_buttons);
    }

    @Override
    public void show(Object data, int position) {
        buttons.removeAllViews();
        super.show(data, position);
    }

    @Override
    protected void bind(CartElement element) {
        if (element.elemType != 2) {
            super.bind(element);
            return;
        }
        TextView button = new TextView(mContext);
        button.setText(element.text);
        button.setBackgroundResource(com.weltetia.common.R.drawable.button_b);
        final String url = TextUtils.isEmpty(element.jumpUrl) ? element.appUrl : element.jumpUrl;
        button.setOnClickListener(v -> CartUtils.openUrl(mContext, url));
        buttons.addView(button);
    }
}
