/*
 * Shows recommended products in a horizontally scrolling list for the empty cart and lets the user
 * add an item to the cart or open its detail page. setData hands the list to both this view and
 * its inner adapter. The adapter binds each product and, unless the data is a group, adds a
 * trailing footer that calls the "more product" listener. An item's add button calls back into
 * this view by position, and skuAddToCart then sends a one-unit add request and posts the server's
 * response on the EventBus default bus. Call setCoupon before setData, because setData is where
 * the coupon reaches the adapter.
 */
package com.jd.lib.cart.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.RecommendSkuEntity;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.controller.ShoppingCartOpenController;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.methodEntity.CartAddUniformEntity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.entity.product.SourceEntityInfo;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 购物车购物车空键凑单商品横排列表UI，可横滑
 */
public class CartProductHorizontalView extends RecyclerView {
    /**
     * View type for the trailing footer; other rows use the adapter's default type 0, so the two
     * never collide.
     */
    public static int TYPE_FOOTER = 1;
    /**
     * After setData this and the adapter's list are the same reference, so a position from an
     * add-button click indexes the item that row displays.
     */
    List<RecommendSkuEntity> skuEntityList = new ArrayList<>();
    private MAdapter mAdapter;
    private Context mContext;
    /**
     * A null list, or a position at or past the end (for example position 3 in a list of 3),
     * returns without sending anything.
     */
    OnItemAddCartListener addCartListener = new OnItemAddCartListener() {
        @Override
        public void addToCart(int position) {
            if (skuEntityList == null || position >= skuEntityList.size()) {
                return;
            }
            RecommendSkuEntity skuEntity = skuEntityList.get(position);
            // 提交商品到购物车
            ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
            // Quantity is always 1 for an add from this list.
            CartSkuSummary summary = new CartSkuSummary(skuEntity.skuId, 1);
            skuSummaries.add(summary);
            skuAddToCart(skuSummaries);
        }
    };

    /**
     * Held here and copied to the adapter only during setData, so a later setCoupon reaches the
     * rows only on the next setData.
     */
    private CartRecCoupon coupon;

    public CartProductHorizontalView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CartProductHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartProductHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so each instance gets a left-to-right horizontal layout, the
     * item spacing decoration, and one adapter wired to addCartListener.
     */
    private void init(Context context) {
        mContext = context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addItemDecoration(new CartProductHorizontalItemDecoration());
        if (mAdapter == null) {
            mAdapter = new MAdapter(context, addCartListener);
        }
        setAdapter(mAdapter);
    }

    public void setCoupon(CartRecCoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * The activity is passed on to the adapter, which uses it as the launch source when an item
     * opens its detail page.
     */
    public void setActivity(CompactBaseActivity activity) {
        if (mAdapter != null) {
            mAdapter.setActivity(activity);
        }
    }

    public CartSkuSummary makeCartSummary(String skuId, int number) {
        CartSkuSummary summary = new CartSkuSummary(skuId, number);
        return summary;
    }

    public void setRecommendMoreProductListener(CartEmptyCouponProductViewGroup.IRecommendMoreProduct listener) {
        if (mAdapter != null) {
            mAdapter.setMoreProductListener(listener);
        }
    }


    /**
     * Replaces the shown list and rebinds every row, then scrolls back to the first item so a new
     * list never opens partway along; isGroupData set to true hides the add buttons and the
     * footer.
     */
    public void setData(List<RecommendSkuEntity> data, boolean isGroupData) {
        this.skuEntityList = data;
        if (mAdapter != null) {
            mAdapter.setCoupon(coupon);
            mAdapter.setData(data, isGroupData);
            mAdapter.notifyDataSetChanged();
            scrollToPosition(0);
        }
    }


    /**
     * Receives the adapter position of the row whose add button was tapped.
     */
    public interface OnItemAddCartListener {
        void addToCart(int position);
    }

    /**
     * 完成加购物车操作
     */
    public void skuAddToCart(ArrayList<CartSkuSummary> skuList) {
        // The flags and the null activity are passed unchanged to the controller; only the
        // listener below reacts to the result.
        CartAddUniformEntity addEntity = new CartAddUniformEntity();
        addEntity.myActivity = null;
        addEntity.skuList = skuList;
        addEntity.isNoResponse = true;
        addEntity.isNotify = false;
        addEntity.isEffect = true;
        addEntity.listener = new ShoppingCartOpenController.ShoppingListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onEnd(CartResponse cartResponse) {
                // The response is wrapped in a Bundle under "cartResponse" and posted as a
                // "cartAddResultServer" event for subscribers. onReady and onError do nothing, so
                // a failed add posts no event.
                final Bundle bundle = new Bundle();
                bundle.putParcelable("cartResponse", cartResponse);
                BaseEvent baseEvent = new BaseEvent("cartAddResultServer");
                baseEvent.setBundle(bundle);
                EventBus.getDefault().post(baseEvent);
            }

            @Override
            public void onError(String s) {
            }
        };
        CartRequest cartRequest = new CartRequest();
        // This single entry is the request's whole operationType.
        HashMap map = new HashMap<>(1);
        map.put("emptyCartAdd", "1");
        cartRequest.operationType = map;
        ShoppingCartOpenController.addCartUninform(addEntity, cartRequest);
    }

