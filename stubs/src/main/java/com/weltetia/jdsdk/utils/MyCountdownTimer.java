// Stands in for the platform's MyCountdownTimer: a countdown on the main thread that ticks every
// interval until the time runs out; the id is handed back to each callback.
package com.weltetia.jdsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class MyCountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final int timerId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish(timerId);
                return;
            }
            onTick(left, timerId);
            handler.postDelayed(this, Math.min(left, countDownInterval));
        }
    };

    public MyCountdownTimer(long millisInFuture, long countDownInterval, int timerId) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.timerId = timerId;
    }

    public abstract void onTick(long millisUntilFinished, int timerId);

    public abstract void onFinish(int timerId);

    public final synchronized MyCountdownTimer start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    /** Stops the countdown; onFinish is not called. The id says which timer the caller means. */
    public final synchronized void cancel(int timerId) {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
