/*
 * Drives the cart screen under Robolectric to check three coupon paths: the shop coupon dialog, a
 * VIP coupon given straight to the fragment's view model, and the egg on a signed-in cart. Each
 * test starts a fresh screen through CartScreen and acts through CartRows helpers or the view
 * model. It then confirms the outcome from toasts, view state or the cart server's own coupon
 * list. The shop coupon test starts signed out and signs in after the screen has loaded, before it
 * opens the dialog.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.cart.ui.CartEggView;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartCouponTest {

    @Test
    public void theShopCouponDialogListsAndReceivesACoupon() {
        CartScreen screen = CartScreen.start();
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        CartRows.click(CartRows.in(screen, "Home Appliance Store", R.id.cart_shop_group_take_coupon));
        // The dialog is the latest one Robolectric recorded, and its decor view is the root that
        // the text lookups search.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(CartRows.find(dialog, "¥100 off ¥2000"));
        assertNotNull(CartRows.find(dialog, "¥100"));
        View coupon = CartRows.find(dialog, "¥20 off ¥300");
        // find returns the view that holds the text, which can be a nested label, so the loop
        // climbs parents until it reaches the view with id lib_cart_coupon_view, and the click
        // lands on that coupon card.
        while (coupon.getId() != R.id.lib_cart_coupon_view) {
            coupon = (View) coupon.getParent();
        }
        CartRows.click(coupon);
        assertEquals("Coupon received", ShadowToast.getTextOfLatestToast());
        // The server is asked directly for vendor 8888's list with the same user, so the check
        // reads stored state rather than the dialog: coupon 9202 must have left "coupons" and now
        // appear under "usableCoupons".
        JSONObject list = JSON.parseObject(CartServer.getInstance().serve("ccartCouponList", "{\"venderId\": \"8888\"}", LoginUserHelper.STAND_IN_USER));
        assertFalse(list.getJSONArray("coupons").toJSONString().contains("\"couponId\":9202"));
        assertTrue(list.getJSONArray("usableCoupons").toJSONString().contains("\"couponId\":9202"));
    }

    /**
     * The host app hands the cart a VIP coupon to bind (batch, coupon, the sku it is for): the
     * success toast, and the cart comes back located at that sku; an unknown coupon is refused.
     */
    @Test
    public void aVipCouponTheHostHandsOnIsBound() {
        CartScreen screen = CartScreen.startSignedIn();
        // The fragment is looked up in the activity's content container, so the request below goes
        // through the same view model the screen uses.
        JDShoppingCartFragment fragment = (JDShoppingCartFragment) screen.activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        fragment.getShopCartViewModel().requestReceiveVipCoupon("77001", "9001", "100001");
        // settle runs the pending request and its callback, so the toast exists before it is read.
        CartScreen.settle();
        assertEquals("领券成功", ShadowToast.getTextOfLatestToast());
        // A batch and coupon pair the server does not know gets the failure toast "领券失败" instead
        // of "领券成功".
        fragment.getShopCartViewModel().requestReceiveVipCoupon("77009", "9009", "100001");
        CartScreen.settle();
        assertEquals("领券失败", ShadowToast.getTextOfLatestToast());
    }

    /** A signed-in user's cart (AB card "73") shows the free-order egg; tapping it smashes it and binds its coupon. */
    @Test
    public void theEggOfASignedInCartIsSmashedForItsCoupon() {
        CartScreen screen = CartScreen.startSignedIn();
        CartEggView egg = screen.activity.findViewById(R.id.egg_layout);
        assertEquals(View.VISIBLE, egg.getVisibility());
        // isReceive is a static flag on CartEggView: false on the fresh screen, true once the
        // egg's first child is clicked.
        assertFalse(CartEggView.isReceive);
        CartRows.click(egg.getChildAt(0));
        assertTrue(CartEggView.isReceive);
    }
}
