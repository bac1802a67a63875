package com.jd.lib.cart.view;

import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.entity.cart.NewGiftPoolItem;

import java.util.ArrayList;

/**
 * The gift pool page as its presenter sees it.
 */
public interface IGiftPoolView extends IBaseUI {

    /** The pools came back; an empty or null list means there is nothing to choose. */
    void onGetGiftsPool(ArrayList<NewGiftPoolItem> items);

    /** The pools could not be loaded: the page offers a retry. */
    void showErrorView();

    /** The chosen gifts were saved in the cart. */
    void onChangeSuccess();

    void onChangeFail();
}
