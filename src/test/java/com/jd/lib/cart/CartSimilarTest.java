/*
 * Checks three ways a cart row leads elsewhere. A sku name opens product detail for that sku. An
 * out-of-stock row shows a strip of three similar items that open product detail. A sold-off row's
 * button opens the similar-items page.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartSimilarTest {

    @Test
    public void aSkuNameOpensItsProductDetail() {
        CartScreen screen = CartScreen.start();
        CartRows.click(CartRows.in(screen, "55 inch 4K TV", R.id.cart_single_product_name));
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.productdetail", intent.getAction());
        // The sku id travels as the skuId string extra.
        assertEquals("100001", intent.getStringExtra("skuId"));
    }

    @Test
    public void anOutOfStockSkuShowsAStripOfSimilarItems() {
        CartScreen screen = CartScreen.start();
        // The strip is checked only after a round through edit mode and back, with each step given
        // time to finish.
        screen.click("编辑");
        CartRows.pause();
        screen.click("完成");
        CartRows.pause();
        CartScreen.settle();
        View strip = CartRows.in(screen, "75 inch 4K TV", R.id.cart_single_product_seesimilar_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertNotNull(CartRows.find(strip, "相似推荐"));
        // Each of the three slots must show a price starting with ¥.
        int[] prices = {R.id.cart_sku_seesimilar_product1_price_tv, R.id.cart_sku_seesimilar_product2_price_tv, R.id.cart_sku_seesimilar_product3_price_tv};
        for (int price : prices) {
            assertTrue(((TextView) strip.findViewById(price)).getText().toString().startsWith("¥"));
        }
        CartRows.click(strip.findViewById(R.id.cart_sku_seesimilar_product1_layout));
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.productdetail", intent.getAction());
        // The default of false covers both a false extra and a missing one.
        assertFalse(intent.getBooleanExtra("fromCar", false));
    }

    @Test
    public void aSoldOffRowOpensSimilarItems() {
        CartScreen screen = CartScreen.start();
        CartRows.click(CartRows.in(screen, "Discontinued mug", R.id.similar_recommendation_but));
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.similar", intent.getAction());
        // The sold-off row passes its own sku, 300001, to the host.similar action.
        assertEquals("300001", intent.getStringExtra("skuId"));
    }
}
