/*
 * Binds one shop header row of the cart list in one of two modes: a normal shop group or a group
 * of sold-off items. show hands the item to the view model, and its live data callback stores
 * either the shop pair or the sold-off group, clears the other mode's fields, rebuilds the header
 * and rewires the click listeners. In normal display mode, pieceOrderInfoShow works out the free
 * width in the shared remain field, picks which piece-order or freight text fits, and
 * reSetShopName caps the shop name to what is left. All clicks go through one onClick dispatcher,
 * which leads to selection, shop pages, coupon and freight dialogs, or deleting sold-off items.
 * Exposure events fire once each, guarded by 0/1 flags in CartExposureState.exposedMap.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.helper.CartShopSelector;
import com.jd.lib.cart.core.utils.CartNumberParser;
import com.jd.lib.cart.core.constant.ExposureKeys;
import com.jd.lib.cart.core.helper.ViewWidthHelper;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.model.CartShopHolderViewModel;
import com.jd.lib.cart.ui.LinkMovementMethodOverride;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One holder is reused across rows, so every bind must set each view's visibility, text and
 * listener again instead of relying on defaults from the layout.
 */
public class CartShopViewHolder extends CartHolder<CartShopHolderViewModel, CartNavigator> implements View.OnClickListener {

    private static final String TAG = "CartShopViewHolder";
    /**
     * Root row; createShopView reads only its right padding, which pieceOrderInfoShow adds to the
     * width reserved for the coupon area.
     */
    private LinearLayout rootLayout;

    /**
     * Shop used for display, tracking and navigation; it is null while the holder shows a sold-off
     * group.
     */
    protected CartResponseShop shop;
    /**
     * Shop whose isChecked, isEditChecked and isNoCheck drive the checkbox and the select calls;
     * it is nulled together with shop in sold-off mode.
     */
    protected CartResponseShop filterShop;
    /**
     * Sold-off group, non-null only when isSoldOff is true; its cartSummary supplies the item
     * count and the ids to delete.
     */
    protected CartResponseSoldOffShop soldOffShop;
    /**
     * Mode flag copied from the live data; onClick reads it to send checkbox clicks to the normal
     * or the sold-off handler.
     */
    public boolean isSoldOff;
    /**
     * Read once when the class loads, from the application context, so every width budget starts
     * from this fixed pixel value.
     */
    private static final int SCREEN_WIDTH = DPIUtil.getWidth(JdSdk.getInstance().getApplicationContext());
    private static final int DIVIVERLINE_WIDTH = DPIUtil.dip2px(25f);
    // “I”按钮的宽度
    private static final int I_WIDTH = DPIUtil.dip2px(19f);
    /**
     * Free width in pixels for the shop name and the piece-order text; pieceOrderInfoShow
     * recomputes it on each display bind, and reSetShopName(int) reads it.
     */
    private int remain = 0;
    /**
     * Edit-mode width limit for the shop name; 0 means not yet measured, and once set it is kept
     * for the life of the holder.
     */
    private int editRemain = 0;
    private TextView shopNameTv;
    private CheckBox groupCb;
    private RelativeLayout groupCbLayout;
    private ImageView goShopIv;
    private ImageView shopLogoIv;
    private TextView takeCouponTv;
    private TextView pieceOrderTv;
    private View couponLeftLine;
    /**
     * Freight info icon; it is shown only for fareType 1, 2 or 3 in the piece-order branch and
     * hidden in all other paths.
     */
    SimpleDraweeView freightIntroduceIv;
    private TextView soldOffDel;
    private LinearLayout soldOffDelLayout;
    private RelativeLayout pieceAndCouponLayout;

    /**
     * Looks up every child view once and applies the shared text styles, then subscribes to the
     * view model; the observer must come last because its callback touches these views.
     */
    public CartShopViewHolder(Context context, View itemView, String managerKey) {
        super(context, itemView, managerKey);

        rootLayout = itemView.findViewById(R.id.cart_shop_group_root_layout);
        shopNameTv = itemView.findViewById(R.id.cart_shop_group_name);
        CartViewUtils.setTextStyleA(shopNameTv);
        groupCb = itemView.findViewById(R.id.cart_shop_group_cb);
        groupCbLayout = itemView.findViewById(R.id.cart_shop_group_cb_layout);
        goShopIv = itemView.findViewById(R.id.cart_shop_group_index_arrow);
        shopLogoIv = itemView.findViewById(R.id.cart_shop_group_logo);
        takeCouponTv = itemView.findViewById(R.id.cart_shop_group_take_coupon);
        CartViewUtils.setTextStyleB(takeCouponTv);
        pieceOrderTv = itemView.findViewById(R.id.cart_shop_group_piece_order);
        couponLeftLine = itemView.findViewById(R.id.cart_coupon_divider);
        freightIntroduceIv = itemView.findViewById(R.id.cart_shop_group_freight_introduce);
        soldOffDel =  itemView.findViewById(R.id.cart_shop_soldoff_del);
        CartViewUtils.setTextStyleA(soldOffDel);
        soldOffDelLayout = itemView.findViewById(R.id.cart_shop_soldoff_del_layout);

        pieceAndCouponLayout = itemView.findViewById(R.id.cart_shop_piece_order_coupon_layout);

        initObserver();
    }

