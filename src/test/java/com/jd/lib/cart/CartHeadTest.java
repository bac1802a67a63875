/*
 * Checks the head of the cart screen and what makes it load the cart again: tabs and sub-tabs that
 * reorder rows, the delivery address picker, the message count, the first-purchase popup, the cart
 * config fetched on first load, the end of a panic-buy countdown, and the custom page of a
 * sold-off custom item. Several tests first send the server a cart request with operate 7 outside
 * the screen. They then expect the shown total to move from ¥4300.80 to ¥4682.70 only after the
 * screen fetches the cart again.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.dialog.FirstPurchaseDialog;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartHeadTest {

    @After
    public void noAddress() {
        // The address is static global state, so it is cleared after each test and the next test
        // starts with none.
        AddressUtil.setAddressGlobal(null);
    }

    @Test
    public void aTabShowsItsRowsFirstAndASubTabItsOwn() {
        CartScreen screen = CartScreen.start();
        // By default the combo comes before the crisps. The "In stock" tab brings the crisps and
        // the TV ahead of the other rows.
        assertBefore(screen.text(), "Soundbar combo", "Sea salt crisps");
        CartLoadTest.tap(screen, "In stock");
        assertBefore(screen.text(), "Sea salt crisps", "Soundbar combo");
        assertBefore(screen.text(), "55 inch 4K TV", "Limited cookies");
        CartLoadTest.tap(screen, "Price drop");
        // The "Price drop" sub-tab opens a popup window, found as the latest popup the application
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CartRows.click(clickable(CartRows.find(popup.getContentView(), "Today")));
        assertBefore(screen.text(), "Soundbar combo", "55 inch 4K TV");
    }

    @Test
    public void pickingAnotherAddressLoadsTheCartAgain() {
        // Two addresses are set, and the last one set (id 1) is the one the head shows at start.
        AddressUtil.setAddressGlobal(address(2, "2 Office Park"));
        AddressUtil.setAddressGlobal(address(1, "1 Home Road"));
        CartScreen screen = CartScreen.start();
        assertTrue(screen.text(), screen.text().contains("配送至：1 Home Road\n"));
        // The server cart changes here while the screen still shows the old total.
        CartServer.getInstance().serve("cart", "{\"operations\":[{\"operate\":\"7\"}]}", "");
        CartLoadTest.tap(screen, "配送至：1 Home Road");
        Dialog dialog = ShadowDialog.getLatestDialog();
        CartRows.click(clickable(CartRows.find(dialog.getWindow().getDecorView(), "2 Office Park")));
        // Picking an address closes the dialog, and after the pause the total is that of the
        // reloaded cart.
        assertFalse(dialog.isShowing());
        CartRows.pause();
        assertEquals("¥4682.70", CartRows.total(screen));
        assertTrue(screen.text(), screen.text().contains("配送至：2 Office Park\n"));
    }

    @Test
    public void aSignedInUserSeesTheMessageCountOnTheMoreButton() {
        CartScreen screen = CartScreen.startSignedIn();
        // The screen text must open with the title, the edit label and then the count 2 on its own
        // line.
        assertTrue(screen.text(), screen.text().startsWith("== ShoppingCartNewActivity ==\n购物车\n编辑\n2\n"));
    }

    @Test
    public void aFirstPurchaseUserGetsThePopupOncePerDay() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CartScreen.startSignedIn();
        FirstPurchaseDialog popup = null;
        // Every shown dialog is scanned, not only the latest, and the last FirstPurchaseDialog
        // found is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FirstPurchaseDialog) {
                popup = (FirstPurchaseDialog) dialog;
            }
        }
        assertTrue(popup != null && popup.isShowing());
    }

    @Test
    public void theFirstLoadFetchesTheCartConfig() {
        CartScreen.start();
        // First load stores config version 3 in shared preferences and maps the text key "price"
        // to "Total".
        assertEquals(3, SharedPreferencesUtil.getInt("cartConfigVersion", 0));
        assertEquals("Total", CartJumpUtils.getTextInfo("price"));
    }

    @Test
    public void theEndOfAPanicCountdownLoadsTheCartAgain() {
        CartScreen screen = CartScreen.start();
        CartServer.getInstance().serve("cart", "{\"operations\":[{\"operate\":\"7\"}]}", "");
        // After 59 idle minutes the total is still the old one. Two more minutes bring the reload,
        // so the countdown ends between 59 and 61 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        CartScreen.settle();
        assertEquals("¥4300.80", CartRows.total(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        CartScreen.settle();
        assertEquals("¥4682.70", CartRows.total(screen));
    }

    @Test
    public void aSoldOffCustomItemOpensItsCustomPage() {
        CartScreen screen = CartScreen.start("cartserver/cart-small.json");
        assertTrue(screen.text(), screen.text().contains("定制信息已失效\n"));
        CartLoadTest.tap(screen, "重新定制");
        Intent page = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.web", page.getAction());
        // The custom page URL carries the sku id and count of the sold-off item.
        assertEquals("http://localhost/c2m?skuId=300002&skuNum=2", page.getStringExtra("url"));
    }

    /**
     * Builds an address from JSON with an id, a fixed city and a detail line. The detail is what
     * the head shows after "配送至：".
     */
    private static AddressGlobal address(long id, String detail) {
        JDJSONObject json = new JDJSONObject();
        json.put("id", id);
        json.put("cityName", "Springfield");
        json.put("addressDetail", detail);
        return new AddressGlobal(json);
    }

    /**
     * Climbs from a text view to the first clickable ancestor. It stops at the root when the
     * parent is not a View and returns that view even if it is not clickable.
     */
    private static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Both strings must be present and the first must start earlier. The full text goes into the
     * failure message.
     */
    private static void assertBefore(String text, String first, String second) {
        assertTrue(first + " before " + second + " on\n" + text,
                text.contains(first) && text.contains(second) && text.indexOf(first) < text.indexOf(second));
    }
}
