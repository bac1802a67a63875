/*
 * Turns a cart answer into one flat list for a grid: for each shop, a group entry followed by its
 * item entries, where each item is a single sku or a bundle of skus. The adapter reports taps
 * through the ShareListener methods. These flip tick flags in that list, keep group and item ticks
 * in step, then redraw and recount the buttons. share gathers the sku id and image of every ticked
 * item into JSON and opens the share page through an app jump. parseIntent has to run before
 * loadData; without a cart, the list stays empty.
 */
package com.jd.lib.cart.presenter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartShareRecyclerViewAdapter;
import com.jd.lib.cart.base.BasePresenter2;
import com.jd.lib.cart.engine.entity.CartShareBaseEntity;
import com.jd.lib.cart.engine.entity.CartShareDetail;
import com.jd.lib.cart.engine.entity.CartShareGroup;
import com.jd.lib.cart.engine.entity.CartShareGroupEntity;
import com.jd.lib.cart.engine.entity.CartShareItemEntity;
import com.jd.lib.cart.engine.entity.CartShareSku;
import com.jd.lib.cart.engine.entity.CartShareSuit;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.ui.CartShareGridLayoutManager;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.CartShareView;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.jump.OpenAppJumpBuilder;

import java.util.ArrayList;

/**
 * Presenter of the cart share screen: the cart's shops as groups and their skus and suits as a
 * grid of items to tick; share hands the ticked items to the share page.
 */
public class CartSharePresenter extends BasePresenter2<CartShareView, CartShareView> implements CartShareRecyclerViewAdapter.ShareListener {

    /** Intent extra with the cart to share (a CartResponseInfoEntity); without it the cart last shown is shared. */
    public static final String EXTRA_CART_INFO = "cartResponseInfo";

    /**
     * Created in loadData and null until then, which is why refresh checks it.
     */
    public CartShareRecyclerViewAdapter adapter;

    private final CartShareView view;
    private CartResponseInfoEntity cartInfo;
    /**
     * The adapter is built with this same list, so tick changes made here show after
     * notifyDataSetChanged.
     */
    private final ArrayList<CartShareBaseEntity> entities = new ArrayList<>();

    public CartSharePresenter(CartShareView view) {
        this.view = view;
    }

    @Override
    protected CartShareView createNullObject() {
        return null;
    }

    public void parseIntent(Intent intent) {
        if (intent != null) {
            // The cart passed in the intent takes precedence; the global state is only the
            // fallback below.
            cartInfo = intent.getParcelableExtra(EXTRA_CART_INFO);
        }
        if (cartInfo == null) {
            cartInfo = CartGlobalState.getInstance().cartResponseInfo;
        }
    }

