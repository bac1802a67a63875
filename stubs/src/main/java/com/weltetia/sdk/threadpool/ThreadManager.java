// Stands in for the platform's thread pools: light() runs tasks on a real background executor, ui() on the main thread.
package com.weltetia.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public interface Pool {
        void post(Runnable runnable);

        void postDelay(Runnable runnable, long delayMillis);
    }

    private static final Pool LIGHT = new Pool() {
        private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "light-pool");
                thread.setDaemon(true);
                return thread;
            }
        });

        @Override
        public void post(Runnable runnable) {
            executor.execute(runnable);
        }

        @Override
        public void postDelay(Runnable runnable, long delayMillis) {
            executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
    };

    private static final Pool UI = new Pool() {
        @Override
        public void post(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        @Override
        public void postDelay(Runnable runnable, long delayMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        }
    };

    /** Short background tasks. */
    public static Pool light() {
        return LIGHT;
    }

    /** The main thread, where background tasks hand back their results. */
    public static Pool ui() {
        return UI;
    }
}
