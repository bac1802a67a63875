// Stands in for the platform's CompactBaseFragment: an androidx Fragment that is shown the host's keys.
package com.weltetia.sdk.lib.compact;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public class CompactBaseFragment extends Fragment {
    /** Called by the host activity for each key; true when the fragment used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