    /** Builds the groups and items and shows them, nothing ticked. */
    public void loadData() {
        // Cleared first, so calling loadData again does not repeat groups.
        entities.clear();
        if (cartInfo != null && cartInfo.getCartResponseShops() != null) {
            for (CartResponseShop shop : cartInfo.getCartResponseShops()) {
                addShop(shop);
            }
        }
        // The entities are built even without a view; only the grid setup is skipped.
        if (view == null || view.getCartShareRecyclerview() == null) {
            return;
        }
        final CartShareGridLayoutManager layoutManager = new CartShareGridLayoutManager(view.getActivity(), CartShareGridLayoutManager.CART_SHARE_SPANCOUNT);
        adapter = new CartShareRecyclerViewAdapter(view, entities);
        // A group row takes the whole width, an item one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with a span count of 3, a group returns 3 and fills a row, while
                // each item returns 1.
                return adapter.isGroupAt(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        adapter.setLayoutManager(layoutManager);
        adapter.setListener(this);
        view.getCartShareRecyclerview().setLayoutManager(layoutManager);
        view.getCartShareRecyclerview().setAdapter(adapter);
        // Sets the share and all-select buttons for the freshly built list, in which nothing is
        // ticked.
        refreshButtons();
    }

    private void addShop(CartResponseShop shop) {
        if (shop == null || shop.getCartSummary() == null) {
            return;
        }
        // First pass: flattens the shop's summary lines, replacing a non-bundle suit with its
        // child lines.
        ArrayList<Object> lines = new ArrayList<>();
        for (Object summary : shop.getCartSummary()) {
            // Only a bundle (itemType 4) is shared as a suit; a promotion group's lines are shared one by one.
            if (summary instanceof CartResponseSuit && ((CartResponseSuit) summary).itemType != 4
                    && ((CartResponseSuit) summary).getChildItems() != null) {
                lines.addAll(((CartResponseSuit) summary).getChildItems());
            } else {
                lines.add(summary);
            }
        }
        ArrayList<CartShareItemEntity> items = new ArrayList<>();
        // Second pass: each sku becomes one item and each remaining suit becomes a bundle of its
        // sku children. Other line types are dropped. A non-bundle suit without a child list also
        // reaches here as a suit.
        for (Object summary : lines) {
            CartShareDetail detail = null;
            if (summary instanceof CartResponseSku) {
                detail = shareSku((CartResponseSku) summary);
            } else if (summary instanceof CartResponseSuit) {
                CartShareSuit suit = new CartShareSuit();
                suit.itemType = 4;
                suit.itemDesc = string(R.string.lib_cart_share_suit);
                suit.shareSkus = new ArrayList<>();
                ArrayList children = ((CartResponseSuit) summary).getChildItems();
                if (children != null) {
                    for (Object child : children) {
                        if (child instanceof CartResponseSku) {
                            suit.shareSkus.add(shareSku((CartResponseSku) child));
                        }
                    }
                }
                // A suit with no sku children is dropped instead of showing an empty bundle.
                detail = suit.shareSkus.isEmpty() ? null : suit;
            }
            if (detail != null) {
                CartShareItemEntity item = new CartShareItemEntity();
                item.type = 1;
                item.cartShareDetail = detail;
                // The item's index among the kept items of its shop. onItemSelected uses it to
                // step back to the group entry.
                item.indexInParent = items.size();
                items.add(item);
            }
        }
        // A shop with nothing shareable gets no group row at all.
        if (items.isEmpty()) {
            return;
        }
        CartShareGroupEntity group = new CartShareGroupEntity();
        group.type = 0;
        // True only for the first group added in a loadData pass.
        group.isFirst = entities.isEmpty();
        group.cartShareGroup = new CartShareGroup();
        group.cartShareGroup.groupName = shop.shopName;
        entities.add(group);
        entities.addAll(items);
    }

    private CartShareSku shareSku(CartResponseSku sku) {
        CartShareSku shareSku = new CartShareSku();
        shareSku.itemType = 1;
        shareSku.skuId = sku.getSkuId();
        shareSku.imgUrl = sku.getImgUrl();
        // Skus that CartUtils.isNotShareable reports get the sold-out text, and all others get an
        // empty text. Both kinds are listed and can be ticked.
        shareSku.itemDesc = CartUtils.isNotShareable(sku) ? string(R.string.lib_cart_share_soldout) : "";
        return shareSku;
    }

    public int getSelectedCount() {
        int count = 0;
        for (CartShareBaseEntity entity : entities) {
            // Any non-zero isChecked counts as ticked. Group entries are never counted.
            if (entity instanceof CartShareItemEntity && ((CartShareItemEntity) entity).isChecked != 0) {
                count++;
            }
        }
        return count;
    }

    /** Ticks (1) or clears (0) every group and item; returns the number of ticked items. */
    public int selectAll(int checked) {
        for (CartShareBaseEntity entity : entities) {
            if (entity instanceof CartShareItemEntity) {
                ((CartShareItemEntity) entity).isChecked = checked;
            } else if (entity instanceof CartShareGroupEntity) {
                ((CartShareGroupEntity) entity).isChecked = checked;
            }
        }
        // Returns the recount, so the result is 0 when clearing and the item total when ticking.
        return getSelectedCount();
    }

    /** A group's tick goes to all its items. */
    @Override
    public void onGroupSelected(int position) {
        // Taps on positions outside the list or on non-group entries are ignored.
        if (position < 0 || position >= entities.size() || !(entities.get(position) instanceof CartShareGroupEntity)) {
            return;
        }
        CartShareGroupEntity group = (CartShareGroupEntity) entities.get(position);
        group.isChecked = group.isChecked == 0 ? 1 : 0;
        // A group's items run from the next entry until the next group or the end of the list.
        for (int i = position + 1; i < entities.size() && entities.get(i) instanceof CartShareItemEntity; i++) {
            ((CartShareItemEntity) entities.get(i)).isChecked = group.isChecked;
        }
        refresh();
    }

    /** An item's tick; its group is ticked when all its items are. */
    @Override
    public void onItemSelected(int position) {
        if (position < 0 || position >= entities.size() || !(entities.get(position) instanceof CartShareItemEntity)) {
            return;
        }
        CartShareItemEntity item = (CartShareItemEntity) entities.get(position);
        item.isChecked = item.isChecked == 0 ? 1 : 0;
        // For example, an item at 8 with indexInParent 2 gives group position 8 - 2 - 1 = 5.
        int groupPosition = position - item.indexInParent - 1;
        if (groupPosition >= 0 && entities.get(groupPosition) instanceof CartShareGroupEntity) {
            boolean all = true;
            // Any unticked item makes all false, so the group is ticked only when every one of its
            // items is.
            for (int i = groupPosition + 1; i < entities.size() && entities.get(i) instanceof CartShareItemEntity; i++) {
                all &= ((CartShareItemEntity) entities.get(i)).isChecked != 0;
            }
            ((CartShareGroupEntity) entities.get(groupPosition)).isChecked = all ? 1 : 0;
        }
        refresh();
    }

    @Override
    public void onMessage(String content) {
        if (view != null) {
            CartToast.showShort(view.getActivity(), content);
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The buttons are recounted on every tick change, even when there is no adapter.
        refreshButtons();
    }

    private void refreshButtons() {
        if (view == null) {
            return;
        }
        int count = getSelectedCount();
        int total = 0;
        for (CartShareBaseEntity entity : entities) {
            if (entity instanceof CartShareItemEntity) {
                total++;
            }
        }
        view.updateShareBut(count);
        // All-select shows as 1 only when at least one item exists and every item is ticked. An
        // empty list gives 0.
        view.updateAllSelectBut(count > 0 && count == total ? 1 : 0);
    }

    /**
     * Opens the share page with the ticked items ({"skus": [{"skuId", "imgUrl"}, ...]}); with
     * none ticked nothing is shared.
     */
    public void share() {
        JDJSONArray skus = new JDJSONArray();
        for (CartShareBaseEntity entity : entities) {
            // Group entries and unticked items add nothing.
            if (!(entity instanceof CartShareItemEntity) || ((CartShareItemEntity) entity).isChecked == 0) {
                continue;
            }
            CartShareDetail detail = ((CartShareItemEntity) entity).cartShareDetail;
            if (detail instanceof CartShareSku) {
                skus.add(shareParam((CartShareSku) detail));
            } else if (detail instanceof CartShareSuit) {
                // A bundle is sent as its separate skus, so the JSON holds only sku entries.
                for (CartShareSku sku : ((CartShareSuit) detail).shareSkus) {
                    skus.add(shareParam(sku));
                }
            }
        }
        // With nothing ticked, or no view to jump from, no page opens.
        if (skus.isEmpty() || view == null) {
            return;
        }
        JDJSONObject param = new JDJSONObject();
        param.put("skus", skus);
        // The JSON is passed as one string under "param", beside the module and app names.
        new OpenAppJumpBuilder.Builder()
                .category("jump")
                .des("jdreactcommon")
                .map("modulename", "JDReactSCCartShare")
                .map("appname", "JDReactSCCartShare")
                .map("param", param.toJSONString())
                .build()
                .jump(view.getActivity());
    }

    private static JDJSONObject shareParam(CartShareSku sku) {
        JDJSONObject item = new JDJSONObject();
        item.put("skuId", sku.skuId);
        item.put("imgUrl", sku.imgUrl);
        return item;
    }

    private String string(int resId) {
        // Returns an empty string without a view or activity, so labels built then are blank.
        return view == null || view.getActivity() == null ? "" : view.getActivity().getString(resId);
    }
}
