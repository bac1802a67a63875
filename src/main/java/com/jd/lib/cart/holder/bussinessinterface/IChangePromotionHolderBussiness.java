package com.jd.lib.cart.holder.bussinessinterface;

import android.view.View;

/**
 * A list row that can show the change-promotion entry; the page looks for one to anchor its
 * promotion guide.
 */
public interface IChangePromotionHolderBussiness {

    /** Whether the row shows a change-promotion entry now. */
    boolean hasChangePromotion();

    /** The change-promotion entry of the row. */
    View getChangePromotionView();
}
