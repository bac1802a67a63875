package com.jd.lib.cart.view;

import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.entity.cart.NewGiftPoolItem;

import java.util.ArrayList;

/**
 * The gift pool dialog page (fragment.GiftPoolNewFragment) as its presenter sees it.
 */
public interface IGiftPoolNewView extends IBaseUI {

    void onGetGiftsPool(ArrayList<NewGiftPoolItem> items);

    void showErrorView();

    void onChangeSuccess();

    void onChangeFail();
}
