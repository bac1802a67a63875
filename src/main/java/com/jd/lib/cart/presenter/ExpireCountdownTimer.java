/*
 * Ticks every INTERVAL over a DURATION of one day. On each tick it reports the time passed since
 * the last tick so the presenter can shorten the coupons' remaining times, then passes every row
 * of the presenter's expiring coupons to the view to redraw. It cancels itself once no row is an
 * item entry with milliSecond above zero, including when the list is null or empty.
 * AvailableCountdownTimer uses the same two constants.
 */
package com.jd.lib.cart.presenter;

import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;
import com.weltetia.jdsdk.utils.MyCountdownTimer;

import java.util.ArrayList;

/**
 * Counts down the coupons that expire soon (milliSecond) once a second and redraws them; stops
 * when none has time left.
 */
final class ExpireCountdownTimer extends MyCountdownTimer {

    static final long INTERVAL = 1000L;
    /**
     * 24 × 60 × 60 × 1,000 = 86,400,000 ms, that is, one day of ticks.
     */
    static final long DURATION = 24L * 60 * 60 * 1000;

    final CartCouponCombineOrderPresenter presenter;
    /** The rows redrawn on a tick. */
    final ArrayList<CouponCombineOrderBaseEntity> changed;
    /**
     * Remaining time at the last tick. It starts at DURATION, so the first tick measures from the
     * timer's start.
     */
    private long lastLeft = DURATION;

    ExpireCountdownTimer(CartCouponCombineOrderPresenter presenter, ArrayList<CouponCombineOrderBaseEntity> changed) {
        super(DURATION, INTERVAL, 0);
        this.presenter = presenter;
        this.changed = changed;
    }

    @Override
    public void onTick(long millisUntilFinished, int timerId) {
        // A restarted timer begins again at DURATION.
        long elapsed = millisUntilFinished > lastLeft ? 0 : lastLeft - millisUntilFinished;
        lastLeft = millisUntilFinished;
        // The reduction happens before the loop, so counting below is judged on the times after
        // this tick.
        if (elapsed > 0) {
            presenter.reduceExpireTime(elapsed);
        }
        changed.clear();
        boolean counting = false;
        ArrayList<CouponCombineOrderBaseEntity> coupons = presenter.getExpireCoupons();
        if (coupons != null) {
            for (CouponCombineOrderBaseEntity entity : coupons) {
                // Every row is added, including those already at zero, so the view redraws them
                // all each tick.
                changed.add(entity);
                counting |= entity instanceof CouponCombineOrderItemEntity
                        && ((CouponCombineOrderItemEntity) entity).cartCouponEntry.milliSecond > 0;
            }
        }
        if (presenter.view != null && !changed.isEmpty()) {
            presenter.view.refreshCountDownCoupon(changed);
        }
        // Stops once no row has time left, including when there are no rows.
        if (!counting) {
            cancel(timerId);
        }
    }

    @Override
    public void onFinish(int timerId) {
    }
}
