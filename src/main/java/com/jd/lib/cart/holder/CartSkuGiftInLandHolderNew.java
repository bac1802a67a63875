/*
 * Renders a cart sku row's stock state and the buttons tied to it, and sends promotion and
 * quantity choices from the promotion dialog to the ShopCartViewModel. handleStockInfo first
 * clears the stock label, then picks a state from stockCode and the remaining count and stores it
 * as param.type; changeTextColorByStock and changeStockView then style the image, price, label and
 * icon from that type. Phone-card and contract-phone checks run last and can override the button,
 * price and icon set before them. Big-promotion stock backgrounds go through loadStockImage, which
 * keeps the loaded URL in the view's tag so a rebind with the same URL only reapplies the label
 * style. cartSelectPromotion and sendPromotionModifyNum each wrap one change in a one-element list
 * and hand it to the view model.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.engine.entity.param.CartSkuViewParam;
import com.jd.lib.cart.model.CartBaseViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartBusinessInlandUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.entity.cart.CartExtFlag;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * Row holder generic over the view model and navigator types; promotion and quantity requests need
 * getCartViewModel to return a ShopCartViewModel and mContext to be an IMyActivity, and otherwise
 * do nothing.
 */
public class CartSkuGiftInLandHolderNew<VM extends CartBaseViewModel, N extends BaseNavigator> extends CartHolder<VM, N> {

    private static final String TAG = "CartSkuGiftInLandHolderNew";

