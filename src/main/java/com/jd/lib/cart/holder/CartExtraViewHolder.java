/*
 * Binds one secondary row under a cart item (service, gift, gift-pool, promotion, text, coupon and
 * mobile-accessory lines) into a fixed set of label, name, price, count, action, divider and arrow
 * views. Each row kind has its own handler; most start by clearing the shared views with
 * recoveryView, then fill them from a CartExtraValue. Action taps hand work to the CartNavigator
 * (deletes, jumps, promotion changes, cart refresh) or open gift-pool and promotion dialogs.
 * Several handlers report a one-time exposure event through flags kept in the shared
 * CartExposureState. Whether the arrow may appear is decided by a static flag that the first
 * holder built reads from CartConfigState.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.dialog.PromotionDialogHelper;
import com.jd.lib.cart.activity.GiftPoolFragment;
import com.jd.lib.cart.base.dialog.JDDialogFragment;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.constant.ExposureKeys;
import com.jd.lib.cart.engine.data.CartExtraValue;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.fragment.GiftPoolNewFragment;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.TextFormatUtil;
import com.jd.lib.cart.utils.CartTypeItem;
import com.jd.lib.cart.model.CartExtraHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.entity.cart.CartElement;
import com.weltetia.common.entity.cart.CartExtFloor;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * The generic parameters tie the holder to CartExtraHolderViewModel, whose live data feeds
 * initData, and to CartNavigator, which createNavigator builds per manager key.
 */
public class CartExtraViewHolder extends CartHolder<CartExtraHolderViewModel, CartNavigator> {

    private static final String TAG = "CartExtra1ViewHolder";
    //0:closed,1:open,-1:initial value
    private static int isActionIconOpen = -1;
    /**
     * Last row type delivered through initData; it stays 0 until the view model's live data
     * publishes a CartTypeItem.
     */
    protected int cartBeanType = 0;

    /**
     * These views are shared by every row kind and each handler rewrites only the ones it needs,
     * so state from a previous bind must be cleared before reuse (see recoveryView).
     */
    private TextView labelTv;
    private TextView nameTv;
    TextView priceTv;
    TextView numTv;
    TextView modifyTv;
    private View dividerTv;
    private ImageView actionIconIv;

    public CartExtraViewHolder(Context context, View itemView, String tag) {
        super(context, itemView, tag);

        labelTv = (TextView) itemView.findViewById(R.id.cart_gift_title);
        nameTv = (TextView) itemView.findViewById(R.id.cart_must_gift_name);
        priceTv = (TextView) itemView.findViewById(R.id.cart_must_service_price);
        numTv = (TextView) itemView.findViewById(R.id.cart_must_gift_num);
        modifyTv = (TextView) itemView.findViewById(R.id.cart_must_gift_modify);
        dividerTv = itemView.findViewById(R.id.cart_must_gift_modify_divider);
        actionIconIv = (ImageView) itemView.findViewById(R.id.cart_must_gift_actionicon);

        // Only the first holder built evaluates the config: giftJumpOn equal to "1" gives 1, while
        // a missing config, a missing detail or any other value gives 0.
        if (-1 == isActionIconOpen) {
            if (null != CartConfigState.getInstance().getCartConfigInfo()
                    && null != CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail
                    && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.giftJumpOn)
                    && "1".equals(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.giftJumpOn))
                this.isActionIconOpen = 1;
            else
                this.isActionIconOpen = 0;
        }

        // Added once per holder, and only when mContext is a FragmentActivity; with any other
        // context no observer exists and cartBeanType stays 0.
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        // The base class binds first, then the view model receives the item and position; any
        // CartTypeItem it publishes reaches initData through the observer added in the
        // constructor.
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    private void initObserver() {
        if (mContext instanceof FragmentActivity) {
            // Observing with the activity as lifecycle owner ties the subscription to the
            // activity's lifetime, not to the row, and LiveData removes it when the activity is
            // destroyed.
            getViewModel().getCartExtraLiveData().observe((FragmentActivity) mContext, this::initData);
        }
    }

    final void initData(Object object) {
        // Objects of any other type are ignored and the previous value is kept.
        if (object instanceof CartTypeItem) {

            this.cartBeanType = ((CartTypeItem) object).getType();
        }
    }

    /**
     * Hides count, action, divider and price and drops both click listeners, so a recycled row
     * keeps no views or handlers from the row kind it showed before. Label, name and arrow are
     * left alone; each handler sets those itself.
     */
    private void recoveryView() {
        numTv.setVisibility(View.GONE);
        modifyTv.setVisibility(View.GONE);
        dividerTv.setVisibility(View.GONE);
        priceTv.setVisibility(View.GONE);
        rootView.setOnClickListener(null);
        modifyTv.setOnClickListener(null);
    }

    final void preHandleMobileParts(CartExtraValue cartExtraValue) {
        // The event is sent only when pageType is 10 and the MOBILE_ACCESSORY_EXPO flag is still
        // 0; setting the flag to 1 first makes later binds skip the report until the flag is reset
        // elsewhere.
        if (CartExposureState.getInstance().pageType == 10) {
            if (CartExposureState.getInstance().exposedFlags.get(ExposureKeys.MOBILE_ACCESSORY_EXPO) == 0) {
                CartExposureState.getInstance().exposedFlags.put(ExposureKeys.MOBILE_ACCESSORY_EXPO, 1);
                CartUtils.sendExposureData(mContext, "Shopcart_MobileAccessoryExpo", "", mContext, "");
            }
        }
        // The floor is rendered whether or not the exposure was sent.
        handleMobileParts(cartExtraValue);
    }

