/*
 * Shows a list of CartRecommend items for combining an order, with a floor bar giving the order
 * total and a remaining price difference, plus no-data and network-error states. onCreate attaches
 * the presenter, binds the views, hands the presenter the intent and sets the listeners. From then
 * on, the view methods implemented here let the attached presenter create the adapter, switch
 * sections, fill the floor and title, and show progress. Returning from any started activity
 * reloads the data, and message popups are shielded while the page is in front.
 */
package com.jd.lib.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.PopCombineOrderRecycleViewAdapter;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.view.CartBaseActivity;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.presenter.PopCombineOrderPresenter;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.view.IPopCombineOrderView;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.messagepop.JDMessagePopManager;
import com.weltetia.common.ui.JDProgressBar;

import java.util.ArrayList;

public class PopCombineOrderActivity extends CartBaseActivity<PopCombineOrderPresenter, BaseNavigator> implements IPopCombineOrderView {

    private static final String TAG = "PopCombineOrderActivity";

    private ImageView titleBack;

    private RecyclerView listView;

    private ImageView errorIcon;

    private TextView errorTipTv1;

    private TextView errorTipTv2;

    private TextView errorTipTv3;

    private ImageView emptyIcon;

    private TextView emptyTipTv1;

    private TextView emptyTipTv2;

    private TextView emptyTipTv3;

    private TextView emptyButton;

    private LinearLayout errorView;

    private LinearLayout emptyView;

    /**
     * The outer *Layout containers are what showOrHideView toggles; errorView and emptyView are
     * the inner views that the tip texts are found in.
     */
    private LinearLayout errorViewLayout;

    private LinearLayout emptyViewLayout;

    private LinearLayout combineOrderFloor;

    private TextView combineOrderFloorText1;

    private TextView combineOrderFloorText2;

    private RelativeLayout content;

    private RelativeLayout shoppingCartReback;

    /**
     * Null until initAdapter runs; refreshAdapter and getAdapter depend on it.
     */
    private PopCombineOrderRecycleViewAdapter adapter = null;

    private TextView combineOrderTitleText;

