/*
 * Binds an operation card: it clears the text and image, then passes each non-null element of the
 * card to bind, which subclasses extend for further element types. Because elements are applied in
 * order, a later text or image element overwrites an earlier one.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.data.CartCardValue;
import com.weltetia.common.entity.cart.CartCard;
import com.weltetia.common.entity.cart.CartElement;
import com.weltetia.common.utils.JDImageUtils;

/**
 * An operation card of the empty cart: card 4 (type 51) below its divider. It shows the card's
 * text (element type 0) and image (type 1).
 */
public class CartCardBannerHolder extends CartHolder {
    private final TextView text;
    private final SimpleDraweeView image;

    public CartCardBannerHolder(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);
        text = rootView.findViewById(R.id.cart_card_text);
        image = rootView.findViewById(R.id.cart_card_image);
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // Clearing first keeps a reused row from showing the previous card's text or image when
        // the new card lacks those elements.
        text.setText(null);
        image.setImageURI((Uri) null);
        CartCard card = data instanceof CartCardValue ? ((CartCardValue) data).cartCard : null;
        if (card == null || card.elements == null) {
            return;
        }
        for (CartElement element : card.elements) {
            if (element != null) {
                bind(element);
            }
        }
    }

    protected void bind(CartElement element) {
        // Element types other than 0 and 1 are ignored here; an image element with an empty url
        // leaves the image cleared.
        if (element.elemType == 0) {
            text.setText(element.text);
        } else if (element.elemType == 1 && !TextUtils.isEmpty(element.imgUrl)) {
            JDImageUtils.displayImage(element.imgUrl, image);
        }
    }
}
