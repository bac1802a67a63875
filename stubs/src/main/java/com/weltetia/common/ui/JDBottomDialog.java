// Stands in for the platform's JDBottomDialog: the bottom sheet dialog that holds a view such as
// the address picker.
package com.weltetia.common.ui;

import android.content.Context;
import android.view.View;

import com.weltetia.common.unification.dialog.UnBottomDialog;

public class JDBottomDialog extends UnBottomDialog {
    public JDBottomDialog(Context context) {
        super(context);
    }

    /** The content at six tenths of the screen height, under the title. */
    public void addContentWithHeight(View content, String title, boolean hideClose) {
        setDialogHeightPercent(0.6f);
        addContentWithTitle(title, content, null, hideClose);
    }
}
