package com.jd.lib.cart.view;

import android.support.v7.widget.RecyclerView;

import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;

/**
 * The cart share screen as its presenter and grid adapter see it.
 */
public interface CartShareView extends IBaseUI {

    void showProgress();

    void hideProgress();

    BaseActivity getActivity();

    RecyclerView getCartShareRecyclerview();

    /** The share button with the number of selected items. */
    void updateShareBut(int count);

    /** The select-all button: 0 shows it unselected. */
    void updateAllSelectBut(int count);
}
