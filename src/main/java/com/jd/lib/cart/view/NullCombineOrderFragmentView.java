/*
 * Implements every call of ICombineOrderFragmentView as a no-op. A presenter can therefore hold
 * this object instead of null while no real tab is attached. No state is kept, so nothing sent
 * here is replayed when a real tab attaches later.
 */
package com.jd.lib.cart.view;

import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.FreshTag;
import com.jd.lib.cart.engine.entity.PriceTag;

import java.util.ArrayList;

/**
 * A combine-order tab while none is attached: every call does nothing.
 */
public class NullCombineOrderFragmentView implements ICombineOrderFragmentView {

    /**
     * Progress, placement and visibility calls are dropped without any effect on the screen.
     */
    @Override
    public void showProgressBar(boolean show) {
    }

    @Override
    public void locateErrorView(int alignId) {
    }

    @Override
    public void locateEmptyView(int alignId, int guideVisible, String guideImgUrl, String guideUrl, int type) {
    }

    @Override
    public void updatePlusGuideUI(int guideVisible, String guideImgUrl, String guideUrl, int type) {
    }

    @Override
    public void initActivityTabAndUrlDisplay(ArrayList<FreshTag> mFreshTagList, String topUrl) {
    }

    @Override
    public void scrollSearchSpace(int position) {
    }

    @Override
    public void showListViewHeader() {
    }

    /**
     * The recommendation list and the image width are neither stored nor read, so the data has to
     * be passed again to a real tab.
     */
    @Override
    public void initAdapter(ArrayList<CartRecommend> data, int imageWidth, int isPromotion) {
    }

    @Override
    public void initPriceTagAdapter(ArrayList<PriceTag> priceTags) {
    }

    @Override
    public void refreshAdapter() {
    }

    @Override
    public void refreshPriceTagAdapter() {
    }

    @Override
    public void showOrHideView(int viewFloor, int viewlist, int viewnodata, int viewnetwork) {
    }

    @Override
    public void changeBtnText(String title1, String title2) {
    }

    @Override
    public void showSearchSpaceLayout(int visibility) {
    }

    @Override
    public void showCombineOrderFloor(int visibility) {
    }

    /**
     * No tracking event is sent for the position.
     */
    @Override
    public void doActivitySendMta(int position) {
    }

    @Override
    public void showFloorUI(String backToFresh, String goToPay) {
    }

    /**
     * This is the only call in the class that returns a result, and it is always false.
     */
    @Override
    public boolean isRetain() {
        return false;
    }
}
