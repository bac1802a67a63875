/*
 * Shows the label of the cart's sort-filter group header and adapts it to font scale, UI variant
 * and theme. show sets the text from a key-based lookup, falling back to a local string.
 * changeTextSize picks a scaled size of 14 or 13 depending on the 900 UI flag. onUIModeChanged
 * repaints the text color, both side icons and the background from light or dark resources.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartViewUtils;

public class CartSortFilterGroupViewHolder extends CartHolder {
    private static final String TAG = "CartSortFilterGroupViewHolder";
    protected TextView filterName;

    public CartSortFilterGroupViewHolder(Context context, View parent, String managerKey) {
        super(context, parent, managerKey);
        filterName = parent.findViewById(R.id.cart_filter_name);
        CartViewUtils.setupTextStyle(filterName);
    }

    @Override
    public void show(Object object, int position) {
        super.show(object, position);
        // With no context the fallback is an empty string. The resulting text is set as-is,
        // without any formatting of its content.
        String pattern = mContext != null ?
                mContext.getString(R.string.lib_cart_sort_xdaysago) : "";
        String text = CartJumpUtils.getTextInfoWithDefaultValue("goodsAddedXDaysAgao", pattern);
        filterName.setText(text);
    }

    @Override
    protected void changeTextSize() {
        ShopCartViewModel shopCartViewModel = getCartFragment().getShopCartViewModel();
        // 900UI 使用较大字号
        if (shopCartViewModel != null && shopCartViewModel.is900Ui) {
            filterName.setTextSize(CartDimenUtils.scaleSize(14f));
            return;
        }
        filterName.setTextSize(CartDimenUtils.scaleSize(13f));
    }

    @Override
    public void onUIModeChanged() {
        super.onUIModeChanged();
        filterName.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.pickThemeValue(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        // Zero for the top and bottom drawables means none; only the left and right icons change
        // with the theme.
        filterName.setCompoundDrawablesWithIntrinsicBounds(CartThemeUtils.pickThemeValue(R.drawable.lib_cart_filter_group_left_icon_900, R.drawable.lib_cart_filter_group_left_icon_dark), 0, CartThemeUtils.pickThemeValue(R.drawable.lib_cart_filter_group_right_icon_900, R.drawable.lib_cart_filter_group_right_icon_dark), 0);
        rootView.setBackgroundColor(ContextCompat.getColor(mContext, CartThemeUtils.pickThemeValue(R.color.cart_c_F5F5F5, R.color.cart_c_F5F5F5_dark_141212)));
    }
}
