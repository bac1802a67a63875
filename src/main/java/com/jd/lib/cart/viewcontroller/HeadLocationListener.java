package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.common.utils.JDAddressSelectViewHelper;

/** A located address becomes the delivery address: the change is announced and the cart synced. */
final class HeadLocationListener implements JDAddressSelectViewHelper.OnLocationListener {
    final CartHeadViewController controller;

    HeadLocationListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocationResult(boolean success, AddressGlobal address) {
        if (!success || address == null) {
            return;
        }
        AddressUtil.onAddressChanged();
        controller.viewModel.syncCartData(15);
    }
}
