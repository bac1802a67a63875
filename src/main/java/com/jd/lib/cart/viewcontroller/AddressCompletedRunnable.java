package com.jd.lib.cart.viewcontroller;

import com.weltetia.common.utils.AddressUtil;

final class AddressCompletedRunnable implements Runnable
{
    /**
     * The Listener.
     */
    final HeadAddressListener listener;

    /**
     * Instantiates a new Address completed runnable.
     *
     * @param listener the listener
     */
    AddressCompletedRunnable(HeadAddressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // Same steps as AddressChangedRunnable: announce the address change, then resync cart data
        // with 15.
        AddressUtil.onAddressChanged();
        listener.controller.viewModel.syncCartData(15);
    }
}
