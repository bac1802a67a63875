/*
 * Copies the map's entries into a list once, so row order follows the map's iteration order at
 * construction. Each row shows the sub-cart name from CartTabUtils with its count, and a tap
 * passes the row's position and key to the listener.
 */
package com.jd.lib.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartTabUtils;
import com.weltetia.common.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The sub carts (count key to item count) listed under the head's sub-cart entry; a tap reports
 * the row and its count key.
 */
public class SubCartEntryAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, String countKey);
    }

    private final Context context;
    private final ArrayList<Map.Entry<String, Integer>> entries = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SubCartEntryAdapter(Context context, Map<String, Integer> subCarts) {
        this.context = context;
        // A null map gives no rows.
        if (subCarts != null) {
            entries.addAll(subCarts.entrySet());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Map.Entry<String, Integer> getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are reused from convertView. The text and the listener are set again on every
        // call, so a reused view does not keep its old row.
        View view = convertView;
        if (view == null) {
            view = ImageUtil.inflate(context.getApplicationContext(), R.layout.lib_cart_sub_cart_entry_item, parent, false);
        }
        final Map.Entry<String, Integer> entry = entries.get(position);
        // A null count shows as 0.
        int count = entry.getValue() == null ? 0 : entry.getValue();
        // Counts above 99 show as "99+", as on the empty page's sub-cart entries.
        TextView content = view.findViewById(R.id.tv_sub_cart_content);
        // The name is joined to the lib_cart_num_blank_str format before formatting, so the count
        // fills that string's placeholder. For example, 120 shows as "99+" and 99 shows as "99".
        content.setText(String.format(CartTabUtils.getSubCartName(entry.getKey()) + context.getString(R.string.lib_cart_num_blank_str),
                count > 99 ? "99+" : String.valueOf(count)));
        // A new listener on each call holds that call's position and entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, entry.getKey());
                }
            }
        });
        return view;
    }
}
