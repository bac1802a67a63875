/*
 * Drives the cart screen under Robolectric to check count changes on single items and packs. It
 * covers the plus and minus buttons, a count typed into the count dialog, and the toasts that
 * refuse a count past its upper or lower limit. Rows are found by their visible title, and each
 * test starts from a fresh screen.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartCountTest {

    /**
     * Reads the count shown in the named row's count field.
     */
    private static String count(CartScreen screen, String row) {
        return ((TextView) CartRows.in(screen, row, R.id.cart_single_product_et_num)).getText().toString();
    }

    /**
     * A tap on the row's count field opens a dialog. The newest dialog's edit text takes num, and
     * its OK button, matched by the localized text, confirms.
     */
    private static void type(CartScreen screen, String row, String num) {
        CartRows.tap(CartRows.in(screen, row, R.id.cart_single_product_et_num));
        EditText field = CartRows.findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        field.setText(num);
        CartRows.clickInDialog(screen.activity.getString(R.string.ok));
    }

    @Test
    public void plusAndMinusChangeASkuCount() {
        CartScreen screen = CartScreen.start();
        // One more TV gives 2 and a total of ¥8597.80. The next test reaches ¥12894.80 with 3 TVs,
        // so the third TV adds ¥4297.00.
        CartRows.click(CartRows.in(screen, "55 inch 4K TV", R.id.cart_single_product_num_add));
        assertEquals("2", count(screen, "55 inch 4K TV"));
        assertEquals("¥8597.80", CartRows.total(screen));
        // The crisps go down to 1 and the total is checked again, now ¥8598.40.
        CartRows.click(CartRows.in(screen, "Sea salt crisps", R.id.cart_single_product_num_reduce));
        assertEquals("1", count(screen, "Sea salt crisps"));
        assertEquals("¥8598.40", CartRows.total(screen));
    }

    @Test
    public void aTypedCountChangesASkuCount() {
        CartScreen screen = CartScreen.start();
        type(screen, "55 inch 4K TV", "3");
        assertEquals("3", count(screen, "55 inch 4K TV"));
        assertEquals("¥12894.80", CartRows.total(screen));
    }

    @Test
    public void aTypedCountCanBeSteppedFrom() {
        CartScreen screen = CartScreen.start();
        CartRows.tap(CartRows.in(screen, "55 inch 4K TV", R.id.cart_single_product_et_num));
        // The dialog's "-" steps from the typed value: 3 becomes 2, not the stored count of 1
        // minus one.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        CartRows.findEditText(dialog).setText("3");
        CartRows.tap(CartRows.find(dialog, "-"));
        CartRows.clickInDialog(screen.activity.getString(R.string.ok));
        assertEquals("2", count(screen, "55 inch 4K TV"));
    }

    @Test
    public void aCountPastEitherLimitIsRefusedWithItsLimit() {
        CartScreen screen = CartScreen.start();
        // The cookies go from 1 to 2, which is their upper limit.
        CartRows.click(CartRows.in(screen, "Limited cookies", R.id.cart_single_product_num_add));
        assertEquals("2", count(screen, "Limited cookies"));
        ShadowToast.reset();
        // A plus past the limit is refused with the maximum toast naming 2, and the count stays 2.
        // A typed 5 is refused the same way.
        CartRows.click(CartRows.in(screen, "Limited cookies", R.id.cart_single_product_num_add));
        assertEquals("该商品最多购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(screen, "Limited cookies"));
        ShadowToast.reset();
        type(screen, "Limited cookies", "5");
        assertEquals("该商品最多购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(screen, "Limited cookies"));
        // The TV starts at 1, so minus is refused with the minimum toast naming 1.
        CartRows.click(CartRows.in(screen, "55 inch 4K TV", R.id.cart_single_product_num_reduce));
        assertEquals("该商品最少购买1件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count(screen, "55 inch 4K TV"));
    }

    @Test
    public void aPackCountChangesAndItsStockLimitIsRefused() {
        CartScreen screen = CartScreen.start();
        // The pack's checkbox is ticked first, and its count field is then found in the row
        // labelled 套装价.
        CartRows.click(CartRows.in(screen, "Soundbar combo", R.id.cart_pack_select_cb));
        CartRows.click(CartRows.in(screen, "套装价", R.id.cart_single_product_num_add));
        assertEquals("2", ((TextView) CartRows.in(screen, "套装价", R.id.cart_single_product_et_num)).getText().toString());
        assertEquals("¥5038.80", CartRows.total(screen));
        ShadowToast.reset();
        // A typed 4 is past the pack's limit of 3 and is refused with the pack toast. The count 2
        // and the total ¥5038.80 both stay as they were.
        type(screen, "套装价", "4");
        assertEquals("该套装最多购买3套", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) CartRows.in(screen, "套装价", R.id.cart_single_product_et_num)).getText().toString());
        assertEquals("¥5038.80", CartRows.total(screen));
    }
}
