// Stands in for the platform's JDDialog factory: the dialog styles the module asks for.
package com.weltetia.common.ui;

import android.content.Context;
import android.view.View;

public final class JDDialogFactory {
    private static final JDDialogFactory INSTANCE = new JDDialogFactory();

    private JDDialogFactory() {
    }

    public static JDDialogFactory getInstance() {
        return INSTANCE;
    }

    /** A message with a left and a right button. */
    public JDDialog createJdDialogWithStyle2(Context context, CharSequence message, String leftText, String rightText) {
        JDDialog dialog = new JDDialog(context);
        JDDialog.setTextOrHide(dialog.titleView, null);
        JDDialog.setTextOrHide(dialog.messageView, message);
        JDDialog.setTextOrHide(dialog.leftButton, leftText);
        JDDialog.setTextOrHide(dialog.rightButton, rightText);
        return dialog;
    }

    /** A title, a message and one button (the left one). */
    public JDDialog createJdDialogWithStyle5(Context context, String title, CharSequence message, String buttonText) {
        JDDialog dialog = new JDDialog(context);
        JDDialog.setTextOrHide(dialog.titleView, title);
        JDDialog.setTextOrHide(dialog.messageView, message);
        JDDialog.setTextOrHide(dialog.leftButton, buttonText);
        JDDialog.setTextOrHide(dialog.rightButton, null);
        return dialog;
    }

    /** A title, a message, a content view and a left and a right button; empty parts are hidden. */
    public JDDialog createJdDialogWithStyle9(Context context, String title, CharSequence message, View content,
                                             String leftText, String rightText) {
        JDDialog dialog = new JDDialog(context);
        JDDialog.setTextOrHide(dialog.titleView, title);
        JDDialog.setTextOrHide(dialog.messageView, message);
        dialog.setContent(content);
        JDDialog.setTextOrHide(dialog.leftButton, leftText);
        JDDialog.setTextOrHide(dialog.rightButton, rightText);
        return dialog;
    }
}
