package com.jd.lib.cart.core.c.b;

import android.graphics.Bitmap;

import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * The take-coupon screen as its presenter ({@link b}) sees it: the coupon card, the captcha
 * image and field, messages and the end of the screen.
 */
public interface d extends IBaseUI {

    /** Shows the coupon the presenter holds. */
    void bindData2View();

    void clearVerifyEdit();

    void shortToast(String content);

    void refreshVerifyImg(Bitmap bitmap);

    void showProgress();

    void hideProgress();

    /** Tracks the result of taking the coupon: 1 taken, 2 failed. */
    void mtaData(int fromType, CartCouponEntry couponEntry);

    void finishActivity();
}
