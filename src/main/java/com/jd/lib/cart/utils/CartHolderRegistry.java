/*
 * Maps each cart list view type to the holder class and row layout that build it, in one
 * SparseArray that the static block fills once when the class loads. Several types share a holder
 * class, and some also share a layout, so the view type alone decides which layout file is
 * inflated. No type is registered twice, so no entry overwrites another.
 */
package com.jd.lib.cart.utils;

import android.util.SparseArray;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.mainframework.HolderInfo;
import com.jd.lib.cart.holder.CartCardBannerHolder;
import com.jd.lib.cart.holder.CartCardBtnHolder;
import com.jd.lib.cart.holder.CartEmptyCouponHolder;
import com.jd.lib.cart.holder.CartEmptyPageSubCartEntryViewHolder;
import com.jd.lib.cart.holder.CartExceptionViewHolder;
import com.jd.lib.cart.holder.CartExtraExpandMoreViewHolderOptimized;
import com.jd.lib.cart.holder.CartExtraViewHolderDowngrade;
import com.jd.lib.cart.holder.CartFilterEmptyViewHolder;
import com.jd.lib.cart.holder.CartFilterGroupOftenBuyViewHolder;
import com.jd.lib.cart.holder.CartFilterGroupViewHolder;
import com.jd.lib.cart.holder.CartFreightViewHolder;
import com.jd.lib.cart.holder.CartGiftViewHolder;
import com.jd.lib.cart.holder.CartHeaderHolder;
import com.jd.lib.cart.holder.CartOutCoverageGroupViewHolder;
import com.jd.lib.cart.holder.CartPackBottomHolder;
import com.jd.lib.cart.holder.CartPackViewHolderNewN;
import com.jd.lib.cart.holder.CartPanicViewHolderNew;
import com.jd.lib.cart.holder.CartProductDiviverHolder;
import com.jd.lib.cart.holder.CartPromotionPackViewHolderNew;
import com.jd.lib.cart.holder.CartShopViewHolderN;
import com.jd.lib.cart.holder.CartShopViewHolderNew;
import com.jd.lib.cart.holder.CartSkuViewHolder900;
import com.jd.lib.cart.holder.CartSkuViewHolderNew;
import com.jd.lib.cart.holder.CartSoldOffMoreViewHolder;
import com.jd.lib.cart.holder.CartSoldOffShopViewHolder;
import com.jd.lib.cart.holder.CartSoldOffShopViewHolderN;
import com.jd.lib.cart.holder.CartSoldOffSkuViewHolder;
import com.jd.lib.cart.holder.CartSoldOffSkuViewHolderOld;
import com.jd.lib.cart.holder.CartSortFilterGroupViewHolder;
import com.jd.lib.cart.holder.CartSurveyInfoHolder;

/**
 * The holder and row layout of each cart list view type (the types CartParseUtil and the row
 * values set). Where a row comes in a 900 and an older look, the 900 type takes the 900 holder or
 * layout. Types without an entry go to the adapter's extra-item callback.
 */
public class CartHolderRegistry {

    /**
     * Keyed by view type. Each value is a HolderInfo made for that type alone, even when its
     * holder class and layout match another type's.
     */
    public static final SparseArray<HolderInfo> holderInfos = new SparseArray<>();

