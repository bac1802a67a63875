// Stands in for the platform's title-theme registry. No theme service runs here, so listeners are
// only kept, by key, until removed.
package com.weltetia.common.unification.title.theme;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThemeTitleHelper {
    private static final Map<IThemeChangeListener, String> LISTENERS = new HashMap<>();

    private ThemeTitleHelper() {
    }

    public static synchronized void setThemeTitleChangeListener(String key, IThemeChangeListener listener) {
        if (listener != null) {
            LISTENERS.put(listener, key);
        }
    }

    public static synchronized void removeThemeTitleChangeListener(IThemeChangeListener listener) {
        for (Iterator<IThemeChangeListener> it = LISTENERS.keySet().iterator(); it.hasNext(); ) {
            if (it.next() == listener) {
                it.remove();
            }
        }
    }
}
