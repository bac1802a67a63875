/*
 * Binds a shop group's freight text. The constructor finds the freight TextView and, for a
 * FragmentActivity context, observes the view model's freight LiveData with a CartFreightObserver.
 * show passes each bound item to the view model, and its output reaches that observer, which sets
 * the text and visibility.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.model.CartFreightHolderViewModel;

/**
 * 装填具体运费信息
 */
public class CartFreightViewHolder extends CartHolder<CartFreightHolderViewModel, CartNavigator> {
    private final static String TAG = "CartFreightViewHolder";

    TextView shopFreightTv;

    public CartFreightViewHolder(Context context, View view, String managerKey) {
        super(context, view, managerKey);
        // This must be looked up before initObserver, because the observer writes to this view.
        shopFreightTv = view.findViewById(R.id.cart_shop_group_freight_text);
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    private void initObserver() {
        if (mContext instanceof FragmentActivity) {
            getViewModel().getCartFreightLiveData().observe((FragmentActivity) mContext, new CartFreightObserver(this));
        }
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartFreightHolderViewModel> getViewModelClass() {
        return CartFreightHolderViewModel.class;
    }
}
