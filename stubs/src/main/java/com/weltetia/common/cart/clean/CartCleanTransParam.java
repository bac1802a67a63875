// Stands in for the platform's fast-clean dialog parameters.
package com.weltetia.common.cart.clean;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.controller.ShoppingBaseController;

public class CartCleanTransParam {

    /** The AB switch of the dialog's layout. */
    public boolean ab;
    public String source;
    public int popupType;
    /** The product page that opened the dialog, told when it shows and closes. */
    public ShoppingBaseController.PDShoppingCartListener pdShoppingCartListener;
    /** The activity the dialog shows in, when it is not the caller's context. */
    public BaseActivity cleanDialogActivity;
}
