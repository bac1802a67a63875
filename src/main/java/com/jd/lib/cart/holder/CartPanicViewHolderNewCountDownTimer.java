/*
 * Drives the countdown shown by a panic-buy cart holder. Each tick formats the remaining
 * milliseconds and passes them with the drawable to the holder's tick, and completion calls the
 * holder's finish. Both steps first check that the holder's context is a live FragmentActivity and
 * that its view model reports the fragment visible. If either check fails, the timer in the
 * holder's shared countDownTimer field is cancelled and the field is set to null.
 */
package com.jd.lib.cart.holder;

import androidx.fragment.app.FragmentActivity;

import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.model.CartPanicHolderViewModel;
import com.jd.lib.cart.ui.CartTimeDrawableNew;
import com.jd.lib.cart.utils.CartCountDownTimer;
import com.jd.lib.cart.utils.CartTimeFormatter;

/**
 * Countdown of the panic-buy holder; cancels itself once the page is finishing or hidden.
 */
class CartPanicViewHolderNewCountDownTimer extends CartCountDownTimer {
    final CartPanicViewHolderNew holder;
    final CartTimeDrawableNew drawable;

    CartPanicViewHolderNewCountDownTimer(final CartPanicViewHolderNew holder, long millisInFuture,
            long countDownInterval, final CartTimeDrawableNew drawable) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (CartLog.debugEnabled) {
            CartLog.debug("CartPanicViewHolderNew", "ontick-->" + CartPanicViewHolderNewCountDownTimer.this);
        }
        // The null check comes first so the cast is never tried on a null context. A non-null
        // mContext must be a FragmentActivity for the cast to succeed.
        if (holder.mContext != null && !((FragmentActivity) holder.mContext).isFinishing()
                && ((CartPanicHolderViewModel) holder.getViewModel()).isFragmentVisible()) {
                holder.tick(drawable, CartTimeFormatter.format(millisUntilFinished));
            } else {
                // Clearing the field after cancel leaves the holder with no timer reference, so
                // later checks on it see null.
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                    holder.countDownTimer = null;
                }
            }
    }

    @Override
    public void onFinish() {
        if (CartLog.debugEnabled) {
            CartLog.debug("CartPanicViewHolderNew", "onfinish-->" + CartPanicViewHolderNewCountDownTimer.this);
        }
        if (holder.mContext != null && !((FragmentActivity) holder.mContext).isFinishing()
                && ((CartPanicHolderViewModel) holder.getViewModel()).isFragmentVisible()) {
                holder.finish(drawable);
            } else {
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                    holder.countDownTimer = null;
                }
            }
    }
}
