/*
 * Declares what the shop coupon combine-order dialog offers to its presenter and list adapter. It
 * can show or hide the no-data view, the coupon list and the loading layout, and it can show
 * toasts and tip dialogs. It exposes its activity, list and presenter, and it refreshes only the
 * coupons whose countdown or availability tip changed.
 */
package com.jd.lib.cart.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.presenter.CartCouponCombineOrderPresenter;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;

import java.util.ArrayList;

/**
 * The shop coupon dialog as its presenter and list adapter see it.
 */
public interface ICartCouponCombineOrderView {

    void showNoDataView(int visibility, boolean showTryAgain);

    void showToastInCenter(byte type, String content, int icon);

    void showTipDialog(String toastText, String uri);

    void handleJumpToDaojia(boolean isJump);

    void showCouponListView(int visibility);

    CompactBaseActivity getActivity();

    RecyclerView getCouponListView();

    View getLoadingRootLayout();

    void shortToast(String content);

    CartCouponCombineOrderPresenter getPresenter();

    void refreshCountDownCoupon(ArrayList<CouponCombineOrderBaseEntity> changedEntitys);

    void refreshCouponAvailableTipsState(ArrayList<CouponCombineOrderBaseEntity> changedEntitys);
}
