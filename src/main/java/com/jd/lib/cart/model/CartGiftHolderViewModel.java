package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartGiftValue;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

/**
 * View model of a gift row of a pack: passes the row value to the holder and deletes the gift
 * from its pack.
 */
public class CartGiftHolderViewModel extends CartBaseViewModel {

    /** The gift and the pack of the row shown now; set before the value is published. */
    public CartResponseGift skuItem;
    public CartResponseSuit suitItem;

    private final CartLiveData<Object> liveData = new CartLiveData<>();

    public CartGiftHolderViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void handleData(Object data, int uiId) {
        if (data instanceof CartGiftValue) {
            skuItem = ((CartGiftValue) data).gift;
            suitItem = ((CartGiftValue) data).suit;
        }
        liveData.setValue(data);
    }

    public CartLiveData getCartGiftLiveData() {
        return liveData;
    }

    /** Deletes the gift sku from its pack. */
    public void deleteOneGiftFormPack(IMyActivity activity, CartSkuSummary gift, CartPackSummary pack, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null && viewModel.shopCartInteractor != null) {
            viewModel.shopCartInteractor.deleteGiftFromPack(activity, gift, pack, loadingRoot);
        }
    }
}
