/*
 * Robolectric tests drive the POP combine-order screen for the cart's shop with venderId 9999
 * against the in-process CartServer, whose cart persists between requests until open() resets it.
 * Each test taps a listed product's cart button and checks the server's cart, the toast, the
 * selected total and the free-shipping gap.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.cart.activity.PopCombineOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class PopCombineOrderTest {

    /** As CartJumpUtils.jumpToPopCombineOrder opens it for the snack shop of the cart (the server's shop values). */
    private static Activity open() {
        // Resetting first makes each test start from the seed cart, whatever an earlier test
        // added.
        CartServer.reset();
        JSONObject shop = null;
        // The cart request needs no signed-in user, and with no operations it returns the seeded
        // cart unchanged.
        for (Object candidate : JSON.parseObject(CartServer.getInstance().serve("cart", "{}", ""))
                .getJSONObject("cartInfo").getJSONArray("cartResponseShops")) {
            // The last shop with venderId 9999 wins; if there is none, shop stays null and the
            // next putExtra throws.
            if (((JSONObject) candidate).getLongValue("venderId") == 9999L) {
                shop = (JSONObject) candidate;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("TOTAL_PRICE", shop.getDoubleValue("vendorPrice"));
        intent.putExtra("FARE", shop.getIntValue("freeFreight"));
        intent.putExtra("VENDERID", shop.getLongValue("venderId"));
        intent.putExtra("SHOPID", shop.getLongValue("shopId"));
        intent.putExtra("SKU_IDS", "200001");
        Activity activity = Robolectric.buildActivity(PopCombineOrderActivity.class, intent).setup().get();
        CartScreen.settle();
        return activity;
    }

    @Test
    public void listsLoadsMoreAndAddsToCart() {
        Activity activity = open();
        String screen = CartStart.screen(activity);
        assertTrue(screen, screen.contains("凑单商品（11）") && screen.contains("Oat cookies"));
        // The threshold here is 49: 3.80 is selected and 45.20 is still missing.
        assertTrue(screen, screen.contains("已选商品合计：¥3.80\n还差¥45.2免运费"));
        CartScreen.clickInRow(activity, "Dried mango", R.id.btn_shop_cart);
        assertTrue(CartServer.getInstance().serve("cart", "{}", "").contains("\"200003\""));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        screen = CartStart.screen(activity);
        // Dried mango adds 19.90, so the total is 23.70 and 49 − 23.70 = 25.30 is left.
        assertTrue(screen, screen.contains("已选商品合计：¥23.70\n还差¥25.3免运费"));
    }

    @Test
    public void reachingFreeShippingOffersBackToCart() {
        Activity activity = open();
        // The back-to-cart button stays hidden until the total reaches the free-shipping
        // threshold.
        assertEquals(View.GONE, activity.findViewById(R.id.shopping_cart_reback).getVisibility());
        CartScreen.clickInRow(activity, "Pistachios", R.id.btn_shop_cart);
        CartScreen.withText(activity, "已满足免运费条件");
        activity.findViewById(R.id.shopping_cart_reback).performClick();
        assertTrue(activity.isFinishing());
    }
}
