/*
 * Keeps its own list of coupon products, filled by a constructor or setItems, and binds each
 * entry's picture, pack marker, price, count and tick into a ProductHolder. A tap on a whole item
 * or on its tick ends in the holder's onClick, which passes the item's index and the opposite of
 * its stored isChecked to the OnItemClickListener. The adapter never changes isChecked itself, so
 * the stored state only moves when new items arrive through setItems. pendingChildIndex is set
 * here and is read and reset by ProductScrollTask.
 */
package com.jd.lib.cart.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.CouponProductEntity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;

import java.util.ArrayList;

/**
 * The cart items a coupon applies to, in a horizontal row under the coupon: picture, price, count
 * and a tick that ticks or unticks the item in the cart.
 */
public final class CouponProductAdapter extends RecyclerView.Adapter<CouponProductAdapter.ProductHolder> {

    /** A tap on an item's tick: its index and the state asked for. */
    public interface OnItemClickListener {
        void onItemClick(int index, boolean checked);
    }

    /**
     * A separate list: items are copied in, so later changes to the caller's list do not reach the
     * adapter until setItems is called again.
     */
    private final ArrayList<CouponProductEntity> items = new ArrayList<>();
    private final CompactBaseActivity activity;
    private OnItemClickListener listener;
    /** The item the row is scrolled to when it shows again, -1 for none. */
    int pendingChildIndex = -1;

    public CouponProductAdapter(CompactBaseActivity activity) {
        this.activity = activity;
    }

    public CouponProductAdapter(ArrayList<CouponProductEntity> items, CompactBaseActivity activity) {
        this(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(ArrayList<CouponProductEntity> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // A null list leaves the adapter empty; every row is rebound because the whole content may
        // differ.
        notifyDataSetChanged();
    }

    public void setPendingChildIndex(int index) {
        pendingChildIndex = index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(InflateUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_usable_productlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        CouponProductEntity item = items.get(position);
        if (holder.pic != null) {
            JDImageUtils.displayImage(item.picUrl, holder.pic);
        }
        if (holder.pack != null) {
            // Entries that are not a single sku show the pack marker over the picture.
            holder.pack.setVisibility(item.isSku ? View.GONE : View.VISIBLE);
        }
        if (holder.price != null) {
            holder.price.setText(item.price);
        }
        if (holder.num != null) {
            // A num of 2 shows as x2.
            holder.num.setText("x" + item.num);
        }
        if (holder.check != null) {
            // A tap on the box flips it on screen at once; a later rebind sets it back to the
            // stored flag.
            holder.check.setChecked(item.isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView pic;
        final View pack;
        final TextView price;
        final TextView num;
        final CheckBox check;

        ProductHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_pic);
            pack = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_pic_pack);
            price = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_price);
            num = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_num);
            check = itemView.findViewById(R.id.lib_cart_coupon_usable_productlist_cb);
            // The row and its tick share one handler, so a tap on either asks for the same change.
            itemView.setOnClickListener(this);
            if (check != null) {
                check.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int index = getBindingAdapterPosition();
            // getBindingAdapterPosition is -1 (NO_POSITION) while the holder has no bound
            // position, and the upper bound drops a stale index after the list has shrunk.
            if (listener != null && index >= 0 && index < items.size()) {
                // With isChecked true the listener gets false, which asks to untick the item.
                listener.onItemClick(index, !items.get(index).isChecked);
            }
        }
    }
}
