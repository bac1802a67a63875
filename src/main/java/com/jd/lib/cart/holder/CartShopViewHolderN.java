/*
 * Binds one shop header row of the shopping cart list: the group checkbox, shop name and logo, the
 * entry arrow, the coupon button, the free-shipping hint, the freight rule icon and the
 * home-delivery tips for shops that have a store id. show hands the bound item to the holder view
 * model, whose shop LiveData is observed in initObserver. Each non-null shop is stored in shop and
 * filterShop, then createShopView redraws the row and setListener routes clicks into onClick. In
 * display mode pieceOrderInfoShow measures the row and caps the shop name width through the shared
 * remain field. Clicks lead to selection, shop pages, coupon dialogs, combine-order pages or
 * address selection, and most of them send tracking events.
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
import android.text.TextPaint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jd.lib.cart.core.util.ViewSizeUtils;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.CartShopHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.LinkMovementMethodOverride;
import com.jd.lib.cart.utils.AccessibilityUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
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
 * 购物车中商店信息的显示与相关操作
 */
public class CartShopViewHolderN extends CartHolder<CartShopHolderViewModel, CartNavigator> implements View.OnClickListener {

    /**
     * Request code passed to the address selection activity started from the over-delivery button,
     * so the host can tell that result apart from other results.
     */
    public static final int REQUEST_CODE_FOR_ADDRESS_CONTROLS = 0x99;
    private static final String TAG = "CartShopViewHolderN";
    /**
     * Width in pixels of a 19dp slot, added to text widths wherever the freight rule icon sits
     * beside the hint text.
     */
    private static final int I_WIDTH = DPIUtil.dip2px(19);
    private LinearLayout rootLayout;
    private LinearLayout mTitleLayout;
    private TextView shopNameTv, mHomeTimeTips, mHomePriceOrOverweightTips, mHomeOverDeliveryDesc, mHomeOverDeliveryBtn,
            mHomeRestDesc;
    /**
     * Package-private so code in the same package can reach the checkbox; the accessibility focus
     * return in resetAccessCheck also targets this view.
     */
    CheckBox groupCb;
    private RelativeLayout groupCbLayout;
    private RelativeLayout groupShopNameLayout;
    private ImageView goShopIv;
    private ImageView shopLogoIv;
    private TextView takeCouponTv;
    private View takeCouponClickView;
    private TextView pieceOrderTv;
    private View couponLeftLine;
    /**
     * Freight rule icon; its visibility and click listener are reset on each display bind by
     * pieceOrderInfoShow and the helpers it calls.
     */
    SimpleDraweeView freightIntroduceIv;
    //到家配送时间及凑单、超重提示
    private RelativeLayout mHomeTimeOrOtherTips;
    private LinearLayout mHomeOverDeliveryTips, mHomeRestTips;

    /**
     * Set together with filterShop from each non-null LiveData value, so both point at the same
     * object; createShopView and every click path read it and expect it to be non-null.
     */
    protected CartResponseShop shop;
    /**
     * Read by the checkbox code (initDisplayCb, enableGroupCb, clickGroupCb) and passed to the
     * selection calls on the view model.
     */
    protected CartResponseShop filterShop;

    /**
     * Horizontal pixels left for the shop name and hint after the checkbox, logo, coupon area and
     * arrow. pieceOrderInfoShow recomputes it on every display bind and may change it further, and
     * reSetShopName(int) reads it.
     */
    private int remain = 0;
    /**
     * Width left for the shop name in edit mode. It is computed only while it is still 0, so the
     * first edit-mode bind fixes the value that later binds of this holder reuse.
     */
    private int editRemain = 0;

    /**
     * Looks up every child view once and keeps the references; initObserver runs last, so the
     * views exist before any shop value can arrive.
     */
    public CartShopViewHolderN(Context context, View convertView, String managerKey) {
        super(context, convertView, managerKey);

        rootLayout = (LinearLayout) convertView.findViewById(R.id.cart_shop_group_root_layout);
        mTitleLayout = (LinearLayout) convertView.findViewById(R.id.cart_shop_group_title_layout);
        shopNameTv = (TextView) convertView.findViewById(R.id.cart_shop_group_name);
        // Starts the shop name, arrow and coupon text in the state set by ViewVisibilityUtils
        // before any data is bound.
        ViewVisibilityUtils.setViewState(shopNameTv, false);
        groupCb = (CheckBox) convertView.findViewById(R.id.cart_shop_group_cb);
        groupCbLayout = (RelativeLayout) convertView.findViewById(R.id.cart_shop_group_cb_layout);
        groupShopNameLayout = (RelativeLayout) convertView.findViewById(R.id.cart_shop_group_name_layout);
        goShopIv = (ImageView) convertView.findViewById(R.id.cart_shop_group_index_arrow);
        ViewVisibilityUtils.setViewState(goShopIv,false);
        shopLogoIv = (ImageView) convertView.findViewById(R.id.cart_shop_group_logo);
        takeCouponTv = (TextView) convertView.findViewById(R.id.cart_shop_group_take_coupon);
        ViewVisibilityUtils.setViewState(takeCouponTv, false);
        takeCouponClickView = convertView.findViewById(R.id.cart_shop_coupon_click_view);
        // Gives the transparent, larger click area the same spoken label as the coupon text, so
        // screen readers announce it as the coupon action.
        takeCouponClickView.setContentDescription(takeCouponTv.getText());
        pieceOrderTv = (TextView) convertView.findViewById(R.id.cart_shop_group_piece_order);
        couponLeftLine = convertView.findViewById(R.id.cart_coupon_divider);
        freightIntroduceIv = (SimpleDraweeView) convertView.findViewById(R.id.cart_shop_group_freight_introduce);
        // The icon has no text of its own, so a fixed description is the only thing accessibility
        // services can read for it.
        freightIntroduceIv.setContentDescription("运费规则说明");

        //到家配送时间及凑单、超重提示
        mHomeTimeOrOtherTips = (RelativeLayout) convertView.findViewById(R.id.cart_shop_group_rl_home_time_or_other_tips);
        mHomeTimeTips = (TextView) convertView.findViewById(R.id.cart_shop_group_tv_home_time_tips);
        // The home-delivery tip texts get the tip font once here; only their colors and sizes
        // change later.
        CartViewUtils.applyTipFont(mHomeTimeTips);
        mHomePriceOrOverweightTips = (TextView) convertView.findViewById(R.id.cart_shop_group_tv_home_price_or_overweight_tips);
        CartViewUtils.applyTipFont(mHomePriceOrOverweightTips);
        mHomeOverDeliveryTips = (LinearLayout) convertView.findViewById(R.id.cart_shop_group_rl_home_exceeded_delivery_tips);
        mHomeOverDeliveryDesc = (TextView) convertView.findViewById(R.id.cart_shop_group_tv_home_exceeded_delivery_desc);
        mHomeOverDeliveryBtn = (TextView) convertView.findViewById(R.id.cart_shop_group_tv_home_exceeded_delivery_btn);
        CartViewUtils.applyBoldFont(mHomeOverDeliveryBtn);
        mHomeRestTips = (LinearLayout) convertView.findViewById(R.id.cart_shop_group_rl_home_rest_tips);
        mHomeRestDesc = (TextView) convertView.findViewById(R.id.cart_shop_group_tv_home_rest_desc);
        // Must run after all findViewById calls, because the observer callback can draw the row
        // through these fields.
        initObserver();
    }

