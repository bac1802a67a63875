/*
 * Handles a router request to show a cart cleanup dialog. show checks its inputs, shows the dialog
 * only when the entry carries a cleanup parameter, and then reports completion. When the dialog is
 * dismissed, the product-page listener is told to close and refresh, and the shared
 * CartUniformState flag is cleared.
 */
package com.jd.lib.cart.router;

import android.content.Context;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.dialog.CartCleanDialog;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.CartUniformState;
import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.cart.clean.entity.CartClearResponse;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.methodEntity.CartForRefreshPdEntity;
import com.weltetia.common.unification.router.JDRouterUtil;
import com.weltetia.common.unification.router.builder.RouterEntry;
import com.weltetia.common.unification.router.builderimpl.CartCleanDialogBuilder;

/**
 * 购物车清理弹窗入口处理类
 */
public class JDCartCleanDialogModule {

    /**
     * 加车成功页清理弹窗方法入口
     *
     * @param context         context
     * @param jsonObject      jsonObject
     * @param callBackManager callBackManager
     */
    public void show(Context context, JDJSONObject jsonObject, RouterEntry callBackManager) {
        // A missing context or JSON object reports error code 703 and stops; the JSON content is
        // never read otherwise.
        if (context == null || jsonObject == null) {
            if (callBackManager != null && callBackManager.callBackListener != null) {
                JDRouterUtil.callBackError(callBackManager.callBackListener, 703);
            }
            return;
        }

        // Only this entry subtype carries the transfer parameter; other entries skip the dialog
        // but still reach onComplete.
        if (callBackManager != null && callBackManager instanceof CartCleanDialogBuilder.CartCleanDialogEntry){
            CartCleanDialogBuilder.CartCleanDialogEntry entry = (CartCleanDialogBuilder.CartCleanDialogEntry) callBackManager;
            showCartCleanDialog(entry.cartCleanTransParam);
        }

        // Completion fires right after the show request, not when the user dismisses the dialog.
        if (callBackManager != null && callBackManager.callBackListener != null) {
            callBackManager.callBackListener.onComplete();
        }
    }

    /**
     * Returns without any callback when the parameter or its activity is missing.
     */
    private static void showCartCleanDialog(CartCleanTransParam transParam) {
        if (transParam == null) {
            return;
        }
        final ShoppingBaseController.PDShoppingCartListener shoppingCartListener = transParam.pdShoppingCartListener;
        final BaseActivity activity = transParam.cleanDialogActivity;
        if (activity == null) {
            return;
        }

        CartCleanDialog dialog = new CartCleanDialog(activity, transParam);
        dialog.setCleanListener(new CartCleanDialog.CartClearCallback() {
            @Override
            public void dissmiss(int which, CartClearResponse clearResponse) {
                if (shoppingCartListener != null) {
                    shoppingCartListener.dismissDlg();
                    shoppingCartListener.refreshPDView(new CartForRefreshPdEntity());
                }
                CartUniformState.isShowingAddCartDlg = false;
            }
        });

        // If the activity is finishing, the dialog never shows, so the dismiss callback never
        // resets the flag.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
            if (null != shoppingCartListener) {
                shoppingCartListener.showCartFullDlg();
            }
        }
    }


}
