package com.jd.lib.cart.base.dialog;

import android.support.v4.app.Fragment;

/** Told when a JDDialogFragment closes, with the fragment it hosted. */
public interface DialogDismissListener {
    void onDismiss(Fragment fragment);
}
