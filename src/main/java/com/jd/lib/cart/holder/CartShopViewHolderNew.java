/*
 * Binds the header row of one shop group in the cart list: the checkbox, shop name and logo,
 * coupon entry, piece-order or freight text with its info icon, and the store status tips. show
 * hands the bound item to the view model, whose live data delivers a CartShopData; the observer
 * registered in the constructor copies shop and filterShop, then runs createShopView and
 * setListener, so nothing renders through this path unless mContext is a FragmentActivity. shop
 * drives display, navigation and tracking, while filterShop drives the checkbox state and the
 * select or unselect calls. The shop name's maximum width comes from the screen width minus the
 * widths of its sibling views, so their visibilities must be settled before pieceOrderInfoShow
 * measures them.
 */
package com.jd.lib.cart.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.utils.ViewMarginUtils;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.CartShopHolderViewModel;
import com.jd.lib.cart.ui.LinkMovementMethodOverride;
import com.jd.lib.cart.utils.AccessibilityUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.DrawableUtils;
import com.jd.lib.cart.utils.ViewVisibilityUtils;
import com.jd.lib.cart.utils.shop.ShopTypeUtils;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.ui.UnAddressSelectUtils;
import com.weltetia.common.ui.homemix.entity.ShopParam;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 购物车店铺头部
 */

