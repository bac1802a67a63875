/*
 * Shows a header row that leads from a split-out promotion back to the full cart list. Each bind
 * hands the item to the view model; when its LiveData emits a non-null value the holder stores the
 * promotion id, sets configurable text with a string resource as fallback and installs a click
 * handler. A tap sends a click event, leaves a locate request for that promotion on the cart view
 * model and switches the cart fragment to its all tab.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.constant.ExposureKeys;
import com.jd.lib.cart.engine.data.CartPromotionSplitedValue;
import com.jd.lib.cart.engine.entity.CartLocateEntity;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartPromotionSplitedHolderViewModel;

/**
 * 促销拆分头部布局
 */
public class CartPromotionSplitedViewHolder extends CartHolder<CartPromotionSplitedHolderViewModel, CartNavigator> {
    private static final String TAG = "CartPromotionSplitedViewHolder";
    TextView promotionDetail;

    /**
     * Read when the row is tapped, so a tap uses the id from the latest emission.
     */
    String promotionId;

    public CartPromotionSplitedViewHolder(Context context, View itemView, String mOwnerCode) {
        super(context, itemView, mOwnerCode);
        promotionDetail = itemView.findViewById(R.id.cart_promotion_detail);
        initObserver();
    }

    @Override
    public void show(Object itemData, int position) {
        super.show(itemData, position);
        getViewModel().handleData(itemData, position);
    }

    private void initObserver() {
        if (mContext instanceof FragmentActivity) {
            // All of this runs only for a FragmentActivity context; otherwise the row gets no
            // text, no click handler and no exposure event.
            getViewModel().getCartPromotionSplitedLiveData().observe((FragmentActivity) mContext, new Observer<CartPromotionSplitedValue>() {
                @Override
                public void onChanged(@Nullable CartPromotionSplitedValue cartPromotionSplitedValue) {
                    if (cartPromotionSplitedValue != null) {
                        promotionId = cartPromotionSplitedValue.promotionId;
                        promotionDetail.setText(CartUtils.getTextInfoWithDefaultValue("goodsInPromotion", mContext.getString(R.string.lib_cart_goto_splited_promotion)));
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CartUtils.sendClickData(mContext, "Shopcart_FilterBarAllProduct", "", mContext, "");

                                // The locate request is stored before the tab switch; without a
                                // cart view model the tab still switches.
                                CartLocateEntity locate = new CartLocateEntity(promotionId, "", 1);
                                if (getCartViewModel() != null) {
                                    getCartViewModel().needLocateFloor = locate;
                                }
                                if (getCartFragment() != null) {
                                    getCartFragment().selectedAllTab();
                                }
                            }
                        });
                    }
                }
            });

            // 曝光埋点只上报一次
            if (CartExposureState.getInstance().exposureMap.get(ExposureKeys.FILTER_BAR_ALL_PRODUCT) == 0) {
                CartUtils.sendExposureData(mContext, "Shopcart_FilterBarAllProductExpo", "", mContext, "", "Shopcart_Main");
                CartExposureState.getInstance().exposureMap.put(ExposureKeys.FILTER_BAR_ALL_PRODUCT, 1);
            }
        }
    }

    @Override
    public Class<CartPromotionSplitedHolderViewModel> getViewModelClass() {
        return CartPromotionSplitedHolderViewModel.class;
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }
}
