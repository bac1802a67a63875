/*
 * Checks the foot-bar total as a SKU, a pack and a shop are checked and unchecked in turn through
 * each row's own checkbox, starting from the seed's ¥4300.80.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartRowSelectTest {

    @Test
    public void checkingAndUncheckingASkuMovesTheTotal() {
        CartScreen screen = CartScreen.start();
        assertEquals("¥4300.80", CartRows.total(screen));
        CartRows.click(CartRows.in(screen, "Limited cookies", R.id.cart_single_product_cb));
        // Checking the cookies adds ¥12.90; unchecking the TV then removes ¥4297.00, leaving
        // ¥16.70.
        assertEquals("¥4313.70", CartRows.total(screen));
        CartRows.click(CartRows.in(screen, "55 inch 4K TV", R.id.cart_single_product_cb));
        assertEquals("¥16.70", CartRows.total(screen));
    }

    @Test
    public void checkingAPackAddsItsPackPrice() {
        CartScreen screen = CartScreen.start();
        CartRows.click(CartRows.in(screen, "Soundbar combo", R.id.cart_pack_select_cb));
        assertEquals("¥4669.80", CartRows.total(screen));
        CartRows.click(CartRows.in(screen, "Soundbar combo", R.id.cart_pack_select_cb));
        assertEquals("¥4300.80", CartRows.total(screen));
    }

    @Test
    public void checkingAShopChecksAllItsItems() {
        CartScreen screen = CartScreen.start();
        // The first click raises the total by ¥12.90, but the second drops it to ¥4297.00, which
        // is ¥3.80 below the start, so the two clicks do not undo each other.
        CartRows.click(CartRows.in(screen, "Snack Corner", R.id.cart_shop_group_cb));
        assertEquals("¥4313.70", CartRows.total(screen));
        CartRows.click(CartRows.in(screen, "Snack Corner", R.id.cart_shop_group_cb));
        assertEquals("¥4297.00", CartRows.total(screen));
    }
}
