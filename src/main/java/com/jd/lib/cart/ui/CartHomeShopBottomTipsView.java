/*
 * Shows a floating prompt at the bottom of the cart list for one shop taken from a map of list
 * positions to sections, with a note on an amount or weight, and scrolls the list to that shop
 * when tapped. setParameter must be called first, because the fragment is used without null
 * checks. updateHomeShopBottomTipsStatus hides the prompt and runs isHomeShopBottomTipsVisibility
 * against the fragment state and the visible rows. It then reads the shop row, builds the text,
 * shortens it to the available width, colours the amount or weight and shows the view. It reports
 * exposure only once per session. A click scrolls to the stored position and posts mRunnable to
 * hide the prompt.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartRecycleAdapter;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.logging.ViewLayoutUtil;
import com.jd.lib.cart.engine.data.CartShopValue;
import com.jd.lib.cart.session.CartSession;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartDimenHelper;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;

import java.util.LinkedHashMap;

public class CartHomeShopBottomTipsView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "CartHomeShopBottomTipsView";
    /**
     * 到家店铺所在位置与所属分组的映射
     */
    private LinkedHashMap mDaoJiaShopMap;

    /** 列表逻辑控制 */
    private CartLinearLayoutManager mLayoutManager;

    /**
     * 购物车页面
     */
    JDShoppingCartFragment mFragment;

    private LinearLayout mHomeShopTips;

    private TextView mTvPrompt;

    /**
     * Adapter position of the shop the prompt was last built for; onClick scrolls here.
     */
    private int mShopPosition;

    /**
     * 处理展示后的消失逻辑
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The isShown check makes a late callback do nothing if the prompt is already hidden.
            // After hiding, the fragment repositions its scroll-to-top view.
            if (CartHomeShopBottomTipsView.this.isShown()) {
                setVisibility(View.GONE);
                mFragment.setScrollToTopViewLocation();
            }
        }
    };

    public CartHomeShopBottomTipsView(Context context) {
        this(context, null);
    }

    public CartHomeShopBottomTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartHomeShopBottomTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view, so the findViewById calls below resolve against its
        // children.
        InflateUtil.inflate(getContext().getApplicationContext(), R.layout.lib_cart_bottom_home_shop_tips_layout, this);
        mHomeShopTips = (LinearLayout) findViewById(R.id.lib_cart_home_shop_bottom_ll_view);
        mHomeShopTips.setOnClickListener(this);
        mTvPrompt = (TextView) findViewById(R.id.lib_cart_home_shop_bottom_tv_prompt);
        CartFontUtils.applyFont(mTvPrompt);
    }

    /**
     * 设置相关参数
     * @param fragment
     * @param layoutManager
     */
    public void setParameter(JDShoppingCartFragment fragment, CartLinearLayoutManager layoutManager) {
        this.mFragment = fragment;
        this.mLayoutManager = layoutManager;
    }

    /**
     * 是否显示到家底部浮层
     * @param daoJiaShopMap
     */
    private boolean isHomeShopBottomTipsVisibility(LinkedHashMap daoJiaShopMap) {
        //Activity可用状态（避免页面还未加载完成之前出现BUG)
        if (!mFragment.isAdded()
                || daoJiaShopMap == null
                || daoJiaShopMap.size() == 0) {

            return false;
        }

        //编辑态不展示
        if (mFragment.getShopCartViewModel() == null || mFragment.getShopCartViewModel().isEditStatus) {
            return false;
        }

        //需考虑顶部优惠栏是否展示，优惠栏和到家三方之间只显示一个
        if (mFragment.isBestPromotionTipsViewVisibility()) {
            return false;
        }

        /**
         * 列表加载完成且SectionTile在可见区域内且sectionTitle所在的控件
         * 都展示时不显示（防止盖在优惠栏之上或是遮住sectionTitle部分区域)
         */
        CartRecycleAdapter adapter = (CartRecycleAdapter) mFragment.getAdapter();
        // The prompt is withheld while the adapter holds no more items than the map has entries.
        if (mLayoutManager == null
                || adapter == null
                /* 判断是否列表加载完成且有Section_Title可见 */
                || adapter.getDataSize() <= daoJiaShopMap.size()) {

            return false;
        }

        if (CartLog.debugEnabled) {
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] daoJiaShopMap == "
                    + daoJiaShopMap.toString());
        }

        //判断在滑动状态下是否出现三方商品对应的section_title可见或出现三方商品
        //如出现做页面不显示处理,减少控件数量及层级
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

        // Any visible row that is itself a mapped position, or whose section is a mapped value,
        // returns false. Example: rows 3 to 9 are visible and the map is {12=s2}; no key is in
        // range, but if row 7 belongs to s2 the prompt stays hidden.
        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            /* 判断是否存在可见区域内存在的第三方当前是否存在三方sectionTitle */
            if (daoJiaShopMap.containsKey(index)) {

                return false;
            }

            if (daoJiaShopMap.containsValue(mFragment.getAdapter().getSectionForPosition(index))) {

                return false;
            }
        }

        return true;
    }

    /**
     * 根据Map是否有数据来展示浮层
     * @param daoJiaShopMap
     */
    public void updateHomeShopBottomTipsStatus(LinkedHashMap daoJiaShopMap) {
        // A null or empty argument keeps the previously stored map instead of clearing it.
        if (daoJiaShopMap != null && daoJiaShopMap.size() > 0) {
            this.mDaoJiaShopMap = daoJiaShopMap;
        }

        // Hides the prompt first, so each early return below leaves it hidden; the fragment is
        // told so it can reposition its scroll-to-top view.
        setVisibility(View.GONE);
        mFragment.setScrollToTopViewLocation();

        if (!isHomeShopBottomTipsVisibility(mDaoJiaShopMap)) {
            return;
        }

        // A LinkedHashMap key set iterates in insertion order, so keys[0] is the first position
        // put into the map.
        Object[] keys = mDaoJiaShopMap.keySet().toArray();
        if (keys == null || keys.length == 0) {

            return;
        }

        /* 展示第一个到家商品需要关注金额的店铺 */
        mShopPosition = (Integer) keys[0];

        if (CartLog.debugEnabled) {
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] position == " + mShopPosition);
        }

        /* 取出该到家关注金额的店铺 */
        if (mFragment.getAdapter().getItemViewType(mShopPosition) != 60

                && mFragment.getAdapter().getItemViewType(mShopPosition) != 117) {

            // Only rows whose adapter view type is 60 or 117 go on to build a prompt.
            return;
        }

        /* 找到第一个到家的Shop数据 */
        Object itemObj = mFragment.getAdapter().getDataList().get(mShopPosition);
        if (!(itemObj instanceof CartShopValue)) {

            return;
        }

        CartShopValue shopValue = (CartShopValue) itemObj;
        if (shopValue.shop == null) {

            return;
        }

        /*
         * 控制浮层展示逻辑
         * {type=2表示差价提示，type=1表示重量提示}
         */
        int type = 0;
        String shopName = shopValue.shop.shopName;
        String shopShowInfo = "";

        // belowMoney takes precedence over overWeight, and with neither set nothing is shown.
        // replaceFirst fills only the first %@ of the template, and a full-width comma is put
        // before it. Example: template "need %@ more" with belowMoney "5" gives "，need 5 more".
        if (!TextUtils.isEmpty(shopValue.shop.belowMoney)) {
            type = 2;
            shopShowInfo = ("，" + CartUtils.getTextInfoWithDefaultValue("shoppingHomeCouDanInfo", mFragment.getString(R.string.lib_cart_home_price_tips))).replaceFirst("%@", shopValue.shop.belowMoney);
        } else if (!TextUtils.isEmpty(shopValue.shop.overWeight)) {
            type = 1;
            shopShowInfo = ("，" + CartUtils.getTextInfoWithDefaultValue("shoppingHomeOverWeight", mFragment.getString(R.string.lib_cart_home_overweight_tips))).replaceFirst("%@", shopValue.shop.overWeight);
        } else {

            return;
        }

        /* 文案显示不全时进行省略 */
        float fontSize = CartDimenHelper.getScaledTextSize(12f);
        // Sets the size before any measuring, so measureText below uses the size that will be
        // displayed.
        mTvPrompt.setTextSize(fontSize);

        //总宽度
        int parentWidth = ViewLayoutUtil.contentWidth;
        //父容器的padding
        int parentPaddingWidth = ViewLayoutUtil.getHorizontalPadding(mHomeShopTips);
        //子容器的padding
        int promptPaddingWidth = ViewLayoutUtil.getHorizontalPadding(mTvPrompt);
        //总共可显示文本宽度
        int availableWidth = parentWidth - parentPaddingWidth - promptPaddingWidth;

        //原始文本以及文本宽度
        String content = shopName + shopShowInfo;
        // availableWidth is the content width minus the horizontal padding of both the container
        // and the TextView.
        float textWidth = mTvPrompt.getPaint().measureText(content);

        if (CartLog.debugEnabled) {
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] textWidth == " + textWidth);
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] parentWidth == " + parentWidth);
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] parentPaddingWidth == " + parentPaddingWidth);
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] promptPaddingWidth == " + promptPaddingWidth);
            CartLog.debug(TAG, "[isHomeShopBottomTipsVisibility] availableWidth == " + availableWidth);
        }

        if ( textWidth > availableWidth ) {
            String fullShopName = shopName;
            // Drops one trailing character of the full name per pass and always appends "...".
            // Example: "ABCD" tries "ABCD...", "ABC...", "AB...", "A..." and stops at the first
            // that fits. An empty name skips the loop.
            for (int i = 0; i < fullShopName.length(); i++) {
                shopName = fullShopName.substring(0, fullShopName.length() - i) + "...";
                content = shopName + shopShowInfo;
                textWidth = mTvPrompt.getPaint().measureText(content);
                if (textWidth <= availableWidth) {
                    break;
                }
            }
            //如果shopName都无法满足要求，就进行shopShowInfo的省略
            if (textWidth > availableWidth) {
                // Reached only when even the shortest name form overflows. shopName keeps the last
                // form tried, and the info text is shortened the same way. If nothing fits, the
                // last and shortest attempt is kept.
                String fullShopShowInfo = shopShowInfo;
                for (int i = 0; i < fullShopShowInfo.length(); i++) {
                    shopShowInfo = fullShopShowInfo.substring(0, fullShopShowInfo.length() - i) + "...";
                    content = shopName + shopShowInfo;
                    textWidth = mTvPrompt.getPaint().measureText(content);
                    if (textWidth <= availableWidth) {
                        break;
                    }
                }
            }
        }

        //最后设置文本信息
        SpannableString s = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFF2270C);

        //设置指定位置文本颜色
        if (type == 2) {
            //设置差价红色文字
            int colorIndex = content.indexOf(shopValue.shop.belowMoney);
            // indexOf returns -1 when shortening removed the value, and the text is then left
            // uncoloured.
            if (colorIndex != -1) {
                s.setSpan(colorSpan, colorIndex, colorIndex + shopValue.shop.belowMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            //设置重量红色文字
            int colorIndex = content.indexOf(shopValue.shop.overWeight);
            if (colorIndex != -1) {
                s.setSpan(colorSpan, colorIndex, colorIndex + shopValue.shop.overWeight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        mTvPrompt.setText(s);

        // The tag set next records type (2 for amount, 1 for weight) on the container.
        this.setVisibility(View.VISIBLE);
        //记录展示的type类型
        mHomeShopTips.setTag(type);
        mFragment.setScrollToTopViewLocation();
        // The event name goes into the session's reportedEvents set, so exposure is reported only
        // on the first display per session.
        if (CartSession.getInstance().reportedEvents.contains("Shopcart_DaojiaBtmguide_Expo")) {
            return;
        }
        CartSession.getInstance().reportedEvents.add("Shopcart_DaojiaBtmguide_Expo");
        final JDJSONObject ext = new JDJSONObject();
        ext.put("type", mHomeShopTips.getTag());
        CompactBaseActivity thisActivity = mFragment.thisActivity;
        CartUtils.reportHomeShopTipsExposure(mFragment);
    }

    @Override
    public void onClick(View view) {
        if (view == mHomeShopTips) {
            // The fragment's repeat-click guard drops rapid repeated taps.
            if (mFragment.isRepeatClick()) {
                return;
            }
            if (mFragment.getRecyclerView() != null) {
                // A synthetic ACTION_CANCEL ends any touch gesture in progress on the list before
                // the programmatic scroll.
                mFragment.getRecyclerView().dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            }
            // An offset of 0 puts the shop row at the top of the list.
            mFragment.recyclerViewScrollToPositionWithOffset(mShopPosition, 0);
            // mRunnable hides the prompt after a 5 ms delay, but only if it is still shown.
            postDelayed(mRunnable, 5L);

            final JDJSONObject ext = new JDJSONObject();
            ext.put("type", mHomeShopTips.getTag());
            CompactBaseActivity thisActivity = mFragment.thisActivity;
            CartUtils.reportHomeShopTipsClick(mFragment);
        }
    }
}
