// Stands in for the platform's CartConfigCards: the cards and AB switches of the empty cart page.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import java.util.ArrayList;

public class CartConfigCards {
    public ArrayList<String> emptyABCards;
    public ArrayList<CartCard> emptyCards;
    public ArrayList<CartCard> noticeCards;

    public CartConfigCards(JDJSONObject json) {
        emptyABCards = CartJson.strings(json, "emptyABCards");
        emptyCards = CartJson.list(json, "emptyCards", CartCard::new);
        noticeCards = CartJson.list(json, "noticeCards", CartCard::new);
    }
}
