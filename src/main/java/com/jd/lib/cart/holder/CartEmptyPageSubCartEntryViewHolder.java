/*
 * Builds the empty-cart page's sub-cart entry grid from the entry map in CartTabUtils. show copies
 * that map when given a CartEmptySubCartEntryValue, clears the container, and lays the entries out
 * two per row. Each entry becomes a weighted TextView with an icon, its name with a count, and an
 * arrow; tapping it opens that sub-cart. The holder's height collapses to 0 when there are no
 * entries and wraps the rows otherwise.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.logging.ViewLayoutUtil;
import com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartTabUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * des:空购物车页面的子购物车入口
 */
public class CartEmptyPageSubCartEntryViewHolder extends CartHolder {
    /**
     * Entry key to count. It is replaced by an insertion-ordered copy of
     * CartTabUtils.getSubCartEntries() only when show receives a CartEmptySubCartEntryValue;
     * otherwise the map from the previous call (initially empty) is laid out again.
     */
    private Map<String, Integer> subCartMap = new HashMap<>();
    private LinearLayout parent;
    Context mContext;

    public CartEmptyPageSubCartEntryViewHolder(Context mContext, View parent, String bid) {
        super(mContext, parent, bid);
        this.mContext = mContext;
        this.parent = (LinearLayout) itemView.findViewById(R.id.layout_empty_sub_cart_entry);
    }

    @Override
    public void show(Object rawData, final int pos) {
        super.show(rawData, pos);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Without layout params neither the rows nor the height can be set, so nothing is rebuilt.
        if (layoutParams == null) return;
        if (rawData instanceof CartEmptySubCartEntryValue) {
            subCartMap = new LinkedHashMap<>(CartTabUtils.getSubCartEntries());
        }
        if (subCartMap.size() > 0) {
            String subCartEntryContent;
            int index;
            // Clearing first keeps each rebind from appending a second copy of the rows.
            parent.removeAllViews();
            LinearLayout tempView = makeViewGroup();
            index = 0;
            for (Map.Entry<String, Integer> subCartEntryPair : subCartMap.entrySet()) {
                if (subCartEntryPair != null) {
                    subCartEntryContent = subCartEntryPair.getKey();
                    // Entries are paired two per row: each even index opens a new horizontal row,
                    // preceded by a 12dp spacer except before the first row. Example with three
                    // entries: indexes 0 and 1 share row one, and index 2 adds a spacer and starts
                    // row two.
                    if (index % 2 == 0) {
                        tempView = makeViewGroup();
                        if (index != 0) {
                            parent.addView(makeViewSpace());
                        }
                        parent.addView(tempView);
                    }
                    // A count above 99 is shown as "99+". The count is formatted into the entry
                    // name joined with the lib_cart_num_blank_str resource, and the entry key
                    // becomes the view tag for the click handler.
                    tempView.addView(makeTextView(CartTabUtils.getSubCartIcon(subCartEntryContent), String.format(CartTabUtils.getSubCartName(subCartEntryContent) + mContext.getString(R.string.lib_cart_num_blank_str), subCartEntryPair.getValue() > 99 ? "99+" : subCartEntryPair.getValue().toString()), subCartEntryContent));
                    // When more than one entry exists, a last entry alone in its row gets an
                    // invisible blank partner. Both weighted cells then stay equal, so it takes
                    // half the width like the rows above; a lone single entry fills its row.
                    if ((index == subCartMap.size() - 1) && index % 2 == 0 && subCartMap.size() > 1) {
                        TextView titleView1 = makeTextView(0, "", "");
                        titleView1.setVisibility(View.INVISIBLE);
                        tempView.addView(titleView1);
                    }
                    index++;

                }
            }
            // Height 0 collapses the holder when there are no entries; wrap-content shows the
            // built rows.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }
    }

    private LinearLayout makeViewGroup() {
        LinearLayout viewGroup = new LinearLayout(mContext);
        viewGroup.setOrientation(LinearLayout.HORIZONTAL);
        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.setGravity(Gravity.CENTER_VERTICAL);
        return viewGroup;
    }

    /**
     * des:创建TextView
     *
     * @param subCartEntryContent 设置为TextView的tag
     * @return TextView
     */
    private TextView makeTextView(int id, String text, String subCartEntryContent) {
        TextView tv = new TextView(mContext);
        // Zero width with weight 1 makes the cells of one row split its width equally; the height
        // is fixed at 37dp.
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(0, DPIUtil.dip2px(37));
        tvLayoutParams.weight =1f;
        tvLayoutParams.leftMargin = DPIUtil.dip2px(12);
        tv.setLayoutParams(tvLayoutParams);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setIncludeFontPadding(false);
        // A failure to set the background is printed in debug builds and reported, and the cell is
        // still built without it.
        try {
            tv.setBackgroundResource(R.drawable.lib_cart_corner_bg_shape_bigger);
        } catch (Exception exception) {
            if (CartLog.isDebug) {
                exception.printStackTrace();
            }
            ExceptionReporter.reportExceptionToBugly(exception);
        }

        tv.setTextColor(Color.BLACK);
        ViewLayoutUtil.setHorizontalPaddingDp(tv, 18);

        // The left icon comes from the given id and is scaled by ViewLayoutUtil with 13 by 13, the
        // arrow with 3 by 7; the existing top and bottom compound drawables are kept.
        Drawable leftDrawable = ViewLayoutUtil.loadScaledDrawable(mContext, id, 13, 13);
        Drawable rightDrawable = ViewLayoutUtil.loadScaledDrawable(mContext, R.drawable.lib_cart_empty_page_sub_cart_arrow, 3, 7);
        tv.setCompoundDrawables(leftDrawable, tv.getCompoundDrawables()[1], rightDrawable, tv.getCompoundDrawables()[3]);

        tv.setCompoundDrawablePadding(DPIUtil.dip2px(10));
        tv.setTag(subCartEntryContent);
        tv.setText(text);
        CartFontUtils.applyFont(tv);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the click is reported, the key is read back from the tag, mapped to its
                // sub-cart name, and that sub-cart is opened.
                CartUtils.onSubCartEntryClick();
                String subCartName = CartTabUtils.getSubCartName(String.valueOf(tv.getTag()));
                CartTabUtils.openSubCart(subCartName);

            }
        });
        return tv;
    }

    /**
     * des:创建间隔
     *
     * @return 间隔
     */
    private View makeViewSpace() {
        View viewSpace = new View(mContext);
        viewSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(12)));
        return viewSpace;
    }
}
