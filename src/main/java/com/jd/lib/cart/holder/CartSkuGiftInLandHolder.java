/*
 * Styles the stock-related parts of a cart SKU row. handleStockInfo sorts the SKU into one of four
 * Stock types, then calls changeTextColorByStock to set image alpha, price color and the no-stock
 * icon, and changeStockView to set the stock badge. The price color comes from the color string of
 * the first price-tail label, with a fixed resource color as fallback. For a no-stock SKU outside
 * edit mode it also shows a similar-items button wired to SimilarClickListener. Every step writes
 * into the views held by the CartSkuViewParam passed in.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.utils.CartNumberParser;
import com.jd.lib.cart.engine.entity.param.CartSkuViewParam;
import com.jd.lib.cart.model.CartBaseViewModel;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.sdk.aac.navigator.BaseNavigator;

import java.util.ArrayList;

/**
 * Holds the stock styling logic; the view model and navigator type parameters are passed straight
 * through to CartHolder.
 */
public class CartSkuGiftInLandHolder<VM extends CartBaseViewModel, N extends BaseNavigator> extends CartHolder<VM, N> {
    private static final String TAG = CartSkuGiftInLandHolder.class.getSimpleName();

    public CartSkuGiftInLandHolder(Context context, View view, String pageId) {
        super(context, view, pageId);
    }

