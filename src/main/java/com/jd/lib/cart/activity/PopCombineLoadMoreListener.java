/*
 * Bridges the adapter's load-more callback to the activity's presenter by calling loadMore each
 * time more rows are requested. The presenter is cast to PopCombineOrderPresenter, so the activity
 * must use that presenter type.
 */
package com.jd.lib.cart.activity;

import com.jd.lib.cart.presenter.PopCombineOrderPresenter;
import com.weltetia.common.baseRecycleAdapter.BaseQuickAdapter;

final class PopCombineLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final PopCombineOrderActivity activity;

    PopCombineLoadMoreListener(PopCombineOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMoreRequested() {
        ((PopCombineOrderPresenter) activity.getPresenter()).loadMore();
    }
}
