// Stands in for the platform's sign-out listener of the cart page.
package com.weltetia.common.cart;

public interface ICartLoginOut {

    /** The user has signed out. */
    void appLoginOut();
}
