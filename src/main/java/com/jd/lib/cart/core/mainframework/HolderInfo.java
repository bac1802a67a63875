package com.jd.lib.cart.core.mainframework;

import android.view.View;

/**
 * How the list adapter builds the row of one view type: the holder class (its first public
 * constructor takes the activity, the row view and the page name) and the row view, inflated from
 * layoutId or, when viewClass is set, created through viewClass's Context constructor (viewClass null: inflate).
 */
public final class HolderInfo {

    public final Class<?> holderClass;
    public final int layoutId;
    public final Class<? extends View> viewClass;

    public HolderInfo(Class<?> holderClass, int layoutId, Class<? extends View> viewClass) {
        this.holderClass = holderClass;
        this.layoutId = layoutId;
        this.viewClass = viewClass;
    }
}
