package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.unification.title.theme.IThemeChangeListener;

/** The title bar's own style changed: the title texts take its colours. */
final class HeadTitleThemeChangeListener implements IThemeChangeListener {
    final CartHeadViewController controller;

    HeadTitleThemeChangeListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onThemeChange(boolean isDark, String themeId) {
        controller.applyTitleColors();
    }
}
