/*
 * HTTP listener for a collect request made from the cart. The activity, the edit operation, the
 * sku and pack lists, the loading root and the single-item flag are captured once at construction
 * and passed unchanged to handleCollectEnd, together with the response JSON, when the request
 * ends. On error it resets the cart-to-favourite flag and the global collectSkuId, then raises the
 * "cartCollectError" event. Start and end are logged only while CartLog.enabled is set; progress
 * is ignored.
 */
package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.common.deeplinkhelper.DeepLinkFavouritesHelper;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

class ShopCartViewModel$3 implements HttpGroup.CustomOnAllListener {
    final ShopCartViewModel viewModel;
    final IMyActivity activity;
    final EditOperate editOperate;
    /**
     * Raw lists: the element types are not checked here, only passed on.
     */
    final ArrayList deleteSkus;
    final ArrayList deletePacks;
    final ViewGroup loadingRoot;
    final boolean isSingle;

    ShopCartViewModel$3(ShopCartViewModel shopCartViewModel, IMyActivity myActivity,
            EditOperate editOperate, ArrayList deleteSkus,
            ArrayList deletePacks, ViewGroup loadingRoot, boolean isSingle) {
        viewModel = shopCartViewModel;
        activity = myActivity;
        this.editOperate = editOperate;
        this.deleteSkus = deleteSkus;
        this.deletePacks = deletePacks;
        this.loadingRoot = loadingRoot;
        this.isSingle = isSingle;
    }

    @Override
    public void onStart() {
        if (CartLog.enabled) {
            CartLog.log("ShopCartViewModel", "Start to get recomand product list...");
        }
    }

    @Override
    public void onEnd(HttpResponse arg0) {
        if (CartLog.enabled) {
            CartLog.log("ShopCartViewModel"," ---->  onEnd ");
        }
        // The response body is read as a fast JSON object before logging, and that same object is
        // handed on; a null body reaches handleCollectEnd as null.
        JDJSONObject jsonObject = arg0.getFastJsonObject();
        if (CartLog.enabled) {
            CartLog.log("ShopCartViewModel"," ---->  onEnd  jsonObject : " + jsonObject);
        }

        // The fragment is read from the view model at the moment the response ends, not when the
        // listener was made.
        viewModel.handleCollectEnd(activity, jsonObject, editOperate, deleteSkus, deletePacks,
                loadingRoot, viewModel.getFragment(), isSingle);
    }

    @Override
    public void onError(HttpError error) {
        // Both shared flags are reset before the event is raised, so handlers of
        // "cartCollectError" already see the cleared state.
        DeepLinkFavouritesHelper.isCartToFavorite = false;
        CartGlobalState.getInstance().collectSkuId = "";
        viewModel.handleEvent("cartCollectError");
    }

    @Override
    public void onProgress(int arg0, int arg1) {
    }
}
