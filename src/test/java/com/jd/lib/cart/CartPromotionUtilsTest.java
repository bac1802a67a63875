/*
 * Pins the panic-row action that getPanicAction returns for a SKU or a suit built from small JSON
 * objects. The cases cover a reservation, a flash-purchase end time, a zero countdown and a null
 * argument.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.core.util.CartPromotionUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartPromotionUtilsTest {

    @Test
    public void panicRowFollowsTheSkusPromotionTimes() {
        assertEquals(0, CartPromotionUtils.getPanicAction(sku("{\"skuId\": \"1\"}")));
        assertEquals(1, CartPromotionUtils.getPanicAction(sku("{\"yuyueState\": 1, \"secKillEndCountdown\": 60}")));
        assertEquals(2, CartPromotionUtils.getPanicAction(sku("{\"flashPurchaseEndTime\": \"2026-12-16 12:00:00\"}")));
        assertEquals(3, CartPromotionUtils.getPanicAction(sku("{\"secKillEndCountdown\": 0}")));
    }

    @Test
    public void suitHasAPanicRowOnlyWhileReserved() {
        assertEquals(1, CartPromotionUtils.getPanicAction(suit("{\"packId\": \"p\", \"yuyueState\": 1}")));
        // A suit with only a countdown gives 0, unlike a SKU, and a null argument gives 0 rather
        // than throwing.
        assertEquals(0, CartPromotionUtils.getPanicAction(suit("{\"packId\": \"p\", \"secKillEndCountdown\": 60}")));
        assertEquals(0, CartPromotionUtils.getPanicAction(null));
    }

    /**
     * Builds the argument straight from JSON, so each case sets only the fields it tests and
     * leaves every other field absent.
     */
    private static CartResponseSku sku(String json) {
        return new CartResponseSku(JDJSONObject.parseObject(json), "");
    }

    private static CartResponseSuit suit(String json) {
        return new CartResponseSuit(JDJSONObject.parseObject(json), "");
    }
}
