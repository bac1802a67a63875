package com.jd.lib.cart.holder.bussinessinterface;

import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;

/**
 * A list row that can show the see-similar strip of its sku.
 */
public interface ISeeSimilarHolderBussiness {

    /** Whether the row's sku asks for similar items (out of stock and allowed). */
    boolean isSeeSimilar();

    /** The request for the row's similar items: its position and sku id. */
    SeeSimilarParam getSeeSimilarParam();

    /** Shows the strip when params hold the row's similar items, else hides it. */
    void showSeeSimilar(SeeSimilarParam params, boolean showAnimator);
}
