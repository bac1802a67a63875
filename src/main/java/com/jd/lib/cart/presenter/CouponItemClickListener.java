package com.jd.lib.cart.presenter;

import com.jd.lib.cart.coupon.CouponCombineOrderAdapter;
import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;

/**
 * Taps in the shop coupon list: a coupon (receive it or go use it), a cart item under a coupon
 * (tick or untick it in the cart), and a coupon's detail arrow (open or close its details).
 */
final class CouponItemClickListener implements CouponCombineOrderAdapter.CouponActionListener {

    final CartCouponCombineOrderPresenter presenter;

    CouponItemClickListener(CartCouponCombineOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(boolean selected, int index, CouponCombineOrderItemEntity itemEntity) {
        if (itemEntity != null && itemEntity.productList != null && index >= 0 && index < itemEntity.productList.size()) {
            presenter.onProductClick(selected, index, itemEntity);
        }
    }

    @Override
    public void onItemClick(int index) {
        presenter.onCouponClick(index);
    }

    /** isOverLapOpen is the row's open-details flag (kept when the list is built again). */
    @Override
    public void onItemArrowClick(int index) {
        CouponCombineOrderAdapter adapter = presenter.getAdapter();
        CouponCombineOrderBaseEntity entity = adapter == null ? null : adapter.getItem(index);
        if (entity instanceof CouponCombineOrderItemEntity && ((CouponCombineOrderItemEntity) entity).cartCouponEntry != null) {
            ((CouponCombineOrderItemEntity) entity).cartCouponEntry.isOverLapOpen =
                    ((CouponCombineOrderItemEntity) entity).cartCouponEntry.isOverLapOpen == 0 ? 1 : 0;
            adapter.notifyItemChanged(index);
        }
    }
}
