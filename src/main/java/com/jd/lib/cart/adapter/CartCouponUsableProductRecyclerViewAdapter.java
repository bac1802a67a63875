/*
 * Keeps its own copy of the product list, which setData replaces, and binds each product's
 * picture, pack label, price, count and check box. A scroll position given to setScrollPosition
 * waits until the adapter both holds a RecyclerView and has enough items. applyScroll, run on
 * attach and after each setData, then scrolls once and clears it. Taps on the row and on the box
 * go through one shared handler per bind to the OnItemClickListener.
 */
package com.jd.lib.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.CouponProductEntity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;

import java.util.ArrayList;

/**
 * The cart items a coupon applies to, in a horizontal strip under the coupon card; tapping one
 * reports the check state it asks for (the opposite of its current one).
 */
public class CartCouponUsableProductRecyclerViewAdapter extends RecyclerView.Adapter<CartCouponUsableProductRecyclerViewAdapter.ProductViewHolder> {

    /**
     * Receives the state the tapped item should get, which is the negation of its isChecked; the
     * item itself is not changed here.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean isChecked);
    }

    private final Context context;
    /**
     * Filled by copying from the caller's list, so later changes to that list reach the adapter
     * only through setData.
     */
    private final ArrayList<CouponProductEntity> products = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Held only while attached, so applyScroll does nothing before there is a list to scroll.
     */
    private RecyclerView recyclerView;
    /** Position to scroll to once the list is attached or new data is set; -1 for none. */
    private int scrollPosition = -1;

    public CartCouponUsableProductRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list gives an empty adapter.
     */
    public CartCouponUsableProductRecyclerViewAdapter(ArrayList<CouponProductEntity> products, Context context) {
        this(context);
        if (products != null) {
            this.products.addAll(products);
        }
    }

    /**
     * Clears and refills in place, and a null list empties the adapter. The pending scroll is
     * tried afterwards and checked against the new size.
     */
    public void setData(ArrayList<CouponProductEntity> products) {
        this.products.clear();
        if (products != null) {
            this.products.addAll(products);
        }
        notifyDataSetChanged();
        applyScroll();
    }

    /**
     * Does not scroll by itself: the position is kept until applyScroll finds the list attached
     * and the position in range.
     */
    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void applyScroll() {
        // A position out of range stays pending rather than being dropped. For example, position 5
        // with 3 items waits for a setData that brings at least 6 items.
        if (recyclerView != null && scrollPosition >= 0 && scrollPosition < products.size()) {
            recyclerView.scrollToPosition(scrollPosition);
            // Reset so the same position is not scrolled to again on the next attach or setData.
            scrollPosition = -1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        applyScroll();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // With the reference dropped, a pending position stays pending until the next attach.
        this.recyclerView = null;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(ImageUtil.inflate(context.getApplicationContext(), R.layout.lib_cart_coupon_usable_productlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final CouponProductEntity product = products.get(position);
        JDImageUtils.displayImage(product.picUrl, holder.picView);
        holder.picView.setContentDescription(product.name);
        // Suits carry a pack label on their picture.
        holder.packView.setVisibility(product.isSku ? View.GONE : View.VISIBLE);
        holder.priceView.setText(product.price);
        // The count is formatted into the lib_cart_common_x string.
        holder.numView.setText(context.getString(R.string.lib_cart_common_x, product.num));
        holder.checkBox.setChecked(product.isChecked);
        // One handler per bind serves both the row and the box; it holds this bind's product and
        // holder.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box shows the server's state until the answer comes, so it is reset here.
                holder.checkBox.setChecked(product.isChecked);
                // With no listener set, a tap only resets the box.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(!product.isChecked);
                }
            }
        };
        holder.itemLayout.setOnClickListener(click);
        holder.checkBox.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The views are found once per holder, from the lib_cart_coupon_usable_productlist_item
     * layout.
     */
    static final class ProductViewHolder extends RecyclerView.ViewHolder {
        final View itemLayout;
        final CheckBox checkBox;
        final ImageView picView;
        final TextView packView;
        final TextView priceView;
        final TextView numView;

        ProductViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_item_layout);
            checkBox = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_cb);
            picView = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_pic);
            packView = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_pic_pack);
            priceView = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_price);
            numView = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_num);
        }
    }
}
