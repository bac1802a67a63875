/*
 * Renders one extra-info row under a cart product: an extended warranty, home or furniture
 * service, gift packing, POP service or store, location, bean score, coupon, required gift or gift
 * pool, matched item, or bean promotion. It also wires each row's delete, modify and
 * product-detail actions. The adapter creates the holder with the parent product data (sku, suit
 * and parent suit) and calls show for each entity. show resets text styles and dispatches on
 * entity.type to one renderer, and most renderers first call recoveryView to clear optional views
 * and listeners left by the previous bind. Click handlers build CartPackSummary lists for the
 * ShopCartInteractor, or open product detail or a gift-pool dialog fragment, and managerKey
 * locates the cart fragment and view model through LifecycleUtil.
 */
package com.jd.lib.cart.holder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.activity.GiftPoolFragment;
import com.jd.lib.cart.adapter.CartExtraInfoRecyclerViewAdapter;
import com.jd.lib.cart.interactor.ShopCartInteractor;
import com.jd.lib.cart.base.dialog.JDDialogFragment;
import com.jd.lib.cart.engine.data.CartAppendixMergeValue;
import com.jd.lib.cart.engine.entity.CartExtraInfoItemViewEntity;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.fragment.GiftPoolNewFragment;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.TextFormatUtil;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.sdk.aac.util.LifecycleUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

