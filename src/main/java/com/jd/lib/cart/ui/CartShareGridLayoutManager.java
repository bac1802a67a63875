/*
 * Grid layout manager for the share component that adds a span count of 3 and a 15dp spacing,
 * converted to pixels once at class load.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.weltetia.sdk.utils.DPIUtil;

/**
 * <p>购物车组件：分享组件使用</p>
 */
public class CartShareGridLayoutManager extends GridLayoutManager {

    public final static int CART_SHARE_SPANCOUNT = 3;
    public final static int CART_SHARE_SPACING = DPIUtil.dip2px(15.0F);

    public CartShareGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
