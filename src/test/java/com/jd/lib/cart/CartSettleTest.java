/*
 * Covers the settle button. Signed out, a tap opens the login page. Signed in, it claims the
 * coupons and opens the fill-order route with the checked sku ids. On the small cart, settling
 * only shows a toast.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.ui.JDDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartSettleTest {

    @Test
    public void settleAsksForTheLoginThenTakesTheCouponsAndOpensFillOrder() {
        CartScreen screen = CartScreen.start();
        CartLoadTest.tap(screen, "Settle (3)");
        // Signed out, the tap starts the host.login action and must not show a JDDialog.
        assertEquals("host.login", shadowOf(screen.activity).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog() instanceof JDDialog);
        CartLoadTest.tap(screen, "Settle (3)");
        // Gives the requests sent by the second tap time to finish before the started intent is
        // read.
        CartRows.pause();
        Intent fillOrder = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.router", fillOrder.getAction());
        // The query is cleared so only the route itself is compared; the sku ids are checked
        // separately in cartAllSelectedSkuids.
        assertEquals("router://JDCheckoutModule/openFillOrder", fillOrder.getData().buildUpon().clearQuery().build().toString());
        String skuIds = fillOrder.getData().getQueryParameter("cartAllSelectedSkuids");
        assertTrue(skuIds, skuIds.contains("100001") && skuIds.contains("200001"));
        // Asking CartServer for coupon 9101 again gives successNum 0, so the settle flow has
        // already claimed it for this user.
        String again = CartServer.getInstance().serve("cartBatchGetCoupon",
                "{\"coupons\":[{\"couponId\":9101}]}", LoginUserBase.getLoginUserName());
        assertTrue(again, again.contains("\"successNum\":0"));
    }

    @Test
    public void accountType7ShowsItsTipsOnly() {
        CartScreen screen = CartScreen.start("cartserver/cart-small.json");
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        CartLoadTest.tap(screen, "Settle (1)");
        // Only the toast appears: no activity is started.
        assertEquals("Store pick-up items are settled in the store app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest one is closed.
        assertFalse(dialog != null && dialog.isShowing());
    }
}
