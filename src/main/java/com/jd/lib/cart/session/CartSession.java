package com.jd.lib.cart.session;

import java.util.HashSet;

/** What one visit of the cart screen remembers: the masked row and the events already sent. */
public class CartSession {
    private static final CartSession INSTANCE = new CartSession();

    /** Row whose mask layer is open, -1 for none. */
    public static int maskItemPosition = -1;

    public final HashSet<String> reportedEvents = new HashSet<>();

    public static CartSession getInstance() {
        return INSTANCE;
    }
}
