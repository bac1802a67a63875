package com.jd.lib.cart.view;

import com.jd.lib.cart.activity.CombineOrderFragment;
import com.jd.lib.cart.core.mvp.view.CartView;

/**
 * The combine-order screen as its presenter sees it: the normal / fresh tabs, the freight rule
 * button, toasts, the popup pointing at the other tab, and the two tab fragments.
 */
public interface ICombineOrderView extends CartView {

    /** Shows the two tabs with their titles and selects tabType (0 normal, 1 fresh), or hides them. */
    void initTabDisplay(String title1, String title2, int tabType, boolean isShowTab);

    void showFreightRuleButton(boolean isShowFreight);

    void showToastY(String toast);

    void showToastInCenter(byte style, String s, int i);

    /** The free-shipping gap texts under the two tab titles; empty hides a text. */
    void updateTabCombineOrderText(String normalCombineText, String freshCombineOrderText);

    void showPopupWindow(int type, int typePop, String toast);

    CombineOrderFragment getNormalCombineOrderFragement();

    CombineOrderFragment getFreshCombineOrderFragement();
}
