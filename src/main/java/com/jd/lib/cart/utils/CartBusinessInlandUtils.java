/*
 * Walks the cart response tree of shops, skus and suits to build coupon-request summaries, derive
 * a shop-type flag string, count flagged skus and send analytics events, and holds small
 * predicates over special-id bits and ext flags. The walkers share one shape: top-level entries
 * are skus or suits, suits with itemType 2 or 4 hold itemType-1 child skus, and other suits hold
 * child skus or nested suits one level deeper. Predicates such as isExcludedSku and isTrackedSku
 * are called from inside those walks. statSkuForMta also reads and writes the reportedEvents set
 * on the CartGlobalState singleton, so one of its events is skipped on later calls. The send
 * helpers at the end forward to CartUtils.track with fixed argument layouts.
 */
package com.jd.lib.cart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartBaseUtils;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.logging.CartPriceUtil;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.cart.CartCommonUtil;
import com.weltetia.common.entity.cart.CartCouponSummary;
import com.weltetia.common.entity.cart.CartExtFlag;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.lib.compact.CompactBaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车 常见 Inland 业务工具类
 */
public class CartBusinessInlandUtils extends CartBaseUtils {

    /**
     * 获取 CartCouponSummary 列表
     */
    public static ArrayList<CartCouponSummary> buildCouponSummaries(CartResponseShop shopModel) {
        // A null shop gives null, while a shop without entries gives an empty list, so callers
        // must handle both results. getCartSummary is iterated directly, so it is expected to be
        // non-null.
        if(shopModel == null)
            return null;

        ArrayList<CartCouponSummary> couponSummaries = new ArrayList<>();

        ArrayList<Object> summaries = shopModel.getCartSummary();
        // Null entries and entries that are neither skus nor suits add nothing.
        for (Object summary : summaries) {
            if(summary != null) {
                // A top-level sku yields one type-1 entry that carries its storeId, unless special
                // bit 0 or bit 9 excludes it.
                if (summary instanceof CartResponseSku) {
                    CartResponseSku respSku = ((CartResponseSku) summary);
                    if (isExcludedSku(respSku)) {
                        continue;
                    }

                    CartCouponSummary couponSummary = new CartCouponSummary(respSku.getSkuId(), respSku.getCid(), 1, respSku.storeId);
                    // getOverseaPurchase must hold an integer string, or parseInt throws
                    // NumberFormatException out of the whole method. A negative value leaves the
                    // summary's own default in place. Every entry built below follows the same
                    // pattern.
                    if (Integer.parseInt(respSku.getOverseaPurchase()) >= 0)
                        couponSummary.setOverseaPurchase(Integer.parseInt(respSku.getOverseaPurchase()));
                    if(respSku.fields != null)
                        couponSummary.setFields(respSku.fields);
                    couponSummary.setVendorId(respSku.vendorId);
                    couponSummaries.add(couponSummary);
                }
                else if (summary instanceof CartResponseSuit) {
                    CartResponseSuit respSuit = ((CartResponseSuit) summary);
                    // Suits with itemType 2 or 4 are handled as a unit. Any other itemType is
                    // walked child by child in the else branch, which is also the only place where
                    // nested suits are considered.
                    if (respSuit.itemType == 2 || respSuit.itemType == 4) {
                        String suitId = respSuit.vskuId;
                        // With a non-empty vskuId the suit is sent as a single type-3 entry built
                        // from its vskuSelf. Otherwise each of its child skus becomes its own
                        // type-2 entry.
                        if (!TextUtils.isEmpty(suitId)) {
                            // exist turns true at the first excluded itemType-1 child sku, and
                            // that drops the whole suit. Children of other itemTypes are not
                            // checked.
                            boolean exist = false;
                            ArrayList<Object> childItems = respSuit.getChildItems();
                            for (Object childItem : childItems) {
                                if (childItem instanceof CartSummary) {
                                    CartSummary tempSummary = (CartSummary) childItem;
                                    if (tempSummary.itemType == 1) {
                                        if (tempSummary instanceof CartResponseSku) {
                                            CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                            if (isExcludedSku(respSku)) {
                                                exist = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (!exist) {
                                // A suit without vskuSelf adds nothing even when no child is
                                // excluded. The three-argument constructor used here carries no
                                // storeId.
                                CartResponseSku suitVskuSelf = respSuit.vskuSelf;
                                if (suitVskuSelf != null) {
                                    CartCouponSummary couponSummary = new CartCouponSummary(respSuit.vskuId, suitVskuSelf.getCid(), 3);
                                    if (Integer.parseInt(suitVskuSelf.getOverseaPurchase()) >= 0)
                                        couponSummary.setOverseaPurchase(Integer.parseInt(suitVskuSelf.getOverseaPurchase()));
                                    if(suitVskuSelf.fields != null)
                                        couponSummary.setFields(suitVskuSelf.fields);
                                    couponSummary.setVendorId(suitVskuSelf.vendorId);
                                    couponSummaries.add(couponSummary);
                                }
                            }
                        }
                        else {
                            boolean exist = false;
                            ArrayList<Object> childItems = respSuit.getChildItems();
                            // Entries are staged in temp, so an excluded child found later still
                            // discards the ones already built. For example, with children A and
                            // then excluded B, A's entry is built, the loop stops at B, and
                            // nothing reaches couponSummaries. Each staged entry takes the suit's
                            // vid as pid when vid is present.
                            ArrayList<CartCouponSummary> temp = new ArrayList<CartCouponSummary>();
                            for (Object childItem : childItems) {
                                if (childItem instanceof CartSummary) {
                                    CartSummary tempSummary = (CartSummary) childItem;
                                    if (tempSummary.itemType == 1) {
                                        if (tempSummary instanceof CartResponseSku) {
                                            CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                            if (isExcludedSku(respSku)) {
                                                exist = true;
                                                break;
                                            }

                                            CartCouponSummary couponSummary = new CartCouponSummary(respSku.getSkuId(), respSku.getCid(), 2);
                                            if (Integer.parseInt(respSku.getOverseaPurchase()) >= 0)
                                                couponSummary.setOverseaPurchase(Integer.parseInt(respSku.getOverseaPurchase()));
                                            if (respSku.fields != null)
                                                couponSummary.setFields(respSku.fields);
                                            if (respSuit.vid != null) {
                                                couponSummary.setPid(respSuit.vid);
                                            }
                                            couponSummary.setVendorId(respSku.vendorId);
                                            temp.add(couponSummary);
                                        }
                                    }
                                }
                            }
                            // 套内有被排除的商品时整套都不加入
                            if (!exist) {
                                couponSummaries.addAll(temp);
                            }
                        }
                    }
                    else {
                        // Other suits are not treated as a unit. Each itemType-1 child sku is
                        // filtered on its own like a top-level sku and keeps its storeId, so
                        // excluding one child does not drop its siblings.
                        ArrayList<Object> childItems = ((CartResponseSuit) summary).getChildItems();
                        for (Object childItem : childItems) {
                            if (childItem instanceof CartSummary) {
                                CartSummary tempSummary = (CartSummary) childItem;
                                if (tempSummary.itemType == 1) {
                                    if (tempSummary instanceof CartResponseSku) {
                                        CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                        if (isExcludedSku(respSku)) {
                                            continue;
                                        }

                                        CartCouponSummary couponSummary = new CartCouponSummary(respSku.getSkuId(), respSku.getCid(), 1, respSku.storeId);
                                        if (Integer.parseInt(respSku.getOverseaPurchase()) >= 0)
                                            couponSummary.setOverseaPurchase(Integer.parseInt(respSku.getOverseaPurchase()));
                                        if (respSku.fields != null)
                                            couponSummary.setFields(respSku.fields);
                                        couponSummary.setVendorId(respSku.vendorId);
                                        couponSummaries.add(couponSummary);
                                    }

                                }
                                else if (tempSummary instanceof CartResponseSuit) {
                                    // A nested suit is reached only for a child whose itemType is
                                    // not 1. It follows the all-or-nothing rule of a vskuId suit:
                                    // one type-3 entry from its vskuSelf, unless any itemType-1
                                    // grandchild sku is excluded.
                                    boolean exist = false;
                                    CartResponseSuit childSuit = ((CartResponseSuit) tempSummary);
                                    ArrayList<Object> grandChildItems = childSuit.getChildItems();
                                    for (Object grandChildItem : grandChildItems) {
                                        if (grandChildItem instanceof CartSummary) {
                                            CartSummary grandChildSummary = (CartSummary) grandChildItem;
                                            if (grandChildSummary.itemType == 1) {
                                                if (grandChildSummary instanceof CartResponseSku) {
                                                    CartResponseSku respSku = ((CartResponseSku) grandChildSummary);
                                                    if (isExcludedSku(respSku)) {
                                                        exist = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!exist) {
                                        CartResponseSku childSuitVskuSelf = childSuit.vskuSelf;
                                        if (childSuitVskuSelf != null) {
                                            CartCouponSummary couponSummary = new CartCouponSummary(childSuit.vskuId, childSuitVskuSelf.getCid(), 3);
                                            if (Integer.parseInt(childSuitVskuSelf.getOverseaPurchase()) >= 0)
                                                couponSummary.setOverseaPurchase(Integer.parseInt(childSuitVskuSelf.getOverseaPurchase()));
                                            if (childSuitVskuSelf.fields != null)
                                                couponSummary.setFields(childSuitVskuSelf.fields);
                                            couponSummary.setVendorId(childSuitVskuSelf.vendorId);
                                            couponSummaries.add(couponSummary);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return couponSummaries;
    }

    /**
     * 不参与领券的商品
     */
    private static boolean isExcludedSku(CartResponseSku sku) {
        // A sku is excluded when either special bit 0 or bit 9 is set. Both helpers return false
        // for null, so a null sku is never excluded.
        return isCouponExcludedSku(sku) || isCouponRestrictedSku(sku);
    }

    /**
     * 获取店铺类型标记，四个标记以 "_" 拼接，"1" 为是，"0" 为否
     */
    public static String shopTypeFlags(ArrayList<CartResponseShop> modelShops) {

        // The slots mean: [0] a venderType-99 shop was seen, [1] such a shop has hasCoupon 1, [2]
        // fareType is 1 on the latest venderType-99 shop visited, [3] a venderType-0 shop with
        // empty storeId is below its free-freight line.
        boolean[] BandJDLandWorldwide = {false, false, false, false};

        // modelShops must be non-null. Null entries are skipped.
        for (CartResponseShop cartShopModel : modelShops) {
            if (cartShopModel == null) {
                continue;
            }

            if (cartShopModel.venderType == 99) {
                boolean isWorldwide = cartShopModel.fareType == 1;
                BandJDLandWorldwide[0] = true;
                if (cartShopModel.hasCoupon == 1) {
                    BandJDLandWorldwide[1] = true;
                }

                // Slot 2 is overwritten rather than ORed, so with several venderType-99 shops only
                // the last one visited before the loop stops decides it.
                BandJDLandWorldwide[2] = isWorldwide;
            }

            // Once slot 3 is true, later venderType-0 shops skip the check. Until then each such
            // shop recomputes it, which can only set the slot and never clears an earlier true.
            if (cartShopModel.venderType == 0 && !BandJDLandWorldwide[3]) {
                boolean isCD = isCollectOrderShop(cartShopModel);
                // distance is negative when vendorPrice is under freeFreight. For example, 50 - 99
                // = -49 sets the slot for a shop with empty storeId, while 120 - 99 = 21 leaves it
                // false.
                double distance = cartShopModel.vendorPrice - cartShopModel.freeFreight;
                BandJDLandWorldwide[3] = (distance < 0) && isCD;
            }

            // The loop stops once slots 0 and 3 are both set, so slots 1 and 2 reflect only the
            // shops up to that point. A coupon shop later in the list is never seen.
            if (BandJDLandWorldwide[0] && BandJDLandWorldwide[3]) {
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        // Example: a shop with venderType 99, fareType 1 and hasCoupon 0, followed by a shop with
        // venderType 0, empty storeId, vendorPrice 50 and freeFreight 99, gives "1_0_1_1". An
        // empty list gives "0_0_0_0".
        sb.append(BandJDLandWorldwide[0] ? "1" : "0").append("_");
        sb.append(BandJDLandWorldwide[1] ? "1" : "0").append("_");
        sb.append(BandJDLandWorldwide[2] ? "1" : "0").append("_");
        sb.append(BandJDLandWorldwide[3] ? "1" : "0");

        return sb.toString();
    }

    /**
     * Counts sku lines with special bit 32 anywhere in the tree and, if there are any, sends a
     * fragment event through sendFragmentMta. Null or empty input sends nothing.
     */
    public static void reportSpecialSkuCount(ArrayList<CartResponseShop> shopModels, CompactBaseFragment fragment) {
        if(shopModels == null || shopModels.size() == 0) return;

        int num = 0;
        for (CartResponseShop shopModel : shopModels) {
            if(shopModel != null) {
                ArrayList<Object> summaries = shopModel.getCartSummary();
                // Each matching line adds 1 whatever its quantity, so a sku with num 3 still
                // counts once. The shop's summary list is iterated without a null check.
                for (Object summary : summaries) {
                    if(summary != null) {
                        if (summary instanceof CartResponseSku) {
                            CartResponseSku respSku = ((CartResponseSku) summary);
                            if(CartPriceUtil.isSpecial(respSku.getSpecialId(), 32)){
                                num += 1;
                            }
                        }
                        else if (summary instanceof CartResponseSuit) {
                            CartResponseSuit respSuit = ((CartResponseSuit) summary);
                            if (respSuit.itemType == 2 || respSuit.itemType == 4) {
                                String suitId = respSuit.vskuId;
                                // Both vskuId branches count itemType-1 child skus in the same
                                // way. Only the branch for other itemTypes below also descends
                                // into nested suits.
                                if (!TextUtils.isEmpty(suitId)) {
                                    ArrayList<Object> childItems = respSuit.getChildItems();
                                    for (Object childItem : childItems) {
                                        if (childItem instanceof CartSummary) {
                                            CartSummary tempSummary = (CartSummary) childItem;
                                            if (tempSummary.itemType == 1) {
                                                if (tempSummary instanceof CartResponseSku) {
                                                    CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                                    if(CartPriceUtil.isSpecial(respSku.getSpecialId(), 32)){
                                                        num += 1;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    ArrayList<Object> childItems = respSuit.getChildItems();
                                    for (Object childItem : childItems) {
                                        if (childItem instanceof CartSummary) {
                                            CartSummary tempSummary = (CartSummary) childItem;
                                            if (tempSummary.itemType == 1) {
                                                if (tempSummary instanceof CartResponseSku) {
                                                    CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                                    if(CartPriceUtil.isSpecial(respSku.getSpecialId(), 32)){
                                                        num += 1;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                ArrayList<Object> childItems = respSuit.getChildItems();
                                for (Object childItem : childItems) {
                                    if (childItem instanceof CartSummary) {
                                        CartSummary tempSummary = (CartSummary) childItem;
                                        if (tempSummary.itemType == 1) {
                                            if (tempSummary instanceof CartResponseSku) {
                                                CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                                if(CartPriceUtil.isSpecial(respSku.getSpecialId(), 32)){
                                                    num += 1;
                                                }
                                            }
                                        } else if (tempSummary instanceof CartResponseSuit) {
                                            // Nested suits are reached only for children whose
                                            // itemType is not 1. Only their itemType-1 grandchild
                                            // skus are counted.
                                            CartResponseSuit childSuit = ((CartResponseSuit) tempSummary);
                                            ArrayList<Object> grandChildItems = childSuit.getChildItems();
                                            for (Object grandChildItem : grandChildItems) {
                                                if (grandChildItem instanceof CartSummary) {
                                                    CartSummary grandChildSummary = (CartSummary) grandChildItem;
                                                    if (grandChildSummary.itemType == 1 && grandChildSummary instanceof CartResponseSku) {
                                                        CartResponseSku respSku = ((CartResponseSku) grandChildSummary);
                                                        if(CartPriceUtil.isSpecial(respSku.getSpecialId(), 32)){
                                                            num += 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A cart with no bit-32 sku sends nothing.
        if(num > 0) {
            JDJSONObject mtaMessage = new JDJSONObject();
            mtaMessage.put("skuType", "1");
            mtaMessage.put("cnt", num);
            sendFragmentMta(fragment);
        }

    }

    /**
     * visitType 10 gates most events. The special-sku and product-notice events at the end are
     * sent for any visitType. model is read only when visitType is 10, and in that case it must be
     * non-null.
     */
    public static void statSkuForMta(ArrayList<CartResponseShop> shopModels, final CompactBaseActivity activity, CompactBaseFragment fragment, int visitType, ShopCartViewModel model) {
        if(CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta --->  : " );

        if(shopModels == null || shopModels.size() == 0) return;


        final int size = shopModels.size();
        if(CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> size : " + size);


        // collect99 sums quantities in venderType-99 shops and collect sums them in all other
        // shops. skuNum sums the quantities of skus whose cardSpecialId has bit 2.
        int collect99 = 0;
        int collect = 0;
        int skuNum = 0;

        // The delivery counters and the two storeId lists are filled only for shops that
        // CartUtils.isDeliveryCountedShop accepts.
        int deliverNormalNum = 0;
        int deliverOutNum = 0;
        int deliverZeroBuyNum = 0;
        JDJSONArray noDeliverJdList = new JDJSONArray();
        JDJSONArray noDeliverPrestainList = new JDJSONArray();

        // result gathers the skuId of each sku with special bit 22, each followed by "#".
        StringBuilder result = new StringBuilder("");


        // shopArray holds one object per sku with stockCode 1.
        JSONArray shopArray = new JSONArray();

        // noheadnum counts bit-31 skus, count counts every sku line visited, specialCount counts
        // cardSpecialId bit 1, normalCount counts special bit 3, reCommendSkuCount counts checked
        // lines, and lowestBuyCount counts skus with a positive lowest-buy.
        int noheadnum = 0;
        int count = 0;
        int specialCount = 0;
        int normalCount = 0;
        int reCommendSkuCount = 0;
        int lowestBuyCount = 0;

        for (CartResponseShop shopModel : shopModels) {
            if(shopModel != null) {

                if (CartUtils.isDeliveryCountedShop(shopModel)) {
                    // isRestShop is tested before isAddrUnavailableShop, so a shop that matches
                    // both is counted only as rest.
                    if (CartUtils.isRestShop(shopModel)) {
                        deliverZeroBuyNum++;
                        JDJSONObject obj = new JDJSONObject();
                        obj.put("storeId", shopModel.storeId);
                        noDeliverPrestainList.add(obj);
                    } else if (CartUtils.isAddrUnavailableShop(shopModel)) {
                        deliverOutNum++;
                        JDJSONObject obj = new JDJSONObject();
                        obj.put("storeId", shopModel.storeId);
                        noDeliverJdList.add(obj);
                    } else {
                        deliverNormalNum++;
                    }
                }

                boolean isJD = shopModel.venderType == 99;
                ArrayList<Object> summaries = shopModel.getCartSummary();
                // This walker skips shops with null or empty summaries and suits with null child
                // lists.
                if (summaries != null && summaries.size() > 0) {
                    int length = summaries.size();
                    for (int i = 0; i < length; i++) {
                        Object summary = summaries.get(i);
                        if (summary instanceof CartResponseSku) {
                            CartResponseSku respSku = ((CartResponseSku) summary);
                            // A top-level sku adds its own num to its shop group's total and
                            // counts as checked by its own isChecked.
                            count++;
                            if (respSku.isChecked()) {
                                reCommendSkuCount++;
                            }

                            if (isJD) {
                                collect99 += respSku.getNum();
                            } else {
                                collect += respSku.getNum();
                            }
                            // cardSpecialId bits feed specialCount (bit 1) and skuNum (bit 2).
                            // specialId bits feed normalCount (bit 3), the #-list (bit 22) and
                            // noheadnum (bit 31).
                            if(CartPriceUtil.isSpecial(respSku.cardSpecialId, 1)){
                                if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdOnSale_auto : ");
                                specialCount++;
                            }
                            if (CartBaseTool.isSpecial(respSku.getSpecialId(), 3)) {
                                if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
                                normalCount++;
                            }

                            if (respSku.getLowestBuy() > 0) {
                                if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
                                lowestBuyCount++;
                            }

                            if (CartBaseTool.isSpecial(respSku.cardSpecialId, 2)) {
                                skuNum  += respSku.getNum();
                            }
                            if (isTrackedSku(respSku)) {
                                result.append(respSku.getSkuId());
                                result.append("#");
                            }
                            if (CartBaseTool.isSpecial(respSku.getSpecialId(),31)) {
                                noheadnum ++;
                            }
                            if (respSku.stockCode ==1) {
                                // The object holds sku, cid1 and an icon flag. On JSONException
                                // the error is printed and reported, and this sku's object is left
                                // out of shopArray.
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("sku", respSku.getSkuId());
                                    obj.put("cid1", respSku.firstCid);
                                    //0没有，1有
                                    obj.put("icon", TextUtils.isEmpty(respSku.getSamePopSkuId()) ? "0" : "1");

                                    shopArray.put(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionReporter.reportExceptionToBugly(e);
                                }
                            }
                        } else if (summary instanceof CartResponseSuit) {
                            CartResponseSuit respSuit = ((CartResponseSuit) summary);
                            ArrayList<Object> childItems = respSuit.getChildItems();
                            if (childItems != null) {
                                int childItemsSize = childItems.size();
                                for (int j = 0; j < childItemsSize; j++) {
                                    Object childItem = childItems.get(j);
                                    if (childItem instanceof CartSummary) {
                                        CartSummary tempSummary = (CartSummary) childItem;
                                        if (tempSummary.itemType == 1) {
                                            if (tempSummary instanceof CartResponseSku) {
                                                CartResponseSku respSku = ((CartResponseSku) tempSummary);
                                                count++;
                                                // Child skus count as checked when the enclosing
                                                // suit is checked, not by their own flag.
                                                // Grandchildren further down use their own flag.
                                                if (respSuit.isChecked()) {
                                                    reCommendSkuCount++;
                                                }
                                                // For suits with itemType 2 or 4, the quantity is
                                                // the suit's num times the child's num, so a suit of
                                                // 2 holding a child with num 3 adds 6. Other suits
                                                // add the child's num alone.
                                                if (respSuit.itemType == 2 || respSuit.itemType == 4) {
                                                    if (isJD) {
                                                        collect99 += respSuit.getNum() * respSku.getNum();
                                                    } else {
                                                        collect += respSuit.getNum() * respSku.getNum();
                                                    }
                                                } else {
                                                    if (isJD) {
                                                        collect99 += respSku.getNum();
                                                    } else {
                                                        collect += respSku.getNum();
                                                    }
                                                }
                                                if(CartPriceUtil.isSpecial(respSku.cardSpecialId, 1)){
                                                    if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdOnSale_auto : ");
                                                    specialCount++;
                                                }

                                                if (CartBaseTool.isSpecial(respSku.getSpecialId(), 3)) {
                                                    if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
                                                    normalCount++;
                                                }

                                                if (respSku.getLowestBuy() > 0) {
                                                    if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
                                                    lowestBuyCount++;
                                                }

                                                if (CartBaseTool.isSpecial(respSku.cardSpecialId, 2)) {
                                                    skuNum += respSku.getNum();
                                                }
                                                if (isTrackedSku(respSku)) {
                                                    result.append(respSku.getSkuId());
                                                    result.append("#");
                                                }
                                                if (CartBaseTool.isSpecial(respSku.getSpecialId(),31)) {
                                                    noheadnum ++;
                                                }
                                                if (respSku.stockCode ==1) {
                                                    JSONObject obj = new JSONObject();
                                                    try {
                                                        obj.put("sku", respSku.getSkuId());
                                                        obj.put("cid1", respSku.firstCid);
                                                        //0没有，1有
                                                        obj.put("icon", TextUtils.isEmpty(respSku.getSamePopSkuId()) ? "0" : "1");

                                                        shopArray.put(obj);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        ExceptionReporter.reportExceptionToBugly(e);
                                                    }
                                                }
                                            }

                                        } else if (tempSummary instanceof CartResponseSuit) {
                                            // Grandchild quantities use the nested suit's itemType
                                            // and num, not the top suit's, so the top suit's num
                                            // is never multiplied in.
                                            CartResponseSuit childSuit = ((CartResponseSuit) tempSummary);
                                            ArrayList<Object> grandChildItems = childSuit.getChildItems();
                                            int grandChildItemsSize = grandChildItems.size();
                                            for (int k = 0; k < grandChildItemsSize; k++) {
                                                Object grandChildItem = grandChildItems.get(k);
                                                if (grandChildItem instanceof CartSummary) {
                                                    CartSummary grandChildSummary = (CartSummary) grandChildItem;
                                                    if (grandChildSummary.itemType == 1 && grandChildSummary instanceof CartResponseSku) {
                                                        CartResponseSku respSku = ((CartResponseSku) grandChildSummary);
                                                        count++;
                                                        if (respSku.isChecked()) {
                                                            reCommendSkuCount++;
                                                        }
                                                        if (childSuit.itemType == 2 || childSuit.itemType == 4) {
                                                            if (isJD) {
                                                                collect99 += childSuit.getNum() * respSku.getNum();
                                                            } else {
                                                                collect += childSuit.getNum() * respSku.getNum();
                                                            }
                                                        } else {
                                                            if (isJD) {
                                                                collect99 += respSku.getNum();
                                                            } else {
                                                                collect += respSku.getNum();
                                                            }
                                                        }
                                                        if(CartPriceUtil.isSpecial(respSku.cardSpecialId, 1)){
                                                            if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdOnSale_auto : ");
                                                            specialCount++;
                                                        }
                                                        if (CartBaseTool.isSpecial(respSku.getSpecialId(), 3)) {
                                                            if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
                                                            normalCount++;
                                                        }
                                                        if (respSku.getLowestBuy() > 0) {
                                                            if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> Shopcart_Pay_ProdReservation_auto : ");
                                                            lowestBuyCount++;
                                                        }
                                                        if (CartBaseTool.isSpecial(respSku.cardSpecialId, 2)) {
                                                            skuNum += respSku.getNum();
                                                        }
                                                        if (isTrackedSku(respSku)) {
                                                            result.append(respSku.getSkuId());
                                                            result.append("#");
                                                        }
                                                        if (CartBaseTool.isSpecial(respSku.getSpecialId(),31)) {
                                                            noheadnum ++;
                                                        }
                                                        if (respSku.stockCode ==1) {
                                                            JSONObject obj = new JSONObject();
                                                            try {
                                                                obj.put("sku", respSku.getSkuId());
                                                                obj.put("cid1", respSku.firstCid);
                                                                //0没有，1有
                                                                obj.put("icon", TextUtils.isEmpty(respSku.getSamePopSkuId()) ? "0" : "1");

                                                                shopArray.put(obj);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                ExceptionReporter.reportExceptionToBugly(e);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            // Entries that are neither skus nor suits are only logged in debug
                            // builds.
                            if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> nothing : ");
                        }
                    }
                }
            }
        }

        if(visitType == 10){
            // This event is sent only when skuNum is positive, with the quantity total as its
            // parameter.
            String blankNoteSkuNum = "Shopcart_BlankNote_Auto";
            if (skuNum > 0) {
                sendMtaEvent(activity, blankNoteSkuNum, String.valueOf(skuNum), fragment, "");
            }

            // The format is count_total_collect99_collect_checked. For example, 3 lines, quantity
            // 2 in venderType-99 shops and 5 elsewhere, and 1 checked line give "3_7_2_5_1".
            String skuPerformanceResult = count + "_" + (collect99 + collect) + "_" + collect99 + "_" + collect + "_" + reCommendSkuCount;
            sendMtaEvent(activity, "Shopcart_SKU_Auto", skuPerformanceResult, fragment, "");
            // result is non-empty only when a bit-22 sku was found, and then it always ends with a
            // "#" that can be deleted. For example, "111#222#" becomes "111#222".
            if (!TextUtils.isEmpty(result)) {
                // 去掉末尾的 "#"
                result.deleteCharAt(result.length() - 1);
                sendMtaExposure(activity, "Shopcart_DoublePProductExpo", result.toString(), fragment, "");
            }

            // This fragment event fires only when at least one stockCode-1 sku was found.
            if (shopArray.length()>0) {
                sendFragmentMta(fragment);
            }

            JDJSONObject object = new JDJSONObject();
            object.put("normalCnt", String.valueOf(deliverNormalNum));
            object.put("addrUnavailable", String.valueOf(deliverOutNum));
            object.put("restCnt", String.valueOf(deliverZeroBuyNum));
            object.put("addr", noDeliverJdList);
            object.put("rest", noDeliverPrestainList);
            CartUtils.sendActivityMta(activity);

            // The tab block needs the model's filter switch to be on and a non-empty tab menu list
            // from the model's fragment.
            if(model.filterSwitchOpen && model.getFragment() != null && model.getFragment().getTabMenuList() != null && model.getFragment().getTabMenuList().size() > 0) {
                JSONObject hasFilterObject = new JSONObject();
                JSONObject hasFilterObjectHomeWish = new JSONObject();
                try {
                    ArrayList<TabMenuEntity> tabMenuEntityList = model.getFragment().getTabMenuList();
                    StringBuilder tabNames = new StringBuilder();

                    // Null tabs are skipped. A tab whose menu value is "homewish" fills tabName
                    // and cnt in the homewish object, and every tab with a name is appended
                    // followed by "#".
                    for(int i = 0; i < tabMenuEntityList.size(); i++) {
                        if(tabMenuEntityList.get(i) != null) {
                            if("homewish".equals(tabMenuEntityList.get(i).getMenuValue())) {
                                if(!TextUtils.isEmpty(tabMenuEntityList.get(i).getTabName())) {
                                    hasFilterObjectHomeWish.put("tabName", tabMenuEntityList.get(i).getTabName());
                                }
                                hasFilterObjectHomeWish.put("cnt", tabMenuEntityList.get(i).getSkuNums());
                            }

                            if(!TextUtils.isEmpty(tabMenuEntityList.get(i).getTabName())) {
                                tabNames.append(tabMenuEntityList.get(i).getTabName()).append("#");
                            }
                        }
                    }
                    // Cuts off the final "#". If no tab has a name, lastIndexOf gives -1 and
                    // substring throws, and the catch below prints and reports the error instead
                    // of letting it escape.
                    hasFilterObject.put("tabName", tabNames.substring(0, tabNames.lastIndexOf("#")));
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionReporter.reportExceptionToBugly(e);
                }
                // The page events are sent after the tab walk, whether or not it threw.
                CartUtils.sendPageMta(fragment);
                CartUtils.sendPageMta(fragment);

            }
        }
        // 每个会话只上报一次
        if (!CartGlobalState.getInstance().reportedEvents.contains("Shopcart_SpecialSKU_Auto") && noheadnum > 0) {
            // reportedEvents lives on the CartGlobalState singleton. Once the id is added below,
            // later calls skip this block even when noheadnum is positive.
            JDJSONObject mtaMessage = new JDJSONObject();
            mtaMessage.put("skuType", "1");
            mtaMessage.put("cnt", String.valueOf(noheadnum));
            CartUtils.sendPageMta(fragment);
            CartGlobalState.getInstance().reportedEvents.add("Shopcart_SpecialSKU_Auto");
        }
        // Sent when any of the three counters is non-zero. For example, counts 2, 1 and 0 give
        // "ProdOnSale_2_ProdReservation_1_0".
        if (specialCount!=0|| normalCount!=0 || lowestBuyCount!=0){
            String msg = "ProdOnSale_" + specialCount + "_ProdReservation_" + normalCount + "_" + lowestBuyCount;
            if (CartLog.isDebug) CartLog.log("CartBusinessInlandUtils", " statSkuForMta ---> mtaParam : " + msg);
            sendMtaEvent(activity, "Shopcart_ProductNotice_auto", msg, fragment, "");
        }
    }


    /**
     * 是否计入 Shopcart_DoublePProductExpo 曝光
     */
    private static boolean isTrackedSku(CartResponseSku respSku) {
        // Special bit 22 alone decides the result. respSku must be non-null.
        return CartBaseTool.isSpecial(respSku.getSpecialId(), 22);
    }

    /**
     * 是否是 PNT 商品
     */
    public static boolean isPntSku(Object suit) {
        // Both sku and sold-off sku types are checked for special bit 26. Any other type,
        // including null, gives false.
        if (suit instanceof CartResponseSku) {
            return CartBaseTool.isSpecial(((CartResponseSku)suit).getSpecialId(), 26);
        } else if (suit instanceof CartResponseSoldOffSku) {
            return CartBaseTool.isSpecial(((CartResponseSoldOffSku)suit).specialId, 26);
        }

        return false;
    }

    /**
     * pnt 商品是否可用：cartPnt 为 "1" 且 cartPns 不为 "1"
     */
    public static boolean isPntAvailable(CartResponseSku respSku) {
        if (respSku == null) {
            return false;
        }

        // A null ext flag gives false. A null cartPns passes, because TextUtils.equals(null, "1")
        // is false.
        CartExtFlag extFlag = respSku.getExtFlag();

        return isPntSku(respSku) &&
                extFlag != null &&
                TextUtils.equals(extFlag.cartPnt, "1") &&
                !TextUtils.equals(extFlag.cartPns, "1");
    }

    /**
     * 判断是否是合约机商品
     */
    public static boolean isPhoneContractSku(CartResponseSku respSku) {
        // A null sku gives false. Otherwise special bit 27 alone decides.
        if (respSku == null) {
            return false;
        }
        return CartBaseTool.isSpecial(respSku.getSpecialId(), 27);
    }

    /**
     * 判断是否合约机校验无效
     * @param respSku 合约机商品，contractPhoneItem 为其下的合约机 sku
     */
    public static boolean isContractPhoneInvalid(CartResponseSku respSku) {
        if (respSku == null) {
            return false;
        }
        // Without a contractPhoneItem the result is false, even when isInValidPhone is set.
        // isInvalidPhoneSku below does not need the child sku.
        CartResponseSku phoneSku = respSku.contractPhoneItem;
        if (phoneSku == null) {
            return false;
        }
        CartExtFlag extFlags = phoneSku.getExtFlag();
        // An unusable flag of "1" on the child phone sku suppresses the invalid state, while a
        // missing ext flag does not. For example, bit 27, isInValidPhone true and no ext flag on
        // the child give true.
        return isPhoneContractSku(respSku) && respSku.isInValidPhone && (extFlags == null || !TextUtils.equals(extFlags.unusable, "1"));
    }

    /**
     * Works like isContractPhoneInvalid but ignores contractPhoneItem and its unusable flag. It is
     * true for any bit-27 sku marked isInValidPhone.
     */
    public static boolean isInvalidPhoneSku(CartResponseSku respSku) {
        if (respSku == null) {
            return false;
        }
        return isPhoneContractSku(respSku) && respSku.isInValidPhone;
    }

    /**
     * Builds the order-limit dialog from configurable texts, falling back to string resources, and
     * shows it at once. activity must be non-null because its resources are read first.
     */
    public static void showOrderNumLimitDialog(final Context activity, int limitCount) {
        String title = CartUtils.getTextInfoWithDefaultValue("orderNumLimitTitle", activity.getString(R.string.lib_cart_ordernumlimit_title));
        String message = CartCommonUtil.getTextInfoWithDefaultValue("orderNumLimitMsg", activity.getString(R.string.lib_cart_ordernumlimit_msg));
        String submit =  CartCommonUtil.getTextInfoWithDefaultValue("orderNumLimitOK", activity.getString(R.string.lib_cart_ordernumlimit_ok));
        // Only the first "%@" is replaced, so limit 5 turns "at most %@ items" into "at most 5
        // items". "%@" contains no regex metacharacters, so replaceFirst matches it literally.
        message = message.replaceFirst("%@", String.valueOf(limitCount));
        JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle5(
                activity,
                title,
                message,
                submit);
        // The left button gets a listener constructed with this dialog instance.
        jdDialog.setOnLeftButtonClickListener(new OrderNumLimitDialogListener(jdDialog));
        jdDialog.show();
    }

    /** International skus (special bit 0) take no shop coupon. */
    private static boolean isCouponExcludedSku(CartResponseSku sku) {
        // A null sku gives false.
        return sku != null && CartBaseTool.isSpecial(sku.getSpecialId(), 0);
    }

    /** International pop skus (special bit 9) take no shop coupon either. */
    private static boolean isCouponRestrictedSku(CartResponseSku sku) {
        return sku != null && CartBaseTool.isSpecial(sku.getSpecialId(), 9);
    }

    /** A shop whose order can be filled up to its free-freight line (no store shop). */
    private static boolean isCollectOrderShop(CartResponseShop shop) {
        // A null or empty storeId counts as collectable. Any non-empty storeId does not.
        return shop != null && TextUtils.isEmpty(shop.storeId);
    }

    /** Skus for appointment (预约, special bit 3). */
    public static boolean isAppointmentSku(CartResponseSku sku) {
        return sku != null && CartBaseTool.isSpecial(sku.getSpecialId(), 3);
    }

    public static boolean isPreOrderSku(CartResponseSku sku) {
        // Gives the same result as isAppointmentSku, special bit 3.
        return isAppointmentSku(sku);
    }

    /** The shop of shops with shopId, or null. */
    public static CartResponseShop findShopById(ArrayList<CartResponseShop> shops, int shopId) {
        // Returns the first match, so with duplicate shopIds later shops are never returned. Null
        // entries are skipped.
        if (shops == null) {
            return null;
        }
        for (CartResponseShop shop : shops) {
            if (shop != null && shop.shopId == shopId) {
                return shop;
            }
        }
        return null;
    }

    /** A click event; ext is its JSON extension (a JDJSONObject or its text), "" for none. */
    public static void sendMta(Context context, String eventId, String eventParam, Object page, Object ext) {
        // Forwards eventId, eventParam and ext to CartUtils.track with an empty page param and a
        // null fourth argument.
        CartUtils.track(context, eventId, eventParam, "", null, ext);
    }

    /**
     * Sends with empty event and page params and json as the extension.
     */
    public static void sendMtaWithFragment(Context context, String eventId, Object fragment, Object json) {
        CartUtils.track(context, eventId, "", "", null, json);
    }

    /**
     * skuId travels as the event param and pageParam as the page param, with no extension.
     */
    public static void sendSkuMta(Context context, String eventId, String skuId, Object page, String pageParam) {
        CartUtils.track(context, eventId, skuId, pageParam, null, null);
    }

    /**
     * Passes the same arguments to CartUtils.track as sendSkuMta.
     */
    public static void sendSkuMtaWithFragment(Context context, String eventId, String skuId, Object fragment, String pageParam) {
        CartUtils.track(context, eventId, skuId, pageParam, null, null);
    }

    /**
     * eventParam and pageParam are forwarded with no extension.
     */
    public static void sendExposureEvent(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartUtils.track(context, eventId, eventParam, pageParam, null, null);
    }

    /**
     * Passes the same arguments to CartUtils.track as sendExposureEvent.
     */
    public static void sendTrackEvent(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartUtils.track(context, eventId, eventParam, pageParam, null, null);
    }

    /**
     * This overload sends empty params with json as the extension, the same as
     * sendMtaWithFragment.
     */
    public static void sendTrackEvent(Context context, String eventId, Object page, Object json) {
        CartUtils.track(context, eventId, "", "", null, json);
    }
}
