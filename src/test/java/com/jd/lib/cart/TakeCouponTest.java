/*
 * Robolectric tests of the take-coupon screen for shop 8888's first unreceived coupon, signed in
 * and served by the in-process CartServer. Each captcha the server issues is good for one try, and
 * its codes follow a Random sequence that restarts at each reset, so captchaCode() replays that
 * sequence to know the right code.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.activity.CartTakeCouponActivity;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class TakeCouponTest {

    /**
     * Login is static state, so signing out keeps the next test from starting signed in.
     */
    @After
    public void signOut() {
        LoginUserBase.logout();
    }

    private static String couponList() {
        // No user is needed here, and "coupons" holds only the shop's coupons not yet received, so
        // a taken coupon drops out of it.
        return CartServer.getInstance().serve("ccartCouponList", "{\"venderId\":\"8888\"}", "");
    }

    /** The screen for the shop's first coupon of the server's coupon list, the stand-in user signed in. */
    private static Activity open() {
        CartServer.reset();
        LoginUserBase.login(LoginUserHelper.STAND_IN_USER);
        JDJSONObject coupon = JDJSONObject.parseObject(couponList()).optJSONArray("coupons").optJSONObject(0);
        Intent intent = new Intent();
        intent.putExtra("cartCouponEntry", new CartCouponEntry(coupon));
        Activity activity = Robolectric.buildActivity(CartTakeCouponActivity.class, intent).setup().get();
        CartScreen.settle();
        return activity;
    }

    /** The n-th captcha code the server hands out after a reset (its seeded sequence, seed from its data). */
    private static String captchaCode(int n) throws IOException {
        InputStream in = CartServer.class.getClassLoader().getResourceAsStream("cartserver/server.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        Random codes = new Random(JSON.parseObject(out.toString("UTF-8")).getLongValue("captchaSeed"));
        int code = 0;
        for (int i = 0; i < n; i++) {
            code = codes.nextInt(10000);
        }
        return String.format(Locale.US, "%04d", code);
    }

    private static void submit(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.cart_verify_result)).setText(code);
        activity.findViewById(R.id.cart_verify_submit).performClick();
        CartScreen.settle();
    }

    @Test
    public void takesCouponWithRefreshedCaptcha() throws IOException {
        Activity activity = open();
        String screen = CartStart.screen(activity);
        assertTrue(screen, screen.contains("¥100 off ¥2000") && screen.contains("满2000元可用"));
        ImageView captcha = activity.findViewById(R.id.cart_verify_img);
        Object first = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
        captcha.performClick();
        CartScreen.settle();
        assertNotSame(first, ((BitmapDrawable) captcha.getDrawable()).getBitmap());
        // An empty code has to be refused without a server try: the server spends a captcha on
        // every try, and the later submit of the second code would then fail.
        submit(activity, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Two captchas have been drawn, one on opening and one on tapping the image, so the second
        // code is the current one.
        submit(activity, captchaCode(2));
        assertEquals("Coupon received", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(couponList(), JSON.parseObject(couponList()).getString("coupons").contains("77201"));
    }

    @Test
    public void wrongCodeIsRefusedAndClears() throws IOException {
        Activity activity = open();
        // Only the first captcha has been drawn, so the second code is wrong.
        submit(activity, captchaCode(2));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.cart_verify_result)).getText().toString());
        // The server dropped the first captcha on the wrong try; this passes only because the
        // screen then fetched a new one, the second in the sequence.
        submit(activity, captchaCode(2));
        assertTrue(activity.isFinishing());
    }
}
