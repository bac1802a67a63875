/*
 * Covers the edit mode of the foot bar: "编辑" swaps the settle button for delete,
 * move-to-favourites and fast-clean actions, and "完成" swaps it back. Batch delete and
 * move-to-favourites act on the rows already checked in the loaded cart. Move-to-favourites and
 * fast clean first send a signed-out user to the host login action. Every tap goes through
 * CartLoadTest.tap, so each follows a pause.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jd.lib.cart.dialog.CartCleanDialog;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartEditModeTest {

    @Test
    public void editAndFinishSwapTheFootBar() {
        CartScreen screen = CartScreen.start();
        CartLoadTest.tap(screen, "编辑");
        String text = screen.text();
        // Each label must be followed by a newline, so it has to end a line of the screen text
        // rather than appear inside a longer label.
        assertTrue(text, text.contains("完成\n") && text.contains("删除\n") && text.contains("移入收藏\n"));
        assertFalse(text.contains("Settle"));
        CartLoadTest.tap(screen, "完成");
        text = screen.text();
        assertTrue(text, text.contains("编辑\n") && text.contains("Settle (3)\n"));
        assertFalse(text.contains("移入收藏"));
    }

    @Test
    public void batchDeleteRemovesTheCheckedItemsOnly() {
        CartScreen screen = CartScreen.start();
        CartLoadTest.tap(screen, "编辑");
        // Nothing is selected first, so the delete acts on the default checked rows: the TV and
        // crisps go, and the cookies and combo stay.
        CartLoadTest.tap(screen, "删除");
        CartRows.clickInDialog("确定");
        String text = screen.text();
        assertFalse(text, text.contains("55 inch 4K TV"));
        assertFalse(text.contains("Sea salt crisps"));
        assertTrue(text.contains("Limited cookies") && text.contains("Soundbar combo"));
    }

    @Test
    public void moveToFavouritesAsksForTheLoginFirst() {
        CartScreen screen = CartScreen.start();
        CartLoadTest.tap(screen, "编辑");
        CartLoadTest.tap(screen, "移入收藏");
        CartRows.clickInDialog("移入收藏");
        // The first confirm starts the host login action and moves nothing, so the TV is still
        // listed.
        assertEquals("host.login", shadowOf(screen.activity).getNextStartedActivity().getAction());
        assertTrue(screen.text().contains("55 inch 4K TV"));
        // The test then expects a login to exist, and the second attempt moves the checked rows
        // out of the list.
        assertTrue(LoginUserBase.hasLogin());
        CartLoadTest.tap(screen, "移入收藏");
        CartRows.clickInDialog("移入收藏");
        String text = screen.text();
        assertFalse(text, text.contains("55 inch 4K TV"));
        assertFalse(text, text.contains("Sea salt crisps"));
        assertTrue(text, text.contains("Limited cookies"));
    }

    @Test
    public void fastCleanAsksForTheLoginFirst() {
        CartScreen screen = CartScreen.start();
        CartLoadTest.tap(screen, "编辑");
        CartLoadTest.tap(screen, "快速清理");
        // While signed out, the first fast-clean tap only starts login. No CartCleanDialog appears
        // until the second tap.
        Intent login = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("host.login", login.getAction());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CartCleanDialog);
        CartLoadTest.tap(screen, "快速清理");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog instanceof CartCleanDialog && dialog.isShowing());
    }
}
