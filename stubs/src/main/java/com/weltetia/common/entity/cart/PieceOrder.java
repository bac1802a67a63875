// Stands in for the platform's PieceOrder: the "add more for free freight" line of a shop.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class PieceOrder {
    public String title;
    public String leftPrice;
    public String tabText;
    public String tabDesc;
    public String popupText;
    public String popupDesc;

    public PieceOrder(JDJSONObject json) {
        CartJson.read(this, PieceOrder.class, json);
    }
}
