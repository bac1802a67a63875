package com.jd.lib.cart.engine.data;

/**
 * Tells the title to refresh its red point from the view model's state.
 */
public class RedPointValue {
}
