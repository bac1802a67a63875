package com.jd.lib.cart;

import com.weltetia.common.messagepop.JDMessagePopManager;

/** A tap on the cart's message pop-up (type 203) refreshes the cart from the top. */
final class MessagePopListener implements JDMessagePopManager.OnMessagePopClickListener {
    final JDShoppingCartFragment fragment;

    MessagePopListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessagePopClick(String jumpUrl) {
        if (fragment.isAdded()) {
            fragment.pullToRefresh();
        }
    }
}
