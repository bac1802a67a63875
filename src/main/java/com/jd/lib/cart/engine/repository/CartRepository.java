/*
 * Holds the cart screen's observable channels as public CartLiveData fields, one per kind of
 * payload or signal, so any code holding the same repository instance reads and writes the same
 * channels. It adds no behaviour of its own beyond passing the tag to BaseRepository.
 */
package com.jd.lib.cart.engine.repository;

import com.jd.lib.cart.core.aac.CartLiveData;
import com.jd.lib.cart.engine.livedata.CartSingleLiveData;
import com.jd.lib.cart.engine.data.CartBestPromotionValue;
import com.jd.lib.cart.engine.data.CartEmptyPageValue;
import com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue;
import com.jd.lib.cart.engine.data.CartNotifyValue;
import com.jd.lib.cart.engine.data.CartResponseInfoValue;
import com.jd.lib.cart.engine.data.CartResponseValue;
import com.jd.lib.cart.engine.data.CartTitleValue;
import com.jd.lib.cart.engine.data.NetErrorValue;
import com.jd.lib.cart.engine.data.RedPointValue;
import com.jd.lib.cart.engine.data.TabMenuValue;
import com.jd.lib.cart.engine.entity.CartCommonEntity;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.weltetia.sdk.aac.repository.BaseRepository;

public class CartRepository extends BaseRepository {

    // 请求异常
    public CartLiveData<CartResponseValue> cartExceptionLiveData = new CartLiveData<>();

    // 请求info
    public CartLiveData<CartResponseInfoValue> cartResponseInfoLiveData = new CartLiveData<>();

    // 空白页数据
    public CartLiveData<CartEmptyPageValue> emptyLiveData = new CartLiveData<>();

    // 请求出错
    public CartLiveData<NetErrorValue> netErrorLiveData = new CartLiveData<>();

    // 最佳组合
    public CartLiveData<CartBestPromotionValue> cartBestPromotionData = new CartLiveData<>();

    // tab菜单
    public CartLiveData<TabMenuValue> tabMenuLiveData = new CartLiveData<>();

    // 小红点
    public CartLiveData<RedPointValue> redPointLiveData = new CartLiveData<>();

    /**
     * Typed by CartEmptySubCartEntryValue and kept apart from emptyLiveData, so a value posted to
     * one never reaches observers of the other.
     */
    public CartLiveData<CartEmptySubCartEntryValue> subCartEntryLiveData = new CartLiveData<>();

    public CartLiveData<CartNotifyValue> cartNotifyData = new CartLiveData<>();

    // 编辑模式变更时刷新 titlebar
    public CartLiveData<Void> editChangeTitleLiveData = new CartLiveData<>();

    // 编辑模式变更时刷新
    public CartLiveData<Void> editChangeLiveData = new CartLiveData<>();

    // 同步title状态
    public CartLiveData<CartTitleValue> syncTitleLiveData = new CartLiveData<>();

    /**
     * Same payload type as syncTitleLiveData but a separate channel, so posting to one does not
     * reach observers of the other.
     */
    public CartLiveData<CartTitleValue> syncTitleCenterLiveData = new CartLiveData<>();

    /**
     * Void payload: a signal that carries no data.
     */
    public CartLiveData<Void> inflateViewStubLiveData = new CartLiveData<>();

    /**
     * The only channel built on CartSingleLiveData instead of CartLiveData, so its delivery
     * follows that class's rules rather than the others'.
     */
    public CartSingleLiveData<CartEggCouponEntity> eggLiveData = new CartSingleLiveData<>();

    public CartLiveData<CartCommonEntity> commonLiveData = new CartLiveData<>();


    /**
     * The tag is passed unchanged to BaseRepository.
     */
    public CartRepository(String tag) {
        super(tag);
    }
}
