/*
 * Draws a cart list divider whose style comes from a view model rather than from the bound data
 * itself. show() passes each item to the view model, and the view model's CartDiviverValue
 * LiveData drives showDivider(). showDivider() always resets the single divider view first, then
 * applies at most one style: top, white, thick or thin. The observer is registered once, in the
 * constructor, tied to the hosting FragmentActivity's lifecycle.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartDiviverValue;
import com.jd.lib.cart.model.CartDiviverHolderViewModel;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 分割线
 */
public class CartDiviverViewHolder extends CartHolder<CartDiviverHolderViewModel, CartNavigator> {

    private static final String TAG = "CartDiviverViewHolder";

    /**
     * The one view reused for every divider style; each style rewrites its height, margins,
     * background and visibility.
     */
    private View cartDividerLine;
    public CartDiviverViewHolder(Context context, View view, String key) {
        super(context, view, key);
        cartDividerLine = view.findViewById(R.id.cart_divider_line);
        // Needs mContext to be set by super(); if the context is not a FragmentActivity, no
        // observer is attached and the divider is never restyled.
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // The divider is not drawn here; it changes only when the view model publishes a value to
        // the LiveData observed below.
        getViewModel().handleData(data, position);
    }

    private void initObserver() {
        if(mContext instanceof FragmentActivity){
            getViewModel().getCartDiviverLiveData().observe(((FragmentActivity) mContext), new Observer<CartDiviverValue>() {
                @Override
                public void onChanged(@Nullable CartDiviverValue data) {
                    // A null value leaves the current divider unchanged.
                    if(data != null){
                        showDivider(data.isTopDiviver, data.isLastForShop, data.isLastForPack, data.isShowWhiteLine, data.isSoldOff, data.isSoldOffFirst);
                    }
                }
            });
        }
    }

    final void showDivider(boolean isTopDiviver, boolean isLastForShop, boolean isLastForPack, boolean isShowWhiteLine, boolean isSoldOff, boolean isSoldOffFirst) {
        // Resetting first means a recycled holder never keeps the previous item's style when no
        // branch below matches.
        hideDividerLine();
        // Branch order sets priority: a top divider wins over a white line, which wins over
        // last-for-shop, then last-for-pack.
        if (isTopDiviver) {
            if (isSoldOff) {
                // For a sold-off item the line appears only if it is the first sold-off item or
                // the "cartSoldOffMore" preference is false (default true). For example, a second
                // sold-off item with the preference unset gets no line.
                if (isSoldOffFirst || !CommonBase.getBooleanFromPreference("cartSoldOffMore", true)) {
                    showTopDiviverLine();
                }
            } else {
                showTopDiviverLine();
            }
        }else if(isShowWhiteLine){
            showWhiteDividerLine();
        } else if (isLastForShop) {
            if (isSoldOff) {
                if (isSoldOffFirst || !CommonBase.getBooleanFromPreference("cartSoldOffMore", true)) {
                    showThickLine();
                }
            } else {
                showThickLine();
            }
        } else if (isLastForPack) {
            if (isSoldOff) {
                if (isSoldOffFirst || !CommonBase.getBooleanFromPreference("cartSoldOffMore", true)) {
                    showThinLine();
                }
            } else {
                showThinLine();
            }
        }
    }

    /**
     * 展示Diviver View
     */
    private void showTopDiviverLine(){
        // Layout changes apply only when the parent is a RecyclerView; otherwise only the
        // background and visibility change.
        if(cartDividerLine.getLayoutParams() instanceof RecyclerView.LayoutParams){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)cartDividerLine.getLayoutParams();
            params.height = DPIUtil.dip2px(4f);
            params.setMargins(DPIUtil.dip2px(28f),0,0,0);
        }
        cartDividerLine.setBackgroundResource(R.drawable.lib_cart_top_diviver);
        cartDividerLine.setVisibility(View.VISIBLE);
    }

    private void showThickLine(){
        if(cartDividerLine.getLayoutParams() instanceof RecyclerView.LayoutParams){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)cartDividerLine.getLayoutParams();
            params.height = com.weltetia.sdk.utils.DPIUtil.dip2px(14f);
            // Same 14dp height and 28dp left inset as showThinLine; the only difference is this
            // 8dp bottom margin.
            params.setMargins(com.weltetia.sdk.utils.DPIUtil.dip2px(28f),0,0, com.weltetia.sdk.utils.DPIUtil.dip2px(8f));
        }
        cartDividerLine.setBackgroundResource(R.drawable.lib_cart_bottom_diviver);
        cartDividerLine.setVisibility(View.VISIBLE);
    }

    /***
     * 展示细线
     */
    private void showThinLine(){
        if(cartDividerLine.getLayoutParams() instanceof RecyclerView.LayoutParams){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)cartDividerLine.getLayoutParams();
            params.height = com.weltetia.sdk.utils.DPIUtil.dip2px(14f);
            params.setMargins(com.weltetia.sdk.utils.DPIUtil.dip2px(28f),0,0,0);
        }
        cartDividerLine.setBackgroundResource(R.drawable.lib_cart_bottom_diviver);
        cartDividerLine.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏
     */
    private void hideDividerLine(){
        // Height 0 plus GONE makes the row take no space.
        if(cartDividerLine.getLayoutParams() instanceof RecyclerView.LayoutParams){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)cartDividerLine.getLayoutParams();
            params.height = 0;
            params.setMargins(0,0,0,0);
        }
        cartDividerLine.setVisibility(View.GONE);
    }

    /**
     * 展示白色的分割线
     */
    public void showWhiteDividerLine(){
        if(cartDividerLine.getLayoutParams() instanceof RecyclerView.LayoutParams){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)cartDividerLine.getLayoutParams();
            // Like hideDividerLine, this zeroes the height and margins, but it keeps the view
            // VISIBLE.
            params.height = 0;
            params.setMargins(0,0,0,0);
        }
        // This sets a color in place of the drawable; each of the other show methods sets its
        // drawable again.
        cartDividerLine.setBackgroundColor(ActivityCompat.getColor(mContext, com.weltetia.common.R.color.white));
        cartDividerLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected CartNavigator createNavigator() {
        // Shares the holder's manager key, so the navigator acts on the same cart instance.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartDiviverHolderViewModel> getViewModelClass() {
        // Tells the base holder which view model type getViewModel() returns.
        return CartDiviverHolderViewModel.class;
    }
}
