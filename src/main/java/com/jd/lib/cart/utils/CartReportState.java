package com.jd.lib.cart.utils;

/** Whether the once-per-process report of the first cart answer was sent. */
public class CartReportState {
    public static boolean reported;
}