    /**
     * 配置库存信息
     */
    protected void handleStockInfo(CartSkuViewParam param) {
        if (param == null) return;
        CartResponseSku sku = param.sku;
        // The low-stock threshold comes from the text config key remainNumLimit, defaults to 5
        // when absent, and is converted to an int by CartNumberParser.
        int remainCount = CartNumberParser.toInt(CartCommonUtil.getTextInfoWithDefaultValue("remainNumLimit", "5"));
        // A SKU counts as remaining only with stockCode 0 and a remain count from 1 up to the
        // threshold. For example, with threshold 5 a count of 3 shows the badge, while a count of
        // 7 or 0 falls through to the final HASSTOCK branch, because stockCode 0 matches neither 1
        // nor 2.
        if ((sku.stockCode == 0) && (sku.getRemainNumInt() > 0) && sku.getRemainNumInt() <= remainCount) {
            if (null != param.simRecbtn) {
                param.simRecbtn.setVisibility(View.GONE);
            }
            param.setType(Stock.REMAIN);
            changeTextColorByStock(param);
            changeStockView(param.stockView, sku.getRemainNum(), View.VISIBLE, R.drawable.lib_cart_remain_view_bg);
        } else if (sku.stockCode == 1) {
            if (null != param.simRecbtn) {
                // In edit mode the similar button stays hidden even for a no-stock SKU.
                if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                    param.simRecbtn.setVisibility(View.GONE);
                } else {
                    param.simRecbtn.setVisibility(View.VISIBLE);
                    /*同类商品*/
                    if (TextUtils.isEmpty(sku.getSamePopSkuId())) {
                        param.simRecbtn.setText(CartCommonUtil.getTextInfoWithDefaultValue("similar", mContext.getString(R.string.lib_cart_similar_recommendation_text)));
                    } else {
                        param.simRecbtn.setText(CartCommonUtil.getTextInfoWithDefaultValue("sameKind", mContext.getString(R.string.lib_cart_same_pop_sku_text)));
                    }
                    param.simRecbtn.setOnClickListener(new SimilarClickListener(this, sku));
                }
            }
            param.setType(Stock.NOSTOCK);
            changeTextColorByStock(param);
            // The stock state text is passed in, but the badge ends up hidden, because
            // changeStockView applies text and background only when the view is made visible.
            changeStockView(param.stockView, sku.getStockState(), View.GONE, R.drawable.lib_cart_no_stock_bg_shape);

        } else if (sku.stockCode == 2) {
            if (null != param.simRecbtn) {
                param.simRecbtn.setVisibility(View.GONE);
            }
            param.setType(Stock.BOOK);
            changeTextColorByStock(param);
            changeStockView(param.stockView, sku.getStockState(), View.VISIBLE, R.drawable.lib_cart_remain_view_bg);
        } else {
            if (null != param.simRecbtn) {
                param.simRecbtn.setVisibility(View.GONE);
            }
            param.setType(Stock.HASSTOCK);
            changeTextColorByStock(param);
            // Passing GONE hides the badge and leaves its earlier text and background in place.
            changeStockView(param.stockView, "", View.GONE, R.drawable.lib_cart_remain_view_bg);
        }
    }

    /**
     * 根据库存状况调整字体颜色
     */
    protected void changeTextColorByStock(CartSkuViewParam param) {
        if (param == null) return;
        // BOOK and REMAIN share one style with white badge text. NOSTOCK dims the image to about
        // half opacity (128 of 255), greys the price and shows the no-stock icon. Any other type,
        // HASSTOCK included, uses full opacity and a different badge text color.
        switch (param.type) {
            case BOOK:
            case REMAIN:
                // Alpha is set back to 255, so a drawable dimmed by an earlier NOSTOCK pass is
                // restored.
                if (param.image.getDrawable() != null) {
                    param.image.getDrawable().setAlpha(255);
                }
                setPriceTextColor(param.sku, param.priceTv);
                param.stockView.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.white));
                param.noStockIcon.setVisibility(View.GONE);
                break;
            case NOSTOCK:
                if (param.image.getDrawable() != null) {
                    param.image.getDrawable().setAlpha(128);
                }
                param.priceTv.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.c_848689));
                param.stockView.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.white));
                param.noStockIcon.setImageResource(R.drawable.lib_cart_product_no_stock);
                param.noStockIcon.setVisibility(View.VISIBLE);
                break;
            default:
                if (param.image.getDrawable() != null) {
                    param.image.getDrawable().setAlpha(255);
                }
                setPriceTextColor(param.sku, param.priceTv);
                param.stockView.setTextColor(ContextCompat.getColor(mContext, com.weltetia.common.R.color.c_CC252525));
                param.noStockIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses the color string of the first price-tail label when there is one. A missing label, an
     * empty string, or a string that Color.parseColor rejects all fall back to cart_c_f0250f.
     */
    private void setPriceTextColor(CartResponseSku sku, TextView priceTv) {
        LabelProperty labelProperty = getFirstLabelProperty(sku);
        if (labelProperty == null) {
            priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_f0250f));
        } else {
            if (TextUtils.isEmpty(labelProperty.c)) {
                priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_f0250f));
            } else {
                try {
                    priceTv.setTextColor(Color.parseColor(labelProperty.c));
                } catch (Exception exception) {
                    priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_f0250f));
                }
            }
        }
    }

    /**
     * 获取价格尾部的第一个标签
     */
    protected LabelProperty getFirstLabelProperty(CartResponseSku sku) {
        // Returns null for a null SKU, a null price tail or an empty one.
        LabelProperty labelProperty = null;
        if (sku != null) {
            ArrayList<LabelProperty> labelPropertyList = sku.priceTail;
            if (labelPropertyList != null && labelPropertyList.size() > 0) {
                labelProperty = labelPropertyList.get(0);
            }
        }
        return labelProperty;
    }

    /**
     * 更改库存显示样式
     *
     * @param stockView    库存view
     * @param stockState  stock
     * @param visibility     库存是否显示
     * @param resId 根据stockcode不同设置的背景
     */
    protected void changeStockView(TextView stockView, String stockState, int visibility, int resId) {
        // Text and background are updated only when the view is shown; hiding leaves them
        // unchanged, so a later visible call must supply both.
        if (visibility == View.VISIBLE) {
            stockView.setText(stockState);
            stockView.setBackgroundResource(resId);
        }
        stockView.setVisibility(visibility);
    }

}
