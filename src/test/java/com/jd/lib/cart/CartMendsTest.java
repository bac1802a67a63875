/*
 * Runs the gift-pool and services paths on cart-mends.json, where the controls are found by label
 * text inside the row rather than by view id. Gift results are read from the server's cart JSON,
 * and service results from the screen and the reopened dialog.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cartserver.CartServer;

/** Paths of the cart screen as a new user takes them, on a cart of their own (cartserver/cart-mends.json). */
@RunWith(RobolectricTestRunner.class)
public class CartMendsTest {

    @Test
    public void theNativeGiftPoolChangesTheChosenGift() {
        CartScreen screen = CartScreen.start("cartserver/cart-mends.json");
        // The modify control is found by the lib_cart_gift_modify string inside the "可选2件赠品" row.
        CartRows.click(CartRows.find(CartRows.row(screen, "可选2件赠品"), screen.activity.getString(R.string.lib_cart_gift_modify)));
        CartRows.clickInDialog("Cola");
        // The confirm label comes from a common string resource, not from the cart module.
        CartRows.clickInDialog(screen.activity.getString(com.weltetia.common.R.string.alert_comment_discuss_ok));
        String cart = JSON.parseObject(CartServer.getInstance().serve("cart", "{}", "")).toJSONString();
        assertTrue(cart.contains("\"giftId\":\"700012\""));
        assertFalse(cart.contains("\"giftId\":\"700011\""));
    }

    @Test
    public void servicesWithoutPropertyTextOpenAgainAfterTheLastIsDeleted() {
        CartScreen screen = CartScreen.start("cartserver/cart-mends.json");
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        // A service with no property text must not render the literal "nullServices" in the row.
        assertFalse(screen.text().contains("nullServices"));
        CartRows.click(CartRows.find(CartRows.row(screen, "55 inch 4K TV"), "Services"));
        CartGiftServiceTest.toggle("2-year warranty  ¥199.00");
        CartRows.clickInDialog(screen.activity.getString(R.string.ok));
        assertFalse(screen.text().contains("2-year warranty"));
        // With its last service removed, the row's "Services" entry still opens the dialog, which
        // still lists the 2-year warranty.
        CartRows.click(CartRows.find(CartRows.row(screen, "55 inch 4K TV"), "Services"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(CartRows.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2-year warranty  ¥199.00"));
    }
}
