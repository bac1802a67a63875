/*
 * On a light/dark switch, it sets the shared default cart background first, then redraws the head,
 * the foot bar, the scroll-to-top icon and the adapter.
 */
package com.jd.lib.cart;

import com.jd.lib.cart.utils.CartThemeUtils;
import com.weltetia.common.utils.DeepDarkChangeManager;

/** A dark-mode switch redraws the background, the title, the foot bar and the rows. */
final class DeepDarkListener implements DeepDarkChangeManager.OnUIModeChangeListener {
    final JDShoppingCartFragment fragment;

    DeepDarkListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUIModeChanged(int uiMode) {
        // mDefaultCartBg is static and shared, so it is recoloured even when this fragment is not
        // added.
        if (JDShoppingCartFragment.mDefaultCartBg != null) {
            JDShoppingCartFragment.mDefaultCartBg.setColor(CartThemeUtils.getColor("#ffffff"));
        }
        // Everything below touches this fragment's own views, which a detached fragment must not
        // update.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.cartHeadViewController != null) {
            fragment.cartHeadViewController.refresh();
        }
        if (fragment.cartFootViewController != null) {
            fragment.cartFootViewController.applyTheme();
        }
        if (fragment.scrollToTopView != null) {
            // CartThemeUtils picks the light or dark drawable for the current mode.
            fragment.scrollToTopView.setImageResource(CartThemeUtils.getThemeRes(com.weltetia.common.R.drawable.button_m_01, com.weltetia.common.R.drawable.button_m_01_dark));
        }
        fragment.refreshCartAdapter();
    }
}
