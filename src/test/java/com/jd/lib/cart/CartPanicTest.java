/*
 * Checks that a change made on the server stays off the screen until the main looper's virtual
 * clock passes a countdown, after which the cart reloads and the foot-bar total picks the change
 * up.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartPanicTest {

    @Test
    public void theEndOfASeckillCountdownResyncsTheCart() {
        CartScreen screen = CartScreen.start();
        CartServer.getInstance().serve("cart", "{\"operations\": [{\"operate\": \"4\", \"skus\": [{\"skuId\": \"100001\", \"num\": 2}]}]}", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3500));
        CartScreen.settle();
        assertEquals("¥4300.80", CartRows.total(screen));
        // The extra 120 s carry the clock past the countdown, and the total moving from ¥4300.80
        // to ¥8597.80 shows the reload ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        CartScreen.settle();
        assertEquals("¥8597.80", CartRows.total(screen));
    }
}
