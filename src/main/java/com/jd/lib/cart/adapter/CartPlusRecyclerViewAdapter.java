/*
 * Turns plusInfo into a fixed item list in the constructor. getItemViewType tells the two kinds of
 * item apart by class, onCreateViewHolder picks the layout and holder for each kind, and each
 * holder's show draws its item. The guide row's height is worked out once from the screen width,
 * and a tap on it opens achieveUrl.
 */
package com.jd.lib.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.CartPlusGuideEntity;
import com.jd.lib.cart.engine.entity.CartPlusItemEntity;
import com.jd.lib.cart.engine.entity.CartPlusLayoutEntity;
import com.jd.lib.cart.holder.AbstractCartPlusHolder;
import com.jd.lib.cart.holder.CartPlusGuideHolder;
import com.jd.lib.cart.holder.CartPlusProductHolder;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.cart.CartPlusInfo;
import com.weltetia.common.entity.cart.CartPlusLayout;

import java.util.ArrayList;

/**
 * Rows of the Plus screen: the guide banner first (only when both a banner image and
 * plusAchieveUrl are there), then one product row per CartPlusLayout.
 */
public class CartPlusRecyclerViewAdapter extends RecyclerView.Adapter<AbstractCartPlusHolder> {

    /**
     * View-type values; they only need to differ from each other.
     */
    private static final int TYPE_GUIDE = 1;
    private static final int TYPE_PRODUCT = 2;

    private final Context context;
    /**
     * Filled only in the constructor and never changed later, so the adapter makes no notify
     * calls.
     */
    private final ArrayList<CartPlusItemEntity> items = new ArrayList<>();
    private final String achieveUrl;
    /** The banner keeps the 375:80 proportion of the guide row at any screen width. */
    private final int guideItemHeight;

    public CartPlusRecyclerViewAdapter(Context context, CartPlusInfo plusInfo, String bannerUrl) {
        this.context = context;
        this.achieveUrl = plusInfo == null ? null : plusInfo.plusAchieveUrl;
        // Multiplying before dividing keeps precision. Example: a 1080-pixel-wide screen gives
        // 1080 * 80 / 375 = 230 pixels, with integer division dropping the .4.
        this.guideItemHeight = context.getResources().getDisplayMetrics().widthPixels * 80 / 375;
        // A null plusInfo still gives a working adapter, with no rows.
        if (plusInfo == null) {
            return;
        }
        // If either the banner or achieveUrl is empty the guide row is left out, and position 0 is
        // then the first product.
        if (!TextUtils.isEmpty(bannerUrl) && !TextUtils.isEmpty(achieveUrl)) {
            CartPlusGuideEntity guide = new CartPlusGuideEntity();
            guide.bannerUrl = bannerUrl;
            items.add(guide);
        }
        // A null plusLayout adds no product rows. Otherwise each entry becomes one row, in list
        // order.
        if (plusInfo.plusLayout != null) {
            for (CartPlusLayout layout : plusInfo.plusLayout) {
                CartPlusLayoutEntity entity = new CartPlusLayoutEntity();
                entity.plusLayout = layout;
                items.add(entity);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the guide item is a CartPlusGuideEntity, so every other item is drawn as a product
        // row.
        return items.get(position) instanceof CartPlusGuideEntity ? TYPE_GUIDE : TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public AbstractCartPlusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_GUIDE) {
            View view = inflater.inflate(R.layout.lib_cart_plus_guide_item, parent, false);
            // The listener is set once, when the view is created, not on each bind; every guide
            // row opens the same achieveUrl.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartJumpUtils.jumpToMUrl(context, achieveUrl);
                }
            });
            return new CartPlusGuideHolder(view, guideItemHeight);
        }
        View view = inflater.inflate(R.layout.lib_cart_plus_product_item, parent, false);
        return new CartPlusProductHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractCartPlusHolder holder, int position) {
        // The holder gets the item as the base CartPlusItemEntity and draws it through its own
        // show.
        holder.show(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
