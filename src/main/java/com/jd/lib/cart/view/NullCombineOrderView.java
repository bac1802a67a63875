/*
 * Stands in for the combine-order screen while none is attached. Tab, toast, popup and text calls
 * are ignored, both fragment getters return null, and isRetain returns false.
 */
package com.jd.lib.cart.view;

import com.jd.lib.cart.activity.CombineOrderFragment;

/**
 * The combine-order screen while none is attached: every call does nothing.
 */
public class NullCombineOrderView implements ICombineOrderView {

    @Override
    public void initTabDisplay(String title1, String title2, int tabType, boolean isShowTab) {
    }

    @Override
    public void showFreightRuleButton(boolean isShowFreight) {
    }

    @Override
    public void showToastY(String toast) {
    }

    @Override
    public void showToastInCenter(byte style, String s, int i) {
    }

    @Override
    public void updateTabCombineOrderText(String normalCombineText, String freshCombineOrderText) {
    }

    @Override
    public void showPopupWindow(int type, int typePop, String toast) {
    }

    /**
     * Callers have to handle a null result, because this placeholder holds no fragments.
     */
    @Override
    public CombineOrderFragment getNormalCombineOrderFragement() {
        return null;
    }

    @Override
    public CombineOrderFragment getFreshCombineOrderFragement() {
        return null;
    }

    @Override
    public boolean isRetain() {
        return false;
    }
}
