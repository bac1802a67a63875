/*
 * Relays each theme change to the combine-order activity's title bar so it refreshes, skipping it
 * while the title bar is null; the flag and theme id are not read.
 */
package com.jd.lib.cart.activity;

import com.weltetia.common.unification.title.theme.IThemeChangeListener;

final class CombineOrderThemeListener implements IThemeChangeListener {

    final CombineOrderActivity activity;

    CombineOrderThemeListener(CombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThemeChange(boolean b, String themeId) {
        if (activity.titleLayout != null)
            activity.titleLayout.notifyChange();
    }
}
