/*
 * Opens the share page after the cart screen has loaded and works its select-all control and share
 * button. Selecting everything shows 分享(5), and sharing starts a host.openapp intent whose decoded
 * link holds all five sku ids. Toggling select-all twice leaves 分享(0), and the share tap then
 * starts nothing.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jd.lib.cart.activity.CartShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartShareTest {

    /** The host opens the share page after the cart was shown; it shares that cart. */
    @Test
    public void sharesTheSelectedCartItems() {
        CartScreen.start();
        // Built with an empty intent, so the page shows the cart already loaded by
        // CartScreen.start.
        Activity activity = Robolectric.buildActivity(CartShareActivity.class, new Intent()).setup().get();
        CartScreen.settle();
        String screen = CartStart.screen(activity);
        // Nothing is selected on entry, so the button reads 分享(0).
        assertTrue(screen, screen.contains("Home Appliance Store\n套装\nSnack Corner\n全选\n分享(0)"));
        activity.findViewById(R.id.cart_share_select_all_layout).performClick();
        CartScreen.settle();
        CartScreen.withText(activity, "分享(5)");
        activity.findViewById(R.id.cart_share_button_tv).performClick();
        CartScreen.settle();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("host.openapp", shared.getAction());
        // The data string is decoded before the sku ids are searched, so percent-encoded ids still
        // match.
        String link = Uri.decode(shared.getDataString());
        for (String skuId : new String[]{"100001", "100002", "100003", "200001", "200002"}) {
            assertTrue(link, link.contains(skuId));
        }
    }

    @Test
    public void selectAllTwiceClearsTheSelection() {
        CartScreen.start();
        Activity activity = Robolectric.buildActivity(CartShareActivity.class, new Intent()).setup().get();
        CartScreen.settle();
        activity.findViewById(R.id.cart_share_select_all_layout).performClick();
        activity.findViewById(R.id.cart_share_select_all_layout).performClick();
        CartScreen.settle();
        CartScreen.withText(activity, "分享(0)");
        activity.findViewById(R.id.cart_share_button_tv).performClick();
        // With nothing selected, the share tap starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
