/*
 * Draws one secondary row under a cart item in a reduced layout, such as a phone number, a
 * service, a gift package, a gift or accessory, a JBean offer, a store, a bean score or a coupon
 * line. show() hands the item to the holder's view model. The view model's extra LiveData delivers
 * a CartExtraValue to an observer that is registered only while the row is attached. The observer
 * dispatches on the value's type to one handler, which first resets the shared views with
 * recoveryView and then fills the label, name, price, count, modify button and click listeners.
 * Clicks lead to page jumps, gift-pool dialogs, or delete, promotion and sync calls on the view
 * models, and a static flag read once from cart config decides whether jump arrows may appear.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.R;
import com.jd.lib.cart.activity.GiftPoolFragment;
import com.jd.lib.cart.base.dialog.JDDialogFragment;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.engine.data.CartExtraValue;
import com.jd.lib.cart.fragment.GiftPoolNewFragment;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartConstant;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpConstant;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartSkuFactory;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartTo2Utils;
import com.jd.lib.cart.utils.CartTypeItem;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.CartViewWidthUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.entity.cart.CartElement;
import com.weltetia.common.entity.cart.CartExtFlag;
import com.weltetia.common.entity.cart.CartExtFloor;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart后置降级holder
 */
public class CartExtraViewHolderDowngrade extends CartHolder<CartExtraHolderViewModel, CartNavigator> {
    private static final String TAG = "CartExtraViewHolderDowngrade";
    /**
     * Every row type shares these views. A recycled holder keeps whatever the previous row type
     * left in them, so each handler must rewrite the text, color, visibility and listeners it
     * relies on.
     */
    TextView labelTv, nameTv, subNameTv, priceTv, numTv, modifyTv;
    private ImageView actionIconIv;
    private View dividerTv;
    /**
     * Process-wide tri-state shared by all instances: -1 means config not read yet, 1 means
     * giftJumpOn was "1", 0 means anything else. It is resolved by the first holder built and
     * never read from config again, so a config change later in the process has no effect on the
     * arrows.
     */
    private static int isActionIconOpen = -1;
    /**
     * Holds the last CartTypeItem type seen by initData; stays 0 until a CartTypeItem value
     * arrives.
     */
    protected int cartBeanType = 0;

