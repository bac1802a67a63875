package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.unification.title.theme.IThemeChangeListener;

/** A new app theme redraws the whole head: title, address icon, tabs and sub-cart entry. */
final class HeadThemeChangeListener implements IThemeChangeListener {
    final CartHeadViewController controller;

    HeadThemeChangeListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onThemeChange(boolean isDark, String themeId) {
        if (controller.fragment != null && controller.fragment.isAdded()) {
            controller.refresh();
        }
    }
}
