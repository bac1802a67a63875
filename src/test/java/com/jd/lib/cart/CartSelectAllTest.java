/*
 * Drives the default cart's 全选 toggle twice and checks that the shown total and the settle count
 * follow what the server answers after each tap.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartSelectAllTest {

    @Test
    public void selectAllThenUnselectAllFollowTheServersTotals() {
        CartScreen screen = CartScreen.start();
        CartLoadTest.tap(screen, "全选");
        // With every row checked, the server's total is ¥4682.70 over five items; the second tap
        // must bring both the total and the count back to zero.
        assertEquals("¥4682.70", CartRows.total(screen));
        assertTrue(screen.text(), screen.text().contains("Settle (5)\n"));
        CartLoadTest.tap(screen, "全选");
        assertEquals("¥0.00", CartRows.total(screen));
        assertTrue(screen.text(), screen.text().contains("Settle (0)\n"));
    }
}
