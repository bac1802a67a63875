/*
 * Builds the coupon list rows through the presenter on whatever thread runs this, then posts the
 * rest to the main looper. There it resets and refills the presenter's expiring and available
 * coupon sets from the new rows and gives the rows to the adapter. It also reports exposure,
 * scrolls to the coupon remembered in selectedCouponId and starts both countdowns. The presenter's
 * fields are written only inside the posted block.
 */
package com.jd.lib.cart.presenter;

import android.os.Handler;
import android.os.Looper;

import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.weltetia.common.entity.cart.CartCouponEntry;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Builds the rows of the coupon list off the main thread, then on the main thread shows them,
 * scrolls back to the coupon last tapped and starts the countdowns.
 */
final class BuildCouponListRunnable implements Runnable {

    final CartCouponCombineOrderPresenter presenter;
    final ArrayList<CartCouponEntry> coupons;
    final ArrayList<CartCouponEntry> usableCoupons;
    final HashSet<String> checkedCouponList;

    BuildCouponListRunnable(CartCouponCombineOrderPresenter presenter, ArrayList<CartCouponEntry> coupons,
                            ArrayList<CartCouponEntry> usableCoupons, HashSet<String> checkedCouponList) {
        this.presenter = presenter;
        this.coupons = coupons;
        this.usableCoupons = usableCoupons;
        this.checkedCouponList = checkedCouponList;
    }

    @Override
    public void run() {
        final ArrayList<CouponCombineOrderBaseEntity> list = presenter.buildCouponList(coupons, usableCoupons, checkedCouponList);
        // Adapter, view and scroll calls must run on the main thread, so only the list building
        // happens before this post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // loading is cleared only once the built rows are about to be shown, not when
                // building ends.
                presenter.loading = false;
                // The countdowns follow the new rows only.
                presenter.expireCoupons = null;
                presenter.availableCoupons = null;
                // The sets are filled before the countdowns start at the end, so both timers read
                // the sets for these rows.
                presenter.collectExpireCoupons(list);
                presenter.collectAvailableCoupons(list);
                presenter.updateAdapter(list);
                presenter.reportFansCouponExposure(list);
                // A negative position means the coupon is not in the new rows. The scroll is also
                // skipped when the view or its list view is gone.
                int position = CartCouponCombineOrderPresenter.findCouponPosition(list, presenter.selectedCouponId);
                if (position >= 0 && presenter.view != null && presenter.view.getCouponListView() != null) {
                    presenter.view.getCouponListView().scrollToPosition(position);
                }
                presenter.startExpireCountdown();
                presenter.startAvailableCountdown();
            }
        });
    }
}
