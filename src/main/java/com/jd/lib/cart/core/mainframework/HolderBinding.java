package com.jd.lib.cart.core.mainframework;

import com.jd.lib.cart.core.holder.CartBaseHolder;

/**
 * divider binding holder
 * or
 * modal binding holder
 */
public final class HolderBinding {
    /**
     * Divider view type
     */
    public int viewType;
    /**
     * holder class
     */
    public Class<? extends CartBaseHolder> holderClass;

    /**
     * modal class
     */
    public Class<?> modelClass;

    /**
     * Binds a holder to a fixed view type, and modelClass stays null.
     */
    public HolderBinding(int viewType, Class<? extends CartBaseHolder> holderClass) {
        this.viewType = viewType;
        this.holderClass = holderClass;
    }

    /**
     * register holder by model type
     */
    public HolderBinding(Class<?> modelClass, Class<? extends CartBaseHolder> holderClass) {
        // viewType stays 0 here, and the holder is matched by model class instead.
        this.holderClass = holderClass;
        this.modelClass = modelClass;
    }
}