    /**
     * Returns the activity of the cart fragment, or null when there is no fragment or it is not
     * attached; getScreenWidth uses null to choose its fallback.
     */
    private Activity getActivity() {
        if (getCartFragment() != null) {
            if (getCartFragment().getActivity() != null) {
                if (getCartFragment().getActivity() instanceof Activity) {
                    return getCartFragment().getActivity();
                }
            }
        }
        return null;
    }

    /**
     * 首选使用Activity来计算长度，如果找不到Activity再使用上层计算结果
     *
     * @return -
     */
    private int getScreenWidth() {
        // Prefers the activity-based width. The no-argument overload is only the fallback when no
        // activity is reachable.
        if (getActivity() != null) {
            return DensityUtils.getScreenWidth(getActivity());
        } else {
            //上层取长度的方式还是存在问题，某些场景下无法取到正确长度，只能兜底使用
            return DensityUtils.getScreenWidth();
        }
    }

    /**
     * Reapplies the row height and all text sizes through CartDimenUtils, so a change in the scale
     * setting resizes this header without rebinding the data.
     */
    @Override
    protected void changeTextSize() {
        if(mTitleLayout.getLayoutParams() != null ){
            // The height comes from the configured dimension "shopRootLayout900", with 30dp as the
            // default, converted to pixels. It is skipped when the title layout has no layout
            // params yet.
            mTitleLayout.getLayoutParams().height =  DPIUtil.dip2px(CartDimenUtils.getDimen("shopRootLayout900", 30f));
        }
        shopNameTv.setTextSize(CartDimenUtils.scaleSize(14f));
        pieceOrderTv.setTextSize(CartDimenUtils.scaleSize(12f));
        takeCouponTv.setTextSize(CartDimenUtils.scaleSize(10f));

        mHomeTimeTips.setTextSize(CartDimenUtils.scaleSize(11f));
        mHomePriceOrOverweightTips.setTextSize(CartDimenUtils.scaleSize(11f));
        mHomeOverDeliveryDesc.setTextSize(CartDimenUtils.scaleSize(11f));
        mHomeOverDeliveryBtn.setTextSize(CartDimenUtils.scaleSize(11f));
        mHomeRestDesc.setTextSize(CartDimenUtils.scaleSize(11f));
    }

