/*
 * Shared base for domestic product and gift rows. createSingleView picks one stock state per item
 * and styles the title, price, label and icons to match. The checks run in a fixed order: sold
 * out, then remaining count above zero, then stockCode 1, then stockCode 2, then normal. An item
 * that is sold out and also has a remaining count is therefore shown as sold out. Each branch sets
 * xinIphone's visibility and passes its state to applyStockStyle and setStockLabel.
 */
package com.jd.lib.cart.core.holder.inland;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.cart.core.R;
import com.jd.lib.cart.core.utils.StockUtil;
import com.jd.lib.cart.core.holder.CartBaseHolder;
import com.jd.lib.cart.core.holder.CartHolder;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.corelib.utils.Log;

public class CartSkuGiftInLandHolder extends CartHolder {

    public CartSkuGiftInLandHolder(View itemView) {
        super(itemView);
    }

    /**
     * Declared final, so every subclass uses the same stock ordering. xinIphone may be null and
     * every branch checks it before use; the other views are passed on without checks.
     */
    protected final void createSingleView(CartResponseSku sku, TextView skuTitle, TextView price, TextView stockColorful, ImageView youxuan, ImageView mImageView, TextView xinIphone) {
        if (StockUtil.isSoldOut(sku)) {
            //已售罄
            if (Log.D) {
                Log.d("CartSkuGiftInLandHolder", " createSingleView -->> sold off  : ");
            }
            // Outside edit mode the extra view is shown with a sold-out listener; in edit mode it
            // is hidden.
            if (xinIphone != null) {
                if (editMode) {
                    xinIphone.setVisibility(View.GONE);
                } else {
                    xinIphone.setVisibility(View.VISIBLE);
                    xinIphone.setOnClickListener(new SoldOutClickListener(this, sku));
                }
            }
            // The style is applied first, then the label, which gets the stock state text but is
            // set to GONE.
            applyStockStyle(sku, CartBaseHolder.StockStyle.SOLD_OUT, stockColorful, skuTitle, price, youxuan, mImageView);

            setStockLabel(stockColorful, sku.getStockState(), View.GONE, R.drawable.lib_cart_no_stock_bg_shape);
        } else if (sku.getRemainNumInt() > 0) {
            if (Log.D) {
                Log.d("CartSkuGiftInLandHolder", " createSingleView -->>1 getRemainNum : ");
            }
            if (xinIphone != null) {
                xinIphone.setVisibility(View.GONE);
            }
            applyStockStyle(sku, CartBaseHolder.StockStyle.REMAIN, stockColorful, skuTitle, price, youxuan, mImageView);
            // Shows the remaining-count text visibly on the remain background.
            setStockLabel(stockColorful, sku.getRemainNum(), View.VISIBLE,R.drawable.lib_cart_remain_view_bg);
        } else if (sku.stockCode == 1) {
            //无货
            if (Log.D) {
                Log.d("CartSkuGiftInLandHolder", " createSingleView -->> no stock  : ");
            }
            if (xinIphone != null) {
                // Same pattern as the sold-out branch, but the listener is NoStockClickListener.
                if (editMode) {
                    xinIphone.setVisibility(View.GONE);
                } else {
                    xinIphone.setVisibility(View.VISIBLE);
                    xinIphone.setOnClickListener(new NoStockClickListener(this, sku));
                }
            }
            applyStockStyle(sku, CartBaseHolder.StockStyle.NO_STOCK, stockColorful, skuTitle, price, youxuan, mImageView);

            setStockLabel(stockColorful, sku.getStockState(), View.GONE, R.drawable.lib_cart_no_stock_bg_shape);
        } else if (sku.stockCode == 2) {
            if (Log.D) {
                Log.d("CartSkuGiftInLandHolder", " createSingleView -->> reserve  : ");
            }
            if (xinIphone != null) {
                xinIphone.setVisibility(View.GONE);
            }
            // stockCode 2 uses the RESERVE style and shows the stock state text visibly, while the
            // extra view is always hidden.
            applyStockStyle(sku, CartBaseHolder.StockStyle.RESERVE, stockColorful, skuTitle, price, youxuan, mImageView);

            setStockLabel(stockColorful, sku.getStockState(), View.VISIBLE, R.drawable.lib_cart_remain_view_bg);
        } else {
            // Any other stockCode, including 0, ends here: the extra view is hidden and the label
            // gets an empty string and GONE.
            if (Log.D) {
                Log.d("CartSkuGiftInLandHolder", " createSingleView -->> else  : ");
            }
            if (xinIphone != null) {
                xinIphone.setVisibility(View.GONE);
            }
            applyStockStyle(sku, CartBaseHolder.StockStyle.NORMAL, stockColorful, skuTitle, price, youxuan, mImageView);

            setStockLabel(stockColorful, "", View.GONE, R.drawable.lib_cart_remain_view_bg);
        }
    }

}
