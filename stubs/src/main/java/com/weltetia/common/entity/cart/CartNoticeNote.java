// Stands in for the platform's CartNoticeNote: the notice line of the cart head.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartNoticeNote {
    public String noticeContext;
    public String noticeUrl;

    public CartNoticeNote(JDJSONObject json) {
        CartJson.read(this, CartNoticeNote.class, json);
    }
}
