/*
 * Recommendations reach the cart list through two paths. refresh fetches page 1 of PAGE_SIZE
 * products into products and redraws the adapter. The adapter then asks adapterListener for an
 * extra row, which exists only while show is true and products is non-empty, and that row is
 * rebuilt with a title and one productView per product. A product's add button sends one unit of
 * its wareId to the cart and hands the answer to the listener. init must run before refresh does
 * anything, and isRequesting keeps requests from overlapping.
 */
package com.jd.lib.cart.viewcontroller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartRecycleAdapter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.recommend.RecommendService;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;

import java.util.ArrayList;

/**
 * The recommendations under the cart rows, added to the cart list as one extra row past its data:
 * the products of the host app's recommendation service (RecommendService), each with an add
 * button whose cart answer goes to the listener. A refresh that finds none reports it instead.
 */
public class CartRecommendView implements LifecycleObserver {

    /** Told what a recommendation request or an add-to-cart from a recommendation ended with. */
    public interface OnRecommendListener {
        /**
         * Called from refresh when the returned array is null or has no entries.
         */
        void onRecommendErrorOrEmpty();

        /**
         * Receives the cart answer from onEnd of a product's add, passed on unchanged.
         */
        void onAddCartResult(CartResponse cartResponse);
    }

    /** True while a recommendation request is under way. */
    public boolean isRequesting;

    /**
     * View type of the extra row; createExtraViewHolder and onExtraBind ignore every other type.
     */
    private static final int EXTRA_TYPE = 1000;
    /**
     * Products asked for per request; refresh always asks for page 1.
     */
    private static final int PAGE_SIZE = 4;

    /** Shown unless the page hides it (edit mode); the first cart answer already asks for recommendations. */
    private boolean show = true;
    /**
     * Set only by init; refresh returns at once while recyclerView or activity is still null.
     */
    private RecyclerView recyclerView;
    private BaseActivity activity;
    private OnRecommendListener listener;
    /**
     * The last result of refresh, replaced on every answer, including null or empty ones.
     */
    private JDJSONArray products;
    /**
     * The one container made by createExtraViewHolder; onExtraBind and productView draw into it,
     * so a holder must exist before binding.
     */
    private LinearLayout extraView;

    private final CartRecycleAdapter.ExtraItemCallback adapterListener = new CartRecycleAdapter.ExtraItemCallback() {
        @Override
        public int getExtraCount(int dataSize) {
            // With 5 data rows and products present this gives 6, the extra row coming last; when
            // hidden or without products it gives -1 instead.
            return show && products != null && !products.isEmpty() ? dataSize + 1 : -1;
        }

        @Override
        public int getExtraViewType() {
            return EXTRA_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder createExtraViewHolder(ViewGroup parent, int viewType) {
            if (viewType != EXTRA_TYPE) {
                return null;
            }
            extraView = new LinearLayout(parent.getContext());
            extraView.setOrientation(LinearLayout.VERTICAL);
            // Full width and wrapped height, so the row grows with the products added at bind.
            extraView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new RecyclerView.ViewHolder(extraView) {
            };
        }

        @Override
        public void onExtraBind(int viewType) {
            if (viewType != EXTRA_TYPE || products == null) {
                return;
            }
            // Cleared first so a rebind does not stack a second title and copies of the products.
            extraView.removeAllViews();
            TextView title = new TextView(extraView.getContext());
            title.setText(R.string.empty_coupon_all_title);
            extraView.addView(title);
            for (int i = 0; i < products.size(); i++) {
                extraView.addView(productView(products.optJSONObject(i)), -1, -2);
            }
        }
    };

    /** A recommended product: image, name, price and its add button. */
    private View productView(final JDJSONObject product) {
        // Inflated without attaching, because onExtraBind adds the view itself.
        View view = ImageUtil.inflate(extraView.getContext(), R.layout.item_cart_empty_coupon_product, extraView, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(product.optString("name"));
        ((TextView) view.findViewById(R.id.tv_price)).setText(
                view.getContext().getString(R.string.empty_coupon_price, product.optString("jdPrice")));
        JDImageUtils.displayImage(product.optString("imageUrl"), (SimpleDraweeView) view.findViewById(R.id.iv_product));
        view.findViewById(R.id.sku_add_tocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(product.optString("wareId"));
            }
        });
        return view;
    }

    /**
     * Adds one unit of the given product, wrapped in a one-entry list.
     */
    private void addToCart(String skuId) {
        ArrayList<CartSkuSummary> skus = new ArrayList<>();
        skus.add(new CartSkuSummary(skuId, 1));
        ShoppingBaseController.addMultiProductToCart(activity, skus, null, new ShoppingBaseController.ShoppingMultiListener() {
            @Override
            public void onEnd(CartResponse cartResponse) {
                // After destroy the listener is null, so the cart answer is dropped.
                if (listener != null) {
                    listener.onAddCartResult(cartResponse);
                }
            }
        }, true, true, true);
    }

    /**
     * Registers for lifecycle events so destroy runs on ON_DESTROY.
     */
    public CartRecommendView(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void init(Context context, RecyclerView recyclerView, BaseActivity activity, OnRecommendListener listener) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isShowing() {
        return show;
    }

    /**
     * Only sets the flag and does not notify the adapter, so the change shows at the adapter's
     * next count.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    /** Back to the first page of recommendations. */
    public void reset() {
        // Only clears the flag, so the next refresh can start even while an earlier request has
        // not answered.
        isRequesting = false;
    }

    /** Asks for the first page of recommendations; the list shows them, or the listener hears there are none. */
    public void refresh() {
        if (isRequesting || recyclerView == null || activity == null) {
            return;
        }
        // Set before the request so a second refresh returns early until onResult clears it.
        isRequesting = true;
        RecommendService.request(activity, 1, PAGE_SIZE, new RecommendService.Listener() {
            @Override
            public void onResult(JDJSONArray result) {
                isRequesting = false;
                // Stored even when null or empty, so the next count drops the extra row.
                products = result;
                if (result == null || result.isEmpty()) {
                    if (listener != null) {
                        // The adapter is not notified in this branch.
                        listener.onRecommendErrorOrEmpty();
                    }
                } else if (recyclerView.getAdapter() != null) {
                    // Makes the adapter ask getExtraCount again and rebind the extra row.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    public CartRecycleAdapter.ExtraItemCallback getAdapterListener() {
        return adapterListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Only the listener is dropped; later answers still update products but reach no listener.
        listener = null;
    }
}
