// Stands in for the platform's in-app message pop-ups. No message service runs here: the manager
// keeps the click listeners by pop type and whether pop-ups may show on the current screen.
package com.weltetia.common.messagepop;

import java.util.HashMap;
import java.util.Map;

public final class JDMessagePopManager {
    public interface OnMessagePopClickListener {
        void onMessagePopClick(String jumpUrl);
    }

    private static final JDMessagePopManager INSTANCE = new JDMessagePopManager();

    private final Map<String, OnMessagePopClickListener> listeners = new HashMap<>();
    private boolean shielded;

    private JDMessagePopManager() {
    }

    public static JDMessagePopManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setMessagePopClickListener(String popType, OnMessagePopClickListener listener) {
        listeners.put(popType, listener);
    }

    public synchronized void unRegisterMessagePopListener(String popType) {
        listeners.remove(popType);
    }

    /** Pop-ups are held back until activePopView. */
    public synchronized void shieldActivePopView() {
        shielded = true;
    }

    public synchronized void activePopView() {
        shielded = false;
    }
}
