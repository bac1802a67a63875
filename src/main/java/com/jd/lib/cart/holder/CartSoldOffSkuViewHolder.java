/*
 * Drives one RecyclerView row for an unavailable cart item. show() hands the bound data to the
 * holder's view model, and the LiveData observer registered in the constructor receives the
 * resulting CartSoldOffSkuValue. That value either collapses the row or has createView fill it in.
 * createView fills the name, image, price text, property line and an action button, and routes
 * clicks and long clicks back to this holder. A button click branches three ways by SKU kind; a
 * row click opens the product detail page; a long click overlays a delete mask that asks the view
 * model to delete the item. soldOffSkuValue is shared state: the observer writes it and the
 * handlers read it.
 */
package com.jd.lib.cart.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.engine.data.CartSoldOffSkuValue;
import com.jd.lib.cart.engine.entity.param.CartJumpToCustomPageParam;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.engine.entity.param.CartJumpToSimilarParam;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.CartSoldOffSkuHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartMaskItemView;
import com.jd.lib.cart.ui.CartMaskLayoutNew;
import com.jd.lib.cart.utils.AccessibilityUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.ViewVisibilityUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * Listens for both clicks and long clicks itself, so onClick and onLongClick tell views apart by
 * reference, comparing against similarRecommendBut and rootView.
 */
