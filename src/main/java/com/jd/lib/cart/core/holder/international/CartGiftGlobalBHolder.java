/*
 * International counterpart of the domestic gift holder. After the parent show it records the gift
 * and keeps the row at gift.parentPosition as suit only if that row is a suit. show is final, so
 * subclasses cannot change this binding.
 */
package com.jd.lib.cart.core.holder.international;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.corelib.utils.Log;

public class CartGiftGlobalBHolder extends CartSkuGiftGlobalHolder {
    protected CartResponseGift gift;
    protected CartResponseSuit suit;
    @Override
    public final void show(BaseActivity activity, Object object, int position){
        super.show(activity,object,position);

        // Unchecked cast: a non-gift object throws ClassCastException.
        gift = (CartResponseGift) object;
        Object parentObject = getItemByPosition(gift.parentPosition);
        if(Log.D){
            Log.d("CartGiftBaseHolder"," show ---> object : " + parentObject);
        }
        // If the parent is not a suit, suit is cleared.
        if(parentObject instanceof CartResponseSuit){
            suit = (CartResponseSuit)parentObject;
        } else {
            // Reset because show can rebind the same holder to another row.
            suit = null;
        }

    }
}
