/*
 * Marks coupons in the presenter's availableCoupons as usable once their wait (availableTimeDif)
 * has passed, ticking over the same day-long span and interval as ExpireCountdownTimer. On each
 * tick it measures the time since the previous tick and flags each coupon whose wait fits within
 * it. It then asks the presenter to shorten the remaining waits and passes the newly usable rows
 * to the view. It cancels itself on the first tick where no coupon still has a wait longer than
 * the elapsed time, including when availableCoupons is null.
 */
package com.jd.lib.cart.presenter;

import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.jdsdk.utils.MyCountdownTimer;

import java.util.ArrayList;

/**
 * Counts down the coupons that can only be used later (availableTimeDif) and redraws a row when
 * its time comes; stops when none is waiting.
 */
final class AvailableCountdownTimer extends MyCountdownTimer {

    final CartCouponCombineOrderPresenter presenter;
    /** The rows whose time came on a tick. */
    final ArrayList<CouponCombineOrderBaseEntity> changed;
    /**
     * Starts at DURATION, the timer's starting total, so the first tick's elapsed time is DURATION
     * minus the first remaining value.
     */
    private long lastLeft = ExpireCountdownTimer.DURATION;

    AvailableCountdownTimer(CartCouponCombineOrderPresenter presenter, ArrayList<CouponCombineOrderBaseEntity> changed) {
        super(ExpireCountdownTimer.DURATION, ExpireCountdownTimer.INTERVAL, 1);
        this.presenter = presenter;
        this.changed = changed;
    }

    @Override
    public void onTick(long millisUntilFinished, int timerId) {
        // If the remaining time went up, as when the timer starts again from DURATION, elapsed is
        // 0 rather than negative. For example, lastLeft 86,400,000 and millisUntilFinished
        // 86,399,000 give elapsed 1,000.
        long elapsed = millisUntilFinished > lastLeft ? 0 : lastLeft - millisUntilFinished;
        lastLeft = millisUntilFinished;
        // The list comes from the constructor and is reused on every tick, so the view receives
        // the same list object with this tick's rows only.
        changed.clear();
        boolean waiting = false;
        ArrayList<CouponCombineOrderBaseEntity> coupons = presenter.availableCoupons;
        if (coupons != null) {
            for (CouponCombineOrderBaseEntity entity : coupons) {
                CartCouponEntry entry = ((CouponCombineOrderItemEntity) entity).cartCouponEntry;
                // A coupon with no wait left, zero or negative, counts neither as changed nor as
                // waiting.
                if (entry.availableTimeDif <= 0) {
                    continue;
                }
                // The check uses the waits from before this tick's reduction. With elapsed 1,000,
                // a wait of 800 becomes usable and a wait of 1,500 keeps the timer running.
                if (entry.availableTimeDif <= elapsed) {
                    entry.isAvailableTime = true;
                    changed.add(entity);
                } else {
                    waiting = true;
                }
            }
        }
        if (elapsed > 0) {
            // Runs after the loop, so shortening the waits cannot affect which rows were flagged
            // above.
            presenter.reduceAvailableTime(elapsed);
        }
        if (presenter.view != null && !changed.isEmpty()) {
            presenter.view.refreshCouponAvailableTipsState(changed);
        }
        if (!waiting) {
            cancel(timerId);
        }
    }

    @Override
    public void onFinish(int timerId) {
    }
}
