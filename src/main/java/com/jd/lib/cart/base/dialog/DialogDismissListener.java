package com.jd.lib.cart.base.dialog;

import androidx.fragment.app.Fragment;

/** Told when a JDDialogFragment closes, with the fragment it hosted. */
public interface DialogDismissListener {
    void onDismiss(Fragment fragment);
}
