// Stands in for the platform's LifecycleUtil: fragments registered under a manager key, and view
// models kept by an activity under that key.
package com.weltetia.sdk.aac.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

public final class LifecycleUtil {
    private static final LifecycleUtil INSTANCE = new LifecycleUtil();

    private final Map<String, Fragment> fragments = new HashMap<>();

    private LifecycleUtil() {
    }

    public static LifecycleUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void setFragment(String key, Fragment fragment) {
        fragments.put(key, fragment);
    }

    public synchronized void removeFragment(String key) {
        fragments.remove(key);
    }

    public synchronized Fragment getFragment(String key) {
        return fragments.get(key);
    }

    /** The activity's view model of that class under the key, made on first use. */
    public <T extends ViewModel> T getViewModel(FragmentActivity activity, Class<T> cls, String key) {
        if (activity == null) {
            return null;
        }
        return new ViewModelProvider(activity).get(cls.getName() + ":" + key, cls);
    }
}