    /**
     * The base bind runs first; handleData then publishes through the view model's live data, so
     * the views change in the observer callback rather than in this method.
     */
    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    /**
     * Subscribes only when the context is a FragmentActivity; with any other context nothing is
     * observed and show never changes the views. The observer is tied to the activity's lifecycle.
     */
    private void initObserver() {
        if (mContext instanceof  FragmentActivity) {
            getViewModel().getCartShopLiveData().observe(
                    (FragmentActivity) mContext,
                    new Observer<CartShopHolderViewModel.CartShopLiveData>() {
                        @Override
                        public void onChanged(@Nullable CartShopHolderViewModel.CartShopLiveData cartShopLiveData) {
                            // A null value is ignored, so the views keep whatever the last bind
                            // set.
                            if (cartShopLiveData != null) {
                                // Each branch nulls the other mode's fields first, so click
                                // handlers on a reused holder cannot act on data from a previous
                                // row.
                                isSoldOff = cartShopLiveData.isSoldOff;
                                if (!isSoldOff) {
                                    soldOffShop = null;

                                    shop = cartShopLiveData.shop;
                                    filterShop = cartShopLiveData.filterShop;

                                    // The view is built before listeners are set, because
                                    // createShopView decides which views are visible and
                                    // setListener then wires them.
                                    createShopView();
                                    setListener();
                                } else {
                                    shop = null;
                                    filterShop = null;

                                    soldOffShop = cartShopLiveData.soldOffShop;

                                    createSoldOffShopView();
                                    setSoldOffListener();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 下柜商品分组
     */
    final void createSoldOffShopView() {

        // Starts from the non-edit sold-off layout. The checkbox is INVISIBLE rather than GONE, so
        // it still holds its space, while logo, arrow and the piece/coupon row are removed.
        soldOffDelLayout.setVisibility(View.VISIBLE);
        groupCbLayout.setVisibility(View.INVISIBLE);
        goShopIv.setVisibility(View.GONE);
        shopLogoIv.setVisibility(View.GONE);
        pieceAndCouponLayout.setVisibility(View.GONE);

        // 编辑
        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
            soldOffDelLayout.setVisibility(View.GONE);

            groupCbLayout.setVisibility(View.VISIBLE);
            // A missing soldOffShop shows the box unchecked.
            if (soldOffShop != null && soldOffShop.isEditChecked) {
                groupCb.setBackgroundResource(R.drawable.button_i_01);
                groupCb.setChecked(true);
            } else {
                groupCb.setBackgroundResource(R.drawable.button_i_02);
                groupCb.setChecked(false);
            }
        } else {
            soldOffDelLayout.setVisibility(View.VISIBLE);
            groupCbLayout.setVisibility(View.INVISIBLE);
        }

        // A server text overrides the bundled "delete all" label when present.
        String del = CartUtils.getTextInfoWithDefaultValue("unusableSkuDeleteAll", mContext.getString(R.string.lib_cart_del_all_soldoff_product));
        soldOffDel.setText(del);

        int productCount = 0;

        String title = "";
        // The title is built only when the group has items; with a null or empty summary the title
        // stays "" and the count stays 0.
        if (soldOffShop != null && soldOffShop.cartSummary != null && soldOffShop.cartSummary.size() > 0) {
            productCount = soldOffShop.cartSummary.size();

            String textInfo = CartUtils.getTextInfo("unusableSkuTitle");
            if (TextUtils.isEmpty(textInfo)) {
                title = mContext.getString(R.string.lib_cart_soldoff_shopname, productCount);
            } else {
                // Only the first "%@" is replaced, for example a template "%@ items" with 3 items
                // becomes "3 items".
                title = textInfo.replaceFirst("%@", String.valueOf(productCount));
            }
        }

        this.shopNameTv.setText(title);
        this.shopNameTv.setIncludeFontPadding(false);

        int paddingLeft = this.shopNameTv.getPaddingLeft();
        int paddingRight = this.shopNameTv.getPaddingRight();
        // Caps the name box to the measured title plus its padding, so the view hugs the text; for
        // example text 240 px and padding 10+10 gives 260.
        int max = (int) this.shopNameTv.getPaint().measureText(title) + paddingLeft + paddingRight;
        this.shopNameTv.setMaxWidth(max);

        // The oversell exposure is sent at most once while the flag stays 1, and only when
        // pageType is 10; the flag is set after the event so later binds skip it.
        if (CartExposureState.getInstance().pageType == 10
                && CartExposureState.getInstance().exposedMap.get(ExposureKeys.SHOP_OVERSELL_EXPO) == 0) {
            CartUtils.trackExpo(mContext, "Shopcart_OversellExpo", Integer.toString(productCount),mContext, "");
            CartExposureState.getInstance().exposedMap.put(ExposureKeys.SHOP_OVERSELL_EXPO, 1);
        }
    }

    /**
     * 设置状态
     */
    final void createShopView() {

        // Restores every view that sold-off mode hides, because this holder may have shown a
        // sold-off group before.
        soldOffDelLayout.setVisibility(View.GONE);
        groupCbLayout.setVisibility(View.VISIBLE);
        goShopIv.setVisibility(View.VISIBLE);
        shopLogoIv.setVisibility(View.VISIBLE);
        pieceAndCouponLayout.setVisibility(View.VISIBLE);
        // Edit and display mode differ in checkbox meaning and in which side views appear; with no
        // cart view model the display form is used here.
        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
            createEditView();
        } else {
            createDisplayView();
        }

        String title = shop.shopName;
        // With an empty shop name, venderType 0, 99 and 3 each fall back to a bundled label; any
        // other type leaves the title blank.
        if (TextUtils.isEmpty(title)) {
            if (shop.venderType == 0) {
                title = mContext.getString(R.string.lib_cart_shop_group_pop);
            } else if (shop.venderType == 99) {
                title = mContext.getString(R.string.lib_cart_shop_group_jd);
            } else if (shop.venderType == 3) {
                title = mContext.getString(R.string.lib_cart_shop_global_group_jd);
            } else {
                title = "";
            }
        }
        this.shopNameTv.setText(title);
        this.shopNameTv.setIncludeFontPadding(false);
        shopLogoIv.setVisibility(View.VISIBLE);
        Bitmap logoBitmap = null;
        ArrayList<LabelProperty> list = shop.vendorHead;
        // Uses the first vendorHead label whose u resolves to a bitmap; later labels are skipped
        // once one is found.
        if (list != null && list.size() > 0) {
            for (LabelProperty lp : list) {
                if (lp != null) {
                    logoBitmap = UnIconConfigHelper.getBitmap(lp.u);
                    if (logoBitmap != null) {
                        break;
                    }
                }
            }
        }
        // A null bitmap clears the logo, so a logo from a previously bound row is not left on
        // screen.
        shopLogoIv.setImageBitmap(logoBitmap);

        if (CartExposureState.getInstance().pageType == 10
                && CartExposureState.getInstance().exposedMap.get(ExposureKeys.VIRTUAL_SHOP_EXPO) == 0) {
            // The virtual-shop exposure fires only for a negative venderId with a venderType other
            // than -1, and only once per flag.
            if (shop.venderType != -1 && shop.venderId < 0) {
                CartUtils.trackExpo(mContext, "Shopcart_VirtualShop_Expo", "", mContext, "");
                CartExposureState.getInstance().exposedMap.put(ExposureKeys.VIRTUAL_SHOP_EXPO, 1);
            }
        }

        if (getCartViewModel() == null || getCartViewModel().isEditStatus) {
            if (editRemain == 0) {
                // 注意这部分代码会根据 groupCbLayout 和 shopLogoIv 的可见与否，变化 shopNameTv 的maxWidth，
                // 且只计算一次
                editRemain = SCREEN_WIDTH - getViewWidth(groupCbLayout) - getViewWidth(shopLogoIv);
            }
            shopNameTv.setMaxWidth(editRemain);
        } else {
            // Display mode recomputes the name width on every bind because the piece-order and
            // coupon texts vary per shop.
            pieceOrderInfoShow();
        }
    }

    /**
     * 设置监听
     */
    final void setListener() {
        // This holder's onClick handles all of these views and tells them apart by identity.
        groupCb.setOnClickListener(this);
        groupCbLayout.setOnClickListener(this);
        goShopIv.setOnClickListener(this);
        shopNameTv.setOnClickListener(this);
        takeCouponTv.setOnClickListener(this);

        // The delete link is hidden in normal mode; its listener is removed so a reused holder
        // cannot delete from this row.
        soldOffDel.setOnClickListener(null);
    }

    /**
     * 下柜设置listener
     */
    final void setSoldOffListener() {
        // Shop, name and coupon clicks are removed so a sold-off group cannot open a shop page or
        // coupon dialog left over from an earlier bind.
        goShopIv.setOnClickListener(null);
        shopNameTv.setOnClickListener(null);
        takeCouponTv.setOnClickListener(null);

        groupCb.setOnClickListener(this);
        groupCbLayout.setOnClickListener(this);
        soldOffDel.setOnClickListener(this);
    }

    /**
     * Edit mode always enables the checkbox, whatever isNoCheck says, and uses the edit selection
     * isEditChecked rather than the purchase selection isChecked.
     */
    private void createEditView() {

        groupCb.setEnabled(true);
        groupCbLayout.setEnabled(true);


        if (filterShop.isEditChecked) {
            groupCb.setBackgroundResource(R.drawable.button_i_01);
            groupCb.setChecked(true);
        } else {
            groupCb.setBackgroundResource(R.drawable.button_i_02);
            groupCb.setChecked(false);
        }

        if(Log.D) {
            Log.d(TAG , " getGroupView ---> isChecked : " + groupCb.isChecked());
        }

        // 隐藏单品 和 优惠券 以及 go shop
        takeCouponTv.setVisibility(View.GONE);
        // Only the checkbox, logo and name stay visible, so the edit width computed in
        // createShopView assumes these views are gone.
        pieceOrderTv.setVisibility(View.GONE);
        couponLeftLine.setVisibility(View.GONE);
        freightIntroduceIv.setVisibility(View.GONE);
        goShopIv.setVisibility(View.GONE);
    }

    /**
     * 显示状态
     */
    private void createDisplayView() {
        // 是否能够被勾选
        if (filterShop.isNoCheck == 1) {
            // isNoCheck equal to 1 locks the shop's checkbox; any other value leaves it
            // selectable.
            enableGroupCb(false);
        } else {
            enableGroupCb(true);
        }

        // The arrow's visibility must be set before pieceOrderInfoShow, which subtracts its width
        // only when it is not GONE.
        initGoShopTvUnEdit();

        handleCouponPieceOrder();
    }

    /**
     * Enabled shows the filterShop selection with drawable 01 when checked and 02 when not;
     * disabled shows drawable 03 and leaves the checked state as it was.
     */
    private void enableGroupCb(boolean isEnable) {
        if(isEnable) {
            groupCb.setEnabled(true);
            groupCbLayout.setEnabled(true);
            if(filterShop.isChecked()) {
                groupCb.setBackgroundResource(R.drawable.button_i_01);

            } else {
                groupCb.setBackgroundResource(R.drawable.button_i_02);
            }
            groupCb.setChecked(filterShop.isChecked());
        } else {
            groupCb.setEnabled(false);
            groupCbLayout.setEnabled(false);
            groupCb.setBackgroundResource(R.drawable.button_i_03);
        }
    }

    /**
     * 是否显示进店图标
     */
    private void initGoShopTvUnEdit() {
        // venderType 为 -1、99、3 时隐藏  > 图标
        if (shop.venderType == -1
                || shop.venderType == 99
                || shop.venderType == 3) {
            // venderType -1, 99 and 3 never show the arrow, and handleShopClick ignores clicks for
            // those types as well.
            goShopIv.setVisibility(View.GONE);
        } else if (shop.venderId > 0 && shop.shopId > 0) {
            // A positive venderId with a positive shopId can open the shop detail page, so the
            // arrow is shown.
            goShopIv.setVisibility(View.VISIBLE);
        } else if (shop.venderId < 0 && (!TextUtils.isEmpty(shop.linkUrl)
                || !TextUtils.isEmpty(shop.promotionId))) {
            // A negative venderId shows the arrow only if there is a link or a promotion to open.
            goShopIv.setVisibility(View.VISIBLE);
        } else {
            // Every other case, such as venderId 0 or a positive venderId with shopId 0, hides the
            // arrow.
            goShopIv.setVisibility(View.GONE);
        }
    }

    /**
     * 点击店铺名字或Go图标，点击店铺
     */
    private void handleShopClick() {

        // Shop clicks are ignored in edit mode and when isRepeatClick reports a repeated tap.
        boolean isEdit = getCartViewModel() != null && getCartViewModel().isEditStatus;

        if (isEdit || isRepeatClick()) {
            return;
        }
        // Targets are tried in order: linkUrl, then promotionId, then the shop detail page; a shop
        // with none of them does nothing.
        if (shop.venderType != -1
                && shop.venderType != 99
                && shop.venderType != 3) {
            if (!TextUtils.isEmpty(shop.linkUrl)) {
                // The tracking parameter is shopId plus "_1" for a link or promotion, for example
                // shop 123 gives "123_1"; the shop detail path uses "_0".
                StringBuilder builder = new StringBuilder();
                builder.append(shop.shopId);
                builder.append("_1");
                CartUtils.trackClick(mContext, "Shopcart_Shopid", builder.toString(), mContext, "");
                CartUtils.openLink(mContext, shop.linkUrl);
            } else if (!TextUtils.isEmpty(shop.promotionId)) {
                StringBuilder builder = new StringBuilder();
                builder.append(shop.shopId);
                builder.append("_1");
                CartUtils.trackClick(mContext, "Shopcart_Shopid", builder.toString(), mContext, "");
                // Opening the promotion is wrapped so that any exception is only logged and the
                // tap does nothing more.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("skuId", shop.skuOfPromotion);
                    bundle.putString("activityId", shop.promotionId);
                    bundle.putString("tip", shop.tipOfPromotion);
                    bundle.putString("stillNeed", shop.stillNeed);
                    bundle.putInt("inlet", 1);
                    CartUtils.openPromotion(mContext, bundle);
                } catch(Exception e){
                    if (Log.E) {
                        Log.e(TAG, " -->> " + e.getMessage());
                    }
                }
            } else if (shop.venderId > 0 && shop.shopId > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(shop.shopId);
                builder.append("_0");
                CartUtils.trackClick(mContext, "Shopcart_Shopid", builder.toString(), mContext, "");
                // The shop detail page gets venderId, shopId and venderName as one JSON string
                // under the "brand.json" key.
                Bundle bundle = new Bundle();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("venderId", shop.venderId);
                    obj.put("shopId", shop.shopId);
                    obj.put("shopname", shop.venderName);
                    bundle.putString("brand.json", obj.toString());
                    CartUtils.openShopDetail(mContext, bundle);
                } catch (Exception e) {
                    if(Log.D) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets only the coupon link's visibility. The divider is hidden in both cases, and
     * pieceOrderInfoShow shows it again when a piece-order text appears next to the coupon.
     */
    private void handleCouponPieceOrder() {
        // 设置优惠券的情况
        if(shop.hasCoupon == 1) {
            takeCouponTv.setVisibility(View.VISIBLE);
            couponLeftLine.setVisibility(View.GONE);

            // Each vender group has its own once-only coupon exposure flag: 99, 3, and all other
            // types.
            if(shop.venderType == 99) {
                if (CartExposureState.getInstance().pageType == 10
                        && CartExposureState.getInstance().exposedMap.get(ExposureKeys.ZY_COUPON_EXPO) == 0) {
                    CartUtils.trackExpo(mContext, "Shopcart_ZYCoupon_Expo", "NULL", mContext, "");
                    CartExposureState.getInstance().exposedMap.put(ExposureKeys.ZY_COUPON_EXPO, 1);
                }
            } else if (shop.venderType == 3) {
                if (CartExposureState.getInstance().pageType == 10
                        && CartExposureState.getInstance().exposedMap.get(ExposureKeys.GLOBAL_ZY_COUPON_EXPO) == 0) {
                    CartUtils.trackExpo(mContext, "Shopcart_GlobalZYCoupon_Expo", "", mContext, "");
                    CartExposureState.getInstance().exposedMap.put(ExposureKeys.GLOBAL_ZY_COUPON_EXPO, 1);
                }
            } else {
                if (CartExposureState.getInstance().pageType == 10
                        && CartExposureState.getInstance().exposedMap.get(ExposureKeys.SHOP_COUPON_EXPO) == 0) {
                    CartUtils.trackExpo(mContext, "Shopcart_ShopCoupon_Expo", "", mContext, "");
                    CartExposureState.getInstance().exposedMap.put(ExposureKeys.SHOP_COUPON_EXPO, 1);
                }
            }
        } else {
            takeCouponTv.setVisibility(View.GONE);
            couponLeftLine.setVisibility(View.GONE);
        }
    }

    /** 获取控件宽度，GONE 时为 0 */
    private int getViewWidth(View view) {
        // GONE views count as 0. measure(0, 0) passes UNSPECIFIED specs, so the result is the
        // view's natural size whatever its parent allows, and it can be read before layout.
        int width = 0;
        if (view.getVisibility() != View.GONE) {
            view.measure(0, 0);
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /** 店铺文案后拼接可点击的凑单文案 */
    private SpannableStringBuilder makeShopMsgBuilder(String tail, String priceShortShowMsg) {
        // A null shopMsg counts as an empty prefix, so the clickable part then starts at 0.
        String prefix = (shop.shopMsg != null ? shop.shopMsg : "");
        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix);

        int start = ssb.length();
        ssb.append(priceShortShowMsg);
        int end = ssb.length();
        // Only the appended text is clickable and colored, for example shopMsg "abc" with the link
        // "xy" gives a span from 3 to 5. The TextView needs the touch listener set in
        // pieceOrderInfoShow for the span to get taps.
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (isRepeatClick()) {
                    return;
                }
                pieceOrderClickLogic();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.cart_c_f0250f));
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the clickable range.
        ssb.setSpan(cs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;

    }

    /**
     * Shows the freight icon for fareType 2 and 3. Its click only records tracking, "3" for type 2
     * and "4" for type 3, and opens no dialog.
     */
    private void shopFloorTipIconEvent(final int type) {
        freightIntroduceIv.setVisibility(View.VISIBLE);
        freightIntroduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeatClick()) {
                    return;
                }
                // 点击上报
                switch (type) {
                    case 2:
                        CartUtils.trackClick(mContext, "Shopcart_free_float", "3", mContext, "");
                        break;
                    case 3:
                        CartUtils.trackClick(mContext, "Shopcart_free_float", "4", mContext, "");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 运费说明 “I”图标
     */
    private void addOnOrderIconEvent(final boolean isCoudanTransformFromLong) {
        // The tail is "4" when the long piece-order text did not fit and "3" otherwise, and it
        // reaches the tracking call made on click.
        final String trackTail = isCoudanTransformFromLong ? "4" : "3";

        // The icon needs a non-empty fareRule, and it stays hidden for venderType 1 when the long
        // text did not fit, because that path also hides the piece-order text.
        if (!TextUtils.isEmpty(shop.fareRule) && !(shop.venderType == 1 && isCoudanTransformFromLong)) {
            freightIntroduceIv.setVisibility(View.VISIBLE);

            freightIntroduceIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOnOrderIconClick(trackTail);
                }
            });

        } else {
            freightIntroduceIv.setVisibility(View.GONE);
            // Clearing the listener stops a reused holder from opening the freight dialog of an
            // earlier shop.
            freightIntroduceIv.setOnClickListener(null);
        }
    }

    /**
     * Builds the freight rule dialog: shop.fareRule, a blank line, then a note chosen by user
     * identity and drawn grey at 12dp. Identity "3" uses the "New" config text or resource; others
     * use the plain one.
     */
    final void addOnOrderIconClick(final String trackTail) {
        // 运费说明点击上报
        CartUtils.trackClick(mContext, "Shopcart_FreightNote", trackTail, mContext, "");

        final String userIdentity =
                getCartViewModel() != null ? getCartViewModel().userIdentity : "";
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                ContextCompat.getColor(mContext, R.color.c_81838E));
        SpannableStringBuilder spaBuilder2 = new SpannableStringBuilder(shop.fareRule);
        String secondText = "";
        if (TextUtils.equals(userIdentity, "3")) {
            if (CartConfigState.getInstance().getCartConfigInfo() != null
                    && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null
                    && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew)) {
                // Config text is preferred over the bundled string whenever the config, its detail
                // and the text are all present.
                secondText = "\n\n" + CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew;
            } else {
                secondText = "\n\n" + mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce_new);
            }
        } else {
            if (CartConfigState.getInstance().getCartConfigInfo() != null
                    && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null
                    && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg)) {
                secondText = "\n\n" + CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg;
            } else {
                secondText = "\n\n" + mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce);
            }
        }
        // The color and size spans cover only the appended note; for example a fareRule of 20
        // chars and a note of 30 chars gives a range from 20 to 50.
        int secondStart = spaBuilder2.length();
        spaBuilder2.append(secondText);
        int secondEnd = spaBuilder2.length();
        spaBuilder2.setSpan(colorSpan2, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12,true);
        spaBuilder2.setSpan(absoluteSizeSpan, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String fareRuleTitle = CartUtils.getTextInfoWithDefaultValue("fareRuleTitle", mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_title));
        String fareRuleBtn = CartUtils.getTextInfoWithDefaultValue("fareRuleBtn", mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_ok));

        JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle5(
                mContext, fareRuleTitle, spaBuilder2, fareRuleBtn);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown only while the view model reports the fragment as added; otherwise
        // it is built but never shown.
        if (getViewModel().isFragmentAdded()) {
            dialog.show();
        }
    }

    /**
     * Computes the width left for the shop name and piece-order text, picks the text variant that
     * fits, sets click behavior and finally caps the name. It reads shopNameTv's current text, so
     * createShopView must set the title first.
     */
    private void pieceOrderInfoShow() {
        //满足条件，显示单品或者凑单信息
        int shopTvPadingLeft = shopNameTv.getPaddingLeft();
        int shopTvPadingRight = shopNameTv.getPaddingRight();

        String shopName = shopNameTv.getText().toString();
        // Width of the shop name as rendered, padding included; for venderType 99 and 1 it is the
        // upper cap passed to reSetShopName.
        int shopNameWidthSpecial = (int) this.shopNameTv.getPaint().measureText(shopName)
                + shopTvPadingLeft + shopTvPadingRight;

        int couponWidth = 0;
        // The divider's width plus 1dp; this much is given back to the name whenever the divider
        // ends up hidden next to a coupon.
        int couponLineLeftWidth = ViewWidthHelper.getWidth(couponLeftLine) + DPIUtil.dip2px(1);
        //右边有领券控件时减去其宽度
        if (rootLayout != null) {
            // With a coupon, the right area holds the coupon label, the divider and the root's
            // right padding; without one only the padding is reserved. A null root reserves
            // nothing.
            if (shop.hasCoupon == 1) {
                couponWidth = (int) takeCouponTv.getPaint().measureText(mContext.getResources().getString(R.string.lib_cart_shop_take_coupon))
                        + couponLineLeftWidth
                        + rootLayout.getPaddingRight();
            } else {
                couponWidth = rootLayout.getPaddingRight();
            }

        } else {
            couponWidth = 0;
        }

        int groupCbWidth = getViewWidth(groupCbLayout);

        int goShopWidth = 0;
        if (goShopIv != null && goShopIv.getVisibility() != (View.GONE)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (goShopIv.getLayoutParams());
            // The arrow's width comes from its layout params plus horizontal margins, not from
            // measuring.
            goShopWidth = lp.width + lp.leftMargin + lp.rightMargin;
        }

        int shopLogoWidth = getViewWidth(shopLogoIv);
        // For example 1080 - 100 (checkbox) - 50 (logo) - 230 (coupon area) - 40 (arrow) gives
        // remain 660.
        remain = SCREEN_WIDTH - groupCbWidth - shopLogoWidth - couponWidth - goShopWidth;

        // Room left after the full shop name; with the name at 300 and remain 660 this is 360, the
        // budget that the long piece-order text must fit in.
        int specialRemain = remain - shopNameWidthSpecial;

        if (TextUtils.isEmpty(shop.shopMsg)) {
            // A null or empty message is stored back on the shop model as "", so later measuring
            // and concatenation see an empty string.
            shop.shopMsg = "";
        }
        int pieceOrderMsgTvWidth = (int) pieceOrderTv.getPaint().measureText(shop.shopMsg);
        CartViewUtils.setTextStyleB(pieceOrderTv);

        // venderType 99 and 1 choose their text by fareType; every other type only shows a short
        // piece-order link when the freight conditions hold.
        if(shop.venderType == 99 || shop.venderType == 1){
            if (TextUtils.isEmpty(shop.shopMsg)) {
                pieceOrderTv.setVisibility(View.GONE);
                couponLeftLine.setVisibility(View.GONE);
                freightIntroduceIv.setVisibility(View.GONE);

                if (shop.hasCoupon == 1) {
                    // No text sits next to the coupon, so the hidden divider's width goes back to
                    // the name.
                    reSetShopName(remain + couponLineLeftWidth, shopNameWidthSpecial);
                } else {
                    reSetShopName(remain, shopNameWidthSpecial);
                }

            } else {
                couponLeftLine.setVisibility(shop.hasCoupon == 1 ? View.VISIBLE : View.GONE);
                pieceOrderTv.setVisibility(View.VISIBLE);
                pieceOrderTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_2e2d2d));
                // Each fareType case sets its own click behavior; clearing first stops a handler
                // from a previous row from surviving.
                pieceOrderTv.setOnClickListener(null);
                switch (shop.fareType) {
                    case 1:
                        // 凑单逻辑
                        if (CartExposureState.getInstance().exposedMap.get(ExposureKeys.ORDER_FREE_EXPO) == 0) {
                            CartExposureState.getInstance().exposedMap.put(ExposureKeys.ORDER_FREE_EXPO, 1);
                            CartUtils.trackExpo(mContext, "Shopcart_OrderFree_Expo", "", mContext, "");
                        }
                        String coudanMsg = CartUtils.getTextInfoWithDefaultValue("coudanMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_order_long));
                        // The long form is the shop message plus the piece-order text, plus the
                        // info icon when a fare rule exists; for example 280 + 20 = 300 against a
                        // specialRemain of 360 fits.
                        int totalOrderWidth = (int) pieceOrderTv.getPaint().measureText(shop.shopMsg + coudanMsg);

                        if(!TextUtils.isEmpty(shop.fareRule)) {
                            totalOrderWidth += I_WIDTH;
                        }

                        boolean isCoudanTransformFromLong = totalOrderWidth > specialRemain;
                        if (!isCoudanTransformFromLong) {
                            SpannableStringBuilder builder = makeShopMsgBuilder(shop.shopMsg != null ? shop.shopMsg : "",
                                    coudanMsg);
                            // The highlight is cleared and a custom touch listener is set so that
                            // the ClickableSpan gets taps without the whole view becoming a link.
                            pieceOrderTv.setHighlightColor(0);
                            pieceOrderTv.setOnTouchListener(new LinkMovementMethodOverride());
                            pieceOrderTv.setText(builder);
                            // The name gets whatever is left after the long text, capped at its
                            // own width: 660 - 300 = 360, then min(360, 300) = 300.
                            reSetShopName(remain - totalOrderWidth, shopNameWidthSpecial);

                        } else {
                            if (shop.venderType == 99) {
                                String coudanShortMsg = CartUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_gap_short));
                                int totalShortOrderWidth = (int) pieceOrderTv.getPaint().measureText(coudanShortMsg) + I_WIDTH;

                                String degradeMsg = CartUtils.getTextInfoWithDefaultValue("poolFreight", mContext.getResources().getString(R.string.lib_cart_shop_msg_degrade));

                                // venderType 99 falls back to the short text when it fits with the
                                // icon, otherwise to the degrade text; either way the whole view
                                // is red and clickable.
                                if (specialRemain >= totalShortOrderWidth) {
                                    pieceOrderTv.setText(coudanShortMsg);
                                } else {
                                    pieceOrderTv.setText(degradeMsg);
                                }

                                pieceOrderTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_f0250f));
                                pieceOrderClick();

                                // Measured after setText, so the width taken from remain belongs
                                // to the chosen fallback text, plus the icon.
                                remain = remain - getViewWidth(pieceOrderTv) - I_WIDTH;
                            } else {
                                // Here only venderType 1 can reach this branch; it drops the
                                // piece-order text, the icon and the divider rather than
                                // shortening them.
                                freightIntroduceIv.setVisibility(View.GONE);
                                pieceOrderTv.setVisibility(View.GONE);
                                couponLeftLine.setVisibility(View.GONE);
                                if (shop.hasCoupon == 1) {
                                    remain = remain + couponLineLeftWidth;
                                }
                            }

                            reSetShopName(remain, shopNameWidthSpecial);
                        }

                        // Runs after the fit check because the icon rule depends on whether the
                        // long text fit.
                        addOnOrderIconEvent(isCoudanTransformFromLong);
                        break;
                    case 0:
                        freightIntroduceIv.setVisibility(View.GONE);
                        pieceOrderTv.setText(shop.shopMsg);
                        // 长文案展示要超出屏幕时，把长文案变成短文案
                        if (shop.venderType == 1) {
                            String shopNameSpecial = "三方店铺...";
                            int shopNameSpecialWidth = (int) shopNameTv.getPaint().measureText(shopNameSpecial) + shopTvPadingLeft + shopTvPadingRight;
                            if (remain - shopNameSpecialWidth >= pieceOrderMsgTvWidth) {
                                // 显示真实的shop.shopMsg
                                shopNameWidthSpecial = remain - pieceOrderMsgTvWidth;
                                pieceOrderTv.setText(shop.shopMsg);
                            } else {
                                // 显示短文案
                                String coudanShortMsg = CartUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_gap_short));
                                pieceOrderTv.setText(coudanShortMsg);

                                pieceOrderMsgTvWidth = (int) pieceOrderTv.getPaint().measureText(coudanShortMsg);
                                shopNameWidthSpecial = remain - pieceOrderMsgTvWidth;
                            }
                        }

                        pieceOrderTv.setOnClickListener(null);
                        // For venderType 99 the name keeps its own width as the cap, and remain is
                        // not reduced by the message.
                        reSetShopName(remain, shopNameWidthSpecial);
                        break;
                    case 2:
                    case 3:
                        // The reserved width is the icon plus the message measured near the start
                        // of the method, before the text style is applied.
                        int pieceOrderWidth = I_WIDTH + pieceOrderMsgTvWidth;
                        pieceOrderTv.setText(shop.shopMsg);
                        CartViewUtils.setTextStyleB(pieceOrderTv);
                        pieceOrderTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(isRepeatClick()) {
                                    return;
                                }

                                pieceOrderClickLogic();
                            }
                        });
                        // The icon here only records tracking; the message itself opens the
                        // piece-order flow.
                        shopFloorTipIconEvent(shop.fareType);

                        reSetShopName(remain - pieceOrderWidth, shopNameWidthSpecial);
                        break;
                    default:
                        // An unknown fareType hides the whole piece-order row, including text,
                        // divider and icon.
                        pieceOrderTv.setText("");
                        pieceOrderTv.setVisibility(View.GONE);
                        couponLeftLine.setVisibility(View.GONE);
                        freightIntroduceIv.setVisibility(View.GONE);
                        pieceOrderTv.setOnClickListener(null);

                        if (shop.hasCoupon == 1) {
                            reSetShopName(remain + couponLineLeftWidth, shopNameWidthSpecial);
                        } else {
                            reSetShopName(remain, shopNameWidthSpecial);
                        }
                        break;
                }
            }
        } else {
            // 其他店铺满足免邮条件时展示凑单
            freightIntroduceIv.setVisibility(View.GONE);
            // The short piece-order link appears only with a positive freeFreight, a negative gap
            // from calcFreightGap and a valid freight check; otherwise the text stays hidden.
            double gap = CartNumberParser.calcFreightGap(shop.vendorPrice, shop.freeFreight);
            pieceOrderTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_f0250f));
            if (shop.freeFreight > 0 && gap < 0 && CartUtils.isFreightValid(shop)) {
                pieceOrderTv.setVisibility(View.VISIBLE);
                CartViewUtils.setTextStyleB(pieceOrderTv);
                if (shop.hasCoupon == 1) {
                    couponLeftLine.setVisibility(View.VISIBLE);
                } else {
                    couponLeftLine.setVisibility(View.GONE);
                }
                String coudanShortMsg = CartUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_order));
                pieceOrderTv.setText(coudanShortMsg);
                // Sent once per flag, and like ORDER_FREE_EXPO it is not gated on pageType.
                if (CartExposureState.getInstance().exposedMap.get(ExposureKeys.ORDER_FREE_POP_EXPO) == 0) {
                    CartExposureState.getInstance().exposedMap.put(ExposureKeys.ORDER_FREE_POP_EXPO, 1);
                    CartUtils.trackExpo(mContext, "Shopcart_OrderFree_POPExpo", "", mContext, "");
                }

                pieceOrderClick();
            } else {
                pieceOrderTv.setVisibility(View.GONE);
                freightIntroduceIv.setVisibility(View.GONE);
            }

            // Uses the one-argument form, which takes the now-visible piece-order text's measured
            // width out of remain before capping.
            reSetShopName(shopNameWidthSpecial);
        }
    }

    /**
     * 按剩余宽度重新设置店铺名最大宽度
     * @param maxWidth
     */
    private void reSetShopName(int maxWidth) {
        // Subtracts the piece-order text's natural width from remain only when that text is
        // visible; for example remain 660 minus text 200 gives 460.
        int total = pieceOrderTv.getVisibility() == View.GONE ? remain : (remain - getViewWidth(pieceOrderTv));
        reSetShopName(total, maxWidth);
    }

    private void reSetShopName(int totalWidth, int maxWidth) {
        // The smaller value wins; for example (420, 300) caps the name at 300, and (250, 300) caps
        // it at 250.
        int shopNameMaxWidth = totalWidth > maxWidth ? maxWidth : totalWidth;
        shopNameTv.setMaxWidth(shopNameMaxWidth);
    }

    /**
     * 凑单点击逻辑，未登录时先去登录
     */
    final void pieceOrderClickLogic() {
        // Logged-in users go to the piece-order page: venderType 99 needs an IMyActivity context,
        // 0 and 1 use the other page, and other types do nothing.
        if (LoginUserBase.hasLogin()) {

            if (shop.venderType == 99) {
                if (mContext instanceof IMyActivity) {
                    CartUtils.openShopOrder((IMyActivity)mContext, shop);
                }
            } else if (shop.venderType == 0 || shop.venderType == 1) {
                CartUtils.openPopShopOrder(mContext, shop);
            }

        } else {
            // Without login, the login page opens and, when the cart view model exists,
            // executeNextType 100 and this shop's id are stored on it.
            CartUtils.openLogin(mContext);
            if (getCartViewModel()!=null) {
                getCartViewModel().executeNextType = 100;
                getCartViewModel().combineOrderShopId = shop.shopId;
            }
        }
    }

    /**
     * Makes the whole piece-order text open the piece-order flow, with the same repeat-click guard
     * as the span in makeShopMsgBuilder.
     */
    private void pieceOrderClick() {
        pieceOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isRepeatClick()) {
                    return;
                }
                pieceOrderClickLogic();
            }
        });
    }


    /**
     * Dispatch uses view identity; the checkbox route depends on isSoldOff, which the observer
     * sets before the listeners are attached.
     */
    @Override
    public void onClick(View v) {
        if (v == groupCb) {
            if (!isSoldOff) {
                clickGroupCb(v);
            } else {
                clickSoldOffGroupCb();
            }
        } else if (v == groupCbLayout) {
            // 点击区域转给勾选框处理
            groupCb.performClick();
        } else if (v == goShopIv || v == shopNameTv) {
            handleShopClick();
        } else if (v == takeCouponTv) {
            clickTakeCouponTv();
        } else if (v == soldOffDel) {
            clickSoldOffDel();
        }
    }

    /**
     * 点击店铺勾选按钮
     * @param v
     */
    private void clickGroupCb(View v) {
        // In display mode the tap asks the view model to select or unselect the whole shop using
        // filterShop, and the checkbox drawable is not changed here. In edit mode the selection is
        // changed locally and shown at once.
        boolean isCheckInternal;
        if (getCartViewModel() == null || !getCartViewModel().isEditStatus) {
            // unEdit
            if(isRepeatClick()) {
                return;
            }

            // The new state is the reverse of the shop's current purchase selection, not of the
            // checkbox widget's state.
            isCheckInternal = !filterShop.isChecked();
            if(Log.D) {
                Log.d(TAG, "isCheck unedit--> " + (isCheckInternal ? "true" : "false"));
            }

            StringBuilder builder = new StringBuilder();
            builder.append(isCheckInternal ? "1_" : "0_");
            builder.append(shop.shopId);
            String param = builder.toString();
            // Without an IMyActivity context no select request is sent, yet the click below is
            // still tracked.
            if (isCheckInternal) {
                if (mContext instanceof IMyActivity) {
                    getViewModel().selectOneShop((IMyActivity)mContext, filterShop, getLoadingRootLayout());
                }
            } else {
                if (mContext instanceof IMyActivity) {
                    getViewModel().unSelectOneShop((IMyActivity)mContext, filterShop, getLoadingRootLayout());
                }
            }
            // Parameter is "1_" or "0_" plus shopId, for example checking shop 88 gives "1_88".
            CartUtils.trackClick(mContext, "Shopcart_CheckShop", param, mContext, "");
        } else {
            // edit
            isCheckInternal = !filterShop.isEditChecked;

            if(Log.D) {
                Log.d(TAG, "isCheck edit--> " + (isCheckInternal ? "true" : "false"));
            }

            // Edit selection goes through CartShopSelector on filterShop and the background is
            // swapped right away; the fragment is then told to refresh its totals.
            if (isCheckInternal) {
                groupCb.setBackgroundResource(R.drawable.button_i_01);
                CartShopSelector.select(filterShop);
            } else {
                groupCb.setBackgroundResource(R.drawable.button_i_02);
                CartShopSelector.unselect(filterShop);
            }

            if (getCartFragment() != null) {
                getCartFragment().onShoppingUpdate();
            }

            StringBuilder builder = new StringBuilder();
            builder.append(isCheckInternal ? "1_" : "0_");
            builder.append(shop.shopId);
            CartUtils.trackClick(mContext, "Shopcart_CheckShop", builder.toString(), mContext, "");
        }
    }

    /**
     * Only edit mode does anything; it toggles the sold-off group's edit selection with no
     * repeat-click guard.
     */
    private void clickSoldOffGroupCb() {
        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
            // edit
            boolean isCheckInternal = !soldOffShop.isEditChecked;

            if(Log.D) {
                Log.d(TAG, "isCheck edit--> " + (isCheckInternal ? "true" : "false"));
            }

            if (isCheckInternal) {
                groupCb.setBackgroundResource(R.drawable.button_i_01);
                CartShopSelector.select(soldOffShop);
            } else {
                groupCb.setBackgroundResource(R.drawable.button_i_02);
                CartShopSelector.unselect(soldOffShop);
            }

            if (getCartFragment() != null) {
                getCartFragment().onShoppingUpdate();
            }
        }
    }

    /**
     * Tracks by venderType: 99 and 3 have their own events, while 0 and all other types send the
     * shop coupon event with shopId.
     */
    private void clickTakeCouponTv() {

        if(isRepeatClick()) {
            return;
        }

        //埋点
        if (shop != null) {
            if (shop.venderType == 99) {
                CartUtils.trackClick(mContext,"Shopcart_ZYCoupon", "NULL", mContext, "");
            } else if (shop.venderType == 0) {
                CartUtils.trackClick(mContext,"Shopcart_ShopCoupon", shop.shopId + "", mContext, "");
            } else if(shop.venderType == 3) {
                CartUtils.trackClick(mContext,"Shopcart_GlobalZYCoupon", "", mContext, "");
            } else {
                CartUtils.trackClick(mContext,"Shopcart_ShopCoupon", shop.shopId + "", mContext, "");
            }
        }

        if (getCartFragment() != null) {
            // The shop is passed even when null, since only the tracking step checks it.
            getCartFragment().showCouponCombineOrderDialog(shop);
        }
    }

    /**
     * The tap is tracked before the checks, so it is counted even when there is nothing to delete.
     */
    private void clickSoldOffDel() {
        CartUtils.trackClick(mContext, "Shopcart_OversellDelete", "", mContext, "");

        if (soldOffShop == null
                || soldOffShop.cartSummary == null
                || soldOffShop.cartSummary.isEmpty()) {
            // 没商品则不显示对话框
            return;
        }

        // A new list built at tap time holds each non-null item's id with quantity 1; later
        // changes to soldOffShop do not change what the dialog deletes.
        final ArrayList<CartSkuSummary> tempPids = new ArrayList<>();
        final ArrayList<CartResponseSoldOffSku> tempSoldOffSkuList = soldOffShop.cartSummary;
        for (int i = 0; i < tempSoldOffSkuList.size(); i++) {
            CartResponseSoldOffSku cartResponseSoldOffSku = tempSoldOffSkuList.get(i);
            if (cartResponseSoldOffSku != null && cartResponseSoldOffSku instanceof CartResponseSoldOffSku) {
                CartResponseSoldOffSku item = cartResponseSoldOffSku;
                tempPids.add(new CartSkuSummary(item.id, 1));
            }
        }

        String warn = CartUtils.getTextInfoWithDefaultValue("unusableSkuToDelAll", mContext.getString(R.string.lib_cart_del_all_soldoff));

        String cancelStr = mContext.getString(R.string.cancel);
        String okStr = mContext.getString(R.string.ok);
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext, warn, cancelStr, okStr);


        dialog.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the right button deletes: it dismisses, tracks, then posts one delete request for
        // all collected ids. The left button just dismisses.
        dialog.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                CartUtils.trackClick(mContext, "OversellPage", "", mContext, "");

                getViewModel().postMultiDelete(tempPids, getLoadingRootLayout());
            }
        });

        // As with the freight dialog, it is shown only while the fragment is added.
        if (getViewModel().isFragmentAdded()) {
            dialog.show();
        }
    }

    /**
     * Each holder gets a navigator built from its manager key.
     */
    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    /**
     * Links this holder to CartShopHolderViewModel, whose cart shop live data initObserver
     * subscribes to.
     */
    @Override
    public Class<CartShopHolderViewModel> getViewModelClass() {
        return CartShopHolderViewModel.class;
    }
}
