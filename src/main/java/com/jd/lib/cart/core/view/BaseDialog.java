package com.jd.lib.cart.core.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the cart's own dialogs: a plain Android dialog on the given context.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
