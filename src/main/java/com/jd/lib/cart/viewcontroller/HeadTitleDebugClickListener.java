package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.utils.CartToast;

/** Debug builds only: a tap on the title shows the selected tab and the UI version. */
final class HeadTitleDebugClickListener implements View.OnClickListener {
    final CartHeadViewController controller;

    HeadTitleDebugClickListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        CartToast.show("tab: " + controller.getSelectedTabName() + ", 900Ui: " + controller.viewModel.is900Ui);
    }
}
