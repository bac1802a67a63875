package com.jd.lib.cart.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartPackGiftSummary;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.util.ArrayList;

/**
 * View model of the extra rows under a sku (gifts, services, warranties, promotions): passes the
 * row value to the holder and sends the row's actions through the page's view model.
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

    /** Deletes the service lines the packs name (sType "8" with extFlag.service set). */
    public void deleteCartItems(IMyActivity activity, ArrayList<CartPackSummary> packs, HttpGroup.OnCommonListener listener) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null && viewModel.shopCartInteractor != null) {
            viewModel.shopCartInteractor.deleteCartItems(activity, packs, listener);
        }
    }

    /** Deletes the gift from the pack (or from the sku the pack names). */
    public void deleteGiftFromPack(IMyActivity activity, CartSkuSummary gift, CartPackSummary pack, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null && viewModel.shopCartInteractor != null) {
            viewModel.shopCartInteractor.deleteGiftFromPack(activity, gift, pack, loadingRoot);
        }
    }

    /**
     * Deletes the selected service of a sku: a pack of sType "8" keyed by the sku (with the
     * virtual id of a suit of sType "4"), holding the service sku with the sku's count.
     */
    public void deleteService(IMyActivity activity, HttpGroup.OnCommonListener listener, CartResponseSku sku, CartResponseSuit suit,
                              CartResponseServiceSelected serviceSelected) {
        if (sku == null || serviceSelected == null) {
            return;
        }
        CartPackSummary pack;
        if (suit != null && TextUtils.equals(suit.getsType(), "4") && !TextUtils.isEmpty(suit.vskuId)) {
            pack = new CartPackSummary(sku.getSkuId(), suit.vskuId, sku.getNum(), "8");
            pack.getExtFlag().suitType = 2;
        } else if (suit != null && TextUtils.equals(suit.getsType(), "4") && !TextUtils.isEmpty(suit.vid)) {
            pack = new CartPackSummary(sku.getSkuId(), suit.vid, sku.getNum(), "8");
            pack.getExtFlag().suitType = 1;
        } else {
            pack = new CartPackSummary(sku.getSkuId(), sku.getNum(), "8");
        }
        pack.getExtFlag().service = 1;
        pack.addSku(new CartSkuSummary(serviceSelected.getServiceSkuId(), sku.getNum()));
        ArrayList<CartPackSummary> packs = new ArrayList<>();
        packs.add(pack);
        deleteCartItems(activity, packs, listener);
    }

    /** Attends the JBean promotion of the sku or pack; a null promotion cancels it. */
    public void confirmPromotionChoice(BaseActivity activity, CartPackSummary pack, CartSkuSummary sku, CartPromotion promotion, ViewGroup loadingRoot) {
        ShopCartViewModel viewModel = getMainViewModel();
        if (viewModel != null && viewModel.shopCartInteractor != null) {
            viewModel.shopCartInteractor.confirmPromotionChoice(activity, pack, sku, promotion, loadingRoot);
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
