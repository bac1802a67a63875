/*
 * Covers loading the cart: the server's cart with its foot bar, the empty view after every row is
 * deleted, the error view and its reload, pull-to-refresh, and the scroll-to-top button. It also
 * holds tap and pullView. The other test classes use tap to click by text after a pause, and
 * pullView to find the pull-to-refresh list in a view tree.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.core.ui.PullToRefreshPinnedRecycleView;
import com.weltetia.jdsdk.config.Configuration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartLoadTest {

    @After
    public void restoreHost() {
        // The host property is process-wide, so it is cleared after each test, including the one
        // that sets it.
        System.clearProperty(Configuration.HOST_PROPERTY);
    }

    @Test
    public void theServersCartShowsWithItsFootBar() {
        CartScreen screen = CartScreen.start();
        String text = screen.text();
        for (String shown : new String[]{"购物车", "编辑", "Home Appliance Store", "55 inch 4K TV", "Soundbar combo",
                "Snack Corner", "Sea salt crisps", "Limited cookies", "Discontinued mug", "全选", "Settle (3)"}) {
            // The trailing newline makes each label match a whole line of the screen text.
            assertTrue(shown + " on\n" + text, text.contains(shown + "\n"));
        }
        // ¥4300.80 is the default cart's total, the baseline the reload tests compare against.
        assertEquals("¥4300.80", CartRows.total(screen));
    }

    @Test
    public void deletingEverythingLeavesTheEmptyView() {
        CartScreen screen = CartScreen.start();
        // Rows are cleared in three ways: the mug through its mask, the 75 inch TV through its
        // dialog, and the rest through select-all and batch delete. Once the cart is empty, "全选"
        // goes with the foot bar.
        CartRows.longClick(CartRows.row(screen, "Discontinued mug"));
        CartRows.clickMask(screen, "Discontinued mug", "删除");
        CartRows.longClick(CartRows.in(screen, "75 inch 4K TV", R.id.cart_single_product_name));
        CartRows.clickInDialog("删除");
        tap(screen, "编辑");
        tap(screen, "全选");
        tap(screen, "删除");
        CartRows.clickInDialog("确定");
        assertTrue(screen.text(), screen.text().contains("Your cart is empty\n"));
        assertFalse(screen.text().contains("55 inch 4K TV"));
        assertFalse(screen.text().contains("全选"));
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndReloadBringsTheCart() {
        // An empty host makes the cart request fail, so the error view shows. Clearing the
        // property before "重新加载" lets the reload succeed.
        System.setProperty(Configuration.HOST_PROPERTY, "");
        CartScreen screen = CartScreen.start();
        assertTrue(screen.text(), screen.text().contains("网络请求失败"));
        assertFalse(screen.text().contains("55 inch 4K TV"));
        System.clearProperty(Configuration.HOST_PROPERTY);
        CartRows.click(screen.withText("重新加载"));
        assertTrue(screen.text(), screen.text().contains("55 inch 4K TV"));
    }

    @Test
    public void pullingTheListDownLoadsTheCartAgain() {
        CartScreen screen = CartScreen.start();
        // The server cart changes before the pull, and the shown total stays at the old value
        // until the refresh.
        CartServer.getInstance().serve("cart", "{\"operations\":[{\"operate\":\"7\"}]}", "");
        assertEquals("¥4300.80", CartRows.total(screen));
        PullToRefreshPinnedRecycleView pull = pullView(screen.activity.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // The gesture goes down at y=100, moves to 160 and then 700, and lifts at 700: a 600-pixel
        // downward drag on the list.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 160, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 700, 0));
        CartScreen.settle();
        assertEquals("¥4682.70", CartRows.total(screen));
        // After settling, the total is the reloaded one and the list no longer reports refreshing.
        assertFalse(pull.isRefreshing());
    }

    @Test
    @Config(qualifiers = "w411dp-h640dp")
    public void theScrollToTopButtonBringsTheListBack() {
        CartScreen screen = CartScreen.start();
        RecyclerView list = pullView(screen.activity.getWindow().getDecorView()).getRefreshableView();
        list.scrollBy(0, 3000);
        CartScreen.settle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The button is found by its content description "返回顶部", not by visible text.
        screen.activity.getWindow().getDecorView().findViewsWithText(found, "返回顶部", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View button = found.get(0);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Before the click the first child shows an adapter position past 0. After the click it is
        // position 0 with its top at 0.
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) > 0);
        CartRows.click(button);
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
        assertEquals(0, list.getChildAt(0).getTop());
    }

    /** Clicks what shows the text after a pause (the screen refuses clicks within 0.8 s of the last). */
    static void tap(CartScreen screen, String text) {
        CartRows.pause();
        try {
            // A further 200 ms real sleep follows the pause. If interrupted, the interrupt flag is
            // set again.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        screen.click(text);
    }

    /**
     * Depth-first search for the first PullToRefreshPinnedRecycleView in the tree. It returns null
     * when there is none.
     */
    static PullToRefreshPinnedRecycleView pullView(View view) {
        if (view instanceof PullToRefreshPinnedRecycleView) {
            return (PullToRefreshPinnedRecycleView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PullToRefreshPinnedRecycleView found = pullView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
