package com.jd.lib.cart.utils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

/** The owner the cart's view model is kept in: the fragment's activity, so its fragments share it. */
public class CartViewModelUtil {
    public static ViewModelStoreOwner getViewModelOwner(Fragment fragment) {
        return fragment.getActivity() != null ? fragment.getActivity() : fragment;
    }
}
