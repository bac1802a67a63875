/*
 * Shows one summary row for a cart item's extras: services, store status, gifts, affix entries and
 * several flag-driven notices. A tap on the row opens a detail dialog. show only forwards the
 * bound data to the view model; the row text is written solely by the LiveData observer registered
 * in the constructor, which builds a "；"-separated summary from each CartAppendixMergeValue it
 * receives. Outside edit mode, a tap stores search parameters on the cart view model, sends a
 * tracking event and asks the cart fragment to show the dialog. In edit mode the arrow is hidden
 * and taps do nothing.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartAppendixMergeValue;
import com.jd.lib.cart.engine.entity.param.CartExtraInfoSearchParam;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.model.CartAppendixMergeViewModel;
import com.jd.lib.cart.ui.CustomTypefaceSpan;
import com.weltetia.common.entity.cart.CartExtraFloorInfo;
import com.weltetia.common.entity.cart.CartFloorInfoSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * desc   :附属，服务，赠品的展示视图的holder
 */
public class CartAppendixMergeViewHolder extends CartHolder<CartAppendixMergeViewModel, CartNavigator> {
    private static final String TAG = "CartAppendixMergeViewHolder";

    TextView filterName;
    ImageView arrowIcon;//右侧箭头

    public CartAppendixMergeViewHolder(Context context, View itemView, String pageName) {
        super(context, itemView, pageName);

        filterName = itemView.findViewById(R.id.cart_filter_name);
        arrowIcon = itemView.findViewById(R.id.cart_service_arrow_icon);

        // Registered once per holder. The observer is tied to the hosting activity's lifecycle, so
        // it stays active as long as the activity does, not only while this row is bound.
        initObserver();
    }

    @Override
    public Class<CartAppendixMergeViewModel> getViewModelClass() {
        return CartAppendixMergeViewModel.class;
    }

    @Override
    public void show(Object viewData, int position) {
        super.show(viewData, position);
        // No views are touched here; the label and the click handling are set only in the observer
        // below.
        getViewModel().handleData(viewData, position);
    }

