/*
 * Builds the Plus screen once, in onCreate, from the parcelled plusInfo. initView sets the title
 * and back arrow and shows the savings tip only when plusSaveTotal has text. It then hands
 * plusInfo and the plusBannerUrl text to CartPlusRecyclerViewAdapter, which lays out the rows.
 */
package com.jd.lib.cart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartPlusRecyclerViewAdapter;
import com.jd.lib.cart.core.view.CartBaseActivity;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.common.entity.cart.CartPlusInfo;

/**
 * The Plus screen: what members would save on this cart, and the products with their member
 * prices. Everything comes from the CartPlusInfo under "plusInfo" in the intent; there is no
 * request, so the screen has no presenter.
 */
public class CartPlusActivity extends CartBaseActivity<BasePresenter, BaseNavigator> {

    /**
     * Never null once initView runs, because onCreate closes the screen before that when it is
     * null.
     */
    private CartPlusInfo plusInfo;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseNavigator createNavigator() {
        return null;
    }

    @Override
    protected int createLayout() {
        return R.layout.lib_cart_plus_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either a missing intent or a missing or absent "plusInfo" extra leaves plusInfo null.
        plusInfo = getIntent() == null ? null : (CartPlusInfo) getIntent().getParcelableExtra("plusInfo");
        if (plusInfo == null) {
            finish();
            // The return keeps initView from running on a closing screen, so initView reads
            // plusInfo without a null check.
            return;
        }
        initView();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(com.weltetia.common.R.id.titleText);
        ImageView backIv = (ImageView) findViewById(com.weltetia.common.R.id.title_back);
        titleTv.setText(getString(R.string.lib_cart_plus_title));
        setTitleBack(backIv);

        View tipLayout = findViewById(R.id.cart_plus_tip_layout);
        TextView tipPrice = (TextView) findViewById(R.id.cart_plus_tip_price);
        // A null or empty plusSaveTotal hides the whole tip row instead of showing an empty price.
        if (TextUtils.isEmpty(plusInfo.plusSaveTotal)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            tipPrice.setText(plusInfo.plusSaveTotal);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cart_plus_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The banner URL is looked up by the "plusBannerUrl" key; when it comes back empty the
        // adapter leaves out the guide row, and the list starts with products.
        recyclerView.setAdapter(new CartPlusRecyclerViewAdapter(this, plusInfo,
                CartJumpUtils.getTextInfo("plusBannerUrl")));
    }
}
