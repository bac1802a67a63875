/*
 * Flattens a cart response into the ordered row list that a cart list shows, with each row a value
 * object that carries a view type. parseSelectedShops parses the JSON and splits each shop's items
 * into a part whose tags match cartUniformResult.filterTag and a part that does not, then files
 * the shops into lists on the shared CartUniformResult. buildAllDatas reads those lists and
 * appends rows through addShopsToResult, addPackToLine, addSkuToLine and addSkuExtraValues. Every
 * row appended to allDatas here is paired with one mGroup entry, which is either -1 or the current
 * group counter. Parsing must run first, because row building looks up unfiltered shops by the
 * indexInAllShops that parsing assigns.
 */
package com.jd.lib.cart.utils;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.util.CartPromotionUtils;
import com.jd.lib.cart.engine.data.CartCardValue;
import com.jd.lib.cart.engine.data.CartEmptyDiviverValue;
import com.jd.lib.cart.engine.data.CartEmptySubCartEntryValue;
import com.jd.lib.cart.engine.data.CartExtraExpandMoreValue;
import com.jd.lib.cart.engine.data.CartExtraValue;
import com.jd.lib.cart.engine.data.CartFilterEmptyValue;
import com.jd.lib.cart.engine.data.CartFilterGroupOftenBuyValue;
import com.jd.lib.cart.engine.data.CartFilterGroupValue;
import com.jd.lib.cart.engine.data.CartFreightValue;
import com.jd.lib.cart.engine.data.CartGiftValue;
import com.jd.lib.cart.engine.data.CartHeaderValue;
import com.jd.lib.cart.engine.data.CartOutCoverageGroupValue;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.data.CartPanicValue;
import com.jd.lib.cart.engine.data.CartProductDiviverValue;
import com.jd.lib.cart.engine.data.CartRecCouponValue;
import com.jd.lib.cart.engine.data.CartShopHeadValue;
import com.jd.lib.cart.engine.data.CartShopValue;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.engine.data.CartSoldOffMoreValue;
import com.jd.lib.cart.engine.data.CartSoldOffShopValue;
import com.jd.lib.cart.engine.data.CartSoldOffSkuValue;
import com.jd.lib.cart.engine.data.CartSortFilterGroupValue;
import com.jd.lib.cart.engine.data.CartSurveyInfoValue;
import com.jd.lib.cart.engine.entity.param.CartParseAttributes;
import com.jd.lib.cart.engine.entity.param.CartParseParams;
import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.entity.cart.CartCard;
import com.weltetia.common.entity.cart.CartConfigCards;
import com.weltetia.common.entity.cart.CartExtFloor;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSoldOffShop;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 购物车解析工具类
 **/
public class CartParseUtil {

