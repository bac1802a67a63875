package com.jd.lib.cart.engine.data;

import com.weltetia.common.entity.cart.CartNoticeNote;
import com.weltetia.common.entity.cart.CartPlusInfo;

/**
 * Notice bar of the title: its type, note and plus info.
 */
public class CartNotifyValue {
    public String noticeType;
    public CartNoticeNote noticeNote;
    public CartPlusInfo plusInfo;
}
