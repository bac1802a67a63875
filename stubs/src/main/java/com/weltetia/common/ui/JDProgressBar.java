// Stands in for the platform's loading indicator: an indeterminate Android ProgressBar.
package com.weltetia.common.ui;

import android.content.Context;
import android.widget.ProgressBar;

public class JDProgressBar extends ProgressBar {
    public JDProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
