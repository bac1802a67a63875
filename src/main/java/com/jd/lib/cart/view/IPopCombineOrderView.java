package com.jd.lib.cart.view;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.adapter.PopCombineOrderRecycleViewAdapter;
import com.jd.lib.cart.core.mvp.view.CartView;
import com.jd.lib.cart.engine.entity.CartRecommend;

import java.util.ArrayList;

/**
 * The POP combine-order screen as its presenter sees it: the item list, the floor with the total
 * and the gap to free shipping, the empty / error views and the title count.
 */
public interface IPopCombineOrderView extends CartView {

    void initAdapter(ArrayList<CartRecommend> cartRecommends);

    /** Visibility of the floor, the list, the empty view and the error view. */
    void showOrHideView(int combineOrderFloorVisibility, int listViewVisibility, int emptyViewLayoutVisibility, int errorViewLayoutVisibility);

    void showToastY(String msg);

    void showToastInCenter(byte type, String info, int resId);

    void showCombineOrderFloor(int visibility);

    void refreshAdapter();

    RecyclerView getListView();

    void showProgressBar(boolean isShowProgress);

    void showProgress();

    void hideProgress();

    /** The total of the shop's checked items and what is still missing to free shipping. */
    void showFloor(double allOrderPrice, double freePriceDiff);

    /** The title with the number of the shop's items in the cart. */
    void initTitleText(int num);

    int getListViewLastVisiblePosition();

    PopCombineOrderRecycleViewAdapter getAdapter();
}
