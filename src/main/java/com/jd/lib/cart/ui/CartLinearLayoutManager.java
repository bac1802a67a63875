package com.jd.lib.cart.ui;

import android.content.Context;

import com.weltetia.common.listui.WrapContentLinearLayoutManager;

/**
 * Vertical layout manager of the cart list. The list's data is replaced from the sync answers
 * while a layout pass may still be running; the platform's manager drops a layout that meets a
 * shorter list than it started with (the next pass lays out the new data) instead of ending the
 * screen.
 */
public class CartLinearLayoutManager extends WrapContentLinearLayoutManager {

    public CartLinearLayoutManager(Context context) {
        super(context);
    }
}
