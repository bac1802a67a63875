package com.jd.lib.cart.core.callback;

/**
 * Callbacks the cart's dialogs and count editors hand back to the rows.
 */
public final class CartCallbacks {

    private CartCallbacks() {
    }

    /**
     * A count typed or stepped in the count editor; its one abstract method takes the new count,
     * so rows may give it as a lambda. Rows that follow add / minus / change / delete override those.
     */
    public interface NumChangeCallback {

        /** The new count. */
        void onCallBack(int newNum);

        /** The count went up to newNum; by default the same as onCallBack. */
        default void onAdd(int newNum) {
            onCallBack(newNum);
        }

        /** The count went down to newNum; by default the same as onCallBack. */
        default void onMinus(int newNum) {
            onCallBack(newNum);
        }

        /** The typed count changed from oldNum to newNum (decimal texts); by default onCallBack(newNum). */
        default void onChange(String oldNum, String newNum) {
            try {
                onCallBack(Integer.parseInt(newNum));
            } catch (NumberFormatException e) {
                onError();
            }
        }

        /** The count went below the minimum and the row is to be removed. */
        default void onDelete() {
        }

        /** A limit message to show instead of the change. */
        default void onToastMsg(String toastMsg) {
        }

        /** The typed text was no count. */
        default void onError() {
        }
    }

    /** The choice made in the select-promotion dialog. */
    public interface OnSelectPromotionCallback {

        void onPromotionChanged(String promotionId, String type, String vType, String promotionName);

        void onVSkuNumChanged(String vSkuId, String num, String type, String promoId);
    }
}
