/*
 * Renders a row of sub-tabs, one per TabMenuEntity, marks the selected one with a selected text
 * style and a visible indicator, and reports clicks to a listener. selectedPosition is shared
 * state: a click or setSelectedPosition changes it and rebinds every row, and both
 * onBindViewHolder and the accessibility delegate compare against it. mode is passed through
 * unchanged to the listener. largeIndicator is read only when a holder is created, so it affects
 * rows created after it is set.
 */
package com.jd.lib.cart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;
import com.weltetia.common.utils.ImageUtil;

import java.util.ArrayList;

public class CartSubTabAdapter extends RecyclerView.Adapter<CartSubTabAdapter.TabViewHolder> {

    ArrayList<TabMenuEntity> tabs;
    OnTabClickListener tabClickListener;
    /**
     * -1 means no tab is selected.
     */
    int selectedPosition = -1;
    BaseActivity activity;
    /**
     * Opaque value handed back unchanged in every onTabClick call.
     */
    int mode;
    /**
     * Read only in the TabViewHolder constructor, so existing holders keep their indicator size.
     */
    private boolean largeIndicator;

    public CartSubTabAdapter(BaseActivity activity, ArrayList<TabMenuEntity> tabs,
                             OnTabClickListener listener, int mode) {
        this.activity = activity;
        this.tabs = tabs;
        this.tabClickListener = listener;
        this.mode = mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setLargeIndicator(boolean largeIndicator) {
        this.largeIndicator = largeIndicator;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final void setTabs(ArrayList<TabMenuEntity> tabs) {
        // A null list becomes an empty one, so getItemCount returns 0.
        this.tabs = tabs == null ? new ArrayList<>() : tabs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_sub_tab_item, parent, false);
        TabViewHolder holder = new TabViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        holder.tabText.setText(tabs.get(position).getTabMsg());
        // Size comes from CartDimenUtils scaling a base of 13.
        holder.tabText.setTextSize(CartDimenUtils.scaleSize(13.0F));
        // Picks the light or dark color resource for the current theme.
        holder.tabText.setTextColor(ContextCompat.getColor(activity, CartThemeUtils.getColorRes(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's bound position; notifyDataSetChanged rebinds
                // every row so the previously selected tab loses its style.
                selectedPosition = position;
                notifyDataSetChanged();
                // tabClickListener is called without a null check, so it must be set.
                tabClickListener.onTabClick(mode, tabs.get(position), position);
            }
        });
        // Each bind sets both the selected and normal states, so a recycled row never keeps an
        // earlier selection.
        if (position == selectedPosition) {
            CartViewUtils.setSelectedStyle(holder.tabText);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            CartViewUtils.setNormalStyle(holder.tabText);
            holder.indicator.setVisibility(View.GONE);
        }
        // accessibility: announce the selection state of the tab
        ViewCompat.setAccessibilityDelegate(holder.itemView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Evaluated when the node info is built, so it reflects the selection at that
                // moment.
                info.setSelected(position == selectedPosition);
            }
        });
    }

    public interface OnTabClickListener {
        void onTabClick(int mode, TabMenuEntity tabMenuEntity, int position);
    }

    /**
     * An inner class, so its constructor can read the adapter's largeIndicator.
     */
    final class TabViewHolder extends RecyclerView.ViewHolder {

        TextView tabText;
        TextView indicator;

        public TabViewHolder(View itemView) {
            super(itemView);

            tabText = (TextView) itemView.findViewById(R.id.tv_sub_tab_item);
            CartViewUtils.setNormalStyle(tabText);
            indicator = (TextView) itemView.findViewById(R.id.tv_cart_tab_indicator);
            ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
            // Large indicator: 14 x 14 dp; otherwise 12 x 8 dp, converted to pixels and written
            // into the existing layout params.
            if (largeIndicator) {
                indicator.setBackgroundResource(R.drawable.cart_tab_indicator_900);
                layoutParams.width = DensityUtils.dip2px(14.0F);
                layoutParams.height = DensityUtils.dip2px(14.0F);
            } else {
                indicator.setBackgroundResource(R.drawable.cart_tab_indicator);
                layoutParams.width = DensityUtils.dip2px(12.0F);
                layoutParams.height = DensityUtils.dip2px(8.0F);
            }
        }

    }

}
