/*
 * Base cart activity that turns on a transparent status bar and passes activity results and key
 * presses to a single fragment that subclasses register through setCurrentFragment. The fragment
 * reference is dropped when the activity is destroyed.
 */
package com.jd.lib.cart.core.mainframework;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.jd.lib.cart.core.view.CartBaseActivity;
import com.weltetia.sdk.lib.compact.CompactBaseFragment;

public abstract class BaseShoppingCartActivity extends CartBaseActivity {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class creates
        // the activity.
        statusBarTransparentEnable = true;
        super.onCreate(savedInstanceState);
    }

    protected void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the registered fragment only, after the activity's own handling.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is not used; super.onKeyDown alone decides whether the key
        // is consumed.
        if (currentFragment != null && currentFragment instanceof CompactBaseFragment) {
            ((CompactBaseFragment) currentFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field stops the destroyed activity from keeping the fragment.
        currentFragment = null;
    }
}
