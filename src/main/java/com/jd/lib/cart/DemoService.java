/*
 * Unbindable service: onBind always throws UnsupportedOperationException, so any bind attempt
 * fails.
 */
package com.jd.lib.cart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DemoService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
