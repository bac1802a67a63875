package com.jd.lib.cart.base;

import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;

import de.greenrobot.event.EventBus;

/**
 * Presenter of the cart's screens. It listens to the event bus while a UI is attached (cart
 * events arrive in onEventMainThread) and gives the attached UI, or the null object, as getView().
 *
 * @param <UI> the screen's UI
 * @param <N>  the null view used when no UI is attached
 */
public abstract class BasePresenter2<UI extends IBaseUI, N> extends BasePresenter<UI> {

    @Override
    public void attachUI(UI ui) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.attachUI(ui);
        onInit();
    }

    @Override
    public void detachUI(UI ui) {
        super.detachUI(ui);
        onSuspend();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public UI getView() {
        return getUI();
    }

    /** Called each time a UI is attached. */
    protected void onInit() {
    }

    /** Called each time the UI is detached. */
    protected void onSuspend() {
    }

    protected void resetTracking() {
    }

    public void onEvent(BaseEvent event) {
    }

    public void onEventMainThread(BaseEvent event) {
    }

    public void onEventMainThread(CartEvent event) {
    }

    protected CartView createView() {
        return null;
    }

    protected CartView getCartView() {
        return createView();
    }

    protected N createNullView() {
        return null;
    }
}
