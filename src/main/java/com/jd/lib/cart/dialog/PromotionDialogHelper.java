/*
 * Wraps one CartSelectPromotionDialog built for a sku, and show() opens it. The constructor
 * filters the raw promotion list down to its CartPromotion items and passes the dialog's pick on
 * to the given callback. The dialog is built once and kept in a final field. Later changes to the
 * raw list therefore do not reach it, because the filtered list is a new copy.
 */
package com.jd.lib.cart.dialog;

import android.content.Context;

import com.weltetia.common.entity.cart.CartPromotion;

import java.util.ArrayList;

/**
 * Opens the promotion choice for a row and hands the promotion picked to its callback.
 */
public class PromotionDialogHelper {

    /** The promotion picked. */
    public interface SelectPromotionCallback {
        void onSelected(CartPromotion promotion);
    }

    /** The promotion picked (the listener form the rows implement). */
    public interface PromotionSelectListener {
        void onSelected(CartPromotion promotion);
    }

    private final CartSelectPromotionDialog dialog;

    public PromotionDialogHelper(Context context, String skuId, ArrayList promotions, final SelectPromotionCallback callback) {
        dialog = new CartSelectPromotionDialog(context, skuId, promotionList(promotions), new CartSelectPromotionDialog.OnSelectListener() {
            @Override
            public void onSelected(CartPromotion promotion) {
                // A null callback is allowed, and the pick is then dropped.
                if (callback != null) {
                    callback.onSelected(promotion);
                }
            }
        });
    }

    /**
     * Keeps only CartPromotion items and skips nulls and other types, so a null input yields an
     * empty list and the dialog never receives null; for example [p1, "x", null, p2] gives [p1,
     * p2].
     */
    private static ArrayList<CartPromotion> promotionList(ArrayList<?> promotions) {
        ArrayList<CartPromotion> list = new ArrayList<>();
        if (promotions != null) {
            for (Object item : promotions) {
                if (item instanceof CartPromotion) {
                    list.add((CartPromotion) item);
                }
            }
        }
        return list;
    }

    public void show() {
        dialog.show();
    }
}
