/*
 * Keeps the text of the dialog's right button in step with the option picked in
 * MixAccountDlgViewNew. The option's text becomes the button label each time the choice changes.
 */
package com.jd.lib.cart.viewcontroller;

import com.jd.lib.cart.ui.MixAccountDlgViewNew;
import com.weltetia.common.ui.JDDialog;

/** Another settlement option picked in the split-settlement dialog renames its settle button. */
final class AccountDialogChangeListener implements MixAccountDlgViewNew.ChangeAccountListener {
    final CartFootViewController controller;
    final JDDialog dialog;

    AccountDialogChangeListener(CartFootViewController controller, JDDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onAccountChanged(String accountText) {
        // A null rightButton is skipped, so this callback does not throw when the dialog has no
        // such button.
        if (dialog.rightButton != null) {
            dialog.rightButton.setText(accountText);
        }
    }
}
