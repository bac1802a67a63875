package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    /** The empty cart shows its cards, the recommended coupon (received on a tap) and the recommendations. */
    @Test
    public void theEmptyCartShowsItsCardsAndTheCouponIsReceived() {
        CartScreen screen = CartScreen.startSignedIn("cartserver/cart-empty.json");
        String text = screen.text();
        for (String shown : new String[]{"Your cart is empty", "Flash sales", "¥10", "满99元可用", "New-user gifts", "Strawberries 500g"}) {
            assertTrue(shown + " on\n" + text, text.contains(shown + "\n"));
        }
        assertFalse(text.contains("看秒杀"));
        screen.click("立即领取");
        assertEquals("Coupon received", ShadowToast.getTextOfLatestToast());
        assertFalse(serverCart().contains("cartRecCoupon"));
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
