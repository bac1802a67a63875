/*
 * Pushes new floor data into the puppet layout bound to the holder's root view. It stores the
 * value in the parent handler first, so lookups during binding see the new floor. It then sets the
 * editing flag, binds the view model's cartFloorExtraParam data map and triggers exposure.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import androidx.annotation.Nullable;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.data.CartFloorValue;
import com.weltetia.common.BaseActivity;
import com.weltetia.sdk.lib.puppetlayout.ylayout.ParentHandler;
import com.weltetia.sdk.lib.puppetlayout.ylayout.PuppetManager;

class CartFloorObserver implements Observer<CartFloorValue> {
    final CartFloorHolder holder;

    final ParentHandler<CartFloorValue> parentHandler;

    CartFloorObserver(CartFloorHolder holder,ParentHandler<CartFloorValue> parentHandler){
        this.holder = holder;
        this.parentHandler=parentHandler;
    }

    @Override
    public void onChanged(@Nullable CartFloorValue cartFloorValue) {
        // A change is dropped unless the value is non-null and the context is a BaseActivity.
        if (holder.mContext == null || cartFloorValue == null || !(holder.mContext instanceof BaseActivity)) {
            return;
        }

        if(parentHandler!=null) {
            parentHandler.setFloorData(cartFloorValue);
        }

        // Nothing is bound unless the data map is a JDJSONObject and the root view is a ViewGroup.
        if(holder.getViewModel().cartFloorExtraParam.dataMap instanceof JDJSONObject
                && holder.rootView instanceof ViewGroup) {
            PuppetManager.getInstance().setIsEditing((ViewGroup) holder.rootView,holder.getViewModel().cartFloorExtraParam.isEditState);
            PuppetManager.getInstance().bindViewData(holder.rootView, (JDJSONObject) holder.getViewModel().cartFloorExtraParam.dataMap);
            PuppetManager.getInstance().expo((ViewGroup) holder.rootView);
        }
    }
}
