package com.jd.lib.cart.core.interactor.contract;

/**
 * A cart interactor: it runs requests whose parameters are of type {@code T} and can be told to
 * drop its pending work.
 */
public interface IInteractor<T> {

    /** Resets the interactor's state for the given event or state code. */
    void clearState(int state);

    /** Cancels the requests still running. */
    void cancleIO();
}
