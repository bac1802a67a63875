/*
 * Lists recommended products for the pop-up add-on view through BaseQuickAdapter, which binds each
 * CartRecommend in convert. Each bound row opens the product detail page on a content tap and adds
 * the product to the cart on a button tap, guarded by one 800 ms debounce shared across rows
 * through lastClickTime. Cart additions and click reports go through one PopCartHelper, and every
 * step that needs the activity is skipped when it is null.
 */
package com.jd.lib.cart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.interactor.PopCartHelper;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.baseRecycleAdapter.BaseQuickAdapter;
import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.ui.CustomTextViewNoEnter;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

public class PopCombineOrderRecycleViewAdapter extends BaseQuickAdapter<CartRecommend, BaseViewHolder> {

    protected IMyActivity activity = null;
    protected long lastClickTime = 0;
    private JDDisplayImageOptions imageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(3)));
    private PopCartHelper orderHelper;

    /**
     * layoutResId is the row layout handed to BaseQuickAdapter; data is taken as a raw List.
     */
    public PopCombineOrderRecycleViewAdapter(IMyActivity activity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = activity;
        orderHelper = new PopCartHelper();
    }

    @Override
    protected void convert(BaseViewHolder holder, final CartRecommend recommend) {
        // A null item leaves the row exactly as it was.
        if (recommend != null) {
            View divider = holder.getView(R.id.shopping_cart_edit_devider);
            TextView priceView =  holder.getView(R.id.cart_single_product_price_item);
            ImageView imageView =  holder.getView(R.id.cart_single_product_image_item);
            CustomTextViewNoEnter nameView =  holder.getView(R.id.cart_single_product_name_item);

            RelativeLayout contentLayout =  holder.getView(R.id.pop_combine_order_content);
            ImageButton cartButton =  holder.getView(R.id.btn_shop_cart);
            RelativeLayout cartLayout =  holder.getView(R.id.btn_shop_cart_layout);
            // The divider is hidden only on the item whose position, as given by
            // getParentPosition, is the last data index.
            if (getParentPosition(recommend) < getData().size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }
            JDImageUtils.displayImage(recommend.imageUrl, imageView, imageOptions);
            nameView.setText(recommend.name);
            // Without an activity the price text is left unchanged.
            if(activity != null){
                priceView.setText(TextUtils.isEmpty(recommend.jdPrice) ? "" : activity.getThisActivity().getString(R.string.lib_cart_jdpirce_rmb, recommend.jdPrice));
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRapidClick()) {
                        jumpToProduct(recommend);
                        // Click reports from this list use the page id "Cart_same_recommen".
                        reportClick("Cart_same_recommen", "shoppingCart_product");
                    }
                }
            });

            cartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the wider layout forwards to cartButton, so both run the same
                    // handler and debounce.
                    cartButton.performClick();
                }
            });

            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRapidClick()) {
                        // Unlike CombineOrderAdapter, the addition passes no source type.
                        orderHelper.addToCart(activity, recommend.wareId);
                    }
                }
            });
        }
    }

    /**
     * @return true when called again within 800 ms of the last accepted click
     */
    protected final boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Example: last accepted click at 2000 ms; a click at 2700 ms is rejected and one at 2900
        // ms is accepted. Each adapter instance keeps its own lastClickTime.
        if ((currentTime - lastClickTime) < 800 && currentTime > lastClickTime) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    protected final void jumpToProduct(CartRecommend recommend) {
        // With no activity there is nothing to start from, so the jump is skipped.
        if(activity != null){
            SourceEntity sourceEntity = new SourceEntity("shoppingCart_product", null);
            CartJumpToPdParam param = new CartJumpToPdParam()
                    .setActivity(activity.getThisActivity())
                    .setSkuId(Long.parseLong(recommend.wareId))
                    .setName(recommend.name)
                    .setImageUrl(recommend.imageUrl)
                    .setSourceEntity(sourceEntity)
                    .setRequestCode(0);
            CartJumpUtils.jumpToProductDetail(param);
        }

    }

    public final void reportClick(String pageId, String module) {
        if(activity != null){
            new SourceEntity("shoppingCart_product", "");
            // String.valueOf turns a null pageId into the text "null" instead of passing null.
            orderHelper.reportClick(activity, String.valueOf(pageId), module);
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Rows use a plain BaseViewHolder wrapping the inflated view.
        return new BaseViewHolder(view);
    }

}
