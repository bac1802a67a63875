// Stands in for the platform's dark-mode notifier: listeners told when the host reports a UI mode change.
package com.weltetia.common.utils;

import java.util.ArrayList;
import java.util.List;

public final class DeepDarkChangeManager {
    public interface OnUIModeChangeListener {
        /** uiMode as in Configuration.uiMode. */
        void onUIModeChanged(int uiMode);
    }

    private static final DeepDarkChangeManager INSTANCE = new DeepDarkChangeManager();

    private final List<OnUIModeChangeListener> listeners = new ArrayList<>();

    private DeepDarkChangeManager() {
    }

    public static DeepDarkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDeepDarkChangeListener(OnUIModeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeDeepDarkChangeListener(OnUIModeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Called by the host when its configuration's UI mode changes. */
    public void notifyUIModeChanged(int uiMode) {
        List<OnUIModeChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OnUIModeChangeListener listener : copy) {
            listener.onUIModeChanged(uiMode);
        }
    }
}
