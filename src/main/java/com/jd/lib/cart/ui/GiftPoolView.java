/*
 * Builds a vertical list of gift pools for a promotion once initView is called; the constructor
 * only stores the data. For each pool with gifts, initView adds a title row and then one row per
 * gift, remembering the rows in giftViews and the initial choice in selectedGifts, both keyed by
 * pool id. Tapping a row calls choose, which records the gift, sends click tracking and lets
 * refreshPool mark which row of that pool is selected. getSelectedGift reads the same map.
 */
package com.jd.lib.cart.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.NewGiftItem;
import com.weltetia.common.entity.cart.NewGiftPoolItem;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The gift pools of a promotion, one after the other: each pool's name and its gifts, of which
 * one is chosen per pool (at first the ones the data marks as selected). getSelectedGift gives
 * the choice by pool id.
 */
public class GiftPoolView extends LinearLayout {

    private final BaseActivity activity;
    private final ArrayList<NewGiftPoolItem> pools;
    private final String pageParam;
    /** The count of the main item; each gift comes that many times. */
    private final int skuNum;
    /**
     * Holds at most one gift per pool id; refreshPool compares these entries by identity with the
     * row tags.
     */
    private final HashMap<String, NewGiftItem> selectedGifts = new HashMap<>();
    /**
     * Rows of each pool in display order; each row's tag is its gift object.
     */
    private final HashMap<String, ArrayList<View>> giftViews = new HashMap<>();

    public GiftPoolView(BaseActivity activity, ArrayList<NewGiftPoolItem> pools, String pageParam, int skuNum) {
        super(activity);
        this.activity = activity;
        // A null list becomes empty, so initView then builds nothing.
        this.pools = pools == null ? new ArrayList<NewGiftPoolItem>() : pools;
        this.pageParam = pageParam;
        this.skuNum = skuNum;
        setOrientation(VERTICAL);
    }

    /** Builds the rows of every pool. */
    public void initView() {
        // Clearing first makes initView repeatable, but a second call rebuilds the choice from the
        // data's select flags and drops the user's picks.
        removeAllViews();
        selectedGifts.clear();
        giftViews.clear();
        for (NewGiftPoolItem pool : pools) {
            // Such pools get no title and no giftViews entry, so refreshPool and choose find no
            // rows for them.
            if (pool == null || pool.getGifts() == null || pool.getGifts().isEmpty()) {
                continue;
            }
            View title = ImageUtil.inflate(activity, R.layout.lib_cart_gift_pool_title_layout, this, false);
            TextView titleText = title.findViewById(R.id.gift_pool_title);
            if (titleText != null) {
                titleText.setText(pool.getName());
            }
            addView(title);
            ArrayList<View> rows = new ArrayList<>();
            giftViews.put(pool.getId(), rows);
            for (NewGiftItem gift : pool.getGifts()) {
                if (gift == null) {
                    continue;
                }
                // Only the first gift flagged as selected becomes the pool's choice; if none is
                // flagged, the pool starts with no row selected.
                if (gift.isSelect() && !selectedGifts.containsKey(pool.getId())) {
                    selectedGifts.put(pool.getId(), gift);
                }
                View row = giftRow(pool, gift);
                rows.add(row);
                addView(row);
            }
            refreshPool(pool.getId());
        }
    }

    private View giftRow(final NewGiftPoolItem pool, final NewGiftItem gift) {
        View row = ImageUtil.inflate(activity, R.layout.lib_cart_gift_pool_item_layout, this, false);
        row.setTag(gift);
        TextView name = row.findViewById(R.id.gift_pool_item_name);
        TextView num = row.findViewById(R.id.gift_pool_item_num);
        ImageView icon = row.findViewById(R.id.gift_pool_item_icon);
        if (name != null) {
            name.setText(gift.getName());
        }
        if (num != null) {
            // Both factors are raised to at least 1, e.g. gift num 2 and skuNum 3 show "x6", while
            // gift num 0 and skuNum 0 show "x1".
            num.setText("x" + Math.max(1, gift.getNum()) * Math.max(1, skuNum));
        }
        if (icon != null && !TextUtils.isEmpty(gift.getImgUrl())) {
            JDImageUtils.displayImage(gift.getImgUrl(), icon);
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(pool.getId(), gift);
            }
        });
        return row;
    }

    /** Makes gift the choice of its pool. */
    void choose(String poolId, NewGiftItem gift) {
        selectedGifts.put(poolId, gift);
        // The event parameter joins pool id and gift id with an underscore, e.g. "p1_g7".
        CartUtils.sendClickData(activity, "3CPresent_CheckProd", poolId + "_" + gift.getId(), activity, pageParam, "3CPresent_Page");
        refreshPool(poolId);
    }

    private void refreshPool(String poolId) {
        ArrayList<View> rows = giftViews.get(poolId);
        if (rows == null) {
            return;
        }
        NewGiftItem chosen = selectedGifts.get(poolId);
        for (View row : rows) {
            // Identity works because the tag is the very gift object stored in selectedGifts.
            boolean selected = row.getTag() == chosen;
            View check = row.findViewById(R.id.gift_pool_item_check);
            (check != null ? check : row).setSelected(selected);
        }
    }

    /** The chosen gift of each pool that has one, by pool id. */
    public HashMap<String, NewGiftItem> getSelectedGift() {
        // A shallow copy: callers can change the map without touching this view's state, but the
        // gift objects are shared.
        return new HashMap<>(selectedGifts);
    }
}
