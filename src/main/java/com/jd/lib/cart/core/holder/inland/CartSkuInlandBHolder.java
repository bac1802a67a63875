/*
 * Binds a domestic product row by resolving up to two parents through parentPosition: the suit the
 * item sits in and, if that suit sits inside another suit, the outer one. From these it sets
 * inSuit, suit, parentSuit and standalone. standalone is true exactly when no suit was found.
 */
package com.jd.lib.cart.core.holder.inland;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.corelib.utils.Log;

public class CartSkuInlandBHolder extends CartSkuGiftInLandHolder {

    public CartResponseSku sku;
    public CartResponseSuit suit;
    protected CartResponseSuit parentSuit;
    /**
     * Recomputed at the end of every show call.
     */
    protected boolean standalone = true;

    public CartSkuInlandBHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void show(BaseActivity activity, Object object, int position) {
        super.show(activity,object,position);

        if (object instanceof CartResponseSku) {
            this.sku = (CartResponseSku) object;
            if (Log.D)
                Log.d("CartSkuBaseHolder", " show ---> getName : " + this.sku.getName() + " , position : " + position);
            // If the row at parentPosition is not a suit, or there is none, the item is treated as
            // standalone.
            Object parentObject = getItemByPosition(sku.parentPosition);
            if (parentObject instanceof CartResponseSuit) {//套装
                suit = (CartResponseSuit) parentObject;

                Object grantParentObject = getItemByPosition(suit.parentPosition);
                // A nested suit always counts as in a suit, and the outer suit is kept as
                // parentSuit.
                if (grantParentObject instanceof CartResponseSuit) {//如果套装外则为凑单
                    this.inSuit = true;
                    this.parentSuit = (CartResponseSuit) grantParentObject;
                } else {
                    // With no outer suit, itemType 4 counts as not in a suit and every other type
                    // counts as in a suit.
                    if (suit.itemType == 4) {
                        this.inSuit = false;
                    } else {
                        this.inSuit = true;
                    }
                    this.parentSuit = null;
                }
            } else {
                this.inSuit = false;
                this.suit = null;
                this.parentSuit = null;
            }
        }else {
            // For a non-product object the sku field keeps its earlier value and inSuit is left
            // untouched; only the suit links are cleared.
            this.suit = null;
            this.parentSuit = null;
        }

        if (suit == null) {
            standalone = true;
        } else {
            standalone = false;
        }
    }

}
