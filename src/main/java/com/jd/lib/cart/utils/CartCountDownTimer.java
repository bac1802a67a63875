package com.jd.lib.cart.utils;

import android.os.CountDownTimer;

import com.jd.lib.cart.ui.CartTimeDrawableNew;

/**
 * A CountDownTimer for the panic rows. Subclasses override either onTick(long) / onFinish(), or
 * onTick(String[]) for the time left as TimeUtils.formatTime gives it, or, when built with the
 * drawable that shows the time, onTick(long, drawable) / onFinish(drawable).
 */
public class CartCountDownTimer {
    private final CartTimeDrawableNew drawable;
    private final CountDownTimer timer;

    public CartCountDownTimer(long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval, null);
    }

    public CartCountDownTimer(long millisInFuture, long countDownInterval, CartTimeDrawableNew drawable) {
        this.drawable = drawable;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CartCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CartCountDownTimer.this.onFinish();
            }
        };
    }

    public final void start() {
        timer.start();
    }

    public final void cancel() {
        timer.cancel();
    }

    public void onTick(long millisUntilFinished) {
        onTick(TimeUtils.formatTime(millisUntilFinished));
        onTick(millisUntilFinished, drawable);
    }

    public void onTick(String[] hms) {
    }

    public void onFinish() {
        onFinish(drawable);
    }

    public void onTick(long millisUntilFinished, CartTimeDrawableNew drawable) {
    }

    public void onFinish(CartTimeDrawableNew drawable) {
    }
}
