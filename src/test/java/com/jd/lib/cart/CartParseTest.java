/*
 * Checks how the cart parses the seed server answer without going through the list views. One test
 * turns the answer into the row list the fragment's view model builds, and the other splits shops
 * into checked and unchecked items. The helpers seedAnswer, name, items and ids flatten the parsed
 * objects into short strings, so a single assertEquals can compare a whole structure.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.data.CartGiftValue;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.data.CartPanicValue;
import com.jd.lib.cart.engine.data.CartShopValue;
import com.jd.lib.cart.engine.data.CartSkuValue;
import com.jd.lib.cart.engine.data.CartSoldOffSkuValue;
import com.jd.lib.cart.engine.entity.param.CartUniformResult;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.utils.CartParseUtil;
import com.jd.lib.cart.utils.CartTypeItem;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartParseTest {

    @Test
    public void seedAnswerGivesItsRowsInOrder() {
        CartScreen screen = CartScreen.start();
        // The fragment is looked up in the activity's content container to reach the view model
        // the screen itself parses with.
        JDShoppingCartFragment fragment = (JDShoppingCartFragment) screen.activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        CartUniformResult result = fragment.getShopCartViewModel().parseCartData(seedAnswer());
        List<String> rows = new ArrayList<>();
        for (Object row : result.allDatas) {
            int type = ((CartTypeItem) row).getType();
            // Rows of these four types are left out of the comparison. Each kept row is written as
            // its type number and, when name knows the row's class, a space and the shop name, SKU
            // id, pack id, gift name or sold-off name.
            if (type != 56 && type != 57 && type != 58 && type != 75) {
                rows.add(type + name(row));
            }
        }
        // The seed's AB "79" is "B": the 900 rows.
        assertEquals(Arrays.asList("117 Home Appliance Store", "120 100001", "88", "89", "99", "120 100004",
                "129 suit-2001", "120 100002", "120 100003", "128 suit-2001", "123 Remote batteries",
                "117 Snack Corner", "74", "77 promo-3001", "120 200001", "95", "120 200002",
                "119", "130 Discontinued mug", "70"), rows);
    }

    @Test
    public void filterTagSplitKeepsEachItemUnderItsShop() {
        CartUniformResult result = new CartUniformResult();
        // With filterTag "1", parseSelectedShops fills both the selected and the unselected shop
        // lists from the answer's JSON string. A shop with items of both kinds appears in both
        // lists, as Home Appliance Store does here.
        result.filterTag = "1";
        CartParseUtil.parseSelectedShops(seedAnswer().jsonObjectStr, result);
        assertEquals("{Home Appliance Store=[suit-2001[100002, 100003]], Snack Corner=[200002]}",
                items(result.selectedCartResponseShops));
        assertEquals("{Home Appliance Store=[100001, 100004], Snack Corner=[promo-3001[200001]]}",
                items(result.unSelectedCartResponseShops));
    }

    /**
     * Asks the CartServer for the cart with an empty request, then wraps the JSON in a
     * CartResponse and converts it to the entity that parseCartData takes.
     */
    private static CartResponseEntity seedAnswer() {
        String answer = CartServer.getInstance().serve("cart", "{}", "");
        return CartResponseEntity.transferCartResponse(new CartResponse(JDJSONObject.parseObject(answer)));
    }

    /**
     * Rows of any other class give an empty string, which is why bare type numbers such as "88"
     * appear in the expected list.
     */
    private static String name(Object row) {
        if (row instanceof CartShopValue) {
            return " " + ((CartShopValue) row).shop.shopName;
        }
        if (row instanceof CartSkuValue) {
            return " " + ((CartSkuValue) row).sku.getSkuId();
        }
        if (row instanceof CartPanicValue) {
            return " " + ((CartPanicValue) row).sku.getSkuId();
        }
        if (row instanceof CartPackValue) {
            return " " + ((CartPackValue) row).suit.getPackId();
        }
        if (row instanceof CartGiftValue) {
            return " " + ((CartGiftValue) row).gift.getName();
        }
        if (row instanceof CartSoldOffSkuValue) {
            return " " + ((CartSoldOffSkuValue) row).soldOffSku.name;
        }
        return "";
    }

    /**
     * LinkedHashMap keeps shops in list order, so toString matches the expected text; a repeated
     * shop name would overwrite the earlier entry.
     */
    private static String items(List<CartResponseShop> shops) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (CartResponseShop shop : shops) {
            out.put(shop.shopName, ids(shop.getCartSummary()));
        }
        return out.toString();
    }

    /**
     * A suit is written as its pack id followed by its child ids in brackets, e.g.
     * suit-2001[100002, 100003]. Any other entry is cast to CartResponseSku, so an entry of a
     * third type would throw ClassCastException.
     */
    private static List<String> ids(List<?> entries) {
        List<String> out = new ArrayList<>();
        for (Object entry : entries) {
            if (entry instanceof CartResponseSuit) {
                CartResponseSuit suit = (CartResponseSuit) entry;
                out.add(suit.getPackId() + ids(suit.getChildItems()));
            } else {
                out.add(((CartResponseSku) entry).getSkuId());
            }
        }
        return out;
    }
}
