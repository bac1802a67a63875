package com.jd.lib.cart.core.view;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;

/**
 * A {@link CartBaseFragment} with a presenter of any kind and no navigator of its own.
 */
public class BaseCartFragment extends CartBaseFragment<BasePresenter, BaseNavigator> {

    /**
     * Called by subclasses before super.onCreate: makes the presenter, so that the work done while
     * the fragment is created already finds it.
     */
    protected void initBeforeCreate() {
        getPresenter();
    }
}
