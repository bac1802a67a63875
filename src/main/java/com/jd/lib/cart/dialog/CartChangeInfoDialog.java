package com.jd.lib.cart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.lib.cart.engine.entity.ColorSize;

/**
 * The older form of the colour-size and service change: the same choices, with the sku's
 * custom-made information (when it has some) shown above them.
 */
public class CartChangeInfoDialog extends CartChangeInfoNewDialog {

    private final String cartCustomInfo;

    public CartChangeInfoDialog(Context context, ColorSize colorSize, boolean isSop, boolean hasProperty, boolean hasCi,
                                boolean isBelongCommonSuit) {
        this(context, colorSize, null, isSop, hasProperty, hasCi, isBelongCommonSuit);
    }

    public CartChangeInfoDialog(Context context, ColorSize colorSize, String cartCustomInfo, boolean isSop, boolean hasProperty,
                                boolean hasCi, boolean isBelongCommonSuit) {
        super(context, colorSize, isSop, hasProperty, hasCi, isBelongCommonSuit);
        this.cartCustomInfo = cartCustomInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(cartCustomInfo)) {
            content.addView(text(cartCustomInfo, 12, 0xFF8C8C8C), 1);
        }
    }
}
