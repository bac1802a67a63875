package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        assertEquals("100001", intent.getStringExtra("skuId"));
    }

    @Test
    public void aSoldOffRowOpensSimilarItems() {
        CartScreen screen = CartScreen.start();
        CartRows.click(CartRows.in(screen, "Discontinued mug", R.id.similar_recommendation_but));
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.similar", intent.getAction());
        assertEquals("300001", intent.getStringExtra("skuId"));
    }
}