    /**
     * Square-cornered image options (zero corner radius, full ARGB_8888 colour), used for the
     * big-promotion stock background image.
     */
    protected static final JDDisplayImageOptions IMAGE_OPTIONS_NOROUNDED = JDDisplayImageOptions.createSimple().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new JDRoundedBitmapDisplayer(DensityUtils.dp2px(0f)));

    public CartSkuGiftInLandHolderNew(Context context, View convertView, String commonDelete) {
        super(context, convertView, commonDelete);
    }

    /**
     * Does nothing when param is null or no ShopCartViewModel is available; otherwise every bind
     * restyles the row from scratch, so a recycled row keeps nothing from its previous sku.
     */
    protected void handleStockInfo(final CartSkuViewParam param) {
        ShopCartViewModel shopCartViewModel = getCartViewModel();
        if (param == null || shopCartViewModel == null) {
            return;
        }
        // The reset below hides the stock label and background and clears their styling, so each
        // branch only has to turn on what its state needs.
        final CartResponseSku sku = param.sku;

        // 判断sku库存状态，并展示相应的UI
        resetStockTextView(param);
        // The low-stock threshold comes from server text "remainNumLimit", default 5. With the
        // default, stockCode 0 and a remaining count of 3 gives "remain"; a count of 6, or of 0,
        // falls through to the "hasstock" branch.
        int stockLimtsNum = CartNumberUtils.parseInt(CartJumpUtils.getTextInfoWithDefaultValue("remainNumLimit", "5"));
        if (sku.stockCode == 0 && sku.getRemainNumInt() > 0 && sku.getRemainNumInt() <= stockLimtsNum) {
            if (param.simRecbtn != null) {
                param.simRecbtn.setVisibility(View.GONE);
            }
            // The type must be set before changeTextColorByStock, which reads param.type to choose
            // the price colour, image alpha and icon.
            param.setType("remain");
            changeTextColorByStock(param);
            changeStockView(param.stockView, sku.getRemainNum(), View.VISIBLE, R.drawable.lib_cart_remain_view_bg_800);
            if (param.stockBackGroundImageView != null) {
                // A non-empty big-promotion image URL shows the background and loads it; with no
                // URL the tag is cleared so no earlier URL can match on a later load.
                if (!TextUtils.isEmpty(sku.stockBigPromotionShow)) {
                    param.stockBackGroundImageView.setVisibility(View.VISIBLE);
                    loadStockImage(sku, sku.stockBigPromotionShow, param.stockBackGroundImageView, false, IMAGE_OPTIONS_NOROUNDED, param.stockView);
                } else {
                    param.stockBackGroundImageView.setVisibility(View.GONE);
                    param.stockBackGroundImageView.setTag(null);
                }
            }
        } else if (sku.stockCode == 1) {
            if (param.simRecbtn != null) {
                // In edit mode, or when the sku is hidden on sale, no out-of-stock button is
                // offered.
                if (shopCartViewModel.isEditStatus||CartJumpUtils.isSkuHiddenOnSale(sku)) {
                    param.simRecbtn.setVisibility(View.GONE);
                } else {
                    param.simRecbtn.setVisibility(View.VISIBLE);
                    // A sku with a store id gets the go-to-store text, and an exposure event is
                    // sent on each bind where the button is shown.
                    if (CartJumpUtils.hasStoreIdOnSku(sku)) {
                        param.simRecbtn.setText(CartJumpUtils.getTextInfoWithDefaultValue("goShoppingHome", mContext.getString(R.string.lib_cart_go_shopping_home)));
                        JDJSONObject daojiaExpJO = new JDJSONObject();
                        daojiaExpJO.put("sku", sku.getSkuId());
                        CartJumpUtils.sendTrackEvent(mContext, "Shopcart_DaojiaToshopExpo", mContext, daojiaExpJO.toString());
                    } else {
                        // With no same-pop sku id the button offers similar items; with one it
                        // offers the same-kind item.
                        if (TextUtils.isEmpty(sku.getSamePopSkuId())) {
                            param.simRecbtn.setText(CartJumpUtils.getTextInfoWithDefaultValue("similar", mContext.getString(R.string.lib_cart_similar_recommendation_text)));
                        } else {
                            param.simRecbtn.setText(CartJumpUtils.getTextInfoWithDefaultValue("sameKind", mContext.getString(R.string.lib_cart_same_pop_sku_text)));
                        }
                    }
                    param.simRecbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps within the guard's window are ignored.
                            if (isRepeatClick()) {
                                return;
                            }
                            // The branch is chosen again at click time from the same sku captured
                            // when the listener was set.
                            if (CartJumpUtils.hasStoreIdOnSku(sku)) {
                                //到家进店小程序
                                JDJSONObject reportJo = new JDJSONObject();
                                reportJo.put("sku", sku.getSkuId());
                                CartJumpUtils.sendTrackEvent(mContext, "Shopcart_DaojiaToshop", mContext, reportJo);
                                CartJumpUtils.jumpToVenderMiniProgram(mContext, "" + sku.vendorId, sku.storeId);
                            } else {
                                boolean isSamePopSku = !TextUtils.isEmpty(sku.getSamePopSkuId());
                                CartBusinessInlandUtils.sendTrackEvent(mContext, "Shopcart_SimilarView", sku.getSkuId()+"_"+(isSamePopSku?1:0), mContext, "");
                                // Without a cart fragment only the tracking event is sent and no
                                // page is opened.
                                if (getCartFragment() != null) {
                                    if (TextUtils.isEmpty(sku.getSamePopSkuId())) {
                                        getCartFragment().jumpToSimilarRecommendation(sku);
                                    } else {
                                        CartJumpUtils.jumpToProductDetailById(mContext, sku.getSamePopSkuId());
                                    }
                                }
                            }
                        }
                    });
                }

            }
            param.setType("nostock");
            changeTextColorByStock(param);
            // GONE means changeStockView only hides the label; its text and background are not
            // updated.
            changeStockView(param.stockView, sku.getStockState(), View.GONE, R.drawable.lib_cart_no_stock_bg_shape_800);


        } else if (sku.stockCode == 2) {
            if (param.simRecbtn != null) {
                param.simRecbtn.setVisibility(View.GONE);
            }
            param.setType("book");
            changeTextColorByStock(param);
            // Booking shows the label with the sku's stock-state text on the remain background.
            changeStockView(param.stockView, sku.getStockState(), View.VISIBLE, R.drawable.lib_cart_remain_view_bg_800);

        } else {
            if (param.simRecbtn != null) {
                param.simRecbtn.setVisibility(View.GONE);
            }
            param.setType("hasstock");
            changeTextColorByStock(param);
            // In stock: the label is hidden and its text is left as it was.
            changeStockView(param.stockView, "", View.GONE, R.drawable.lib_cart_remain_view_bg_800);
        }
        // 号卡失效的判断
        if (CartJumpUtils.isSoldOffPhoneCard(sku)) {
            if (param.simRecbtn != null) {
                // Unlike the no-stock branch, a sold-off card also hides the button when the sku
                // itself has no stock.
                if (shopCartViewModel.isEditStatus || isNoStock(sku)||CartJumpUtils.isSkuHiddenOnSale(sku)) {
                    param.simRecbtn.setVisibility(View.GONE);
                } else {
                    param.simRecbtn.setVisibility(View.VISIBLE);
                    param.simRecbtn.setText(CartJumpUtils.getTextInfoWithDefaultValue("phoneCardRechooseText", mContext.getString(R.string.lib_cart_phone_chage)));
                    param.simRecbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (isRepeatClick()) {
                                return;
                            }
                            StringBuilder strUrl = new StringBuilder();
                            String pnPrefix = CartJumpUtils.getTextInfo("phoneCardRechoosePrefix");
                            // With no configured prefix the tap is dropped before the tracking
                            // event is sent.
                            if (TextUtils.isEmpty(pnPrefix)) {
                                return;
                            }
                            CartBusinessInlandUtils.sendTrackEvent(mContext, "Shopcart_ChangeNo", mContext, (JDJSONObject) null);
                            CartExtFlag extEntityByKey = sku.getExtFlag();

                            // A missing ext flag gives empty shopId and oldNumber values rather
                            // than stopping the jump.
                            String cartPn = extEntityByKey == null ? "" : extEntityByKey.cartPn;
                            String shopId = extEntityByKey == null ? "" : extEntityByKey.shopId;
                            // Values are appended as they are; for example prefix P, sku 100, shop
                            // 7 and number 123 give "P?skuId=100&shopId=7&oldNumber=123".
                            strUrl.append(pnPrefix)
                                    .append("?skuId=")
                                    .append(sku.getSkuId())
                                    .append("&shopId=")
                                    .append(shopId)
                                    .append("&oldNumber=")
                                    .append(cartPn);
                            CartJumpUtils.jumpToMUrl(mContext, strUrl.toString());
                        }
                    });

                }
            }
            if (param.image.getDrawable() != null) {
                // Alpha 128 of 255 draws the product image at about half opacity to mark the row
                // invalid.
                param.image.getDrawable().setAlpha(128);
            }
            param.priceTv.setVisibility(View.GONE);
            param.pnSoldOffTv.setVisibility(View.VISIBLE);
            // The sold-off text tells apart a card out of stock from one simply expired.
            if (isNoStock(sku)) {
                param.pnSoldOffTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("phoneCardLackStock", mContext.getString(R.string.lib_cart_phone_card_nostock_soldoff)));
            } else {
                param.pnSoldOffTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("phoneCardOverdueText", mContext.getString(R.string.lib_cart_phone_card_soldoff)));
            }

            param.noStockIcon.setImageResource(R.drawable.lib_cart_product_pn_soldoff);
            // The icon is tagged with its state text under the no-stock icon id, the same way
            // changeTextColorByStock tags its no-stock icon.
            param.noStockIcon.setTag(R.id.cart_single_no_stock_icon, "失效");
            param.noStockIcon.setVisibility(View.VISIBLE);
        }

        // 合约机失效状态的判断
        if (CartJumpUtils.isContractPhoneInvalid(sku)) {
            if (param.simRecbtn != null) {
                // The button is only changed when the sku itself has stock; for a no-stock sku the
                // button set by the stock branch stays.
                if (!isNoStock(sku)) {
                    // The button is hidden in edit mode or when the linked contract phone item has
                    // no stock.
                    if (shopCartViewModel.isEditStatus||isNoStock(sku.contractPhoneItem)) {
                        param.simRecbtn.setVisibility(View.GONE);
                    } else {
                        param.simRecbtn.setVisibility(View.VISIBLE);
                        param.simRecbtn.setText(CartJumpUtils.getTextInfoWithDefaultValue("phoneCardRechooseText", mContext.getString(R.string.lib_cart_phone_chage)));
                        param.simRecbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isRepeatClick()) {
                                    return;
                                }
                                StringBuilder strUrl = new StringBuilder();
                                String pnPrefix = CartJumpUtils.getTextInfo("contractPhoneRepickNumUrlPrefix");
                                CartResponseSku contractPhoneItem = sku.contractPhoneItem;
                                // Both a configured prefix and the linked contract phone item are
                                // needed; otherwise the tap does nothing.
                                if (TextUtils.isEmpty(pnPrefix) || contractPhoneItem == null) {
                                    return;
                                }
                                CartBusinessInlandUtils.sendTrackEvent(mContext, "Shopcart_ChangeNo", mContext, (JDJSONObject) null);
                                CartExtFlag extEntityByKey = contractPhoneItem.getExtFlag();

                                String cartPbn = extEntityByKey == null ? "" : extEntityByKey.cartPbn;
                                // For example prefix P and cartPbn 55 give "P?ptOrderId=55"; a
                                // missing ext flag gives an empty ptOrderId.
                                strUrl.append(pnPrefix)
                                        .append("?ptOrderId=")
                                        .append(cartPbn);
                                CartJumpUtils.jumpToMUrl(mContext, strUrl.toString());
                            }
                        });
                    }
                }

            }
            if (param.image.getDrawable() != null) {
                param.image.getDrawable().setAlpha(128);
            }
            param.priceTv.setVisibility(View.GONE);
            param.pnSoldOffTv.setVisibility(View.VISIBLE);
            param.pnSoldOffTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneInValid", mContext.getString(R.string.lib_cart_textinfo_contractphone_InValid)));

            // For a no-stock sku the no-stock icon already set by changeTextColorByStock is left
            // in place.
            if (!isNoStock(sku)) {
                param.noStockIcon.setImageResource(R.drawable.lib_cart_product_hyj_invalid);
                param.noStockIcon.setTag(R.id.cart_single_no_stock_icon, "失效");
                param.noStockIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing for a null view or empty URL; the view's plain tag holds the last URL that
     * finished loading into it.
     */
    protected void loadStockImage(final CartResponseSku sku, final String imageUrl, SimpleDraweeView stockTextViewImageView, boolean isRound, JDDisplayImageOptions options, final TextView stockTextView) {
        if (stockTextViewImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // When the image utility's status tag reads "2" and the stored URL equals the requested
        // one, the image is not loaded again and only the label style is reapplied.
        if (stockTextViewImageView.getTag() != null && TextUtils.equals(stockTextViewImageView.getTag(JDImageUtils.STATUS_TAG).toString(), "2")) {
            //判断url是否相同
            Object stockTextViewImageTag = stockTextViewImageView.getTag();

            if (stockTextViewImageTag instanceof String) {
                if (TextUtils.equals((String) stockTextViewImageTag, imageUrl)) {
                    adjustStockTextViewInBigPromotion(sku, stockTextView, imageUrl);
                    return;
                }
            }
        }
        JDImageUtils.displayImage(imageUrl, stockTextViewImageView, options, isRound, new JDImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, JDFailReason jdFailReason) {
                // Clearing the tag on failure makes the next bind load the image again instead of
                // skipping it.
                view.setTag(null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // 不相等说明不是目标url 直接不处理，view 不显示也不处理
                if (TextUtils.equals(s, imageUrl) && view.getVisibility() == View.VISIBLE) {
                    view.setTag(s);
                    adjustStockTextViewInBigPromotion(sku, stockTextView, s);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                // A cancelled load also clears the tag, so it is retried on the next bind.
                view.setTag(null);
            }
        }, null);

    }

    final void adjustStockTextViewInBigPromotion(CartResponseSku sku, TextView stockTextView, String imageUrl) {
        // Only acts when the sku's big-promotion URL equals the given URL, so a late callback for
        // an older URL changes nothing.
        if (stockTextView == null || mContext == null || sku == null || TextUtils.isEmpty(sku.stockBigPromotionShow)) return;
        if (TextUtils.equals(sku.stockBigPromotionShow, imageUrl)) {
            // The label becomes transparent with a 6dp right margin so it sits over the loaded
            // background image; resetStockTextView sets the margin back to 0 and clears this
            // style.
            stockTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cart_c_transparent));
            if (stockTextView.getLayoutParams() != null && stockTextView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) stockTextView.getLayoutParams()).rightMargin = DPIUtil.dip2px(6f);
            }
            CartViewUtils.setBigPromotionStockStyle(stockTextView);
        }
    }

    private void resetStockTextView(CartSkuViewParam param) {
        if (param == null) return;
        TextView stockView = param.stockView;
        // Puts the label back to its default: no right margin, default style and background,
        // hidden.
        if (stockView != null && this.mContext != null) {
            ViewGroup.LayoutParams layoutParams = stockView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = 0;
            }
            CartViewUtils.resetStockStyle(stockView);
            stockView.setBackgroundResource(R.drawable.lib_cart_remain_view_bg_800);
            stockView.setVisibility(View.GONE);
        }
        if (param.stockBackGroundImageView != null) {
            param.stockBackGroundImageView.setVisibility(View.GONE);
            // The background tag is kept while the sku still has a big-promotion URL, so
            // loadStockImage can skip reloading the same image.
            if (param.sku != null && TextUtils.isEmpty(param.sku.stockBigPromotionShow)) {
                param.stockBackGroundImageView.setTag(null);
            }
        }
    }

    protected void changeTextColorByStock(CartSkuViewParam param) {
        if (param == null) {
            return;
        }
        // Any type other than the listed ones is styled like "hasstock".
        switch (param.type) {
            //无货
            case "nostock": {
                if (param.image.getDrawable() != null) {
                    param.image.getDrawable().setAlpha(128);
                }
                // No stock: grey price, half-opacity image, white label text and a visible
                // no-stock icon.
                param.priceTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeColorRes( R.color.cart_c_848689,  R.color.cart_c_848689_dark)));
                param.stockView.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.white));
                param.noStockIcon.setImageResource(R.drawable.lib_cart_product_no_stock);
                param.noStockIcon.setTag(R.id.cart_single_no_stock_icon, "无货");
                param.noStockIcon.setVisibility(View.VISIBLE);

                break;
            }
            // 库存紧张/预约
            case "remain":
            case "book": {
                if (param.image.getDrawable() != null) {
                    param.image.getDrawable().setAlpha(255);
                }
                // Out-of-coverage rows always get the grey price; otherwise isChangePriceColor
                // forces the dark price, and only when both are false does the first price label
                // decide the colour.
                if (param.isOutCoverage) {
                    param.priceTv.setTextColor(ContextCompat.getColor(mContext,  CartThemeUtils.getThemeColorRes( R.color.cart_c_848689,  R.color.cart_c_848689_dark)));
                } else {
                    if (param.isChangePriceColor) {
                        param.priceTv.setTextColor(ContextCompat.getColor(mContext,  CartThemeUtils.getThemeColorRes( R.color.cart_c_262626,  R.color.cart_c_262626_dark_ececec)));
                    } else {
                        setPriceTextColor(param.sku, param.priceTv);
                    }
                }
                param.stockView.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.white));
                param.noStockIcon.setVisibility(View.GONE);
                break;
            }

            // 有货
            case "hasstock":
            default: {
                if (param.image.getDrawable() != null) {
                    param.image.getDrawable().setAlpha(255);
                }
                if (param.isOutCoverage) {
                    param.priceTv.setTextColor(ContextCompat.getColor(mContext,  CartThemeUtils.getThemeColorRes( R.color.cart_c_848689,  R.color.cart_c_848689_dark)));
                } else {
                    if (param.isChangePriceColor) {
                        param.priceTv.setTextColor(ContextCompat.getColor(mContext,  CartThemeUtils.getThemeColorRes( R.color.cart_c_262626,  R.color.cart_c_262626_dark_ececec)));
                    } else {
                        setPriceTextColor(param.sku, param.priceTv);
                    }
                }
                // In stock uses a dark label colour where the other states use white.
                param.stockView.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.c_CC252525));
                param.noStockIcon.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void setPriceTextColor(CartResponseSku sku, TextView priceTv) {
        // The first price-tail label's c value is used in theme mode 0 and its d value in any
        // other mode; a missing label or value uses the default red through the theme parser.
        LabelProperty labelProperty = getFirstLabelProperty(sku);
        if (labelProperty == null) {
            priceTv.setTextColor(CartThemeUtils.parseThemeColor("#f2270c"));
            return;
        }
        if (TextUtils.isEmpty(labelProperty.c) && TextUtils.isEmpty(labelProperty.d)) {
            priceTv.setTextColor(CartThemeUtils.parseThemeColor("#f2270c"));
            return;
        }
        // For example, mode 0 with c "#ff0000" paints the price red, while an unparseable c such
        // as "abc" makes Color.parseColor throw, so the default is used and the exception is
        // reported.
        int themeMode = CartThemeUtils.getThemeMode();
        if (themeMode == 0) {
            // 日常模式代码逻辑
            if (TextUtils.isEmpty(labelProperty.c)) {
                priceTv.setTextColor(CartThemeUtils.parseThemeColor("#f2270c"));
                return;
            }
            try {
                priceTv.setTextColor(Color.parseColor(labelProperty.c));
            } catch (Exception e) {
                priceTv.setTextColor(CartThemeUtils.parseThemeColor("#f2270c"));
                ExceptionReporter.reportExceptionToBugly(e);
            }
        } else {
            if (TextUtils.isEmpty(labelProperty.d)) {
                priceTv.setTextColor(CartThemeUtils.parseThemeColor("#f2270c"));
                return;
            }
            try {
                priceTv.setTextColor(Color.parseColor(labelProperty.d));
            } catch (Exception e) {
                priceTv.setTextColor(CartThemeUtils.parseThemeColor("#f2270c"));
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }
    }

    /**
     * Returns null for a null sku or a null or empty priceTail.
     */
    protected  LabelProperty getFirstLabelProperty(CartResponseSku sku){
        if(sku != null && sku.priceTail != null && sku.priceTail.size()>0){
            return sku.priceTail.get(0);
        }
        return null;
    }

    protected void changeStockView(TextView textView, String text, int visibility, int res) {
        // Text and background are only set when showing; hiding leaves the label's previous text
        // and background.
        if (visibility == View.VISIBLE) {
            textView.setText(text);
            textView.setBackgroundResource(res);
        }
        textView.setVisibility(visibility);
    }


    /**
     * Moves a sku to the promotion chosen in the select-promotion dialog (promotionId, of type
     * promoType; "0" takes it out of its promotion). Inside a suit (skuId "-100") the suit's
     * virtual sku vskuId is moved instead.
     */
    protected void cartSelectPromotion(String skuId, String skuUuid, String storeId, String promoType, String promotionId, String vskuId) {
        ShopCartViewModel viewModel = getCartViewModel();
        // Without a ShopCartViewModel or an IMyActivity context no request is sent.
        if (viewModel == null || !(mContext instanceof IMyActivity)) {
            return;
        }
        // A non-empty vskuId is moved in place of skuId; it is also used to look up the current
        // count.
        String targetId = TextUtils.isEmpty(vskuId) ? skuId : vskuId;
        CartResponseSku target = viewModel.findSku(targetId);
        // The count is taken from the sku found in the view model, or 1 when none is found.
        CartSkuGiftSummary summary = new CartSkuGiftSummary(targetId, target == null ? 1 : target.getNum());
        summary.storeId = storeId;
        summary.skuUuid = skuUuid;
        // The promotion id is parsed as a decimal and cut to a long; the same value is sent as
        // both the current and the target promotion id.
        summary.promotionId = CartNumberUtils.toDecimal(promotionId).longValue();
        summary.targetPromotionId = summary.promotionId;
        summary.targetPromoType = CartNumberUtils.parseInt(promoType);
        // The moved id is kept in the global state before the request is sent.
        CartGlobalState.getInstance().changePromotionId = targetId;
        ArrayList<CartSkuGiftSummary> skuGifts = new ArrayList<>();
        skuGifts.add(summary);
        viewModel.batchChangePromotion((IMyActivity) mContext, skuGifts, null, getLoadingRootLayout());
    }

    /** The suit form: a negative storeId stands for none. */
    protected void cartSelectPromotion(String skuId, String skuUuid, int storeId, String promoType, String promotionId, String vskuId) {
        // For example storeId -1 sends a null store id, and 12 sends "12".
        cartSelectPromotion(skuId, skuUuid, storeId < 0 ? null : String.valueOf(storeId), promoType, promotionId, vskuId);
    }

    /**
     * Sends the count chosen in the select-promotion dialog: of the sku inside the suit, or of the
     * (virtual) suit itself when sku is null.
     */
    protected void sendPromotionModifyNum(CartResponseSuit suit, CartResponseSku sku, String promoId, String vSkuId,
                                          String skuId, int num, boolean isEffect) {
        ShopCartViewModel viewModel = getCartViewModel();
        // Needs a suit, a ShopCartViewModel and an IMyActivity context; otherwise nothing is sent.
        if (suit == null || viewModel == null || !(mContext instanceof IMyActivity)) {
            return;
        }
        CartPackSummary pack;
        // With no sku the suit's count becomes num; with a sku the suit keeps its own count and
        // only the sku gets num, so suit count 2 and num 3 send a pack of 2 holding the sku at 3.
        if (sku == null) {
            pack = new CartPackSummary(suit.getSuitId(), num, suit.getsType());
        } else {
            pack = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
            pack.addSku(new CartSkuSummary(sku.getSkuId(), num, sku.storeId, sku.skuUuid));
        }
        ArrayList<CartPackSummary> packs = new ArrayList<>();
        packs.add(pack);
        // The request carries the view model's current edit flag and this row's loading root
        // layout.
        viewModel.editProductOrPackList(new CartRequestParam()
                .setMyActivity((IMyActivity) mContext)
                .setPacks(packs)
                .setEffect(isEffect)
                .setEditView(viewModel.isEditStatus)
                .setLoadingRootLayout(getLoadingRootLayout()));
    }
}
