package com.jd.lib.cart.core.navigator;

import com.weltetia.sdk.aac.navigator.BaseNavigator;

/**
 * Navigator of the cart screen and its rows, bound to the page's manager key.
 */
public class CartNavigator extends BaseNavigator {

    private final String managerKey;

    public CartNavigator(String managerKey) {
        this.managerKey = managerKey;
    }

    public String getManagerKey() {
        return managerKey;
    }
}
