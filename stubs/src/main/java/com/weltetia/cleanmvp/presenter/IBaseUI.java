// Stands in for the platform's clean-MVP UI contract.
package com.weltetia.cleanmvp.presenter;

public interface IBaseUI {
    /** True when the presenter keeps this UI after detachUI. */
    boolean isRetain();
}
