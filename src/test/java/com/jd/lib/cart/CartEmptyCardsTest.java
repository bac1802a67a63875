package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weltetia.common.login.LoginUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartEmptyCardsTest {

    private static String serverCart() {
        return CartServer.getInstance().serve("cart", "{}", LoginUserHelper.STAND_IN_USER);
    }

    /**
     * The empty cart shows its cards (a button opens its page) and the recommended coupon: received
     * on a tap, and a second tap shows the service's refusal.
     */
    @Test
    public void theEmptyCartShowsItsCardsAndTheCouponIsReceived() {
        CartScreen screen = CartScreen.startSignedIn("cartserver/cart-empty.json");
        String text = screen.text();
        for (String shown : new String[]{"Your cart is empty", "Flash sales", "¥10", "满99元可用", "New-user gifts", "Strawberries 500g", "心愿单 3"}) {
            assertTrue(shown + " on\n" + text, text.contains(shown + "\n"));
        }
        assertFalse(text.contains("看秒杀"));
        screen.click("Flash sales");
        Intent page = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.web", page.getAction());
        assertEquals("http://localhost/seckill", page.getStringExtra("url"));
        screen.click("立即领取");
        assertEquals("Coupon received", ShadowToast.getTextOfLatestToast());
        assertFalse(serverCart().contains("cartRecCoupon"));
        screen.click("立即领取");
        assertEquals("You have already received this coupon", ShadowToast.getTextOfLatestToast());
    }

    /** Products not in the cart show under it; a tap on one's add button puts it into the cart. */
    @Test
    public void aRecommendedProductIsAddedOnATap() {
        CartScreen screen = CartScreen.start();
        assertTrue(screen.text(), screen.text().contains("为你推荐\n") && screen.text().contains("43 inch HD TV\n"));
        CartScreen.clickInRow(screen.activity, "43 inch HD TV", R.id.sku_add_tocart);
        assertTrue(serverCart().contains("\"100021\""));
    }
}