    /**
     * Picks every color and drawable by theme, so the row can follow a light/dark switch without a
     * data rebind; the text colors themselves do not depend on the shop.
     */
    @Override
    public void onUIModeChanged() {
        super.onUIModeChanged();
        shopNameTv.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        pieceOrderTv.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        goShopIv.setImageResource(CartThemeUtils.pickByTheme(R.drawable.lib_cart_shop_right_arrow_900,
                R.drawable.lib_cart_shop_right_arrow_dark));
        takeCouponTv.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_FA2C19, R.color.cart_c_FA2C19_dark_ff3826)));
        takeCouponTv.setBackgroundResource(CartThemeUtils.pickByTheme(R.drawable.lib_cart_red_roundrect_bg_900,
                R.drawable.lib_cart_red_roundrect_bg_dark));

        mHomeTimeTips.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_0ACC6B, R.color.cart_c_0ACC6B_dark_19A65F)));
        mHomePriceOrOverweightTips.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_fa230a, R.color.cart_c_fa230a_dark_ececec)));
        mHomeOverDeliveryTips.setBackgroundColor(ContextCompat.getColor(mContext,
               CartThemeUtils.pickByTheme(R.color.cart_c_fcf9da, R.color.cart_c_fcf9da_dark_33322B)));
        // API 16 and newer use setBackground; older versions use the deprecated
        // setBackgroundDrawable with the same drawable. Theme mode 0 picks the first ARGB value
        // and any other mode picks the second, with 4dp corners.
        if (Build.VERSION.SDK_INT >= 16) {
            if (CartThemeUtils.getThemeMode() == 0)
                mHomeOverDeliveryTips.setBackground(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4)));
            else
                mHomeOverDeliveryTips.setBackground(DrawableUtils.createRoundDrawable(0xFF33322B, DensityUtils.dp2px(4)));
        } else {
            if (CartThemeUtils.getThemeMode() == 0)
                mHomeOverDeliveryTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4)));
            else
                mHomeOverDeliveryTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0xFF33322B, DensityUtils.dp2px(4)));
        }
        mHomeOverDeliveryDesc.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_de6a1c, R.color.cart_c_de6a1c_dark_BF6C30)));
        mHomeOverDeliveryBtn.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_de6a1c, R.color.cart_c_de6a1c_dark_BF6C30)));
        // The same arrow resource is passed for both themes, so the button's end drawable does not
        // change with the theme.
        mHomeOverDeliveryBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                CartThemeUtils.pickByTheme(R.drawable.lib_cart_home_wish_arrow, R.drawable.lib_cart_home_wish_arrow) , 0);

        // The time tip uses a smaller 2dp corner radius and its own pair of translucent ARGB
        // values, chosen by theme mode the same way as the tip background above.
        if (Build.VERSION.SDK_INT >= 16) {
            if (CartThemeUtils.getThemeMode() == 0)
                mHomeTimeTips.setBackground(DrawableUtils.createRoundDrawable(0x110ACC6B, DensityUtils.dp2px(2)));
            else
                mHomeTimeTips.setBackground(DrawableUtils.createRoundDrawable(0x1119A65F,DensityUtils.dp2px(2)));
        } else {
            if (CartThemeUtils.getThemeMode() == 0)
                mHomeTimeTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0x110ACC6B, DensityUtils.dp2px(2)));
            else
                mHomeTimeTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0x1119A65F, DensityUtils.dp2px(2)));
        }

        // The rest tip gets the same rounded background values as the over-delivery tip, so both
        // banners look alike in each theme.
        if (Build.VERSION.SDK_INT >= 16) {
            if (CartThemeUtils.getThemeMode() == 0)
                mHomeRestTips.setBackground(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4)));
            else
                mHomeRestTips.setBackground(DrawableUtils.createRoundDrawable(0xFF33322B, DensityUtils.dp2px(4)));
        } else {
            if (CartThemeUtils.getThemeMode() == 0)
                mHomeRestTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0xFFFCF9DA, DensityUtils.dp2px(4)));
            else
                mHomeRestTips.setBackgroundDrawable(DrawableUtils.createRoundDrawable(0xFF33322B, DensityUtils.dp2px(4)));
        }
        mHomeRestDesc.setTextColor(ContextCompat.getColor(mContext,
                CartThemeUtils.pickByTheme(R.color.cart_c_de6a1c, R.color.cart_c_de6a1c_dark_BF6C30)));
        freightIntroduceIv.setBackgroundResource(CartThemeUtils.pickByTheme(R.drawable.cart_uniform_introduce_icon_900,
                R.drawable.cart_uniform_introduce_icon_dark));
    }

    /**
     * The superclass binds first, then the view model receives the item and position; the shop
     * redraw itself happens in the LiveData observer. The accessibility check runs last, once this
     * row holds its new data.
     */
    @Override
    public void show(Object object, int position) {
        super.show(object, position);
        getViewModel().handleData(object, position);
        resetAccessCheck(position);
    }

    /**
     * AccessCheckPosition is set in clickGroupCb. When that same position is bound again it is
     * cleared to -1, so focus is returned only once, and nothing more happens when accessibility
     * is off.
     */
    private void resetAccessCheck(int position) {
        //辅助功能 回填焦点
        if (position == AccessCheckPosition) {
            //在屏幕内 回填焦点
            AccessCheckPosition = -1;
            if(!AccessibilityUtils.isAccessibilityEnabled(mContext)){
                return;
            }
            // Posted to the checkbox's queue so focus is requested after the current bind and
            // layout finish; requesting it right away could target a view that is still being laid
            // out.
            groupCb.post(new Runnable() {
                @Override
                public void run() {
                    groupCb.requestFocus();
                    // The TYPE_VIEW_FOCUSED event is sent only on API 16 and newer, telling the
                    // screen reader where focus landed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        groupCb.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            });
        }
    }

    /**
     * Registers the shop observer with the hosting FragmentActivity as lifecycle owner. Any other
     * context type leaves the holder without an observer, so createShopView never runs for it.
     */
    private void initObserver() {
        //观察门店数据
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        getViewModel().getCartShopLiveData().observe(((FragmentActivity) mContext), new Observer<CartResponseShop>() {
            @Override
            public void onChanged(@Nullable CartResponseShop cartShop) {
                // A null value is ignored and keeps the last drawn shop, so shop and filterShop
                // stay non-null once they have been set.
                if (cartShop == null) {
                    return;
                }
                shop = cartShop;
                filterShop = cartShop;
                // Views are redrawn before the listeners are attached, and both steps repeat on
                // each emission.
                createShopView();
                setListener();
            }
        });
    }

    /**
     * 执行门店显示状态更新
     */
    final void createShopView() {
        // Without the cart view model the edit status is unknown, so nothing is drawn or changed.
        ShopCartViewModel viewModel = getCartViewModel();
        if (viewModel == null) {
            return;
        }
        //初始化CB，不需要考虑编辑或非编辑
        initDisplayCb();
        if (viewModel.isEditStatus) {
            //编辑状态的显示逻辑
            createEditView();
        } else {
            //非编辑状态的显示逻辑
            createDisplayView();
        }

        //都一致的部分
        String shopName = shop.shopName;
        // An empty shop name falls back by venderType: 0, 99 and 3 each use their own string
        // resource, and any other value gives an empty name.
        if (TextUtils.isEmpty(shopName)) {
            if (shop.venderType == 0) {
                shopName = mContext.getString(R.string.lib_cart_shop_group_pop);
            } else if (shop.venderType == 99) {
                shopName = mContext.getString(R.string.lib_cart_shop_group_jd);
            } else if (shop.venderType == 3) {
                shopName = mContext.getString(R.string.lib_cart_shop_global_group_jd);
            } else {
                shopName = "";
            }
        }
        shopNameTv.setText(shopName);
        // The name container carries the final name as its spoken label, including any fallback
        // text, because it is itself clickable.
        groupShopNameLayout.setContentDescription(shopName);
        //店铺头部图标
        Bitmap iconBitmap = null;
        ArrayList<LabelProperty> vendorHead = shop.vendorHead;
        // Takes the first label whose icon resolves to a bitmap, using key u in theme mode 0 and
        // key dd otherwise. If no label resolves, or the list is null or empty, iconBitmap stays
        // null and the logo image is cleared.
        if (vendorHead != null && vendorHead.size() > 0) {
            if (CartThemeUtils.getThemeMode() == 0) {
                for (LabelProperty curVH : vendorHead) {
                    if (curVH != null) {
                        iconBitmap = UnIconConfigHelper.getBitmap(curVH.u);
                        if (iconBitmap != null) {
                            break;
                        }
                    }
                }
            } else {
                for (LabelProperty curVH : vendorHead) {
                    if (curVH != null) {
                        iconBitmap = UnIconConfigHelper.getBitmap(curVH.dd);
                        if (iconBitmap != null) {
                            break;
                        }
                    }
                }
            }
        }
        shopLogoIv.setImageBitmap(iconBitmap);
        // Sends the virtual-shop exposure event only when mFunction is 10 and the key is not yet
        // in the global exposed set; adding the key afterwards keeps it from being sent again
        // while it stays in the set.
        if (viewModel.mFunction == 10 && !CartGlobalState.getInstance().exposedKeys.contains("Shopcart_VirtualShop_Expo") && ShopTypeUtils.isVirtualShop(shop)) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_VirtualShop_Expo", "", mContext, "");
            CartGlobalState.getInstance().exposedKeys.add("Shopcart_VirtualShop_Expo");
        }
        if (!viewModel.isEditStatus) {
            pieceOrderInfoShow();
        } else {
            if (editRemain == 0) {
                // Edit mode has no coupon, arrow or hint, so only the checkbox and logo widths are
                // subtracted. For example, screen 1080, checkbox 120 and logo 57 give a maximum
                // name width of 903.
                editRemain = getScreenWidth() - getViewWidth(groupCbLayout) - getViewWidth(shopLogoIv);
            }
            //适配右边留的空间
            shopNameTv.setMaxWidth(editRemain);
        }

        // Tips only apply to shops with a store id. Status two shows the rest banner, status one
        // shows the over-delivery banner with its button, and any other status shows the time and
        // price/overweight line. Each branch hides the other two containers so a recycled row
        // keeps no stale banner.
        if (CartJumpUtils.hasStoreId(shop)) {
            if (CartJumpUtils.isDjStatusTwo(shop)) {
                // The text comes from the configured key "shoppingHomeRestInfo"; the string
                // resource is the fallback.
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
                mHomeRestTips.setVisibility(View.GONE);
                mHomeOverDeliveryTips.setVisibility(View.GONE);
                mHomeTimeOrOtherTips.setVisibility(View.VISIBLE);
                // The time chip is shown only when serviceTime has text.
                if (!TextUtils.isEmpty(shop.serviceTime)) {
                    mHomeTimeTips.setText(shop.serviceTime);
                    mHomeTimeTips.setVisibility(View.VISIBLE);
                } else {
                    mHomeTimeTips.setVisibility(View.GONE);
                }

                mHomePriceOrOverweightTips.setVisibility(View.VISIBLE);
                // belowMoney wins over overWeight. The first "%@" in the configured template is
                // replaced with the amount; if neither has text, the price tip is hidden.
                if (!TextUtils.isEmpty(shop.belowMoney)) {
                    String text = CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeCouDanInfo", mContext.getString(R.string.lib_cart_home_price_tips));
                    text = text.replaceFirst("%@", shop.belowMoney);
                    mHomePriceOrOverweightTips.setText(text);
                } else if (!TextUtils.isEmpty(shop.overWeight)) {
                    String text = CartJumpUtils.getTextInfoWithDefaultValue("shoppingHomeOverWeight", mContext.getString(R.string.lib_cart_home_overweight_tips));
                    text = text.replaceFirst("%@", shop.overWeight);
                    mHomePriceOrOverweightTips.setText(text);
                } else {
                    mHomePriceOrOverweightTips.setVisibility(View.GONE);
                }

                // The container is hidden when both of its children are gone, so it takes no empty
                // space.
                if (mHomeTimeTips.getVisibility() == View.GONE && mHomePriceOrOverweightTips.getVisibility() == View.GONE) {
                    mHomeTimeOrOtherTips.setVisibility(View.GONE);
                }
            }
        } else {
            mHomeRestTips.setVisibility(View.GONE);
            mHomeTimeOrOtherTips.setVisibility(View.GONE);
            mHomeOverDeliveryTips.setVisibility(View.GONE);
        }
    }

    /**
     * 需要知道编辑还是非编辑来设置的点击监听
     */
    final void setListener() {
        // All these views share this holder's onClick, which tells them apart by reference.
        // Calling it again on each emission just sets the same listener again.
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
     * 编辑状态显示逻辑
     */
    private void createEditView() {
        //编辑状态不显示凑单、优惠券
        takeCouponTv.setVisibility(View.GONE);
        takeCouponClickView.setVisibility(View.GONE);
        pieceOrderTv.setVisibility(View.GONE);
        couponLeftLine.setVisibility(View.GONE);
        freightIntroduceIv.setVisibility(View.GONE);
        goShopIv.setVisibility(View.GONE);
    }

    private void initDisplayCb() {
        // isNoCheck equal to 1 disables the checkbox; any other value enables it.
        if (filterShop.isNoCheck == 1) {
            //不可选择
            enableGroupCb(false);
        } else {
            //可以选择
            enableGroupCb(true);
        }
    }

    /**
     * 非编辑状态显示逻辑
     */
    private void createDisplayView() {
        //前往商店的处理
        initGoShopTvUnEdit();
        //是否显示凑单、优惠券
        handleCouponPieceOrder();
    }


    /**
     * 设置门店CB是否可以操作
     *
     * @param isEnable 是否可以选择
     */
    private void enableGroupCb(boolean isEnable) {
        //如果不可以选择，就CB不可以选择
        //都可以选择
        if (isEnable) {
            // The checkbox and its larger container are enabled together, since the container
            // forwards its clicks to the checkbox.
            groupCb.setEnabled(true);
            groupCbLayout.setEnabled(true);
            // The background drawable is chosen from filterShop.isChecked() and the checked state
            // is set from the same value, so drawable and state always agree.
            if (filterShop.isChecked()) {
                groupCb.setBackgroundResource(CartThemeUtils.pickByTheme(R.drawable.cart_checkbox_900_01,R.drawable.cart_checkbox_i_01_dark));
            } else {
                groupCb.setBackgroundResource(CartThemeUtils.pickByTheme(R.drawable.cart_checkbox_900_02, R.drawable.cart_checkbox_i_02_dark));
            }
            groupCb.setChecked(filterShop.isChecked());
        } else {
            groupCb.setEnabled(false);
            groupCbLayout.setEnabled(false);
            // A disabled checkbox gets the third drawable pair and its checked state is left
            // unchanged.
            groupCb.setBackgroundResource(CartThemeUtils.pickByTheme(R.drawable.cart_checkbox_900_03, R.drawable.cart_checkbox_i_03_dark));
        }
    }

    /**
     * 非编辑状态处理【前往店铺】
     */
    private void initGoShopTvUnEdit() {
        // venderType -1 and 99 never show the arrow. Otherwise it shows for positive venderId and
        // shopId, for venderType 3 with a link, or for a virtual shop with a link or promotion id.
        if (shop.venderType != -1 && shop.venderType != 99) {
            if (shop.venderId > 0 && shop.shopId > 0) {
                goShopIv.setVisibility(View.VISIBLE);
            } else if (shop.venderType == 3 && !TextUtils.isEmpty(shop.linkUrl)) {
                goShopIv.setVisibility(View.VISIBLE);
            } else if (ShopTypeUtils.isVirtualShop(shop) && (!TextUtils.isEmpty(shop.linkUrl) || !TextUtils.isEmpty(shop.promotionId))) {
                goShopIv.setVisibility(View.VISIBLE);
            } else {
                goShopIv.setVisibility(View.GONE);
            }
        } else {
            goShopIv.setVisibility(View.GONE);
        }
    }

    /**
     * 处理商店点击事件，并进行跳转
     */
    private void handleShopClick() {
        // Edit mode, repeated clicks and venderType -1 or 99 all exit before any tracking or
        // navigation.
        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
            return;
        }
        if (isRepeatClick()) {
            return;
        }

        if (shop.venderType == -1 || shop.venderType == 99) {
            return;
        }
        // Targets are tried in order: linkUrl, then promotionId, then store id, then venderId and
        // shopId. Only the first match runs. The first two send tracking with suffix "_1", the
        // last sends "_0", and the store-id jump sends nothing.
        if (!TextUtils.isEmpty(shop.linkUrl)) {
            int shopID = shop.shopId;
            CartJumpUtils.sendClickData(mContext, "Shopcart_Shopid", shopID + "_1", mContext, "");
            CartJumpUtils.jumpToMUrl(mContext, shop.linkUrl);
        } else if (!TextUtils.isEmpty(shop.promotionId)) {
            int shopID = shop.shopId;
            CartJumpUtils.sendClickData(mContext, "Shopcart_Shopid", shopID + "_1", mContext, "");
            try {
                // The promotion product list gets the sku, activity id, tip and stillNeed values
                // of the shop, with inlet fixed at 1.
                Bundle bundle = new Bundle();
                bundle.putString("skuId", shop.skuOfPromotion);
                bundle.putString("activityId", shop.promotionId);
                bundle.putString("tip", shop.tipOfPromotion);
                bundle.putString("stillNeed", shop.stillNeed);
                bundle.putInt("inlet", 1);
                CartJumpUtils.jumpToProductList(mContext, bundle);
            } catch (Exception e) {
                if (CartLog.errorEnabled) {
                    CartLog.error(TAG, " -->> " + e.getMessage());
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        } else {
            if (CartJumpUtils.hasStoreId(shop)) {
                CartJumpUtils.jumpToVenderMiniProgram(mContext, String.valueOf(shop.venderId), shop.storeId);
                return;
            }
            if (shop.venderId > 0 && shop.shopId > 0) {
                int shopID = shop.shopId;
                CartJumpUtils.sendClickData(mContext, "Shopcart_Shopid", shopID + "_0", mContext, "");
                Bundle bundle = new Bundle();
                // The shop home page reads one JSON string under the key "brand.json", holding
                // venderId, shopId and venderName as shopname.
                JSONObject json = new JSONObject();
                try {
                    json.put("venderId", shop.venderId);
                    json.put("shopId", shop.shopId);
                    json.put("shopname", shop.venderName);
                    bundle.putString("brand.json", json.toString());
                    CartJumpUtils.jumpToJShopHome(mContext, bundle);
                } catch (Exception e) {
                    if (CartLog.debugEnabled) {
                        e.printStackTrace();
                    }
                    ExceptionReporter.reportExceptionToBugly(e);
                }
            }
        }
    }

    /**
     * 根据数据是否显示优惠券
     */
    private void handleCouponPieceOrder() {
        // Decides only whether the coupon views are shown. The divider is hidden in both branches
        // here, because pieceOrderInfoShow, which runs later in the same bind, sets its final
        // visibility.
        ShopCartViewModel viewModel = getCartViewModel();
        if (viewModel == null) {
            return;
        }
        if (shop.hasCoupon == 1) {
            takeCouponTv.setVisibility(View.VISIBLE);
            takeCouponClickView.setVisibility(View.VISIBLE);
            couponLeftLine.setVisibility(View.GONE);
            // Which exposure event is sent depends on venderType: 99, 3 and all others use
            // different keys. Each is sent only when mFunction is 10 and its key is not yet in the
            // global exposed set.
            if (shop.venderType == 99) {
                if (viewModel.mFunction == 10 && !CartGlobalState.getInstance().exposedKeys.contains("Shopcart_ZYCoupon_Expo")) {
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_ZYCoupon_Expo", "NULL", mContext, "");
                    CartGlobalState.getInstance().exposedKeys.add("Shopcart_ZYCoupon_Expo");
                }
            } else if (shop.venderType == 3) {
                if (viewModel.mFunction == 10 && !CartGlobalState.getInstance().exposedKeys.contains("Shopcart_GlobalZYCoupon_Expo")) {
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_GlobalZYCoupon_Expo", "", mContext, "");
                    CartGlobalState.getInstance().exposedKeys.add("Shopcart_GlobalZYCoupon_Expo");
                }
            } else {
                if (viewModel.mFunction == 10 && !CartGlobalState.getInstance().exposedKeys.contains("Shopcart_ShopCoupon_Expo")) {
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_ShopCoupon_Expo", "", mContext, "");
                    CartGlobalState.getInstance().exposedKeys.add("Shopcart_ShopCoupon_Expo");
                }
            }
        } else {
            takeCouponTv.setVisibility(View.GONE);
            takeCouponClickView.setVisibility(View.GONE);
            couponLeftLine.setVisibility(View.GONE);
        }
    }
    //region ***** 显示中部分下部分凑单中部分的相关操作**

    private int getViewWidth(View view) {
        if (view.getVisibility() == View.GONE) {
            return 0;
        } else {
            view.measure(0, 0);
            return view.getMeasuredWidth();
        }
    }

    /**
     * Builds the text from the current shop.shopMsg (an empty string if null) and appends msg.
     * Only the appended part is clickable: it calls pieceOrderClickLogic, is drawn in the shared
     * gray without underline, and the span range starts at the old length. For example, a
     * 10-character message and a 4-character link give a span from 10 to 14.
     */
    private SpannableStringBuilder makeShopMsgBuilder(String shopMag, String msg) {
        SpannableStringBuilder builder = new SpannableStringBuilder(shop.shopMsg != null ? shop.shopMsg : "");
        int start = builder.length();
        builder.append(msg);
        int end = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                pieceOrderClickLogic();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.c_81838E));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 显示运费说明图标并设置点击事件
     *
     * @param type 运费类型
     */
    private void shopFloorTipIconEvent(final int type) {
        // Shows the icon and replaces its click listener. The click opens the configured "ruleUrl"
        // only when it has text, but the tracking event carrying the fare type is sent on every
        // click.
        freightIntroduceIv.setVisibility(View.VISIBLE);
        freightIntroduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ruleUrl = CartJumpUtils.getTextInfoWithDefaultValue("ruleUrl", "");
                if (!TextUtils.isEmpty(ruleUrl)) {
                    CartJumpUtils.jumpToMUrl(mContext, ruleUrl);
                }
                CartJumpUtils.sendClickData(mContext, "Shopcart_FreightNote", type + "", mContext, "");
            }
        });
    }

    /**
     * @param isPannel 凑单信息是否放不下
     */
    private void addOnOrderIconEvent(boolean isPannel) {
        // The tracking value is "4" when the full hint did not fit and "3" when it did. Without a
        // fareRule the icon is hidden and its listener removed, so an old listener from a recycled
        // row cannot fire.
        String param = isPannel ? "4" : "3";
        if (TextUtils.isEmpty(shop.fareRule)) {
            freightIntroduceIv.setVisibility(View.GONE);
            freightIntroduceIv.setOnClickListener(null);
        } else {
            freightIntroduceIv.setVisibility(View.VISIBLE);
            freightIntroduceIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOnOrderIconClick(param);
                }
            });
        }
    }

    /**
     * Builds the freight rule dialog: shop.fareRule, then a blank line and a general rule message
     * in gray at 12dp. The general text depends on userIdentity: "3" uses
     * normalWeightFreightMsgNew, anything else uses normalWeightFreightMsg, and a string resource
     * fills in when the configured text is missing or empty.
     */
    final void addOnOrderIconClick(String param) {
        CartJumpUtils.sendClickData(mContext, "Shopcart_FreightNote", param, mContext, "");
        String userEntity = getCartViewModel() != null ? getCartViewModel().userIdentity : "";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, com.weltetia.common.R.color.c_81838E));
        SpannableStringBuilder builder = new SpannableStringBuilder(shop.fareRule);
        String commonRuleMsg = (TextUtils.equals(userEntity, "3")) ? ((CartConfigState.getInstance().getCartConfigInfo() != null && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew)) ? "\n\n" + CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsgNew : "\n\n" + mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce_new)) : ((CartConfigState.getInstance().getCartConfigInfo() != null && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg)) ? "\n\n" + CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.normalWeightFreightMsg : "\n\n" + mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_introduce));
        int start = builder.length();
        builder.append(commonRuleMsg);
        int end = builder.length();
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the size 12 dip rather than pixels. Only the appended general text
        // gets the color and size; fareRule keeps the dialog's default style.
        builder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        JDDialog oneDialog = JDDialogFactory.getInstance().createJdDialogWithStyle5(mContext, CartJumpUtils.getTextInfoWithDefaultValue("fareRuleTitle", mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_title)),
                builder, CartJumpUtils.getTextInfoWithDefaultValue("fareRuleBtn", mContext.getResources().getString(R.string.lib_cart_shop_freight_rule_ok)));
        oneDialog.setCanceledOnTouchOutside(true);
        // The dialog is built in any case but shown only while the fragment is added, so nothing
        // is shown against a detached screen.
        if(getViewModel().isFragmentAdded()) {
            oneDialog.show();
        }
    }

    /**
     * 显示凑单的数据信息
     */
    private void pieceOrderInfoShow() {
        // All widths here are pixels. nameWidth is the measured name text plus its horizontal
        // padding, used as the name's natural width.
        int nameLeftPadding = shopNameTv.getPaddingLeft();
        int nameRightPadding = shopNameTv.getPaddingRight();
        String shopName = shopNameTv.getText().toString();
        int nameWidth = (int) shopNameTv.getPaint().measureText(shopName) + nameLeftPadding + nameRightPadding;
        int couponLineWidth = ViewSizeUtils.getHorizontalMargin(couponLeftLine) + DensityUtils.dp2px(1);
        int shopRootLayoutRightPadding = 0;
        int couponWidth = 0;
        if (rootLayout != null) {
            shopRootLayoutRightPadding = rootLayout.getPaddingRight();
            if (shop.hasCoupon == 1) {
                String takeCouponTip = mContext.getResources().getString(R.string.lib_cart_shop_take_coupon);
                // With a coupon, the reserved right side is the coupon text width plus its margins
                // and padding, the divider width and the root layout's right padding. Without a
                // coupon only that padding is reserved, and if rootLayout is null both stay 0.
                couponWidth = (int) takeCouponTv.getPaint().measureText(takeCouponTip) + ViewSizeUtils.getHorizontalMargin(takeCouponTv) + ViewSizeUtils.getHorizontalPadding(takeCouponTv) + couponLineWidth + shopRootLayoutRightPadding;
            } else {
                couponWidth = shopRootLayoutRightPadding;
            }
        }

        int groupCbWidth = getViewWidth(groupCbLayout);
        //含有边距
        int goShopWidth = 0;
        if (goShopIv != null && goShopIv.getVisibility() != View.GONE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goShopIv.getLayoutParams();
            // The arrow's width is read from its layout params plus both margins, not measured;
            // this sum is only added while the arrow is not GONE.
            goShopWidth = params.rightMargin + params.leftMargin + params.width;
        }
        int shopLogoWidth = getViewWidth(shopLogoIv);
        // For example, screen 1080 minus checkbox 120, logo 57, coupon area 150 and arrow 60 gives
        // remain 693. A 300-pixel name then leaves shopGroupRemain 393 for the hint.
        remain = getScreenWidth() - groupCbWidth - shopLogoWidth - couponWidth - goShopWidth;
        int shopGroupRemain = remain - nameWidth;
        if (TextUtils.isEmpty(shop.shopMsg)) {
            // An empty or null shopMsg is stored back on the shop object as "", so later measuring
            // and span building do not see null.
            shop.shopMsg = "";
        }
        int shopMsgLength = (int) pieceOrderTv.getPaint().measureText(shop.shopMsg);
        CartViewUtils.applyNormalFont(pieceOrderTv);

        //运费说明链路只在venderType为99、1、2时显示
        if (shop.venderType != 99 && shop.venderType != 1 && shop.venderType != 2) {
            freightIntroduceIv.setVisibility(View.GONE);
            double diff = CartNumberUtils.calcFreightGap(shop.vendorPrice, shop.freeFreight);
            //是否可以显示凑单的实验
            boolean isShowPieceOrderExp = CartJumpUtils.isPieceOrderEligible(shop);
            //未达到免运费门槛时显示凑单
            if ((shop.freeFreight > 0 && diff < 0 && isShowPieceOrderExp)) {
                pieceOrderTv.setVisibility(View.VISIBLE);
                CartViewUtils.applyNormalFont(pieceOrderTv);
                if (shop.hasCoupon == 1) {
                    couponLeftLine.setVisibility(View.VISIBLE);
                } else {
                    couponLeftLine.setVisibility(View.GONE);
                }
                String pieceOrderMsg = CartJumpUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_order));
                pieceOrderTv.setText(pieceOrderMsg);
                // The key is added before the event is sent, so this exposure goes out at most
                // once while the key stays in the global set.
                if (!CartGlobalState.getInstance().exposedKeys.contains("Shopcart_OrderFree_POPExpo")) {
                    CartGlobalState.getInstance().exposedKeys.add("Shopcart_OrderFree_POPExpo");
                    CartJumpUtils.sendExposureData(mContext, "Shopcart_OrderFree_POPExpo", "", mContext, "");
                }
                pieceOrderClick();
            } else {
                pieceOrderTv.setVisibility(View.GONE);
                freightIntroduceIv.setVisibility(View.GONE);

            }
            // The one-argument reSetShopName subtracts the hint's measured width from remain when
            // the hint is visible, then caps the name.
            reSetShopName(nameWidth);
            return;
        }
        //shopMsg是否为空
        if (TextUtils.isEmpty(shop.shopMsg)) {
            pieceOrderTv.setVisibility(View.GONE);
            couponLeftLine.setVisibility(View.GONE);
            freightIntroduceIv.setVisibility(View.GONE);

            if (shop.hasCoupon == 1) {
                //有优惠券时，优惠券有分隔线，因此返回就要加上 分隔线的宽度
                reSetShopName(remain + couponLineWidth, nameWidth);
            } else {
                reSetShopName(remain, nameWidth);
            }
        } else {
            //显示shopMsg信息
            couponLeftLine.setVisibility(shop.hasCoupon == 1 ? View.VISIBLE : View.GONE);
            pieceOrderTv.setVisibility(View.VISIBLE);
            pieceOrderTv.setTextColor(
                    ContextCompat.getColor(
                            mContext,
                            CartThemeUtils.pickByTheme(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)
                    )
            );
            // The old listener is cleared first; only cases 1 through 4 attach a new one below.
            pieceOrderTv.setOnClickListener(null);
            switch (shop.fareType) {
                // Plain message with no click. For venderType 1 or 2 the message is kept only if
                // it fits beside the width of the string "三方店铺..."; otherwise the configured short
                // prompt replaces it. For example, remain 600, prompt width 150 and message 400:
                // 450 is at least 400, so nameWidth becomes 200.
                case 0:
                    freightIntroduceIv.setVisibility(View.GONE);
                    pieceOrderTv.setText(shop.shopMsg);
                    if (shop.venderType == 1 || shop.venderType == 2) {
                        //三方店铺名超过1行显示
                        String threePopTip = "三方店铺...";
                        int threePopTipLength = (int) shopNameTv.getPaint().measureText(threePopTip) + nameLeftPadding + nameRightPadding;
                        if (remain - threePopTipLength >= shopMsgLength) {
                            nameWidth = remain - shopMsgLength;
                            pieceOrderTv.setText(shop.shopMsg);
                        } else {
                            String prompt = CartJumpUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_gap_short));
                            pieceOrderTv.setText(prompt);
                            int newShopMsgLength = (int) pieceOrderTv.getPaint().measureText(prompt);
                            nameWidth = remain - newShopMsgLength;
                        }
                    }
                    pieceOrderTv.setOnClickListener(null);
                    // The name width is the smaller of remain and nameWidth, so in the venderType
                    // 1 or 2 case the hint's space is kept from the name.
                    reSetShopName(remain, nameWidth);
                    break;
                case 1: //凑免运费
                    if (!CartGlobalState.getInstance().exposedKeys.contains("Shopcart_OrderFree_Expo")) {
                        CartGlobalState.getInstance().exposedKeys.add("Shopcart_OrderFree_Expo");
                        CartJumpUtils.sendExposureData(mContext, "Shopcart_OrderFree_Expo", "", mContext, "");
                    }

                    // A second exposure key carries venderType in its name, so each vendor type is
                    // reported once, with a JSON payload of the type.
                    String orderFreeMtaCode = "Shopcart_OrderFree_Combine_Expo" + shop.venderType;
                    if (!CartGlobalState.getInstance().exposedKeys.contains(orderFreeMtaCode)) {
                        CartGlobalState.getInstance().exposedKeys.add(orderFreeMtaCode);
                        JDJSONObject parmaJsonObject = new JDJSONObject();
                        parmaJsonObject.put("type", shop.venderType);
                        CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_OrderFree_Combine_Expo", this.mContext, parmaJsonObject.toString());
                    }

                    String orderFreeMsg = CartJumpUtils.getTextInfoWithDefaultValue("coudanMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_order_long));
                    // The whole hint, message plus link text, is measured together, with I_WIDTH
                    // added when a fare rule icon will sit next to it. For example, 350 plus 19dp
                    // in pixels (57 at 3x density) gives 407, which is more than a shopGroupRemain
                    // of 393, so isPannel becomes true.
                    int orderFreeMsgLength = (int) pieceOrderTv.getPaint().measureText(shop.shopMsg + orderFreeMsg);
                    if (!TextUtils.isEmpty(shop.fareRule)) {
                        orderFreeMsgLength += I_WIDTH;
                    }
                    boolean isPannel = orderFreeMsgLength > shopGroupRemain;
                    if (!isPannel) {
                        //可以同时显示
                        SpannableStringBuilder builder = makeShopMsgBuilder(TextUtils.isEmpty(shop.shopMsg) ? "" : shop.shopMsg, orderFreeMsg);
                        // A transparent highlight stops the span from flashing on tap, and the
                        // touch listener lets the ClickableSpan inside the TextView receive
                        // clicks.
                        pieceOrderTv.setHighlightColor(Color.TRANSPARENT);
                        pieceOrderTv.setOnTouchListener(new LinkMovementMethodOverride());
                        pieceOrderTv.setText(builder);
                        // When both fit, the name is capped at the smaller of its natural width
                        // and what is left after the hint.
                        reSetShopName(remain - orderFreeMsgLength, nameWidth);
                    } else {
                        //放不下时只显示简短提示

                        if (shop.venderType == 99 || shop.venderType == 1 || shop.venderType == 2) {
                            CartViewUtils.applyBoldFont(pieceOrderTv);
                            String prompt = CartJumpUtils.getTextInfoWithDefaultValue("coudanShortMsg", mContext.getResources().getString(R.string.lib_cart_shop_piece_gap_short));
                            int promptTipWidth = (int) pieceOrderTv.getPaint().measureText(prompt) + I_WIDTH;
                            String shopMsgLimit = CartJumpUtils.getTextInfoWithDefaultValue("poolFreight", mContext.getResources().getString(R.string.lib_cart_shop_msg_degrade));
                            if (shopGroupRemain >= promptTipWidth) {
                                pieceOrderTv.setText(prompt);
                            } else {
                                pieceOrderTv.setText(shopMsgLimit);
                            }
                            pieceOrderClick();
                            // remain itself is reduced by the hint's measured width and the icon
                            // slot before the name is capped, so the shared field now holds the
                            // width left for the name.
                            remain -= (getViewWidth(pieceOrderTv) + I_WIDTH);
                        } else {
                            //隐藏pieceOrderTv和shopFreightIntroduce
                            freightIntroduceIv.setVisibility(View.GONE);
                            pieceOrderTv.setVisibility(View.GONE);
                            couponLeftLine.setVisibility(View.GONE);
                            if (shop.hasCoupon == 1) {
                                //有优惠券时，优惠券有分隔线，因此返回就要加上 分隔线的宽度
                                remain += couponLineWidth;
                            }

                        }
                        reSetShopName(remain, nameWidth);
                    }
                    // Runs after both branches, so the freight icon's visibility and click depend
                    // only on shop.fareRule and the fit result.
                    addOnOrderIconEvent(isPannel);
                    break;
                case 2:
                case 3:
                case 4:
                    // fareType 2 to 4 always reserve the icon slot, and tapping the text forwards
                    // to the icon, so both trigger the same rule link and send the same tracking
                    // with the fare type.
                    shopMsgLength += I_WIDTH;
                    pieceOrderTv.setText(shop.shopMsg);
                    CartViewUtils.applyNormalFont(pieceOrderTv);
                    pieceOrderTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            freightIntroduceIv.performClick();
                        }
                    });
                    shopFloorTipIconEvent(shop.fareType);
                    reSetShopName(remain - shopMsgLength, nameWidth);
                    break;
                case 5:
                    // fareType 5 shows the message only when it fits in shopGroupRemain. It never
                    // shows the icon, and the divider follows whether the message is shown when a
                    // coupon exists.
                    boolean isShow = false;
                    if (shopGroupRemain >= shopMsgLength) {
                        pieceOrderTv.setText(shop.shopMsg);
                        pieceOrderTv.setVisibility(View.VISIBLE);
                        isShow = true;
                    } else {
                        pieceOrderTv.setText("");
                        //隐藏pieceOrderTv和shopFreightIntroduce
                        pieceOrderTv.setVisibility(View.GONE);
                    }
                    freightIntroduceIv.setVisibility(View.GONE);

                    pieceOrderTv.setOnClickListener(null);
                    if (shop.hasCoupon == 1) {
                        if (isShow) {
                            couponLeftLine.setVisibility(View.VISIBLE);
                            reSetShopName(remain - shopMsgLength, nameWidth);
                        } else {
                            couponLeftLine.setVisibility(View.GONE);
                            // With the message and divider hidden, the divider's width is given
                            // back to the name.
                            reSetShopName(remain + couponLineWidth, nameWidth);
                        }
                    } else {
                        couponLeftLine.setVisibility(View.GONE);
                        if (isShow) {
                            reSetShopName(remain - shopMsgLength, nameWidth);
                        } else {
                            reSetShopName(remain, nameWidth);
                        }
                    }
                    break;
                // Any other fareType hides the hint, divider and icon and clears the text, so text
                // from a recycled row does not remain.
                default:
                    pieceOrderTv.setText("");
                    //隐藏pieceOrderTv和shopFreightIntroduce
                    pieceOrderTv.setVisibility(View.GONE);
                    couponLeftLine.setVisibility(View.GONE);
                    freightIntroduceIv.setVisibility(View.GONE);

                    pieceOrderTv.setOnClickListener(null);
                    if (shop.hasCoupon == 1) {
                        //有优惠券时，优惠券有分隔线，因此返回就要加上 分隔线的宽度
                        reSetShopName(remain + couponLineWidth, nameWidth);
                    } else {
                        reSetShopName(remain, nameWidth);
                    }
                    break;
            }
        }
    }

    /**
     * 剩余空间的自动适配
     *
     * @param shopGroupRemain 需要调整的宽度
     */
    private void reSetShopName(int shopGroupRemain) {
        // Gives the name what is left after the hint: remain when the hint is GONE, otherwise
        // remain minus the hint's measured width, then capped by the name width passed in.
        int remainTmp;
        if (pieceOrderTv.getVisibility() == View.GONE) {
            remainTmp = remain;
        } else {
            remainTmp = remain - getViewWidth(pieceOrderTv);
        }
        reSetShopName(remainTmp, shopGroupRemain);
    }

    /**
     * 剩余空间的自动适配
     *
     * @param parent    凑单凑余或者运费描述宽度
     * @param widthShop 最大宽度
     */
    private void reSetShopName(int parent, int widthShop) {

        // Sets the smaller value as the name's maximum width. For example, space 393 and natural
        // width 300 give 300, so a short name is not stretched and a long one is cut at the space
        // available.
        int shopGroupRemain = parent > widthShop ? widthShop : parent;
        shopNameTv.setMaxWidth(shopGroupRemain);

    }

    /**
     * 凑单功能点击逻辑
     */
    final void pieceOrderClickLogic() {
        // The click is tracked with the shop's venderType before anything else, whether or not the
        // user is logged in.
        JDJSONObject jsonObject = new JDJSONObject();
        jsonObject.put("type", shop.venderType);
        CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_OrderFree_Combine", this.mContext, jsonObject);
        // Logged-in users with venderType 99, 1 or 2 go to the combine-order page (only when the
        // context is an IMyActivity), venderType 0 goes to the other combine-order page, and other
        // types only send the tracking.
        if (LoginUserBase.hasLogin()) {
            if (shop.venderType == 99 || shop.venderType == 1
                    || shop.venderType == 2) {
                if (mContext instanceof IMyActivity) {
                    CartJumpUtils.jumpToCombineOrder((IMyActivity) mContext, shop);
                }
            } else if (shop.venderType == 0) {
                CartJumpUtils.jumpToPopCombineOrder(mContext, shop);
            }
        } else {
            // For a logged-out user the login flow starts, and the cart view model records action
            // type 100 and the shop id of this row.
            CartJumpUtils.forwardLoginIfAttached(mContext);
            if (getCartViewModel() != null) {
                getCartViewModel().executeNextType = 100;
                getCartViewModel().combineOrderShopId = shop.shopId;
            }
        }
    }

    /**
     * Edit mode makes the hint inert. Otherwise tapping it runs the same logic as the clickable
     * span.
     */
    private void pieceOrderClick() {
        pieceOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                    return;
                }
                pieceOrderClickLogic();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The checkbox container only forwards to groupCb.performClick, so both share one path,
        // including its repeated-click guard.
        if (view == groupCb) {
            clickGroupCb(view);
        } else if (view == groupCbLayout) {
            groupCb.performClick();
        } else if (view == groupShopNameLayout || view == goShopIv || view == shopNameTv) {
            handleShopClick();
        } else if (view == takeCouponTv || view == takeCouponClickView) {
            clickTakeCouponTv();
        } else if (view == mHomeOverDeliveryBtn) {
            // The address selection needs an Activity context to start for a result; when the
            // context is not one, the click does nothing.
            if (isRepeatClick()) {
                return;
            }
            if (!(mContext instanceof Activity)) {
                return;
            }
            ShopParam shopParam = new ShopParam();
            shopParam.venderId = shop.venderId + "";
            // The storeId is sent as the shop id of ShopParam, and venderSource as the shop type.
            shopParam.shopId = shop.storeId + "";
            shopParam.shopType = String.valueOf(shop.venderSource);
            UnAddressSelectUtils.startSelectActivity((Activity) mContext, REQUEST_CODE_FOR_ADDRESS_CONTROLS, shopParam, "");

            // The store id and source type 3 are stored on the global cart state after the address
            // screen is launched.
            CartGlobalState.getInstance().addressStoreId = shop.storeId;
            CartGlobalState.getInstance().addressFromType = 3;
            CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_ChangeAddress_Daojia", mContext, null);
        }
    }

    private void clickGroupCb(View view) {
        if (isRepeatClick()) {
            return;
        }
        // The row position is stored so that after the selection redraw, resetAccessCheck returns
        // accessibility focus to this checkbox.
        AccessCheckPosition = position;
        //未编辑状态下操作
        boolean isCheck;
        isCheck = !filterShop.isChecked();
        if (CartLog.debugEnabled) {
            CartLog.debug(TAG, "isCheck unedit--> " + (isCheck ? "true" : "false"));
        }
        //确定选框操作
        String param = (isCheck ? "1_" : "0_") + shop.shopId;
        if (isCheck) {
            //门店全选
            if (mContext instanceof IMyActivity) {
                // Both selection calls need an IMyActivity context; for any other context nothing
                // is selected, but the click event below is still sent.
                getViewModel().selectOneShop((IMyActivity) mContext, filterShop, getLoadingRootLayout());
            }
        } else {
            //门店全不选
            if (mContext instanceof IMyActivity) {
                getViewModel().unSelectOneShop((IMyActivity) mContext, filterShop, getLoadingRootLayout());
            }
        }
        CartJumpUtils.sendClickData(mContext, "Shopcart_CheckShop", param, mContext, "");
    }

    /**
     * 点击优惠券
     */
    private void clickTakeCouponTv() {
        if (isRepeatClick()) {
            return;
        }

        // Each coupon click is tracked by venderType: 99 and 3 use their own keys, while 0 and all
        // other types share "Shopcart_ShopCoupon" with the shop id.
        if (shop != null) {
            if (shop.venderType == 99) {
                CartJumpUtils.sendClickData(mContext, "Shopcart_ZYCoupon", "NULL", mContext, "");
            } else if (shop.venderType == 0) {
                CartJumpUtils.sendClickData(mContext, "Shopcart_ShopCoupon", shop.shopId + "", mContext, "");
            } else if (shop.venderType == 3) {
                CartJumpUtils.sendClickData(mContext, "Shopcart_GlobalZYCoupon", "", mContext, "");
            } else {
                CartJumpUtils.sendClickData(mContext, "Shopcart_ShopCoupon", shop.shopId + "", mContext, "");
            }
        }

        // The coupon dialog is shown by the cart fragment, so nothing opens when no fragment is
        // attached.
        if (getCartFragment() != null) {
            getCartFragment().showCouponCombineOrderDialog(shop);
        }
    }

    //endregion ***** 显示中部分下部分凑单中部分的相关操作**

    /**
     * 单独Presenter模式
     */
    @Override
    protected CartNavigator createNavigator() {
        // Each holder gets its own navigator built from the manager key of its list.
        return new CartNavigator(getManagerKey());
    }

    /**
     * 使用独立 viewModel 模式
     */
    @Override
    public Class<CartShopHolderViewModel> getViewModelClass() {
        // Names the view model class that the base holder provides through getViewModel, which
        // supplies the shop LiveData observed here.
        return CartShopHolderViewModel.class;
    }


}