// 购物车列表项操作拆分
public class CartExtraInfoItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Host context; click actions cast it to IMyActivity, BaseActivity or Activity, so it must be
     * an activity of those types or the click throws ClassCastException.
     */
    Context mContext;
    /**
     * Receives onAction after a product-detail jump has been started; a null listener is skipped.
     */
    CartExtraInfoRecyclerViewAdapter.ExtraInfoListener extraInfoItemClickListener;
    private TextView nameTv;

    private TextView priceTv;
    private TextView numTv;
    private TextView modifyTv;
    /**
     * Separator between the count or price and the modify button; it is shown only alongside a
     * modify action.
     */
    private View dividerTv;

    private ImageView actionIconIv;

    private View rootView;
    private View loadRootLayout;
    /**
     * Parent product data fixed at construction (cartResponseSku, suit, parentSuit); every bind
     * reads the product and suit from here, while the row-specific item comes from the entity
     * passed to show.
     */
    private CartAppendixMergeValue cartAppendixMergeValue;
    /**
     * Three states: -1 not yet read, 1 when the cart config's giftJumpOn is "1", 0 otherwise; set
     * once in the constructor and read by showActionIcon.
     */
    private int isActionIconOpen = -1;
    /**
     * Time in milliseconds of the last accepted click for isRepeatClick; starting at 0 lets the
     * first click always pass.
     */
    protected long lastClickTime = 0;
    /**
     * Tag of the current cart fragment, used as the key for the LifecycleUtil fragment and
     * view-model lookups.
     */
    private String managerKey = "";
    /**
     * Each holder owns its own interactor; every delete and promotion request from this row goes
     * through it.
     */
    public ShopCartInteractor shopCartInteractor = new ShopCartInteractor();

    /**
     * Looks up the child views once, so each later bind only changes their text, visibility and
     * listeners.
     */
    public CartExtraInfoItemViewHolder(Context context, View view, View loadRootLayout, CartExtraInfoRecyclerViewAdapter.ExtraInfoListener extraInfoListener, CartAppendixMergeValue cartAppendixMergeValue, String currentFragmentTag) {
        super(view);
        this.mContext = context;
        this.rootView = view;
        this.managerKey = currentFragmentTag;
        this.loadRootLayout = loadRootLayout;
        this.extraInfoItemClickListener = extraInfoListener;
        this.cartAppendixMergeValue = cartAppendixMergeValue;
        nameTv = (TextView) view.findViewById(R.id.cart_must_gift_name);
        priceTv = (TextView) view.findViewById(R.id.cart_must_service_price);
        numTv = (TextView) view.findViewById(R.id.cart_must_gift_num);
        modifyTv = (TextView) view.findViewById(R.id.cart_must_gift_modify);
        dividerTv = view.findViewById(R.id.cart_must_gift_modify_divider);
        actionIconIv = (ImageView) view.findViewById(R.id.cart_must_gift_actionicon);
        // The field was just initialised to -1, so this always runs and reads the cart config as
        // it is at construction; a later config change does not reach a holder that already
        // exists.
        if (isActionIconOpen == -1) {
            //根据配置giftJumpOn决定是否打开跳转图标
            if (CartConfigState.getInstance().getCartConfigInfo() != null
                    && CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail != null
                    && !TextUtils.isEmpty(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.giftJumpOn)
                    && "1".equals(CartConfigState.getInstance().getCartConfigInfo().cartConfigDetail.giftJumpOn)) {
                isActionIconOpen = 1;
            } else {
                isActionIconOpen = 0;
            }
        }
    }

    /**
     * Called on every bind. A type with no case here gets only the style reset, so the rest of the
     * row keeps whatever the previous bind left.
     */
    public void show(CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        // Recycled holders keep earlier styling, such as the no-stock style set by showGift4Sku,
        // so it is undone before any renderer runs.
        CartViewUtils.resetStyle(numTv);
        CartViewUtils.resetStyle(priceTv);
        CartViewUtils.resetStyle(modifyTv);
        switch (cartExtraInfoItemViewEntity.type) {
            case 2: {
                //渲染延保商品
                handleYbItemView(cartAppendixMergeValue, cartExtraInfoItemViewEntity);
                break;
            }
            case 3: {
                //渲染京东到家服务
                handleHomeServiceItemView(cartExtraInfoItemViewEntity);
                break;
            }
            case 4: {
                //渲染礼品包装
                handleGiftPackageItemView(cartExtraInfoItemViewEntity);
                break;
            }
            case 5: {
                //渲染家具服务
                handleFurnitureServices(cartExtraInfoItemViewEntity);
                break;
            }
            case 6: {
                //渲染pop多人服务
                handlePopServiceItemView(cartExtraInfoItemViewEntity);
                break;
            }
            case 7: {
                //渲染定位商品
                handleLocOrBeanScoreItemView(cartAppendixMergeValue.suit, cartAppendixMergeValue.cartResponseSku, 7);
                break;
            }
            case 8: {
                //渲染pop门店服务
                handlePopServiceStoreItemView(cartExtraInfoItemViewEntity);
                break;
            }
            case 9: {
                //渲染必选赠品
                preHandleMustGiftItem(cartAppendixMergeValue, cartExtraInfoItemViewEntity);
                break;
            }
            case 10: {
                //渲染京豆积分
                handleLocOrBeanScoreItemView(cartAppendixMergeValue.suit, cartAppendixMergeValue.cartResponseSku, 10);
                break;
            }
            case 11: {
                //渲染京东优惠券
                handleJdCouponItemView(cartAppendixMergeValue.suit, cartAppendixMergeValue.cartResponseSku, cartExtraInfoItemViewEntity);
                break;
            }
            case 12: {
                //渲染搭配购商品项
                preHandleAffixItemView(cartExtraInfoItemViewEntity);
                break;
            }
            case 13: {
                // The promotion and group name come from the entity, but the product and suit come
                // from the parent data given at construction.
                handleJBeanPromotionItemView(cartAppendixMergeValue.suit, cartAppendixMergeValue.cartResponseSku, cartExtraInfoItemViewEntity.jBeanPromotion, cartExtraInfoItemViewEntity.groupName);
                break;
            }
        }
    }

    /**
     * 渲染延保商品
     *
     * @param cartExtraInfoItemViewEntity
     */
    private void handleYbItemView(CartAppendixMergeValue cartAppendixMergeValue, final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        final CartResonseYBSelected ybSelected = cartExtraInfoItemViewEntity.cartResonseYBSelected;
        final CartResponseSku cartResponseSku = cartAppendixMergeValue.cartResponseSku;
        // The reset comes before the null check, so a row with no warranty data shows no stale
        // count, price or click target.
        recoveryView();
        if (cartResponseSku == null || ybSelected == null || ybSelected.getYbSku() == null)
            return;
        final CartResponseSku ybSku = ybSelected.getYbSku();
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(ybSku.getName());
        priceTv.setText(ybSku.getPriceShow());
        priceTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, ybSku.getNum()));
        numTv.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(new View.OnClickListener() { // 发商详
            @Override
            public void onClick(View v) {
                CartUtils.sendClickData(mContext, "Shopcart_ImgClick", String.valueOf(ybSku.getSkuId()), mContext, "ExtraInfoYbItem");
                // The row opens the detail page of the parent product, not of the warranty sku.
                jumpToProductDetail(cartResponseSku, false, false, 0);
            }
        });
        showActionIcon(false);
    }

    /**
     * 渲染京东到家服务项
     *
     * @param cartExtraInfoItemViewEntity
     */
    private void handleHomeServiceItemView(final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        final CartResponseServiceSelected cartResponseServiceSelected = cartExtraInfoItemViewEntity.cartResponseServiceSelected;
        recoveryView();
        // With no service sku nothing is drawn, and the name keeps its previous text.
        if (cartResponseServiceSelected == null || cartResponseServiceSelected.serviceSku == null)
            return;
        final CartResponseSku cartResponseSku = this.cartAppendixMergeValue.cartResponseSku;
        final CartResponseSuit suit = this.cartAppendixMergeValue.suit;
        if (cartResponseSku != null) {
            final CartResponseSku serviceSku = cartResponseServiceSelected.serviceSku;
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(serviceSku.getName());
            priceTv.setText(serviceSku.getPriceShow());
            priceTv.setVisibility(View.VISIBLE);
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, serviceSku.getNum()));
            numTv.setVisibility(View.VISIBLE);
            // When the service is invalid, this call overrides the name set just above with the
            // invalid-service text.
            showInvalidServiceView(cartResponseSku, suit, cartResponseServiceSelected, serviceSku, cartExtraInfoItemViewEntity.groupName);
        }
    }

    private void showInvalidServiceView(final CartResponseSku cartResponseSku, final CartResponseSuit suit, final CartResponseServiceSelected cartResponseServiceSelected, final CartResponseSku serviceSku, final String groupName) {
        // Only isInvalid == 1 counts as invalid; any other value renders the service normally.
        final boolean invalidService = serviceSku.isInvalid == 1;
        if (invalidService) {
            nameTv.setTextColor(Color.parseColor("#BFBFBF"));
            // A server text under "invalidHomeService" is preferred, and the string resource is
            // the fallback.
            nameTv.setText(CartUtils.getTextInfoWithDefaultValue("invalidHomeService", mContext.getString(R.string.lib_cart_invalid_homeservice)));
            modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
            modifyTv.setVisibility(View.VISIBLE);
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartUtils.sendClickData(mContext, "shopcart_deleteinvalidproduct", String.valueOf(serviceSku.getSkuId()), mContext, "ExtraInfoServiceInvalidItem");
                    // A null listener is passed, so completion is handled inside the interactor
                    // and not by this row.
                    deleteService((IMyActivity) mContext, null, cartResponseSku, suit, cartResponseServiceSelected);
                }
            });
            dividerTv.setVisibility(View.VISIBLE);
            // Invalid rows have no row click; only the delete button acts.
            rootView.setOnClickListener(null);
        } else {
            // Colour is set back here because recoveryView does not reset text colour, and a
            // recycled row may still carry the grey of an invalid one.
            nameTv.setTextColor(Color.parseColor("#262626"));
            nameTv.setText(serviceSku.getName());
            dividerTv.setVisibility(View.GONE);
            modifyTv.setVisibility(View.GONE);
            modifyTv.setOnClickListener(null);
            rootView.setOnClickListener(new View.OnClickListener() { // 发详情
                @Override
                public void onClick(View v) {
                    // A valid service row opens the detail of the service sku itself, unlike the
                    // warranty row, which opens the parent product.
                    jumpToProductDetail(serviceSku, false, false, 0);
                }
            });
        }
        showActionIcon(false);
    }

    /**
     * 渲染礼品包装
     *
     * @param cartExtraInfoItemViewEntity
     */
    private void handleGiftPackageItemView(CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        CartResponseSku giftPacking = cartExtraInfoItemViewEntity.giftPacking;
        recoveryView();
        // The row also needs the parent product; gift packing rows carry no click action.
        if (giftPacking == null || this.cartAppendixMergeValue.cartResponseSku == null)
            return;
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(giftPacking.getName());
        priceTv.setText(giftPacking.getPriceShow());
        priceTv.setVisibility(View.VISIBLE);
        numTv.setText(mContext.getString(R.string.lib_cart_common_x, giftPacking.getNum()));
        numTv.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(null);
        showActionIcon(false);
    }


    private void handleFurnitureServices(CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        final CartResponseSku furnitureServiceSku = cartExtraInfoItemViewEntity.furnitureService;
        recoveryView();
        // Without the service sku the row stays cleared, but the name keeps its previous text.
        if (furnitureServiceSku == null)
            return;
        final CartResponseSku cartResponseSku = cartAppendixMergeValue.cartResponseSku;
        final CartResponseSuit suit = cartAppendixMergeValue.suit;
        if (cartResponseSku != null) {
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(furnitureServiceSku.getName());
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(furnitureServiceSku.getPriceShow());
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, furnitureServiceSku.getNum()));
            dividerTv.setVisibility(View.VISIBLE);
            modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
            modifyTv.setVisibility(View.VISIBLE);
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartUtils.sendClickData(mContext, "Shopcart_DeleteMissParts", String.valueOf(furnitureServiceSku.getSkuId()), mContext, "ExtraInfoFurnitureItem");
                    CartPackSummary summary;
                    // The delete targets the suit pack when the product sits in a suit with a
                    // non-empty pack id, otherwise the product itself. For example, pack "p1" with
                    // count 2 gives CartPackSummary("p1", 2, ""), and with no suit it becomes
                    // (skuId, skuNum, "").
                    if (suit != null && !TextUtils.isEmpty(suit.getPackId())) {
                        summary = new CartPackSummary(suit.getPackId(), suit.getNum(), "");
                    } else {
                        summary = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "");
                    }
                    // The furniture service sku, with its own count, is the child item to remove
                    // from that pack.
                    summary.addSku(new CartSkuSummary(furnitureServiceSku.getSkuId(), furnitureServiceSku.getNum()));
                    ArrayList<CartPackSummary> packSummaryList = new ArrayList<>();
                    packSummaryList.add(summary);
                    shopCartInteractor.deleteCartItems((IMyActivity) mContext, packSummaryList, null);
                }
            });
            rootView.setOnClickListener(null);
            showActionIcon(false);
        }
    }

    /**
     * 渲染pop多人服务
     *
     * @param cartExtraInfoItemViewEntity
     */
    private void handlePopServiceItemView(CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        recoveryView();
        final CartResponseSku cartResponseSku = this.cartAppendixMergeValue.cartResponseSku;
        if (cartResponseSku != null) {
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            // The name comes from the entity's popAutoServiceName, while the count shown is the
            // parent product's count.
            nameTv.setText(cartExtraInfoItemViewEntity.popAutoServiceName);
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, cartResponseSku.getNum()));
            dividerTv.setVisibility(View.VISIBLE);
            modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
            modifyTv.setVisibility(View.VISIBLE);
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<CartPackSummary> packSummaryList = new ArrayList<>();
                    // The delete sends only the product pack with no child sku, flagged through
                    // extFlag.service = 2. deleteService, by contrast, sets 1 and adds the service
                    // sku as a child.
                    CartPackSummary packSummary = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "");
                    packSummary.getExtFlag().service = 2;
                    packSummaryList.add(packSummary);
                    shopCartInteractor.deleteCartItems((IMyActivity) mContext, packSummaryList, null);
                }
            });
            rootView.setOnClickListener(null);
            showActionIcon(false);
        }
    }


    /**
     * 渲染定位+京豆积分
     *
     * @param suit
     * @param martResponseSku
     * @param type
     */
    protected void handleLocOrBeanScoreItemView(final CartResponseSuit suit, final CartResponseSku martResponseSku, int type) {
        // Any type other than 7 or 10, or a null product, leaves the name text as it was; only
        // single-line mode is applied.
        recoveryView();
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        if (type == 7) {
            if (martResponseSku != null) {
                nameTv.setText(martResponseSku.getLocName());
            }
        } else if (type == 10) {
            if (martResponseSku != null) {
                nameTv.setText(martResponseSku.getBeanScore());
            }
        }
        showActionIcon(false);
    }

    /**
     * 渲染pop门店服务
     *
     * @param cartExtraInfoItemViewEntity
     */
    private void handlePopServiceStoreItemView(CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        recoveryView();
        // Without the parent product the row stays cleared by recoveryView and the name is
        // untouched.
        if (this.cartAppendixMergeValue.cartResponseSku != null) {
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(cartExtraInfoItemViewEntity.popAutoStoreName);
            rootView.setOnClickListener(null);
            showActionIcon(false);
        }
    }

    /**
     * 渲染京东优惠券
     *
     * @param cartExtraInfoItemViewEntity
     */
    protected void handleJdCouponItemView(CartResponseSuit suit, CartResponseSku cartResponseSku, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        if (cartResponseSku == null) {
            return;
        }
        recoveryView();
        // The coupon text comes from the entity; the product's coupon list only decides whether it
        // is shown.
        if (cartResponseSku.getJdCoupons() != null) {
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setSingleLine(true);
            nameTv.setText(cartExtraInfoItemViewEntity.jdCoupon);
        }
        showActionIcon(false);
    }

    protected void handleJBeanPromotionItemView(final CartResponseSuit suit, final CartResponseSku cartResponseSku, final CartPromotion jBeanPromotion, final String groupName) {
        if (jBeanPromotion == null) {
            return;
        }
        recoveryView();
        // The promotion title may wrap to three lines before the ellipsis, and gets a 1.2dp top
        // padding converted to pixels. Other renderers set single-line mode again but do not touch
        // padding.
        nameTv.setSingleLine(false);
        nameTv.setMaxLines(3);
        nameTv.setPadding(0, DPIUtil.dip2px(1.2f), 0, 0);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setText(jBeanPromotion.title);
        modifyTv.setVisibility(View.VISIBLE);
        // checkType 1 shows the cancel label and sends a null promotion; any other value shows the
        // attend label and sends this promotion.
        if (jBeanPromotion.checkType == 1) {
            modifyTv.setText(mContext.getString(R.string.lib_cart_jbean_promotion_cancel));
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartPackSummary summary;
                    // Same pack rule as the furniture delete: the suit pack id and count when
                    // present, otherwise the product's sku id and count.
                    if (suit != null && !TextUtils.isEmpty(suit.getPackId())) {
                        summary = new CartPackSummary(suit.getPackId(), suit.getNum(), "");
                    } else {
                        summary = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "");
                    }
                    onAttendJBeanPromotion(summary, new CartSkuSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum()), null);
                }
            });
        } else {
            modifyTv.setText(mContext.getString(R.string.lib_cart_jbean_promotion_attend));
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartPackSummary summary;
                    if (suit != null && !TextUtils.isEmpty(suit.getPackId())) {
                        summary = new CartPackSummary(suit.getPackId(), suit.getNum(), "");
                    } else {
                        summary = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "");
                    }
                    // The product itself is the sku the promotion choice applies to, with its
                    // current count.
                    CartSkuSummary sku = new CartSkuSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum());
                    onAttendJBeanPromotion(summary, sku, jBeanPromotion);
                }
            });
        }
        showActionIcon(false);
    }

    /**
     * 渲染必选赠品
     *
     * @param cartAppendixMergeValue
     */
    private void preHandleMustGiftItem(CartAppendixMergeValue cartAppendixMergeValue, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        // Unpacks the parent data so handleMustGiftItemView can also be called with explicit
        // values.
        handleMustGiftItemView(cartAppendixMergeValue.suit, cartAppendixMergeValue.cartResponseSku, cartAppendixMergeValue.parentSuit, cartExtraInfoItemViewEntity);
    }


    /**
     * 必选赠品 渲染,附带判断是否已经选中
     *
     * @param suit
     * @param cartResponseSku
     * @param parentSuit
     */
    protected void handleMustGiftItemView(final CartResponseSuit suit, final CartResponseSku cartResponseSku, final CartResponseSuit parentSuit, final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        if (cartResponseSku == null) {
            return;
        }
        // A non-empty gift-pool list selects pool rendering; a null or empty list falls back to
        // the single-gift row.
        if (cartExtraInfoItemViewEntity.giftPoolGifts != null && cartExtraInfoItemViewEntity.giftPoolGifts.size() > 0) {
            //如果该商品自带赠品池活动
            createGiftPoolGift4Sku(suit, cartResponseSku, parentSuit, cartExtraInfoItemViewEntity);
        } else {
            //渲染必选赠品的item
            createGift4Sku(suit, cartResponseSku, parentSuit, cartExtraInfoItemViewEntity);
        }
    }

    /**
     * 渲染赠品池活动
     *
     * @param suit            对外暴露的参数
     * @param cartResponseSku 对外暴露的参数
     * @param parentSuit      对外暴露的参数
     */
    private void createGiftPoolGift4Sku(final CartResponseSuit suit, final CartResponseSku cartResponseSku, CartResponseSuit parentSuit, final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        if (cartResponseSku == null) {
            return;
        }
        recoveryView();
        ArrayList<CartResponseGift> giftPoolGifts = cartExtraInfoItemViewEntity.giftPoolGifts;
        final String groupName = cartExtraInfoItemViewEntity.groupName;

        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        // A server text under "giftPoolFloor" is preferred; its first "%@" is replaced by the gift
        // count.
        String giftPoolFloor = CartUtils.getTextInfo("giftPoolFloor");
        String giftPoolFloorResult;
        // The count is the product count when giftPoolType is 1, otherwise pool size times product
        // count. For example, 3 gifts with count 2 gives 6, and with type 1 it gives 2. An empty
        // server text formats the same count into the string resource.
        giftPoolFloorResult = TextUtils.isEmpty(giftPoolFloor) ? mContext.getString(R.string.lib_cart_gift_pool_floor, (cartResponseSku.giftPoolType == 1) ? cartResponseSku.getNum() : giftPoolGifts.size() * cartResponseSku.getNum()) : giftPoolFloor.replaceFirst("%@", String.valueOf((cartResponseSku.giftPoolType == 1) ? cartResponseSku.getNum() : giftPoolGifts.size() * cartResponseSku.getNum()));
        nameTv.setText(TextFormatUtil.formatText(giftPoolFloorResult));
        // Only the modify button is added; count, price and row click stay off after recoveryView.
        handleGiftsPool(suit, cartResponseSku, parentSuit, groupName);
    }


    /**
     * 渲染必选赠品
     *
     * @param cartResponseSku
     * @param parentSuit
     */
    private void createGift4Sku(final CartResponseSuit suit, final CartResponseSku cartResponseSku, CartResponseSuit parentSuit, final CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        CartResponseGift cartResponseGift;
        final String groupName = cartExtraInfoItemViewEntity.groupName;
        // Type 9 renders the required gift; any other type, which here comes through
        // handleAffixItemView, renders the entity's affixe.
        if (cartExtraInfoItemViewEntity.type == 9) {
            cartResponseGift = cartExtraInfoItemViewEntity.mustGift;
        } else {
            cartResponseGift = cartExtraInfoItemViewEntity.affixe;
        }
        if (cartResponseGift == null || cartResponseSku == null) {
            return;
        }
        final CartResponseGift cartResponseGiftFinal = cartResponseGift;
        //必选赠品
        recoveryView();
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine(true);
        nameTv.setText(cartResponseGift.getName());
        // Clicking the row opens the parent product's detail page, not the gift's.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartUtils.sendClickData(mContext, "shopcart_mustselectgift", String.valueOf(cartResponseSku.getSkuId()), mContext, "ExtraInfoMustItem");
                jumpToProductDetail(cartResponseSku, false, false, 0);
            }
        });
        showGift4Sku(suit, cartResponseSku, parentSuit, cartResponseGiftFinal, groupName);
    }

    /**
     * 展示赠品数量及无货状态
     *
     * @param cartResponseSku
     * @param parentSuit
     * @param cartResponseGiftFinal
     */
    private void showGift4Sku(final CartResponseSuit suit, final CartResponseSku cartResponseSku, final CartResponseSuit parentSuit, final CartResponseGift cartResponseGiftFinal, final String groupName) {
        // No stock means stockCode 1, which greys the name; otherwise the normal colour is set
        // again for recycled rows.
        final boolean gitf_no_stock = isNoStock(cartResponseGiftFinal);
        if (gitf_no_stock) {
            nameTv.setTextColor(Color.parseColor("#BFBFBF"));
        } else {
            nameTv.setTextColor(Color.parseColor("#262626"));
        }
        // The checks run in order: award type first, then stock. Award type 1 shows the count even
        // when out of stock, though the name is still greyed.
        if (cartResponseGiftFinal.getAwardType() == 1) {
            // Built by concatenating the prefix string with the count, unlike the final branch,
            // which formats through lib_cart_common_x.
            numTv.setText(mContext.getString(R.string.lib_cart_product_num_x) + cartResponseGiftFinal.getNum());
            numTv.setVisibility(View.VISIBLE);
        } else if (cartResponseGiftFinal.getAwardType() == 99) {
            numTv.setText(mContext.getString(R.string.lib_cart_product_num_x) + cartResponseGiftFinal.getNum());
            // Award type 99 hides the count and removes both the modify and row listeners,
            // including the row click set by createGift4Sku.
            numTv.setVisibility(View.GONE);
            modifyTv.setOnClickListener(null);
            rootView.setOnClickListener(null);
        } else if (gitf_no_stock && cartResponseSku.delGiftFlag != 2) {
            //如果无货,显示删除
            modifyTv.setText(mContext.getString(R.string.lib_cart_common_delete));
            modifyTv.setVisibility(View.VISIBLE);
            dividerTv.setVisibility(View.VISIBLE);
            numTv.setText(CartUtils.getTextInfoWithDefaultValue("noStock", mContext.getString(R.string.lib_cart_gift_common_no_stock)));
            numTv.setVisibility(View.VISIBLE);
            CartViewUtils.setNoStockStyle(numTv);
            modifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGiftDialog(suit, cartResponseSku, parentSuit, cartResponseGiftFinal);
                    CartUtils.sendClickData(mContext, "Shopcart_infoProduct_dialog_Delete", String.valueOf(cartResponseGiftFinal.getSkuId()), mContext, "ExtraInfoDeleteDialogItem");
                }
            });
        } else if (gitf_no_stock) {
            numTv.setText(CartUtils.getTextInfoWithDefaultValue("noStock", mContext.getString(R.string.lib_cart_gift_common_no_stock)));
            numTv.setVisibility(View.VISIBLE);
        } else {
            numTv.setText(mContext.getString(R.string.lib_cart_common_x, cartResponseGiftFinal.getNum()));
            numTv.setVisibility(View.VISIBLE);
        }
        // The stock state is passed on so that showActionIcon would also hide the icon for an
        // out-of-stock gift.
        if (cartResponseGiftFinal.getAwardType() == 99) {
            showActionIcon(false);
        } else {
            showActionIcon(false, gitf_no_stock);
        }
    }

    /**
     * 删除无货赠品的Dialog
     *
     * @param cartResponseSku
     * @param cartResponseGiftFinal
     * @param suit
     * @param parentSuit
     */
    final void deleteGiftDialog(final CartResponseSuit suit, final CartResponseSku cartResponseSku, final CartResponseSuit parentSuit, final CartResponseGift cartResponseGiftFinal) {
        if (cartResponseSku == null || cartResponseGiftFinal == null) {
            return;
        }
        // The message is the server text "noGift", falling back to the resource. The left button
        // keeps the gift and the right one deletes it; tapping outside also closes the dialog.
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext,
                CartUtils.getTextInfoWithDefaultValue("noGift", mContext.getResources().getString(R.string.lib_cart_delete_must_gift)),
                mContext.getString(R.string.lib_cart_think_again), mContext.getString(R.string.lib_cart_delete_gift));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Outside a suit, the delete pack is keyed by the product's sku id and count, and the gift
        // sku with its own count is the child.
        if (suit == null) {      // 非超值套装
            dialog.setOnRightButtonClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ArrayList<CartPackSummary> packSummaryList = new ArrayList<>();
                    CartPackSummary summary = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "");
                    summary.addSku(new CartSkuSummary(cartResponseGiftFinal.getSkuId(), cartResponseGiftFinal.getNum()));
                    packSummaryList.add(summary);
                    shopCartInteractor.deleteCartItems((IMyActivity) mContext, packSummaryList, null);
                    dialog.dismiss();
                }
            });
        } else {  //超值套装
            dialog.setOnRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String cmpId;
                    // The pack key is the product sku id when there is no parent suit, and the
                    // suit's pack id when there is one; the product count is used either way.
                    if (parentSuit == null) {
                        cmpId = String.valueOf(cartResponseSku.getSkuId());
                    } else {
                        cmpId = suit.getPackId();
                    }
                    ArrayList<CartPackSummary> packSummaryList = new ArrayList<>();
                    CartPackSummary summary = new CartPackSummary(cmpId, cartResponseSku.getNum(), "");
                    summary.addSku(new CartSkuSummary(cartResponseGiftFinal.getSkuId(), cartResponseGiftFinal.getNum()));
                    packSummaryList.add(summary);
                    shopCartInteractor.deleteCartItems((IMyActivity) mContext, packSummaryList, null);
                    dialog.dismiss();
                    CartUtils.sendClickData(mContext, "Shopcart_infoProduct_dialog_Delete", String.valueOf(cartResponseGiftFinal.getSkuId()), mContext, "ExtraInfoDeleteDialogItemOther");
                }
            });
        }
        // The dialog is shown only while the cart fragment found under managerKey is added and has
        // an activity; otherwise it is built but never shown.
        if (isFragmentAdded()) {
            dialog.show();
        }
    }

    /**
     * 处理赠品池
     *
     * @param suit
     * @param cartResponseSku
     * @param parentSuit
     */
    private void handleGiftsPool(final CartResponseSuit suit, final CartResponseSku cartResponseSku, final CartResponseSuit parentSuit, final String groupName) {
        if (cartResponseSku == null)
            return;
        // Pool rows use the modify button to open the pool picker instead of a delete action.
        modifyTv.setVisibility(View.VISIBLE);
        modifyTv.setText(mContext.getString(R.string.lib_cart_gift_modify));
        modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CartUtils.sendClickData(mContext, "Shopcart_infoProduct_modify", String.valueOf(cartResponseSku.getSkuId()), mContext, "ExtraInfoPoolItem");

                // A logged-out user is sent to login, and no dialog opens on that click.
                if (!LoginUserBase.hasLogin()) {
                    CartUtils.openLogin(mContext);
                    return;
                }
                // The product's useNewDialog flag picks which of the two dialog builders runs.
                if (cartResponseSku.useNewDialog) {
                    //使用新的
                    createNewGiftsPoolDlg(suit, cartResponseSku, parentSuit);
                } else {
                    createOldGiftsPoolDlg(suit, cartResponseSku, parentSuit);
                }
            }
        });
        showActionIcon(false);
    }

    /**
     * 旧的赠品池活动的Dialog
     *
     * @param cartResponseSku
     */
    final void createOldGiftsPoolDlg(CartResponseSuit suit, CartResponseSku cartResponseSku, CartResponseSuit parentSuit) {
        Bundle bundle = new Bundle();
        // This builder passes the gift list under "pageData", while createNewGiftsPoolDlg uses
        // "pageGiftSelect"; both pass pageSource 20 and the promo id.
        bundle.putParcelableArrayList("pageData", cartResponseSku.getGiftPoolGifts());
        bundle.putString("giftPoolPromoId", cartResponseSku.giftPoolPromoId);
        bundle.putInt("pageSource", 20);
        // Three cases: no suit sends the product alone; a suit with no parent sends the product
        // plus the suit pack; a nested suit sends the suit as the sku and the parent suit as the
        // pack.
        if (suit == null) {      //非超值套装
            bundle.putParcelable("pageSku", new CartSkuGiftSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum()));
        } else if (parentSuit == null) {
            bundle.putParcelable("pageSku", new CartSkuGiftSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum()));
            bundle.putParcelable("pagePack", new CartPackGiftSummary(suit.getPackId(), suit.getNum(), null, suit.getSuitType()));
        } else {
            bundle.putParcelable("pageSku", new CartSkuGiftSummary(suit.getPackId(), suit.getNum()));
            bundle.putParcelable("pagePack", new CartPackGiftSummary(parentSuit.getPackId(), parentSuit.getNum(), null, parentSuit.getSuitType()));
        }
        // Needs mContext to be a BaseActivity to reach its fragment manager.
        JDDialogFragment.Builder builder = new JDDialogFragment.Builder(((BaseActivity) mContext).getSupportFragmentManager());
        builder.setFragmentClass(GiftPoolNewFragment.class);
        builder.setTag("gifts_pool");
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.setArguments(bundle);
        builder.build().show();
    }

    /**
     * 新的赠品池活动的Dialog
     *
     * @param suit
     * @param cartResponseSku
     * @param parentSuit
     */
    final void createNewGiftsPoolDlg(CartResponseSuit suit, CartResponseSku cartResponseSku, CartResponseSuit parentSuit) {
        // The click is reported before the dialog is built, with empty parameters.
        CartUtils.sendClickData(mContext, "Shopcart_3C_ChangePresent", "", mContext, "");
        Bundle bundle = new Bundle();
        bundle.putInt("pageSource", 20);
        bundle.putString("giftPoolPromoId", cartResponseSku.giftPoolPromoId);
        bundle.putParcelableArrayList("pageGiftSelect", cartResponseSku.getGiftPoolGifts());
        if (suit == null) {      //suit == null（非超值套装）
            bundle.putParcelable("pageSku", new CartSkuGiftSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum()));
        } else if (parentSuit == null) {
            bundle.putParcelable("pageSku", new CartSkuGiftSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum()));
            bundle.putParcelable("pagePack", new CartPackGiftSummary(suit.getPackId(), suit.getNum(), null, suit.getSuitType()));
        } else {
            // In a nested suit, the inner suit's pack id and count stand in for the sku, and the
            // parent suit supplies pack id, count and suit type.
            bundle.putParcelable("pageSku", new CartSkuGiftSummary(suit.getPackId(), suit.getNum()));
            bundle.putParcelable("pagePack", new CartPackGiftSummary(parentSuit.getPackId(), parentSuit.getNum(), null, parentSuit.getSuitType()));
        }
        JDDialogFragment.Builder builder = new JDDialogFragment.Builder(((BaseActivity) mContext).getSupportFragmentManager());
        builder.setFragmentClass(com.jd.lib.cart.activity.GiftPoolFragment.class);
        builder.setTag("gifts_pool_old");
        builder.setArguments(bundle);
        // Only this dialog applies the builder's default style.
        builder.useDefaultStyle();

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.build().show();
    }

    private void preHandleAffixItemView(CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        // With no affixe, nothing is drawn and the row keeps the state of the previous bind.
        if (cartExtraInfoItemViewEntity.affixe != null) {
            handleAffixItemView(cartAppendixMergeValue.suit, cartAppendixMergeValue.cartResponseSku, cartAppendixMergeValue.parentSuit, cartExtraInfoItemViewEntity);
        }
    }

    /**
     * 搭配购 非赠品的参与商品渲染
     *
     * @param suit
     * @param cartResponseSku
     * @param parentSuit
     */
    protected void handleAffixItemView(CartResponseSuit suit, CartResponseSku cartResponseSku, CartResponseSuit parentSuit, CartExtraInfoItemViewEntity cartExtraInfoItemViewEntity) {
        // Because the entity type here is not 9, createGift4Sku renders the affixe with the same
        // stock, count and delete rules as a required gift.
        createGift4Sku(suit, cartResponseSku, parentSuit, cartExtraInfoItemViewEntity);
        showActionIcon(false);
    }

    /**
     * 跳转商详
     *
     * @param cartResponseSku
     * @param isPack          是否是套装
     * @param isSop           是否是POP
     * @param activityType
     */

    public void jumpToProductDetail(CartResponseSku cartResponseSku, boolean isPack, boolean isSop, int activityType) {
        // A null product makes the click do nothing, and the listener is not notified.
        if (cartResponseSku == null)
            return;
        SourceEntity sourceEntity;
        // isPack only chooses the source tag for the detail page; every call in this class passes
        // false.
        if (isPack) {
            sourceEntity = new SourceEntity("shoppingCart_pack", null);
        } else {
            sourceEntity = new SourceEntity("shoppingCart_product", null);
        }

        // mContext is cast to Activity here, so the jump requires an activity context.
        CartJumpToPdParam param = new CartJumpToPdParam()
                .setActivity((Activity) mContext)
                .setId(cartResponseSku.getSkuId())
                .setName(cartResponseSku.getName())
                .setImageUrl(cartResponseSku.getImgUrl())
                .setSourceEntity(sourceEntity)
                .setFromCar(true)
                .setSop(isSop);

        CartUtils.jumpToProductDetail(param);
        // The listener hears of the jump only after the detail request has been issued.
        if (this.extraInfoItemClickListener != null) {
            this.extraInfoItemClickListener.onAction();
        }
    }

    /**
     * 删除服务
     *
     * @param imyActivity
     * @param cartResponseSku
     * @param cartResponseServiceSelected
     */
    public void deleteService(IMyActivity imyActivity, HttpGroup.OnCommonListener onCommonListener, CartResponseSku cartResponseSku, CartResponseSuit suit, CartResponseServiceSelected cartResponseServiceSelected) {
        // Nothing is sent when there is no product; cartResponseServiceSelected is not checked and
        // must be non-null.
        if (shopCartInteractor == null || cartResponseSku == null) {
            return;
        }
        ArrayList<CartPackSummary> packSumaries = new ArrayList<>();
        CartPackSummary pack;
        // For a suit whose sType is "4", vskuId wins over vid and sets suitType 2, while vid sets
        // suitType 1. With neither, or any other suit, a plain product pack is built.
        if (suit != null && TextUtils.equals(suit.getsType(), "4")) {
            if (!TextUtils.isEmpty(suit.vskuId)) {
                pack = new CartPackSummary(cartResponseSku.getSkuId(), suit.vskuId, cartResponseSku.getNum(), "8");
                pack.getExtFlag().suitType = 2;
            } else if (!TextUtils.isEmpty(suit.vid)) {
                pack = new CartPackSummary(cartResponseSku.getSkuId(), suit.vid, cartResponseSku.getNum(), "8");
                pack.getExtFlag().suitType = 1;
            } else {
                pack = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "8");
            }
        } else {
            pack = new CartPackSummary(cartResponseSku.getSkuId(), cartResponseSku.getNum(), "8");
        }
        // Every branch marks the pack with service = 1 before the service child is added.
        pack.getExtFlag().service = 1;
        // The child's count is the main product's count, not the service sku's. For example, a
        // product with count 3 removes its service with count 3.
        pack.addSku(new CartSkuSummary(cartResponseServiceSelected.getServiceSkuId(), cartResponseSku.getNum()));
        packSumaries.add(pack);
        shopCartInteractor.deleteCartItems(imyActivity, packSumaries, onCommonListener);
    }

    /**
     * 参加京豆优惠活动
     *
     * @param pack
     * @param sku
     * @param jBeanPromotion
     */
    public void onAttendJBeanPromotion(CartPackSummary pack, CartSkuSummary sku, CartPromotion jBeanPromotion) {
        // A logged-out user is sent to login and no request is sent.
        if (LoginUserBase.hasLogin()) {
            if (shopCartInteractor != null) {
                // The loading root is passed so the interactor can show its progress inside that
                // layout.
                shopCartInteractor.confirmPromotionChoice(((BaseActivity) mContext), pack, sku, jBeanPromotion, getLoadingRootLayout());
            }
        } else {
            CartUtils.openLogin(mContext);
        }
    }

    /**
     * 判断无货
     *
     * @param cartResponseGiftFinal
     * @return
     */
    protected boolean isNoStock(final CartResponseSku cartResponseGiftFinal) {
        // Only stockCode 1 counts as out of stock; null counts as in stock.
        return cartResponseGiftFinal != null && cartResponseGiftFinal.stockCode == 1;
    }


    /*********************内部方法*******************************/

    /**
     * 重置View,自用型View复用,每次进行view渲染前,清理下即可.
     */
    private void recoveryView() {
        // The name view and action icon are not touched; each renderer sets the name, and
        // showActionIcon handles the icon.
        numTv.setVisibility(View.GONE);
        modifyTv.setVisibility(View.GONE);
        dividerTv.setVisibility(View.GONE);
        priceTv.setVisibility(View.GONE);
        rootView.setOnClickListener(null);
        modifyTv.setOnClickListener(null);
    }

    private void showActionIcon(boolean noborder) {
        // Shorthand that treats the item as in stock.
        showActionIcon(noborder, false);
    }

    private void showActionIcon(boolean noborder, boolean noStock) {
        // The icon is visible only when noborder is true, the config flag is 1 and the item is in
        // stock. Every call in this class passes false, so the icon ends up hidden.
        if (noborder && isActionIconOpen != -1) {
            if (isActionIconOpen == 1 && !noStock) {
                actionIconIv.setVisibility(View.VISIBLE);
            } else {
                actionIconIv.setVisibility(View.GONE);
            }
        } else {
            actionIconIv.setVisibility(View.GONE);
        }
    }

    public boolean isRepeatClick() {
        return isRepeatClick(600);
    }

    /**
     * A click counts as a repeat when it comes less than time ms after the last accepted one, and
     * repeats do not move the mark. With a 600 ms window, clicks at t, t+400 and t+700 are
     * accepted, rejected and accepted.
     */
    public boolean isRepeatClick(int time) {
        boolean repeat = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < time) {
            repeat = true;
        } else {
            lastClickTime = curTime;
        }
        return repeat;
    }

    /**
     * @return 加载框的根布局
     */
    protected ViewGroup getLoadingRootLayout() {
        // The layout given at construction, cast to ViewGroup for the interactor's loading
        // display.
        return (ViewGroup) loadRootLayout;
    }

    public JDShoppingCartFragment getFragment() {
        // The fragment is looked up by managerKey on each call and cast to the cart fragment type.
        return (JDShoppingCartFragment) LifecycleUtil.getInstance().getFragment(managerKey);
    }

    public boolean isFragmentAdded() {
        JDShoppingCartFragment fragment = getFragment();
        // True only when the fragment exists, has an activity and reports isAdded;
        // deleteGiftDialog relies on this before showing.
        if (null != fragment && null != fragment.getActivity() && fragment.isAdded()) {
            return true;
        }
        return false;
    }

    public ShopCartViewModel getMainViewModel() {
        ShopCartViewModel shopCartViewModel = null;
        // Returns null when there is no context; otherwise it casts to BaseActivity and fetches
        // the view model scoped by managerKey.
        if (null != mContext) {
            shopCartViewModel = LifecycleUtil.getInstance().getViewModel((BaseActivity) mContext, ShopCartViewModel.class, managerKey);
        }
        return shopCartViewModel;
    }
}