public class CartShopViewHolderNew extends CartHolder<CartShopHolderViewModel, CartNavigator>
        implements View.OnClickListener {
    /**
     * 地址控件传过来的requestCode
     */
    public static final int REQUEST_CODE_FOR_ADDRESS_CONTROLS = 153;


    /**
     * Log tag used by the debug and error logging in this holder.
     */
    private static final String TAG = "CartShopViewHolderNew";
    /**
     * 运费说明图标的宽度
     */
    private static final int I_WIDTH = DPIUtil.dip2px(19.0F);
    /**
     * Shop whose fields drive the name, logo, tips, piece-order text and every jump; it is
     * replaced on each live data emission that is not null.
     */
    protected CartResponseShop shop;
    /**
     * Shop used for the checkbox: its isNoCheck and isChecked values set the checkbox state, and
     * it is the object passed to the select and unselect calls.
     */
    protected CartResponseShop filterShop;

    /**
     * 根容器
     */
    private LinearLayout rootLayout;
    /**
     * 标题布局
     */
    private LinearLayout mTitleLayout;
    /**
     * 商店名
     */
    private TextView shopNameTv;
    /**
     * 复选框
     */
    CheckBox groupCb;
    /**
     * 复选框容器
     */
    private RelativeLayout groupCbLayout;
    /**
     * 店铺名称的点击区域
     */
    private RelativeLayout groupShopNameLayout;
    /**
     * 进入店铺箭头
     */
    private ImageView goShopIv;
    /**
     * 店铺logo
     */
    private ImageView shopLogoIv;
    /**
     * 领券
     */
    private TextView takeCouponTv;
    /**
     * 为了获取事件,加大点击区域,扩展热区点击范围
     */
    private View takeCouponClickView;
    /**
     * 拼单提示
     */
    private TextView pieceOrderTv;
    /**
     * 优惠券分割线
     */
    private View couponLeftLine;
    /**
     * 运费说明图标
     */
    SimpleDraweeView freightIntroduceIv;
    /**
     * home tips容器
     */
    private RelativeLayout mHomeTimeOrOtherTips;
    /**
     * 营业时间
     */
    private TextView mHomeTimeTips;
    /**
     * 满价减金额（满XX减X元），超重提醒
     */
    private TextView mHomePriceOrOverweightTips;
    /**
     * home超出配送范围提示
     */
    private LinearLayout mHomeOverDeliveryTips;
    /**
     * home超出配送范围 描述
     */
    private TextView mHomeOverDeliveryDesc;

    /**
     * home超出配送范围 btn
     */
    private TextView mHomeOverDeliveryBtn;
    /**
     * home休息提示
     */
    private LinearLayout mHomeRestTips;

    /**
     * home休息提示 描述
     */
    private TextView mHomeRestDesc;

    /**
     * 店铺名称区域的剩余宽度
     */
    private int remain = 0;
    /**
     * 编辑时候分组名。宽度的剩余
     */
    private int editRemain = 0;

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is keyed by the manager key from the base holder, so it works on the same
        // cart instance as the rest of the list.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartShopHolderViewModel> getViewModelClass() {
        // Tells the base holder which view model class to create for this row; getViewModel
        // returns an instance of it.
        return CartShopHolderViewModel.class;
    }

    /**
     * Looks up every header view once and applies fixed styling, so later binds only change text,
     * visibility and listeners.
     */
    public CartShopViewHolderNew(Context context, View baseView, String uuid) {
        super(context, baseView, uuid);
        rootLayout = baseView.findViewById(R.id.cart_shop_group_root_layout);
        mTitleLayout = baseView.findViewById(R.id.cart_shop_group_title_layout);
        shopNameTv = baseView.findViewById(R.id.cart_shop_group_name);
        ViewVisibilityUtils.setViewState(shopNameTv, false);
        groupCb = baseView.findViewById(R.id.cart_shop_group_cb);
        groupCbLayout = baseView.findViewById(R.id.cart_shop_group_cb_layout);
        groupShopNameLayout = baseView.findViewById(R.id.cart_shop_group_name_layout);
        goShopIv = baseView.findViewById(R.id.cart_shop_group_index_arrow);
        ViewVisibilityUtils.setViewState(goShopIv, false);
        shopLogoIv = baseView.findViewById(R.id.cart_shop_group_logo);
        takeCouponTv = baseView.findViewById(R.id.cart_shop_group_take_coupon);
        ViewVisibilityUtils.setViewState(takeCouponTv, false);
        takeCouponClickView = baseView.findViewById(R.id.cart_shop_coupon_click_view);
        // The enlarged touch area reuses the coupon label's layout text as its accessibility
        // description, so screen readers announce the wider target the same way as the label.
        takeCouponClickView.setContentDescription(takeCouponTv.getText());
        CartViewUtils.setTextFontBold(takeCouponTv);//为了实现加粗效果
        pieceOrderTv = baseView.findViewById(R.id.cart_shop_group_piece_order);
        couponLeftLine = baseView.findViewById(R.id.cart_coupon_divider);
        freightIntroduceIv = (SimpleDraweeView) baseView.findViewById(R.id.cart_shop_group_freight_introduce);
        freightIntroduceIv.setContentDescription("运费规则说明");
        mHomeTimeOrOtherTips = (RelativeLayout) baseView.findViewById(R.id.cart_shop_group_rl_home_time_or_other_tips);
        mHomeTimeTips = (TextView) baseView.findViewById(R.id.cart_shop_group_tv_home_time_tips);
        // View.setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same rounded drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            mHomeTimeTips.setBackground(DrawableUtils.createRoundDrawable(0x110ACC6B, DensityUtils.dp2px(2.0F)));
        } else {
            mHomeTimeTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0x110ACC6B, DensityUtils.dp2px(2.0F)));
        }
        CartViewUtils.setTextFontMedium(mHomeTimeTips);
        mHomePriceOrOverweightTips = (TextView) baseView.findViewById(R.id.cart_shop_group_tv_home_price_or_overweight_tips);
        CartViewUtils.setTextFontMedium(mHomePriceOrOverweightTips);
        mHomeOverDeliveryTips = (LinearLayout) baseView.findViewById(R.id.cart_shop_group_rl_home_exceeded_delivery_tips);
        // Same API 16 split as above, here for the rounded background of the out-of-delivery-range
        // tip.
        if (Build.VERSION.SDK_INT >= 16) {
            mHomeOverDeliveryTips.setBackground(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4.0F)));
        } else {
            mHomeOverDeliveryTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4.0F)));
        }
        mHomeOverDeliveryDesc = (TextView) baseView.findViewById(R.id.cart_shop_group_tv_home_exceeded_delivery_desc);
        mHomeOverDeliveryBtn = (TextView) baseView.findViewById(R.id.cart_shop_group_tv_home_exceeded_delivery_btn);
        CartViewUtils.setTextFontRegular(mHomeOverDeliveryBtn);
        mHomeRestTips = (LinearLayout) baseView.findViewById(R.id.cart_shop_group_rl_home_rest_tips);
        // Same API 16 split, for the rounded background of the rest tip.
        if (Build.VERSION.SDK_INT >= 16) {
            mHomeRestTips.setBackground(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4.0F)));
        } else {
            mHomeRestTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4.0F)));
        }
        mHomeRestDesc = (TextView) baseView.findViewById(R.id.cart_shop_group_tv_home_rest_desc);


        // Must run after the views are looked up, because the observer can fire at once and
        // createShopView touches all of them.
        initObserver();
    }


    /**
     * 获取Activity
     */
    private Activity getActivity() {
        // Returns the activity of the cart fragment when both exist, else null; getScreenWidth
        // uses the null result to fall back to a default width.
        if (getCartFragment() != null && getCartFragment().getActivity() != null) {
            if (getCartFragment().getActivity() instanceof Activity) {
                return (Activity) getCartFragment().getActivity();
            }
        }
        return null;
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        // Width budget for the header row; without an activity it uses the default screen width
        // from DensityUtils, so the name limits may then not match the real screen.
        if (getActivity() != null) {
            return DensityUtils.getScreenWidth(getActivity());
        } else {
            return DensityUtils.getDefaultScreenWidth();
        }
    }

    /**
     * Reapplies the title height and text sizes through CartDimenUtils, with 36 dp as the fallback
     * title height and 13 or 11 as the base text sizes.
     */
    @Override
    protected void changeTextSize() {
        // Title 高度
        if (mTitleLayout.getLayoutParams() != null) {
            // The title height is changed in place on the existing layout params; it is skipped
            // when the layout has no params yet.
            mTitleLayout.getLayoutParams().height = DPIUtil.dip2px(CartDimenUtils.getDimen("shopRootLayout", 36F));
        }

        // 商铺名称
        shopNameTv.setTextSize(CartDimenUtils.scaleSize(13F));
        // 拼单提示信息
        pieceOrderTv.setTextSize(CartDimenUtils.scaleSize(11F));
        // 优惠券信息
        takeCouponTv.setTextSize(CartDimenUtils.scaleSize(11F));
        // 营业时间
        mHomeTimeTips.setTextSize(CartDimenUtils.scaleSize(11F));
        // 满价减，超重提醒
        mHomePriceOrOverweightTips.setTextSize(CartDimenUtils.scaleSize(11F));
        // 超出配送范围提示描述
        mHomeOverDeliveryDesc.setTextSize(CartDimenUtils.scaleSize(11F));
        // 超出配送范围提示按钮
        mHomeOverDeliveryBtn.setTextSize(CartDimenUtils.scaleSize(11F));
        //休息提示
        mHomeRestDesc.setTextSize(CartDimenUtils.scaleSize(11F));
    }

    @Override
    public void show(Object data, int position) {
        // The base bind runs first, then handleData, which leads to the live data emission that
        // createShopView renders from.
        super.show(data, position);
        getViewModel().handleData(data, position);

        // 处理 TV 的无障碍焦点
        resetAccessCheck(position);
    }

    private void resetAccessCheck(int position) {
        // AccessCheckPosition is set in clickGroupCb; resetting it to -1 right away means focus is
        // restored once, on the first rebind of that position.
        if (position == AccessCheckPosition) {
            AccessCheckPosition = -1;
            // 还原 TV 的无障碍焦点
            // 如果未开启无障碍，不进行焦点处理
            if (!AccessibilityUtils.isAccessibilityEnabled(mContext)) {
                return;
            }

            // Posting delays the focus request until after the current layout pass, so it lands on
            // the rebound checkbox rather than on a view still being laid out.
            groupCb.post(new Runnable() {
                @Override
                public void run() {
                    groupCb.requestFocus();
                    groupCb.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            });
        }
    }

    private void initObserver() {
        // LiveData.observe needs a lifecycle owner; when the context is not a FragmentActivity no
        // observer is added and the header is never filled by this path.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        getViewModel().getCartShopLiveData().observe((FragmentActivity) mContext, new Observer<CartShopHolderViewModel.CartShopData>() {
            @Override
            public void onChanged(CartShopHolderViewModel.CartShopData cartShopData) {
                // A null emission keeps the previous shop and filterShop, and the header is
                // rebuilt from them.
                if (cartShopData != null) {
                    shop = cartShopData.shop;
                    filterShop = cartShopData.filterShop;
                }

                createShopView();
                // Listeners are set after each render; several views are the same instances on
                // every bind, so re-setting them is idempotent.
                setListener();
            }
        });
    }

    /**
     * Render order matters: the checkbox state comes first, then edit or display visibilities,
     * then the shared name and logo; pieceOrderInfoShow measures the name text and reads the arrow
     * and coupon visibilities set by these earlier steps.
     */
    final void createShopView() {
        // Without the cart view model the edit state is unknown, so nothing is rendered.
        if (getCartViewModel() == null) {
            return;
        }
        initDisplayCb();

        if (getCartViewModel().isEditStatus) {
            createEditView();
        } else {
            createDisplayView();
        }

        // ------------ 公用部分 ------------
        String name = shop.shopName;
        // An empty shop name is replaced by a string resource chosen by venderType 0, 99 or 3; any
        // other venderType shows an empty name.
        if (TextUtils.isEmpty(shop.shopName)) {
            if (shop.venderType == 0) {
                name = mContext.getString(R.string.lib_cart_shop_group_pop);
            } else if (shop.venderType == 99) {
                name = mContext.getString(R.string.lib_cart_shop_group_jd);
            } else if (shop.venderType == 3) {
                name = mContext.getString(R.string.lib_cart_shop_global_group_jd);
            } else {
                name = "";
            }
        }
        shopNameTv.setText(name);
        // The name region is the click target for entering the shop, so it carries the name as its
        // accessibility description.
        groupShopNameLayout.setContentDescription(name);

        Bitmap bitmap = null;
        // Takes the first vendorHead label for which UnIconConfigHelper returns a bitmap; null
        // items and labels without a bitmap are skipped.
        if (shop.vendorHead != null && shop.vendorHead.size() > 0) {

            for (LabelProperty item : (ArrayList<LabelProperty>) shop.vendorHead) {
                if (item != null) {
                    bitmap = UnIconConfigHelper.getBitmap(item.u);

                    if (null == bitmap) {
                        continue;
                    }

                    break;
                }
            }

        }
        // When no label yields a bitmap this sets null, which clears any logo left from a
        // previously bound shop.
        shopLogoIv.setImageBitmap(bitmap);

        // The exposure event is sent at most once while its name stays in the shared exposedEvents
        // collection, and only when mFunction is 10 and the shop counts as special for
        // ShopTypeUtils.
        if (getCartViewModel().mFunction == 10 && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_VirtualShop_Expo") && ShopTypeUtils.isSpecialShop(shop)) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_VirtualShop_Expo", "", mContext, "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_VirtualShop_Expo");
        }

        if (!getCartViewModel().isEditStatus) {
            pieceOrderInfoShow();
        } else {
            // In edit mode the name may use everything except the checkbox and logo widths; the
            // value is computed on the first edit bind and reused by later binds of this holder.
            if (editRemain == 0) {
                editRemain = getScreenWidth() - getViewWidth(groupCbLayout) - getViewWidth(shopLogoIv);
            }

            shopNameTv.setMaxWidth(editRemain);
        }

        // Store tips appear only for shops with a store id, and at most one of the rest tip, the
        // out-of-range tip and the time or price container is visible.
        if (CartJumpUtils.hasStoreId(shop)) {
            if (CartJumpUtils.isDjStatusTwo(shop)) {
                // Text comes from the remote text config when present, else from the string
                // resource.
                mHomeRestDesc.setText(CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeRestInfo", mContext.getString(R.string.lib_cart_home_rest_desc)));
                mHomeRestTips.setVisibility(View.VISIBLE);
                mHomeOverDeliveryTips.setVisibility(View.GONE);
                mHomeTimeOrOtherTips.setVisibility(View.GONE);

            } else if (CartJumpUtils.isDjStatusOne(shop)) {
                mHomeOverDeliveryDesc.setText(CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeOverLocation", mContext.getString(R.string.lib_cart_home_exceeded_delivery_desc)));
                mHomeOverDeliveryBtn.setText(CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeReLocationTitle", mContext.getString(R.string.lib_cart_home_exceeded_delivery_btn)));
                mHomeOverDeliveryTips.setVisibility(View.VISIBLE);
                mHomeRestTips.setVisibility(View.GONE);
                mHomeTimeOrOtherTips.setVisibility(View.GONE);

            } else {
                // Neither special store status applies, so the container with business hours and
                // the price or overweight tip is shown.
                mHomeRestTips.setVisibility(View.GONE);
                mHomeOverDeliveryTips.setVisibility(View.GONE);

                //营业时间
                mHomeTimeOrOtherTips.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shop.serviceTime)) {
                    mHomeTimeTips.setText(shop.serviceTime);
                    mHomeTimeTips.setVisibility(View.VISIBLE);

                } else {
                    mHomeTimeTips.setVisibility(View.GONE);
                }
                //满价减，超重提醒
                mHomePriceOrOverweightTips.setVisibility(View.VISIBLE);
                // belowMoney wins over overWeight; the first "%@" placeholder in the template is
                // replaced by the value.
                if (!TextUtils.isEmpty(shop.belowMoney)) {
                    String str = CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeCouDanInfo", mContext.getString(R.string.lib_cart_home_price_tips)).replaceFirst("%@", shop.belowMoney);
                    mHomePriceOrOverweightTips.setText(str);

                } else if (!TextUtils.isEmpty(shop.overWeight)) {
                    String str = CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeOverWeight", mContext.getString(R.string.lib_cart_home_overweight_tips)).replaceFirst("%@", shop.overWeight);
                    mHomePriceOrOverweightTips.setText(str);

                } else {
                    mHomePriceOrOverweightTips.setVisibility(View.GONE);
                }
                // Hides the container when both inner tips are gone so it leaves no empty row.
                if (mHomeTimeTips.getVisibility() == View.GONE && mHomePriceOrOverweightTips.getVisibility() == View.GONE) {
                    mHomeTimeOrOtherTips.setVisibility(View.GONE);
                }

            }
        } else {
            // Shops without a store id hide all three store tip views, which also clears tips left
            // from a recycled row.
            mHomeRestTips.setVisibility(View.GONE);
            mHomeTimeOrOtherTips.setVisibility(View.GONE);
            mHomeOverDeliveryTips.setVisibility(View.GONE);
        }
    }


    final void setListener() {
        // The same listener handles all these views; onClick tells them apart by identity.
        groupCb.setOnClickListener(this);
        groupCbLayout.setOnClickListener(this);
        groupShopNameLayout.setOnClickListener(this);
        goShopIv.setOnClickListener(this);
        shopNameTv.setOnClickListener(this);
        takeCouponTv.setOnClickListener(this);
        takeCouponClickView.setOnClickListener(this);
        mHomeOverDeliveryBtn.setOnClickListener(this);
    }

    /**
     * 创建编辑态的View
     */
    private void createEditView() {
        // Edit mode hides everything that opens a dialog or jumps, leaving the checkbox, logo and
        // name.
        takeCouponTv.setVisibility(View.GONE);
        takeCouponClickView.setVisibility(View.GONE);
        pieceOrderTv.setVisibility(View.GONE);
        couponLeftLine.setVisibility(View.GONE);
        freightIntroduceIv.setVisibility(View.GONE);
        goShopIv.setVisibility(View.GONE);
    }

    /**
     * 处理复选框的可用状态
     */
    private void initDisplayCb() {
        // isNoCheck equal to 1 greys out the checkbox; any other value enables it.
        if (filterShop.isNoCheck == 1) {
            enableGroupCb(false);
        } else {
            enableGroupCb(true);
        }
    }

    /**
     * 创建正常View
     */
    private void createDisplayView() {
        // 进店铺的箭头
        initGoShopTvUnEdit();

        // 领券/运费信息
        handleCouponPieceOrder();
    }


    /**
     * 置灰或启用复选框
     *
     * @param ifEnable 是否启用
     */
    private void enableGroupCb(boolean ifEnable) {
        // Enabled state shows a checked or unchecked background taken from filterShop and syncs
        // setChecked; disabled state shows a third background and leaves the checked flag
        // unchanged.
        if (ifEnable) {
            groupCb.setEnabled(true);
            groupCbLayout.setEnabled(true);
            if (filterShop.isChecked()) {
                groupCb.setBackgroundResource(R.drawable.cart_checkbox_i_01);
            } else {
                groupCb.setBackgroundResource(R.drawable.cart_checkbox_i_02);
            }

            groupCb.setChecked(filterShop.isChecked());
        } else {
            groupCb.setEnabled(false);
            groupCbLayout.setEnabled(false);
            groupCb.setBackgroundResource(R.drawable.cart_checkbox_i_03);

        }
    }

    /**
     * The arrow shows when the shop can be entered: a vender and shop id, a link for venderType 3,
     * or a link or promotion id for a special shop; venderType -1 and 99 never show it.
     */
    private void initGoShopTvUnEdit() {
        // venderType 为 -1 或京东自营(99)时不显示进店箭头
        if (shop.venderType == -1
                || shop.venderType == 99
        ) {
            goShopIv.setVisibility(View.GONE);
        } else if ((shop.venderId > 0 && shop.shopId > 0)) {
            goShopIv.setVisibility(View.VISIBLE);
        } else if (shop.venderType == 3 && !TextUtils.isEmpty(shop.linkUrl)) {
            goShopIv.setVisibility(View.VISIBLE);
        } else if (ShopTypeUtils.isSpecialShop(shop) && (!TextUtils.isEmpty(shop.linkUrl) || !TextUtils.isEmpty(shop.promotionId))) {
            goShopIv.setVisibility(View.VISIBLE);
        } else {
            goShopIv.setVisibility(View.GONE);
        }
    }


    /**
     * 处理跳转
     */
    private void handleShopClick() {
        // 编辑态不进店，处理防重复点击
        if ((getCartViewModel() != null && getCartViewModel().isEditStatus) ||
                isRepeatClick()) {
            // Edit mode and repeated taps leave the shop unopened.
            return;
        }

        // Same rule as the arrow: venderType -1 and 99 do not open a shop page.
        if (shop.venderType == -1
                ||
                shop.venderType == 99) {
            return;
        }
        // Targets are tried in a fixed order: linkUrl, then promotionId, then store id, then
        // vender and shop id; the first one present wins.
        if (!TextUtils.isEmpty(shop.linkUrl)) {
            /*
            埋点:Shopcart_Shopid进店id
             */
            String json = shop.shopId + "_1";
            // Tracking value is the shop id plus "_1"; for shop id 123 it is "123_1". The plain
            // shop jump further down uses "_0".
            CartJumpUtils.sendClickData(mContext, "Shopcart_Shopid", json, mContext, "");
            CartJumpUtils.jumpToMUrl(mContext, shop.linkUrl);
        } else if (!TextUtils.isEmpty(shop.promotionId)) {
            // 跳转到凑单页
            /*
            埋点:Shopcart_Shopid进店id
             */
            String json = shop.shopId + "_1";
            CartJumpUtils.sendClickData(mContext, "Shopcart_Shopid", json, mContext, "");

            // Promotion fields go into a bundle for the product list page; a failure is logged
            // when logging is on and passed to the exception reporter instead of crashing the
            // click.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("skuId", shop.skuOfPromotion);
                bundle.putString("activityId", shop.promotionId);
                bundle.putString("tip", shop.tipOfPromotion);
                bundle.putString("stillNeed", shop.stillNeed);
                bundle.putInt("inlet", 1);
                CartJumpUtils.jumpToProductList(mContext, bundle);
            } catch (Exception e) {
                if (CartLog.isLogEnabled) {
                    CartLog.logError(TAG, " -->> " + e.getMessage());
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        } else if (CartJumpUtils.hasStoreId(shop)) {
            // Store-id shops open the vender mini program with the vender id as a string and the
            // store id; no click tracking is sent on this branch.
            CartJumpUtils.jumpToVenderMiniProgram(mContext, String.valueOf(shop.venderId), shop.storeId);
        } else if (shop.venderId > 0 && shop.shopId > 0
        ) {
            /*
            埋点:Shopcart_Shopid进店id
             */
            String json = shop.shopId + "_0";
            CartJumpUtils.sendClickData(mContext, "Shopcart_Shopid", json, mContext, "");

            // The shop home receives a JSON string under "brand.json" holding venderId, shopId and
            // the vender name as shopname.
            Bundle bundle = new Bundle();
            JSONObject obj = new JSONObject();
            try {
                obj.put("venderId", shop.venderId);
                obj.put("shopId", shop.shopId);
                obj.put("shopname", shop.venderName);
                bundle.putString("brand.json", obj.toString());
                CartJumpUtils.jumpToJShopHome((Context) mContext, bundle);
            } catch (Exception e) {
                if (CartLog.isDebugEnabled) {
                    e.printStackTrace();
                }
                // JSON or navigation failures are reported and swallowed, so the tap simply does
                // nothing.
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }
    }

    /**
     * 处理领券、凑单
     */
    private void handleCouponPieceOrder() {
        // Exposure tracking reads mFunction from the cart view model, so without it the coupon
        // area is left untouched.
        if (getCartViewModel() == null) {
            return;
        }
        /* 显示领券，即表明当前为非编辑态 */
        if (shop.hasCoupon == 1) {
            // Both the label and its enlarged click area are shown together so the wider touch
            // target matches the visible label.
            takeCouponTv.setVisibility(View.VISIBLE);
            takeCouponClickView.setVisibility(View.VISIBLE);
            if (shop.venderType == 99) {
                // Every branch hides the divider here; pieceOrderInfoShow shows it again when
                // piece-order text follows the coupon.
                couponLeftLine.setVisibility(View.GONE); // 自营店铺， 前无竖线
                // Each venderType branch has its own exposure event name, sent once while it stays
                // in exposedEvents and only when mFunction is 10.
                if (getCartViewModel().mFunction == 10 && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_ZYCoupon_Expo")) {
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_ZYCoupon_Expo", "NULL", mContext, "");
                    CartGlobalState.getInstance().exposedEvents.add("Shopcart_ZYCoupon_Expo");
                }

            } else if (shop.venderType == 3) {
                couponLeftLine.setVisibility(View.GONE); //自营左边无竖线
                if (getCartViewModel().mFunction == 10 && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_GlobalZYCoupon_Expo")) {
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_GlobalZYCoupon_Expo", "", mContext, "");
                    CartGlobalState.getInstance().exposedEvents.add("Shopcart_GlobalZYCoupon_Expo");
                }
            } else {
                couponLeftLine.setVisibility(View.GONE); // 店铺领券前无竖线
                if (getCartViewModel().mFunction == 10 && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_ShopCoupon_Expo")) {
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_ShopCoupon_Expo", "", mContext, "");
                    CartGlobalState.getInstance().exposedEvents.add("Shopcart_ShopCoupon_Expo");
                }
            }
        } else {
            // Without a coupon, the label, click area and divider are all hidden.
            takeCouponTv.setVisibility(View.GONE);
            takeCouponClickView.setVisibility(View.GONE);
            couponLeftLine.setVisibility(View.GONE);
        }
    }


    /**
     * 获取控件的实际宽度
     *
     * @param v 控件
     * @return 宽度，未显示时为0
     */
    private int getViewWidth(View v) {
        // 没有显示的时候, 把宽度置为0
        if (v.getVisibility() == View.GONE) {
            // A gone view takes no space, so it counts as zero; otherwise measure(0, 0) uses
            // UNSPECIFIED specs and the result is the view's wanted width, not its width limited
            // by the parent.
            return 0;
        }

        //不精确的测量
        v.measure(0, 0);
        // 测量宽度
        return v.getMeasuredWidth();
    }

    /**
     * Builds the piece-order text: the prefix comes from shop.shopMsg and only the appended
     * couponMsg part is clickable.
     */
    private SpannableStringBuilder makeShopMsgBuilder(String shopMsg, String couponMsg) {
        String prefix = (shop.shopMsg != null) ? shop.shopMsg : "";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(prefix);
        // Span bounds cover only the appended part; with a prefix of 3 characters and a
        // 2-character couponMsg the span runs from 3 to 5.
        int start = spannableString.length();
        spannableString.append(couponMsg);
        int end = spannableString.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The clickable span has its own repeat-click guard because it does not go through
                // onClick.
                if (isRepeatClick()) {
                    return;
                }
                pieceOrderClickLogic();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 团购商品的运费说明
     *
     * @param fareType 运费类型
     */
    private void shopFloorTipIconEvent(final int fareType) {
        // The icon is shown here unconditionally; the dialog opens only when fareRule is not
        // empty.
        freightIntroduceIv.setVisibility(View.VISIBLE);
        freightIntroduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepeatClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(shop.fareRule)) {
                    // The fare type, such as 2, is sent as the tracking region "2".
                    addOnOrderIconClick(String.valueOf(fareType));
                }
            }
        });
    }

    /**
     * 拼单运费说明图标
     *
     * @param freightMsgSwitch 拼单文案是否放不下
     */
    private void addOnOrderIconEvent(boolean freightMsgSwitch) {
        // Region "4" is used when the piece-order text did not fit, "3" when it did.
        String region = freightMsgSwitch
                ? "4"
                : "3";

        // The icon needs a fare rule, and it is also hidden for venderType 1 when the text did not
        // fit.
        if (!TextUtils.isEmpty(shop.fareRule) && !(shop.venderType == 1 && freightMsgSwitch)) {
            freightIntroduceIv.setVisibility(View.VISIBLE);
            freightIntroduceIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOnOrderIconClick(region);
                }
            });
        } else {
            freightIntroduceIv.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from opening the previous shop's dialog.
            freightIntroduceIv.setOnClickListener(null);
        }
    }

    /**
     * Opens the freight rule dialog: the shop's fareRule, then a blank line and a general freight
     * note in grey at 12 dp.
     */
    final void addOnOrderIconClick(String region) {
        /* 用户点击运费说明图标 */
        CartJumpUtils.sendClickData(mContext, "Shopcart_FreightNote", region, mContext, "");
        // Without the cart view model the identity is empty, which selects the non-"3" message.
        String userIdentity = getCartViewModel() != null ? getCartViewModel().userIdentity : "";
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, com.weltetia.common.R.color.c_81838E));
        SpannableStringBuilder orderBarMsg = new SpannableStringBuilder(shop.fareRule);
        String freightMsg = "";
        // Identity "3" uses the newer config message and resource; others use the older pair. In
        // both cases the config text wins when present, else the resource string.
        if (TextUtils.equals(userIdentity, "3")) {
            freightMsg = CartConfigState.getInstance().getCartConfigInfo() != null
                    && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null
                    && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew)
                    ? "\n\n" + CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew :
                    "\n\n" + mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce_new);

        } else {
            freightMsg = CartConfigState.getInstance().getCartConfigInfo() != null
                    && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null
                    && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg)
                    ? "\n\n" + CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg :
                    "\n\n" + mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce);
        }

        // The span starts at the end of fareRule; a 20-character rule with a 30-character note
        // styles characters 20 to 50, leaving fareRule itself unstyled.
        int start = orderBarMsg.length();
        orderBarMsg.append(freightMsg);
        int end = orderBarMsg.length();
        orderBarMsg.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes 12 a dip value, so it scales with density.
        orderBarMsg.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle5(mContext,
                CartJumpUtils.getTextInfoWithDefaultValue("fareRuleTitle",
                        mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_title)),
                orderBarMsg,
                CartJumpUtils.getTextInfoWithDefaultValue("fareRuleBtn",
                        mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_ok)));
        dialog.setCanceledOnTouchOutside(true);

        // The dialog is shown only while the fragment is added; otherwise it is built but never
        // displayed.
        if (getViewModel().isFragmentAdded()) {
            dialog.show();
        }
    }


    /**
     * 拼单状态处理。店铺头部由三个部分组成：
     * <p>
     * a- 商铺名称
     * b- 拼单 or 运费提示
     * c- 领券 or 运费箭头
     */
    private void pieceOrderInfoShow() {

        // Name width is the drawn text width plus left and right padding; it uses the text already
        // set by createShopView.
        int sidePadding = shopNameTv.getPaddingLeft();

        int shopNamePadding = sidePadding + shopNameTv.getPaddingRight();
        String text = shopNameTv.getText().toString();

        int shopNameWidth = (int) shopNameTv.getPaint().measureText(text) + shopNamePadding;

        // 领券前竖线占用的宽度
        int couponLineWidth = ViewMarginUtils.getStartMargin(couponLeftLine) + DensityUtils.dp2px(1.0F);

        // 单店领券宽
        int takeCouponWidth = rootLayout != null ? rootLayout.getPaddingRight() :
                0;

        // Arrow width is its left and right margins plus its layout width, counted only when the
        // arrow is not gone.
        int goShopWidth = 0;
        // 进店箭头是否被隐藏
        if (goShopIv != null && goShopIv.getVisibility() != View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goShopIv.getLayoutParams();
            goShopWidth = layoutParams.leftMargin + layoutParams.rightMargin + layoutParams.width;
        }

        // 商铺logo
        int shopLogoWidth = getViewWidth(shopLogoIv);

        // 复选框宽度
        int checkWidth = getViewWidth(groupCbLayout); // 复选框

        // Coupon width is the coupon label text width plus its margins, the divider width and the
        // root's right padding; without a coupon only the padding is reserved.
        if (rootLayout != null) {

            // 领券
            if (shop.hasCoupon == 1) {

                String copyText = mContext.getResources().getString(R.string.lib_cart_shop_take_coupon);

                takeCouponWidth = (int) takeCouponTv.getPaint().measureText(copyText) +
                        ViewMarginUtils.getStartMargin(takeCouponTv) +
                        ViewMarginUtils.getEndMargin(takeCouponTv) +
                        couponLineWidth +
                        rootLayout.getPaddingRight();
            }
            // 没领券时
            else {
                takeCouponWidth = rootLayout.getPaddingRight();
            }
        }

        // 店铺名称区域剩余宽度 = 屏幕宽度 - 复选框宽度 - logo宽度 - 领券区域宽度 - 进店箭头宽度
        remain = getScreenWidth() - checkWidth - shopLogoWidth - takeCouponWidth - goShopWidth;

        // 店铺名称Remain
        int shopRemain = remain - shopNameWidth;

        // I_WIDTH, 19 dp, reserves space for the freight info icon next to the text.
        int padding = I_WIDTH;

        // An empty message is stored back as an empty string so the measuring and the checks below
        // never see null.
        if (TextUtils.isEmpty(shop.shopMsg)) {
            shop.shopMsg = "";
        }

        // The message is measured before the bold font is applied on the next line, so a bold
        // message can be slightly wider than this value.
        int shopMsgWidth = (int) pieceOrderTv.getPaint().measureText(shop.shopMsg);

        // 文字加粗
        CartViewUtils.setTextFontBold(pieceOrderTv);

        // Shops other than venderType 99 and 1 only get a short piece-order link and then return;
        // past this block venderType is always 99 or 1.
        if (shop.venderType != 99 && shop.venderType != 1) {
            freightIntroduceIv.setVisibility(View.GONE);
            // The link shows when free freight is set, the shop total is below it and
            // canPieceOrder allows it; with 79 against a free freight of 99 the gap is -20, so it
            // shows.
            double priceGap = CartNumberUtils.subtract(shop.vendorPrice, shop.freeFreight);
            boolean canPieceOrder = CartJumpUtils.canPieceOrder(shop);
            if (shop.freeFreight > 0 && priceGap < 0.0 && canPieceOrder) {
                pieceOrderTv.setVisibility(View.VISIBLE);
                CartViewUtils.setTextFontBold(pieceOrderTv);
                if (shop.hasCoupon == 1) {
                    couponLeftLine.setVisibility(View.VISIBLE);
                } else {
                    couponLeftLine.setVisibility(View.GONE);
                }
                String pieceText = CartJumpUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_order));
                pieceOrderTv.setText(pieceText);
                // Sent once while the event name stays in exposedEvents; there is no mFunction
                // check here.
                if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_OrderFree_POPExpo")) {
                    CartGlobalState.getInstance().exposedEvents.add("Shopcart_OrderFree_POPExpo");
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_OrderFree_POPExpo", "", mContext, "");
                }
                pieceOrderClick();
            } else {
                pieceOrderTv.setVisibility(View.GONE);
                freightIntroduceIv.setVisibility(View.GONE);
            }
            // The one-argument overload subtracts the piece-order width from remain when the text
            // is visible, then caps the name at its own width.
            reSetShopName(shopNameWidth);
            return;
        }

        // With no message for venderType 99 or 1, the name may also reclaim the divider space when
        // there is a coupon.
        if (TextUtils.isEmpty(shop.shopMsg)) {
            pieceOrderTv.setVisibility(View.GONE);
            couponLeftLine.setVisibility(View.GONE);
            freightIntroduceIv.setVisibility(View.GONE);
            if (shop.hasCoupon == 1) {
                reSetShopName(remain + couponLineWidth, shopNameWidth);
            } else {
                reSetShopName(remain, shopNameWidth);
            }
            return;
        } else {
            // The divider separates the coupon from the message, so it shows only when both are
            // present.
            couponLeftLine.setVisibility(shop.hasCoupon == 1 ? View.VISIBLE : View.GONE);
            pieceOrderTv.setVisibility(View.VISIBLE);
            pieceOrderTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
            // Clearing the listener first means only the cases that set one below are clickable; a
            // recycled row never keeps a previous click target.
            pieceOrderTv.setOnClickListener(null);

            // fareType picks how the message, the piece-order link and the info icon are combined.
            switch (shop.fareType) {
                case 0: {
                    freightIntroduceIv.setVisibility(View.GONE);
                    pieceOrderTv.setText(shop.shopMsg);
                    // For venderType 1 the full message is kept only if the name can still take at
                    // least the width of the fixed sample label; otherwise the shorter configured
                    // text is used and measured.
                    if (shop.venderType == 1) {
                        int minWidth = shopNamePadding + (int) shopNameTv.getPaint().measureText("三方店铺...");
                        if (remain - minWidth >= shopMsgWidth) {
                            // The name may take whatever the message leaves; reSetShopName below
                            // then takes the smaller of remain and this value.
                            shopNameWidth = remain - shopMsgWidth;
                            pieceOrderTv.setText(shop.shopMsg);
                        } else {
                            String text1 = CartJumpUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_gap_short));
                            pieceOrderTv.setText(text1);
                            int shopMsgWidth1 = (int) pieceOrderTv.getPaint().measureText(text1);
                            shopNameWidth = remain - shopMsgWidth1;
                        }
                    }
                    pieceOrderTv.setOnClickListener(null);
                    reSetShopName(remain, shopNameWidth);
                    break;
                }
                case 1: {
                    // 支持拼单, 支持运费
                    if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_OrderFree_Expo"))
                    {
                        CartGlobalState.getInstance().exposedEvents.add("Shopcart_OrderFree_Expo");
                        CartJumpUtils.sendExposureData(mContext, "Shopcart_OrderFree_Expo", "", mContext, "");
                    }
                    // The full text is the shop message followed by the configured piece-order
                    // link text, plus I_WIDTH when a fare rule adds the icon.
                    String cuDanMsg = CartJumpUtils.getTextInfoWithDefaultValue("coudanMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_order_long));
                    int pieceWidth = (int) pieceOrderTv.getPaint().measureText(shop.shopMsg + cuDanMsg);
                    if (!TextUtils.isEmpty(shop.fareRule)) {
                        pieceWidth += I_WIDTH;
                    }
                    // noIcon is true when the text and icon are wider than the space left after
                    // the full name; with 360 px left and 400 px needed it is true.
                    boolean noIcon = pieceWidth > shopRemain;
                    if (!noIcon) {
                        String msg = shop.shopMsg != null ? shop.shopMsg : "";

                        SpannableStringBuilder spannableString = makeShopMsgBuilder(msg, cuDanMsg);
                        // A transparent highlight hides the tap flash, and
                        // LinkMovementMethodOverride lets the ClickableSpan receive taps.
                        pieceOrderTv.setHighlightColor(Color.TRANSPARENT);
                        pieceOrderTv.setOnTouchListener(new LinkMovementMethodOverride());
                        pieceOrderTv.setText(spannableString);
                        reSetShopName(remain - pieceWidth, shopNameWidth);
                    } else {
                        // venderType 99 falls back to the short text if it fits with the icon,
                        // else to the degraded message, and stays clickable; the other case,
                        // venderType 1, hides the message and icon.
                        if (shop.venderType == 99) {
                            CartViewUtils.setTextFontRegular(pieceOrderTv);
                            String shortText = CartJumpUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_gap_short));
                            int lessWidth = (int) pieceOrderTv.getPaint().measureText(shortText) + I_WIDTH;
                            String lessOrderMsg = CartJumpUtils.getTextInfoWithDefaultValue("poolFreight", mContext.getResources().getString(R.string.lib_cart_shop_msg_degrade));
                            if (shopRemain >= lessWidth) {
                                pieceOrderTv.setText(shortText);
                            } else {
                                pieceOrderTv.setText(lessOrderMsg);
                            }
                            pieceOrderClick();
                            // The shortened label's measured width and the icon width are taken
                            // off the name budget.
                            remain -= getViewWidth(pieceOrderTv) + I_WIDTH;
                        } else {
                            freightIntroduceIv.setVisibility(View.GONE);
                            pieceOrderTv.setVisibility(View.GONE);
                            couponLeftLine.setVisibility(View.GONE);
                            if (shop.hasCoupon == 1) {
                                // With the message hidden, the divider space goes back to the
                                // name.
                                remain = remain + couponLineWidth;
                            }
                        }
                        reSetShopName(remain, shopNameWidth);
                    }
                    // The icon choice uses the same noIcon flag, so the tracking region tells
                    // whether the long text fitted.
                    addOnOrderIconEvent(noIcon);
                    break;
                }
                case 2:
                case 3:
                case 4: {
                    // These fare types always show the message and the icon, so the name loses the
                    // message width plus I_WIDTH.
                    int shopMsgShowTip = shopMsgWidth + padding;
                    pieceOrderTv.setText(shop.shopMsg);
                    CartViewUtils.setTextFontBold(pieceOrderTv);

                    pieceOrderTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isRepeatClick()) {
                                return;
                            }
                            pieceOrderClickLogic();
                        }
                    });

                    // The icon click opens the freight dialog with the fare type as the tracking
                    // region.
                    shopFloorTipIconEvent(shop.fareType);
                    // With remain 660, a 240 px message and a 300 px name, the limit is min(660 -
                    // 240 - I_WIDTH, 300).
                    reSetShopName(remain - shopMsgShowTip, shopNameWidth);
                    break;
                }
                // The message appears only when it fits beside the full name; it is never
                // clickable and never shows the icon.
                case 5: {
                    // 放得下时显示运费文案
                    boolean freightTextSwitch = false;
                    freightIntroduceIv.setVisibility(View.GONE);
                    if (shopRemain >= shopMsgWidth) {
                        freightTextSwitch = true;
                        pieceOrderTv.setText(shop.shopMsg);
                        pieceOrderTv.setVisibility(View.VISIBLE);
                    } else {
                        pieceOrderTv.setText("");
                        pieceOrderTv.setVisibility(View.GONE);
                    }
                    pieceOrderTv.setOnClickListener(null);
                    if (shop.hasCoupon == 1) {
                        if (freightTextSwitch) {
                            couponLeftLine.setVisibility(View.VISIBLE);
                            // Visible message: the name loses the message width. Hidden message
                            // with a coupon: the name also regains the divider width.
                            reSetShopName(remain - shopMsgWidth, shopNameWidth);
                        } else {
                            couponLeftLine.setVisibility(View.GONE);
                            reSetShopName(remain + couponLineWidth, shopNameWidth);
                        }
                    } else {
                        couponLeftLine.setVisibility(View.GONE);
                        if (freightTextSwitch) {
                            reSetShopName(remain - shopMsgWidth, shopNameWidth);
                        } else {
                            reSetShopName(remain, shopNameWidth);
                        }
                    }
                    break;
                }
                // Unknown fare types clear the text, icon, divider and listener so no stale state
                // from a recycled row remains.
                default: {
                    pieceOrderTv.setText("");
                    pieceOrderTv.setVisibility(View.GONE);
                    couponLeftLine.setVisibility(View.GONE);
                    freightIntroduceIv.setVisibility(View.GONE);
                    pieceOrderTv.setOnClickListener(null);
                    if (shop.hasCoupon == 1) {
                        reSetShopName(remain + couponLineWidth, shopNameWidth);
                    } else {
                        reSetShopName(remain, shopNameWidth);
                    }
                    break;
                }
            }
        }
    }


    /**
     * The argument holds the name's own width; the budget comes from the remain field, minus the
     * piece-order width when that view is visible.
     */
    private void reSetShopName(int remain) {
        // getViewWidth measures pieceOrderTv here, so its text must already be set for the width
        // to match what is shown.
        reSetShopName(pieceOrderTv.getVisibility() == View.GONE ? this.remain : (this.remain - getViewWidth(pieceOrderTv)), remain);
    }

    private void reSetShopName(int remain, int shopNameWidth) {

        // The maximum width is the smaller of the budget and the name width; remain 200 and name
        // 300 gives 200, remain 660 and name 300 gives 300.
        int shopRemain = remain > shopNameWidth ? shopNameWidth : remain;

        // A negative budget is passed through unchanged to setMaxWidth.
        shopNameTv.setMaxWidth(shopRemain);
    }

    /**
     * Logged in: venderType 99 opens the combine-order page only from an IMyActivity, venderType 0
     * or 1 opens the other combine-order page, and any other type does nothing.
     */
    final void pieceOrderClickLogic() {
        if (LoginUserBase.hasLogin()) {
            if (shop.venderType == 99) {
                if (mContext instanceof IMyActivity) {
                    CartJumpUtils.jumpToCombineOrder((IMyActivity) mContext, shop);
                }
            } else if (shop.venderType == 0 || shop.venderType == 1) {
                CartJumpUtils.jumpToPopCombineOrder(mContext, shop);
            }

        } else {
            // Not logged in: login is opened and the next action and shop id are stored on the
            // cart view model, so the flow can continue after login.
            CartJumpUtils.forwardLoginIfAttached(mContext);
            // 登录后继续执行拼单
            if (getCartViewModel() != null) {
                getCartViewModel().executeNextType = 100;
                getCartViewModel().combineOrderShopId = shop.shopId;
            }
        }
    }

    private void pieceOrderClick() {
        // Sets a repeat-guarded listener on the whole piece-order label, for cases that show plain
        // text instead of a clickable span.
        pieceOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeatClick()) {
                    return;
                }
                pieceOrderClickLogic();
            }
        });
    }

    /**
     * Dispatches by view identity; the first match handles the click and returns.
     */
    @Override
    public void onClick(View view) {
        // 复选框
        if (view == groupCb) {
            clickGroupCb(view);
            return;
        }
        // 复选按钮区域
        if (view == groupCbLayout) {
            // The wider checkbox area forwards to the checkbox, which comes back here as a groupCb
            // click, so the repeat-click guard runs once.
            groupCb.performClick();
            return;
        }
        // 店铺名称
        if (((view == groupShopNameLayout) || (view == goShopIv) || (view == shopNameTv))
        ) {
            // Name, arrow and name area all open the shop the same way.
            handleShopClick();
            return;
        }
        // 领券
        if (view == takeCouponTv || view == takeCouponClickView) {
            clickTakeCouponTv();
            return;
        }

        // Opens the address selector for an out-of-range store, then records the store id and
        // address type 3 in the global state.
        if (view == mHomeOverDeliveryBtn) {
            if (isRepeatClick()) {
                return;
            }
            // 重新选择地址
            if (!(mContext instanceof Activity)) {
                return;
            }
            ShopParam shopParam = new ShopParam();
            // The selector receives the store id as shopId and the vender source as shopType, each
            // as a string.
            shopParam.venderId = shop.venderId + "";
            shopParam.shopId = shop.storeId + "";
            shopParam.shopType = String.valueOf(shop.venderSource) + "";
            UnAddressSelectUtils.startSelectActivity((Activity) mContext, REQUEST_CODE_FOR_ADDRESS_CONTROLS, shopParam, "");
            //更新状态
            CartGlobalState.getInstance().addressStoreId = shop.storeId;
            CartGlobalState.getInstance().addressType = 3;

            // Click tracking is sent after the selector is started, with a null JSON payload.
            CartJumpUtils.sendMtaWithJson((Context) mContext, "Shopcart_ChangeAddress_Daojia", (Object) mContext, (JDJSONObject) null);
            return;
        }
    }


    /**
     * 处理复选框点击
     *
     * @param view 复选框
     */
    private void clickGroupCb(View view) {
        // The guard runs before AccessCheckPosition is set, so a repeated tap does not change
        // which row regains focus.
        if (isRepeatClick()) {
            return;
        }

        // 处理 TV 默认聚焦到单选框，保持聚焦状态
        AccessCheckPosition = position;

        boolean isCheck;
        // The new state is the opposite of filterShop's current state; the view's own checked flag
        // is not read.
        isCheck = !this.filterShop.isChecked();

        if (CartLog.isDebugEnabled) {
            CartLog.logDebug(TAG, "isCheck unedit--> " + (isCheck ? "true" : "false"));
        }

        // Tracking value is the new state then the shop id, for example "1_456" when checking shop
        // 456.
        String json = String.format("%s_%s", (isCheck ? "1" : "0"), shop.shopId);
        // Selection goes through the view model only when the context is an IMyActivity; the click
        // is tracked either way.
        if (isCheck) {
            if (mContext instanceof IMyActivity) {
                getViewModel().selectOneShop((IMyActivity) mContext, this.filterShop, getLoadingRootLayout());
            }
        } else {
            if (mContext instanceof IMyActivity) {
                getViewModel().unSelectOneShop((IMyActivity) mContext, this.filterShop, getLoadingRootLayout());
            }
        }

        CartJumpUtils.sendClickData(mContext, "Shopcart_CheckShop", json, mContext, "");
    }

    /**
     * 处理领券点击
     */
    private void clickTakeCouponTv() {
        if (isRepeatClick()) {
            return;
        }

        // Tracking name and region depend on venderType: 99 sends "NULL", 3 sends an empty region,
        // others send the shop id.
        String region = "";

        if (shop != null) {
            if (shop.venderType == 99) {
                region = "NULL";
                CartJumpUtils.sendClickData(mContext, "Shopcart_ZYCoupon", region, mContext, "");
            } else if (shop.venderType == 0) {
                region = shop.shopId + "";
                CartJumpUtils.sendClickData(mContext, "Shopcart_ShopCoupon", region, mContext, "");
            } else if (shop.venderType == 3) {
                region = "";
                CartJumpUtils.sendClickData(mContext, "Shopcart_GlobalZYCoupon", region, mContext, "");
            } else {
                region = shop.shopId + "";
                CartJumpUtils.sendClickData(mContext, "Shopcart_ShopCoupon", region, mContext, "");
            }
        }
        // The coupon dialog is opened by the cart fragment with the whole shop; without a fragment
        // only the tracking is sent.
        if (getCartFragment() != null) {
            getCartFragment().showCouponCombineOrderDialog(shop);
        }
    }

}
