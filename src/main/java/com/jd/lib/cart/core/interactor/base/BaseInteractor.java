package com.jd.lib.cart.core.interactor.base;

/**
 * Base of the cart's interactors (the classes that call the cart server for a screen).
 */
public abstract class BaseInteractor {

    /** Resets the interactor's state for the given event or state code. */
    public abstract void clearState(int state);

    /** Cancels the requests still running. */
    public abstract void cancleIO();
}
