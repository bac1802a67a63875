package com.jd.lib.cart.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.weltetia.common.BaseActivity;

/**
 * The gift pool as a page of its own (router JDCartModuleNew.show3C): hosts a GiftPoolFragment
 * with the intent's extras as its arguments; the fragment sets the result and finishes the page.
 */
public class GiftPoolActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "gift_pool";

    private GiftPoolFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // A recreated page gets no fragment: GiftPoolFragment does not restore its view either.
        if (savedInstanceState == null) {
            fragment = new GiftPoolFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, FRAGMENT_TAG).commitNow();
        }
    }

    /** The back key goes to the fragment first, which closes the page its own way. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && fragment.isAdded() && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
