// Stands in for the platform's popup window base: an Android PopupWindow.
package com.weltetia.common.widget.base;

import android.view.View;
import android.widget.PopupWindow;

public class JDBasePopupWindow extends PopupWindow {
    public JDBasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
