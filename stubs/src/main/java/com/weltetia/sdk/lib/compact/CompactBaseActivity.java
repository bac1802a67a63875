// Stands in for the platform's CompactBaseActivity: an androidx FragmentActivity with a
// main-thread handler and a request pool.
package com.weltetia.sdk.lib.compact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class CompactBaseActivity extends FragmentActivity implements IMyActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HttpGroup httpGroup;

    @Override
    public Activity getThisActivity() {
        return this;
    }

    @Override
    public synchronized HttpGroup getHttpGroupaAsynPool() {
        if (httpGroup == null) {
            httpGroup = new HttpGroup();
        }
        return httpGroup;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void post(Runnable action) {
        handler.post(action);
    }

    @Override
    public void post(Runnable action, int delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