    /**
     * Builds the row: sets padding for the active UI style, binds the views, resolves the shared
     * arrow flag if still unknown, and hooks the LiveData observer. The observer must be hooked
     * here because rendering happens only through it.
     */
    public CartExtraViewHolderDowngrade(Context context, View itemView, String managerKey) {
        super(context, itemView, managerKey);
        ShopCartViewModel model = getViewModel().getMainViewModel();
        // The 900 UI uses its own left and right margin dimens and 2dp vertical padding; the other
        // style uses 3dp. A null main view model falls into the non-900 branch.
        if (model != null && model.is900Ui) {
            rootView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.lib_cart_appendix_floor_left_margin_900), DPIUtil.dip2px(2),
                    context.getResources().getDimensionPixelSize(R.dimen.cart_floor_margin_right_900), DPIUtil.dip2px(2));
        } else {
            rootView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.lib_cart_appendix_floor_left_margin), DPIUtil.dip2px(3),
                    context.getResources().getDimensionPixelSize(R.dimen.cart_floor_margin_right), DPIUtil.dip2px(3));
        }

        labelTv = itemView.findViewById(R.id.cart_gift_title);
        CartViewUtils.applyDefaultStyle(labelTv);
        nameTv = itemView.findViewById(R.id.cart_must_gift_name);
        subNameTv = itemView.findViewById(R.id.cart_extra_subname);
        priceTv = itemView.findViewById(R.id.cart_must_service_price);
        numTv = itemView.findViewById(R.id.cart_must_gift_num);
        modifyTv = itemView.findViewById(R.id.cart_must_gift_modify);
        dividerTv = itemView.findViewById(R.id.cart_must_gift_modify_divider);
        actionIconIv = itemView.findViewById(R.id.cart_must_gift_actionicon);
        // The whole config chain is null-checked, and any missing piece or a giftJumpOn other than
        // "1" yields 0, so arrows are then suppressed for every row.
        if (isActionIconOpen == -1) {
            if (CartConfigState.getInstance().getCartConfigInfo() != null && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.giftJumpOn) && "1".equals(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.giftJumpOn)) {
                isActionIconOpen = 1;
            } else {
                isActionIconOpen = 0;
            }
        }
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        // Nothing is drawn here. The row is filled later, when the observer receives a
        // CartExtraValue from the view model's LiveData after handleData.
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    @Override
    protected void changeTextSize() {
        // All six text views use the same base size 11, passed through scaleSize so the row
        // follows the cart's font scaling.
        labelTv.setTextSize(CartDimenUtils.scaleSize(11));
        nameTv.setTextSize(CartDimenUtils.scaleSize(11));
        subNameTv.setTextSize(CartDimenUtils.scaleSize(11));
        priceTv.setTextSize(CartDimenUtils.scaleSize(11));
        numTv.setTextSize(CartDimenUtils.scaleSize(11));
        modifyTv.setTextSize(CartDimenUtils.scaleSize(11));
    }

    @Override
    public void onUIModeChanged() {
        // Only the divider, arrow image and modify text are recolored here. The other views take
        // theme colors when the next value is rendered, since each handler picks its colors
        // through getThemeRes at that time.
        super.onUIModeChanged();
        dividerTv.setBackgroundColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_D5D5D5, R.color.cart_c_D5D5D5_dark_302E2E)));
        actionIconIv.setImageResource(CartThemeUtils.getThemeRes(R.drawable.lib_cart_extra_action_arrow, R.drawable.lib_cart_extra_action_arrow_dark));
        modifyTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_262626, R.color.cart_c_262626_dark_ececec)));
    }

    private void initObserver() {
        // The LiveData is observed only while the row is attached to the window. When the context is not a
        // FragmentActivity no observer is registered, and no row content is ever drawn by this
        // holder.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        // Runs on every LiveData change. initData runs first, then the switch picks exactly one
        // handler by type. A type with no case leaves the row as it was last drawn, because no
        // recoveryView runs for it.
        final Observer<CartExtraValue> observer = new Observer<CartExtraValue>() {
            @Override
            public void onChanged(CartExtraValue cartExtraValue) {
                initData(cartExtraValue);
                switch (cartExtraValue.type) {
                    case CartConstant.LIB_CART_TYPE_ITEM_PN:
                        //渲染号码
                        handlePnItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_MOBILE_PARTS:
                        //渲染手机配件
                        preHandleMobileParts(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_YB_SERVICE:
                        //渲染易保服务
                        preHandleYbItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_HOME_SERVICE:
                        //渲染上门服务
                        handleHomeServiceItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_GIFT_PACKAGE:
                        //礼品包装
                        handleGiftPackageItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_POP_SERVICE:
                        //POP服务
                        handlePopServiceItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_POP_SERVICE_STORE:
                        //POP门店信息
                        handlePopServiceStoreItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_ITEM_FURNITURE_SERVICES:
                        //家装安装服务
                        handleFurnitureServices(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_GIFT_LIST:
                    case CartConstant.LIB_CART_TYPE_GIFT_LIST_SUIT:
                        //必选赠品
                        preHandleMustGiftItem(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_AFFIX_LIST:
                    case CartConstant.LIB_CART_TYPE_AFFIX_LIST_SUIT:
                        //附件选购
                        preHandleAffixItemView(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_JDBEAN_PROMOTION:
                        //京豆优惠
                        preHandleJBeanPromotionItem(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_LOC_BEAN_SCORE:
                        //门店或京豆赠送
                        preHandleLocOrBeanScoreItem(cartExtraValue);
                        break;
                    case CartConstant.LIB_CART_TYPE_JDCOUPON:
                        //京券
                        preHandleJdCouponItem(cartExtraValue);
                        break;
                }

            }
        };
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // observeForever is not bound to any lifecycle, so removal on detach is what stops
                // an off-screen row from drawing. On re-attach, LiveData hands the same observer
                // its current value, and the row redraws from it.
                getViewModel().getCartExtraLiveData().observeForever(observer);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                getViewModel().getCartExtraLiveData().removeObserver(observer);
            }
        });
    }

    /**
     * Records the type only when the value is a CartTypeItem. Other values leave cartBeanType
     * unchanged.
     */
    final void initData(Object data) {
        if (data instanceof CartTypeItem) {
            cartBeanType = ((CartTypeItem) data).getType();
        }
    }

    /**
     * Resets the parts that vary most between row types: count, modify button, divider, price and
     * sub-name are hidden, and both click listeners are cleared. Label text and visibility, name
     * text and style, and the arrow are left to each handler.
     */
    private void recoveryView() {
        numTv.setVisibility(View.GONE);
        // Clears only the strike-through bit that applyStrikeStyle sets for no-stock gifts,
        // keeping the other paint flags of the count view.
        numTv.setPaintFlags(numTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        modifyTv.setVisibility(View.GONE);
        dividerTv.setVisibility(View.GONE);
        priceTv.setVisibility(View.GONE);
        subNameTv.setVisibility(View.GONE);
        rootView.setOnClickListener(null);
        modifyTv.setOnClickListener(null);
    }

    /**
     * 充值号码
     */
    final void handlePnItemView(CartExtraValue cartExtraValue) {

        CartResponseSku contractPhoneSku = cartExtraValue.contractPhoneSku;
        CartResponseSku sku = cartExtraValue.sku;
        ShopCartViewModel model = getCartViewModel();

        // Reset runs before the null check. Without it, a value lacking either sku or the model
        // would leave the previous row's price, count and listeners showing.
        recoveryView();

        if (contractPhoneSku == null || sku == null || model == null) {
            return;
        }
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(contractPhoneSku.getName());
        numTv.setVisibility(View.VISIBLE);
        CartExtFlag cartExtFlag = contractPhoneSku.getExtFlag();
        // Three states dim the row, checked in this order: unusable (extFlag.unusable equals "1"),
        // sold off, then an invalid phone. The first that holds decides the texts and colors.
        boolean isUnUseable = cartExtFlag != null && TextUtils.equals(cartExtFlag.unusable, "1");
        boolean isSellOut = CartJumpUtils.isSellOff(contractPhoneSku);
        // contractPhoneType 1 and 2 each show a label and their own state texts. Any other value
        // is a plain recharge row with an INVISIBLE label, which keeps its space so the name stays
        // aligned.
        if (sku.contractPhoneType == 1) { //合约购机
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneNum", mContext.getString(R.string.lib_cart_textinfo_contractphone_Num)));
            if (isUnUseable) { //不可用
                nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                // In the unusable state only the name is dimmed to #bfbfbf. The count view, which
                // now carries the unusable text instead of a number, keeps the normal text color.
                numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                numTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneUnusable", mContext.getString(R.string.lib_cart_textinfo_contractphone_Unusable)));
            } else {
                if (isSellOut) { //已售完
                    if (cartExtFlag != null && !TextUtils.isEmpty(cartExtFlag.cartPn)) {
                        subNameTv.setVisibility(View.VISIBLE);
                        subNameTv.setText(cartExtFlag.cartPn);
                    }
                    nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                    subNameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                    numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                    numTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneSellOff", mContext.getString(R.string.lib_cart_textinfo_contractphone_SellOff)));
                } else {
                    // An invalid phone still shows its number, price and "×num" count, but all
                    // four views get #bfbfbf.
                    if (sku.isInValidPhone) { //非法号码
                        if (cartExtFlag != null && !TextUtils.isEmpty(cartExtFlag.cartPn)) {
                            subNameTv.setVisibility(View.VISIBLE);
                            subNameTv.setText(cartExtFlag.cartPn);
                        }
                        if (!TextUtils.isEmpty(contractPhoneSku.getPriceShow())) {
                            priceTv.setVisibility(View.VISIBLE);
                            priceTv.setText(contractPhoneSku.getPriceShow());
                        }
                        nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                        subNameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                        priceTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                        numTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                        numTv.setText(mContext.getString(R.string.lib_cart_common_x, contractPhoneSku.getNum()));
                    } else { //正常状态
                        if (cartExtFlag != null && !TextUtils.isEmpty(cartExtFlag.cartPn)) {
                            subNameTv.setVisibility(View.VISIBLE);
                            subNameTv.setText(cartExtFlag.cartPn);
                        }
                        if (!TextUtils.isEmpty(contractPhoneSku.getPriceShow())) {
                            priceTv.setVisibility(View.VISIBLE);
                            priceTv.setText(contractPhoneSku.getPriceShow());
                        }
                        nameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                        subNameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                        priceTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                        numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                        numTv.setText(mContext.getString(R.string.lib_cart_common_x, contractPhoneSku.getNum()));
                    }
                }
            }
            // The arrow needs non-edit mode and is also hidden for any dimmed state. Example: sold
            // off outside edit mode gives canShow true and hideForItem true, so the arrow is GONE.
            showActionIcon(!model.isEditStatus, sku.isInValidPhone || isSellOut || isUnUseable);

            // czType 1 runs after the state texts are set. If the sku has no name but a cartPn
            // exists, the number moves into the name and sub-name and price are hidden. The arrow
            // is always dropped.
            if (contractPhoneSku.czType != null && contractPhoneSku.czType == 1) {
                if (TextUtils.isEmpty(contractPhoneSku.getName()) && cartExtFlag != null && !TextUtils.isEmpty(cartExtFlag.cartPn)) {
                    subNameTv.setVisibility(View.GONE);
                    priceTv.setVisibility(View.GONE);
                    nameTv.setText(cartExtFlag.cartPn);
                }
                // The count is hidden unless it carries the unusable or sold-off text, so only
                // those warnings survive for czType 1.
                if (!isUnUseable && !isSellOut) {
                    numTv.setVisibility(View.GONE);
                }
                if (actionIconIv.getVisibility() == View.VISIBLE) {
                    actionIconIv.setVisibility(View.GONE);
                }
            }
        } else if (sku.contractPhoneType == 2) { //合约套包
            // Packages differ from type 1: no sub-name is shown, the sold-off state shows only the
            // sold-off text, and czType is not consulted.
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhonePackages", mContext.getString(R.string.lib_cart_textinfo_contractphone_Packages)));
            if (isUnUseable) { //不可用
                nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                numTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneUnusable", mContext.getString(R.string.lib_cart_textinfo_contractphone_Unusable)));
            } else {
                if (isSellOut) {//操作不同：只显示已售完
                    nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                    numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                    numTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneSellOff", mContext.getString(R.string.lib_cart_textinfo_contractphone_SellOff)));
                } else {
                    // Price is shown only when priceShow is non-empty; an empty value leaves the
                    // view hidden from recoveryView.
                    if (!TextUtils.isEmpty(contractPhoneSku.getPriceShow())) {
                        priceTv.setText(contractPhoneSku.getPriceShow());
                        priceTv.setVisibility(View.VISIBLE);
                    }
                    nameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                    priceTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                    numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
                    numTv.setText(mContext.getString(R.string.lib_cart_common_x, contractPhoneSku.getNum()));

                }
            }
            showActionIcon(!model.isEditStatus, isSellOut || isUnUseable);
        } else { //普通充值
            // Plain recharge is never dimmed, and the arrow depends only on edit mode.
            labelTv.setVisibility(View.INVISIBLE);
            if (cartExtFlag != null && !TextUtils.isEmpty(cartExtFlag.cartPn)) {
                subNameTv.setVisibility(View.VISIBLE);
                subNameTv.setText(cartExtFlag.cartPn);
            }
            if (!TextUtils.isEmpty(contractPhoneSku.getPriceShow())) {
                priceTv.setText(contractPhoneSku.getPriceShow());
                priceTv.setVisibility(View.VISIBLE);
            }
            nameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
            subNameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
            priceTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
            numTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, contractPhoneSku.getNum()));

            // Unlike the contract branches, no state is passed here, so the arrow shows whenever
            // edit mode is off and the shared flag is 1.
            showActionIcon(!model.isEditStatus);

            // Same czType 1 handling as in the type 1 branch. isUnUseable and isSellOut are still
            // evaluated, so a sold-off plain sku keeps its count view visible.
            if (contractPhoneSku.czType != null && contractPhoneSku.czType == 1) {
                if (TextUtils.isEmpty(contractPhoneSku.getName()) && cartExtFlag != null && !TextUtils.isEmpty(cartExtFlag.cartPn)) {
                    subNameTv.setVisibility(View.GONE);
                    priceTv.setVisibility(View.GONE);
                    nameTv.setText(cartExtFlag.cartPn);
                }
                if (!isUnUseable && !isSellOut) {
                    numTv.setVisibility(View.GONE);
                }
                if (actionIconIv.getVisibility() == View.VISIBLE) {
                    actionIconIv.setVisibility(View.GONE);
                }
            }
        }
        // Set after all branches, so it replaces the listener cleared by recoveryView. The
        // captured sku and contractPhoneSku are those of this render.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contract rows go straight to jumpToRechargePage without an edit-mode check. That
                // method returns without a jump link.
                if (sku.contractPhoneType == 1 ||
                        sku.contractPhoneType == 2) {
                    //需要跳到充值页
                    jumpToRechargePage(sku, contractPhoneSku);

                } else { //普通的充值
                    ShopCartViewModel viewModel = getCartViewModel();
                    // Plain recharge reads the cart view model at click time, so a row drawn
                    // before edit mode started does nothing once edit mode is on.
                    if (viewModel == null || viewModel.isEditStatus) {
                        return;
                    }
                    if (!TextUtils.isEmpty(contractPhoneSku.getJump())) {
                        CartJumpUtils.forwardTo2(contractPhoneSku.getJump(), mContext);
                        // The analytics map sends the sku id as text, the sku name as the phone,
                        // type PHONE_TYPE1, and the unknown placeholder for operator and province.
                        Map<String, String> params = new HashMap<>();
                        params.put("com_skuid", "" + sku.getId());
                        params.put("com_phone", sku.getName());
                        params.put(CartJumpConstant.COM_TYPE, CartJumpConstant.PHONE_TYPE1);
                        params.put(CartJumpConstant.COM_OPERATOR, CartConstant.CART_UNKNOWN_STRING);
                        params.put(CartConstant.COM_PROVINCE, CartConstant.CART_UNKNOWN_STRING);
                        CartJumpUtils.sendUniMTAWithParams(mContext, CartJumpConstant.TO_PHONE_CLICK, params, mContext);
                    }
                }
            }
        });
    }

    /**
     * 渲染手机配件
     */
    final void preHandleMobileParts(CartExtraValue cartExtraValue) {

        // Renders the accessories entry of a phone from the sku's extension floor. The row stays
        // reset and blank when the floor is empty.
        CartExtFloor cartExtFloor = cartExtraValue.cartExtFloor;
        ShopCartViewModel model = getCartViewModel();
        recoveryView();
        // The texts are blanked and the arrow hidden before the floor check, so a missing floor
        // shows an empty row instead of the previous row's words.
        labelTv.setText("");
        nameTv.setText("");
        modifyTv.setText("");
        actionIconIv.setVisibility(View.GONE);
        // cId stays "" without a sku; otherwise it is the category id as text, sent with the
        // exposure and click events.
        String cId = "";
        CartResponseSku sku = cartExtraValue.sku;
        if (sku != null) {
            cId = sku.getCid() + "";
        }
        if (cartExtFloor != null && cartExtFloor.floor != null && cartExtFloor.floor.size() > 0) {
            ArrayList<CartElement> floor = cartExtFloor.floor;
            if (floor == null || model == null) {
                return;
            }
            // The exposure goes out once per process: the record key is added to the shared
            // expoRecords before sending, so later renders see it and skip. It is only sent when
            // mFunction equals 10.
            if (model.mFunction == 10 && !CartGlobalState.getInstance().expoRecords.contains("Shopcart_MobileAccessoryExpo")) {
                CartGlobalState.getInstance().expoRecords.add("Shopcart_MobileAccessoryExpo");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_MobileAccessoryExpo", cId, mContext, "");
            }
            String jumpUrl = "";
            String title = "";
            // Elements are read by position. Element 0 gives the jump link and element 2 the
            // title; other elements are ignored. Example: a floor of size 2 leaves title "" and so
            // hides the label below.
            for (int i = 0; i < floor.size(); i++) {
                CartElement cartElement = floor.get(i);
                if (i == 0) {
                    jumpUrl = cartElement != null ? cartElement.jumpUrl : "";
                } else if (i == 2) {
                    title = cartElement != null ? cartElement.text : "";
                }
            }

            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
            // The label is visible only in the 900 UI with a title. Otherwise it is GONE and the
            // name's left margin is set to 0, so the name moves into the label's place.
            if (!TextUtils.isEmpty(title) && model.is900Ui) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = nameTv.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).leftMargin = 0;
                }
            }
            // The label text is set even when the label is GONE, so a later render that only
            // changes visibility finds the accessories text already there.
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("affixTitle", mContext.getString(R.string.lib_cart_floor_accessories)));
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(title);
            // Copies into effectively final locals so the anonymous listener can capture the loop
            // results.
            String finalJumpUrl = jumpUrl;
            String finalCId = cId;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Edit mode is read from the model captured at render time, at the moment of
                    // the click.
                    if (!model.isEditStatus) {
                        CartJumpUtils.forwardTo2(finalJumpUrl, mContext);
                        Map<String, String> params = new HashMap<>();
                        if (model.mFunction == 10) {
                            // Unlike the exposure, the click record is added and sent on every
                            // click, with no contains check.
                            CartGlobalState.getInstance().expoRecords.add("Shopcart_MobileAccessoryClick");
                            CartJumpUtils.sendExposureData(mContext, "Shopcart_MobileAccessoryClick", finalCId, mContext, "");
                        }
                        params.put(CartJumpConstant.COM_TYPE, CartJumpConstant.PHONE_TYPE1);
                        params.put(CartJumpConstant.COM_OPERATOR, CartConstant.CART_UNKNOWN_STRING);
                        params.put(CartConstant.COM_PROVINCE, CartConstant.CART_UNKNOWN_STRING);
                        CartJumpUtils.sendUniMTAWithParams(mContext, CartJumpConstant.TO_PHONE_ATTACH_CLICK, params, mContext);
                    }
                }
            });
            // The arrow is set only inside the non-empty-floor branch. An empty floor keeps the
            // GONE set above.
            showActionIcon(!model.isEditStatus);
        }
    }

    /**
     * 易保服务选择渲染
     */
    final void preHandleYbItemView(CartExtraValue cartExtraValue) {
        // Plain delegation, kept so the observer's switch calls one entry point per row type.
        handleYbItemView(cartExtraValue);
    }

    private void handleYbItemView(CartExtraValue cartExtraValue) {
        CartResonseYBSelected yb = cartExtraValue.yb;
        recoveryView();
        ShopCartViewModel model = getCartViewModel();
        if (yb == null || yb.getYbSku() == null || model == null) {
            return;
        }
        labelTv.setBackgroundDrawable(null);
        labelTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
        // giftNo 0 marks the first extra row of its group. Later rows keep the label INVISIBLE so
        // their names line up under the first label.
        if (cartExtraValue.giftNo == 0) {
            labelTv.setVisibility(View.VISIBLE);
        } else {
            labelTv.setVisibility(View.INVISIBLE);
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));
        CartResponseSku selectYbSku = yb.getYbSku();
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(selectYbSku.getName());
        // Price and count are always shown for the yb service, even when priceShow is empty.
        priceTv.setText(selectYbSku.getPriceShow());
        priceTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, selectYbSku.getNum()));
        numTv.setVisibility(View.VISIBLE);
        // Each click goes through dealYbGotoPurchase, which checks edit mode and repeat clicks at
        // click time.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealYbGotoPurchase(selectYbSku);
            }
        });
        showActionIcon(!model.isEditStatus);
    }

    /**
     * 上门服务
     */
    final void handleHomeServiceItemView(CartExtraValue cartExtraValue) {

        CartResponseServiceSelected homeService = cartExtraValue.homeService;
        recoveryView();
        // Returns after the reset when the value carries no selected service, leaving a cleared
        // row.
        if (homeService == null || homeService.serviceSku == null) {
            return;
        }
        CartResponseSku sku = cartExtraValue.sku;
        CartResponseSuit suit = cartExtraValue.suit;
        if (sku == null) {
            return;
        }
        ArrayList<CartResponseSku> mYbSkus = sku.getYbSkus();
        // The label shows only when the sku has no yb skus and this is the group's first row
        // (giftNo 0). Example: one yb sku plus giftNo 0 still gives INVISIBLE.
        boolean isYbSkuVisiable = (mYbSkus != null && mYbSkus.size() > 0);
        if (isYbSkuVisiable || cartExtraValue.giftNo != 0) {
            labelTv.setVisibility(View.INVISIBLE);

        } else {
            labelTv.setVisibility(View.VISIBLE);
        }
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));
        CartResponseSku selectHomeSku = homeService.serviceSku;
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(selectHomeSku.getName());
        priceTv.setText(selectHomeSku.getPriceShow());
        priceTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, selectHomeSku.getNum()));
        numTv.setVisibility(View.VISIBLE);
        // Invalid-state handling, the root click and the arrow are all set in
        // showInvalidServiceView, so this method must call it last.
        showInvalidServiceView(sku, suit, homeService, selectHomeSku);
    }

    // 失效服务赠品展示
    private void showInvalidServiceView(CartResponseSku cartSku, CartResponseSuit suit, CartResponseServiceSelected serviceSelected, CartResponseSku selectHomeSku) {
        ShopCartViewModel model = getCartViewModel();
        if (model == null) {
            return;
        }
        // isInvalid equal to 1 is the only value treated as invalid; any other value renders the
        // normal service name.
        boolean isInValid = selectHomeSku.isInvalid == 1;
        if (isInValid) {
            // One exposure per process for invalid services, guarded by the shared expoRecords set
            // and sent only when mFunction equals 10.
            if (model.mFunction == 10 && !CartGlobalState.getInstance().expoRecords.contains("Shopcart_InvalidDeleteExpo")) {
                CartGlobalState.getInstance().expoRecords.add("Shopcart_InvalidDeleteExpo");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_InvalidDeleteExpo", "", mContext, "");
            }
            nameTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("invalidHomeService", mContext.getString(R.string.lib_cart_invalid_homeservice)));
            nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
            // The delete button passes the row's sku, suit and selected service to the service
            // delete call.
            modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
            modifyTv.setVisibility(View.VISIBLE);
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMustModeGoods(cartSku, suit, serviceSelected, true);
                }
            });
            dividerTv.setVisibility(View.VISIBLE);
        } else {
            // Explicitly undoes the invalid styling, because recoveryView does not reset the name
            // color or text.
            nameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
            nameTv.setText(selectHomeSku.getName());
            dividerTv.setVisibility(View.GONE);
            modifyTv.setVisibility(View.GONE);
            modifyTv.setOnClickListener(null);
        }
        // The root click opens the service's detail page in both states. Only the arrow is hidden
        // for an invalid service.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealHomeGotoPurchase(selectHomeSku);
            }
        });
        //只有有效状态下才有actionIcon
        showActionIcon(!model.isEditStatus, isInValid);
    }


    /**
     * 礼品包装展示
     */
    final void handleGiftPackageItemView(CartExtraValue cartExtraValue) {
        CartResponseSku giftPacking = cartExtraValue.giftPacking;
        recoveryView();
        if (giftPacking == null) {
            return;
        }
        CartResponseSku sku = cartExtraValue.sku;
        if (sku == null) {
            return;
        }
        ArrayList<CartResponseSku> mYbSkus = sku.getYbSkus();
        boolean isYbSkuVisiable = (mYbSkus != null && mYbSkus.size() > 0);
        ArrayList<CartResponseSku> mHomeServiceSkus = sku.getHomeServiceInfo();
        boolean isHomeSkuVisiable = (mHomeServiceSkus != null && mHomeServiceSkus.size() > 0);
        // The label is suppressed when yb or home-service rows exist for the sku; otherwise it
        // follows giftNo as in the other service rows.
        if (isYbSkuVisiable || isHomeSkuVisiable) {
            labelTv.setVisibility(View.INVISIBLE);
        } else {
            if (cartExtraValue.giftNo == 0) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }

        }
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(giftPacking.getName());
        priceTv.setText(giftPacking.getPriceShow());
        priceTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, giftPacking.getNum()));
        numTv.setVisibility(View.VISIBLE);
        // Gift packaging has no click and never shows an arrow.
        rootView.setOnClickListener(null);
        showActionIcon(false);
    }

    //pop售中服务降级处理
    final void handlePopServiceItemView(CartExtraValue cartExtraValue) {
        recoveryView();
        CartResponseSku cartResponseSku = cartExtraValue.sku;
        if (cartResponseSku == null) {
            return;
        }
        ArrayList<CartResponseSku> mYbSkus = cartResponseSku.getYbSkus();
        boolean isYbSkuVisiable = (mYbSkus != null && mYbSkus.size() > 0);
        ArrayList<CartResponseSku> mHomeServiceSkus = cartResponseSku.getHomeServiceInfo();
        boolean isHomeSkuVisiable = (mHomeServiceSkus != null && mHomeServiceSkus.size() > 0);
        ArrayList<CartResponseSku> giftPackingSkus = cartResponseSku.giftPackings;
        boolean giftPackingVisiable = (giftPackingSkus != null && giftPackingSkus.size() > 0);
        boolean furnitureServicesVisible = cartResponseSku.furnitureServices != null && cartResponseSku.furnitureServices.size() > 0;
        // The label shows only when the sku has none of the other service kinds: yb, home service,
        // gift packing or furniture service. It is not tied to giftNo.
        if (isYbSkuVisiable || isHomeSkuVisiable || giftPackingVisiable || furnitureServicesVisible) {
            labelTv.setVisibility(View.INVISIBLE);
        } else {
            labelTv.setVisibility(View.VISIBLE);
        }
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        // The name comes from the value itself, and the count from the sku's pop service count.
        nameTv.setText(cartExtraValue.popAutoServiceName);
        numTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, cartResponseSku.getPopAutoServiceNums()));
        dividerTv.setVisibility(View.VISIBLE);
        modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
        modifyTv.setVisibility(View.VISIBLE);
        modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete passes a one-element list of the sku. Its last line is not a gift, so
                // addDeleteParam takes its service-delete branch.
                addDeleteParam(Collections.singletonList(cartResponseSku), true);
            }
        });
        rootView.setOnClickListener(null);
        showActionIcon(false);
    }

    //pop门店展示
    final void handlePopServiceStoreItemView(CartExtraValue cartExtraValue) {
        recoveryView();
        CartResponseSku cartResponseSku = cartExtraValue.sku;
        if (cartResponseSku == null) {
            return;
        }
        // The label is visible only when the sku's locName is empty; a non-empty locName keeps it
        // INVISIBLE.
        if (TextUtils.isEmpty(cartResponseSku.getLocName())) {
            labelTv.setVisibility(View.VISIBLE);
        } else {
            labelTv.setVisibility(View.INVISIBLE);
        }
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("store", mContext.getString(R.string.lib_cart_loc_name_title)));
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        // The store name comes from the value. There is no click and no arrow.
        nameTv.setText(cartExtraValue.popAutoStoreName);
        rootView.setOnClickListener(null);
        showActionIcon(false);
    }


    final void handleFurnitureServices(CartExtraValue cartExtraValue) {

        CartResponseSku fsSku = cartExtraValue.fsSku;

        recoveryView();
        if (fsSku == null) {
            return;
        }
        CartResponseSku sku = cartExtraValue.sku;
        CartResponseSuit suit = cartExtraValue.suit;
        if (sku == null) {
            return;
        }
        ArrayList<CartResponseSku> mYbSkus = sku.getYbSkus();
        boolean isYbSkuVisiable = (mYbSkus != null && mYbSkus.size() > 0);
        ArrayList<CartResponseSku> giftPackingSkus = sku.giftPackings;
        boolean giftPackingVisiable = (giftPackingSkus != null && giftPackingSkus.size() > 0);

        // The label is suppressed when yb or gift-packing rows exist. Otherwise only the group's
        // first row (giftNo 0) shows it.
        if (isYbSkuVisiable || giftPackingVisiable) {
            labelTv.setVisibility(View.INVISIBLE);

        } else {
            if (cartExtraValue.giftNo == 0) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }
        }
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(fsSku.getName());
        // Furniture services always show price, count, divider and a delete button, and the root
        // has no click.
        priceTv.setVisibility(View.VISIBLE);
        priceTv.setText(fsSku.getPriceShow());
        numTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, fsSku.getNum()));
        dividerTv.setVisibility(View.VISIBLE);
        modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
        modifyTv.setVisibility(View.VISIBLE);
        modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the four-argument overload, which deletes fsSku under the suit's pack
                // or, with no suit pack, under the sku.
                deleteMustModeGoods(sku, fsSku, suit, true);
            }
        });
        rootView.setOnClickListener(null);
        showActionIcon(false);
    }

    /**
     * 渲染必选搭配
     */
    final void preHandleMustGiftItem(CartExtraValue cartExtraValue) {
        // Unpacks the value so handleMustGiftItemView can be overridden with plain arguments.
        handleMustGiftItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.parentSuit, cartExtraValue);
    }

    protected void handleMustGiftItemView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartExtraValue value) {
        if (sku == null) {
            return;
        }
        // A positive giftPoolNum turns the row into a gift-pool summary with a modify button.
        // Otherwise a single gift is shown, with type 2 selecting the gift analytics event.
        if (value.giftPoolNum > 0) {
            createGiftPoolGift4Sku(suit, sku, parentSuit, value);
        } else {
            createGift4Sku(suit, sku, parentSuit, value, 2);
        }
    }

    /**
     * 附件选购
     */
    final void preHandleAffixItemView(CartExtraValue cartExtraValue) {
        // Unpacks the value for handleAffixItemView, which can be overridden.
        handleAffixItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.parentSuit, cartExtraValue);
    }

    protected void handleAffixItemView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartExtraValue cartExtraValue) {
        if (getCartViewModel() == null) {
            return;
        }
        // Type 3 selects the "Attached_Skus" click event in createGift4Sku.
        createGift4Sku(suit, sku, parentSuit, cartExtraValue, 3);
        // This sets the arrow again from edit mode alone, replacing the choice showGift4Sku made
        // from stock and award type.
        showActionIcon(!getCartViewModel().isEditStatus);
    }

    /**
     * Shorthand for rows that have no item-specific reason to hide the arrow.
     */
    private void showActionIcon(boolean canShow) {
        showActionIcon(canShow, false);
    }

    /**
     * 显示或隐藏跳转箭头
     *
     * @param canShow     是否有跳转箭头控制
     * @param hideForItem 跳转箭头具体隐藏，有些情况不展示
     */
    private void showActionIcon(boolean canShow, boolean hideForItem) {
        // The arrow shows only when all three hold: canShow, the shared flag is 1, and hideForItem
        // is false. Every other combination gives GONE.
        if (canShow && isActionIconOpen != -1) {
            if (isActionIconOpen == 1 && !hideForItem) {
                actionIconIv.setVisibility(View.VISIBLE);
            } else {
                actionIconIv.setVisibility(View.GONE);
            }
        } else {
            actionIconIv.setVisibility(View.GONE);
        }
    }

    /**
     * 赠品池架子填充
     */
    private void createGiftPoolGift4Sku(CartResponseSuit suit, CartResponseSku cartSKu, CartResponseSuit parentSuit, CartExtraValue cartExtraValue) {
        if (cartSKu == null) {
            return;
        }
        //恢复默认布局
        recoveryView();
        // The reset comes after the sku check, so a null sku leaves the previous row intact.
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        if (cartExtraValue.giftNo == 0) {
            labelTv.setVisibility(View.VISIBLE);
        } else {
            labelTv.setVisibility(View.INVISIBLE);
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag)));

        if (model != null && model.is900Ui) {
            nameTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            nameTv.setTextColor(CartThemeUtils.parseColor("#262626"));
        }
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        String giftPoolFloorName = CartJumpUtils.getTextInfo("giftPoolFloor");
        String floorText;
        if (TextUtils.isEmpty(giftPoolFloorName)) {
            // Pool type 1 counts per sku line; other types multiply by the pool size. Example:
            // giftPoolNum 2 and sku num 3 give 3 for type 1 and 6 otherwise.
            floorText = mContext.getString(R.string.lib_cart_gift_pool_floor, cartSKu.giftPoolType == 1 ? cartSKu.getNum() : (cartExtraValue.giftPoolNum * cartSKu.getNum()));
        } else {
            // The server text carries a "%@" placeholder. Only its first occurrence is replaced
            // with the count; a text without it is shown unchanged.
            floorText = giftPoolFloorName.replaceFirst("%@", String.valueOf(cartSKu.giftPoolType == 1 ? cartSKu.getNum() : (cartExtraValue.giftPoolNum * cartSKu.getNum())));
        }
        nameTv.setText(CartViewWidthUtils.formatText(floorText));
        // Adds the modify button that opens the gift pool and hides the arrow.
        handleGiftsPool(suit, cartSKu, parentSuit);
    }

    private void createGift4Sku(CartResponseSuit suit, CartResponseSku corSku,
                                CartResponseSuit parentSuit,
                                CartExtraValue cartExtraValue, int type) {
        CartResponseGift gift = cartExtraValue.gift;
        ShopCartViewModel model = getCartViewModel();
        // Returns before recoveryView when the gift, sku or model is missing.
        if (gift == null || corSku == null || model == null) {
            return;
        }
        recoveryView();
        labelTv.setBackgroundDrawable(null);
        labelTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
        if (cartExtraValue.giftNo == 0) {
            labelTv.setVisibility(View.VISIBLE);
        } else {
            labelTv.setVisibility(View.INVISIBLE);
        }
        nameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(gift.getName());
        // The gift's own jump link opens only outside edit mode. In edit mode the root listener is
        // cleared so a tap does nothing.
        if (!model.isEditStatus) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartJumpUtils.forwardTo2(gift.getJumpUrl(), mContext);
                    Map<String, String> params = new HashMap<>();
                    params.put("com_skuid", gift.getId());
                    params.put("com_name", gift.getName());
                    params.put("com_gift_id", gift.getGiftId());
                    params.put("com_func", "" + gift.getJumpFunction());
                    // Type 2 comes from the must-gift path and logs "Gift_Skus". Any other type,
                    // such as 3 from the accessory path, logs "Attached_Skus".
                    if (type == 2) {
                        CartJumpUtils.sendClickMta(mContext, "", "Gift_Skus", CartJumpUtils.SINGLE_PAGE_VIEW_ID, "", "", params);
                    } else {
                        CartJumpUtils.sendClickMta(mContext, "", "Attached_Skus", CartJumpUtils.SINGLE_PAGE_VIEW_ID, "", "", params);
                    }
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
        // Label text, count, stock state and arrow are decided in showGift4Sku. createGift4Sku
        // sets only visibility, colors, name and click.
        showGift4Sku(suit, corSku, parentSuit, gift, cartExtraValue);

    }

    private void showGift4Sku(CartResponseSuit suit, CartResponseSku corSku, CartResponseSuit parentSuit, CartResponseGift gift, CartExtraValue cartExtraValue) {
        ShopCartViewModel model = getCartViewModel();
        if (model == null) {
            return;
        }
        // The stock result is computed once and used both for the texts and to hide the arrow.
        boolean isNoStock = isNoStock(gift);
        nameTv.setTextColor(ContextCompat.getColor(mContext, model.is900Ui ? CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC) : R.color.cart_c_262626));
        // Award type 1 is an accessory. A stockCode of 1 only dims the name, while the count stays
        // visible and there is no delete button.
        if (gift.getAwardType() == 1) {
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("annex", mContext.getString(R.string.lib_cart_must_gift_accessory_tag)));
            if (gift.getStockCode() == 1) {
                nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
            }
            numTv.setText(mContext.getString(R.string.lib_cart_product_num_x) + gift.getNum());
            numTv.setVisibility(View.VISIBLE);
        } else if (gift.getAwardType() == 99) {
            // Award type 99 hides the count and clears both listeners, undoing the root click
            // createGift4Sku just set, so the row is display-only.
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag)));
            if (gift.getStockCode() == 1) {
                nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
            }
            // Rows after the first take the first gift's label text, so the INVISIBLE label holds
            // the same text as the visible label above and, when its width follows its text, the
            // same space.
            resetGiftGroupLabel(labelTv, cartExtraValue);
            numTv.setText(mContext.getString(R.string.lib_cart_product_num_x) + gift.getNum());
            numTv.setVisibility(View.GONE);
            modifyTv.setOnClickListener(null);
            rootView.setOnClickListener(null);
        } else {
            // The label is chosen by the sku's giftsType: 1 and 2 have their own texts, and
            // anything else falls back to the plain gift label.
            if (corSku.getGiftsType() == 1) {
                labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("giftPlus", mContext.getString(R.string.lib_cart_must_plus_gift_tag)));
            } else if (corSku.getGiftsType() == 2) {
                labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("giftGroup", mContext.getString(R.string.lib_cart_must_gift_group)));
            } else {
                labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag)));
            }
            resetGiftGroupLabel(labelTv, cartExtraValue);
            // Out of stock with delGiftFlag other than 2 offers deletion, with a struck-through
            // no-stock text. recoveryView later clears the strike bit.
            if (isNoStock && corSku.delGiftFlag != 2) {
                modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
                modifyTv.setVisibility(View.VISIBLE);
                dividerTv.setVisibility(View.VISIBLE);

                numTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("noStock", mContext.getString(R.string.lib_cart_gift_common_no_stock)));
                numTv.setVisibility(View.VISIBLE);
                CartViewUtils.applyStrikeStyle(numTv);

                nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
                modifyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGiftDialog(suit, corSku, parentSuit, gift);
                    }
                });
            } else if (isNoStock) {
                // Out of stock with delGiftFlag 2 shows the warning and dims the name but offers
                // no delete.
                numTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("noStock", mContext.getString(R.string.lib_cart_gift_common_no_stock)));
                numTv.setVisibility(View.VISIBLE);
                nameTv.setTextColor(CartThemeUtils.parseColor("#bfbfbf"));
            } else {
                numTv.setText(mContext.getString(R.string.lib_cart_common_x, gift.getNum()));
                numTv.setVisibility(View.VISIBLE);

            }
        }
        //awardType为99时不展示arrow
        if (gift.getAwardType() == 99) {
            showActionIcon(false);
        } else {
            // Out-of-stock gifts never show the arrow; the others follow edit mode and the shared
            // flag.
            showActionIcon(!model.isEditStatus, isNoStock);
        }
    }

    /**
     * Mirrors the label choice in showGift4Sku, adding fallbacks: a null gift, award type 99 or a
     * null sku all give the plain gift label.
     */
    private String getGiftLabelName(CartResponseGift gift, CartResponseSku corSku) {
        if (gift == null) {
            return CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag));
        }
        if (gift.getAwardType() == 99) {
            return CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag));
        }
        if (corSku == null) {
            return CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag));
        }
        if (corSku.getGiftsType() == 1) {
            return CartJumpUtils.getTextInfoWithDefaultValue("giftPlus", mContext.getString(R.string.lib_cart_must_plus_gift_tag));
        } else if (corSku.getGiftsType() == 2) {
            return CartJumpUtils.getTextInfoWithDefaultValue("giftGroup", mContext.getString(R.string.lib_cart_must_gift_group));
        } else {
            return CartJumpUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag));
        }
    }

    /**
     * The label is rewritten only for later rows (giftNo not 0) whose group's first value is
     * known.
     */
    private void resetGiftGroupLabel(TextView labelTv, CartExtraValue cartExtraValue) {
        if (cartExtraValue.giftNo != 0 && cartExtraValue.firstGiftValue != null) {
            labelTv.setText(getGiftLabelName(cartExtraValue.firstGiftValue.gift, cartExtraValue.sku));
        }
    }

    /**
     * Confirms deletion of an out-of-stock gift. The right button builds the sku lines for
     * addDeleteParam, which reads them by position, so the order CartSkuFactory writes matters.
     */
    final void deleteGiftDialog(final CartResponseSuit suit, final CartResponseSku corSku,
                                final CartResponseSuit parentSuit, final CartResponseGift gift) {
        if (corSku == null || gift == null) {
            return;
        }
        final JDDialog dlg = JDDialogFactory.getInstance().createJdDialogWithStyle2(
                mContext,
                CartJumpUtils.getTextInfoWithDefaultValue("noGift", mContext.getResources().getString(R.string.lib_cart_delete_must_gift)),
                mContext.getString(R.string.lib_cart_think_again),
                mContext.getString(R.string.lib_cart_delete_gift));
        // Touching outside or pressing the left button only closes the dialog; nothing is deleted.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // Without a suit the list comes from the sku and gift alone. With a suit, the suit is
        // converted to a sku line first so the gift is deleted inside its pack.
        if (suit == null) {
            dlg.setOnRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<CartResponseSku> withGiftSkus = new ArrayList<>();
                    CartSkuFactory.addDeleteGiftSku(withGiftSkus, corSku, gift);
                    addDeleteParam(withGiftSkus, true);
                    dlg.dismiss();
                }
            });
        } else {
            dlg.setOnRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartResponseSku listSku = CartSkuFactory.convertSuitToSku(suit, parentSuit);
                    List<CartResponseSku> suitSkus = new ArrayList<>();
                    CartSkuFactory.addDeleteSuitGiftSku(suitSkus, corSku, suit.getSkuGiftId(), gift);
                    List<CartResponseSku> deleteSuitGiftSkus = new ArrayList<>();
                    CartSkuFactory.addSuitNoGiftSkus(deleteSuitGiftSkus, suit, parentSuit, listSku, suitSkus);
                    addDeleteParam(deleteSuitGiftSkus, true);
                    dlg.dismiss();
                }
            });
        }
        // The dialog is shown only while the holder's fragment is added, so a late call on a
        // detached page creates the dialog but never displays it.
        if (getViewModel().isFragmentAdded()) {
            dlg.show();
        }
    }

    private void handleGiftsPool(CartResponseSuit suit, CartResponseSku corSku, CartResponseSuit parentSuit) {
        if (corSku == null || getCartViewModel() == null) {
            return;
        }
        // The modify button is always shown for a pool row. What it opens is decided at click time
        // from the sku's native-style flag.
        modifyTv.setVisibility(View.VISIBLE);
        modifyTv.setText(mContext.getString(R.string.lib_cart_gift_modify));
        modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNativeGiftPool = corSku.isGiftPoolNativeStyle();
                if (isNativeGiftPool) {
                    createNewGiftsPoolDlg(suit, corSku, parentSuit);
                } else {
                    createOldGiftsPoolDlg(suit, corSku, parentSuit);
                }
            }
        });
        showActionIcon(false);
    }

    /**
     * Opens the pool dialog for non-native pools with GiftPoolNewFragment, tagged "gifts_pool". On
     * finish it restarts the cart fragment instead of syncing in place.
     */
    final void createOldGiftsPoolDlg(CartResponseSuit suit, CartResponseSku corSku, CartResponseSuit parentSuit) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("pageData", corSku.getGiftPoolGifts());
        args.putString("giftPoolPromoId", corSku.giftPoolPromoId);
        args.putInt("pageSource", 20);
        // The pair passed is always one level above the gift. No suit sends the sku; a suit
        // without a parent sends the sku plus the suit's pack; a nested suit sends the suit as the
        // sku and the parent as the pack.
        if (suit == null) {
            args.putParcelable("pageSku", new CartSkuGiftSummary(corSku.getSkuId(), corSku.getNum()));
        } else if (parentSuit == null) {
            args.putParcelable("pageSku", new CartSkuGiftSummary(corSku.getSkuId(), corSku.getNum()));
            args.putParcelable("pagePack", new CartPackGiftSummary(suit.getPackId(), suit.getNum(), null, suit.getSuitType()));

        } else {
            args.putParcelable("pageSku", new CartSkuGiftSummary(suit.getPackId(), suit.getNum()));
            args.putParcelable("pagePack", new CartPackGiftSummary(parentSuit.getPackId(), parentSuit.getNum(),
                    null, parentSuit.getSuitType()));
        }
        // The dialog needs the fragment manager of a BaseActivity; with any other context nothing
        // opens.
        if (mContext instanceof BaseActivity) {
            JDDialogFragment.Builder builder = new JDDialogFragment.Builder(((BaseActivity) mContext).getSupportFragmentManager());
            builder.setFragmentClass(GiftPoolNewFragment.class);
            builder.setTag("gifts_pool");
            builder.setOnFinishListener(new JDDialogFragment.OnFinishListener() {
                @Override
                public void finish(int i, Object obj) {
                    if (obj instanceof Integer) {
                        // The dialog returns a 1-based position, which is converted to a 0-based
                        // tab index and clamped. Example: 1 gives 0, and 0 gives -1, which is
                        // clamped to 0.
                        int index = (int) obj - 1;
                        if (index < 0) {
                            index = 0;
                        }
                        // With a shop set, the cart re-enters as a shop cart on mCartTo2's tab.
                        // Otherwise the main tab is taken from the picked index.
                        if (!TextUtils.isEmpty(mCartTo2.shopId)) {
                            CartJumpUtils.getInstance()
                                    .setIsShopCarEnter(TextUtils.equals(mCartTo2.purpose, "1"), mCartTo2.tabId);
                        } else {
                            CartTo2Utils.objectToMainTabId(mCartTo2, String.valueOf(index));
                        }
                        CartJumpUtils.startCartFragment(mContext, mCartTo2,
                                CartJumpConstant.JUMP_FROM_INNER, CartJumpConstant.JUMP_TAG_INNER);
                    }
                }
            });
            builder.setArguments(args);
            JDDialogFragment dialogFragment = builder.build();
            dialogFragment.showDialog();
        }
    }

    /**
     * Opens the native-style pool with GiftPoolFragment, tagged "gifts_pool_old", after logging
     * the change-present click. Its result leads to a data sync instead of a page restart.
     */
    final void createNewGiftsPoolDlg(CartResponseSuit suit, CartResponseSku corSku, CartResponseSuit parentSuit) {
        CartJumpUtils.sendClickData(mContext, "Shopcart_3C_ChangePresent", "", mContext, "");
        Bundle args = new Bundle();
        args.putInt("pageSource", 20);
        args.putString("giftPoolPromoId", corSku.giftPoolPromoId);
        // The same pool list is sent under "pageGiftSelect" here, while the other dialog receives
        // it as "pageData".
        args.putParcelableArrayList("pageGiftSelect", corSku.getGiftPoolGifts());
        if (suit == null) {
            args.putParcelable("pageSku", new CartSkuGiftSummary(corSku.getSkuId(), corSku.getNum()));
        } else if (parentSuit == null) {
            args.putParcelable("pageSku", new CartSkuGiftSummary(corSku.getSkuId(), corSku.getNum()));
            args.putParcelable("pagePack", new CartPackGiftSummary(suit.getPackId(), suit.getNum(), null, suit.getSuitType()));
        } else {
            args.putParcelable("pageSku", new CartSkuGiftSummary(suit.getPackId(), suit.getNum()));
            args.putParcelable("pagePack", new CartPackGiftSummary(parentSuit.getPackId(), parentSuit.getNum(), null, parentSuit.getSuitType()));
        }
        if (mContext instanceof BaseActivity) {
            JDDialogFragment.Builder builder = new JDDialogFragment.Builder(((BaseActivity) mContext).getSupportFragmentManager());
            builder.setFragmentClass(GiftPoolFragment.class);
            builder.setTag("gifts_pool_old");
            builder.setArguments(args);
            builder.applyDefaultConfig();
            builder.setOnFinishListener(new JDDialogFragment.OnFinishListener() {
                @Override
                public void finish(int i, Object obj) {
                    // Only a CartPackGiftSummary result triggers a sync; any other result,
                    // including null, is ignored.
                    if (obj instanceof CartPackGiftSummary) {
                        CartPackGiftSummary packSummary = (CartPackGiftSummary) obj;
                        ShopCartViewModel viewModel = getCartViewModel();
                        if (viewModel != null) {
                            createGiftPackMainActionParam(packSummary.packId, packSummary.giftId);
                        }
                    }
                }
            });
            JDDialogFragment dialogFragment = builder.build();
            dialogFragment.showDialog();
        }
    }

    /**
     * 京豆优惠
     */
    final void preHandleJBeanPromotionItem(CartExtraValue cartExtraValue) {
        handleJBeanPromotionItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.promotion);
    }

    protected void handleJBeanPromotionItemView(CartResponseSuit suit, CartResponseSku corSku, CartPromotion promotion) {
        if (promotion == null) {
            return;
        }
        // The reset runs after the promotion null check, so a missing promotion keeps the previous
        // row.
        recoveryView();
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setVisibility(View.VISIBLE);
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("jBeanOffer2Buy", mContext.getString(R.string.lib_cart_jbean_title)));
        // This is the only row that lets the name wrap, up to 3 lines. The single-line handlers
        // set singleLine(true) again because recoveryView does not reset it.
        nameTv.setSingleLine(false);
        nameTv.setMaxLines(3);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setText(promotion.title);

        modifyTv.setVisibility(View.VISIBLE);
        // checkType 1 means the offer is taken, so the button cancels it with flag 1. Any other
        // value offers to attend it with flag 0.
        if (promotion.checkType == 1) {
            modifyTv.setText(mContext.getString(R.string.lib_cart_jbean_promotion_cancel));
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a suit the sku id is sent with type 2; inside a suit the pack id is
                    // sent with type 1.
                    if (suit == null) {
                        createJBeanDisMainActionParam(corSku.getId(), 1, 2);
                    } else {
                        createJBeanDisMainActionParam(suit.getPackId(), 1, 1);
                    }
                }
            });
        } else {
            modifyTv.setText(mContext.getString(R.string.lib_cart_jbean_promotion_attend));
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (suit == null) {
                        createJBeanDisMainActionParam(corSku.getId(), 0, 2);
                    } else {
                        createJBeanDisMainActionParam(suit.getPackId(), 0, 1);
                    }
                }
            });
        }
        showActionIcon(false);

    }

    /**
     * 门店或京豆赠送
     */
    final void preHandleLocOrBeanScoreItem(CartExtraValue cartExtraValue) {
        handleLocOrBeanScoreItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue);
    }

    protected void handleLocOrBeanScoreItemView(CartResponseSuit suit, CartResponseSku corSku, CartExtraValue cartExtraValue) {

        recoveryView();
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setVisibility(View.VISIBLE);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);

        // businessType 0 shows the store name, 1 the bean score, and 8 the red-packet text. Any
        // other type leaves an empty label over whatever name text the view already held.
        if (cartExtraValue.getBusinessType() == 0) {
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("store", mContext.getString(R.string.lib_cart_loc_name_title)));
            if (corSku != null) {
                nameTv.setText(corSku.getLocName());
            }
        } else if (cartExtraValue.getBusinessType() == 1) {
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("giveJBean", mContext.getString(R.string.lib_cart_bean_score_title)));
            if (corSku != null) {
                nameTv.setText(corSku.getBeanScore());
            }
        } else if (cartExtraValue.getBusinessType() == 8) {  //返红包
            labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("backRedPacket", mContext.getString(R.string.lib_cart_back_redpacket_title)));
            if (corSku != null) {
                nameTv.setText(corSku.backRedPacket);
                // If the JSON build fails, the error is reported and the event is still sent with
                // the fields added before the failure.
                JSONObject json = new JSONObject();
                try {
                    json.put("sku", corSku.getSkuId());
                    json.put("amount", CartNumberUtils.formatAmount(corSku.backRedPacket));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionReporter.reportExceptionToBugly(e);
                }
                // Sent on every render of a type 8 row, since no expoRecords guard is used here.
                CartJumpUtils.sendClickDataWithJson(mContext, "Shopcart_ProdType_Expo", mContext, json.toString());
            }
        } else {
            labelTv.setText("");
        }
        showActionIcon(false);
    }

    protected void handleJdCouponItemView(CartResponseSuit suit, CartResponseSku corSku, CartExtraValue cartExtraValue) {
        if (corSku == null) {
            return;
        }
        recoveryView();
        labelTv.setBackgroundDrawable(null);
        ShopCartViewModel model = getCartViewModel();
        if (model != null && model.is900Ui) {
            labelTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        } else {
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
        }
        labelTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("giveJCoupon", mContext.getString(R.string.lib_cart_jdcoupon_title)));
        if (cartExtraValue.lineNo == 0) {
            labelTv.setVisibility(View.VISIBLE);
        } else {
            labelTv.setVisibility(View.INVISIBLE);
        }
        if (corSku.getJdCoupons() != null) {
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            // The coupon text is chosen by lineNo. Example: lineNo 1 shows the sku's second coupon
            // under an INVISIBLE label.
            nameTv.setText(corSku.getJdCoupons().get(cartExtraValue.lineNo));
        }
        showActionIcon(false);
    }

    /**
     * 京券
     */
    final void preHandleJdCouponItem(CartExtraValue cartExtraValue) {
        // Unpacks the value for the overridable handleJdCouponItemView.
        handleJdCouponItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue);
    }

    /** Where the cart re-opens after the old gift pool dialog; with no shop, on the tab it picked. */
    private final CartTo2 mCartTo2 = new CartTo2();

    /** A re-entry of the cart screen: the shop it opens on, why, and its tab. */
    static final class CartTo2 {
        String shopId = "";
        String purpose = "";
        String tabId = "";
    }

    /** The row value shown now, or null. */
    private CartExtraValue currentValue() {
        Object value = getViewModel().getCartExtraLiveData().getValue();
        return value instanceof CartExtraValue ? (CartExtraValue) value : null;
    }

    /** Opens the recharge page of a contract phone through the contract sku's link. */
    private void jumpToRechargePage(CartResponseSku sku, CartResponseSku contractPhoneSku) {
        // Does nothing without a jump link on the contract sku. The sku argument is not consulted.
        if (contractPhoneSku == null || TextUtils.isEmpty(contractPhoneSku.getJump())) {
            return;
        }
        CartJumpUtils.forwardTo2(contractPhoneSku.getJump(), mContext);
    }

    /** A warranty row opens the detail page of the sku it belongs to (outside edit mode). */
    private void dealYbGotoPurchase(CartResponseSku ybSku) {
        // When the current value carries the main sku, that sku's page opens; otherwise the yb
        // sku's page opens.
        CartExtraValue value = currentValue();
        jumpToDetail(value != null && value.sku != null ? value.sku : ybSku);
    }

    /** A home-service row opens the service's detail page (outside edit mode). */
    private void dealHomeGotoPurchase(CartResponseSku serviceSku) {
        jumpToDetail(serviceSku);
    }

    private void jumpToDetail(CartResponseSku sku) {
        ShopCartViewModel viewModel = getCartViewModel();
        // Edit mode and repeat clicks are checked at click time, so listeners set earlier stay
        // harmless during editing.
        if (sku == null || viewModel == null || viewModel.isEditStatus || isRepeatClick()) {
            return;
        }
        if (getCartFragment() != null) {
            // Passes the holder's position so the cart fragment can relate the jump to this row.
            getCartFragment().jumpToProductDetail(sku, false, false, position);
        }
    }

    /** Deletes the (home) service selected on the sku. */
    private void deleteMustModeGoods(CartResponseSku sku, CartResponseSuit suit, CartResponseServiceSelected serviceSelected, boolean isEffect) {
        // The delete needs an IMyActivity context; any other context makes the button do nothing.
        if (isRepeatClick() || !(mContext instanceof IMyActivity)) {
            return;
        }
        getViewModel().deleteService((IMyActivity) mContext, null, sku, suit, serviceSelected);
    }

    /** Deletes the furniture service fsSku of the sku (or of its suit). */
    private void deleteMustModeGoods(CartResponseSku sku, CartResponseSku fsSku, CartResponseSuit suit, boolean isEffect) {
        if (sku == null || fsSku == null || isRepeatClick() || !(mContext instanceof IMyActivity)) {
            return;
        }
        CartPackSummary summary;
        // The furniture service is deleted from the suit's pack when the suit has a pack id;
        // otherwise from a pack keyed by the sku itself.
        if (suit != null && !TextUtils.isEmpty(suit.getPackId())) {
            summary = new CartPackSummary(suit.getPackId(), suit.getNum(), "");
        } else {
            summary = new CartPackSummary(sku.getSkuId(), sku.getNum(), "");
        }
        // fsSku is the only child of the pack, so only that service line is removed.
        summary.addSku(new CartSkuSummary(fsSku.getSkuId(), fsSku.getNum()));
        ArrayList<CartPackSummary> packs = new ArrayList<>();
        packs.add(summary);
        getViewModel().deleteCartItems((IMyActivity) mContext, packs, null);
    }

    /**
     * Sends a delete built from the sku lines of CartSkuFactory: a gift (the last line) is deleted
     * from the line before it, inside the suit of the first line when there are three; a list
     * without a gift deletes the multi-person service of its sku.
     */
    private void addDeleteParam(List<CartResponseSku> skus, boolean isEffect) {
        if (skus == null || skus.isEmpty() || !(mContext instanceof IMyActivity)) {
            return;
        }
        IMyActivity activity = (IMyActivity) mContext;
        // The list is read by position. The gift must be the last line and its owner the line just
        // before it.
        CartResponseSku last = skus.get(skus.size() - 1);
        if (last instanceof CartResponseGift && skus.size() >= 2) {
            CartResponseSku owner = skus.get(skus.size() - 2);
            CartPackSummary pack;
            // Example: with lines [suit, sku, gift], the pack is keyed by the suit with the sku as
            // a child; with [sku, gift], the pack is keyed by the sku.
            if (skus.size() >= 3) {
                CartResponseSku suitLine = skus.get(0);
                pack = new CartPackSummary(suitLine.getSkuId(), suitLine.getNum(), suitLine.getsType());
                pack.addSku(new CartSkuSummary(owner.getSkuId(), owner.getNum()));
            } else {
                pack = new CartPackSummary(owner.getSkuId(), owner.getNum(), "");
            }
            getViewModel().deleteGiftFromPack(activity, new CartSkuSummary(last.getSkuId(), last.getNum()), pack, getLoadingRootLayout());
        } else {
            ArrayList<CartPackSummary> packs = new ArrayList<>();
            for (CartResponseSku sku : skus) {
                CartPackSummary pack = new CartPackSummary(sku.getSkuId(), sku.getNum(), "");
                // Each pack is flagged with service 2, so the delete targets that service of the
                // sku rather than the sku itself.
                pack.getExtFlag().service = 2;
                packs.add(pack);
            }
            getViewModel().deleteCartItems(activity, packs, null);
        }
    }

    /** After the gift pool dialog changed the pack's gift, the cart is loaded again at that pack. */
    private void createGiftPackMainActionParam(String packId, String giftId) {
        ShopCartViewModel viewModel = getCartViewModel();
        if (viewModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(packId)) {
            // The "p" prefix marks the pack id as the operated item. An empty pack id keeps the
            // previous operateSkuId.
            viewModel.operateSkuId = "p" + packId;
        }
        // Reloads the cart data with sync code 15 whether or not a pack id was set.
        viewModel.syncCartData(15);
    }

    /**
     * Attends (flag 0) or cancels (flag 1) the JBean promotion of this row, for the sku id (type
     * 2) or the pack id (type 1). A logged-out user is sent to login.
     */
    private void createJBeanDisMainActionParam(String id, int flag, int type) {
        CartExtraValue value = currentValue();
        // The pack size and the sku come from the value shown now, not from the id argument, so
        // the click acts on whatever row value the LiveData currently holds.
        if (value == null || value.sku == null || isRepeatClick() || !(mContext instanceof BaseActivity)) {
            return;
        }
        // A logged-out user is sent to login and no promotion change is sent.
        if (!LoginUserBase.hasLogin()) {
            CartUtils.openLogin(mContext);
            return;
        }
        // Type 1 takes the suit's quantity when a suit exists, and otherwise the sku's. Example: a
        // suit of 2 holding a sku of 1 gives 2 for type 1 and 1 for type 2.
        int num = type == 1 && value.suit != null ? value.suit.getNum() : value.sku.getNum();
        CartPackSummary pack = new CartPackSummary(id, num, "");
        CartSkuSummary sku = new CartSkuSummary(value.sku.getSkuId(), value.sku.getNum());
        // Cancelling (flag 1) passes a null promotion; attending passes the row's promotion.
        getViewModel().confirmPromotionChoice((BaseActivity) mContext, pack, sku, flag == 1 ? null : value.promotion, getLoadingRootLayout());
    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is keyed by the same manager key given to the constructor.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartExtraHolderViewModel> getViewModelClass() {
        // Tells the base holder which view model type to create, the one whose LiveData drives
        // this row.
        return CartExtraHolderViewModel.class;
    }
}
