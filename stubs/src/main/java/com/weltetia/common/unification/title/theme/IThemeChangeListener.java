// Stands in for the platform's theme-change callback.
package com.weltetia.common.unification.title.theme;

public interface IThemeChangeListener {
    void onThemeChange(boolean isDark, String themeId);
}
