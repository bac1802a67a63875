/*
 * Shows a cart floor whose layout is built by the puppet layout library. The constructor registers
 * a CartFloorParentHandler on the root view to resolve values and a CartFloorActionCallback to
 * handle user actions. It then observes the view model's floor LiveData with a CartFloorObserver
 * that shares the same parent handler. show hands each bound item to the view model, and its
 * output reaches that observer.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartFloorValue;
import com.jd.lib.cart.model.CartFloorHolderViewModel;
import com.weltetia.sdk.lib.puppetlayout.ylayout.ParentHandler;
import com.weltetia.sdk.lib.puppetlayout.ylayout.PuppetManager;
import com.weltetia.sdk.lib.puppetlayout.ylayout.callback.ActionCallback;

public class CartFloorHolder extends CartHolder<CartFloorHolderViewModel, CartNavigator> {
    private final static String TAG = "CartFloorHolder";

    protected String packageName;

    public CartFloorHolder(Context context, View view, String managerKey, String packageName) {
        super(context, view, managerKey);
        this.packageName = packageName;
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    private void initObserver() {
        // Nothing is wired unless the context is a FragmentActivity, which LiveData needs as
        // lifecycle owner; other contexts get a holder that never reacts to data.
        if (mContext instanceof FragmentActivity) {
            ParentHandler<CartFloorValue> parentHandler = generateParentHandler();
            ActionCallback actionCallback = generateActionCallback();

            if(rootView instanceof ViewGroup){
                PuppetManager.getInstance().setParentHandler((ViewGroup) rootView, parentHandler);
                PuppetManager.getInstance().bindViewAction((ViewGroup) rootView,actionCallback);
            }
            // The observer gets the same handler instance registered on the root view, so the
            // floor data it stores is what value lookups read.
            getViewModel().getCartFloorLiveData().observe((FragmentActivity) mContext, new CartFloorObserver(this,(ParentHandler<CartFloorValue>)parentHandler));
        }
    }

    private ParentHandler<CartFloorValue> generateParentHandler() {
        return new CartFloorParentHandler(this);
    }

    private ActionCallback generateActionCallback() {
        return new CartFloorActionCallback(this);
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartFloorHolderViewModel> getViewModelClass() {
        return CartFloorHolderViewModel.class;
    }

}
