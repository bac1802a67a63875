/*
 * View model for the bottom row of a pack. handleData copies the suit, the virtual-pack flag and
 * the parent suit out of a CartPackValue through initData, then publishes the incoming value
 * unchanged on the pack repository's live data, which the row observes. Edit requests are
 * forwarded to the main view model.
 */
package com.jd.lib.cart.model;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.repository.CartPackRepository;
import com.weltetia.common.entity.cart.CartResponseSuit;

/**
 * 凑单选赠底部复用析构单元
 */
public class CartPackBottomHolderViewModel extends CartBaseViewModel {
    public CartResponseSuit suit;
    public boolean isVirtualPack;//是否虚拟凑单
    public CartResponseSuit parentSuit;//归组的父凑单实体(套装\组合)

    public CartPackBottomHolderViewModel(String source) {
        super(source);
        cartHolderPackRepository = new CartPackRepository(source);
    }

    @Override
    public void handleData(Object data, int uiId) {
        // Any other value, null included, skips initData: the fields keep their previous values,
        // but the value is still published.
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
     * When getMainViewModel() returns null the edit is dropped silently.
     */
    public void editProductOrPackList(CartRequestParam param) {
        if (getMainViewModel() != null)
            getMainViewModel().editProductOrPackList(param);
    }

    /**
     * 初始化CartPackBottomHolderViewModel数据
     * @param value 处理过的UI数据
     */
    public void initData(CartPackValue value) {
        suit = value.suit;
        isVirtualPack = value.isVirtualPack;
        parentSuit = value.parentSuit;
    }
}
