/*
 * Receives the result of an HTTP request made by ShopCartMainViewModel for a cart collect
 * operation. The constructor captures that operation's arguments. On success the parsed JSON
 * response and those same arguments go back to the view model's handleCollectEnd. On failure a
 * static flag and a field are reset, and a "cartCollectError" event is raised.
 */
package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.c.a_2;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.weltetia.common.deeplinkhelper.DeepLinkFavouritesHelper;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

class ShopCartMainViewModel$1 implements HttpGroup.CustomOnAllListener {

        /**
         * The captured fields are passed unchanged to handleCollectEnd, so their meaning is set by
         * that method.
         */
        final ShopCartMainViewModel viewModel;
        final IMyActivity myActivity;
        final EditOperate editOperate;
        final ArrayList deleteSkus;
        final ArrayList deletePacks;
        final ViewGroup loadingRoot;
        final boolean isSingle;

        ShopCartMainViewModel$1(ShopCartMainViewModel viewModel, IMyActivity myActivity, EditOperate editOperate, ArrayList deleteSkus, ArrayList deletePacks, ViewGroup loadingRoot, boolean isSingle) {
            this.viewModel = viewModel;
            this.myActivity = myActivity;
            this.editOperate = editOperate;
            this.deleteSkus = deleteSkus;
            this.deletePacks = deletePacks;
            this.loadingRoot = loadingRoot;
            this.isSingle = isSingle;
        }

        @Override
        public void onStart() {
            if (Log.D) {
                Log.d("ShopCartMainViewModel", "Start to get recomand product list...");
            }
        }

        @Override
        public void onEnd(HttpResponse httpResponse) {
            if (Log.D) {
                Log.d("ShopCartMainViewModel", " ----> " + " onEnd ");
            }
            JDJSONObject jsonObject = httpResponse.getFastJsonObject();
            if (Log.D) {
                Log.d("ShopCartMainViewModel", " ----> " + " onEnd " + " jsonObject : " + jsonObject);
            }
            // The fragment is read when the response arrives, not captured at construction, so the
            // view model's current fragment is used.
            viewModel.handleCollectEnd(myActivity, jsonObject, editOperate, deleteSkus, deletePacks, loadingRoot, viewModel.getFragment(), isSingle);
        }

        @Override
        public void onError(HttpError httpError) {
            // The error path ignores every captured field: it clears the flag, empties field k of
            // the object returned by a_2.a(), then reports the event.
            DeepLinkFavouritesHelper.isCartToFavorite = false;
            a_2.a().k = "";
            viewModel.handleEvent("cartCollectError");
        }

        @Override
        public void onProgress(int max, int progress) {

        }


    }
