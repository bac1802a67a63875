package com.jd.lib.cart.view;

import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.FreshTag;
import com.jd.lib.cart.engine.entity.PriceTag;
import com.jd.lib.cart.core.mvp.view.CartView;

import java.util.ArrayList;

/**
 * One tab (normal or fresh) of the combine-order screen as its presenter sees it: the recommended
 * items, the price tag row, the floor with the free-shipping gap, and the empty / error views.
 */
public interface ICombineOrderFragmentView extends CartView {

    void showProgressBar(boolean show);

    /** Puts the error view below the view with id alignId. */
    void locateErrorView(int alignId);

    /** Puts the empty view below alignId, with the guide image when guideVisible is VISIBLE. */
    void locateEmptyView(int alignId, int guideVisible, String guideImgUrl, String guideUrl, int type);

    void updatePlusGuideUI(int guideVisible, String guideImgUrl, String guideUrl, int type);

    /** Hands the tags and the freight rule url to the screen's tabs. */
    void initActivityTabAndUrlDisplay(ArrayList<FreshTag> mFreshTagList, String topUrl);

    void scrollSearchSpace(int position);

    void showListViewHeader();

    void initAdapter(ArrayList<CartRecommend> data, int imageWidth, int isPromotion);

    void initPriceTagAdapter(ArrayList<PriceTag> priceTags);

    void refreshAdapter();

    void refreshPriceTagAdapter();

    /** Visibility of the floor, the list, the empty view and the error view. */
    void showOrHideView(int viewFloor, int viewlist, int viewnodata, int viewnetwork);

    void changeBtnText(String title1, String title2);

    void showSearchSpaceLayout(int visibility);

    void showCombineOrderFloor(int visibility);

    void doActivitySendMta(int position);

    void showFloorUI(String backToFresh, String goToPay);
}
