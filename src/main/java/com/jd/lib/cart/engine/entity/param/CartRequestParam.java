/*
 * Holds one count edit for skus and packs, filled through chained setters that each return this.
 */
package com.jd.lib.cart.engine.entity.param;

import android.view.ViewGroup;

import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * An edit of the counts of some skus and packs (editProductOrPackList).
 */
public class CartRequestParam {
    public IMyActivity myActivity;
    /**
     * skus and packs are kept as the caller's lists, not copied; either stays null if its setter
     * is never called.
     */
    public ArrayList<CartSkuSummary> skus;
    public ArrayList<CartPackSummary> packs;
    /**
     * isEffect defaults to false when setEffect is skipped.
     */
    public boolean isEffect;
    /**
     * True when the edit comes from the edit view (sync function 17 instead of 9).
     */
    public boolean isEditView;
    public ViewGroup loadingRootLayout;

    public CartRequestParam setMyActivity(IMyActivity myActivity) {
        this.myActivity = myActivity;
        return this;
    }

    public CartRequestParam setSkus(ArrayList<CartSkuSummary> skus) {
        this.skus = skus;
        return this;
    }

    public CartRequestParam setPacks(ArrayList<CartPackSummary> packs) {
        this.packs = packs;
        return this;
    }

    public CartRequestParam setEffect(boolean effect) {
        this.isEffect = effect;
        return this;
    }

    /**
     * Writes isEditView, which stays false unless this is called, so the default is function 9.
     */
    public CartRequestParam setEditView(boolean editView) {
        this.isEditView = editView;
        return this;
    }

    /**
     * Stores the caller's ViewGroup as given.
     */
    public CartRequestParam setLoadingRootLayout(ViewGroup loadingRootLayout) {
        this.loadingRootLayout = loadingRootLayout;
        return this;
    }
}