    // 进度
    private JDProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageId("ShopcartOrderFree_POP");
        // MVP attach
        getPresenter().attachUI(this);
        // Views are bound before the intent is parsed, so any view callback made while parsing
        // finds its fields set.
        initView();
        //接受参数
        getPresenter().parseIntent(getIntent());
        setListener();
    }

    public void initView() {
        titleBack = (ImageView) findViewById(R.id.pop_combine_order_title_back);
        listView = (RecyclerView) findViewById(R.id.pop_combine_order_list_view);
        combineOrderTitleText = (TextView) findViewById(R.id.combine_order_title_text);

        combineOrderFloor = (LinearLayout) findViewById(R.id.combine_order_floor);
        combineOrderFloorText1 = (TextView) findViewById(R.id.combine_order_floor_text1);

        combineOrderFloorText2 = (TextView) findViewById(R.id.combine_order_floor_text2);

        shoppingCartReback = (RelativeLayout) findViewById(R.id.shopping_cart_reback);

        content = (RelativeLayout) findViewById(R.id.content);

        errorViewLayout = (LinearLayout) findViewById(R.id.network_tip_content);
        errorView = (LinearLayout) findViewById(R.id.network_tip);

        emptyViewLayout = (LinearLayout) findViewById(R.id.nodata_tip_content);
        emptyView = (LinearLayout) findViewById(R.id.nodata_tip);

        // Created detached; showProgressBar adds it to content only on demand.
        progressBar = new JDProgressBar(this);

        //错误提示
        errorIcon = (ImageView) errorView.findViewById(com.weltetia.common.R.id.jd_tip_image);
        errorTipTv1 = (TextView) errorView.findViewById(com.weltetia.common.R.id.jd_tip_tv1);
        errorTipTv2 = (TextView) errorView.findViewById(com.weltetia.common.R.id.jd_tip_tv2);
        errorTipTv3 = (TextView) errorView.findViewById(com.weltetia.common.R.id.jd_tip_tv3);

        //空数据
        emptyIcon = (ImageView) emptyView.findViewById(R.id.cart_combine_order_tip_image);
        emptyTipTv1 = (TextView) emptyView.findViewById(R.id.cart_combine_order_tip_tv1);
        emptyTipTv2 = (TextView) emptyView.findViewById(R.id.cart_combine_order_tip_tv2);
        emptyTipTv3 = (TextView) emptyView.findViewById(R.id.cart_combine_order_tip_tv3);
        emptyButton = (TextView) emptyView.findViewById(R.id.cart_combine_order_tip_button);

        //网络错误
        errorIcon.setImageResource(com.weltetia.common.R.drawable.y_03);
        errorTipTv1.setText(getString(R.string.lib_cart_error_fail));
        errorTipTv2.setText(getString(R.string.lib_cart_error_fail_check));
        errorTipTv3.setVisibility(View.GONE);

        //空数据
        emptyIcon.setImageResource(com.weltetia.common.R.drawable.y_04);
        emptyTipTv1.setText(getString(R.string.lib_cart_combine_no_result));
        emptyTipTv2.setVisibility(View.GONE);
        emptyTipTv3.setVisibility(View.GONE);
        emptyButton.setText(getString(R.string.lib_cart_reback));

        // getListViewLastVisiblePosition needs a LinearLayoutManager and returns -1 for any other
        // manager.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected int createLayout() {
        return R.layout.lib_cart_pop_combine_order;
    }

    public void setListener() {
        setTitleBack(titleBack);
        // Both the no-data button and the return-to-cart bar just finish this page.
        emptyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                PopCombineOrderActivity.this.finish();
            }
        });
        shoppingCartReback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopCombineOrderActivity.this.finish();
            }
        });
    }

    @Override
    protected PopCombineOrderPresenter createPresenter() {
        return new PopCombineOrderPresenter();
    }

    @Override
    public void initAdapter(ArrayList<CartRecommend> cartRecommends) {
        // Each call replaces the adapter and gives a new load-more listener this activity.
        adapter = new PopCombineOrderRecycleViewAdapter(this, R.layout.lib_cart_pop_combine_order_item, cartRecommends);
        adapter.setOnLoadMoreListener(new PopCombineLoadMoreListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void showOrHideView(int combineOrderFloorVisibility,int listViewVisibility, int emptyViewLayoutVisibility, int errorViewLayoutVisibility) {
        // Each argument is a View visibility constant passed straight through; the no-data and
        // error states toggle their outer layouts, not the inner tip views.
        combineOrderFloor.setVisibility(combineOrderFloorVisibility);
        listView.setVisibility(listViewVisibility);
        emptyViewLayout.setVisibility(emptyViewLayoutVisibility);
        errorViewLayout.setVisibility(errorViewLayoutVisibility);
    }

    @Override
    public void showToastY(String msg) {
        CartToast.show(msg);
    }

    @Override
    public void showToastInCenter(byte type, String info, int resId) {
        CartToast.showInCenter(getThisActivity(), type, info);
    }

    @Override
    public void showCombineOrderFloor(int visibility) {
        combineOrderFloor.setVisibility(visibility);
    }
    @Override
    public void refreshAdapter() {
        // Needs initAdapter to have run first, since adapter starts null.
        adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView getListView() {
        return listView;
    }

    @Override
    public void showProgressBar(boolean isShowProgress) {
        // true 进度条被添加， false 进度条被移除
        if(isShowProgress && null == progressBar.getParent()) {
            content.addView(progressBar);
        }
        if(!isShowProgress && null != progressBar.getParent()) {
            content.removeView(progressBar);
        }
    }

    @Override
    protected BaseNavigator createNavigator() {
        return null;
    }
    @Override
    public boolean isRetain() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CartLog.isDebug) CartLog.d(TAG, " -->>CombineOrderActivity  onActivityResult ");
        // Reloads on every result, whatever the request or result code.
        getPresenter().reloadData(PopCombineOrderActivity.this, content);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * 页面可见时屏蔽消息弹框
     */
    @Override
    protected void onResume() {
        // Popups are shielded in onResume and made active again in onPause, so every resume
        // shields them again.
        super.onResume();
        JDMessagePopManager.getInstance().shieldActivePopView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JDMessagePopManager.getInstance().activePopView();
    }

    @Override
    public void showFloor(double allOrderPrice, double freePriceDiff) {
        combineOrderFloorText1.setText(getResources().getString(R.string.lib_cart_pop_combine_order_floor1, CartNumberUtils.formatPrice(allOrderPrice)));
        // A positive difference shows the formatted amount and hides the return-to-cart bar; zero
        // or less shows the other text and offers the bar. For example, 5.5 gives the amount text,
        // while 0 gives the return option.
        if (freePriceDiff > 0) {
            combineOrderFloorText2.setText(getResources().getString(R.string.lib_cart_combine_order_floor2, CartNumberUtils.formatPriceText(CartNumberUtils.formatPrice(freePriceDiff))));
            shoppingCartReback.setVisibility(View.GONE);
        } else {
            combineOrderFloorText2.setText(getResources().getString(R.string.lib_cart_combine_order_floor22));
            shoppingCartReback.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitleText(int num) {
        // Zero or a negative count shows the plain title; otherwise the count, such as 3, is
        // inserted as text into the header string.
        if(num <= 0) {
            combineOrderTitleText.setText(getResources().getString(R.string.lib_cart_combine_title));
        } else {
            combineOrderTitleText.setText(getResources().getString(R.string.lib_cart_combine_order_header, String.valueOf(num)));
        }
    }

    /**
     * 获取可见的最后一个item数组下标
     */
    @Override
    public int getListViewLastVisiblePosition() {
        int lastPosition = -1;
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        // findLastVisibleItemPosition itself gives -1 when nothing is visible, so callers see -1
        // in both cases.
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastPosition;
    }

    @Override
    public PopCombineOrderRecycleViewAdapter getAdapter() {
        return adapter;
    }

}
