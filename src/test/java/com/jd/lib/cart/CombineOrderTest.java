/*
 * Opens the combine-order page with the extras the cart passes and checks its price-band tags, the
 * fresh tab, add-to-cart and the freight rule link. open(reqType) resets CartServer and opens the
 * page for the appliance shop as user cart. The four-argument open leaves the server as it is, so
 * callers such as CartServerStateTest reset it themselves. Each open ends with settle, so the
 * page's requests have answered before the screen text is read.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.cart.activity.CombineOrderActivity;
import com.weltetia.common.entity.cart.CartCombineOderExtParam;
import com.weltetia.common.unification.title.theme.JdThemeTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CombineOrderTest {

    /** As CartJumpUtils.jumpToCombineOrder opens it for the appliance shop (DeepLinkCartHelper's extras); reqType 2, the mixed page, shows both tabs. */
    private static Activity open(int reqType) {
        // Reset first because the add-to-cart checks read the server's cart back through
        // cartHolds.
        CartServer.reset();
        return open(reqType, "cart", "8888", "100001");
    }

    /** As open(reqType), for the vender's shop holding the sku, on the server's cart as it is; user "settlement" as the settle page opens it. */
    static Activity open(int reqType, String user, String venderId, String skuId) {
        CartCombineOderExtParam ext = new CartCombineOderExtParam();
        ext.user = user;
        ext.returnText = "Back to cart";
        ext.venderId = venderId;
        Intent intent = new Intent();
        // SKU_IDS and SUIT_IDS are JSON arrays in string form; skuId 100001 becomes ["100001"].
        intent.putExtra("SKU_IDS", "[\"" + skuId + "\"]");
        intent.putExtra("SUIT_IDS", "[\"suit-2001\"]");
        // A reqType of 0 leaves the ReqType extra out entirely, so the page uses whatever it reads
        // when the key is absent.
        if (reqType != 0) {
            intent.putExtra("ReqType", reqType);
        }
        intent.putExtra("cartCombineOderExtParam", ext);
        // setup runs the activity through create, start and resume, and settle then drains the
        // work it posted.
        Activity activity = Robolectric.buildActivity(CombineOrderActivity.class, intent).setup().get();
        CartScreen.settle();
        return activity;
    }

    private static boolean cartHolds(String skuId) {
        // Reads the whole cart with an empty user name; the quotes keep a short id from matching
        // inside a longer one.
        return CartServer.getInstance().serve("cart", "{}", "").contains("\"" + skuId + "\"");
    }

    @Test
    public void recommendsByPriceTagAndAddsToCart() {
        Activity activity = open(0);
        String screen = CartStart.screen(activity);
        // With no ReqType, the page lists the price tags, then the first band's items, such as 32
        // inch TV at ¥899.00.
        assertTrue(screen, screen.contains("¥300-1000\nOver ¥1000\n32 inch TV\n¥899.00"));
        CartScreen.clickInRow(activity, "32 inch TV", R.id.btn_shop_cart);
        assertTrue(cartHolds("100023"));
        // Adding both changes the server's cart and reports success with a toast.
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceTagListsItsBand() {
        Activity activity = open(0);
        // Choosing Over ¥1000 swaps the list to that band's TVs and drops 32 inch TV.
        CartScreen.click(activity, "Over ¥1000");
        String screen = CartStart.screen(activity);
        assertTrue(screen, screen.contains("65 inch 4K TV") && screen.contains("43 inch HD TV"));
        assertFalse(screen, screen.contains("32 inch TV"));
    }

    @Test
    public void freshTabListsFreshItems() {
        // ReqType 2 shows a Fresh tab next to the shop's items.
        Activity activity = open(2);
        CartScreen.click(activity, "Fresh");
        String screen = CartStart.screen(activity);
        assertTrue(screen, screen.contains("Strawberries 500g") && screen.contains("Organic milk 1L"));
        assertFalse(screen, screen.contains("32 inch TV"));
    }

    @Test
    public void freightRuleOpensTheServersRulePage() {
        Activity activity = open(0);
        // The freight rule is the header's first right-hand text view.
        TextView rule = ((JdThemeTitle) activity.findViewById(R.id.combine_order_header)).getRight1TextView();
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertEquals("运费规则", rule.getText().toString());
        // The title 凑单 must come right after the activity line that CartStart.screen writes first.
        assertTrue(CartStart.screen(activity).contains("==\n凑单\n"));
        rule.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("host.web", page.getAction());
        // The rule page's address is carried in the extras, compared through their string form.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("http://localhost/freight/rule"));
    }
}
