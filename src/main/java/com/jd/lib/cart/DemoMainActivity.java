/*
 * Activity that, on creation, only logs a debug message and shows a short toast; it sets no
 * layout.
 */
package com.jd.lib.cart;

import android.app.Activity;
import android.os.Bundle;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.widget.ToastUtils;

public class DemoMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MMM", "onCreate");

        ToastUtils.shortToast(this, "onCreate!");
    }
}
