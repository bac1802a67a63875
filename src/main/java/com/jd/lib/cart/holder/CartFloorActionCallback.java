/*
 * Handles actions raised by a floor's puppet layout, dispatching on the "actionType" param.
 * Request, H5 and Router read a "url" param. Point and Exposure send tracking events built from
 * event_id, event_param and page_param. CallBack with type changePromotion opens the promotion
 * dialog route. Exposure ids are kept in the shared CartExposureState set, so each id is sent once
 * for as long as that set holds it. BottomPop and unknown types do nothing.
 */
package com.jd.lib.cart.holder;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartRequestHelper;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.sdk.lib.puppetlayout.ylayout.callback.ActionCallback;
import com.weltetia.sdk.lib.puppetlayout.ylayout.model.Action;

class CartFloorActionCallback implements ActionCallback {
    final CartFloorHolder holder;

    CartFloorActionCallback(CartFloorHolder holder){
        this.holder = holder;
    }

    public void execute(Action action) {
        // A null action or params map is ignored here, so no case has to check params again.
        if (action == null || action.params == null) {
            return;
        }
        String type = (String) (action.params.get("actionType"));
        // A switch on a null String throws NullPointerException, so a missing type is mapped to ""
        // first, and "" matches no case.
        switch (type == null ? "" : type) {
            case "Request":
                String url = (String) action.params.get("url");
                if (!TextUtils.isEmpty(url) && holder.mContext instanceof BaseActivity) {
                    CartRequestHelper.request((BaseActivity) holder.mContext, url);
                }
                break;
            case "BottomPop":
                break;
            case "H5":
                // This reuses the url variable declared in the Request case, since all cases share
                // one scope. Unlike Request, it passes the url on without an emptiness check.
                url = (String) action.params.get("url");
                CartUtils.openH5(holder.mContext, url);
                break;
            case "Point":
                // A missing param becomes ""; an empty event_id skips sending.
                String event_id = action.params.get("event_id") == null ? "" : (String) action.params.get("event_id");
                String event_param = action.params.get("event_param") == null ? "" : (String) action.params.get("event_param");
                String page_param = action.params.get("page_param") == null ? "" : (String) action.params.get("page_param");

                if (!TextUtils.isEmpty(event_id)) {
                    CartUtils.sendClickData(holder.mContext, event_id, event_param, holder.mContext, page_param);
                }
                break;
            case "Exposure":
                if(holder.rootView instanceof ViewGroup){
                    event_id = action.params.get("event_id") == null ? "" : (String) action.params.get("event_id");
                    event_param = action.params.get("event_param") == null ? "" : (String) action.params.get("event_param");
                    page_param = action.params.get("page_param") == null ? "" : (String) action.params.get("page_param");
                    // The id is added only after sending, so a later binding of the same floor
                    // skips an id that has already been sent.
                    if(!TextUtils.isEmpty(event_id) && !CartExposureState.getInstance().exposedEventIds.contains(event_id)){
                        CartUtils.sendExposureData(holder.mContext,event_id,event_param,holder.mContext,page_param,"Shopcart_Main");
                        CartExposureState.getInstance().exposedEventIds.add(event_id);
                    }
                }
                break;
            case "CallBack":
                String callBackType = (String) action.params.get("type");
                if("changePromotion".equals(callBackType)){
                    JDRouter.build(holder.mContext, "router://JDCartModule/showSelectPromotionDialog")
                            .extraObject("CartFloorExtraParam", holder.getViewModel().cartFloorExtraParam).open();
                }
                break;
            case "Router":
                String routerUrl = (String) action.params.get("url");
                if (!TextUtils.isEmpty(routerUrl)) {
                    // Both router branches attach the view model's cartFloorExtraParam under the
                    // key "CartFloorExtraParam".
                    JDRouter.build(holder.mContext, routerUrl)
                            .extraObject("CartFloorExtraParam", holder.getViewModel().cartFloorExtraParam).open();
                }
                break;
        }

    }
}
