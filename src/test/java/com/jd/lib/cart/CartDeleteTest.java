/*
 * Checks the ways a single row leaves the cart: the long-press dialog on a current sku row, the
 * long-press mask on the older rows from cart-small.json, a pack that goes when its item is
 * long-pressed, a gift removed from inside its pack, and a sold-off row. Each test reads
 * screen.text() afterwards. It asserts that the deleted name is gone and, where one is given, that
 * a neighbouring row stayed.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartDeleteTest {

    @Test
    public void aSkuGoesAfterItsLongPressDialog() {
        CartScreen screen = CartScreen.start();
        // The long press is sent to the row's name view, and for this row the confirm comes as a
        // dialog that holds "删除".
        CartRows.longClick(CartRows.in(screen, "Limited cookies", R.id.cart_single_product_name));
        CartRows.clickInDialog("删除");
        assertFalse(screen.text().contains("Limited cookies"));
        assertTrue(screen.text().contains("Sea salt crisps"));
    }

    @Test
    public void aSkuOfTheOlderRowsGoesFromItsLongPressMask() {
        CartScreen screen = CartScreen.start("cartserver/cart-small.json");
        CartRows.longClick(CartRows.in(screen, "Fresh bread", R.id.cart_single_product_name));
        // On the older row layout the long press shows a mask over the row, and "删除" is clicked
        // inside that mask rather than in a dialog.
        CartRows.clickMask(screen, "Fresh bread", "删除");
        assertFalse(screen.text().contains("Fresh bread"));
    }

    @Test
    public void aPackGoesOnItsItemsLongPress() {
        CartScreen screen = CartScreen.start();
        // No delete button is clicked here: the long press on the pack's item alone removes both
        // the combo title and its cable, while the TV of another row stays.
        CartRows.longClick(CartRows.in(screen, "Soundbar", R.id.cart_single_product_name));
        String text = screen.text();
        assertFalse(text.contains("Soundbar combo"));
        assertFalse(text.contains("HDMI cable"));
        assertTrue(text.contains("55 inch 4K TV"));
    }

    @Test
    public void aGiftGoesFromItsPack() {
        CartScreen screen = CartScreen.start();
        // The gift row is found by its text with row(), since no child view id is named for it.
        CartRows.longClick(CartRows.row(screen, "Remote batteries"));
        CartRows.clickMask(screen, "Remote batteries", "删除");
        String text = screen.text();
        assertFalse(text.contains("Remote batteries"));
        // Removing the gift leaves its pack in place.
        assertTrue(text.contains("Soundbar combo"));
    }

    @Test
    public void aSoldOffRowGoes() {
        CartScreen screen = CartScreen.start();
        CartRows.longClick(CartRows.row(screen, "Discontinued mug"));
        CartRows.clickMask(screen, "Discontinued mug", "删除");
        assertFalse(screen.text().contains("Discontinued mug"));
    }
}
