package com.jd.lib.cart.utils;

import android.graphics.Bitmap;
import android.widget.TextView;

/** A label drawn into a bitmap (see ViewBitmapUtils). */
public class CartTextWidthHelper {
    public static Bitmap renderTextBitmap(TextView textView) {
        return ViewBitmapUtils.createBitmap(textView);
    }
}
