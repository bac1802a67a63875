/*
 * Renders one sold-off cart item as a RecyclerView row and handles taps on it. Binding takes two
 * steps. show passes the item to the holder view model, and the SoldOffSkuObserver registered in
 * the constructor receives the resulting value. The observer stores that value, sizes or hides the
 * row, and calls createView to fill the views. Button taps branch on the item kind: a store-bound
 * item opens a mini program, a custom item requests a custom page, and any other item opens
 * similar items. A row tap opens product detail, and a long press shows a delete mask whose
 * listener asks the view model to delete the product.
 */
package com.jd.lib.cart.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.core.utils.CartNumberUtils;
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

public class CartSoldOffSkuViewHolderOld extends CartHolder<CartSoldOffSkuHolderViewModel, CartNavigator> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "CartSoldOffSkuViewHolder";
    /**
     * Assigned in SoldOffSkuObserver.onChanged, so it stays null until the first live-data value
     * arrives; the click paths guard against that null.
     */
    CartSoldOffSkuValue soldOffSkuValue;
    CartResponseSoldOffShop soldOffShop;
    private SimpleDraweeView skuImage;
    private SimpleRtfTextView nameTv;
    private TextView priceTv;
    private TextView propertyTv;
    private TextView similarRecommendBut;
    /**
     * Delete mask opened by a long press. createView and recycled dismiss it and set it to null,
     * so a mask from an earlier binding never stays over new content.
     */
    private CartMaskLayoutNew cartMaskLayout;

    /**
     * Shared by every holder; the rounded displayer is given a radius of dip2px(0), so images keep
     * square corners.
     */
    protected static final JDDisplayImageOptions DISPLAY_IMAGE_OPTIONS = JDDisplayImageOptions.createSimple().
            displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(0)));

    public CartSoldOffSkuViewHolderOld(Context context, View parent, String managerKey) {
        super(context, parent, managerKey);
        nameTv = parent.findViewById(R.id.cart_soldoff_product_name);
        ViewVisibilityUtils.setVisibleFlag(nameTv, false);
        skuImage = parent.findViewById(R.id.cart_soldoff_product_image);
        ViewVisibilityUtils.setVisibleFlag(skuImage, false);
        priceTv = parent.findViewById(R.id.cart_soldoff_product_price);
        propertyTv = parent.findViewById(R.id.cart_soldoff_product_property);
        similarRecommendBut = parent.findViewById(R.id.similar_recommendation_but);
        // Registration happens once per holder, here. Without it, show would post data that
        // nothing ever draws.
        initObserver();
    }

    @Override
    public void show(Object object, int position) {
        // handleData posts to the live data. Views are only filled once the observer in
        // SoldOffSkuObserver runs.
        super.show(object, position);
        getViewModel().handleData(object, position);
    }

    @Override
    protected void changeTextSize() {
        nameTv.setTextSize(CartDimenUtils.scaleSize(12f));
        propertyTv.setTextSize(CartDimenUtils.scaleSize(11f));
        priceTv.setTextSize(CartDimenUtils.scaleSize(11f));
        similarRecommendBut.setTextSize(CartDimenUtils.scaleSize(11f));
    }

    private void initObserver() {
        // A context that is not a FragmentActivity gets no observer, so the views of this row are
        // never filled.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        getViewModel().getCartSoldOffSkuLiveData().observe((FragmentActivity) mContext, new SoldOffSkuObserver(this));
    }

    /**
     * Dereferences soldOffSkuValue without a check, which holds because SoldOffSkuObserver assigns
     * it just before calling this. It returns before touching any view when there is no cart view
     * model or the value carries no sku.
     */
    final void createView() {
        ShopCartViewModel shopCartViewModel = getCartViewModel();
        CartResponseSoldOffSku soldOffSku = soldOffSkuValue.soldOffSku;
        if (shopCartViewModel == null || soldOffSku == null) {
            return;
        }
        // Closes a mask left open from the previous binding before the row shows new content.
        if (cartMaskLayout != null) {
            cartMaskLayout.dismiss();
            cartMaskLayout = null;
        }
        nameTv.setText(soldOffSku.name);
        loadProductImage(soldOffSku, skuImage, true, DISPLAY_IMAGE_OPTIONS);
        // The price line shows a status text, not a price. Each text is looked up by key, with the
        // local string resource passed as the default.
        if (CartJumpUtils.isC2mCustomSku(soldOffSku)) {
            priceTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("c2mCustomSkuInvalid", mContext.getString(R.string.lib_cart_c2mCustomSkuInvalid)));
        } else {
            priceTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuPrice", mContext.getString(R.string.lib_cart_soldoff_price)));
        }

        // The button label follows a priority order: a store id on the sku wins over the
        // custom-sku check, and all other items get the similar-items label. Store-bound items
        // also send an exposure event with the sku id each time the row is bound.
        if (CartJumpUtils.hasStoreIdOnSku(soldOffSku)) {
            similarRecommendBut.setText(CartJumpUtils.getTextInfoWithDefaultValue("goShoppingHome", mContext.getString(R.string.lib_cart_go_shopping_home)));
            JDJSONObject jsonObject = new JDJSONObject();
            jsonObject.put("sku", soldOffSku.id);
            CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_DaojiaToshopExpo", mContext, jsonObject.toString());
        } else if (CartJumpUtils.isC2mCustomSku(soldOffSku)) {
            similarRecommendBut.setText(CartJumpUtils.getTextInfoWithDefaultValue("c2mReCustomSku", mContext.getString(R.string.lib_cart_c2mReCustomSku)));
        } else {
            similarRecommendBut.setText(CartJumpUtils.getTextInfoWithDefaultValue("similar", mContext.getString(R.string.lib_cart_similar_recommendation_text)));
        }

        // Joins the two property tags with the placeholder string. For example, "Red" and "XL"
        // give "Red", the placeholder, then "XL"; only "XL" gives "XL"; with neither tag, text
        // stays null and the view is cleared.
        String firstTagText = "";
        String secondTagText = "";
        if (soldOffSku.propertyTags != null) {
            firstTagText = soldOffSku.propertyTags.firstProperty;
            secondTagText = soldOffSku.propertyTags.secondProperty;
        }
        StringBuilder text = null;
        if (!TextUtils.isEmpty(firstTagText)) {
            text = new StringBuilder();
            text.append(firstTagText);
        }
        if (!TextUtils.isEmpty(secondTagText)) {
            if (text == null) {
                text = new StringBuilder();
            } else {
                text.append(mContext.getString(R.string.lib_cart_property_place_holder));
            }
            text.append(secondTagText);
        }
        propertyTv.setText(text);
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift between
        // edit mode and normal mode.
        if (shopCartViewModel.isEditStatus) {
            similarRecommendBut.setVisibility(View.INVISIBLE);
        } else {
            if (CartJumpUtils.isNonSelectableSku(soldOffSku)) {
                similarRecommendBut.setVisibility(View.INVISIBLE);
            } else {
                similarRecommendBut.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are set again on every bind. onClick and onLongClick tell the button from the
        // row by view identity.
        similarRecommendBut.setOnClickListener(this);
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        // 无障碍相关
        if (AccessibilityUtils.isAccessibilityEnabled(mContext) && CartGlobalState.isFeatureEnabled("63")) {
            rootView.setContentDescription(new StringBuilder().append("下架,").append(soldOffSku.name));
        } else {
            rootView.setContentDescription(soldOffSku.name);
        }
    }


    /**
     * Does nothing when the sku is null or the context is not an IMyActivity. The status -2 passed
     * below marks the item as sold off.
     */
    public void jumpToSimilarRecommendation(CartResponseSoldOffSku soldOffSku) {
        if (soldOffSku == null || !(mContext instanceof IMyActivity)) {
            return;
        }
        CartJumpToSimilarParam param = new CartJumpToSimilarParam()
                .setContext((IMyActivity) mContext)
                .setSkuId(soldOffSku.id)
                .setSkuName(soldOffSku.name)
                .setSkuImgUrl(soldOffSku.imgUrl)
                .setSkuStatus(-2) //下架
                .setForm("4");
        CartJumpUtils.jumpToSimilar(param);
    }

    /**
     * Here jump is true when navigation must be skipped: a null sku, edit mode, or a context that
     * is not an Activity. In edit mode a row tap therefore does nothing.
     */
    public void jumpToProductDetail(CartResponseSoldOffSku soldOffSku) {
        ShopCartViewModel shopCartViewModel = getCartViewModel();
        if (shopCartViewModel == null) {
            return;
        }

        boolean jump = soldOffSku == null || shopCartViewModel.isEditStatus || !(mContext instanceof Activity);
        if (jump) {
            return;
        }
        SourceEntity sourceEntity = new SourceEntity("shoppingCart_product", null);
        CartJumpToPdParam param = new CartJumpToPdParam()
                .setActivity((Activity) mContext)
                .setId(soldOffSku.id)
                .setStoreId(soldOffSku.storeId)
                .setName(soldOffSku.name)
                .setImageUrl(soldOffSku.imgUrl)
                .setSourceEntity(sourceEntity)
                .setFromCar(true)
                .setSop(false);
        CartJumpUtils.jumpToProductDetailWithRouter(param);
    }


    /**
     * Each branch calls isRepeatClick first to drop rapid repeated taps.
     */
    @Override
    public void onClick(View v) {
        if (v == similarRecommendBut) {
            if (isRepeatClick()) {
                return;
            }
            if (soldOffSkuValue != null) {
                CartResponseSoldOffSku soldOffSku = soldOffSkuValue.soldOffSku;
                // 到家的sku直接转到到家小程序
                if (CartJumpUtils.hasStoreIdOnSku(soldOffSku)) {
                    // MTA上报
                    JDJSONObject jsonObject = new JDJSONObject();
                    jsonObject.put("sku", soldOffSku.id);
                    CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_DaojiaToshop", mContext, jsonObject);
                    // Concatenating venderId with an empty string turns it into the String that
                    // the jump takes.
                    CartJumpUtils.jumpToVenderMiniProgram(mContext, soldOffSku.venderId + "", soldOffSku.storeId);
                    return;
                }
                // c2m自定义跳转
                if (CartJumpUtils.isC2mCustomSku(soldOffSku)) {
                    if (isRepeatClick()) {
                        return;
                    }
                    if (soldOffSkuValue != null) {
                        CartResponseSoldOffSku responseSoldOffSku = soldOffSkuValue.soldOffSku;
                        // MTA上报
                        JDJSONObject jsonObject = new JDJSONObject();
                        jsonObject.put("content", similarRecommendBut.getText().toString());
                        jsonObject.put("sku", responseSoldOffSku.id);
                        CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_Soldout_Option", mContext, jsonObject);
                        if (responseSoldOffSku != null) {
                            // Builds the request from the sku's formatted id, count, uuid and
                            // custom info id. The view model then fetches the custom page address
                            // and shows loading in the holder's loading layout.
                            CartJumpToCustomPageParam param = new CartJumpToCustomPageParam();
                            param.skuId = CartNumberUtils.formatSkuId(responseSoldOffSku.id);
                            param.skuNum = responseSoldOffSku.getNum();
                            param.skuUuid = responseSoldOffSku.skuUuid;
                            param.customInfoId = responseSoldOffSku.customInfoId;
                            getViewModel().getGoCustomUrl((IMyActivity) mContext, param, getLoadingRootLayout());
                        }
                    }
                    return;
                }
                // 非c2m
                //上报mta
                CartJumpUtils.sendClickData(mContext, "Shopcart_OversellSimilar", "", mContext, "");
                jumpToSimilarRecommendation(soldOffSku);
            }
        } else if (v == rootView) {
            if (isRepeatClick()) {
                return;
            }
            if (soldOffSkuValue != null) {
                jumpToProductDetail(soldOffSkuValue.soldOffSku);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ShopCartViewModel shopCartViewModel = getCartViewModel();
        if (shopCartViewModel == null) {
            return true;
        }
        if (v == rootView) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_OversellPdDelete_Expo", "", mContext, "");
            // Records this row's position in the shared CartGlobalState before the mask opens.
            CartGlobalState.selectedPosition = position;
            cartMaskLayout = null;
            // The mask is built only when itemView is a ViewGroup; otherwise cartMaskLayout stays
            // null and nothing is shown.
            if (itemView instanceof ViewGroup) {
                cartMaskLayout = new CartMaskLayoutNew((ViewGroup) itemView);
                cartMaskLayout.addCartDeleteMaskItemView(mContext.getString(R.string.lib_cart_delete_text), new DeleteMaskClickListener(this, shopCartViewModel));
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

    /**
     * Dismisses an open mask so it does not carry over to whatever item reuses this holder.
     */
    @Override
    public void recycled() {
        super.recycled();
        if (cartMaskLayout != null) {
            cartMaskLayout.dismiss();
            cartMaskLayout = null;
        }
    }

    /**
     * A static nested class holding an explicit holder reference; it is tied to the activity's
     * lifecycle through observe.
     */
    static class SoldOffSkuObserver implements Observer<CartSoldOffSkuValue> {
        final CartSoldOffSkuViewHolderOld holder;

        SoldOffSkuObserver(CartSoldOffSkuViewHolderOld holder) {
            this.holder = holder;
        }

        public void onChanged(@Nullable CartSoldOffSkuValue cartSoldOffSkuValue) {
            // Skips null values and rows whose layout params are not RecyclerView params, because
            // the sizing below casts them.
            if ((null == cartSoldOffSkuValue) || !(holder.rootView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                return;
            }

            holder.soldOffSkuValue = cartSoldOffSkuValue;
            if (holder.soldOffSkuValue == null) {
                return;
            }

            holder.soldOffShop = holder.soldOffSkuValue.soldOffShop;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();

            // Collapses the row to 0×0 and GONE only when the item is not visible and the
            // "cartSoldOffMore" preference is true (its default). For example, isVisible false
            // with that preference false still shows the row in full.
            if ((!holder.soldOffSkuValue.isVisible) && CommonBase.getBooleanFromPreference("cartSoldOffMore", true)) {
                layoutParams.height = 0;
                layoutParams.width = 0;
                holder.rootView.setVisibility(View.GONE);
            } else {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                holder.rootView.setVisibility(View.VISIBLE);
                holder.createView();
            }
        }
    }

    /**
     * Keeps the cart view model captured at long-press time and uses it when the delete item is
     * tapped.
     */
    static class DeleteMaskClickListener implements CartMaskItemView.OnClickListener {
        final CartSoldOffSkuViewHolderOld holder;

        final ShopCartViewModel shopCartViewModel;

        DeleteMaskClickListener(CartSoldOffSkuViewHolderOld holder, ShopCartViewModel shopCartViewModel) {
            this.holder = holder;
            this.shopCartViewModel = shopCartViewModel;
        }

        public void onClick(View v) {
            CartJumpUtils.sendClickData(holder.mContext, "Shopcart_OversellPdDelete", "", holder.mContext, "");
            // The click event is reported on every tap, but deletion runs only with a value, a sku
            // and an IMyActivity context. isOperateDaojiaSku is set from the store-id check before
            // the delete request is sent, and the summary passes 1 as its second argument.
            if (holder.soldOffSkuValue != null && holder.soldOffSkuValue.soldOffSku != null && holder.mContext instanceof IMyActivity) {
                shopCartViewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(holder.soldOffSkuValue.soldOffSku);
                CartSkuSummary summary = new CartSkuSummary(holder.soldOffSkuValue.soldOffSku.id, 1, holder.soldOffSkuValue.soldOffSku.storeId, holder.soldOffSkuValue.soldOffSku.skuUuid);
                holder.getViewModel().deleteOneProduct((IMyActivity) holder.mContext, summary, holder.getLoadingRootLayout());
            }
        }
    }
}
