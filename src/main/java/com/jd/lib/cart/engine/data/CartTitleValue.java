/*
 * Plain flags for the empty, share, address and plus states, with the answer's info behind them.
 */
package com.jd.lib.cart.engine.data;

import com.weltetia.common.entity.cart.CartResponseInfoEntity;

/**
 * State of the title bar.
 */
public class CartTitleValue {
    public boolean isEmpty;
    public boolean isShowShare;
    public boolean isShowAddress;
    public boolean isPlus;
    public CartResponseInfoEntity info;
}
