/*
 * Shows the empty-cart recommendation block for a coupon, either as a flat row of products or as
 * paged product bundles with a total price, savings text and an add-bundle-to-cart button. setData
 * picks the mode from the entity's recommendType and hands the products to the shared horizontal
 * product view. In bundle mode groupIndex tracks the bundle on screen, and the previous and next
 * buttons move it, rebinding prices and the title each time. On the last bundle the next button
 * becomes a more-products button, and its tag is the mode flag that onClick reads. Each binding
 * writes an exposure record for the current mode into the global state map and removes the record
 * for the other mode.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.util.ViewLayoutUtils;
import com.jd.lib.cart.engine.entity.RecommendProductInfoEntity;
import com.jd.lib.cart.engine.entity.RecommendSkuEntity;
import com.jd.lib.cart.engine.entity.RecommendSkuGroupEntity;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartSkuSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车为空页面的商品列表以及商品组合展示控件
 */
public class CartEmptyCouponProductViewGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Context from the constructor, used for strings, resources and analytics events.
     */
    private Context mContext;

    // skuListViewTitle用来显示商品列表标题
    private TextView skuListViewTitle;
    // groupContent用来显示商品组合序号
    private TextView groupContent;
    // 下一组点击控件
    private TextView nextGroup;
    // 上一组点击控件
    private TextView preGroup;
    // 价格模块的布局控件
    private LinearLayout groupPriceLayout;
    // 标题模块的布局控件
    private LinearLayout groupTitleLayout;
    // 价格模块左侧的布局控件
    RelativeLayout groupPriceLeftLayout;
    // app优惠后总金额，结算按钮左侧
    NewPriceWithPriceSelectTextView groupTotalPrice;
    // app优惠后总金额标题
    TextView groupTotalPriceStr;
    // app优惠后的省金额
    TextView groupDiscountPrice;
    // 加购组合商品按钮
    private TextView groupAddToCart;
    // recommendGroup的数据
    private List<RecommendSkuGroupEntity> skuGroupEntities;
    // 商品组的分组坐标
    private int groupIndex = 0;

    /**
     * Product row shared by both modes; it shows the flat list or the current bundle, and it also
     * builds and submits the cart entries for the bundle button.
     */
    private CartProductHorizontalView productHorizontalView;

    /**
     * May stay null, in which case the more-products button does nothing.
     */
    private IRecommendMoreProduct recommendMoreProductListener;

    // 当前推荐对应的优惠券
    private CartRecCoupon coupon;

    /**
     * Every constructor ends in init, so the layout is inflated and the views are bound however
     * this view is created.
     */
    public CartEmptyCouponProductViewGroup(Context context) {
        super(context);
        init(context);
    }

    public CartEmptyCouponProductViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartEmptyCouponProductViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
        // Attaches the inflated layout to this view, so every findViewById below searches inside
        // it.
        inflate(mContext.getApplicationContext(), R.layout.cart_empty_coupon_product_list_view, this);
        productHorizontalView = findViewById(R.id.product_recyclerview);
        // These views are bound once here; setData and onClick later assume the fields are already
        // set.
        initSkuListView();
        initSkuGroupView();
    }

    /**
     * Passes the hosting activity on to the product row, and does nothing if the row was not found
     * in the layout.
     */
    public void setActivity(BaseActivity activity){
        if(productHorizontalView != null){
            productHorizontalView.setActivity(activity);
        }
    }


    /**
     * Stored for the more-products button and handed to the product row when list mode is bound,
     * so set it before setData for list mode to receive it.
     */
    public void setRecommendMoreListener(IRecommendMoreProduct listener) {
        this.recommendMoreProductListener = listener;
    }

    private void initSkuListView() {
        skuListViewTitle = findViewById(R.id.product_all_title_view);
    }

    private void initSkuGroupView() {
        groupTitleLayout = findViewById(R.id.product_group_title_layout);
        nextGroup = findViewById(R.id.group_next);
        nextGroup.setOnClickListener(this);
        preGroup = findViewById(R.id.group_pre);
        preGroup.setOnClickListener(this);
        groupContent = findViewById(R.id.group_content);
        groupPriceLayout = findViewById(R.id.group_price_layout);
        groupTotalPrice = findViewById(R.id.group_total_price);
        groupTotalPriceStr = findViewById(R.id.group_total_price_content);
        CartViewUtils.applyPriceLabelStyle(groupTotalPriceStr);

        groupDiscountPrice = findViewById(R.id.group_discount_price);
        CartViewUtils.applyDiscountStyle(groupDiscountPrice);

        groupAddToCart = findViewById(R.id.group_add_tocart);
        CartViewUtils.applyButtonStyle(groupAddToCart);
        groupAddToCart.setOnClickListener(this);
        groupPriceLeftLayout = findViewById(R.id.group_price_left_layout);
    }

    /**
     * 切换显示的视图
     *
     * @param isShowGroup 是否展示商品组，否的话展示skuList
     */
    private void setVisiblePlan(boolean isShowGroup) {
        // Bundle mode shows the paging title and the price row and hides the list title; list mode
        // does the reverse, and the product row itself is not touched.
        groupTitleLayout.setVisibility(isShowGroup ? View.VISIBLE : View.GONE);
        groupPriceLayout.setVisibility(isShowGroup ? View.VISIBLE : View.GONE);
        skuListViewTitle.setVisibility(isShowGroup ? View.GONE : View.VISIBLE);
    }

    /**
     * 填充数据到视图中
     *
     * @param productEntity 数据实体
     */
    public boolean setData(RecommendProductInfoEntity productEntity, CartRecCoupon coupon) {

        // Returns false when nothing is shown: a null entity, type 1, or an empty list for type 2
        // or 3. Any other type returns true without touching the views.
        if (productEntity == null) return false;

        // Stored before branching because both binding paths read coupon.couponId for the exposure
        // record.
        this.coupon = coupon;
        // 设置优惠券
        productHorizontalView.setCoupon(coupon);

        if (productEntity.recommendType == 1) {
            return false;
        } else if (productEntity.recommendType == 2) {
            // recommendList
            if (productEntity.recommendSkuList == null || productEntity.recommendSkuList.isEmpty()) {
                return false;
            }
            setVisiblePlan(false);
            setSkuListData(productEntity.recommendSkuList);
        } else if (productEntity.recommendType == 3) {
            // recommendGroup
            if (productEntity.recommendGroups == null || productEntity.recommendGroups.isEmpty())
                return false;
            setVisiblePlan(true);
            setSkuGroupData(productEntity.recommendGroups);
        }
        return true;
    }

    /**
     * skuList数据填充
     *
     * @param skuList 商品明细
     */
    private void setSkuListData(List<RecommendSkuEntity> skuList) {
        if (skuList == null || skuList.isEmpty()) return;

        // false marks a plain list, as opposed to the true passed when a bundle is bound.
        productHorizontalView.setData(skuList, false);
        productHorizontalView.setRecommendMoreProductListener(recommendMoreProductListener);

        String mtaProduct = getMtaProductlist(skuList, String.valueOf(coupon.couponId));

        // The list and bundle exposure keys are kept exclusive: the bundle key is dropped and the
        // list key is written, so the map only carries the mode shown last.
        if(CartGlobalState.getInstance().mtaExpoMap.containsKey("Shopcart_Empty_Coupon_Group_Prod_Expo")){
            CartGlobalState.getInstance().mtaExpoMap.remove("Shopcart_Empty_Coupon_Group_Prod_Expo");
        }
        CartGlobalState.getInstance().mtaExpoMap.put("Shopcart_Empty_Coupon_Prod_Expo", mtaProduct);

    }

    /**
     * skuGroup数据填充
     *
     * @param skuGroup 商品拼接组
     */
    private void setSkuGroupData(List<RecommendSkuGroupEntity> skuGroup) {
        // Reset first so a new data set always starts at the first bundle, even after an earlier
        // set was paged forward.
        groupIndex = 0;
        if (skuGroup.isEmpty()) return;
        this.skuGroupEntities = skuGroup;
        // Binds bundle 0 and then sets the paging buttons; with a single bundle, next starts in
        // more-products mode.
        skuGroupDataBinding(this.skuGroupEntities.get(groupIndex));

        initFirstGroup();
    }


    /**
     * Builds the exposure payload. With coupon id 7 and skus 101, 202 and 303 it holds couponid
     * "7" and sku "101#202#303", with no separator after the last id. An empty list gives an empty
     * sku string.
     */
    private String getMtaProductlist(List<RecommendSkuEntity> list, String couponId) {
        JDJSONObject object = new JDJSONObject();
        object.put("couponid", couponId);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).skuId);
            if (i != list.size() - 1) {
                sb.append("#");
            }
        }
        object.put("sku", sb.toString());
        return object.toJSONString();
    }

    /**
     * 一组商品及商品组合的金额绑定
     *
     * @param groupEntity 组合实体
     */
    private void skuGroupDataBinding(RecommendSkuGroupEntity groupEntity) {
        // A null bundle leaves the previous bundle's data on screen.
        if (groupEntity == null) return;

        String mtaProduct = getMtaProductlist(groupEntity.recommendSkuGroup, String.valueOf(coupon.couponId));

        // This mirrors the list path: the list key is dropped so only the bundle record remains.
        if(CartGlobalState.getInstance().mtaExpoMap.containsKey("Shopcart_Empty_Coupon_Prod_Expo")){
            CartGlobalState.getInstance().mtaExpoMap.remove("Shopcart_Empty_Coupon_Prod_Expo");
        }

        CartGlobalState.getInstance().mtaExpoMap.put("Shopcart_Empty_Coupon_Group_Prod_Expo", mtaProduct);

        // true tells the product row it is showing a bundle.
        productHorizontalView.setData(groupEntity.recommendSkuGroup, true);
        groupTotalPrice.setText(groupEntity.priceOfDiscountShow);
        // The savings line is a string resource template filled with the display value from the
        // bundle entity.
        groupDiscountPrice.setText(String.format(mContext.getApplicationContext().getString(R.string.empty_coupon_save), groupEntity.saveOnShow));
        // Posted so the widths are read later on the UI thread, after the new texts have had a
        // chance to be measured, rather than straight away from the old layout.
        groupTotalPrice.post(new Runnable() {
            @Override
            public void run() {
                final int widthTotal = groupTotalPrice.getWidth();
                final int textWidth = groupTotalPrice.getTextWidth();
                final int widthSave = (int) ViewLayoutUtils.measureTextWidth(groupDiscountPrice);
                ViewGroup.LayoutParams layoutParams = groupDiscountPrice.getLayoutParams();
                // Only RelativeLayout params carry the rules changed below; with any other parent
                // the savings text keeps its position.
                if (!(layoutParams instanceof RelativeLayout.LayoutParams)) return;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                // 剩余宽度是否足够放下省金额
                if ((widthTotal - textWidth) >= (widthSave + DensityUtils.dip2px(6f))) {
                    // display on right
                    if (params != null) {
                        // The savings text fits on the same row. For example, a view width of
                        // 300px, price text of 120px, savings of 100px and 6dp = 18px at density 3
                        // give 180 >= 118.
                        ViewLayoutUtils.setMargin(groupPriceLeftLayout,4, 2);
                        // 更改布局
                        params.getRules()[RelativeLayout.ALIGN_BOTTOM] = 0;
                        // Both rules are cleared before one is added, because rules persist in the
                        // params and a rule left over from an earlier bundle would remain
                        // alongside the new one.
                        params.getRules()[RelativeLayout.BELOW] = 0;
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.group_total_price);
                        // The parent layout is requested again so the changed rules take effect.
                        groupPriceLeftLayout.requestLayout();
                    }
                    // The left offset is the price text width plus the label width, converted to
                    // dp and padded by 6.
                    int winWidth = textWidth + (int)ViewLayoutUtils.measureTextWidth(groupTotalPriceStr);
                    ViewLayoutUtils.setMargin(groupDiscountPrice, DensityUtils.px2dip(winWidth) + 6, 1);
                } else {
                    if (params != null) {
                        // It does not fit: the margins are reset and the savings text moves under
                        // the price label.
                        ViewLayoutUtils.setMargin(groupPriceLeftLayout,0, 2);
                        ViewLayoutUtils.setMargin(groupDiscountPrice,0, 1);
                        // 更改布局
                        params.getRules()[RelativeLayout.ALIGN_BOTTOM] = 0;
                        params.getRules()[RelativeLayout.BELOW] = 0;
                        params.addRule(RelativeLayout.BELOW, R.id.group_total_price_content);
                        groupPriceLeftLayout.requestLayout();
                    }
                }
            }
        });
    }

    /**
     * The next button's Boolean tag decides its role. TRUE means the last bundle is shown and the
     * button asks for more products; otherwise it pages forward.
     */
    @Override
    public void onClick(View v) {
        if (v == nextGroup) {
            if (nextGroup.getTag() instanceof Boolean && (Boolean) nextGroup.getTag()) {
                // 是显示更多商品
                if (recommendMoreProductListener != null) {
                    recommendMoreProductListener.moreProduct();
                }
            } else {
                // 是显示下一组
                nextGroup(true);
                // nextGroup has already moved the index, so this binds the newly selected bundle.
                skuGroupDataBinding(skuGroupEntities.get(groupIndex));

                // mta统计下一组
                mtaGroupSwitch(false);
            }

        } else if (v == preGroup) {
            // This relies on previous being hidden at index 0, which nextGroup and initFirstGroup
            // ensure, so the index is not stepped below 0.
            nextGroup(false);
            skuGroupDataBinding(skuGroupEntities.get(groupIndex));

            // mta统计上一组
            mtaGroupSwitch(true);

        } else if (v == groupAddToCart) {
            // Reads the bundle at the current index from the list set by setSkuGroupData.
            RecommendSkuGroupEntity groupEntity = skuGroupEntities.get(groupIndex);
            // 加购商品组合
            if (groupEntity == null || groupEntity.recommendSkuGroup == null || groupEntity.recommendSkuGroup.isEmpty())
                return;
            ArrayList<CartSkuSummary> cartSkuSummaries = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            for (RecommendSkuEntity recommendSkuEntity : groupEntity.recommendSkuGroup) {
                // Each sku keeps its own recommended quantity, and the whole bundle goes to the
                // cart in one call.
                cartSkuSummaries.add(productHorizontalView.makeCartSummary(recommendSkuEntity.skuId, recommendSkuEntity.num));
                // Unlike the exposure payload, every id here is followed by #, so skus 101 and 202
                // give "101#202#".
                sb.append(recommendSkuEntity.skuId).append("#");
            }

            productHorizontalView.skuAddToCart(cartSkuSummaries);

            JDJSONObject object = new JDJSONObject();
            // couponid is put as the raw value, and only when a coupon is set, whereas the
            // exposure records convert it to a string.
            if (coupon != null) {
                object.put("couponid", coupon.couponId);
            }
            object.put("sku", sb.toString());
            CartJumpUtils.sendMtaEvent(mContext, "Shopcart_Empty_Coupon_Group_AddtoCart", "", mContext, object);
        }
    }

    /**
     * mta统计组合商品切换
     *
     * @param isPre 是否是点击了上一组
     */
    private void mtaGroupSwitch(boolean isPre) {
        JDJSONObject object = new JDJSONObject();
        // btn is 1 for previous and 2 for next.
        object.put("btn", isPre ? 1 : 2);
        CartJumpUtils.sendMtaEvent(mContext, "Shopcart_Empty_Coupon_Group_Change", "", mContext, object);
    }

    /**
     * Moves groupIndex by one and updates the buttons and title. It does no bounds check; the
     * visibility of previous and the tag on next keep the index within 0 to size - 1.
     */
    private void nextGroup(boolean isNext) {
        if (isNext) {
            groupIndex += 1;
            // Reaching the last index switches next into more-products mode; for example, with 3
            // bundles this happens at index 2.
            if (groupIndex == skuGroupEntities.size() - 1) {
                // 最后一个
                lastNextGroup(true);
                preGroup.setVisibility(View.VISIBLE);
            } else {
                //其他的情况
                preGroup.setVisibility(View.VISIBLE);
            }
        } else {
            groupIndex -= 1;

            // At the first bundle, previous is hidden as INVISIBLE, which keeps its space in the
            // layout.
            if (groupIndex == 0) {
                // 第一组
                preGroup.setVisibility(View.INVISIBLE);
                // Stepping back from any bundle restores next to paging mode, since the previous
                // bundle is never the last one.
                lastNextGroup(false);
            } else {
                //其他的情况
                nextGroup.setVisibility(View.VISIBLE);
                lastNextGroup(false);
            }
        }

        setGroupTitleContent(groupIndex);
    }

    /**
     * 设置首次进来的分组按钮效果
     */
    private void initFirstGroup() {
        // 首次填充跳转到首组，所以去掉
        preGroup.setVisibility(View.INVISIBLE);
        setGroupTitleContent(groupIndex);
        // A single bundle has nothing to page to, so next starts as the more-products button.
        lastNextGroup(skuGroupEntities.size() == 1);

    }

    /**
     * 进行文字设置
     *
     * @param index 跳转到的组号
     */
    private void setGroupTitleContent(int index) {
        // The title shows position index + 1 out of the bundle count; for example, index 1 of 4
        // bundles fills the template with 2 and 4.
        String template = mContext.getString(R.string.empty_coupon_group_title);
        groupContent.setText(String.format(template, index + 1, skuGroupEntities.size()));

    }

    /**
     * 设置下一组按钮为最后一组或普通状态
     */
    private void lastNextGroup(boolean isLast) {
        if (isLast) {
            //显示更多商品
            nextGroup.setText("更多商品");
            // 去掉箭头图标
            nextGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The tag is the flag onClick reads to tell more-products mode from paging.
            nextGroup.setTag(Boolean.TRUE);
            return;
        }
        nextGroup.setText("下一组");
        // 恢复箭头图标
        Drawable drawableRight = ResourcesCompat.getDrawable(mContext.getResources(),
                CartThemeUtils.getThemedResId(
                        R.drawable.cart_icon_arrow_right_emptypage,
                        R.drawable.cart_icon_arrow_right_emptypage_dark), null);
        // The arrow is looked up through the theme helper on each call, so it matches the current
        // light or dark mode.
        nextGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        nextGroup.setTag(Boolean.FALSE);
    }

    /**
     * Reapplies themed colors and backgrounds after a mode change. The next arrow is only rethemed
     * when lastNextGroup runs again.
     */
    public void onUIModeChanged() {
        skuListViewTitle.setTextColor(CartThemeUtils.getThemedColor("#8c8c8c"));
        preGroup.setTextColor(CartThemeUtils.getThemedColor("#8c8c8c"));
        nextGroup.setTextColor(CartThemeUtils.getThemedColor("#8c8c8c"));

        groupContent.setTextColor(CartThemeUtils.getThemedColor("#262626"));
        preGroup.setCompoundDrawablesWithIntrinsicBounds(
                CartThemeUtils.getThemedResId(
                        R.drawable.cart_icon_arrow_left_emptypage,
                        R.drawable.cart_icon_arrow_left_emptypage_dark),
                0,
                0,
                0);

        groupTotalPriceStr.setTextColor(CartThemeUtils.getThemedColor("#262626"));
        groupTotalPrice.setTextColor(CartThemeUtils.getThemedColor("#f2270c"));
        groupDiscountPrice.setTextColor(CartThemeUtils.getThemedColor("#262626"));

        groupAddToCart.setBackgroundResource(CartThemeUtils.getThemedResId(
                com.weltetia.common.R.drawable.button_b,
                com.weltetia.common.R.drawable.button_b_dark));
    }

    /**
     * Called when the user asks for more products, from the next button on the last bundle or
     * through the product row in list mode.
     */
    public interface IRecommendMoreProduct {
        /**
         * 查看更多推荐商品
         */
        void moreProduct();
    }
}
