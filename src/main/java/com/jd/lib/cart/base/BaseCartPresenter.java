package com.jd.lib.cart.base;

import com.jd.lib.cart.core.mvp.view.CartView;
import com.weltetia.cleanmvp.presenter.IBaseUI;

/** A BasePresenter2 whose UI is the cart screen; getCartUi() is the attached UI or the null object. */
public abstract class BaseCartPresenter extends BasePresenter2<IBaseUI, CartView> {

    public IBaseUI getCartUi() {
        return getUI();
    }

    protected CartView createNullCartView() {
        return null;
    }

    @Override
    protected CartView createNullView() {
        return createNullCartView();
    }
}
