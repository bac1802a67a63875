/*
 * Relays gift-pool cart events to an IGiftPoolNewView and starts gift requests through a
 * GiftInteractor tied to the activity given at construction. loadGiftPool and requestGifts send
 * requests, and the request and change outcomes come back through onEventMainThread. There the
 * fetched list is kept in giftPoolItems before the view receives it. The lifecycle hooks do
 * nothing, and createView/createNullObject return null.
 */
package com.jd.lib.cart.presenter;

import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONException;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.interactor.GiftInteractor;
import com.jd.lib.cart.view.IGiftPoolNewView;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftPoolItem;

import java.util.ArrayList;

public class GiftPoolNewPresenter extends BasePresenter2 {

    public ArrayList<NewGiftPoolItem> giftPoolItems = new ArrayList<>();

    private BaseActivity activity;

    /**
     * One interactor per presenter, shared by both request methods.
     */
    private GiftInteractor giftHelper = new GiftInteractor();

    public GiftPoolNewPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onInit() {

    }

    @Override
    protected void onAttach(IBaseUI justOneUIWeak) {

    }

    @Override
    protected final CartView createView() {
        return null;
    }

    @Override
    protected IBaseUI createNullObject() {
        return null;
    }

    @Override
    public void onEvent(BaseEvent event) {

    }



    @Override
    public void onEventMainThread(CartEvent cartEvent) {
        // instanceof is true for every non-null event, so the check only filters out null.
        if (cartEvent instanceof CartEvent){
            final String type = cartEvent.getType();
            final Bundle bundle = cartEvent.getBundle();
            switch (type){
                case "cartRequestGiftSuccess":
                    try {
                        // The list reference is replaced with whatever the bundle holds under
                        // "giftspool", not merged, so it may become null if the key is absent.
                        giftPoolItems = bundle.getParcelableArrayList("giftspool");
                        ((IGiftPoolNewView) getView()).onGetGiftsPool(giftPoolItems);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "cartRequestGiftFail":
                    ((IGiftPoolNewView) getView()).showErrorView();
                    break;
                case "cartChangeGiftSuccess":
                    ((IGiftPoolNewView) getView()).onChangeSuccess();
                    break;
                case "cartChangeGiftFail":
                    ((IGiftPoolNewView) getView()).onChangeFail();
                    break;
            }
        }
    }

    @Override
    protected void onDetach(IBaseUI justOneUIWeak) {

    }

    @Override
    protected void onSuspend() {

    }

    public final void loadGiftPool(String url,ViewGroup navigator) {
        // instanceof is false only for a null activity, so a null activity skips the request.
        if (activity instanceof BaseActivity){
            giftHelper.requestPromotionGifts(activity,url,navigator);
        }
    }

    public final  void requestGifts(ArrayList<CartSkuGiftSummary> skuGifts , ArrayList<CartPackGiftSummary> packSummarys){
        giftHelper.changeGifts(activity,skuGifts,packSummarys);
    }
}
