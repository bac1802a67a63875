/*
 * Drives promotion changes through the cart screen's own rows and dialogs. One test picks a
 * promotion that is not the best for a SKU, then restores the best one with the tip's button. The
 * other joins and then leaves the JBean promotion of a row once a user is signed in.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartPromotionTest {

    @Test
    public void aChosenPromotionMovesTheSkuAndTheBestPromotionTipMovesItBack() {
        CartScreen screen = CartScreen.start();
        // The tip button is absent before any change, so its later appearance comes from the
        // chosen promotion.
        assertFalse(screen.text().contains("立即使用"));
        CartRows.click(CartRows.find(CartRows.row(screen, "Sea salt crisps"), "促销"));
        CartRows.clickInDialog("Second at half price");
        CartRows.clickInDialog(screen.activity.getString(R.string.ok));
        assertTrue(screen.text().contains("Second at half price"));
        assertEquals("¥4303.60", CartRows.total(screen));
        // The tip states what the best promotion saves: ¥4303.60 minus ¥4300.80 is ¥2.80.
        assertTrue(screen.text().contains("使用最优促销可再省¥2.80"));
        screen.click("立即使用");
        assertTrue(screen.text().contains("Buy 2 save ¥5"));
        assertFalse(screen.text().contains("立即使用"));
        assertEquals("¥4300.80", CartRows.total(screen));
    }

    @Test
    public void aJBeanPromotionIsTakenAfterTheBalanceIsCheckedAndCancelled() {
        CartScreen screen = CartScreen.start();
        // Signs in after the screen has opened, so the JBean row is acted on by a signed-in user.
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        CartRows.click(CartRows.in(screen, "Wall bracket for 100 JBeans", R.id.cart_must_gift_modify));
        assertEquals("取消参加", ((TextView) CartRows.in(screen, "Wall bracket for 100 JBeans", R.id.cart_must_gift_modify)).getText().toString());
        CartRows.click(CartRows.find(CartRows.row(screen, "Wall bracket for 100 JBeans"), "取消参加"));
        assertEquals("参加", ((TextView) CartRows.in(screen, "Wall bracket for 100 JBeans", R.id.cart_must_gift_modify)).getText().toString());
    }
}
