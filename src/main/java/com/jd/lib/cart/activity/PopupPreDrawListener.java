/*
 * Resizes the activity's popupWindow to the measured size of view on the first pre-draw pass.
 */
package com.jd.lib.cart.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the popup's content is measured, sizes the popup window to it; runs once.
 */
final class PopupPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CombineOrderActivity activity;
    final View view;

    PopupPreDrawListener(CombineOrderActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first, so it fires only once, even when the popup is already
        // gone.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.update(view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Returning true lets this frame draw as usual.
        return true;
    }
}
