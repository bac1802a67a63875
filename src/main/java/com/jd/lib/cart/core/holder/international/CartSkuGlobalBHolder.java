/*
 * International product row binding. It resolves the item's suit and any outer suit through
 * parentPosition, then sets inSuit, suit, parentSuit and standalone. Unlike the domestic holder,
 * standalone starts false here, and show is final.
 */
package com.jd.lib.cart.core.holder.international;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.corelib.utils.Log;

public class CartSkuGlobalBHolder extends CartSkuGiftGlobalHolder {
    protected CartResponseSku sku;
    protected CartResponseSuit suit;
    protected CartResponseSuit parentSuit;
    /**
     * Defaults to false, but every show call assigns it, so the default holds only before the
     * first binding.
     */
    protected boolean standalone;

    @Override
    public final void show(BaseActivity activity, Object object, int position){
        super.show(activity,object,position);

        if (object instanceof CartResponseSku) {
            this.sku = (CartResponseSku) object;
            if (Log.D)
                Log.d("CartSkuBaseHolder", " show ---> getName : " + this.sku.getName() + " , position : " + position);
            Object parentObject = getItemByPosition(sku.parentPosition);
            if (parentObject instanceof CartResponseSuit) {//套装
                suit = (CartResponseSuit) parentObject;
                Object grantParentObject = getItemByPosition(suit.parentPosition);
                // A suit nested in another suit always counts as in a suit, with the outer one
                // kept as parentSuit.
                if (grantParentObject instanceof CartResponseSuit) {
                    this.inSuit = true;
                    parentSuit = (CartResponseSuit) grantParentObject;
                } else {
                    // Without an outer suit, itemType 4 means not in a suit and any other type
                    // means in a suit.
                    if (suit.itemType == 4) {
                        this.inSuit = false;
                    } else {
                        this.inSuit = true;
                    }
                    parentSuit = null;
                }
            } else {
                this.inSuit = false;
                suit = null;
                parentSuit = null;
            }
        }else {
            // For a non-product object only suit and parentSuit are reset; sku and inSuit keep
            // their values from the earlier binding.
            suit = null;
            parentSuit = null;
        }

        // For example, an item whose parentPosition points to a non-suit row ends with suit null,
        // so standalone becomes true.
        if (suit == null) {
            standalone = true;
        } else {
            standalone = false;
        }
    }
}
