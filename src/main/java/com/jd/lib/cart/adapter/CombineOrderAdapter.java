/*
 * Lists recommended products (CartRecommend) with an optional header row, letting the user open a
 * product's detail page or add it to the cart. View types are 0 for the header, 1 for a footer and
 * 2 for a product; when a header is set, a product row's data index is its adapter position minus
 * one. Each bound row sets three click listeners that share the adapter's lastClickTime through
 * isRapidClick, so one 800 ms debounce covers every row and both actions. Cart additions and click
 * reports go through one CartSyncHelper, with sourceType as the source of each addition.
 */
package com.jd.lib.cart.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.jd.lib.cart.engine.entity.param.CartJumpToPdParam;
import com.jd.lib.cart.interactor.CartSyncHelper;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.cart.CartConfigState;
import com.weltetia.common.entity.SourceEntity;
import com.jd.lib.cart.core.entity.SkuFlagInfo;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

public class CombineOrderAdapter extends RecyclerView.Adapter<CombineOrderAdapter.RecommendViewHolder> {

    /**
     * May hold any objects; only CartRecommend entries are bound, so other entries leave their row
     * as inflated.
     */
    List<?> items;
    protected IMyActivity activity = null;
    protected long lastClickTime = 0;
    /**
     * Product images are shown with corners rounded by 3 dp.
     */
    private JDDisplayImageOptions imageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(3)));
    private CartSyncHelper orderHelper;
    private int sourceType;
    private View headerView;
    private View footerView;
    int spanCount;

    public CombineOrderAdapter(IMyActivity activity, List<?> items, int sourceType) {
        this.items = items;
        this.activity = activity;
        orderHelper = new CartSyncHelper();
        this.sourceType = sourceType;
    }

    /** The page's promotion type, handed to each add to the cart as its source type. */
    public final void setPromotionType(int promotionType) {
        this.sourceType = promotionType;
    }

    public final void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public final void setHeaderView(View header) {
        headerView = header;
        // The header occupies adapter position 0, so one row is reported as inserted there.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view, every row is a product row (type 2).
        if (headerView == null && footerView == null) {
            return 2;
        }
        if (position == 0) {
            return 0;
        }
        // The footer, when present, is always the last adapter position.
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public CombineOrderAdapter.RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single header or footer View instance.
        if (headerView != null && viewType == 0) {
            return new RecommendViewHolder(headerView);
        }
        if (footerView != null && viewType == 1) {
            return new RecommendViewHolder(footerView);
        }
        // Product rows are inflated with the hosting activity's application context.
        View view = ImageUtil.inflate(activity.getThisActivity().getApplicationContext(), R.layout.lib_cart_combine_order_item, parent, false);
        return new RecommendViewHolder(
                view);
    }

    @Override
    public void onBindViewHolder(final CombineOrderAdapter.RecommendViewHolder holder, final int position) {
        // Only product rows are bound; header and footer rows have no fields to fill.
        if (getItemViewType(position) == 2) {
            // with a header view the data index is shifted by one
            if (headerView == null) {
                if (items.get(position) instanceof CartRecommend) {
                    holder.bind((CartRecommend) items.get(position), position);
                }
            } else {
                if (items.get(position - 1) instanceof CartRecommend) {
                    holder.bind((CartRecommend) items.get(position - 1), position);
                }
            }

        }

    }

    final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public TextView weightView;
        public TextView priceView;
        public ImageView imageView;
        public SimpleRtfTextView nameView;
        public RelativeLayout contentLayout;
        public ImageButton cartButton;
        public RelativeLayout cartLayout;
        public View divider;


        RecommendViewHolder(View view) {
            super(view);
            // Header and footer holders skip the lookups, so their fields stay null and bind is
            // never called on them.
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }
            divider = view.findViewById(R.id.shopping_cart_edit_devider);
            priceView = (TextView) view.findViewById(R.id.cart_single_product_price_item);
            weightView = (TextView) view.findViewById(R.id.cart_single_product_weight);
            imageView = (ImageView) view.findViewById(R.id.cart_single_product_image_item);
            nameView = (SimpleRtfTextView) view.findViewById(R.id.cart_single_product_name_item);
            contentLayout = (RelativeLayout) view.findViewById(R.id.recommendation_content);
            cartButton = (ImageButton) view.findViewById(R.id.btn_shop_cart);
            cartLayout = (RelativeLayout) view.findViewById(R.id.btn_shop_cart_layout);
        }

        final void bind(final CartRecommend recommend, final int position) {
            // position is the adapter position; example: 3 items plus a header gives a count of 4,
            // so position 3 hides its divider and positions 1 and 2 show it.
            if (position < getItemCount() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }
            JDImageUtils.displayImage(recommend.imageUrl, imageView, imageOptions);
            // When bit 0x20 of wareType is set, the name gets a prefix bitmap: the configured
            // skuFlagInfo.freshIcon bitmap if present, otherwise a bundled drawable decoded on
            // each bind.
            if ((recommend.wareType & 0x20) == 32) {
                Bitmap crossFlagBitmap = null;
                SkuFlagInfo skuFlagInfo = CartConfigState.getInstance().skuFlagInfo;
                if (skuFlagInfo != null && skuFlagInfo.freshIcon != null) {
                    crossFlagBitmap = skuFlagInfo.freshIcon.imgBitmap;
                } else {
                    crossFlagBitmap = BitmapFactory.decodeResource(activity.getThisActivity().getResources(), R.drawable.lib_cart_label_jd_fresh);
                }
                nameView.setNStock(false);
                nameView.setPrefixBitmap(crossFlagBitmap);
                nameView.setText(recommend.name);
            } else {
                nameView.setNStock(false);
                // Clearing the prefix keeps a recycled row from showing the bitmap of an earlier
                // item.
                nameView.clearBitmap();
                nameView.setText(recommend.name);
            }
            weightView.setText(recommend.weight);
            // An empty jdPrice leaves the price blank; otherwise it is formatted with a string
            // resource.
            priceView.setText(TextUtils.isEmpty(recommend.jdPrice) ? "" : activity.getThisActivity().getString(R.string.lib_cart_jdpirce_rmb, recommend.jdPrice));
            String priceStr = priceView.getText().toString();
            if (!TextUtils.isEmpty(priceStr)) {
                // Screen readers hear the shown price with a fixed suffix character; a blank price
                // sets no description.
                priceView.setContentDescription(priceStr+"\u5143");
            }
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared debounce stops a quick second tap from opening the product twice.
                    if (!isRapidClick()) {
                        jumpToProduct(recommend);
                        reportClick("Cart_same_pop", "shoppingCart_product");
                    }
                }
            });

            cartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the wider layout forwards to cartButton, so both areas run the same
                    // handler and the same debounce.
                    cartButton.performClick();
                }
            });

            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRapidClick()) {
                        // sourceType is read when the click happens, so setPromotionType also
                        // affects rows already bound.
                        orderHelper.addToCart(activity, recommend.wareId, sourceType);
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
        // Example: last accepted click at 1000 ms; a click at 1500 ms is rejected (500 < 800)
        // without moving lastClickTime; a click at 1900 ms is accepted and becomes the new
        // lastClickTime. A clock that reads earlier than lastClickTime always counts as accepted.
        if ((currentTime - lastClickTime) < 800 && currentTime > lastClickTime) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    protected final void jumpToProduct(CartRecommend recommend) {
        SourceEntity sourceEntity = new SourceEntity("shoppingCart_product", null);
        // Long.parseLong throws NumberFormatException when wareId is null or not numeric.
        CartJumpToPdParam param = new CartJumpToPdParam()
                .setActivity(activity.getThisActivity())
                .setSkuId(Long.parseLong(recommend.wareId))
                .setName(recommend.name)
                .setImageUrl(recommend.imageUrl)
                .setSourceEntity(sourceEntity)
                .setRequestCode(0);
        CartJumpUtils.jumpToProductDetail(param);
    }

    public final void reportClick(String pageId, String module) {
        orderHelper.reportClick(activity, pageId, module);
    }

    @Override
    public int getItemCount() {
        // Each present extra view adds one row; example: 5 items with a header gives 6.
        if (headerView == null && footerView == null) {
            return items.size();
        }
        if (headerView == null && footerView != null) {
            return items.size() + 1;
        }
        if (headerView != null && footerView == null) {
            return items.size() + 1;
        }
        return items.size() + 2;
    }
}
