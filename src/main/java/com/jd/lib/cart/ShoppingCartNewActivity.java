package com.jd.lib.cart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jd.lib.cart.core.mainframework.BaseShoppingCartActivity;

/**
 * The cart screen on its own (not as a main-frame tab): it hosts JDShoppingCartFragment, which
 * sees this activity and runs with isMainFrame false. A recreated activity keeps the fragment the
 * fragment manager restored.
 */
public class ShoppingCartNewActivity extends BaseShoppingCartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new JDShoppingCartFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        setCurrentFragment(fragment);
    }
}
