/*
 * Handles gift-pool events for an IGiftPoolView given at construction, and sends gift requests
 * through its own GiftInteractor using the activity passed to each call. A fetched list is kept in
 * giftPoolItems and handed to the view. A successful change copies the pool into the cart's gift
 * list in CartDataManager and shows a toast, and a failed change shows a failure toast. The
 * BaseEvent handlers and lifecycle hooks are empty.
 */
package com.jd.lib.cart.presenter;

import android.view.ViewGroup;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.engine.data.CartDataManager;
import com.jd.lib.cart.interactor.GiftInteractor;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.view.IGiftPoolView;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftPoolItem;

import java.util.ArrayList;

public class GiftPoolPresenter extends BasePresenter2 {

    public ArrayList<NewGiftPoolItem> giftPoolItems = new ArrayList<>();

    private BaseActivity activity;

    private GiftInteractor giftHelper;

    /**
     * Most event cases call this stored view directly rather than getView().
     */
    private IGiftPoolView view;

    public GiftPoolPresenter(IGiftPoolView view, BaseActivity activity) {
        this.activity = activity;
        this.view = view;
        giftHelper = new GiftInteractor();
    }

    @Override
    protected final void onInit() {

    }

    @Override
    public void onEvent(BaseEvent event) {

    }

    @Override
    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    protected void onDetach(IBaseUI justOneUIWeak) {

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
    protected void onSuspend() {

    }

    /**
     * The activity argument is used for the request, while the field activity is used only for
     * strings and toasts in the event handler.
     */
    public final void loadGiftPool(BaseActivity activity, String url,ViewGroup navigator) {
        giftHelper.requestPromotionGifts(activity, url, navigator);
    }

    public final void requestGifts(BaseActivity activity, ArrayList<CartSkuGiftSummary> skuGifts , ArrayList<CartPackGiftSummary> packSummarys){
        giftHelper.changeGifts(activity,skuGifts,packSummarys);
    }

    @Override
    public void onEventMainThread(CartEvent cartEvent) {
        String errtxt = "";
        switch (cartEvent.getType()) {
            case "cartRequestGiftSuccess":
                // The bundle is used without a null check, and the stored list is replaced rather
                // than merged.
                giftPoolItems = cartEvent.getBundle().getParcelableArrayList("giftspool");
                view.onGetGiftsPool(giftPoolItems);
                break;
            case "cartChangeGiftSuccess":
                // Clearing before addAll makes the gift list mirror the pool exactly; both lists
                // come from the CartDataManager singleton.
                CartDataManager.getInstance().getGifts().clear();
                CartDataManager.getInstance().getGifts().addAll(CartDataManager.getInstance().getGiftPool());
                // The toast text prefers the configured text keyed "updated" and falls back to the
                // string resource. Success uses toast type 2, and the failure case below uses type
                // 1.
                errtxt = CartJumpUtils.getTextInfoWithDefaultValue("updated", activity.getString(R.string.lib_cart_gifts_updated));
                CartToast.showToast(activity, (byte) 2, errtxt);
                view.onChangeSuccess();
                break;
            case "cartChangeGiftFail":
                errtxt = CartJumpUtils.getTextInfoWithDefaultValue("giftPoolChangeFailure", activity.getString(R.string.lib_cart_gifts_change_failure));
                CartToast.showToast(activity, (byte) 1, errtxt);
                view.onChangeFail();
                break;
            case "cartRequestGiftFail":
                ((IGiftPoolView) getView()).showErrorView();
                break;
        }
    }

}