    /**
     * 拆分解析选中和未选中的店铺
     */
    public static void parseSelectedShops(String jsonStr, CartUniformResult cartUniformResult) {
        // An empty or null response returns at once and leaves every list on cartUniformResult
        // untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            // The start time is taken only for the debug timing log at the end.
            long start = System.currentTimeMillis();
            String filterTag = cartUniformResult.filterTag;
            // A parse that yields null skips all splitting, but the final addAll calls still run
            // with empty buckets, so nothing is added.
            JDJSONObject jsonObject = JDJSONObject.parseObject(jsonStr);
            // Six local buckets hold the results until the end: normal shops, shops where
            // isDjStatusOne is true, and shops where isDjStatusTwo is true, each for the selected
            // and the unselected side. They are appended in that order, so normal shops always
            // come first.
            ArrayList<CartResponseShop> selected = new ArrayList<>();
            ArrayList<CartResponseShop> unSelected = new ArrayList<>();
            ArrayList<CartResponseShop> outSelected = new ArrayList<>();
            ArrayList<CartResponseShop> outUnSelected  = new ArrayList<>();
            ArrayList<CartResponseShop> otherSelected = new ArrayList<>();
            ArrayList<CartResponseShop> otherUnSelected = new ArrayList<>();
            if (jsonObject != null) {
                String imageDomain = jsonObject.optString("imageDomain");
                JDJSONObject cartInfo = jsonObject.optJSONObject("cartInfo");
                if (cartInfo != null) {
                    // The response is turned into shops three times from the same cartInfo and
                    // imageDomain. The first list stays whole, and the other two have their
                    // summary lists emptied and refilled below. The loops treat position i, and
                    // summary position j, as the same shop and item in all three lists.
                    ArrayList<CartResponseShop> listNewCartResponseShop = CartResponseShop.toList(cartInfo, imageDomain);
                    // 处理选中的店铺列表
                    ArrayList<CartResponseShop> selectedCartResponseShops = CartResponseShop.toList(cartInfo, imageDomain);
                    // 处理未选中的店铺列表
                    ArrayList<CartResponseShop> unSelectedCartResponseShops = CartResponseShop.toList(cartInfo, imageDomain);
                    // A null or empty shop list adds nothing to allResponseShops, and both result
                    // lists stay as they were.
                    if (listNewCartResponseShop != null && listNewCartResponseShop.size() > 0) {
                        // 记录所有店铺数据
                        cartUniformResult.allResponseShops.addAll(listNewCartResponseShop);
                        // 按筛选标签将每个店铺的商品拆分为选中与未选中两份
                        int size = listNewCartResponseShop.size();
                        for (int i = 0; i < size; i++) {
                            // When any of the three copies is null at this position, the shop is
                            // skipped. A copy that is not null then keeps its unsplit summary list
                            // and its isNoCheck and checkType as parsed, and the second pass still
                            // files it.
                            if (listNewCartResponseShop.get(i) == null || selectedCartResponseShops.get(i) == null || unSelectedCartResponseShops.get(i) == null ){
                                continue;
                            }
                            // Only on the all tab are the two special shop kinds recorded, in
                            // their whole, unsplit form. The second pass then leaves them out of
                            // the selected and unselected buckets so that they do not appear
                            // twice.
                            if (cartUniformResult.isInAllTab) {
                                // 全部页下单独记录两类特殊店铺
                                if (CartJumpUtils.isDjStatusTwo(listNewCartResponseShop.get(i))) {
                                    cartUniformResult.restCartResponseShops.add(listNewCartResponseShop.get(i));
                                } else if (CartJumpUtils.isDjStatusOne(listNewCartResponseShop.get(i))) {
                                    cartUniformResult.outCoverageCartResponseShops.add(listNewCartResponseShop.get(i));
                                }
                            }

                            // The original summary lists of both copies are kept before being
                            // replaced. The loop then picks the item at the same index j from the
                            // matching copy, so each side gets its own object for that item.
                            ArrayList<Object> cartSummarySelected = selectedCartResponseShops.get(i).getCartSummary();
                            ArrayList<Object> cartSummaryUnSelected = unSelectedCartResponseShops.get(i).getCartSummary();
                            ArrayList<Object> listCartSummary = listNewCartResponseShop.get(i).getCartSummary();
                            // 分别清空店铺下商品列表
                            selectedCartResponseShops.get(i).setCartSummary(new ArrayList<>());
                            unSelectedCartResponseShops.get(i).setCartSummary(new ArrayList<>());
                            // 分别标志商品列表是否有可结算商品及是否有可选择商品
                            boolean isShopItemCheckEmpty = true;
                            boolean isShopItemNoCheckEmpty = true;
                            boolean isShopItemSelectedCheckEmpty = true;
                            boolean isShopItemSelectedNoCheckEmpty = true;
                            if (listCartSummary != null && listCartSummary.size() > 0) {
                                int summariesSize = listCartSummary.size();
                                // The full list decides where an item goes, because its tags are
                                // read from listCartSummary. The object actually placed always
                                // comes from the selected or unselected copy at the same index.
                                for (int j = 0; j < summariesSize; j++) {
                                    if (listCartSummary.get(j) == null) {
                                        continue;
                                    }
                                    if (listCartSummary.get(j) instanceof CartResponseSku) {
                                        CartResponseSku cartResponseSku = (CartResponseSku) listCartSummary.get(j);
                                        // The item's own menuRelationTag is tested. If the copy
                                        // holds a different type at this index, the instanceof
                                        // check below drops the item from that side without any
                                        // error.
                                        boolean isSelect = containsTag(cartResponseSku.menuRelationTag, filterTag);
                                        // 该商品支持当前筛选标签
                                        if (isSelect) {
                                            ArrayList<Object> cartSummary = selectedCartResponseShops.get(i).getCartSummary();
                                            if (cartSummarySelected.get(j) instanceof CartResponseSku) {
                                                cartSummary.add((CartResponseSku)cartSummarySelected.get(j));
                                                if (isShopItemCheckEmpty && cartResponseSku.isNoCheck == 0) {
                                                    // 表明当前标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                    isShopItemCheckEmpty = false;
                                                }
                                                if (isShopItemNoCheckEmpty && cartResponseSku.isNoCheck == 0 && cartResponseSku.checkType == 0) {
                                                    isShopItemNoCheckEmpty = false;
                                                }
                                            }
                                        } else {
                                            ArrayList<Object> cartSummary = unSelectedCartResponseShops.get(i).getCartSummary();
                                            if (cartSummaryUnSelected.get(j) instanceof CartResponseSku) {
                                                cartSummary.add((CartResponseSku)cartSummaryUnSelected.get(j));
                                                if (isShopItemSelectedCheckEmpty && cartResponseSku.isNoCheck == 0) {
                                                    // 表明当前未标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                    isShopItemSelectedCheckEmpty = false;
                                                }
                                                if (isShopItemSelectedNoCheckEmpty && cartResponseSku.isNoCheck == 0 && cartResponseSku.checkType == 0) {
                                                    isShopItemSelectedNoCheckEmpty = false;
                                                }
                                            }
                                        }
                                    } else if (listCartSummary.get(j) instanceof CartResponseSuit) {
                                        CartResponseSuit cartResponseSuit = (CartResponseSuit) listCartSummary.get(j);
                                        CartResponseSuit selectCartResponseSuit = (CartResponseSuit) cartSummarySelected.get(j);
                                        CartResponseSuit unSelectCartResponseSuit = (CartResponseSuit) cartSummaryUnSelected.get(j);
                                        // For an itemType 4 suit, only the suit's own tag is
                                        // tested, so its children never end up on both sides.
                                        if (cartResponseSuit.itemType == 4) {
                                            boolean isSelect = containsTag(cartResponseSuit.menuRelationTag, filterTag);
                                            // 该套装支持当前筛选标签
                                            if (isSelect) {
                                                ArrayList<Object> cartSummary = selectedCartResponseShops.get(i).getCartSummary();
                                                if (cartSummarySelected.get(j) instanceof CartResponseSuit) {
                                                    cartSummary.add((CartResponseSuit)cartSummarySelected.get(j));
                                                    if (isShopItemCheckEmpty && cartResponseSuit.isNoCheck == 0) {
                                                        // 表明当前标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                        isShopItemCheckEmpty = false;
                                                    }
                                                    if (isShopItemNoCheckEmpty && cartResponseSuit.isNoCheck == 0 && cartResponseSuit.checkType == 0) {
                                                        isShopItemNoCheckEmpty = false;
                                                    }
                                                }
                                            } else {
                                                ArrayList<Object> cartSummary = unSelectedCartResponseShops.get(i).getCartSummary();
                                                if (cartSummaryUnSelected.get(j) instanceof CartResponseSuit) {
                                                    cartSummary.add((CartResponseSuit)cartSummaryUnSelected.get(j));
                                                    if (isShopItemSelectedCheckEmpty && cartResponseSuit.isNoCheck == 0) {
                                                        // 表明当前未标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                        isShopItemSelectedCheckEmpty = false;
                                                    }
                                                    if (isShopItemSelectedNoCheckEmpty && cartResponseSuit.isNoCheck == 0 && cartResponseSuit.checkType == 0) {
                                                        isShopItemSelectedNoCheckEmpty = false;
                                                    }
                                                }
                                            }
                                        } else {
                                            // 优惠活动
                                            ArrayList<Object> childItems = cartResponseSuit.getChildItems();
                                            // The child lists of both copies are kept before being
                                            // cleared, so that child k can be taken from the
                                            // matching copy by index, just as at the shop level.
                                            ArrayList<Object> childItemsSelect = selectCartResponseSuit.getChildItems();
                                            ArrayList<Object> childItemsUnSelect = unSelectCartResponseSuit.getChildItems();
                                            // 清空子节点，按筛选结果重新填充
                                            selectCartResponseSuit.setChildItems(new ArrayList<>());
                                            unSelectCartResponseSuit.setChildItems(new ArrayList<>());
                                            if (childItems != null && childItems.size() > 0) {
                                                int childSize = childItems.size();
                                                // Only sku children with itemType 1 and suit
                                                // children with itemType 4 are placed. Any other
                                                // child, and any null child, is dropped from both
                                                // sides.
                                                for (int k = 0; k < childSize; k++) {
                                                    if (childItems.get(k) == null) {
                                                        continue;
                                                    }
                                                    if (childItems.get(k) instanceof CartResponseSku) {
                                                        CartResponseSku cartResponseSku = (CartResponseSku) childItems.get(k);
                                                        if (cartResponseSku.itemType == 1) {
                                                            boolean isSelect = containsTag(cartResponseSku.menuRelationTag, filterTag);
                                                            if (isSelect) {
                                                                // 该商品支持当前标签
                                                                if (childItemsSelect.get(k) instanceof CartResponseSku) {
                                                                    selectCartResponseSuit.getChildItems().add((CartResponseSku)childItemsSelect.get(k));
                                                                    if (isShopItemCheckEmpty && cartResponseSku.isNoCheck == 0) {
                                                                        // 表明当前标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                                        isShopItemCheckEmpty = false;
                                                                    }
                                                                    if (isShopItemNoCheckEmpty && cartResponseSku.isNoCheck == 0 && cartResponseSku.checkType == 0) {
                                                                        isShopItemNoCheckEmpty = false;
                                                                    }
                                                                }
                                                            } else {
                                                                // isSelect = false 不支持该标签
                                                                if (childItemsUnSelect.get(k) instanceof CartResponseSku) {
                                                                    unSelectCartResponseSuit.getChildItems().add((CartResponseSku)childItemsUnSelect.get(k));
                                                                    if (isShopItemSelectedCheckEmpty && cartResponseSku.isNoCheck == 0) {
                                                                        // 表明当前未标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                                        isShopItemSelectedCheckEmpty = false;
                                                                    }
                                                                    if (isShopItemSelectedNoCheckEmpty && cartResponseSku.isNoCheck == 0 && cartResponseSku.checkType == 0) {
                                                                        isShopItemSelectedNoCheckEmpty = false;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (childItems.get(k) instanceof CartResponseSuit) {
                                                        CartResponseSuit suit = (CartResponseSuit) childItems.get(k);
                                                        if (suit.itemType == 4) {
                                                            boolean isSelect = containsTag(suit.menuRelationTag, filterTag);
                                                            if (isSelect) {
                                                                // 该套装支持当前标签
                                                                if (childItemsSelect.get(k) instanceof CartResponseSuit) {
                                                                    selectCartResponseSuit.getChildItems().add((CartResponseSuit)childItemsSelect.get(k));
                                                                    if (isShopItemCheckEmpty && suit.isNoCheck == 0) {
                                                                        // 表明当前标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                                        isShopItemCheckEmpty = false;
                                                                    }
                                                                    if (isShopItemNoCheckEmpty && suit.isNoCheck == 0 && suit.checkType == 0) {
                                                                        isShopItemNoCheckEmpty = false;
                                                                    }
                                                                }
                                                            } else {
                                                                if (childItemsUnSelect.get(k) instanceof CartResponseSuit) {
                                                                    unSelectCartResponseSuit.getChildItems().add((CartResponseSuit)childItemsUnSelect.get(k));
                                                                    if (isShopItemSelectedCheckEmpty && suit.isNoCheck == 0) {
                                                                        // 表明当前未标签支持的商品列表中至少存在一件商品非“禁止结算”
                                                                        isShopItemSelectedCheckEmpty = false;
                                                                    }
                                                                    if (isShopItemSelectedNoCheckEmpty && suit.isNoCheck == 0 && suit.checkType == 0) {
                                                                        isShopItemSelectedNoCheckEmpty = false;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Each of these flags is true when that side of the
                                                // promotion ended with no children.
                                                boolean inSelectedTopShowSuit = false;
                                                boolean inUnSelectedTopShowSuit = false;
                                                // A promotion suit joins a side only if it kept at
                                                // least one child there. A promotion whose children
                                                // all miss the tag therefore appears only on the
                                                // unselected side.
                                                if (selectCartResponseSuit.getChildItems().size() > 0) {
                                                    // 活动下存在支持筛选标签的商品
                                                    ArrayList<Object> cartSummary = selectedCartResponseShops.get(i).getCartSummary();
                                                    cartSummary.add((CartResponseSuit)cartSummarySelected.get(j));
                                                } else {
                                                    inSelectedTopShowSuit = true;
                                                }
                                                if (unSelectCartResponseSuit.getChildItems().size() > 0) {
                                                    // 活动下存在不支持筛选标签的商品
                                                    ArrayList<Object> cartSummary = unSelectedCartResponseShops.get(i).getCartSummary();
                                                    cartSummary.add((CartResponseSuit)cartSummaryUnSelected.get(j));
                                                } else {
                                                    inUnSelectedTopShowSuit = true;
                                                }
                                                // When the selected side has children, the gifts of
                                                // the unselected copy are cleared, so the gifts
                                                // remain only with the selected copy.
                                                if (!inSelectedTopShowSuit && unSelectCartResponseSuit.getGifts() != null) {
                                                    // 选中部分已有商品时，未选中部分不再带赠品
                                                    unSelectCartResponseSuit.getGifts().clear();
                                                }
                                                // promotionSplited is reset only on the selected
                                                // copy, and only when both sides kept children.
                                                // addPackToLine reads this value to decide whether
                                                // the last sku of the promotion can close the shop
                                                // or the pack.
                                                if (!inSelectedTopShowSuit && !inUnSelectedTopShowSuit) {
                                                    // 选中与未选中部分均有商品时，重置拆分标记
                                                    selectCartResponseSuit.promotionSplited = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Flags are written back as ints: 1 means that the side had no item
                            // with isNoCheck 0, or no item with isNoCheck 0 and checkType 0.
                            selectedCartResponseShops.get(i).isNoCheck = isShopItemCheckEmpty ? 1 : 0;
                            selectedCartResponseShops.get(i).checkType = isShopItemNoCheckEmpty ? 1 : 0;
                            unSelectedCartResponseShops.get(i).isNoCheck = isShopItemSelectedCheckEmpty ? 1 : 0;
                            unSelectedCartResponseShops.get(i).checkType = isShopItemSelectedNoCheckEmpty ? 1 : 0;
                        }
                        // 移除无可用商品的店铺
                        int selectedShopSize = selectedCartResponseShops.size();
                        int unSelectedShopSize = unSelectedCartResponseShops.size();
                        for (int i = 0; i < selectedShopSize; i++) {
                            CartResponseShop cartResponseShop = selectedCartResponseShops.get(i);
                            if (cartResponseShop != null) {
                                cartResponseShop.indexInAllShops = i;
                                ArrayList<Object> summaries = cartResponseShop.getCartSummary();
                                // A shop that ended up with no items on this side is left out of
                                // this side entirely. For example, a shop whose items all match
                                // the tag appears only among the selected shops.
                                if (summaries != null && summaries.size() > 0) {
                                    // On the all tab, special shops are skipped here, because they
                                    // were already recorded whole in restCartResponseShops or
                                    // outCoverageCartResponseShops.
                                    if (cartUniformResult.isInAllTab) {
                                        // 当前为全部产品列表页，特殊店铺已单独记录
                                        if (CartJumpUtils.isDjStatusOne(cartResponseShop) || CartJumpUtils.isDjStatusTwo(cartResponseShop)) {
                                            continue;
                                        }
                                        selected.add(cartResponseShop);
                                        continue;
                                    }
                                    // 当前为非全部产品列表页
                                    if (CartJumpUtils.isDjStatusTwo(cartResponseShop)) {
                                        otherSelected.add(cartResponseShop);
                                    } else if (CartJumpUtils.isDjStatusOne(cartResponseShop)) {
                                        outSelected.add(cartResponseShop);
                                    } else {
                                        selected.add(cartResponseShop);
                                    }
                                }
                            }
                        }
                        // The unselected copies are filed by the same rules as the selected ones,
                        // into their own three buckets.
                        for (int i = 0; i < unSelectedShopSize; i++) {
                            CartResponseShop cartResponseShop = unSelectedCartResponseShops.get(i);
                            if (cartResponseShop != null) {
                                cartResponseShop.indexInAllShops = i;
                                ArrayList<Object> summaries = cartResponseShop.getCartSummary();
                                if (summaries != null && summaries.size() > 0) {
                                    if (cartUniformResult.isInAllTab) {
                                        // 当前为全部产品列表页，特殊店铺已单独记录
                                        if (CartJumpUtils.isDjStatusOne(cartResponseShop) || CartJumpUtils.isDjStatusTwo(cartResponseShop)) {
                                            continue;
                                        }
                                        unSelected.add(cartResponseShop);
                                        continue;
                                    }
                                    // 当前为非全部产品列表页
                                    if (CartJumpUtils.isDjStatusTwo(cartResponseShop)) {
                                        otherUnSelected.add(cartResponseShop);
                                    } else if (CartJumpUtils.isDjStatusOne(cartResponseShop)) {
                                        outUnSelected.add(cartResponseShop);
                                    } else {
                                        unSelected.add(cartResponseShop);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 记录数据
            cartUniformResult.selectedCartResponseShops.addAll(selected);
            if (outSelected.size() > 0){
                cartUniformResult.selectedCartResponseShops.addAll(outSelected);
            }
            if (otherSelected.size() > 0) {
                cartUniformResult.selectedCartResponseShops.addAll(otherSelected);
            }
            cartUniformResult.unSelectedCartResponseShops.addAll(unSelected);
            if (outUnSelected.size() > 0) {
                cartUniformResult.unSelectedCartResponseShops.addAll(outUnSelected);
            }
            if (otherUnSelected.size() > 0) {
                cartUniformResult.unSelectedCartResponseShops.addAll(otherUnSelected);
            }
            // The elapsed time in milliseconds is logged only when debug logging is on.
            long end = System.currentTimeMillis();
            if (CartLog.isDebug) {
                CartLog.d("CartParseUtil", " parseSelectedShops" + ((end - start)) + "ms");
            }
        } catch (Exception e) {
            // Any exception is printed only in debug builds and is always passed to the exception
            // reporter. Lists filled before the failure, such as allResponseShops, keep their
            // partial contents.
            if (CartLog.isDebug) {
                e.printStackTrace();
            }
            // 使用bugly上报
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }

    /**
     * A tag list is matched as whole comma-separated entries by wrapping both sides in commas.
     * Example: tag "a,bc" becomes ",a,bc,"; filterTag "b" looks for ",b," and fails, while "bc"
     * finds ",bc," and passes. An empty filterTag matches everything, and an empty tag matches
     * nothing.
     */
    private static boolean containsTag(String tag, String filterTag){
        boolean isSelect;
        if (TextUtils.isEmpty(filterTag)) {
            // 未设置筛选标签时，所有商品均视为选中
            isSelect = true;
        } else if (TextUtils.isEmpty(tag)) {
            // 该商品未设置标签，属于非选中类型
            isSelect = false;
        } else {
            // 判断当前商品的标签组是否包含该筛选标签
            isSelect = (("," + tag + ",").indexOf("," + filterTag + ",") >= 0);
        }
        return isSelect;
    }

    /**
     * Builds the row list from the shops prepared by parseSelectedShops: a header, then the
     * empty-cart screen or the shop sections, then the sold-off section, a trailing divider and a
     * survey row. The cartResponseShops argument is used only to test for emptiness and in the
     * final fallback branch.
     */
    public static void buildAllDatas(ArrayList<CartResponseShop> cartResponseShops, CartResponseSoldOffShop soldOffShop, CartConfigCards cartConfigCards, CartRecCoupon recCoupon, CartUniformResult cartUniformResult) {
        if (CartLog.isDebug) {
            CartLog.d("CartParseUtil", " onEnd ---> start : ");
        }
        // The header is always the first row. Like the empty entry, the cards, the coupon and the
        // survey, it is appended with mGroup -1 and is not counted in currentPosition.
        CartHeaderValue cartHeaderValue = new CartHeaderValue();
        cartUniformResult.allDatas.add(cartHeaderValue);
        cartUniformResult.mGroup.add(-1);
        // The cart counts as empty only when no shops were passed and no sold-off shop exists. The
        // parsed selected and unselected lists are not checked here.
        boolean isHasCart = cartResponseShops != null && cartResponseShops.size() > 0;
        boolean isHasSoldOff = soldOffShop != null;
        // The empty-cart path returns early, so the trailing divider and the survey row at the end
        // of this method are never added for an empty cart.
        if (!isHasCart && !isHasSoldOff) {
            //存在购物车空时的购物入口
            CartEmptySubCartEntryValue cartEmptySubCartEntryValue = new CartEmptySubCartEntryValue();
            cartEmptySubCartEntryValue.setType(105);
            cartUniformResult.allDatas.add(cartEmptySubCartEntryValue);
            cartUniformResult.mGroup.add(-1);

            //根据AB配置决定空购物车各入口是否展示
            if (null != cartConfigCards && null != cartConfigCards.emptyABCards && !cartConfigCards.emptyABCards.isEmpty()) {
                cartEmptySubCartEntryValue.isShowDrugEntry = CartGlobalState.containsCard(cartConfigCards.emptyABCards, "39");
                cartEmptySubCartEntryValue.isShow7FreshEntry= CartGlobalState.containsCard(cartConfigCards.emptyABCards, "40");
                cartEmptySubCartEntryValue.isShowEcardEntry= CartGlobalState.containsCard(cartConfigCards.emptyABCards, "41");
                cartEmptySubCartEntryValue.isShowHomeWishListEntry= CartGlobalState.containsCard(cartConfigCards.emptyABCards, "54");
            }

            //空购物车的运营位卡片
            if (null != cartConfigCards && null != cartConfigCards.emptyCards){
                int size = cartConfigCards.emptyCards.size();
                for (int i = 0; i < size; i++) {
                    CartCard card = cartConfigCards.emptyCards.get(i);
                    CartCardValue cartCardValue = new CartCardValue();
                    cartCardValue.cartCard = card;
                    switch (card.cardId){
                        case 3:
                            cartCardValue.setType(50);
                            cartUniformResult.allDatas.add(cartCardValue);
                            cartUniformResult.mGroup.add(-1);
                            addEmptyDivider(cartUniformResult);
                            // 为您推荐优惠券
                            if (LoginUserBase.hasLogin() && recCoupon != null) {
                                CartRecCouponValue cartRecCouponValue = new CartRecCouponValue();
                                cartRecCouponValue.cartRecCoupon = recCoupon;
                                cartRecCouponValue.businessType = 7;
                                cartUniformResult.allDatas.add(cartRecCouponValue);
                                cartUniformResult.mGroup.add(-1);
                            }
                            break;
                        case 4:
                            addEmptyDivider(cartUniformResult);
                            cartCardValue.setType(51);
                            cartUniformResult.allDatas.add(cartCardValue);
                            cartUniformResult.mGroup.add(-1);
                            break;
                        default:
                            break;
                    }
                }
            }
            return;
        } else {
            // The first matching branch wins. The new sort on the all tab ignores filterTag. The
            // filter branch needs both the switch and a tag. An empty tag shows only the selected
            // side. Any other case shows the shops as passed in.
            if (cartUniformResult.newSortSwitchOpen && cartUniformResult.isInAllTab) {
                // 判断选中与未选中是否为空
                boolean selectedIsEmpty = cartUniformResult.selectedCartResponseShops == null || cartUniformResult.selectedCartResponseShops.size() == 0;
                boolean unSelectedIsEmpty = cartUniformResult.unSelectedCartResponseShops == null || cartUniformResult.unSelectedCartResponseShops.size() == 0;
                if (!selectedIsEmpty || !unSelectedIsEmpty) {
                    // The leading divider is added only for the non-900 layout. The 900 layout
                    // starts directly with the shops.
                    if (!cartUniformResult.is900Ui) {
                        addEmptyDivider(cartUniformResult);
                    }
                    // When both sides have shops, the order is: selected shops, a divider, a
                    // sort-filter group row (type 126 or 82 by layout), then unselected shops.
                    // With only one side present, that side is shown without the group row.
                    if (!selectedIsEmpty && !unSelectedIsEmpty) {
                        addShopsToResult(cartUniformResult.selectedCartResponseShops, cartUniformResult);
                        addEmptyDivider(cartUniformResult);
                        CartSortFilterGroupValue cartSortFilterGroupValue = new CartSortFilterGroupValue();
                        if (cartUniformResult.is900Ui) {
                            cartSortFilterGroupValue.setType(126);
                        } else {
                            cartSortFilterGroupValue.setType(82);
                        }
                        cartUniformResult.allDatas.add(cartSortFilterGroupValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(-1);
                        addShopsToResult(cartUniformResult.unSelectedCartResponseShops, cartUniformResult);
                    } else if (selectedIsEmpty && !unSelectedIsEmpty) {
                        addShopsToResult(cartUniformResult.unSelectedCartResponseShops, cartUniformResult);
                    } else if (!selectedIsEmpty && unSelectedIsEmpty) {
                        addShopsToResult(cartUniformResult.selectedCartResponseShops, cartUniformResult);
                    }
                }
            } else if (cartUniformResult.filterSwitchOpen && !TextUtils.isEmpty(cartUniformResult.filterTag)) {
                if (cartUniformResult.selectedCartResponseShops != null && cartUniformResult.selectedCartResponseShops.size() > 0) {
                    addEmptyDivider(cartUniformResult);
                    // 当为心愿时，额外加入一个填入心愿单数据的楼层
                    if (cartUniformResult.currentTabMenu != null) {
                        if ("homewish".equals(cartUniformResult.currentTabMenu.getMenuValue())) {
                            CartFilterEmptyValue cartFilterEmptyValue = new CartFilterEmptyValue();
                            if (cartUniformResult.is900Ui) {
                                cartFilterEmptyValue.setType(122);
                            } else {
                                cartFilterEmptyValue.setType(113);
                            }
                            cartFilterEmptyValue.homeWishListInfo = cartUniformResult.homeWishListInfo;
                            if (cartUniformResult.currentTabMenu != null) {
                                cartFilterEmptyValue.menuValue = cartUniformResult.currentTabMenu.getMenuValue();
                            }
                            cartUniformResult.allDatas.add(cartFilterEmptyValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(-1);
                        } else if ("9999".equals(cartUniformResult.currentTabMenu.getMenuValue())) {
                            // 常买商品
                            CartFilterGroupOftenBuyValue cartFilterGroupOftenBuyValue = new CartFilterGroupOftenBuyValue();
                            cartFilterGroupOftenBuyValue.setType(116);
                            cartUniformResult.allDatas.add(cartFilterGroupOftenBuyValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(-1);
                        }
                    }
                    addShopsToResult(cartUniformResult.selectedCartResponseShops, cartUniformResult);
                } else {
                    // When nothing matches the filter, an empty-state row replaces the selected
                    // shops. Its type is 85, or 112 when the menu value is "homewish", and in both
                    // cases it does not depend on is900Ui.
                    CartFilterEmptyValue cartFilterEmptyValue = new CartFilterEmptyValue();
                    cartFilterEmptyValue.setType(85);
                    if (cartUniformResult.currentTabMenu != null) {
                        cartFilterEmptyValue.menuValue = cartUniformResult.currentTabMenu.getMenuValue();
                    }
                    if ("homewish".equals(cartFilterEmptyValue.menuValue)) {
                        // 筛选至心愿标签时，采用心愿单的空态UI
                        cartFilterEmptyValue.setType(112);
                        cartFilterEmptyValue.homeWishListInfo = cartUniformResult.homeWishListInfo;
                    }
                    cartUniformResult.allDatas.add(cartFilterEmptyValue);
                    cartUniformResult.currentPosition++;
                    cartUniformResult.mGroup.add(-1);
                }
                // The unselected shops follow a group row with businessType 3. That row takes the
                // sku count, the item name and the other-sku count from currentTabMenu when it is
                // set.
                if (cartUniformResult.unSelectedCartResponseShops != null && cartUniformResult.unSelectedCartResponseShops.size() > 0) {
                    addEmptyDivider(cartUniformResult);
                    CartFilterGroupValue cartFilterGroupValue = new CartFilterGroupValue();
                    cartFilterGroupValue.setBusinessType(3);
                    if (cartUniformResult.is900Ui) {
                        cartFilterGroupValue.setType(125);
                    } else {
                        cartFilterGroupValue.setType(73);
                    }
                    if (cartUniformResult.currentTabMenu != null) {
                        cartFilterGroupValue.skuNums = cartUniformResult.currentTabMenu.getSkuNums();
                        cartFilterGroupValue.itemName = cartUniformResult.currentTabMenu.getItemName();
                        cartFilterGroupValue.otherNums = cartUniformResult.currentTabMenu.otherSkuNums;
                    }
                    cartUniformResult.allDatas.add(cartFilterGroupValue);
                    cartUniformResult.currentPosition++;
                    cartUniformResult.mGroup.add(-1);
                    addShopsToResult(cartUniformResult.unSelectedCartResponseShops, cartUniformResult);
                }
            } else if (TextUtils.isEmpty(cartUniformResult.filterTag)) {
                // 未设置筛选标签时，展示selectedCartResponseShops
                if (cartUniformResult.selectedCartResponseShops != null && cartUniformResult.selectedCartResponseShops.size() > 0) {
                    // When parseSelectedShops ran with this same empty filterTag, containsTag
                    // returned true for every item. So all shops are on the selected side or in
                    // the special lists, and only the selected side is drawn here.
                    addEmptyDivider(cartUniformResult);
                    addShopsToResult(cartUniformResult.selectedCartResponseShops, cartUniformResult);
                }
            } else {
                //直接展示传入的全部店铺
                addEmptyDivider(cartUniformResult);
                if (isHasCart) {
                    addShopsToResult(cartResponseShops, cartUniformResult);
                }
            }
            // True when any split shop on either side was found, whatever the branch above
            // actually drew. It decides whether a shop divider is needed before the next section.
            boolean isHasSelectedDamageCart = (cartUniformResult.selectedCartResponseShops != null && cartUniformResult.selectedCartResponseShops.size() > 0) ||
                    (cartUniformResult.unSelectedCartResponseShops != null && cartUniformResult.unSelectedCartResponseShops.size() > 0);
            boolean isHasOtherOtherCart = cartUniformResult.outCoverageCartResponseShops != null && cartUniformResult.outCoverageCartResponseShops.size() > 0;
            boolean isHasDJCart = cartUniformResult.restCartResponseShops != null && cartUniformResult.restCartResponseShops.size() > 0;
            // Out-of-coverage and rest shops share one section under a header row of type 127 or
            // 114. A shop divider, followed by a new group, separates the section from split shops
            // shown earlier.
            if (isHasOtherOtherCart || isHasDJCart) {
                if (isHasSelectedDamageCart) {
                    addShopDivider(cartUniformResult);
                    cartUniformResult.group++;
                }
                CartOutCoverageGroupValue cartOutCoverageGroupValue = new CartOutCoverageGroupValue();
                if (cartUniformResult.is900Ui) {
                    cartOutCoverageGroupValue.setType(127);
                } else {
                    cartOutCoverageGroupValue.setType(114);
                }
                cartUniformResult.allDatas.add(cartOutCoverageGroupValue);
                cartUniformResult.currentPosition++;
                cartUniformResult.mGroup.add(-1);
                if (isHasOtherOtherCart) {
                    addShopsToResult(cartUniformResult.outCoverageCartResponseShops, cartUniformResult);
                }
                // Rest shops come after out-of-coverage shops. A shop divider is added only when
                // both kinds are present.
                if (isHasDJCart) {
                    if (isHasOtherOtherCart) {
                        addShopDivider(cartUniformResult);
                        cartUniformResult.group++;
                    }
                    addShopsToResult(cartUniformResult.restCartResponseShops, cartUniformResult);
                }
            }
            // The sold-off section is preceded by a shop divider when any earlier section had
            // shops. It then opens its own group with a head row and the sold-off shop row.
            if (isHasSoldOff) {
                if (isHasSelectedDamageCart || isHasOtherOtherCart || isHasDJCart) {
                    addShopDivider(cartUniformResult);
                    cartUniformResult.group++;
                }
                //失效对象转VO对象
                addShopHead(cartUniformResult);
                cartUniformResult.group++;
                CartSoldOffShopValue cartSoldOffShopValue = new CartSoldOffShopValue();
                cartSoldOffShopValue.soldOffShop = soldOffShop;
                cartSoldOffShopValue.isSetedFloat = true;
                if (cartUniformResult.is900Ui) {
                    cartSoldOffShopValue.setType(119);
                } else {
                    cartSoldOffShopValue.setType(68);
                }
                cartUniformResult.currentPosition++;
                cartUniformResult.allDatas.add(cartSoldOffShopValue);
                cartUniformResult.mGroup.add(cartUniformResult.group);
                // Entries that are not CartResponseSoldOffSku are skipped but still count in
                // soldOffSize. The last-in-shop flag is therefore based on the raw list size.
                final ArrayList<Object> soldOffSumaries = soldOffShop.cartSummary;
                final int soldOffSize = soldOffSumaries.size();
                // Every sold-off sku row and the more row point back to this currentPosition, the
                // value taken right after the sold-off shop row was counted.
                int parentPosition = cartUniformResult.currentPosition;
                for (int i = 0; i < soldOffSize; i++) {
                    Object item = soldOffSumaries.get(i);
                    if (item instanceof CartResponseSoldOffSku) {
                        final boolean isFirst4Show = i == 0;
                        if (item instanceof CartResponseSoldOffSku) {
                            CartResponseSoldOffSku sku = (CartResponseSoldOffSku) item;
                            CartSoldOffSkuValue skuValue = new CartSoldOffSkuValue();
                            if (cartUniformResult.is900Ui) {
                                skuValue.setType(130);
                            } else {
                                skuValue.setType(69);
                            }
                            skuValue.soldOffSku = sku;
                            skuValue.parentPosition = parentPosition;
                            skuValue.soldOffShop = soldOffShop;
                            cartUniformResult.allDatas.add(skuValue);
                            cartUniformResult.currentPosition++;
                            // The shopChilds list for a group is created the first time the group
                            // gets a child row, and appended to after that.
                            if (cartUniformResult.shopChilds.get(cartUniformResult.group) == null) {
                                ArrayList<Object> shuItems = new ArrayList<>();
                                shuItems.add(skuValue);
                                cartUniformResult.shopChilds.put(cartUniformResult.group, shuItems);
                            } else {
                                cartUniformResult.shopChilds.get(cartUniformResult.group).add(skuValue);
                            }
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                            // Only the first sold-off sku starts visible. Example: with 3 sold-off
                            // skus, the rows are visible, hidden, hidden, and the more row below
                            // is visible because 3 > 1.
                            skuValue.isVisible = isFirst4Show;
                            skuValue.isLastForShop = i == soldOffSize - 1;
                            skuValue.isLastForPack = true;
                        }
                    }
                }
                //添加显示隐藏button，item
                CartSoldOffMoreValue cartSoldOffMoreValue = new CartSoldOffMoreValue();
                // The more row is always added, even for a single sold-off sku. It is registered
                // as a child of the same group and is visible only when there is more than one
                // entry.
                cartSoldOffMoreValue.setType(70);
                cartSoldOffMoreValue.parentPosition = parentPosition;
                cartSoldOffMoreValue.isFirstForPromotionPack = false;
                cartUniformResult.allDatas.add(cartSoldOffMoreValue);
                cartUniformResult.currentPosition++;
                if (cartUniformResult.shopChilds.get(cartUniformResult.group) == null) {
                    ArrayList<Object> shuItems = new ArrayList<>();
                    shuItems.add(cartSoldOffMoreValue);
                    cartUniformResult.shopChilds.put(cartUniformResult.group, shuItems);
                } else {
                    cartUniformResult.shopChilds.get(cartUniformResult.group).add(cartSoldOffMoreValue);
                }
                cartUniformResult.mGroup.add(cartUniformResult.group);
                //多于一个失效商品时才显示
                cartSoldOffMoreValue.isVisible = soldOffSize > 1;
                cartSoldOffMoreValue.isLastForShop = false;
                cartSoldOffMoreValue.isLastForPack = false;
                // The group is advanced once before the section divider and once after it, so the
                // divider sits in a group of its own. Shop blocks in addShopsToResult are closed
                // the same way.
                cartUniformResult.group++;
                addSectionDivider(cartUniformResult);
                cartUniformResult.group++;
            }
        }
        // Every non-empty cart ends with a divider that has mGroup -1, then the survey row when
        // survey info exists.
        addEmptyDivider(cartUniformResult);
        if (cartUniformResult.cartSurveyInfo != null) {
            // 调查问卷模块
            CartSurveyInfoValue cartSurveyInfoValue = new CartSurveyInfoValue();
            cartSurveyInfoValue.cartSurveyInfo = cartUniformResult.cartSurveyInfo;
            cartUniformResult.allDatas.add(cartSurveyInfoValue);
            cartUniformResult.mGroup.add(-1);
        }
    }

    /**
     * In the 900 layout, an empty divider with businessType 10 takes the place of the shop head
     * row. In both layouts the row floats, is counted in currentPosition, and belongs to the
     * current group.
     */
    private static void addShopHead(CartUniformResult cartUniformResult) {
        if (cartUniformResult.is900Ui) {
            CartEmptyDiviverValue cartEmptyDiviverValue = new CartEmptyDiviverValue();
            cartEmptyDiviverValue.businessType = 10;
            cartEmptyDiviverValue.isSetedFloat = true;
            cartUniformResult.allDatas.add(cartEmptyDiviverValue);
            cartUniformResult.currentPosition++;
            cartUniformResult.mGroup.add(cartUniformResult.group);
        } else {
            CartShopHeadValue cartShopHeadValue = new CartShopHeadValue();
            cartShopHeadValue.setType(75);
            cartShopHeadValue.businessType = 10;
            cartShopHeadValue.isSetedFloat = true;
            cartUniformResult.allDatas.add(cartShopHeadValue);
            cartUniformResult.currentPosition++;
            cartUniformResult.mGroup.add(cartUniformResult.group);
        }

    }

    /**
     * A plain gap row with businessType 9 that belongs to no group (-1) and does not float.
     */
    private static void addEmptyDivider(CartUniformResult cartUniformResult) {
        CartEmptyDiviverValue cartEmptyDiviverValue = new CartEmptyDiviverValue();
        cartEmptyDiviverValue.businessType = 9;
        cartUniformResult.allDatas.add(cartEmptyDiviverValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(-1);
    }

    /**
     * Uses the same businessType 9 as addEmptyDivider, but it floats and belongs to the current
     * group. Each caller then advances the group counter so that the next shop starts a new group.
     */
    private static void addShopDivider(CartUniformResult cartUniformResult) {
        CartEmptyDiviverValue cartEmptyDiviverValue = new CartEmptyDiviverValue();
        cartEmptyDiviverValue.businessType = 9;
        cartUniformResult.allDatas.add(cartEmptyDiviverValue);
        cartUniformResult.currentPosition++;
        cartEmptyDiviverValue.isSetedFloat = true;
        cartUniformResult.mGroup.add(cartUniformResult.group);
    }

    /**
     * The suit divider uses businessType 14. It is added only right after a common pack row.
     */
    private static void addSuitDivider(CartUniformResult cartUniformResult) {
        CartEmptyDiviverValue cartEmptyDiviverValue = new CartEmptyDiviverValue();
        cartEmptyDiviverValue.businessType = 14;
        cartUniformResult.allDatas.add(cartEmptyDiviverValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(cartUniformResult.group);
    }

    /**
     * A divider between items inside one shop, in the current group. addShopsToResult decides
     * where these go.
     */
    private static void addProductDivider(CartUniformResult cartUniformResult) {
        CartProductDiviverValue cartProductDiviverValue = new CartProductDiviverValue();
        cartUniformResult.allDatas.add(cartProductDiviverValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(cartUniformResult.group);
    }

    /**
     * A floating divider with businessType 11 that closes a shop or sold-off block. The callers
     * advance the group counter around it.
     */
    private static void addSectionDivider(CartUniformResult cartUniformResult) {
        CartEmptyDiviverValue cartEmptyDiviverValue = new CartEmptyDiviverValue();
        cartEmptyDiviverValue.businessType = 11;
        cartEmptyDiviverValue.isSetedFloat = true;
        cartUniformResult.allDatas.add(cartEmptyDiviverValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(cartUniformResult.group);
    }


    /**
     * 在最后层的子叶层，添加打包信息
     */
    private static void addPackToLine(Object item, int parentPosition, int childIndex, int shopSize, CartParseParams cartParseParams, CartParseAttributes cartParseAttributes, CartUniformResult cartUniformResult, CartResponseShop curFilterShop) {
        // Row order for one suit: a panic row (itemType 4 only), the pack row, each child sku with
        // its extras, nested suits handled by a recursive call, then for common suits a summary
        // pack row and a suit divider, and finally the suit's gifts. Anything other than a
        // CartResponseSuit is ignored.
        if (!(item instanceof CartResponseSuit)) {
            return;
        }
        CartResponseSuit cartSuit = (CartResponseSuit) item;
        // For itemType 4 suits the panic check runs in both layouts. For single skus, addSkuToLine
        // runs it only outside the 900 layout.
        if (cartSuit.itemType == 4) {
            addPanicValue(null, cartSuit, cartParseParams, cartUniformResult);
        }
        CartPackValue packValue = new CartPackValue();
        packValue.filterShop = curFilterShop;
        if (cartSuit.itemType == 4) {
            packValue.suit = cartSuit;
            if (cartParseParams != null && cartParseParams.parentSuit != null) {
                packValue.parentSuit = cartParseParams.parentSuit;
            }
            // Global switch "58" selects between two view types for the itemType 4 pack row, and
            // is900Ui then picks the layout variant.
            if (CartGlobalState.isSwitchOn("58")) {
                if (cartUniformResult.is900Ui) {
                    packValue.setType(121);
                } else {
                    packValue.setType(61);
                }
            } else {
                if (cartUniformResult.is900Ui) {
                    packValue.setType(129);
                } else {
                    packValue.setType(115);
                }
            }
            packValue.setBusinessType(6);
        } else {
            CartResponseSuit findSuit = null;
            // For a promotion pack, this looks for the unfiltered promotion suit with the same
            // promotionId in allResponseShops, so the pack header reflects the whole promotion.
            // When there is no filtered shop, or nothing matches, the filtered suit is used.
            Object item3 = curFilterShop;
            if (item3 != null && item3 instanceof CartResponseShop) {
                CartResponseShop cartResponseShop = (CartResponseShop) item3;
                int indexInAllShops = cartResponseShop.indexInAllShops;
                findSuit = findSuitByPromotion(indexInAllShops, cartSuit.promotionId, cartUniformResult.allResponseShops);
            }
            if (findSuit != null) {
                packValue.suit = findSuit;
            } else {
                packValue.suit = cartSuit;
            }
            // A promotion pack always gets type 77 and businessType 5 in both layouts, while
            // itemType 4 packs get businessType 6.
            packValue.setType(77);
            packValue.setBusinessType(5);
        }
        // The pack keeps the caller's parentPosition. The local parentPosition is then moved to
        // the count just after the pack row, and only nested suits receive it.
        packValue.parentPosition = parentPosition;
        if (CartLog.isDebug) {
            CartLog.d("CartParseUtil", " onEnd getGifts---> uniformResult.currentPosition  : " + cartUniformResult.currentPosition);
            CartLog.d("CartParseUtil", " treeToLineForPack ---> getName : " + cartSuit.getName());
        }
        cartUniformResult.allDatas.add(packValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(cartUniformResult.group);
        parentPosition = cartUniformResult.currentPosition;
        // The pack row is registered as a child of the current group. addGiftValues later appends
        // to this same list.
        if (cartUniformResult.shopChilds.get(cartUniformResult.group) == null) {
            ArrayList<Object> shuItems = new ArrayList<>();
            shuItems.add(packValue);
            cartUniformResult.shopChilds.put(cartUniformResult.group, shuItems);
        } else {
            cartUniformResult.shopChilds.get(cartUniformResult.group).add(packValue);
        }
        // Top-level calls pass null, so a fresh params object is made with the stock and max
        // counts at 0. isCommonSuit is true only for itemType 4, so a top-level promotion pack
        // never gets the summary pack row or the suit divider.
        if (cartParseParams == null) {
            cartParseParams = new CartParseParams();
            cartParseParams.isHasPackGift = cartSuit.getGifts() != null && !cartSuit.getGifts().isEmpty();
            cartParseParams.isCommonSuit = cartSuit.itemType == 4;
            cartParseParams.isNStock = false;
            cartParseParams.commonRemainInt = 0;
            cartParseParams.commonMaxNum = 0;
        }
        // The attributes object is created once at the top level and passed down, so nested suits
        // see the outer suit's promotionSplited value.
        if (cartParseAttributes == null) {
            cartParseAttributes = new CartParseAttributes();
            cartParseAttributes.isPromotionSplited = cartSuit.promotionSplited;
        }
        if (CartLog.isDebug){
            CartLog.d("CartParseUtil", " treeToLineForPack ---> isVirtualSuit : " + cartParseParams.isVirtualSuit);
        }

        // The incoming last flags are saved because the sku loop overwrites them on the shared
        // params. Nested virtual suits combine the saved values after the loop.
        boolean isLastForShop = cartParseParams.isLastForShop;
        boolean isLastForPack = cartParseParams.isLastForPack;
        ArrayList<Object> childItems = cartSuit.getChildItems();
        if (childItems != null) {
            int totalSize = childItems.size();
            for (int j = 0; j < totalSize; j++) {
                // Children that are not CartSummary are skipped. itemType 1 children are drawn as
                // skus, and every other child is handled by recursion as a suit.
                if (childItems.get(j) instanceof CartSummary) {
                    CartSummary cartSummary = (CartSummary) childItems.get(j);
                    if (cartSummary.itemType == 1) {
                        if (cartSummary instanceof CartResponseSku) {
                            CartResponseSku sku = (CartResponseSku) cartSummary;
                            // Example: a shop with 3 items whose last item (childIndex 2) is a
                            // pack of 2 skus, with no pack gifts and not split. The second sku
                            // gets isLastForShop and isLastForPack true, and the first gets both
                            // false. Having any pack gift makes both false for every sku.
                            cartParseParams.isLastForShop = !cartParseParams.isHasPackGift && childIndex == shopSize - 1 && j == totalSize - 1 && !cartParseAttributes.isPromotionSplited;
                            cartParseParams.isLastForPack = !cartParseParams.isHasPackGift && j == totalSize - 1 && !cartParseAttributes.isPromotionSplited;
                            cartParseParams.isLastSku = j == totalSize - 1;
                            cartParseParams.isFirstForPromotionPack = (j == 0);
                            cartParseParams.suit = cartSuit;
                            cartParseParams.sku = sku;
                            cartParseParams.filterShop = curFilterShop;
                            addSkuToLine(cartSummary, cartParseParams, cartUniformResult);
                        }
                    } else {
                        // 子节点为套装时递归处理
                        CartParseParams tempParams = new CartParseParams();
                        // A nested suit gets a fresh params object, so its stock and max counts
                        // are collected only from its own skus. It is marked as a virtual common
                        // suit whose parent is this suit. Its last flags leave out
                        // promotionSplited here, because the nested call applies it after its
                        // loop.
                        tempParams.isHasPackGift = cartParseParams.isHasPackGift;
                        tempParams.isCommonSuit = true;
                        tempParams.isLastForShop = !cartParseParams.isHasPackGift && childIndex == shopSize - 1 && j == totalSize - 1;
                        tempParams.isLastForPack = !cartParseParams.isHasPackGift && j == totalSize - 1;
                        tempParams.isVirtualSuit = true;
                        tempParams.isFirstForPromotionPack = (j == 0);
                        tempParams.parentSuit = cartSuit;
                        addPackToLine(cartSummary, parentPosition, j, totalSize, tempParams, cartParseAttributes, cartUniformResult, curFilterShop);
                    }
                }
            }
            // For a virtual suit, the saved flags are combined with promotionSplited. For a
            // top-level common suit, the last-in-shop flag depends only on its position in the
            // shop, and it always closes its pack.
            if (cartParseParams.isCommonSuit) {
                if (cartParseParams.isVirtualSuit) {
                    cartParseParams.isLastForShop = isLastForShop && !cartParseAttributes.isPromotionSplited;
                    cartParseParams.isLastForPack = isLastForPack && !cartParseAttributes.isPromotionSplited;
                } else {
                    cartParseParams.isLastForShop = childIndex == shopSize - 1;
                    cartParseParams.isLastForPack = true;
                }
                if (CartLog.isDebug){
                    CartLog.d("CartParseUtil", " treeToLineForPack ---> common getName : " + cartSuit.getName());
                    CartLog.d("CartParseUtil", " treeToLineForPack ---> common isLastForShop : " + cartParseParams.isLastForShop);
                    CartLog.d("CartParseUtil", " treeToLineForPack ---> common isLastForPack : " + cartParseParams.isLastForPack);
                }
                // The summary pack row reads the stock and max values that addSkuToLine collected
                // into cartParseParams while the children were drawn, so it must come after the
                // child loop.
                addCommonPackValue(cartSuit, cartParseParams, cartUniformResult);
                addSuitDivider(cartUniformResult);
            }
        }
        // Gifts are added last for both common and promotion suits, after the summary pack row if
        // there is one.
        addGiftValues(cartSuit, cartUniformResult);
    }

    /**
     * Adds one gift row per CartResponseGift in the suit, in the current group. It appends to the
     * shopChilds list that addPackToLine created when it registered the pack row for this group.
     */
    private static void addGiftValues(CartResponseSuit cartSuit, CartUniformResult cartUniformResult) {
        ArrayList<CartResponseGift> gifts = cartSuit.getGifts();
        if (gifts != null && !gifts.isEmpty()){
            int size = gifts.size();
            for (int k = 0; k < size; k++) {
                Object gift = gifts.get(k);
                if (gift instanceof CartResponseGift) {
                    final CartGiftValue giftValue = new CartGiftValue();
                    if (cartUniformResult.is900Ui) {
                        giftValue.setType(123);
                    } else {
                        giftValue.setType(63);
                    }
                    giftValue.gift = (CartResponseGift) gift;
                    giftValue.suit = cartSuit;
                    cartUniformResult.allDatas.add(giftValue);
                    cartUniformResult.currentPosition++;
                    cartUniformResult.shopChilds.get(cartUniformResult.group).add(giftValue);
                    cartUniformResult.mGroup.add(cartUniformResult.group);
                }
            }
        }
    }

    /**
     * Builds the summary row for a common suit from a new CartResponseSuit with the pack id, count
     * and sType, plus the copied name, vid and prices. The source suit itself is not changed.
     */
    private static void addCommonPackValue(CartResponseSuit cartSuit, CartParseParams cartParseParams, CartUniformResult cartUniformResult) {
        CartPackValue commonPackValue = new CartPackValue();
        CartResponseSuit commonSuit = new CartResponseSuit(cartSuit.getPackId(), cartSuit.getNum(), cartSuit.getsType());
        commonSuit.name = cartSuit.name;
        commonSuit.vid = cartSuit.vid;
        commonSuit.priceShow = cartSuit.priceShow;
        commonSuit.rePrice = cartSuit.rePrice;
        // Example: if the lowest positive remaining stock was 3 and the lowest maxNum was 4,
        // maxNum becomes min(3, 4) = 3 and isHasStockLimit is true. With no positive stock, maxNum
        // is simply the lowest maxNum.
        if(cartParseParams.commonRemainInt > 0){
            commonSuit.maxNum = Math.min(cartParseParams.commonRemainInt, cartParseParams.commonMaxNum);
        } else {
            commonSuit.maxNum = cartParseParams.commonMaxNum;
        }
        commonSuit.isNStock = cartParseParams.isNStock;
        commonSuit.isHasStockLimit = cartParseParams.commonRemainInt > 0;
        commonSuit.setNum(cartSuit.getNum());
        commonPackValue.suit = commonSuit;
        commonPackValue.parentSuit = cartParseParams.parentSuit;
        commonPackValue.isVirtualPack = cartParseParams.isVirtualSuit;
        if (cartUniformResult.is900Ui) {
            commonPackValue.setType(128);
        } else {
            commonPackValue.setType(66);
        }
        // The last-in-shop flag takes precedence, so at most one of the two flags is set on the
        // row.
        if (cartParseParams.isLastForShop) {
            // 当该suit为店铺最后一个组件时标识
            commonPackValue.isLastForShop = true;
            commonPackValue.isLastForPack = false;
        } else if (cartParseParams.isLastForPack) {
            commonPackValue.isLastForShop = false;
            commonPackValue.isLastForPack = true;
        } else {
            commonPackValue.isLastForShop = false;
            commonPackValue.isLastForPack = false;
        }
        cartUniformResult.allDatas.add(commonPackValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(cartUniformResult.group);
    }

    /**
     * Draws one sku inside a suit: an optional panic row, the sku row, and its extra rows. For
     * common suits it also folds this sku's stock and limits into cartParseParams for the summary
     * row that follows.
     */
    private static void addSkuToLine(Object item, CartParseParams cartParseParams, CartUniformResult cartUniformResult) {
        if (!(item instanceof CartResponseSku)) {
            return;
        }
        final CartResponseSku sku = (CartResponseSku) item;
        if (!cartUniformResult.is900Ui) {
            addPanicValue(sku, null, cartParseParams, cartUniformResult);
        }
        CartSkuValue skuValue = new CartSkuValue();
        if (cartUniformResult.is900Ui) {
            skuValue.setType(120);
        } else {
            skuValue.setType(62);
        }
        skuValue.setBusinessType(4);
        skuValue.isBelongCommonSuit = cartParseParams.isCommonSuit;
        skuValue.sku = sku;
        skuValue.suit = cartParseParams.suit;
        skuValue.parentSuit = cartParseParams.parentSuit;
        skuValue.filterShop = cartParseParams.filterShop;
        // mGroup is appended before allDatas here, but the two stay paired one to one.
        cartUniformResult.mGroup.add(cartUniformResult.group);
        cartUniformResult.allDatas.add(skuValue);
        cartUniformResult.currentPosition++;
        if (cartUniformResult.shopChilds.get(cartUniformResult.group) == null) {
            ArrayList<Object> shuItems = new ArrayList<>();
            shuItems.add(skuValue);
            cartUniformResult.shopChilds.put(cartUniformResult.group, shuItems);
        } else {
            cartUniformResult.shopChilds.get(cartUniformResult.group).add(skuValue);
        }
        // isNStock becomes true once any sku of the common suit passes
        // CartPromotionUtils.isNStock, and it is never reset during the loop.
        boolean skuSpecial = CartPromotionUtils.isNStock(sku);
        if (cartParseParams.isCommonSuit) {
            if (skuSpecial && !cartParseParams.isNStock) {
                cartParseParams.isNStock = true;
            }
            // commonRemainInt keeps the smallest positive remaining stock, with 0 meaning not set
            // yet. Example: stocks 5, 0, 3 give 5, then 5 again (0 is ignored), then 3.
            int stock = sku.getRemainNumInt();
            if (stock > 0) {
                if (cartParseParams.commonRemainInt == 0) {
                    cartParseParams.commonRemainInt = stock;
                } else if (stock < cartParseParams.commonRemainInt) {
                    cartParseParams.commonRemainInt = stock;
                }
            }
            // commonMaxNum keeps the smallest maxNum seen, with 0 treated as not set yet. Example:
            // maxNum 10 then 4 gives 10, then 4.
            if (cartParseParams.commonMaxNum == 0) {
                cartParseParams.commonMaxNum = sku.maxNum;
            } else {
                cartParseParams.commonMaxNum = Math.min(cartParseParams.commonMaxNum, sku.maxNum);
            }
        }
        addSkuExtras(skuValue, cartParseParams, cartUniformResult);
    }

    /**
     * Extra rows for both pack skus and single skus go through this method.
     */
    private static void addSkuExtras(CartSkuValue skuValue, CartParseParams cartParseParams, CartUniformResult cartUniformResult) {
        addSkuExtraValues(skuValue, cartParseParams, cartUniformResult);
    }

    /**
     * Appends the optional rows under one sku, such as contract phone, services, gifts and
     * coupons. Presence flags are packed into a bit mask, rows are emitted in bit order, rows
     * beyond a limit may be folded behind an expand row, and a closing divider with businessType
     * 13 follows whenever any flag is set.
     */
    private static void addSkuExtraValues(CartSkuValue skuValue, CartParseParams cartParseParams, CartUniformResult cartUniformResult) {
        CartResponseSku cartResponseSku = skuValue.sku;
        final int homeWishFlagNums = cartResponseSku.homeWishFlagNums;
        final List homeWishInfos = cartResponseSku.homeWishInfos;
        final CartResponseSku contractPhoneSku = cartResponseSku.contractPhoneItem;
        ArrayList<CartExtFloor> cartExtFloors = cartResponseSku.extFloors;
        ArrayList<CartResonseYBSelected> ybSkus = cartResponseSku.getYbSkus();
        ArrayList<CartResponseServiceSelected> homeServices = cartResponseSku.getHomeServiceInfo();
        ArrayList<CartResponseSku> giftPacking = cartResponseSku.giftPackings;
        final ArrayList<CartResponseGift> mustGifts = cartResponseSku.getMustGifts();
        final ArrayList<CartResponseGift> poolGifts = cartResponseSku.getGiftPoolGifts();
        final ArrayList<CartResponseGift> affixes = cartResponseSku.getAffixes();
        final ArrayList<CartResponseSku> fsSkus = cartResponseSku.furnitureServices;
        final CartPromotion cartPromotion = cartResponseSku.getJBeanPromotion();
        final ArrayList jdCoupons = cartResponseSku.getJdCoupons();
        // 各类附加楼层是否存在，按数组顺序对应itemSum中的一位
        boolean homeWish = homeWishFlagNums > 0 && homeWishInfos != null && homeWishInfos.size() > 0;
        boolean hasContractPhone = contractPhoneSku != null;
        boolean hasExtFloor = cartExtFloors != null && cartExtFloors.size() > 0;
        boolean hasYb = ybSkus != null && ybSkus.size() > 0;
        boolean hasHomeService = homeServices != null && homeServices.size() > 0;
        boolean hasGiftPacking = giftPacking != null && giftPacking.size() > 0;
        boolean hasFurnitureService = cartResponseSku.furnitureServices != null && cartResponseSku.furnitureServices.size() > 0;
        boolean hasPopAutoServiceName = !TextUtils.isEmpty(cartResponseSku.getPopAutoServiceName());
        boolean hasLocName = !TextUtils.isEmpty(cartResponseSku.getLocName());
        boolean hasPopAutoStoreName = !TextUtils.isEmpty(cartResponseSku.getPopAutoStoreName());
        boolean hasMustGift = mustGifts != null && mustGifts.size() > 0;
        boolean hasGiftPool = poolGifts != null && poolGifts.size() > 0;
        boolean hasGift = hasMustGift || hasGiftPool;
        boolean hasBeanScore = !TextUtils.isEmpty(cartResponseSku.getBeanScore());
        boolean hasJdCoupon = jdCoupons != null && jdCoupons.size() > 0;
        boolean hasAffix = affixes != null && affixes.size() > 0;
        boolean hasJBeanPromotion = cartPromotion != null && cartPromotion.id > 0L;
        boolean hasBackRedPacket = !TextUtils.isEmpty(cartResponseSku.backRedPacket);

        // The fold limit comes from the text setting "floorServiceNums", with "5" as the default
        // text, parsed by CartNumberUtils.
        int limit = CartNumberUtils.parseInt(CartJumpUtils.getTextInfoWithDefaultValue("floorServiceNums", "5"));

        // 对各类型进行枚举
        final boolean[] p = {
                homeWish,
                hasContractPhone,
                hasExtFloor,
                hasYb,
                hasHomeService,
                hasGiftPacking,
                hasFurnitureService,
                hasPopAutoServiceName,
                hasLocName,
                hasPopAutoStoreName,
                hasGift,
                hasBackRedPacket,
                hasBeanScore,
                hasJdCoupon,
                hasAffix,
                hasJBeanPromotion,
        };
        // Bit j is set when p[j] is true. Example: only hasContractPhone (index 1) and hasYb
        // (index 3) give 2 + 8 = 10.
        long itemSum = 0L;
        for (int j = 0; j < 16; j++) {
            if (p[j]) {
                itemSum |= (long) (1 << j);
            }
        }

        //记录在折叠的起始之前就有数据的开始位置
        int indexInListBeforeExpand = cartUniformResult.allDatas.size();
        // Holds the gift row with giftNo 0, so that every gift row in the block can point back to
        // it.
        CartExtraValue giftPoolGiftExtraValue = null;
        // With no flags set, no extra rows, no expand row and no closing divider are added.
        if (itemSum > 0) {
            //记录折叠里面有数据的标签组
            HashSet<String> expandMore = null;
            int i = 0;
            // All 32 positions are checked in ascending order and each set bit is handled by the
            // case of the same number. Positions above 15 are never set by the mask and would
            // reach the default case. Rows therefore follow index order, so home-wish (0) comes
            // first even though its case is written later.
            while (i < 32) {
                if (!CartBaseTool.isSpecial(itemSum, i)) {
                    i++;
                    continue;
                }
                CartExtraValue cartExtraValue;
                switch (i) {
                    // The contract phone row is added only when cartParseParams has a sku. Its
                    // groupName is "7" or "8" for contractPhoneType 1 or 2, and "-1" otherwise.
                    case 1:
                        cartExtraValue = new CartExtraValue();
                        CartResponseSku phoneParamSku = null;
                        if (cartParseParams != null) {
                            phoneParamSku = cartParseParams.sku;
                        }
                        if (phoneParamSku != null) {
                            if (phoneParamSku.contractPhoneType == 1) {
                                cartExtraValue.groupName = "7";
                            } else if (phoneParamSku.contractPhoneType == 2) {
                                cartExtraValue.groupName = "8";
                            } else {
                                cartExtraValue.groupName = "-1";
                            }
                            cartExtraValue.setType(1);
                            cartExtraValue.contractPhoneSku = contractPhoneSku;
                            if (cartParseParams != null) {
                                cartExtraValue.sku = cartParseParams.sku;
                                cartExtraValue.suit = cartParseParams.suit;
                                cartExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            cartUniformResult.allDatas.add(cartExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        break;
                    case 2:
                        // Only the first extension floor is shown, even when the list holds more.
                        if (cartExtFloors != null && cartExtFloors.size() > 0) {
                            cartExtraValue = new CartExtraValue();
                            cartExtraValue.groupName = "1";
                            cartExtraValue.setType(87);
                            cartExtraValue.cartExtFloor = cartExtFloors.get(0);
                            if (cartParseParams != null) {
                                cartExtraValue.sku = cartParseParams.sku;
                                cartExtraValue.suit = cartParseParams.suit;
                                cartExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            cartUniformResult.allDatas.add(cartExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        break;
                    case 3:
                        // ybSkus is not null here, because bit 3 is set only when hasYb found a
                        // non-empty list. The same holds for homeServices in case 4 and
                        // giftPacking in case 5.
                        int ybSize = ybSkus.size();
                        for (int j = 0; j < ybSize; j++) {
                            if (CartLog.isDebug) {
                                CartLog.d("CartParseUtil", " onEnd ---> CartResonseYBSelected : ");
                            }
                            cartExtraValue = new CartExtraValue();
                            cartExtraValue.groupName = "2";
                            cartExtraValue.yb = ybSkus.get(j);
                            cartExtraValue.setType(88);
                            cartExtraValue.giftNo = j;
                            if (cartParseParams != null) {
                                cartExtraValue.sku = cartParseParams.sku;
                                cartExtraValue.suit = cartParseParams.suit;
                                cartExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            cartUniformResult.allDatas.add(cartExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        break;
                    case 4:
                        int serviceSize = homeServices.size();
                        for (int j = 0; j < serviceSize; j++) {
                            if (CartLog.isDebug) {
                                CartLog.d("CartParseUtil", " onEnd ---> CartResponseServiceSelected : ");
                            }
                            cartExtraValue = new CartExtraValue();
                            cartExtraValue.groupName = "2";
                            cartExtraValue.homeService = homeServices.get(j);
                            cartExtraValue.setType(89);
                            cartExtraValue.giftNo = j;
                            if (cartParseParams != null) {
                                cartExtraValue.sku = cartParseParams.sku;
                                cartExtraValue.suit = cartParseParams.suit;
                                cartExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            cartUniformResult.allDatas.add(cartExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        break;
                    case 5:
                        cartExtraValue = new CartExtraValue();
                        cartExtraValue.groupName = "2";
                        // Only the first gift packing entry becomes a row.
                        cartExtraValue.giftPacking = giftPacking.get(0);
                        cartExtraValue.setType(90);
                        if (cartParseParams != null) {
                            cartExtraValue.sku = cartParseParams.sku;
                            cartExtraValue.suit = cartParseParams.suit;
                            cartExtraValue.parentSuit = cartParseParams.parentSuit;
                        }
                        cartUniformResult.allDatas.add(cartExtraValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(cartUniformResult.group);
                        break;
                    case 6:
                        if (fsSkus != null && fsSkus.size() > 0) {
                            int fsSize = fsSkus.size();
                            for (int j = 0; j < fsSize; j++) {
                                cartExtraValue = new CartExtraValue();
                                cartExtraValue.groupName = "2";
                                cartExtraValue.setType(91);
                                cartExtraValue.fsSku = fsSkus.get(j);
                                cartExtraValue.giftNo = j;
                                if (cartParseParams != null) {
                                    cartExtraValue.sku = cartParseParams.sku;
                                    cartExtraValue.suit = cartParseParams.suit;
                                    cartExtraValue.parentSuit = cartParseParams.parentSuit;
                                }
                                cartUniformResult.allDatas.add(cartExtraValue);
                                cartUniformResult.currentPosition++;
                                cartUniformResult.mGroup.add(cartUniformResult.group);
                            }
                        }
                        break;
                    case 7:
                        cartExtraValue = new CartExtraValue();
                        cartExtraValue.groupName = "2";
                        String popAutoServiceName = cartResponseSku.getPopAutoServiceName();
                        cartExtraValue.popAutoServiceName = popAutoServiceName;
                        cartExtraValue.setType(92);
                        if (cartParseParams != null) {
                            cartExtraValue.sku = cartParseParams.sku;
                            cartExtraValue.suit = cartParseParams.suit;
                            cartExtraValue.parentSuit = cartParseParams.parentSuit;
                        }
                        cartUniformResult.allDatas.add(cartExtraValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(cartUniformResult.group);
                        break;
                    // The location row carries no name of its own. Its businessType is 0, and it
                    // relies on the sku attached below.
                    case 8:
                        cartExtraValue = new CartExtraValue();
                        cartExtraValue.groupName = "3";
                        cartExtraValue.setBusinessType(0);
                        cartExtraValue.setType(93);
                        if (cartParseParams != null) {
                            cartExtraValue.sku = cartParseParams.sku;
                            cartExtraValue.suit = cartParseParams.suit;
                            cartExtraValue.parentSuit = cartParseParams.parentSuit;
                        }
                        cartUniformResult.allDatas.add(cartExtraValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(cartUniformResult.group);
                        break;
                    case 9:
                        cartExtraValue = new CartExtraValue();
                        cartExtraValue.groupName = "3";
                        String popAutoStoreName = cartResponseSku.getPopAutoStoreName();
                        cartExtraValue.popAutoStoreName = popAutoStoreName;
                        cartExtraValue.setType(94);
                        if (cartParseParams != null) {
                            cartExtraValue.sku = cartParseParams.sku;
                            cartExtraValue.suit = cartParseParams.suit;
                            cartExtraValue.parentSuit = cartParseParams.parentSuit;
                        }
                        cartUniformResult.allDatas.add(cartExtraValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(cartUniformResult.group);
                        break;
                    // When a pool exists, one row with giftNo 0 stands for the whole pool, and
                    // must-gifts are numbered from 1. Example: a pool of 3 plus 2 must-gifts gives
                    // a pool row with giftPoolNum 3 and giftNo 0, then must-gift rows with giftNo
                    // 1 and 2, all pointing to the pool row as firstGiftValue.
                    case 10:
                        if (poolGifts != null && poolGifts.size() > 0) {
                            giftPoolGiftExtraValue = new CartExtraValue();
                            giftPoolGiftExtraValue.groupName = "4";
                            giftPoolGiftExtraValue.giftPoolNum = poolGifts.size();
                            giftPoolGiftExtraValue.setType(95);
                            giftPoolGiftExtraValue.giftNo = 0;
                            if (cartParseParams != null) {
                                giftPoolGiftExtraValue.sku = cartParseParams.sku;
                                giftPoolGiftExtraValue.suit = cartParseParams.suit;
                                giftPoolGiftExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            // 记录第一个礼品
                            giftPoolGiftExtraValue.firstGiftValue = giftPoolGiftExtraValue;
                            cartUniformResult.allDatas.add(giftPoolGiftExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        if (mustGifts != null && mustGifts.size() > 0) {
                            int giftSize = mustGifts.size();
                            for (int j = 0; j < giftSize; j++) {
                                CartExtraValue giftAndPoolGift = new CartExtraValue();
                                giftAndPoolGift.groupName = "4";
                                giftAndPoolGift.gift = mustGifts.get(j);
                                giftAndPoolGift.setType(95);
                                giftAndPoolGift.giftNo = (poolGifts != null && poolGifts.size() > 0) ? (j + 1) : j;
                                if (cartParseParams != null) {
                                    giftAndPoolGift.sku = cartParseParams.sku;
                                    giftAndPoolGift.suit = cartParseParams.suit;
                                    giftAndPoolGift.parentSuit = cartParseParams.parentSuit;
                                }
                                // 记录第一个礼品
                                if (giftAndPoolGift.giftNo == 0) {
                                    giftPoolGiftExtraValue = giftAndPoolGift;
                                }
                                giftAndPoolGift.firstGiftValue = giftPoolGiftExtraValue;
                                cartUniformResult.allDatas.add(giftAndPoolGift);
                                cartUniformResult.currentPosition++;
                                cartUniformResult.mGroup.add(cartUniformResult.group);
                            }
                        }
                        break;
                    // Like the contract phone row, the home-wish row is added only when
                    // cartParseParams has a sku.
                    case 0:
                        cartExtraValue = new CartExtraValue();
                        CartResponseSku wishParamSku = null;
                        if (cartParseParams != null) {
                            wishParamSku = cartParseParams.sku;
                        }
                        if (wishParamSku != null) {
                            cartExtraValue.homeWishFlagNums = homeWishFlagNums;
                            cartExtraValue.homeWishInfos = homeWishInfos;
                            cartExtraValue.groupName = "9";
                            cartExtraValue.setType(111);
                            if (cartParseParams != null) {
                                cartExtraValue.sku = cartParseParams.sku;
                                cartExtraValue.suit = cartParseParams.suit;
                                cartExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            cartUniformResult.allDatas.add(cartExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        break;
                    // The red packet row and the bean score row (case 12) share type 96. They are
                    // told apart by businessType, 8 or 1, and by groupName, "10" or "5".
                    case 11:
                        cartExtraValue = new CartExtraValue();
                        cartExtraValue.groupName = "10";
                        cartExtraValue.setBusinessType(8);
                        cartExtraValue.setType(96);
                        if (cartParseParams != null) {
                            cartExtraValue.sku = cartParseParams.sku;
                            cartExtraValue.suit = cartParseParams.suit;
                            cartExtraValue.parentSuit = cartParseParams.parentSuit;
                        }
                        cartUniformResult.allDatas.add(cartExtraValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(cartUniformResult.group);
                        break;
                    case 12:
                        cartExtraValue = new CartExtraValue();
                        cartExtraValue.setBusinessType(1);
                        cartExtraValue.groupName = "5";
                        cartExtraValue.setType(96);
                        if (cartParseParams != null) {
                            cartExtraValue.sku = cartParseParams.sku;
                            cartExtraValue.suit = cartParseParams.suit;
                            cartExtraValue.parentSuit = cartParseParams.parentSuit;
                        }
                        cartUniformResult.allDatas.add(cartExtraValue);
                        cartUniformResult.currentPosition++;
                        cartUniformResult.mGroup.add(cartUniformResult.group);
                        break;
                    case 13:
                        // One coupon row is added per coupon, with lineNo giving its index in the
                        // coupon list.
                        if (jdCoupons != null && jdCoupons.size() > 0){
                            int couponSize = jdCoupons.size();
                            for (int j = 0; j < couponSize; j++) {
                                cartExtraValue = new CartExtraValue();
                                cartExtraValue.groupName = "5";
                                cartExtraValue.setType(97);
                                cartExtraValue.lineNo = j;
                                if (cartParseParams != null) {
                                    cartExtraValue.sku = cartParseParams.sku;
                                    cartExtraValue.suit = cartParseParams.suit;
                                    cartExtraValue.parentSuit = cartParseParams.parentSuit;
                                }
                                cartUniformResult.allDatas.add(cartExtraValue);
                                cartUniformResult.currentPosition++;
                                cartUniformResult.mGroup.add(cartUniformResult.group);
                            }
                        }
                        break;
                    case 14:
                        if (affixes != null && affixes.size() > 0){
                            int affixSize = affixes.size();
                            for (int j = 0; j < affixSize; j++) {
                                cartExtraValue = new CartExtraValue();
                                cartExtraValue.groupName = "6";
                                cartExtraValue.gift = affixes.get(j);
                                cartExtraValue.setType(98);
                                cartExtraValue.giftNo = j;
                                if (cartParseParams != null) {
                                    cartExtraValue.sku = cartParseParams.sku;
                                    cartExtraValue.suit = cartParseParams.suit;
                                    cartExtraValue.parentSuit = cartParseParams.parentSuit;
                                }
                                cartUniformResult.allDatas.add(cartExtraValue);
                                cartUniformResult.currentPosition++;
                                cartUniformResult.mGroup.add(cartUniformResult.group);
                            }
                        }
                        break;
                    case 15:
                        // The bit for this case needed a promotion id above 0, so a promotion that
                        // is not null always has a positive id here.
                        if (cartPromotion != null){
                            cartExtraValue = new CartExtraValue();
                            cartExtraValue.groupName = "5";
                            cartExtraValue.promotion = cartPromotion;
                            cartExtraValue.setType(99);
                            if (cartParseParams != null) {
                                cartExtraValue.sku = cartParseParams.sku;
                                cartExtraValue.suit = cartParseParams.suit;
                                cartExtraValue.parentSuit = cartParseParams.parentSuit;
                            }
                            cartUniformResult.allDatas.add(cartExtraValue);
                            cartUniformResult.currentPosition++;
                            cartUniformResult.mGroup.add(cartUniformResult.group);
                        }
                        break;
                    default:
                        break;
                }
                i++;
            }
            // Folding is applied only when A/B key "35" has the value "B". Otherwise every row
            // keeps its groupName and no expand row is added.
            if(TextUtils.equals(CartGlobalState.getInstance().getAbValue("35"), "B")){
                int itemSize = cartUniformResult.allDatas.size();
                int realExtraValues = 0;
                //超过限制数量时需要折叠
                if (itemSize - indexInListBeforeExpand > limit) {
                    expandMore = new HashSet<>(itemSize - indexInListBeforeExpand);
                    int index = indexInListBeforeExpand;
                    while (index < itemSize) {
                        Object item = cartUniformResult.allDatas.get(index);
                        if (item instanceof CartExtraValue) {
                            CartExtraValue cartExtraValueTemp = (CartExtraValue) item;
                            realExtraValues++;
                            if (realExtraValues < limit) {
                                cartExtraValueTemp.groupName = "";
                            } else {
                                expandMore.add(cartExtraValueTemp.groupName);
                            }
                        }
                        index++;
                    }
                } else {
                    for (int k = indexInListBeforeExpand; k < itemSize; k++) {
                        Object item = cartUniformResult.allDatas.get(k);
                        if (item instanceof CartExtraValue) {
                            CartExtraValue cartExtraValueTemp = (CartExtraValue) item;
                            cartExtraValueTemp.groupName = "";
                        }
                    }
                }
                //非勾选状态，展示展开floor，勾选状态不显示
                if (null != expandMore && expandMore.size() > 0 && (cartParseParams != null ? !CartJumpUtils.isSkuSelected(cartParseParams.sku, cartParseParams.suit, cartParseParams.parentSuit) : true)) {
                    // The expand row is added only when some groups were folded, and only if the
                    // sku is not selected according to CartJumpUtils.isSkuSelected. When there are
                    // no params, the row is always added.
                    CartExtraExpandMoreValue cartExtraExpandMoreValue = new CartExtraExpandMoreValue();
                    cartExtraExpandMoreValue.setType(106);
                    cartExtraExpandMoreValue.expandMore = expandMore;
                    if (cartParseParams != null) {
                        cartExtraExpandMoreValue.sku = cartParseParams.sku;
                        cartExtraExpandMoreValue.suit = cartParseParams.suit;
                        cartExtraExpandMoreValue.parentSuit = cartParseParams.parentSuit;
                    }
                    // This result-wide flag is only ever set to true here, so it records whether
                    // any sku in the whole list got an expand row.
                    cartUniformResult.isHasExpandMoreFloor = true;
                    cartUniformResult.allDatas.add(cartExtraExpandMoreValue);
                    cartUniformResult.currentPosition++;
                    cartUniformResult.mGroup.add(cartUniformResult.group);
                }
            }
            // The closing divider is added whenever any flag bit was set, even when a case added
            // no row.
            CartEmptyDiviverValue cartEmptyDiviverValue = new CartEmptyDiviverValue();
            cartEmptyDiviverValue.businessType = 13;
            cartUniformResult.allDatas.add(cartEmptyDiviverValue);
            cartUniformResult.currentPosition++;
            cartUniformResult.mGroup.add(cartUniformResult.group);
        }
    }

    /**
     * 添加抢购楼层，单品传sku，套装传suit
     */
    private static void addPanicValue(CartResponseSku sku, CartResponseSuit suit, CartParseParams cartParseParams, CartUniformResult cartUniformResult) {
        // CartPromotionUtils.getPanicAction receives the sku when one is given and the suit
        // otherwise. An action of 0 means no panic row is added.
        int action = CartPromotionUtils.getPanicAction(sku == null ? (Object) suit : (Object) sku);
        if (action == 0) {
            return;
        }
        CartPanicValue panicValue = new CartPanicValue();
        panicValue.setType(71);
        // A sku-level panic row is marked single and, when params exist, also carries the
        // enclosing suit and parent suit. A suit-level row carries only the suit.
        if (sku != null) {
            panicValue.sku = sku;
            panicValue.isSinglePanic = true;
            if (cartParseParams != null) {
                panicValue.suit = cartParseParams.suit;
                panicValue.parentSuit = cartParseParams.parentSuit;
            }
        } else {
            panicValue.suit = suit;
        }
        panicValue.action = action;
        cartUniformResult.allDatas.add(panicValue);
        cartUniformResult.currentPosition++;
        cartUniformResult.mGroup.add(cartUniformResult.group);
    }

    /**
     * Searches the unsplit shop at indexInAllShops for the first suit that is not itemType 4 and
     * has the same promotionId. It returns null when the id is empty, the index is out of range,
     * or nothing matches.
     */
    private static CartResponseSuit findSuitByPromotion(int indexInAllShops, String promotionId, ArrayList<CartResponseShop> allResponseShops) {
        if (!TextUtils.isEmpty(promotionId) && allResponseShops != null) {
            CartResponseShop shop = getShopAt(indexInAllShops, allResponseShops);
            if (shop != null) {
                ArrayList<Object> summaries = shop.getCartSummary();
                if (summaries != null) {
                    int size = summaries.size();
                    for (int i = 0; i < size; i++) {
                        if (summaries.get(i) != null && summaries.get(i) instanceof CartResponseSuit) {
                            CartResponseSuit curSuit = (CartResponseSuit) summaries.get(i);
                            if (curSuit.itemType != 4) {
                                if (promotionId.equals(curSuit.promotionId)) {
                                    return curSuit;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据索引获取店铺数据
     */
    private static CartResponseShop getShopAt(int indexInAllShops, ArrayList<CartResponseShop> allResponseShops) {
        // A negative index, an index past the end, or a null list gives null instead of throwing.
        if (allResponseShops != null) {
            final int size = allResponseShops.size();
            if (indexInAllShops >= 0 && indexInAllShops < size) {
                return allResponseShops.get(indexInAllShops);
            }
        }
        return null;
    }

    /**
     * Draws each shop as its own block: a shop divider between shops (not before the first), a
     * head row, the shop row, an optional freight row, its items with product dividers, and a
     * closing section divider. Each step moves the group counter forward.
     */
    private static void addShopsToResult(ArrayList<CartResponseShop> cartResponseShops, CartUniformResult cartUniformResult) {
        int shopIndex = 0;
        for (CartResponseShop shop : cartResponseShops) {
            if (shopIndex != 0) {
                addShopDivider(cartUniformResult);
                cartUniformResult.group++;
            }
            shopIndex++;
            //店铺头
            addShopHead(cartUniformResult);
            cartUniformResult.group++;
            CartShopValue shopValue = new CartShopValue();
            if (cartUniformResult.is900Ui) {
                shopValue.setType(117);
            } else {
                shopValue.setType(60);
            }
            //记录下原始的数据
            CartResponseShop cartResponseShop = getShopAt(shop.indexInAllShops, cartUniformResult.allResponseShops);
            // The shop row shows the unsplit shop found by indexInAllShops when there is one, and
            // keeps the split shop as filterShop. If the lookup fails, both fields refer to the
            // split shop.
            if (cartResponseShop != null) {
                shopValue.shop = cartResponseShop;
            } else {
                shopValue.shop = shop;
            }
            //记录下过滤的数据
            shopValue.filterShop = shop;
            shopValue.isSetedFloat = true;
            cartUniformResult.currentPosition++;
            cartUniformResult.allDatas.add(shopValue);
            cartUniformResult.mGroup.add(cartUniformResult.group);
            CartResponseShop curShop = shopValue.shop;
            // A freight row is added only for venderType 99 or 1 with a non-empty fareMsg, and it
            // is read from the unsplit shop.
            if (curShop != null && (curShop.venderType == 99 || curShop.venderType == 1) && !TextUtils.isEmpty(curShop.fareMsg)) {
                CartFreightValue freightValue = new CartFreightValue();
                freightValue.setType(74);
                freightValue.fareMsg = curShop.fareMsg;
                cartUniformResult.allDatas.add(freightValue);
                cartUniformResult.currentPosition++;
                cartUniformResult.mGroup.add(cartUniformResult.group);
            }
            ArrayList<Object> cartSummarys = shop.getCartSummary();
            int shopSize = cartSummarys.size();
            // Every top-level pack in this shop receives the count taken just after the shop row
            // and any freight row as its parentPosition.
            int parentPosition = cartUniformResult.currentPosition;
            // A product divider goes before a promotion pack unless it is the first item, and
            // before a common suit or sku only when the item before it was a promotion pack.
            // Example: promotion, sku, itemType 4 suit, promotion gives dividers before the sku
            // and before the second promotion.
            boolean isPack = false;
            for (int j = 0; j < shopSize; j++) {
                Object item = cartSummarys.get(j);
                if (item instanceof CartResponseSuit) {
                    if (((CartResponseSuit) item).itemType == 4) {
                        //【处理】通用包前置分隔条
                        if (isPack) {
                            // 当该Suit与前置组件形成进行分隔
                            addProductDivider(cartUniformResult);
                        }
                        isPack = false;
                        //通用包
                        addPackToLine(item, parentPosition, j, shopSize, null, null, cartUniformResult, shop);
                    } else {
                        //【处理】通用包前置分隔条
                        if (j != 0) {
                            // 当该Suit与前置组件形成进行分隔
                            addProductDivider(cartUniformResult);
                        }
                        isPack = true;
                        //优惠打包
                        addPackToLine(item, parentPosition, j, shopSize, null, null, cartUniformResult, shop);
                    }
                } else if (item instanceof CartResponseSku) {
                    //【处理】通用包前置分隔条
                    if (isPack) {
                        // 当该Suit与前置组件形成进行分隔
                        addProductDivider(cartUniformResult);
                    }
                    final CartResponseSku sku = (CartResponseSku) item;
                    // In the 900 layout, single skus get no panic row.
                    if (!cartUniformResult.is900Ui) {
                        addPanicValue(sku, null, null, cartUniformResult);
                    }
                    CartSkuValue skuValue = new CartSkuValue();
                    if (cartUniformResult.is900Ui) {
                        skuValue.setType(120);
                    } else {
                        skuValue.setType(62);
                    }
                    skuValue.setBusinessType(4);
                    skuValue.sku = sku;
                    skuValue.isSingleSku = true;
                    skuValue.filterShop = shop;
                    cartUniformResult.allDatas.add(skuValue);
                    cartUniformResult.currentPosition++;
                    // Only the sku is set on these params, so the extra rows of a single sku carry
                    // that sku and take whatever suit and parent suit a new params object holds.
                    CartParseParams cartParseParams = new CartParseParams();
                    cartParseParams.sku = sku;
                    if (cartUniformResult.shopChilds.get(cartUniformResult.group) == null) {
                        final ArrayList<Object> shuItems = new ArrayList<>();
                        shuItems.add(skuValue);
                        cartUniformResult.shopChilds.put(cartUniformResult.group, shuItems);
                    } else {
                        cartUniformResult.shopChilds.get(cartUniformResult.group).add(skuValue);
                    }
                    cartUniformResult.mGroup.add(cartUniformResult.group);

                    // A single sku closes its shop when it is the last item, and it always closes
                    // its own pack.
                    cartParseParams.isLastForShop = j == shopSize - 1;
                    cartParseParams.isLastForPack = true;

                    addSkuExtras(skuValue, cartParseParams, cartUniformResult);
                    isPack = false;
                }
            }
            // The group is advanced around the closing section divider so that the divider has its
            // own group and the next shop starts in a fresh one.
            cartUniformResult.group++;
            addSectionDivider(cartUniformResult);
            cartUniformResult.group++;
        }
    }
}