    static {
        // Sku rows: 62 is the older look and 120 the 900 look, each with its own holder class and
        // layout.
        put(62, CartSkuViewHolderNew.class, R.layout.lib_cart_single_product_item_new);
        put(120, CartSkuViewHolder900.class, R.layout.lib_cart_single_product_item_900);
        // Shop heads: 60 older and 117 in the 900 look.
        put(60, CartShopViewHolderNew.class, R.layout.lib_cart_shop_top_item_layout);
        put(117, CartShopViewHolderN.class, R.layout.lib_cart_shop_top_item_layout_900);
        // Common-suit headers: 61 / 121 with switch "58" on, 115 / 129 with it off.
        put(61, CartPackViewHolderNewN.class, R.layout.lib_cart_recycle_commonpack_top_layout_800);
        // 115 uses the same holder and 800 layout as 61, so rows of either type look the same.
        put(115, CartPackViewHolderNewN.class, R.layout.lib_cart_recycle_commonpack_top_layout_800);
        put(121, CartPackViewHolderNewN.class, R.layout.lib_cart_recycle_commonpack_top_layout_900);
        put(129, CartPackViewHolderNewN.class, R.layout.lib_cart_recycle_commonpack_top_layout_900);
        // The promotion pack title has only the older look.
        put(77, CartPromotionPackViewHolderNew.class, R.layout.lib_cart_recycle_pack_title_layout_new_800);
        // Pack bottoms keep one holder class; only the layout differs between 66 and the 900 type
        // 128.
        put(66, CartPackBottomHolder.class, R.layout.lib_cart_recycle_pack_bottom_layout_newer);
        put(128, CartPackBottomHolder.class, R.layout.lib_cart_recycle_pack_bottom_layout_newer_900);
        // Gifts share one holder class. 63 takes the new_800 layout and 123 takes the layout
        // without a suffix.
        put(63, CartGiftViewHolder.class, R.layout.lib_cart_gift_item_layout_new_800);
        put(123, CartGiftViewHolder.class, R.layout.lib_cart_gift_item_layout);
        // Sold-off skus differ in holder class as well as layout: 69 uses the older holder and 130
        // the newer one.
        put(69, CartSoldOffSkuViewHolderOld.class, R.layout.lib_cart_single_soldoff_product_item);
        put(130, CartSoldOffSkuViewHolder.class, R.layout.lib_cart_single_soldoff_product_item_new);
        put(71, CartPanicViewHolderNew.class, R.layout.lib_cart_single_panic_layout_newer);
        put(74, CartFreightViewHolder.class, R.layout.lib_cart_freight_layout_new);
        // Sort-filter groups: 82 older and 126 in the 900 look, both with the same holder.
        put(82, CartSortFilterGroupViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_new);
        put(126, CartSortFilterGroupViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_900);
        put(105, CartEmptyPageSubCartEntryViewHolder.class, R.layout.lib_cart_empty_page_sub_cart_entry);
        // The empty cart's cards (3 and 4) and the recommended coupon after card 3.
        put(50, CartCardBtnHolder.class, R.layout.lib_cart_card_btn_item);
        put(51, CartCardBannerHolder.class, R.layout.lib_cart_card_banner_item);
        put(52, CartEmptyCouponHolder.class, R.layout.lib_cart_rec_coupon_item);
        // The expand-more row under a sku's extra-info rows.
        put(106, CartExtraExpandMoreViewHolderOptimized.class, R.layout.lib_cart_expandable_layout);
        put(58, CartProductDiviverHolder.class, R.layout.lib_cart_product_diviver_item_layout);
        put(59, CartExceptionViewHolder.class, R.layout.lib_cart_exception_item);
        // Blank dividers (57) and the older layout's shop head (75, a divider in the 900 look).
        put(57, CartProductDiviverHolder.class, R.layout.lib_cart_product_diviver_item_layout);
        // 57, 58 and 75 all inflate the same divider layout with the same holder.
        put(75, CartProductDiviverHolder.class, R.layout.lib_cart_product_diviver_item_layout);
        put(56, CartHeaderHolder.class, R.layout.lib_cart_recycle_header_layout_new);
        put(53, CartSurveyInfoHolder.class, R.layout.lib_cart_survey_info);
        // Sold-off shop heads: two holder classes over the same layout.
        put(68, CartSoldOffShopViewHolder.class, R.layout.lib_cart_soldoff_group_layout);
        put(119, CartSoldOffShopViewHolderN.class, R.layout.lib_cart_soldoff_group_layout);
        put(70, CartSoldOffMoreViewHolder.class, R.layout.lib_cart_soldoff_more_item_new);
        // The filter, often-buy and out-of-coverage groups share the filter group layouts. 73, 116
        // and 114 use the older layout, and 125 and 127 use the 900 one.
        put(73, CartFilterGroupViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_new);
        put(125, CartFilterGroupViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_900);
        put(116, CartFilterGroupOftenBuyViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_new);
        put(114, CartOutCoverageGroupViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_new);
        put(127, CartOutCoverageGroupViewHolder.class, R.layout.lib_cart_sort_filter_group_layout_900);
        // A tab's empty row (85, 112 on the wish-list tab), and the wish-list tab's head (113 / 122).
        int[] filterEmptyTypes = {85, 112, 113, 122};
        // All four types get the same holder and layout. Only the data bound to the row tells them
        // apart.
        for (int type : filterEmptyTypes) {
            put(type, CartFilterEmptyViewHolder.class, R.layout.lib_cart_filter_empty_layout_new);
        }
        // Extra-info rows under a sku (gifts, services, warranties, contract phone...).
        int[] extraTypes = {1, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 111};
        // All 15 extra-info types share the downgrade holder and layout. Adding a type to this
        // array is enough to register it.
        for (int type : extraTypes) {
            put(type, CartExtraViewHolderDowngrade.class, R.layout.lib_cart_must_gift_item_layout_downgrade);
        }
    }

    /**
     * Wraps the class and layout in a new HolderInfo whose third argument is always null.
     * SparseArray.put replaces any existing entry, so a repeated type would keep only its last
     * registration.
     */
    private static void put(int viewType, Class<?> holderClass, int layoutId) {
        holderInfos.put(viewType, new HolderInfo(holderClass, layoutId, null));
    }
}
