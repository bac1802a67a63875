package com.jd.lib.cart.viewcontroller;

import android.view.View;

import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.weltetia.common.ui.JDDialog;

/**
 * Confirms the edit operation on the selected rows: 2 moves them to the favourites (login gate in
 * the view model), any other type deletes them.
 */
final class EditDialogRightClickListener implements View.OnClickListener {
    final CartFootViewController controller;
    final EditOperate editOperate;
    final int operateType;
    final JDDialog dialog;

    EditDialogRightClickListener(CartFootViewController controller, EditOperate editOperate, int operateType, JDDialog dialog) {
        this.controller = controller;
        this.editOperate = editOperate;
        this.operateType = operateType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (operateType == 2) {
            controller.shopCartVM.batchCollect(controller.activity, editOperate, controller.getRootView());
        } else {
            controller.shopCartVM.deleteProductOrPackList(controller.activity, editOperate.singleProducts, editOperate.packProducts, controller.getRootView());
        }
    }
}