    /**
     * 展示手机配件楼层
     *
     * @param cartExtraValue
     */
    private void handleMobileParts(CartExtraValue cartExtraValue) {
        CartExtFloor extFloor;
        extFloor = cartExtraValue.cartExtFloor;
        recoveryView();
        // Texts and arrow are cleared before the floor check, so an empty or missing floor leaves
        // a blank row instead of the previous row's content.
        labelTv.setText("");
        nameTv.setText("");
        modifyTv.setText("");
        actionIconIv.setVisibility(View.GONE);
        if (extFloor != null && extFloor.floor != null && extFloor.floor.size() > 0) {
            ArrayList<CartElement> mobileAttachedFloor = extFloor.floor;
            ShopCartViewModel viewModel = getCartViewModel();
            if (mobileAttachedFloor != null && viewModel != null) {

                String url = "";
                String labelS = "";
                String jdPrice = "";
                String stock = "";
                String imgUrl = "";

                // Elements are read by position: index 0 gives the jump URL, 1 the label, 2 the
                // name text, 3 the action text and 4 an image URL used only to decide the arrow;
                // later elements are ignored and a null element contributes an empty string.
                // Example: a three-element floor sets url, labelS and jdPrice, so the action view
                // gets empty text and the arrow stays hidden.
                for (int i = 0; i < mobileAttachedFloor.size(); i++) {
                    CartElement data = mobileAttachedFloor.get(i);
                    if (i == 0) {
                        url = data != null ? data.jumpUrl : "";
                    } else if (i == 1) {
                        labelS = data != null ? data.text : "";
                    } else if (i == 2) {
                        jdPrice = data != null ? data.text : "";
                    } else if (i == 3) {
                        stock = data != null ? data.text : "";
                    } else if (i == 4) {
                        imgUrl = data != null ? data.imgUrl : "";
                    }
                }
                // Background and colour are reset because a privilege row may have turned this
                // same recycled label red.
                labelTv.setBackgroundDrawable(null);
                labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText(labelS);
                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameTv.setSingleLine(true);
                nameTv.setText(jdPrice);
                modifyTv.setText(stock);
                modifyTv.setVisibility(View.VISIBLE);
                // Copied into an effectively final local because url is reassigned inside the loop
                // and could not be captured by the lambda.
                String finalUrl = url;
                // An empty URL makes the tap a no-op.
                modifyTv.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(finalUrl)) {
                        getNavigator().createJumpFromSchemeNoCheckNewActivity(finalUrl, "");
                    }
                });
                // A do-nothing listener replaces the null one that recoveryView set, so the row is
                // clickable but taps on it have no effect.
                rootView.setOnClickListener(v -> {
                });
                // Unlike the other rows, this arrow ignores the static config flag and depends
                // only on a non-empty image URL and not being in edit mode.
                final boolean arrowVisible = !TextUtils.isEmpty(imgUrl) && !viewModel.isEditStatus;
                showActionIconForMobileParts(arrowVisible);
            }
        }
    }

    /**
     * Unlike the other pre-handle methods, this one sends no exposure event.
     */
    final void preHandleYbItemView(CartExtraValue cartExtraValue) {
        handleYbItemView(cartExtraValue);
    }

    private void handleYbItemView(CartExtraValue cartExtraValue) {
        CartResonseYBSelected yb = cartExtraValue.yb;
        recoveryView();

        ShopCartViewModel viewMode = getCartViewModel();

        // Without a selected sku or a cart view model nothing is drawn beyond the reset.
        if (yb != null && yb.getYbSku() != null && viewMode != null) {
            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            // Only the first row of the group (giftNo 0) shows the label; later rows use
            // INVISIBLE, which keeps the label's space so the name does not shift left.
            if (cartExtraValue.giftNo == 0) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }

            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));

            final CartResponseSku ybSku = yb.getYbSku();
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(ybSku.getName());
            priceTv.setText(ybSku.getPriceShow());
            priceTv.setVisibility(View.VISIBLE);
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, ybSku.getNum()));
            numTv.setVisibility(View.VISIBLE);
            // Tapping the row only reports a click event carrying the sku id; it does not
            // navigate.
            rootView.setOnClickListener(v -> {
                CartUtils.sendClickData(mContext, "Shopcart_Clicktosee", "yitongCare_" + ybSku.getSkuId(), mContext, "");
            });
            // In edit mode the arrow is hidden; otherwise showActionIcon still requires the config
            // flag.
            final boolean arrowVisible = !viewMode.isEditStatus;
            showActionIcon(arrowVisible);
        }
    }

    /**
     * Needs both a selected home service with a service sku and the owning sku; otherwise only the
     * reset happens.
     */
    final void handleHomeServiceItemView(CartExtraValue cartExtraValue) {
        CartResponseServiceSelected homeService = cartExtraValue.homeService;
        recoveryView();
        if (homeService != null && homeService.serviceSku != null) {
            CartResponseSku sku = cartExtraValue.sku;
            CartResponseSuit suit = cartExtraValue.suit;
            if (sku != null) {
                ArrayList<CartResponseSku> ybSkuArray = sku.getYbSkus();
                boolean isHasYbSkuService = (ybSkuArray != null && ybSkuArray.size() > 0);

                // The label is hidden when the sku has any getYbSkus entries or when giftNo is not
                // 0; only when both conditions fail does it show.
                if (!isHasYbSkuService && cartExtraValue.giftNo == 0) {
                    labelTv.setVisibility(View.VISIBLE);
                } else {
                    labelTv.setVisibility(View.INVISIBLE);
                }

                labelTv.setBackgroundDrawable(null);
                labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));

                CartResponseSku serviceSku = homeService.serviceSku;
                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameTv.setSingleLine(true);
                nameTv.setText(serviceSku.getName());
                priceTv.setText(serviceSku.getPriceShow());
                priceTv.setVisibility(View.VISIBLE);
                numTv.setText(mContext.getString(R.string.lib_cart_common_x, serviceSku.getNum()));
                numTv.setVisibility(View.VISIBLE);

                // Chooses between the normal and the invalid presentation and sets the click
                // handlers and arrow.
                showInvalidServiceView(sku, suit, homeService, serviceSku);
            }
        }
    }

    private void showInvalidServiceView(final CartResponseSku sku, final CartResponseSuit suit, final CartResponseServiceSelected homeService, final CartResponseSku serviceSku) {
        ShopCartViewModel model = getCartViewModel();
        if (model != null) {
            // Only isInvalid == 1 counts as invalid; any other value renders the normal service
            // name.
            final boolean isInvalid = serviceSku.isInvalid == 1;
            if (isInvalid) { //invalid of homeService
                // Reported once while pageType is 10, guarded by the INVALID_DELETE_EXPO flag in
                // the same way as the other exposure events.
                if (CartExposureState.getInstance().pageType == 10) {
                    if(CartExposureState.getInstance().exposedFlags.get(ExposureKeys.INVALID_DELETE_EXPO) == 0) {
                        CartExposureState.getInstance().exposedFlags.put(ExposureKeys.INVALID_DELETE_EXPO, 1);
                        CartUtils.sendExposureData(mContext, "Shopcart_InvalidDeleteExpo", "", mContext, "");
                    }
                }
                nameTv.setText(CartUtils.getTextInfoWithDefaultValue("invalidHomeService", mContext.getString(R.string.lib_cart_invalid_homeservice)));
                //失效状态显示删除按钮
                modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
                modifyTv.setVisibility(View.VISIBLE);
                modifyTv.setOnClickListener(v -> {
                    // The delete tap passes the sku, its suit and the selected home service to the
                    // navigator.
                    getNavigator().deleteHomeService(sku, suit, homeService);
                });
                dividerTv.setVisibility(View.VISIBLE);
            } else {
                nameTv.setText(serviceSku.getName());
                dividerTv.setVisibility(View.GONE);
                modifyTv.setVisibility(View.GONE);
                modifyTv.setOnClickListener(null);
            }
            // Set in both branches, so even an invalid service row reports a click when its body
            // is tapped.
            rootView.setOnClickListener(v -> {
                CartUtils.sendClickData(mContext, "Shopcart_Clicktosee", "yitongCare_" + serviceSku.getSkuId(), mContext, "");
            });
            final boolean arrowVisible = !model.isEditStatus;
            // Passing isInvalid as the out-of-stock argument hides the arrow for invalid services
            // even outside edit mode.
            showActionIcon(arrowVisible, isInvalid);
        }
    }

    final void handleGiftPackageItemView(CartExtraValue cartExtraValue) {
        CartResponseSku giftPacking = cartExtraValue.giftPacking;
        recoveryView();
        if (giftPacking != null) {
            CartResponseSku sku = cartExtraValue.sku;
            if (sku != null) {
                ArrayList<CartResponseSku> ybSkuArray = sku.getYbSkus();
                boolean isHasYbSkuService = (ybSkuArray != null && ybSkuArray.size() > 0);

                ArrayList<CartResponseServiceSelected> homeServiceInfo = sku.getHomeServiceInfo();
                boolean isHasHomeServiceSku = (homeServiceInfo != null && homeServiceInfo.size() > 0);

                // Hidden whenever the sku also has getYbSkus or home-service entries; otherwise
                // shown only when giftNo is 0. Example: a sku with one home service hides the
                // label here whatever giftNo is.
                if (!isHasYbSkuService && !isHasHomeServiceSku) {
                    if (cartExtraValue.giftNo == 0) {
                        labelTv.setVisibility(View.VISIBLE);
                    } else {
                        labelTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    labelTv.setVisibility(View.INVISIBLE);
                }
                labelTv.setBackgroundDrawable(null);
                labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));

                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameTv.setSingleLine(true);
                nameTv.setText(giftPacking.getName());
                priceTv.setText(giftPacking.getPriceShow());
                priceTv.setVisibility(View.VISIBLE);
                numTv.setText(mContext.getString(R.string.lib_cart_common_x, giftPacking.getNum()));
                numTv.setVisibility(View.VISIBLE);

                // Package rows have no tap action and never show the arrow.
                rootView.setOnClickListener(null);
                showActionIcon(false);
            }
        }
    }

    /**
     * No price is shown for this row, and the count is the main sku's quantity rather than a
     * service quantity.
     */
    final void handlePopServiceItemView(CartExtraValue cartExtraValue) {
        recoveryView();
        CartResponseSku sku = cartExtraValue.sku;
        if (sku != null) {
            ArrayList<CartResponseSku> ybSkuArray = sku.getYbSkus();
            boolean isHasYbSkuService = (ybSkuArray != null && ybSkuArray.size() > 0);
            ArrayList<CartResponseServiceSelected> homeServiceInfo = sku.getHomeServiceInfo();
            boolean isHasHomeServiceSku = (homeServiceInfo != null && homeServiceInfo.size() > 0);
            ArrayList<CartResponseSku> giftPackings = sku.giftPackings;
            boolean isHasGiftPackings = (giftPackings != null && giftPackings.size() > 0);
            boolean isHasFurnitureServiceSku = sku.furnitureServices != null && sku.furnitureServices.size() > 0;

            // The label shows only when the sku has none of the four other kinds (getYbSkus, home
            // services, gift packings, furniture services); giftNo plays no part here.
            if (!isHasYbSkuService && !isHasHomeServiceSku && !isHasGiftPackings && !isHasFurnitureServiceSku) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }

            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));

            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(cartExtraValue.popAutoServiceName);

            numTv.setVisibility(View.VISIBLE);
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, sku.getNum()));

            dividerTv.setVisibility(View.VISIBLE);
            modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
            modifyTv.setVisibility(View.VISIBLE);
            // The delete tap reports a click event with the sku id first, then asks the navigator
            // to delete the service, passing the sku.
            modifyTv.setOnClickListener(v -> {
                CartUtils.sendClickData(mContext, "Shopcart_PlatformService_Delete", sku.getSkuId(), mContext, "");
                getNavigator().deletePopAutoServiceGift(sku);
            });

            rootView.setOnClickListener(null);
            showActionIcon(false);
        }
    }

    final void handlePopServiceStoreItemView(CartExtraValue cartExtraValue) {
        recoveryView();
        CartResponseSku sku = cartExtraValue.sku;
        if (sku != null) {
            // The label shows only when the sku has no loc name; otherwise it stays INVISIBLE.
            if (TextUtils.isEmpty(sku.getLocName())) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }

            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("store", mContext.getString(R.string.lib_cart_loc_name_title)));

            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(cartExtraValue.popAutoStoreName);

            rootView.setOnClickListener(null);
            showActionIcon(false);
        }
    }

    final void handleFurnitureServices(CartExtraValue cartExtraValue) {
        CartResponseSku fsSku = cartExtraValue.fsSku;
        recoveryView();
        if (fsSku != null) {
            CartResponseSku sku = cartExtraValue.sku;
            CartResponseSuit suit = cartExtraValue.suit;
            if (sku != null) {
                ArrayList<CartResponseSku> ybSkuArray = sku.getYbSkus();
                boolean hasYBService = ybSkuArray != null && ybSkuArray.size() > 0;
                ArrayList<CartResponseSku> giftPackings = sku.giftPackings;
                boolean hasGiftPacking = giftPackings != null && giftPackings.size() > 0;

                // Hidden when the sku has getYbSkus entries or gift packings, otherwise only the
                // first row (giftNo 0) shows it; home services are not part of this check.
                if (hasYBService || hasGiftPacking) {
                    labelTv.setVisibility(View.INVISIBLE);
                } else {
                    if (cartExtraValue.giftNo == 0) {
                        labelTv.setVisibility(View.VISIBLE);
                    } else {
                        labelTv.setVisibility(View.INVISIBLE);
                    }
                }
                labelTv.setBackgroundDrawable(null);
                labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("skuService", mContext.getString(R.string.lib_cart_yb_service_label)));

                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameTv.setSingleLine(true);
                nameTv.setText(fsSku.getName());

                priceTv.setVisibility(View.VISIBLE);
                priceTv.setText(fsSku.getPriceShow());

                numTv.setVisibility(View.VISIBLE);
                numTv.setText(mContext.getString(R.string.lib_cart_common_x, fsSku.getNum()));

                dividerTv.setVisibility(View.VISIBLE);
                modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
                modifyTv.setVisibility(View.VISIBLE);
                // Delete hands the main sku, the furniture service sku and the suit to the
                // navigator.
                modifyTv.setOnClickListener(v -> {
                    getNavigator().deleteFurnitureService(sku, fsSku, suit);
                });

                rootView.setOnClickListener(null);
                showActionIcon(false);
            }
        }
    }

    /**
     * 前置处理必买赠品，上报埋点
     *
     * @param cartExtraValue
     */
    final void preHandleMustGiftItem(CartExtraValue cartExtraValue) {
        // Reported once while pageType is 10, using the same event name as the privilege and affix
        // rows with "1" as its parameter ("2" for privilege, "3" for affix).
        if (CartExposureState.getInstance().pageType == 10) {
            if (CartExposureState.getInstance().exposedFlags.get(ExposureKeys.TIED_SKU_MUST_GIFT_EXPO) == 0) {
                CartExposureState.getInstance().exposedFlags.put(ExposureKeys.TIED_SKU_MUST_GIFT_EXPO, 1);
                CartUtils.sendExposureData(mContext, "Shopcart_TiedSKU_Expo", "1", mContext, "");
            }
        }
        handleMustGiftItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.parentSuit, cartExtraValue);

    }

    protected void handleMustGiftItemView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartExtraValue cartExtraValue) {
        if (sku != null) {
            // A positive giftPoolNum routes to the gift-pool summary row; zero or a negative value
            // routes to the single-gift row.
            if (cartExtraValue.giftPoolNum > 0) {
                createGiftPoolGift4Sku(suit, sku, parentSuit, cartExtraValue);
            } else {
                createGift4Sku(suit, sku, parentSuit, cartExtraValue);
            }
        }

    }

    /**
     * 前置处理搭配赠品，上报埋点
     *
     * @param cartExtraValue
     */
    final void preHandleAffixItemView(CartExtraValue cartExtraValue) {
        // Without a gift, neither the exposure nor the row is handled.
        if (cartExtraValue.gift != null) {
            if (CartExposureState.getInstance().pageType == 10) {
                if (CartExposureState.getInstance().exposedFlags.get(ExposureKeys.TIED_SKU_AFFIX_EXPO) == 0) {
                    CartExposureState.getInstance().exposedFlags.put(ExposureKeys.TIED_SKU_AFFIX_EXPO, 1);
                    CartUtils.sendExposureData(mContext, "Shopcart_TiedSKU_Expo", "3", mContext, "");
                }
            }
            handleAffixItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.parentSuit, cartExtraValue);
        }
    }

    protected void handleAffixItemView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartExtraValue cartExtraValue) {
        // Nothing is drawn without a cart view model.
        if(null != getCartViewModel()) {
            createGift4Sku(suit, sku, parentSuit, cartExtraValue);
            // This call comes after createGift4Sku has already set the arrow, and its result is
            // what the row keeps.
            final boolean arrowVisible = !getCartViewModel().isEditStatus;
            showActionIcon(arrowVisible);
        }
    }

    /**
     * Shorthand for rows that have no out-of-stock state.
     */
    private void showActionIcon(boolean toShow) {
        showActionIcon(toShow, false);
    }

    private void showActionIcon(boolean toShow, boolean isOutOfStock) {
        // The arrow is visible only when the caller asks for it, the static flag is 1 and the item
        // is not out of stock; every other combination hides it. Example: toShow true, flag 1,
        // isOutOfStock true gives GONE.
        if (toShow && isActionIconOpen != -1) {
            if (isActionIconOpen == 1 && !isOutOfStock) {
                actionIconIv.setVisibility(View.VISIBLE);
            } else {
                actionIconIv.setVisibility(View.GONE);
            }
        } else {
            actionIconIv.setVisibility(View.GONE);
        }
    }

    /**
     * Used only by the accessory floor, and it bypasses the config flag.
     */
    private void showActionIconForMobileParts(boolean toShow) {
        if (toShow) {
            actionIconIv.setVisibility(View.VISIBLE);
        } else {
            actionIconIv.setVisibility(View.GONE);
        }
    }

    /**
     * 处理gifts的的pool
     *
     * @param suit
     * @param sku
     * @param parentSuit
     */
    private void createGiftPoolGift4Sku(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartExtraValue cartExtraValue) {

        if (sku != null) {
            recoveryView();
            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            if (cartExtraValue.giftNo == 0) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag)));

            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            // A server text for giftPoolFloor takes precedence over the built-in string resource.
            String naviFloor = CartUtils.getTextInfo("giftPoolFloor");
            if (TextUtils.isEmpty(naviFloor)) {
                // Gift count: for giftPoolType 1 it is the sku quantity, otherwise giftPoolNum
                // times the quantity. Example: giftPoolType 0, giftPoolNum 2 and sku num 3 give 6;
                // with giftPoolType 1 the same sku gives 3.
                String floorText = mContext.getString(R.string.lib_cart_gift_pool_floor, (sku.giftPoolType == 1 ? sku.getNum() : cartExtraValue.giftPoolNum * sku.getNum()));

                nameTv.setText(TextFormatUtil.formatText(floorText));
            } else {
                // Only the first "%@" placeholder is replaced with the count; text without one is
                // shown unchanged.
                nameTv.setText(TextFormatUtil.formatText(naviFloor.replaceFirst("%@", String.valueOf((sku.giftPoolType == 1 ? sku.getNum() : cartExtraValue.giftPoolNum * sku.getNum())))));
            }
            // Adds the modify action and hides the arrow; the row body has no click because
            // recoveryView cleared it.
            handleGiftsPool(suit, sku, parentSuit);

        }

    }

    /**
     * 处理每一个必买赠品信息
     *
     * @param suit
     * @param sku
     * @param parentSuit
     */
    private void createGift4Sku(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartExtraValue cartExtraValue) {
        CartResponseGift gift = cartExtraValue.gift;
        ShopCartViewModel viewModel = getCartViewModel();
        // Gift, sku and cart view model must all be present; otherwise nothing is reset or drawn.
        if (gift != null && sku != null && viewModel != null) {
            recoveryView();
            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            if (cartExtraValue.giftNo == 0) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }

            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(gift.getName());
            // The row opens the gift's product page only outside edit mode.
            if (!viewModel.isEditStatus) {
                rootView.setOnClickListener(v -> {
                    // Empty ids and "-100" are skipped, the latter being the same value this class
                    // passes in place of a sku id for suit-level promotions, so tapping such gifts
                    // does nothing.
                    if (!TextUtils.isEmpty(gift.getSkuId()) && !"-100".equals(gift.getSkuId())) {
                        CartUtils.sendClickData(mContext, "cart_prodClick", gift.getSkuId(), mContext, "");
                        getNavigator().jumpToProductDetail(gift.getSkuId());
                    }
                });
            } else {
                rootView.setOnClickListener(null);
            }

            // Label, count, delete action and arrow depend on award type and stock, and are set in
            // showGift4Sku.
            showGift4Sku(suit, sku, parentSuit, gift);
        }
    }

    private void showGift4Sku(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartResponseGift gift) {
        ShopCartViewModel viewModel = getCartViewModel();
        if (viewModel != null) {
            // Stock is evaluated once and used both for the count text and to suppress the arrow.
            boolean isOutOfStock = isNoStock(gift);
            // Award types 1 and 99 have their own layouts; every other value goes through the
            // gift-type label and the stock checks.
            if (gift.getAwardType() == 1) {
                //附件
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("annex", mContext.getString(R.string.lib_cart_must_gift_accessory_tag)));
                // The count is built by appending the number to the resource prefix, not through a
                // format argument.
                numTv.setText(mContext.getString(R.string.lib_cart_product_num_x) + gift.getNum());
                numTv.setVisibility(View.VISIBLE);
            } else if (gift.getAwardType() == 99) {
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag)));
                numTv.setText(mContext.getString(R.string.lib_cart_product_num_x) + gift.getNum());
                // Type 99 hides the count and removes the action and row listeners, including the
                // product-page listener createGift4Sku may have set; its arrow is forced off
                // below.
                numTv.setVisibility(View.GONE);
                modifyTv.setOnClickListener(null);
                rootView.setOnClickListener(null);
            } else {
                //赠品
                if (sku.getGiftsType() == 1) {
                    labelTv.setText(CartUtils.getTextInfoWithDefaultValue("giftPlus", mContext.getString(R.string.lib_cart_must_plus_gift_tag)));
                } else if (sku.getGiftsType() == 2) {
                    labelTv.setText(CartUtils.getTextInfoWithDefaultValue("giftGroup", mContext.getString(R.string.lib_cart_must_gift_group)));
                } else {
                    labelTv.setText(CartUtils.getTextInfoWithDefaultValue("gift", mContext.getString(R.string.lib_cart_must_gift_tag)));
                }

                // Out of stock with delGiftFlag other than 2 offers deletion behind a confirmation
                // dialog and applies the no-stock style; with delGiftFlag 2 the no-stock text
                // appears without a delete action or that styling.
                if (isOutOfStock && sku.delGiftFlag != 2) {
                    modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
                    modifyTv.setVisibility(View.VISIBLE);
                    dividerTv.setVisibility(View.VISIBLE);

                    numTv.setText(CartUtils.getTextInfoWithDefaultValue("noStock", mContext.getString(R.string.lib_cart_gift_common_no_stock)));
                    numTv.setVisibility(View.VISIBLE);
                    CartViewUtils.applyNoStockStyle(numTv);
                    modifyTv.setOnClickListener(v -> {
                        deleteGiftDialog(suit, sku, parentSuit, gift);
                    });
                } else if (isOutOfStock) {
                    numTv.setText(CartUtils.getTextInfoWithDefaultValue("noStock", mContext.getString(R.string.lib_cart_gift_common_no_stock)));
                    numTv.setVisibility(View.VISIBLE);
                } else {
                    numTv.setText(mContext.getString(R.string.lib_cart_common_x, gift.getNum()));
                    numTv.setVisibility(View.VISIBLE);
                }
            }

            // Award type 99 never gets the arrow; other types get it outside edit mode, subject to
            // the config flag and stock in showActionIcon.
            boolean arrowVisible = gift.getAwardType() == 99 ? false : !viewModel.isEditStatus;
            showActionIcon(arrowVisible, isOutOfStock);
        }

    }

    /**
     * 删除赠品
     */
    final void deleteGiftDialog(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartResponseGift gift) {

        // A null sku or gift shows no dialog.
        if (null != sku && null != gift) {
            JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext, CartUtils.getTextInfoWithDefaultValue("noGift", mContext.getResources().getString(R.string.lib_cart_delete_must_gift)),
                    mContext.getString(R.string.lib_cart_think_again),
                    mContext.getString(R.string.lib_cart_delete_gift));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnLeftButtonClickListener(v -> {
                dialog.dismiss();
            });

            // A null suit deletes the gift from the standalone sku; otherwise the gift is removed
            // within the suit, with parentSuit passed along.
            if (null == suit) {
                dialog.setOnRightButtonClickListener(v -> {
                    getNavigator().deleteGiftSku(sku, gift);
                    dialog.dismiss();
                });
            } else {
                dialog.setOnRightButtonClickListener(v -> {
                    getNavigator().deleteGiftSkuFromSuit(parentSuit, sku, gift, suit);
                    dialog.dismiss();
                });
            }
            // The dialog is built either way but shown only while the view model reports its
            // fragment as added; otherwise it is dropped unshown.
            if (getViewModel().isFragmentAdded()) {
                dialog.show();
            }

        }

    }

    /**
     * 设置giftspool 的gift
     *
     * @param suit
     * @param sku
     * @param parentSuit
     */
    private void handleGiftsPool(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit) {
        if (null != sku && getCartViewModel() != null) {
            modifyTv.setVisibility(View.VISIBLE);
            modifyTv.setText(mContext.getString(R.string.lib_cart_gift_modify));
            modifyTv.setOnClickListener(v -> {
                // giftPoolType 1 opens createNewGiftsPoolDlg; any other value opens
                // createOldGiftsPoolDlg.
                if (sku.giftPoolType == 1) {
                    createNewGiftsPoolDlg(suit, sku, parentSuit);
                } else {
                    createOldGiftsPoolDlg(suit, sku, parentSuit);
                }
            });

            showActionIcon(false);
        }
    }

    /**
     * 老赠品池的dialog
     *
     * @param suit
     * @param sku
     * @param parentSuit
     */
    final void createOldGiftsPoolDlg(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit) {
        // Arguments are the sku's current pool gifts, the pool promotion id, pageSource 20, and
        // sku and pack summaries chosen by how the sku sits in suits.
        Bundle data = new Bundle();
        data.putParcelableArrayList("pageData",
                sku.getGiftPoolGifts());
        data.putString("giftPoolPromoId", sku.giftPoolPromoId);
        data.putInt("pageSource", 20);
        // Three cases: with no suit only the sku summary is sent; a suit without a parent adds the
        // suit as pack; a suit inside a parent suit is itself summarised as the sku, with the
        // parent suit as pack.
        if (suit == null) {
            data.putParcelable("pageSku",
                    new CartSkuGiftSummary(sku.getSkuId(), sku.getNum()));
        } else {
            if (parentSuit == null) {
                data.putParcelable("pageSku",
                        new CartSkuGiftSummary(sku.getSkuId(), sku.getNum()));
                data.putParcelable("pagePack",
                        new CartPackGiftSummary(suit.getPackId(), suit.getNum(),
                                null, suit.getSuitType()));
            } else {
                data.putParcelable("pageSku",
                        new CartSkuGiftSummary(suit.getPackId(), suit.getNum()));
                data.putParcelable("pagePack",
                        new CartPackGiftSummary(parentSuit.getPackId(), parentSuit.getNum(),
                                null, parentSuit.getSuitType()));
            }
        }

        // mContext must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        JDDialogFragment.Builder builder = new JDDialogFragment.Builder(((BaseActivity) mContext).getSupportFragmentManager());
        builder.setFragmentClass(GiftPoolNewFragment.class);
        builder.setTag("gifts_pool");
        // When the dialog reports a result, the navigator refreshes the whole cart.
        builder.setResultListener(dialogFragment -> getNavigator().refreshCart());
        builder.setArguments(data);
        builder.build().show();
    }

    /**
     * 新的赠品池的dialog
     *
     * @param suit       套装
     * @param sku        商品
     * @param parentSuit 父套装
     */
    final void createNewGiftsPoolDlg(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit) {
        // Unlike the other pool dialog, this one reports a click event first and passes the
        // current gifts under pageGiftSelect instead of pageData.
        CartUtils.sendClickData(mContext, "Shopcart_3C_ChangePresent", "", mContext, "");
        Bundle data = new Bundle();
        data.putInt("pageSource", 20);
        data.putString("giftPoolPromoId", sku.giftPoolPromoId);
        data.putParcelableArrayList("pageGiftSelect",
                sku.getGiftPoolGifts());
        if (suit == null) { // 单品进来
            data.putParcelable("pageSku",
                    new CartSkuGiftSummary(sku.getSkuId(), sku.getNum()));
        } else {
            if (parentSuit == null) { // 组合套装直接进入
                data.putParcelable("pageSku",
                        new CartSkuGiftSummary(sku.getSkuId(), sku.getNum()));
                data.putParcelable("pagePack",
                        new CartPackGiftSummary(suit.getPackId(), suit.getNum(),
                                null, suit.getSuitType()));
            } else {
                data.putParcelable("pageSku",
                        new CartSkuGiftSummary(suit.getPackId(), suit.getNum()));
                data.putParcelable("pagePack",
                        new CartPackGiftSummary(parentSuit.getPackId(), parentSuit.getNum(),
                                null, parentSuit.getSuitType()));
            }
        }

        JDDialogFragment.Builder builder = new JDDialogFragment.Builder(((BaseActivity) mContext).getSupportFragmentManager());
        builder.setFragmentClass(GiftPoolFragment.class);
        builder.setTag("gifts_pool_old");
        builder.setArguments(data);
        // This builder also applies the default style, which the other pool dialog's builder does
        // not.
        builder.setDefaultStyle();
        builder.setResultListener(dialogFragment -> getNavigator().refreshCart());
        builder.build().show();
    }

    /**
     * 设置修改特价、满赠
     *
     * @param cartExtraValue
     */
    final void preHandleModifyPrivilegeItem(CartExtraValue cartExtraValue) {
        // Reported once while pageType is 10, with "2" as the event parameter.
        if (CartExposureState.getInstance().pageType == 10) {
            if (CartExposureState.getInstance().exposedFlags.get(ExposureKeys.TIED_SKU_PRIVILEGE_EXPO) == 0) {
                CartExposureState.getInstance().exposedFlags.put(ExposureKeys.TIED_SKU_PRIVILEGE_EXPO, 1);
                CartUtils.sendExposureData(mContext, "Shopcart_TiedSKU_Expo", "2", mContext, "");
            }
        }
        handleModifyPrivilegeItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.parentSuit, cartExtraValue.promotion);
    }

    protected void handleModifyPrivilegeItemView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit, CartPromotion promotion) {
        if (promotion != null) {
            recoveryView();
            // Uses a different text colour from the cart_c_2e2d2d that the other rows set.
            labelTv.setTextColor(mContext.getResources().getColor(com.weltetia.common.R.color.c_F0250F));
            final String text = promotion.title;
            final String promoId;
            labelTv.setVisibility(View.VISIBLE);

            // Without a parent suit, the sku id is reported and the sku-level label is used, so
            // sku must not be null here; with a parent suit the fixed id "-100" is reported and
            // the suit label is used.
            if (parentSuit == null) {
                promoId = sku.getSkuId();
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("promotion", mContext.getString(R.string.lib_cart_change_promotion_title)));
            } else {
                promoId = "-100";
                labelTv.setText(CartUtils.getTextInfoWithDefaultValue("suitPromotion", mContext.getString(R.string.lib_cart_change_pack_promotion_title)));
            }
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(text);

            modifyTv.setText(mContext.getString(R.string.lib_cart_gift_modify));
            modifyTv.setVisibility(View.VISIBLE);
            modifyTv.setOnClickListener(v -> {
                CartUtils.sendClickData(mContext, "Shopcart_TiedSKU_Modify", promoId, mContext, "");
                // Opens the promotion picker; the choice is applied through the navigator, not in
                // this row.
                createSelectPromotionDialog(suit, sku, parentSuit);
            });
            showActionIcon(false);
        }
    }

    /**
     * 选择活动的dialog
     *
     * @param suit       套装
     * @param sku        商品
     * @param parentSuit 父套装
     */
    final void createSelectPromotionDialog(final CartResponseSuit suit, final CartResponseSku sku, final CartResponseSuit parentSuit) {
        PromotionDialogHelper.SelectPromotionCallback callback = promotion -> {
            getNavigator().selectPromotion(suit, sku, parentSuit, promotion);
        };
        String skuId;
        ArrayList promotionArrayList;
        // The list is the sku's selectable promotions at sku level, or suit.canSelectPromotions
        // when a parent suit exists, in which case suit must not be null.
        if (parentSuit == null) {
            skuId = sku.getSkuId();
            promotionArrayList = sku.getCanSelectPromotions();
        } else {
            skuId = "-100";
            promotionArrayList = suit.canSelectPromotions;

        }
        PromotionDialogHelper promotionDialogHelper = new PromotionDialogHelper(mContext, skuId, promotionArrayList, callback);
        // Shown only while the fragment is added, just like the gift deletion dialog.
        if (getViewModel().isFragmentAdded()) {
            promotionDialogHelper.show();
        }
    }

    /**
     * 前置处理京豆活动
     *
     * @param cartExtraValue
     */
    final void preHandleJBeanPromotionItem(CartExtraValue cartExtraValue) {
        handleJBeanPromotionItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue.promotion);
    }

    protected void handleJBeanPromotionItemView(CartResponseSuit suit, CartResponseSku sku, CartPromotion promotion) {
        if (promotion != null) {
            recoveryView();
            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("jBeanOffer2Buy", mContext.getString(R.string.lib_cart_jbean_title)));

            // Unlike the other rows, the name may wrap to three lines, with a small top padding
            // converted from 1.2 dp to pixels.
            nameTv.setSingleLine(false);
            nameTv.setMaxLines(3);
            nameTv.setPadding(0, DPIUtil.dip2px(1.2f), 0, 0);
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setText(promotion.title);

            modifyTv.setVisibility(View.VISIBLE);
            // checkType 1 offers cancel, which calls cancelJBeanPromotion; any other value offers
            // attend, which passes the promotion to addJBeanPromotion.
            if (promotion.checkType == 1) {
                modifyTv.setText(mContext.getString(R.string.lib_cart_jbean_promotion_cancel));
                modifyTv.setOnClickListener(v -> {
                    getNavigator().cancelJBeanPromotion(sku, suit);
                });
            } else {
                modifyTv.setText(mContext.getString(R.string.lib_cart_jbean_promotion_attend));
                modifyTv.setOnClickListener(v -> {
                    getNavigator().addJBeanPromotion(suit, sku, promotion);
                });
            }
            showActionIcon(false);
        }
    }

    /**
     * 前置处理loc或者余额京豆的活动
     *
     * @param cartExtraValue
     */
    final void preHandleLocOrBeanScoreItem(CartExtraValue cartExtraValue) {
        handleLocOrBeanScoreItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue);
    }

    /**
     * The reset and the visible label happen even when sku is null.
     */
    protected void handleLocOrBeanScoreItemView(CartResponseSuit suit, CartResponseSku sku, CartExtraValue cartExtraValue) {
        recoveryView();
        labelTv.setBackgroundDrawable(null);
        labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
        labelTv.setVisibility(View.VISIBLE);

        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        // Business type 0 shows the store label with the sku's loc name, 1 shows the bean-score
        // label with the sku's bean score, and any other value clears the label text; a null sku
        // leaves the name unset.
        if (cartExtraValue.getBusinessType() == 0) {
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("store", mContext.getString(R.string.lib_cart_loc_name_title)));
            if (sku != null) {
                nameTv.setText(sku.getLocName());
            }
        } else if (cartExtraValue.getBusinessType() == 1) {
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("giveJBean", mContext.getString(R.string.lib_cart_bean_score_title)));
            if (sku != null) {
                nameTv.setText(sku.getBeanScore());
            }
        } else {
            labelTv.setText("");
        }
        showActionIcon(false);
    }


    protected void handleJdCouponItemView(CartResponseSuit suit, CartResponseSku sku, CartExtraValue cartExtraValue) {
        if (sku != null) {
            recoveryView();
            labelTv.setBackgroundDrawable(null);
            labelTv.setTextColor(mContext.getResources().getColor(R.color.cart_c_2e2d2d));
            labelTv.setText(CartUtils.getTextInfoWithDefaultValue("giveJCoupon", mContext.getString(R.string.lib_cart_jdcoupon_title)));

            if (cartExtraValue.lineNo == 0) {
                labelTv.setVisibility(View.VISIBLE);
            } else {
                labelTv.setVisibility(View.INVISIBLE);
            }

            if (sku.getJdCoupons() != null) {
                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameTv.setSingleLine(true);
                nameTv.setText(sku.getJdCoupons().get(cartExtraValue.lineNo));
            }
            showActionIcon(false);
        }
    }

    final void preHandleJdCouponItem(CartExtraValue cartExtraValue) {
        handleJdCouponItemView(cartExtraValue.suit, cartExtraValue.sku, cartExtraValue);
    }

    @Override
    protected CartNavigator createNavigator() {
        // Each holder gets a navigator bound to its manager key, and the click handlers use it for
        // deletes, jumps and refreshes.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartExtraHolderViewModel> getViewModelClass() {
        // Tells the base class which view model type this holder uses.
        return CartExtraHolderViewModel.class;
    }
}
