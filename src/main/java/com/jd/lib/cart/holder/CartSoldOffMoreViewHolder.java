/*
 * Controls whether the sold-off block shows only its first item, using two inputs: the view
 * model's live data and a stored preference. show hands each bound item to the view model, and
 * setItemViewVisibility is called only from the live-data observer registered in the constructor.
 * That observer lives on the activity's lifecycle. A tap writes the preference and refreshes the
 * whole adapter, so every sold-off row is rebound against the new value.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartSoldOffMoreValue;
import com.jd.lib.cart.model.CartSoldOffMoreHolderViewModel;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.weltetia.common.utils.CommonBase;

/**
 * Show-more row of the sold-off block: while the "cartSoldOffMore" preference is on (its default)
 * only the first sold-off item shows; a tap turns it off, and the sold-off rows show all items.
 */
public class CartSoldOffMoreViewHolder extends CartHolder<CartSoldOffMoreHolderViewModel, CartNavigator> implements View.OnClickListener {

    private TextView moreTv;

    public CartSoldOffMoreViewHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        // Only this text is resized in changeTextSize; the rest of the row keeps its layout sizes.
        moreTv = rootView.findViewById(R.id.lib_cart_soldoff_more);
        rootView.setOnClickListener(this);
        // Registered once per holder, not per bind, so a recycled holder does not add more
        // observers.
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // No view is touched here; what the view model publishes reaches the row through the
        // observer.
        getViewModel().handleData(data, position);
    }

    @Override
    protected void changeTextSize() {
        moreTv.setTextSize(CartDimenUtils.scaleSize(12f));
    }

    private void initObserver() {
        // Without a FragmentActivity there is no lifecycle owner, so no observer is added and this
        // holder never changes the row's visibility.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        getViewModel().getCartSoldOffMoreLiveData().observe((FragmentActivity) mContext, new Observer<CartSoldOffMoreValue>() {
            @Override
            public void onChanged(@Nullable CartSoldOffMoreValue value) {
                if (value != null) {
                    // Both must hold: isVisible true with the preference unset gives TRUE, so the
                    // row shows; after a tap the preference is false, so the row hides even when
                    // isVisible is true.
                    setItemViewVisibility(value.isVisible && CommonBase.getBooleanFromPreference("cartSoldOffMore", Boolean.TRUE));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (isRepeatClick()) {
            return;
        }
        // Written before the refresh, so rows rebound by notifyDataSetChanged already read false.
        CommonBase.putBooleanToPreference("cartSoldOffMore", false);
        JDShoppingCartFragment fragment = getCartFragment();
        if (fragment != null && fragment.getAdapter() != null) {
            // A full refresh rather than this row only, because the other sold-off rows also
            // depend on the preference.
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartSoldOffMoreHolderViewModel> getViewModelClass() {
        return CartSoldOffMoreHolderViewModel.class;
    }
}
