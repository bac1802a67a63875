/*
 * Shows a list of price tags, one tag view per entry of a shared items list that is kept by
 * reference, not copied. onCreateViewHolder inflates the item layout, and onBindViewHolder hands
 * each PriceTag entry to the holder's bind. bind sets the click listener, the margins, the text,
 * and selected or unselected styling from checkType.
 */
package com.jd.lib.cart.adapter;

import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.callback.CartCallback;
import com.jd.lib.cart.engine.entity.PriceTag;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

/*价格标签RecycleViewAdapter*/
public class PriceTagRecycleViewAdapter extends RecyclerView.Adapter<PriceTagRecycleViewAdapter.PriceTagViewHolder> {
    protected IMyActivity activity;
    CartCallback callback;
    List<?> items;

    @Override
    public void onBindViewHolder(final PriceTagViewHolder holder, final int position) {
        PriceTagViewHolder mHolder = holder;
        // Entries that are not PriceTag are skipped, so a recycled view keeps whatever it showed
        // before.
        if(items != null && items.get(position) instanceof PriceTag) {
            mHolder.bind((PriceTag) items.get(position), position);
        }
    }

    @Override
    public PriceTagViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View lib_cart_combine_order_price_tag_item = ImageUtil.inflate(activity.getThisActivity().getApplicationContext(), R.layout.lib_cart_price_tag_item, parent, false);
        return new PriceTagViewHolder(lib_cart_combine_order_price_tag_item);
    }

    public PriceTagRecycleViewAdapter(IMyActivity activity, CartCallback callback, List<?> items){
        this.activity = activity;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    final class PriceTagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagView;

        PriceTagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.price_tag);
        }

        final void bind(final PriceTag item, final int position) {
            // A new listener is set on every bind so it carries the current position, not one from
            // an earlier binding.
            tagView.setOnClickListener(new PriceTagClickListener(this, position));
            int horizontalSpace = activity.getThisActivity().getResources().getDimensionPixelSize(R.dimen.lib_cart_combine_order_price_space_margin);
            // Width wraps the text; height is a fixed 26 dp converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DPIUtil.dip2px(26));
            // Every tag gets left spacing and only the last also gets right spacing; with 3 items,
            // positions 0 and 1 get left only and position 2 gets both.
            if(position < getItemCount() - 1){
                layoutParams.setMargins(horizontalSpace, 0,0,0);
                tagView.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(horizontalSpace,0,horizontalSpace,0);
                tagView.setLayoutParams(layoutParams);
            }
            tagView.setText(item.tagName);
            // Only checkType 1 gets the selected style; any other value, including 0, gets the
            // unselected one.
            if(item.checkType == 1) {
                tagView.setBackgroundResource(R.drawable.lib_cart_button_selected_bg);
                tagView.setTextColor(ContextCompat.getColor(activity.getThisActivity(), com.weltetia.common.R.color.c_F15353));
            } else {
                tagView.setBackgroundResource(R.drawable.lib_cart_button_not_selected_bg);
                tagView.setTextColor(ContextCompat.getColor(activity.getThisActivity(), com.weltetia.common.R.color.c_232326));
            }
        }
    }
}