    /**
     * 设置监听器 用来动态的显示上面的文字信息
     */
    private void initObserver() {
        // If the context is not a FragmentActivity, no observer is registered and the label is
        // never filled.
        if (mContext instanceof FragmentActivity) {

            getViewModel().getCartAppendixLiveData().observe((FragmentActivity) mContext, new Observer<CartAppendixMergeValue>() {
                @Override
                public void onChanged(@Nullable final CartAppendixMergeValue cartAppendixMergeValue) {
                    // Values without a sku are ignored, so the row keeps whatever it showed last.
                    if (cartAppendixMergeValue == null || cartAppendixMergeValue.cartResponseSku == null) {
                        return;
                    }
                    final CartResponseSku cartResponseSku = cartAppendixMergeValue.cartResponseSku;
                    final CartResponseSuit suit = cartAppendixMergeValue.suit;
                    final CartResponseSuit parentSuit = cartAppendixMergeValue.parentSuit;
                    //label的生成
                    CartFloorInfoSummary cartFloorInfoSummary = cartResponseSku.cartFloorInfoSummary;
                    // The click listener captures this builder, so the tracking label uses the
                    // same text as the one displayed.
                    final StringBuilder builder = new StringBuilder();
                    if (cartFloorInfoSummary != null && cartFloorInfoSummary.service != null) {
                        CartExtraFloorInfo service = cartFloorInfoSummary.service;
                        String price = service.price;//服务价格
                        int num = service.num;//服务总数量
                        int invalidNums = service.invalidNums;//失效数量
                        // There are three cases by invalid count. A count of 0 means all are
                        // valid, shown with the total and the price. A count equal to the total
                        // means all are invalid. Any other count is a partial case, shown with
                        // both counts. Example: num 3 and invalidNums 1 give the partial message
                        // with 3 and 1. With num 0 and invalidNums 0, the first case wins.
                        if (invalidNums == 0) {//全部有效
                            builder.append(mContext.getString(R.string.lib_cart_all_services_valid, num, price));
                        } else if (invalidNums == num) {//全部失效
                            builder.append(mContext.getString(R.string.lib_cart_all_services_invalid));
                        } else {//部分失效
                            builder.append(mContext.getString(R.string.lib_cart_services_part_invalid, num, invalidNums, price));
                        }
                        // Every segment ends with "；", and the trailing one is removed once all
                        // segments are added.
                        builder.append("；");
                    }

                    if (cartFloorInfoSummary != null && cartFloorInfoSummary.locVenderStatus != null) {
                        if (cartFloorInfoSummary.locVenderStatus.isInvalide) {//门店失效
                            builder.append(mContext.getString(R.string.lib_cart_selected_vender_invalid));
                        } else {//门店有效
                            builder.append(mContext.getString(R.string.lib_cart_selected_vender_valid));
                        }
                        builder.append("；");
                    }

                    // Gifts, and later affix entries, follow the same three-way split without a
                    // price.
                    if (cartFloorInfoSummary != null && cartFloorInfoSummary.gifts != null) {
                        CartExtraFloorInfo gifts = cartFloorInfoSummary.gifts;
                        int num = gifts.num;//赠品总数量
                        int invalidNums = gifts.invalidNums;//失效数量
                        if (invalidNums == 0) {//全部有效
                            builder.append(mContext.getString(R.string.lib_cart_all_gifts_valid, num));
                        } else if (invalidNums == num) {//全部失效
                            builder.append(mContext.getString(R.string.lib_cart_all_gifts_invalid));
                        } else {//部分失效
                            builder.append(mContext.getString(R.string.lib_cart_all_gifts_part_invalid, num, invalidNums));
                        }
                        builder.append("；");
                    }

                    if (cartAppendixMergeValue.isShowBeanScore) {
                        builder.append(mContext.getString(R.string.lib_cart_selected_jbean));
                        builder.append("；");
                    }

                    if (cartAppendixMergeValue.isShowJdCoupon) {
                        builder.append(mContext.getString(R.string.lib_cart_selected_jcoupon));
                        builder.append("；");
                    }

                    if (cartFloorInfoSummary != null && cartFloorInfoSummary.affix != null) {
                        CartExtraFloorInfo affix = cartFloorInfoSummary.affix;
                        int num = affix.num;
                        int invalidNums = affix.invalidNums;//失效数量
                        if (invalidNums == 0) {//全部有效
                            builder.append(mContext.getString(R.string.lib_cart_all_affix_valid, num));
                        } else if (invalidNums == num) {//全部失效
                            builder.append(mContext.getString(R.string.lib_cart_all_affix_invalid));
                        } else {//部分失效
                            builder.append(mContext.getString(R.string.lib_cart_all_affix_part_invalid, num, invalidNums));
                        }
                        builder.append("；");
                    }

                    if (cartAppendixMergeValue.isShowJdBean) {
                        builder.append(mContext.getString(R.string.lib_cart_selected_jbean_discount));
                        builder.append("；");
                    }
                    // Example: gifts all valid plus the coupon flag give "<gift text>；<coupon
                    // text>" once the final "；" is dropped.
                    if (builder.toString().endsWith("；")) {
                        builder.deleteCharAt(builder.length() - 1);
                    }

                    // The service price is styled with the cart typeface at its first occurrence
                    // in the text. If the price text is absent, the plain string is shown instead.
                    if (cartFloorInfoSummary != null && cartFloorInfoSummary.service != null && cartFloorInfoSummary.service.price != null && builder.toString().indexOf(cartFloorInfoSummary.service.price) != -1) {
                        final SpannableString s = new SpannableString(builder.toString());
                        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(null, CartViewUtils.getTypeFace(mContext));
                        int i = builder.toString().indexOf(cartFloorInfoSummary.service.price);
                        // The span covers [i, i + price length); INCLUSIVE_EXCLUSIVE means text
                        // inserted at its start joins the span, but text inserted at its end does
                        // not.
                        s.setSpan(customTypefaceSpan, i, i + cartFloorInfoSummary.service.price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        filterName.setText(s);
                    } else {
                        filterName.setText(builder.toString());
                    }

                    // The arrow and the click are enabled only when a cart view model exists and
                    // the cart is not in edit mode. INVISIBLE keeps the arrow's space, and the
                    // click listener is cleared in the other branch because the row may have had
                    // one from an earlier value.
                    if (getCartViewModel() != null && !getCartViewModel().isEditStatus) {
                        arrowIcon.setVisibility(View.VISIBLE);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Stores the search parameters on the cart view model before the
                                // dialog is requested.
                                makeExtraInfoSearchParam(cartResponseSku, cartAppendixMergeValue, suit, parentSuit);
                                // Example: sku 100 and the text "A*2；B" give "100_Ax2_B".
                                String lable = cartResponseSku.getSkuId() + "_" + builder.toString().replace("*", "x").replace("；", "_");
                                CartUtils.trackEvent(mContext, "Shopcart_Service_Entrance", lable, mContext, "");
                                if (getCartFragment() != null) {
                                    getCartFragment().showExtraInfoDetailDialog(cartAppendixMergeValue);
                                }
                            }
                        });
                    } else {
                        arrowIcon.setVisibility(View.INVISIBLE);
                        rootView.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * 构建并且设置搜索参数，给文字点击的时候用
     */
    final void makeExtraInfoSearchParam(CartResponseSku cartResponseSku, @Nullable CartAppendixMergeValue cartAppendixMergeValue, CartResponseSuit suit, CartResponseSuit parentSuit) {
        // The type is chosen from the suit. No suit gives 1. A suit whose itemType is not 4 gives
        // 2, with its own packId. itemType 4 with a vskuId gives 3, with that vskuId plus the
        // parent suit's packId when a parent exists. itemType 4 without a vskuId gives 4, with the
        // suit's own packId.
        CartExtraInfoSearchParam param = new CartExtraInfoSearchParam();
        param.skuId = cartResponseSku.getSkuId();
        param.shopId = cartAppendixMergeValue.shopId;
        if (suit == null) {
            param.type = 1;
        } else if (suit.itemType != 4) {
            param.type = 2;
            param.packId = suit.getPackId();
        } else if (!TextUtils.isEmpty(suit.vskuId)) {
            param.type = 3;
            param.vskuId = suit.vskuId;
            if (parentSuit != null) {
                param.packId = parentSuit.getPackId();
            }
        } else {
            param.type = 4;
            param.packId = suit.getPackId();
        }
        // Without a cart view model, the parameters are built and then discarded.
        if (getCartViewModel() != null) {
            getCartViewModel().extraInfoSearchParam = param;
        }
    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is keyed by this holder's manager key.
        return new CartNavigator(getManagerKey());
    }
}
