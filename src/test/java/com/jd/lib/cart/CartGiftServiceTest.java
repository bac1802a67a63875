/*
 * Exercises a row's change dialogs: the gift-pool picker, and the property dialog that adds or
 * removes services or switches colour. Gift results are read from the cart server's own JSON.
 * Service and price results are read from the screen text.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartGiftServiceTest {

    private static String serverCart() {
        // The server cart is parsed and written again by fastjson without a user, so substrings
        // can be matched in its compact form, such as "giftId":"700012".
        return JSON.parseObject(CartServer.getInstance().serve("cart", "{}", "")).toJSONString();
    }

    /**
     * Toggles the compound button labelled with the given text in the latest dialog. CartMendsTest
     * uses it too.
     */
    static void toggle(String box) {
        ((CompoundButton) CartRows.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), box)).toggle();
    }

    @Test
    public void theGiftPoolChangesTheChosenGift() {
        CartScreen screen = CartScreen.start();
        CartRows.click(CartRows.in(screen, "可选2件赠品", R.id.cart_must_gift_modify));
        // Picking Cola replaces gift 700011 with 700012 once "知道了" confirms.
        CartRows.clickInDialog("Cola");
        CartRows.clickInDialog("知道了");
        String cart = serverCart();
        assertTrue(cart.contains("\"giftId\":\"700012\""));
        assertFalse(cart.contains("\"giftId\":\"700011\""));
    }

    @Test
    public void servicesAreAddedAndDeletedFromTheChangeDialog() {
        CartScreen screen = CartScreen.start();
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        CartRows.click(CartRows.in(screen, "55 inch 4K TV", R.id.cart_product_property_view));
        // Each toggle flips one box once. After OK, only the 3-year warranty shows on the row and
        // the total reads ¥4301.80.
        toggle("2-year warranty  ¥199.00");
        toggle("3-year warranty  ¥299.00");
        toggle("Wall mounting  ¥99.00");
        CartRows.clickInDialog(screen.activity.getString(R.string.ok));
        String text = screen.text();
        assertTrue(text.contains("3-year warranty"));
        assertFalse(text.contains("2-year warranty"));
        assertFalse(text.contains("Wall mounting"));
        assertTrue(text.contains("合计：¥4301.80"));
    }

    @Test
    public void anotherColourSwitchesTheSku() {
        CartScreen screen = CartScreen.start();
        CartRows.click(CartRows.in(screen, "55 inch 4K TV", R.id.cart_product_property_view));
        // Choosing White switches the row to a sku priced ¥4099.00 in place of ¥3999.00.
        CartRows.clickInDialog("White");
        CartRows.clickInDialog(screen.activity.getString(R.string.ok));
        assertTrue(screen.text().contains("¥4099.00"));
        assertFalse(screen.text().contains("¥3999.00"));
    }
}
