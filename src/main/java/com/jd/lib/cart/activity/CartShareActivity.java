/*
 * Runs the cart's batch share page: it shows a grid of selectable entries through
 * CartSharePresenter and lets the user select or clear all of them and share the selection.
 * onCreate attaches this activity to the presenter, finds and styles the views, hands the intent
 * to the presenter, loads data, and only then registers click listeners. The presenter reaches
 * back through the CartShareView methods, such as getCartShareRecyclerview, getActivity,
 * updateShareBut and updateAllSelectBut, while onClick drives the presenter's share and selectAll.
 * The title, the check-all label and the share label can each be overridden by a CartUtils text
 * key, and fall back to a string resource otherwise.
 */
package com.jd.lib.cart.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.view.CartBaseActivity;
import com.jd.lib.cart.presenter.CartSharePresenter;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.ui.CartShareGridLayoutManager;
import com.jd.lib.cart.ui.CartShareGridSpacingItemDecoration;
import com.jd.lib.cart.view.CartShareView;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.BaseActivity;

/**
 *  务必设置attachUI、intent，调用loadData，才能加载数据显示
 */
public class CartShareActivity extends CartBaseActivity<CartSharePresenter, BaseNavigator>
        implements View.OnClickListener,CartShareView{
    private final static String TAG="CartShareActivity";

    //RecyclerView视图
    private RecyclerView mShareRecyclerview;
    private ImageView backIv;
    private TextView titleTv;
    private ImageButton allSelectBut;
    private TextView allSelectTv;
    private RelativeLayout allSelectLayout;
    private TextView shareButTv;

    // 防重复点击
    private long lastClickTime = 0;

    @Override
    protected CartSharePresenter createPresenter() {
        return new CartSharePresenter(this);
    }

    @Override
    protected BaseNavigator createNavigator() {
        return null;
    }

    @Override
    protected int createLayout() {
        return R.layout.lib_cart_share_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before parseIntent and loadData, as the class comment
        // requires; initView also runs before loadData, so the RecyclerView handed out by
        // getCartShareRecyclerview is already found and decorated by then.
        getPresenter().attachUI(this);
        setPageId("ShopcartBatchShare_Main");

        initView();
        getPresenter().parseIntent(getIntent());
        getPresenter().loadData();
        // Listeners are set last, so taps cannot reach the presenter before the intent is parsed
        // and loading has started.
        setListener();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isRetain() {
        return false;
    }

    @Override
    public com.weltetia.common.BaseActivity getActivity() {
        // CartShareRecyclerViewAdapter takes its inflation context from this method, so the
        // activity itself is that context.
        return this;
    }

    @Override
    public RecyclerView getCartShareRecyclerview() {
        return mShareRecyclerview;
    }

    /**
     *  初始化视图
     */
    private void initView(){
        titleTv= (TextView) findViewById(com.weltetia.common.R.id.titleText);
        backIv= (ImageView) findViewById(com.weltetia.common.R.id.title_back);

        allSelectLayout= (RelativeLayout) findViewById(R.id.cart_share_select_all_layout);
        allSelectBut= (ImageButton) findViewById(R.id.cart_share_select_all_button);
        allSelectTv= (TextView) findViewById(R.id.shopping_cart_show_all_select);
        shareButTv= (TextView) findViewById(R.id.cart_share_button_tv);
        mShareRecyclerview= (RecyclerView) findViewById(R.id.cart_share_recyclerview);
        // 添加间距
        mShareRecyclerview.addItemDecoration(new CartShareGridSpacingItemDecoration(
                3,
                CartShareGridLayoutManager.CART_SHARE_SPACING, true));

        // 标题
        titleTv.setText(CartUtils.getTextInfoWithDefaultValue("cartShareTitle",
                getString(R.string.lib_cart_share_title1)));

        // 全选
        allSelectTv.setText(CartUtils.getTextInfoWithDefaultValue("cartShareCheckAll",
                getString(R.string.lib_cart_share_checkall)));

        backIv.setVisibility(View.VISIBLE);
        CartViewUtils.applyStyle(shareButTv);

        setTitleBack(backIv,new TitleBackListener(this));
        // Shows a zero count and the count-zero all-select icon until the presenter reports real
        // values.
        updateShareBut(0);
        updateAllSelectBut(0);

    }

    private void setListener() {
        shareButTv.setOnClickListener(this);
        allSelectLayout.setOnClickListener(this);
        allSelectBut.setOnClickListener(this);
    }

    /**
     * 更新分享按钮
     *
     * @param count
     */
    @Override
    public void updateShareBut(int count) {
        if (shareButTv != null) {
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.0f);
            // A configured text wins, and its first %@ is replaced by the count, so a count of 5
            // turns "%@" into "5"; when no text is configured, the string resource is formatted
            // with the count instead.
            String buyOptions = CartUtils.getTextInfo("goShareButton");
            if (TextUtils.isEmpty(buyOptions)) {
                buyOptions = getString(R.string.lib_cart_share_button_new, Integer.toString(count));
            } else {
                buyOptions = buyOptions.replaceFirst("%@", Integer.toString(count));
            }

            Spannable wordtoSpan = new SpannableStringBuilder(buyOptions);
            // The span runs from index 2 to the end, so the text needs at least two characters;
            // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end take the span too.
            wordtoSpan.setSpan(relativeSizeSpan, 2, wordtoSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            shareButTv.setText(wordtoSpan);
        }
    }

    /**
     * 更新全选按钮
     *
     * @param count
     */
    @Override
    public void updateAllSelectBut(int count) {
        if (allSelectBut != null) {
            // Only zero picks button_i_02 and any other value picks button_i_01; onClick passes
            // the toggle flag 1 or 0 here, not a real count.
            if (count == 0) {
                allSelectBut.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
            } else {
                allSelectBut.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareButTv) {
            // Taps within 800 ms of the last accepted tap are dropped before the click is reported
            // or share runs.
            if (!isRepeatClick()) {

                CartUtils.sendClickData(this, "ShopcartBatchShare_Share", "",
                        this, "", "ShopcartBatchShare_Main");

                if(getPresenter()!=null){
                    getPresenter().share();
                }

            }
        } else if (v == allSelectLayout) {

            // The row forwards to the button, so tapping either one goes through the same
            // select-all branch below.
            allSelectBut.performClick();

        } else if (v == allSelectBut) {

            if(getPresenter()!=null){
                // The current selection decides the toggle: with nothing selected, everything is
                // selected (flag 1, reported as "1"); otherwise everything is cleared (flag 0).
                // For example, with 3 selected, selectAll(0) runs and the share label shows
                // whatever count it returns.
                int count = getPresenter().getSelectedCount();
                CartUtils.sendClickData(this, "ShopcartBatchShare_SelectAll", (count == 0) ? "1" : "0",
                        this, "", "ShopcartBatchShare_Main");

                int selectedCount = getPresenter().selectAll(count == 0 ? 1 : 0);
                if (getPresenter().adapter != null) {
                    // The whole list is redrawn so every row shows its new check state.
                    getPresenter().adapter.notifyDataSetChanged();
                }
                updateShareBut(selectedCount);
                // The icon follows the toggle direction rather than selectedCount, so it is drawn
                // as count 1 after selecting all and as 0 after clearing.
                updateAllSelectBut(count == 0?1:0);
            }

        }
    }
    /**
     * 防重复点击
     *
     * @return true 不继续执行
     * false 继续执行
     */
    private boolean isRepeatClick() {
        long currentClickTime = System.currentTimeMillis();
        // Only accepted taps move lastClickTime, so with taps at 1000, 1500 and 1900 ms the second
        // is dropped and the third passes, being 900 ms after the first.
        if (currentClickTime - lastClickTime < 800) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }


}
