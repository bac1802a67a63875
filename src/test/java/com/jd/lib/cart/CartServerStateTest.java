/*
 * Exercises how CartServer's computed cart state reaches the screens. The cases are settle dialogs
 * split by item kind, per-tab gaps on the combine-order page, a sale countdown that survives a
 * resync, and a sku's gift pool choice. Each test loads a cart file or the default cart and acts
 * through the views. It then reads the result from the latest dialog, popup or row. inDialog looks
 * only at the newest dialog, so each dialog is checked before another one opens.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cartserver.CartServer;

/** What the stand-in server computes from the cart as the user changes it, seen on the screens that show it. */
@RunWith(RobolectricTestRunner.class)
public class CartServerStateTest {

    /**
     * Searches only the decor view of ShadowDialog's most recently shown dialog for a view with
     * this text.
     */
    private static View inDialog(String text) {
        return CartRows.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void settlingCountsTheCheckedItemsByKind() {
        CartScreen screen = CartScreen.start("cartserver/cart-kinds.json");
        // Signing in first makes the settle tap reach the server's checks instead of starting the
        // login page.
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        CartLoadTest.tap(screen, "Settle (4)");
        // With four checked items, the first settle is refused with the per-order limit message;
        // checking two more rows raises the count to six, and the next settle shows the split 1 +
        // 1 + 4.
        assertNotNull(inDialog("每单最多可购买3件商品，请修改后再结算"));
        // Dismissed so that the next inDialog call finds the kinds dialog rather than this one.
        ShadowDialog.getLatestDialog().dismiss();
        CartRows.click(CartRows.in(screen, "Imported formula", R.id.cart_single_product_cb));
        CartRows.click(CartRows.in(screen, "Cold medicine", R.id.cart_single_product_cb));
        CartLoadTest.tap(screen, "Settle (6)");
        assertNotNull(inDialog("国际商品（共1件）"));
        assertNotNull(inDialog("处方药品（共1件）"));
        assertNotNull(inDialog("其他商品（共4件）"));
    }

    @Test
    public void combineOrderTabsShowTheirGapsAndAFreedTabPointsToTheOther() {
        CartServer.reset("cartserver/cart-kinds.json");
        // Opens the page as the settle page does, as user "settlement", on the kinds cart just
        // loaded by reset.
        Activity activity = CombineOrderTest.open(2, "settlement", "9999", "210001");
        String text = CartStart.screen(activity);
        // Both tabs show what is still missing: ¥29.00 on one and ¥59.00 on the other.
        assertTrue(text, text.contains("¥29.00 more\n") && text.contains("¥59.00 more\n"));
        CartScreen.clickInRow(activity, "Mixed nuts", R.id.btn_shop_cart);
        // The row's cart button opens a popup window, found as the application's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(CartRows.find(popup.getContentView(), "¥59.00 more ships these free too"));
    }

    @Test
    public void aResyncKeepsThePanicRowsEnd() {
        CartScreen screen = CartScreen.start();
        // Half an hour passes on the main looper before the checkbox triggers a resync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
        CartRows.click(CartRows.in(screen, "Limited cookies", R.id.cart_single_product_cb));
        // Two more seconds let the resync answer and the countdown tick; the content description
        // must still read 0 hours 29 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CharSequence left = CartRows.in(screen, "距秒杀结束", R.id.cart_panic_time).getContentDescription();
        assertTrue(String.valueOf(left), String.valueOf(left).startsWith("00小时29分钟"));
    }

    @Test
    public void aSkusGiftPoolShowsItsOwnChoice() {
        CartScreen screen = CartScreen.start("cartserver/cart-kinds.json");
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        View row = CartRows.row(screen, "Corn chips");
        ViewGroup list = (ViewGroup) row.getParent();
        // Walks forward through the list from the Corn chips row until it reaches a row holding
        // the gift-modify button.
        for (int i = list.indexOfChild(row); row.findViewById(R.id.cart_must_gift_modify) == null; i++) {
            row = list.getChildAt(i);
        }
        CartRows.click(row.findViewById(R.id.cart_must_gift_modify));
        View cola = inDialog("Cola");
        // Climbs from the Cola text to the ancestor that holds the pool item's check view.
        while (cola.findViewById(R.id.gift_pool_item_check) == null) {
            cola = (View) cola.getParent();
        }
        // Cola is already the chosen gift for this sku when the dialog opens.
        assertTrue(cola.findViewById(R.id.gift_pool_item_check).isSelected());
    }
}
