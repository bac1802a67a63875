// Stands in for the platform's clean-MVP BaseFragment: keeps the hosting BaseActivity as thisActivity.
package com.weltetia.cleanmvp.ui;

import android.content.Context;

import com.weltetia.common.BaseActivity;
import com.weltetia.sdk.lib.compact.CompactBaseFragment;

public class BaseFragment extends CompactBaseFragment {
    /** The hosting activity from onAttach on; null when it is not a BaseActivity. */
    public BaseActivity thisActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            thisActivity = (BaseActivity) context;
        }
    }
}
