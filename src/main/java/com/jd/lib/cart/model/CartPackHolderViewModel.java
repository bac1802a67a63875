/*
 * View model for the header of a pack list. handleData stores the suit, the parent suit and the
 * filtered shop from a CartPackValue, then publishes the incoming value as it is on its own pack
 * repository's live data. The select and unselect calls carry no logic of their own: each forwards
 * to the main view model, if there is one, together with the activity and the view that shows the
 * loading spinner.
 */
package com.jd.lib.cart.model;

import android.view.ViewGroup;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.repository.CartPackRepository;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

/**
 * 选赠 [凑单列表头部分]析构单元
 */
public class CartPackHolderViewModel extends CartBaseViewModel {

    public CartResponseSuit suitItem;
    public CartResponseSuit parentSuit;
    public CartResponseShop filterShop;//当前凑单的过滤采购单


    public CartPackHolderViewModel(String source) {
        super(source);
        cartHolderPackRepository = new CartPackRepository(source);
    }

    @Override
    public void handleData(Object data, int uiId) {
        // A value that is not a CartPackValue, null included, leaves the three fields as they
        // were, yet it is still published to observers.
        if (data != null && data instanceof CartPackValue) {
            initData((CartPackValue) data);
        }
        getCartPackLiveData().setValue(data);
    }

    private CartPackRepository cartHolderPackRepository;

    public CartLiveData getCartPackLiveData() {
        return cartHolderPackRepository.liveData;
    }

    /**
     * 初始化CartPackHolderViewModel数据
     * @param value 处理过的UI数据
     */
    public void initData(CartPackValue value) {
        // Each field is overwritten on every call, so a null in the value clears what an earlier
        // call stored.
        suitItem = value.suit;
        parentSuit = value.parentSuit;
        filterShop = value.filterShop;
    }

    /**
     * 勾选/不勾选 商品或凑单FUNCTIONS
     * @param sku 选中商品
     * @param pack 选中凑单
     * @param loadingRoot 旋转加载节点
     */
    public void selectOneProductOrPack(IMyActivity activity, CartSkuSummary sku, CartPackSummary pack, ViewGroup loadingRoot) {
        // Both methods do nothing when getMainViewModel() returns null; the sku or pack is passed
        // through unchecked, so either one may be null as far as this class is concerned.
        if (getMainViewModel() != null)
            getMainViewModel().selectOneProductOrPack(activity, sku, pack, loadingRoot);
    }
    public void unSelectOneProductOrPack(IMyActivity activity, CartSkuSummary sku, CartPackSummary pack, ViewGroup loadingRoot) {
        if (getMainViewModel() != null)
            getMainViewModel().unSelectOneProductOrPack(activity, sku, pack, loadingRoot);
    }
}
