package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

/**
 * View model of the extra rows under a sku (gifts, services, warranties, promotions): passes the row value to the holder and sends the row's actions through the page's view model.
 */
public class CartExtraHolderViewModel extends CartBaseViewModel {

    private final CartLiveData<Object> liveData = new CartLiveData<>();

    public CartExtraHolderViewModel(String managerKey) {
        super(managerKey);
    }

    @Override
    public void handleData(Object data, int uiId) {
        liveData.setValue(data);
    }

    public CartLiveData getCartExtraLiveData() {
        return liveData;
    }

    public void syncCartData(int requestCode) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null) {
            viewModel.syncCartData(requestCode);
        }
    }

    public void deleteOneProduct(IMyActivity activity, CartSkuSummary sku, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null) {
            viewModel.deleteOneProduct(activity, sku, loadingRoot);
        }
    }

    public void deleteProductOrPackList(IMyActivity activity, ArrayList<CartSkuSummary> skus, ArrayList<CartPackSummary> packs, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null) {
            viewModel.deleteProductOrPackList(activity, skus, packs, loadingRoot);
        }
    }

    /** Changes the chosen gifts (promotion) of a sku or of a pack. */
    public void batchChangePromotion(IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null) {
            viewModel.batchChangePromotion(activity, skuGifts, packGifts, loadingRoot);
        }
    }

    /** Deletes must-gifts of a sku or of a pack. */
    public void batchDeleteMustGift(IMyActivity activity, ArrayList<CartSkuGiftSummary> skuGifts, ArrayList<CartPackGiftSummary> packGifts, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null && viewModel.shopCartInteractor != null) {
            viewModel.shopCartInteractor.batchDeleteMustGift(activity, skuGifts, packGifts, loadingRoot);
        }
    }
}
