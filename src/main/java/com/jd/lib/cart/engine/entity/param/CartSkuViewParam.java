/*
 * Bundles one sku row's data with the views that show its stock state, so they can be passed as a
 * single object. Each chained setter stores one field and returns this. Nothing here reads the
 * views or checks the type.
 */
package com.jd.lib.cart.engine.entity.param;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.common.entity.cart.CartResponseSku;

/**
 * The views of one sku row that show its stock state; type is that state ("remain", "nostock",
 * "book" or "hasstock").
 */
public class CartSkuViewParam {
    /**
     * The sku object is held as given, not copied.
     */
    public CartResponseSku sku;
    /**
     * type is a free String: this class does not check that it is one of the four values, and it
     * accepts null.
     */
    public String type;
    /**
     * Holding these views keeps them, and the context they belong to, alive while this object is
     * referenced.
     */
    public TextView nameTv;
    public TextView priceTv;
    public TextView stockView;
    public ImageView image;
    public ImageView noStockIcon;
    public TextView simRecbtn;
    public TextView pnSoldOffTv;
    /**
     * The background is a SimpleDraweeView, while image and noStockIcon are plain ImageViews.
     */
    public SimpleDraweeView stockBackGroundImageView;
    /**
     * Both flags are false until their setters are called.
     */
    public boolean isOutCoverage;
    public boolean isChangePriceColor;

    public CartSkuViewParam setSku(CartResponseSku sku) {
        this.sku = sku;
        return this;
    }

    public CartSkuViewParam setType(String type) {
        this.type = type;
        return this;
    }

    public CartSkuViewParam setNameTv(TextView nameTv) {
        this.nameTv = nameTv;
        return this;
    }

    public CartSkuViewParam setPriceTv(TextView priceTv) {
        this.priceTv = priceTv;
        return this;
    }

    public CartSkuViewParam setStockView(TextView stockView) {
        this.stockView = stockView;
        return this;
    }

    public CartSkuViewParam setImage(ImageView image) {
        this.image = image;
        return this;
    }

    public CartSkuViewParam setNoStockIcon(ImageView noStockIcon) {
        this.noStockIcon = noStockIcon;
        return this;
    }

    public CartSkuViewParam setSimRecbtn(TextView simRecbtn) {
        this.simRecbtn = simRecbtn;
        return this;
    }

    public CartSkuViewParam setPnSoldOffTv(TextView pnSoldOffTv) {
        this.pnSoldOffTv = pnSoldOffTv;
        return this;
    }

    public CartSkuViewParam setStockBackGroundImageView(SimpleDraweeView stockBackGroundImageView) {
        this.stockBackGroundImageView = stockBackGroundImageView;
        return this;
    }

    /**
     * The setter name carries the "Is" prefix, unlike setSpecial-style setters elsewhere, and it
     * writes isOutCoverage.
     */
    public CartSkuViewParam setIsOutCoverage(boolean isOutCoverage) {
        this.isOutCoverage = isOutCoverage;
        return this;
    }

    /**
     * Writes isChangePriceColor; leaving it unset keeps the price colour flag false.
     */
    public CartSkuViewParam setIsChangePriceColor(boolean isChangePriceColor) {
        this.isChangePriceColor = isChangePriceColor;
        return this;
    }
}
