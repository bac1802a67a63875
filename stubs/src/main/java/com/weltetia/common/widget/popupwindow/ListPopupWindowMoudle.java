// Stands in for the platform's menu popup item: icon, text, and a red dot or count.
package com.weltetia.common.widget.popupwindow;

import android.graphics.drawable.Drawable;

public class ListPopupWindowMoudle {
    public final Drawable icon;
    public final String text;
    public final boolean showRedDot;
    public final int redPointNum;

    public ListPopupWindowMoudle(Drawable icon, String text, boolean showRedDot, int redPointNum) {
        this.icon = icon;
        this.text = text;
        this.showRedDot = showRedDot;
        this.redPointNum = redPointNum;
    }
}
