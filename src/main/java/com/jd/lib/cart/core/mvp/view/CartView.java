package com.jd.lib.cart.core.mvp.view;

import com.weltetia.cleanmvp.presenter.IBaseUI;

/**
 * The view side of a cart presenter: the screen (or its null object) the presenter talks to.
 */
public interface CartView extends IBaseUI {
}