public class CartSoldOffSkuViewHolder extends CartHolder<CartSoldOffSkuHolderViewModel, CartNavigator> implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "CartSoldOffSkuViewHolder";

    private SimpleDraweeView skuImage;
    private View skuImageForeground;
    private SimpleRtfTextView nameTv;
    private TextView propertyTv;
    private TextView priceTv;
    private TextView similarRecommendBut;
    /**
     * One static options object shared by all rows, giving 6dp rounded corners converted to pixels
     * for the current screen density.
     */
    protected static final JDDisplayImageOptions DISPLAY_IMAGE_OPTIONS = JDDisplayImageOptions.createSimple()
        .displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(6f)));
    /**
     * Holds the delete mask opened by a long click, so a later rebind or recycle can dismiss it
     * before the reused view shows another item.
     */
    private CartMaskLayoutNew cartMaskLayout;

    /**
     * initObserver runs last because its callback writes into the views looked up above.
     */
    public CartSoldOffSkuViewHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        nameTv = (SimpleRtfTextView) rootView.findViewById(R.id.cart_soldoff_product_name);
        ViewVisibilityUtils.setViewEnabled(nameTv, false);
        skuImage = (SimpleDraweeView) rootView.findViewById(R.id.cart_soldoff_product_image);
        ViewVisibilityUtils.setViewEnabled(skuImage, false);
        skuImageForeground = rootView.findViewById(R.id.cart_soldoff_sku_product_image_foreground);
        priceTv = (TextView) rootView.findViewById(R.id.cart_soldoff_product_price);
        propertyTv = (TextView) rootView.findViewById(R.id.cart_soldoff_product_property);
        similarRecommendBut = (TextView) rootView.findViewById(R.id.similar_recommendation_but);
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        // The parent binding runs first, then handleData. The visible update arrives later through
        // the LiveData observer, not directly from this call.
        super.show(data, position);
        this.getViewModel().handleData(data, position);
    }

    @Override
    protected void changeTextSize() {
        // Base sizes in sp, passed through scaleSize so the row follows the cart's font scaling
        // setting.
        nameTv.setTextSize(CartDimenUtils.scaleSize(14f));
        propertyTv.setTextSize(CartDimenUtils.scaleSize(11f));
        priceTv.setTextSize(CartDimenUtils.scaleSize(12f));
        similarRecommendBut.setTextSize(CartDimenUtils.scaleSize(10f));
    }

    @Override
    public void onUIModeChanged() {
        // Each getThemeResId call chooses between a light and a dark resource, so calling this
        // again after a mode switch recolors every themed view in the row.
        nameTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeResId(R.color.cart_c_CCCCCC, R.color.cart_c_CCCCCC_dark_555353)));
        propertyTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeResId(R.color.cart_c_CCCCCC, R.color.cart_c_CCCCCC_dark_555353)));
        priceTv.setTextColor(CartThemeUtils.getThemeColor("#262626"));
        similarRecommendBut.setTextColor(CartThemeUtils.getThemeColor("#f2270c"));
        similarRecommendBut.setBackgroundResource(CartThemeUtils.getThemeResId(com.weltetia.common.R.drawable.button_a, com.weltetia.common.R.drawable.button_a_dark));
        skuImageForeground.setBackgroundResource(CartThemeUtils.getThemeResId(R.drawable.cart_bg_corner_sku_image, R.drawable.cart_bg_corner_sku_image_dark));
    }

    /**
     * Package-private and written only by the observer. They are null until the first emission,
     * which is why the click handlers check soldOffSkuValue before use.
     */
    CartSoldOffSkuValue soldOffSkuValue;
    CartResponseSoldOffShop soldOffShop;

    private void initObserver() {
        // LiveData needs a LifecycleOwner. With any other context no observer is registered, and
        // the row is never filled in or collapsed.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        getViewModel().getCartSoldOffSkuLiveData().observe(((FragmentActivity) mContext),
            new Observer<CartSoldOffSkuValue>() {
                @Override
                public void onChanged(@Nullable CartSoldOffSkuValue cartSoldOffSkuValue) {
                    // Sizes can only be set through RecyclerView layout params. Any other parent,
                    // or a null value, leaves the row as it was.
                    if (cartSoldOffSkuValue == null || !(rootView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                        return;
                    }
                    soldOffSkuValue = cartSoldOffSkuValue;
                    if (soldOffSkuValue == null) {
                        return;
                    }
                    soldOffShop = soldOffSkuValue.soldOffShop;
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    // Shown when isVisible is true, or when the "cartSoldOffMore" preference is
                    // false; the preference defaults to true. Example: isVisible false with the
                    // preference unset collapses the row, while the same value with the preference
                    // false still shows it.
                    if (soldOffSkuValue.isVisible || !CommonBase.getBooleanFromPreference("cartSoldOffMore", Boolean.TRUE)) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        rootView.setVisibility(View.VISIBLE);
                        createView();
                    } else {
                        // Setting the size to zero together with GONE keeps the hidden item from
                        // taking up any space in the list.
                        layoutParams.height = 0;
                        layoutParams.width = 0;
                        rootView.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * Returns without touching the views when there is no cart view model or no SKU. A mask left
     * over from an earlier binding is dismissed first, because the holder is reused.
     */
    final void createView() {
        ShopCartViewModel cartViewModel = getCartViewModel();
        CartResponseSoldOffSku soldOffSku = soldOffSkuValue.soldOffSku;
        if (cartViewModel == null || soldOffSku == null) {
            return;
        }
        if (cartMaskLayout != null) {
            cartMaskLayout.dismiss();
            cartMaskLayout = null;
        }
        nameTv.setText(soldOffSku.name);
        loadProductImage(soldOffSku, skuImage, true, DISPLAY_IMAGE_OPTIONS);
        // Each label is looked up by key through getTextInfoWithDefaultValue, with the string
        // resource passed as the default.
        if (CartJumpUtils.isCustomSku(soldOffSku)) {
            priceTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("c2mCustomSkuInvalid", mContext.getString(R.string.lib_cart_c2mCustomSkuInvalid)));
        } else {
            priceTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuPrice", mContext.getString(R.string.lib_cart_soldoff_price)));
        }
        // The button label is chosen in a fixed priority order: store id first, then custom SKU,
        // then similar items. The store-id case also sends an exposure event with the SKU id as a
        // JSON string every time the row is built.
        if (CartJumpUtils.hasStoreIdOnSku(soldOffSku)) {
            similarRecommendBut.setText(CartJumpUtils.getTextInfoWithDefaultValue("goShoppingHome", mContext.getString(R.string.lib_cart_go_shopping_home)));
            JDJSONObject jsonObject = new JDJSONObject();
            jsonObject.put("sku", soldOffSku.id);
            CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_DaojiaToshopExpo", mContext, jsonObject.toString());
        } else if (CartJumpUtils.isCustomSku(soldOffSku)) {
            similarRecommendBut.setText(CartJumpUtils.getTextInfoWithDefaultValue("c2mReCustomSku", mContext.getString(R.string.lib_cart_c2mReCustomSku)));
        } else {
            similarRecommendBut.setText(CartJumpUtils.getTextInfoWithDefaultValue("similar", mContext.getString(R.string.lib_cart_similar_recommendation_text)));
        }
        // Builds the property line. "A" and "B" become A plus the placeholder separator plus B; a
        // single non-empty tag stands alone. With neither tag the builder stays null and the text
        // is set to null.
        String skuTag1 = "", skuTag2 = "";
        if (soldOffSku.propertyTags != null) {
            skuTag1 = soldOffSku.propertyTags.firstProperty;
            skuTag2 = soldOffSku.propertyTags.secondProperty;
        }
        StringBuilder stringBuilder = null;
        if (!TextUtils.isEmpty(skuTag1)) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(skuTag1);
        }
        if (!TextUtils.isEmpty(skuTag2)) {
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            } else {
                stringBuilder.append(mContext.getString(R.string.lib_cart_property_place_holder));
            }
            stringBuilder.append(skuTag2);
        }
        propertyTv.setText(stringBuilder);
        // INVISIBLE rather than GONE, so the button keeps its space and the layout does not shift
        // in edit mode or for SKUs that hide the button.
        if (cartViewModel.isEditStatus) {
            similarRecommendBut.setVisibility(View.INVISIBLE);
        } else if (CartJumpUtils.isHideSimilarButton(soldOffSku)) {
            similarRecommendBut.setVisibility(View.INVISIBLE);
        } else {
            similarRecommendBut.setVisibility(View.VISIBLE);
        }
        // Listeners are attached again on every build, all pointing at this holder.
        similarRecommendBut.setOnClickListener(this);
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        // The fixed prefix and a comma are added only when accessibility is on and feature "63" is
        // enabled; otherwise the description is just the name.
        if (AccessibilityUtils.isAccessibilityEnabled(mContext) && CartGlobalState.isFeatureEnabled("63")) {
            StringBuilder contentDescription = new StringBuilder();
            contentDescription.append("下架").append(",").append(soldOffSku.name);
            rootView.setContentDescription(contentDescription);
        } else {
            rootView.setContentDescription(soldOffSku.name);
        }

    }

    /**
     * 跳转同类推荐
     */
    public void jumpToSimilarRecommendation(CartResponseSoldOffSku cartResponseSoldOffSku) {
        // Does nothing unless the context is an IMyActivity. Status -2 and form "4" are passed
        // through unchanged as part of the request.
        if (cartResponseSoldOffSku != null && mContext instanceof IMyActivity) {
            CartJumpUtils.jumpToSimilar(new CartJumpToSimilarParam()
                .setContext((IMyActivity) mContext)
                .setSkuId(cartResponseSoldOffSku.id)
                .setSkuName(cartResponseSoldOffSku.name)
                .setSkuImgUrl(cartResponseSoldOffSku.imgUrl)
                .setSkuStatus(-2)
                .setForm("4"));
        }
    }

    /**
     * 跳转商详页面
     */
    public void jumpToProductDetail(CartResponseSoldOffSku cartResponseSoldOffSku) {
        // Navigation is skipped in edit mode, for a null SKU, or when the context is not an
        // Activity.
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (cartViewModel == null) {
            return;
        }
        if (cartResponseSoldOffSku == null || cartViewModel.isEditStatus || !(mContext instanceof Activity)) {
            return;
        }
        //FIXME 这里没有调用navigator，都是在这里直接调用的
        SourceEntity sourceEntity = new SourceEntity("shoppingCart_product", null);
        CartJumpUtils.jumpToProductDetailWithRouter(new CartJumpToPdParam()
            .setActivity((Activity) mContext)
            .setId(cartResponseSoldOffSku.id)
            .setStoreId(cartResponseSoldOffSku.storeId)
            .setName(cartResponseSoldOffSku.name)
            .setImageUrl(cartResponseSoldOffSku.imgUrl)
            .setSourceEntity(sourceEntity)
            .setFromCar(true)
            .setSop(false));
    }

    @Override
    public void onClick(View view) {
        // isRepeatClick guards against double taps. soldOffSkuValue is null until the observer
        // first fires.
        if (view == similarRecommendBut) {
            if (isRepeatClick() || soldOffSkuValue == null) {
                return;
            }
            CartResponseSoldOffSku cartResponseSoldOffSku = soldOffSkuValue.soldOffSku;
            // Checks run in the same order as the label choice in createView, so the action taken
            // matches the text on the button.
            if (CartJumpUtils.hasStoreIdOnSku(cartResponseSoldOffSku)) {
                JDJSONObject jsonObject = new JDJSONObject();
                jsonObject.put("sku", cartResponseSoldOffSku.id);
                CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_DaojiaToshop", mContext, jsonObject);
                // venderId is joined with an empty string to pass it as a String.
                CartJumpUtils.jumpToVenderMiniProgram(mContext, cartResponseSoldOffSku.venderId + "", cartResponseSoldOffSku.storeId);
            } else if (CartJumpUtils.isCustomSku(cartResponseSoldOffSku)) {
                if (isRepeatClick() || soldOffSkuValue == null) {
                    return;
                }
                CartResponseSoldOffSku bigWareInfo = soldOffSkuValue.soldOffSku;
                //埋点c2m定制重新定制购物车
                JDJSONObject jsonObject = new JDJSONObject();
                jsonObject.put("content", similarRecommendBut.getText().toString());
                jsonObject.put("sku", bigWareInfo.id);
                CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_Soldout_Option", mContext, jsonObject);

                if (bigWareInfo != null) {
                    CartJumpToCustomPageParam param = new CartJumpToCustomPageParam();
                    // The view model receives the normalized SKU id, quantity, UUID and custom
                    // info id, and shows its loading indicator inside getLoadingRootLayout().
                    param.skuId = CartNumberUtils.normalizeSkuId(bigWareInfo.id);
                    param.skuNum = bigWareInfo.getNum();
                    param.skuUuid = bigWareInfo.skuUuid;
                    param.customInfoId = bigWareInfo.customInfoId;
                    getViewModel().getGoCustomUrl((IMyActivity) mContext, param, getLoadingRootLayout());
                }
            } else {
                // Fallback branch: log the click, then open the similar-items page.
                CartJumpUtils.sendClickData(mContext, "Shopcart_OversellSimilar", "", mContext, "");
                jumpToSimilarRecommendation(cartResponseSoldOffSku);
            }
        } else if (view == rootView) {
            // A tap anywhere else on the row opens product detail, which jumpToProductDetail
            // itself blocks in edit mode.
            if (isRepeatClick() || soldOffSkuValue == null) {
                return;
            }
            jumpToProductDetail(soldOffSkuValue.soldOffSku);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns true on every path, so the long press is consumed and no click follows it.
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (cartViewModel == null) {
            return true;
        }
        if (view == rootView) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_OversellPdDelete_Expo", "", mContext, "");
            // The row position is recorded in global state before the mask appears, for use by
            // other cart code.
            CartGlobalState.clickedPosition = position;
            cartMaskLayout = null;
            if (itemView instanceof ViewGroup) {
                // The mask is built on itemView only when that view is a ViewGroup; otherwise no
                // mask is shown.
                cartMaskLayout = new CartMaskLayoutNew((ViewGroup) itemView);
                cartMaskLayout.addCartDeleteMaskItemView(mContext.getString(R.string.lib_cart_delete_text), new CartMaskItemView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartJumpUtils.sendClickData(mContext, "Shopcart_OversellPdDelete", "", mContext, "");
                        // Deletes a quantity of 1. isOperateDaojiaSku is set on the cart view
                        // model before the request, true when the SKU carries a store id.
                        if (soldOffSkuValue != null && soldOffSkuValue.soldOffSku != null && mContext instanceof IMyActivity) {
                            cartViewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(soldOffSkuValue.soldOffSku);
                            CartSkuSummary skuSummary = new CartSkuSummary(soldOffSkuValue.soldOffSku.id, 1,
                                soldOffSkuValue.soldOffSku.storeId,soldOffSkuValue.soldOffSku.skuUuid);
                            getViewModel().deleteOneProduct(((IMyActivity) mContext), skuSummary, getLoadingRootLayout());
                        }
                    }
                });
                cartMaskLayout.show();
            }
        }
        return true;
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartSoldOffSkuHolderViewModel> getViewModelClass() {
        return CartSoldOffSkuHolderViewModel.class;
    }

    @Override
    public void recycled() {
        // Dismisses any open delete mask so it does not stay on the view when RecyclerView reuses
        // it for another item.
        super.recycled();
        if (cartMaskLayout != null) {
            cartMaskLayout.dismiss();
            cartMaskLayout = null;
        }
    }
}
