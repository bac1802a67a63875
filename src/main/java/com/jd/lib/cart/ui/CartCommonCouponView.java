/*
 * Builds a coupon card in code and fills it from a CouponEntity. The constructor lays out three
 * parts: a 90dp left column for the face value and threshold, a middle column that takes the
 * remaining width, and the action button. setData fills the texts and dims the card; the countdown
 * text is set there, but only showOrNotLottieView shows it and only playOrStopAnimation pulses it.
 * The card's own click listener gets any tap that the left part or the button does not claim.
 */
package com.jd.lib.cart.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.mall.mylib.CouponUnit.CouponEntity;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * One coupon card of the shop coupon dialog (it builds its own children): the face value and its
 * threshold on the left, the scope, validity and countdown in the middle, the action on the right.
 * A tap on the left part, the right part or elsewhere on the card goes to its own listener.
 */
public class CartCommonCouponView extends LinearLayout {

    private final TextView faceView;
    private final TextView thresholdView;
    private final TextView scopeView;
    private final TextView timeView;
    private final TextView countDownView;
    private final TextView buttonView;
    private final LinearLayout leftPart;
    private ObjectAnimator countDownAnimator;
    private CouponEntity coupon;

    public CartCommonCouponView(Context context) {
        this(context, null);
    }

    public CartCommonCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DPIUtil.dip2px(10);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xFFFFF4F3);
        int red = 0xFFFA2C19;
        // A width of 0 together with the weight set below lets the middle column take whatever
        // width the left part and the button leave over.
        leftPart = column(context, DPIUtil.dip2px(90));
        faceView = text(leftPart, 20, red);
        thresholdView = text(leftPart, 11, red);
        LinearLayout middle = column(context, 0);
        ((LayoutParams) middle.getLayoutParams()).weight = 1;
        scopeView = text(middle, 13, 0xFF1A1A1A);
        scopeView.setMaxLines(2);
        scopeView.setEllipsize(TextUtils.TruncateAt.END);
        timeView = text(middle, 11, 0xFF8C8C8C);
        countDownView = text(middle, 11, red);
        countDownView.setVisibility(GONE);
        buttonView = new TextView(context);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonView.setBackgroundColor(red);
        buttonView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(leftPart);
        addView(middle);
        addView(buttonView);
    }

    private LinearLayout column(Context context, int width) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        return column;
    }

    private static TextView text(LinearLayout parent, int sizeSp, int color) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        parent.addView(view);
        return view;
    }

    /** A tap on the card outside its left and right parts. */
    public void setOnItemViewClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** A tap on the face value part; null makes it part of the card. */
    public void setOnLeftArrowClickListner(View.OnClickListener listener) {
        leftPart.setOnClickListener(listener);
        // Setting a listener, even null, makes the view clickable, so clickable is cleared again
        // for null; otherwise the left part would swallow taps that should reach the card's
        // listener.
        leftPart.setClickable(listener != null);
    }

    /** A tap on the action button; null makes it part of the card. */
    public void setOnRightArrowClickListner(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
        buttonView.setClickable(listener != null);
    }

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setData(CouponEntity coupon, Context context) {
        setData(coupon);
    }

    public void setData(CouponEntity coupon) {
        this.coupon = coupon;
        // A null coupon is still stored, so getCoupon returns null, but the previous texts stay on
        // screen.
        if (coupon == null) {
            return;
        }
        faceView.setText(coupon.faceValue);
        thresholdView.setText(coupon.withAvailable);
        scopeView.setText(coupon.scope);
        // startAndEndTime wins when set; otherwise the two days are joined with "-", for example
        // "A" and "B" give "A-B". An empty startDay gives "", and the time line is then hidden.
        String time = !TextUtils.isEmpty(coupon.startAndEndTime) ? coupon.startAndEndTime
                : (TextUtils.isEmpty(coupon.startDay) ? "" : coupon.startDay + "-" + coupon.endDay);
        timeView.setText(time);
        timeView.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
        countDownView.setText(coupon.countDownTimeCharSequence);
        buttonView.setText(coupon.buttonText);
        buttonView.setVisibility(TextUtils.isEmpty(coupon.buttonText) ? GONE : VISIBLE);
        // The card is dimmed only when the coupon can't be used and was already received; canUse
        // true or isReceived false keeps it fully opaque.
        setAlpha(coupon.canUse || !coupon.isReceived ? 1f : 0.6f);
    }

    /** Shows or hides the countdown. */
    public void showOrNotLottieView(boolean show) {
        countDownView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Starts or stops the countdown's pulse. */
    public void playOrStopAnimation(boolean play) {
        if (play) {
            // The animator is built once and reused; it fades the countdown from 1 to 0.4 and back
            // every 800ms, without end.
            if (countDownAnimator == null) {
                countDownAnimator = ObjectAnimator.ofFloat(countDownView, "alpha", 1f, 0.4f);
                countDownAnimator.setDuration(800);
                countDownAnimator.setRepeatMode(ValueAnimator.REVERSE);
                countDownAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // The isStarted check keeps repeated play calls from restarting the pulse midway.
            if (!countDownAnimator.isStarted()) {
                countDownAnimator.start();
            }
        } else if (countDownAnimator != null) {
            countDownAnimator.cancel();
            // cancel leaves the alpha wherever the pulse was, so it is set back to full opacity.
            countDownView.setAlpha(1f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless pulse when the card leaves the window, so it does not keep running on
        // a detached view.
        playOrStopAnimation(false);
    }
}