    /**
     * Binds product rows and the optional footer. Row count and view types both depend on
     * isGroupData, so setData must be followed by a notify call, as
     * CartProductHorizontalView.setData does.
     */
    static class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * ARGB_4444 uses two bytes per pixel instead of four, halving bitmap memory for the
         * product thumbnails.
         */
        private JDDisplayImageOptions imgOption = JDDisplayImageOptions.createSimple().bitmapConfig(Bitmap.Config.ARGB_4444);
        private int corner = DPIUtil.dip2px(6);
        private String prefixURL;
        private List<RecommendSkuEntity> datas = new ArrayList<>();
        Context context;
        OnItemAddCartListener listener;
        CartRecCoupon coupon;
        boolean isGroupData;
        CompactBaseActivity activity;
        CartEmptyCouponProductViewGroup.IRecommendMoreProduct moreProductListener;

        public MAdapter(Context context, OnItemAddCartListener messageClickListener) {
            this.context = context;
            this.listener = messageClickListener;
            // The image prefix comes from text config with a built-in default and is prepended to
            // each entity's image path when binding.
            prefixURL = CartUtils.getTextInfoWithDefaultValue("cartCouponRecommendGoodsImagePrefix", "https://img10.images.example/n0/");
        }

        public MAdapter(List<RecommendSkuEntity> datas) {
            this.datas = datas;
        }

        public void setCoupon(CartRecCoupon coupon) {
            this.coupon = coupon;
        }

        public void setData(List<RecommendSkuEntity> data, boolean isGroupData) {
            this.datas = data;
            this.isGroupData = isGroupData;
        }

        public void setActivity(CompactBaseActivity activity) {
            this.activity = activity;
        }

