/*
 * Holds the product divider row. Binding adds nothing beyond CartHolder, and the divider's
 * background color is set only when onUIModeChanged runs.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartThemeUtils;

public class CartProductDiviverHolder extends CartHolder {

    private View diviverView;

    public CartProductDiviverHolder(Context context, View view, String tag) {
        super(context, view, tag);
        diviverView = view.findViewById(R.id.cart_product_diviver);
    }

    @Override
    public void show(Object bean, int parentType) {
        super.show(bean, parentType);
    }

    @Override
    public void onUIModeChanged() {
        // The theme helper picks the light or dark color resource for the current UI mode.
        diviverView.setBackgroundResource( CartThemeUtils.selectByUiMode(R.color.cart_c_F2F3F3, R.color.cart_c_F2F3F3_dark_141212) );
    }

}
