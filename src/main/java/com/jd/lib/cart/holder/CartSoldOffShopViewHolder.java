/*
 * Shows the sold-off block's head row and clears the whole block on request. show passes the bound
 * item to the view model; the live-data observer calls createView, which fills the texts and keeps
 * the shop for later clicks. A click turns each sold-off sku of that shop into a delete request.
 * After the user confirms in a dialog, the view model carries out the deletion. Displayed texts
 * come from configured values first and fall back to string resources.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartSoldOffShopValue;
import com.jd.lib.cart.model.CartSoldOffShopHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;

import java.util.ArrayList;

/**
 * Head row of the sold-off block: how many sold-off items the cart holds, and the button that
 * clears them all after a confirmation (hidden in edit mode, which has its own delete).
 */
public class CartSoldOffShopViewHolder extends CartHolder<CartSoldOffShopHolderViewModel, CartNavigator> implements View.OnClickListener {

    /**
     * Protected so the larger-text subclass can resize them in its own changeTextSize.
     */
    protected TextView titleTv;
    protected TextView deleteTv;
    /**
     * The last shop delivered by the live data; it is null before the first value, and then clicks
     * do nothing.
     */
    private CartResponseSoldOffShop soldOffShop;

    public CartSoldOffShopViewHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        titleTv = rootView.findViewById(R.id.cart_shop_group_name);
        deleteTv = rootView.findViewById(R.id.cart_shop_soldoff_del);
        deleteTv.setOnClickListener(this);
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    @Override
    protected void changeTextSize() {
        titleTv.setTextSize(CartDimenUtils.scaleSize(13f));
        deleteTv.setTextSize(CartDimenUtils.scaleSize(13f));
    }

    private void initObserver() {
        // Without a FragmentActivity no observer is added, so createView is never called and
        // soldOffShop stays null.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        getViewModel().getCartSoldOffShopLiveData().observe((FragmentActivity) mContext, new Observer<CartSoldOffShopValue>() {
            @Override
            public void onChanged(@Nullable CartSoldOffShopValue value) {
                if (value != null) {
                    createView(value.soldOffShop);
                }
            }
        });
    }

    /**
     * A null shop or a null summary counts as 0 items; a summary of 3 entries with a configured
     * title "Unavailable (%@)" shows "Unavailable (3)", and with no configured title the resource
     * formats the 3.
     */
    final void createView(CartResponseSoldOffShop shop) {
        soldOffShop = shop;
        int productCount = shop == null || shop.cartSummary == null ? 0 : shop.cartSummary.size();
        // A configured title puts the count in place of its first "%@".
        String textInfo = CartJumpUtils.getTextInfo("unusableSkuTitle");
        titleTv.setText(TextUtils.isEmpty(textInfo) ? mContext.getString(R.string.lib_cart_soldoff_shopname, productCount)
                : textInfo.replaceFirst("%@", String.valueOf(productCount)));
        // The configured text is used when present, otherwise the resource string.
        deleteTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuDeleteAll", mContext.getString(R.string.lib_cart_del_all_soldoff_product)));
        ShopCartViewModel cartViewModel = getCartViewModel();
        // A missing cart view model counts as not editing, so the button stays visible.
        deleteTv.setVisibility(cartViewModel != null && cartViewModel.isEditStatus ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Nothing to delete without summary entries, and the deletion call needs the context as an
        // IMyActivity.
        if (isRepeatClick() || soldOffShop == null || soldOffShop.cartSummary == null
                || soldOffShop.cartSummary.isEmpty() || !(mContext instanceof IMyActivity)) {
            return;
        }
        // Reported before the dialog opens, so a cancelled deletion is still counted.
        CartJumpUtils.sendClickData(mContext, "Shopcart_OversellDelete", "", mContext, "");
        // Final so the confirm listener can read it; it is built now from the current soldOffShop,
        // not when the user confirms.
        final ArrayList<CartSkuSummary> skus = new ArrayList<>();
        for (Object item : soldOffShop.cartSummary) {
            // Only CartResponseSoldOffSku entries are collected; other entry types are skipped.
            if (item instanceof CartResponseSoldOffSku) {
                CartResponseSoldOffSku sku = (CartResponseSoldOffSku) item;
                // Each sku is sent with a count of 1, together with its store id and uuid.
                skus.add(new CartSkuSummary(sku.id, 1, sku.storeId, sku.skuUuid));
            }
        }
        String warn = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuToDelAll", mContext.getString(R.string.lib_cart_del_all_soldoff));
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext, warn,
                mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts; getLoadingRootLayout gives
                // the view that shows the loading state.
                dialog.dismiss();
                getViewModel().deleteProductOrPackList((IMyActivity) mContext, skus, null, getLoadingRootLayout());
            }
        });
        // While the fragment is not added, the dialog is built but never shown, so nothing is
        // deleted.
        if (getViewModel().isFragmentAdded()) {
            dialog.show();
        }
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartSoldOffShopHolderViewModel> getViewModelClass() {
        return CartSoldOffShopHolderViewModel.class;
    }
}