        public void setMoreProductListener(CartEmptyCouponProductViewGroup.IRecommendMoreProduct moreProductListener) {
            this.moreProductListener = moreProductListener;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the footer type gets the "more" layout; every other type is inflated as a
            // product row.
            if (viewType == TYPE_FOOTER) {
                View footview = InflateUtil.inflate(context.getApplicationContext(), R.layout.lib_cart_empty_coupon_more, parent, false);
                return new FootViewHolder(footview);
            } else {
                View v = InflateUtil.inflate(context.getApplicationContext(), R.layout.item_cart_empty_coupon_product, parent, false);
                return new ViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The bind-time position is captured for the add-button callback, which passes it back
            // to the view's listener.
            final int pos = position;
            if (holder instanceof FootViewHolder) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreProductListener != null) {
                            moreProductListener.moreProduct();
                        }
                    }
                });
            } else if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final RecommendSkuEntity entity = datas.get(position);
                viewHolder.price.setText(entity.priceShow);
                viewHolder.title.setText(entity.skuName);
                StringBuffer imgUrl = new StringBuffer();
                // The image URL is the prefix joined directly to the entity's path, e.g. prefix
                // "P/" and image "a.jpg" give "P/a.jpg".
                imgUrl.append(prefixURL).append(entity.image);
                if (position != 0 && position != datas.size()) {

                }
                JDImageUtils.displayImage(imgUrl.toString(), viewHolder.productImg, imgOption);

                // Group rows show the quantity text from the string resource filled with
                // entity.num in place of the add button. Other rows show the button and hide the
                // count.
                if (isGroupData) {
                    viewHolder.skuAddCart.setVisibility(View.GONE);
                    viewHolder.skuNum.setVisibility(View.VISIBLE);
                    viewHolder.skuNum.setText(String.format(context.getApplicationContext().getString(R.string.empty_coupon_sku_num), entity.num));
                } else {
                    viewHolder.skuAddCart.setVisibility(View.VISIBLE);
                    viewHolder.skuNum.setVisibility(View.GONE);
                }

                viewHolder.itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JDJSONObject object = new JDJSONObject();
                        if (coupon != null) {
                            object.put("couponid", coupon.couponId);
                        }
                        // The recommend type recorded is 3 for group data and 2 otherwise.
                        object.put("recommendType", isGroupData ? 3 : 2);
                        object.put("sku", entity.skuId);
                        CartUtils.getPageName(context);

                        SourceEntityInfo info = new SourceEntityInfo("shoppingCart_product", null);
                        // Detail-page parameters are taken from the bound entity; the numeric
                        // price is turned into text with String.valueOf, and the source is marked
                        // as the cart product list.
                        CartJumpToPdParam jumpToPdParam = new CartJumpToPdParam()
                                .setActivity(activity)
                                .setId(entity.skuId)
                                .setName(entity.skuName)
                                .setImageUrl(entity.image)
                                .setPrice(String.valueOf(entity.price))
                                .setSourceEntity(info)
                                .setFromCar(true)
                                .setSop(false);

                        CartUtils.jumpToProductDetail(jumpToPdParam);
                    }
                });
                // Tapping add sends the row position back to the view's listener, which looks up
                // the same entity there and submits it.
                viewHolder.skuAddCart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.addToCart(pos);
                            JDJSONObject object = new JDJSONObject();
                            if (coupon!=null){
                                object.put("couponid",coupon.couponId);
                            }
                            object.put("sku", entity.skuId);
                            CartUtils.getPageName(context);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Group data has no footer, so the count is the list size. Otherwise one is added,
            // e.g. 4 products give 5 rows with the footer at index 4.
            if(isGroupData){
                return datas.size();
            }
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isGroupData) {
                return super.getItemViewType(position);
            }
            // The last index is the footer; this check is reached only when a footer is counted.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return super.getItemViewType(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView price;
            TextView title;
            SimpleDraweeView productImg;
            TextView skuAddCart;
            TextView skuNum;
            RelativeLayout itemLayout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                price = itemView.findViewById(R.id.tv_price);
                CartFontUtils.applyFont(price);
                // 设置textview的autoSize属性
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(price, 5, 15, 1, TypedValue.COMPLEX_UNIT_SP);
                title = itemView.findViewById(R.id.tv_title);
                productImg = itemView.findViewById(R.id.iv_product);
                skuAddCart = itemView.findViewById(R.id.sku_add_tocart);
                skuNum = itemView.findViewById(R.id.tv_count);
                CartFontUtils.applyFont(skuNum);
                itemLayout = itemView.findViewById(R.id.item_layout);
            }
        }

        class FootViewHolder extends RecyclerView.ViewHolder {
            private View itemView;

            public FootViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }
    }

    private int mDownX = 0;
    private int mDownY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Detects a mainly sideways drag so an enclosing scrolling parent does not take the
        // gesture away from this horizontal list.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Compares the latest step: a move from (100,50) to (110,53) has dx 10 over dy 3,
                // so the parent is told not to intercept for the rest of this gesture.
                if (Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    // 表明是左右滑动
                    // 告诉父view不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The reference point follows every move, so direction is judged from the last
                // step, not from where the finger went down.
                mDownX = x;
                mDownY = y;
                break;
        }
        // The event is always passed on, so the list's own scrolling and child clicks still work.
        return super.dispatchTouchEvent(ev);
    }
}
