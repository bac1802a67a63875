/*
 * Loads the sold-off cart file and checks the sold-off block: the partial list, expanding it and
 * clearing it. It also checks the classified tabs, where a chosen tab's items come before the 其他商品
 * header and the rest of the cart.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltetia.common.utils.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartSoldOffFilterTest {

    @Test
    public void theSoldOffBlockShowsAllAfterMoreAndGoesWhenCleared() {
        CartScreen screen = CartScreen.start("cartserver/cart-soldoff.json");
        String text = screen.text();
        // Before expanding, the header counts three items but only some are listed: Old kettle
        // shows and Old lamp does not.
        assertTrue(text, text.contains("失效商品3件\n") && text.contains("Old kettle") && !text.contains("Old lamp"));
        screen.click("查看更多失效商品");
        text = screen.text();
        assertTrue(text, text.contains("Old lamp") && text.contains("Old clock") && !text.contains("查看更多失效商品"));
        screen.click("清空失效商品");
        // Clearing asks for confirmation; after 确定 the whole block, header included, is gone while
        // live items such as Fresh bread stay.
        CartRows.clickInDialog("确定");
        text = screen.text();
        assertFalse(text, text.contains("Old kettle") || text.contains("Old clock") || text.contains("失效商品"));
        assertTrue(text, text.contains("Fresh bread"));
    }

    @Test
    public void aChosenTabShowsTheRestOfTheCartUnderItsHeaderAndAnEmptyTabSaysSo() {
        // Set before the screen starts so that the cart opens with its tabs.
        CommonBase.putBooleanToPreference("isClassified", true);
        CartScreen screen = CartScreen.start("cartserver/cart-soldoff.json");
        CartLoadTest.tap(screen, "Snacks");
        String text = screen.text();
        // The tab's own item must come first, then the 其他商品 header, then the rest of the cart.
        assertTrue(text, text.indexOf("Salted nuts") < text.indexOf("其他商品") && text.indexOf("其他商品") < text.indexOf("Fresh bread"));
        CartLoadTest.tap(screen, "Drinks");
        text = screen.text();
        // The indexOf >= 0 check makes the notice required; without it, a missing notice at -1
        // would still sort before the header.
        assertTrue(text, text.indexOf("该分类下暂无商品") >= 0 && text.indexOf("该分类下暂无商品") < text.indexOf("其他商品"));
    }
}
