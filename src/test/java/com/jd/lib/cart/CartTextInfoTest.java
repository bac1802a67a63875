/*
 * Checks that served text config and AB answers are read once the cart has loaded, with the
 * caller's default used for unknown keys.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartTextInfoTest {

    @Test
    public void textComesFromTheServedConfigElseTheCallersDefault() {
        CartScreen.start();
        assertEquals("Total", CartJumpUtils.getTextInfoWithDefaultValue("priceshow", "Sum"));
        assertEquals("Saved", CartJumpUtils.getTextWithDefault("reprice", "Saving"));
        // An unknown key gives back exactly the default passed in.
        assertEquals("Sum", CartJumpUtils.getTextInfoWithDefaultValue("noSuchText", "Sum"));
    }

    @Test
    public void abSwitchesAreTheCartAnswers() {
        CartScreen.start();
        assertEquals("B", CartGlobalState.getInstance().getAbValue("24"));
        // A key the cart has no answer for gives an empty string, not null.
        assertEquals("", CartGlobalState.getInstance().getAbValue("15"));
        assertTrue(CartGlobalState.isSwitchOn("81"));
        assertFalse(CartGlobalState.isSwitchOn("39"));
    }
}
