/*
 * Builds single cart widgets in a plain activity and checks them alone. The recommended product
 * strip and the grouped recommendations both add to CartServer's cart. The home shop tip scrolls
 * to its shop on a short screen. A label row stops at its maximum. Tests that read the cart call
 * host() first, because it resets the server and signs out. cartHolds then reads the whole cart
 * back and looks for the quoted sku id.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.entity.RecommendProductInfoEntity;
import com.jd.lib.cart.engine.entity.RecommendSkuEntity;
import com.jd.lib.cart.engine.entity.RecommendSkuGroupEntity;
import com.jd.lib.cart.ui.CartEmptyCouponProductViewGroup;
import com.jd.lib.cart.ui.CartProductHorizontalView;
import com.jd.lib.cart.view.SkuLabelLayout;
import com.weltetia.common.entity.cart.CartRecCoupon;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class CartWidgetsTest {

    /** A plain host activity over a fresh stand-in cart, signed out. */
    private static Activity host() {
        // Reset before the activity is built, so every test that reads the cart starts from the
        // same contents.
        CartServer.reset();
        LoginUserBase.logout();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static boolean cartHolds(String skuId) {
        // Matching the id with its quotes keeps 100023 from matching inside a longer id; the cart
        // is requested with an empty user name.
        return CartServer.getInstance().serve("cart", "{}", "").contains("\"" + skuId + "\"");
    }

    @Test
    public void productStripAddsTheTappedSkuToTheCart() {
        Activity activity = host();
        CartProductHorizontalView strip = new CartProductHorizontalView(activity);
        // The width of -1 is MATCH_PARENT; a fixed 600-pixel height gives the strip room to lay
        // out its item.
        activity.setContentView(strip, new ViewGroup.LayoutParams(-1, 600));
        RecommendSkuEntity tv = new RecommendSkuEntity();
        tv.skuId = "100023";
        tv.skuName = "32 inch TV";
        tv.priceShow = "¥899.00";
        List<RecommendSkuEntity> data = new ArrayList<>();
        data.add(tv);
        strip.setCoupon(new CartRecCoupon(new JDJSONObject()));
        strip.setData(data, false);
        CartScreen.settle();
        // Showing the sku must not add it; only the tap on its add button does.
        assertFalse(cartHolds("100023"));

        strip.getChildAt(0).findViewById(R.id.sku_add_tocart).performClick();
        CartScreen.settle();
        assertTrue(cartHolds("100023"));
    }

    /**
     * Every helper sku costs ¥1.00 with a count of one, so groups differ only in their skus and
     * shown discount price.
     */
    private static RecommendSkuEntity sku(String skuId, String name) {
        RecommendSkuEntity sku = new RecommendSkuEntity();
        sku.skuId = skuId;
        sku.skuName = name;
        sku.priceShow = "¥1.00";
        sku.num = 1;
        return sku;
    }

    private static RecommendSkuGroupEntity group(String price, RecommendSkuEntity... skus) {
        RecommendSkuGroupEntity group = new RecommendSkuGroupEntity();
        group.recommendSkuGroup = new ArrayList<>(Arrays.asList(skus));
        group.priceOfDiscountShow = price;
        // Both groups show the same saving, so only the discount price tells them apart on screen.
        group.saveOnShow = "¥5";
        return group;
    }

    @Test
    public void emptyCartGroupsStepAndAddTheWholeGroup() {
        Activity activity = host();
        CartEmptyCouponProductViewGroup groups = new CartEmptyCouponProductViewGroup(activity);
        activity.setContentView(groups, new ViewGroup.LayoutParams(-1, -2));
        RecommendProductInfoEntity info = new RecommendProductInfoEntity();
        info.recommendType = 3;
        info.recommendGroups = new ArrayList<>();
        info.recommendGroups.add(group("¥20.00", sku("200003", "Group one A"), sku("200004", "Group one B")));
        info.recommendGroups.add(group("¥30.00", sku("200005", "Group two A"), sku("200006", "Group two B")));
        // setData returns true for this type-3 info with two groups.
        assertTrue(groups.setData(info, new CartRecCoupon(new JDJSONObject())));
        CartScreen.settle();
        // The first group is shown first, with its ¥20.00 price.
        assertEquals("¥20.00", ((TextView) groups.findViewById(R.id.group_total_price)).getText().toString());

        // Next moves to the second group; add then puts both of its skus, 200005 and 200006, in
        // the cart and nothing from the first group.
        groups.findViewById(R.id.group_next).performClick();
        groups.findViewById(R.id.group_add_tocart).performClick();
        CartScreen.settle();
        assertEquals("¥30.00", ((TextView) groups.findViewById(R.id.group_total_price)).getText().toString());
        assertTrue(cartHolds("200005") && cartHolds("200006"));
        assertFalse(cartHolds("200003"));

        // On the second group the back button shows, and going back shows the next label 下一组.
        assertEquals(View.VISIBLE, groups.findViewById(R.id.group_pre).getVisibility());
        groups.findViewById(R.id.group_pre).performClick();
        assertEquals("下一组", ((TextView) groups.findViewById(R.id.group_next)).getText().toString());
    }

    /** On a short screen the home shop short of its delivery minimum is below the rows: the tip names it and scrolls to it. */
    @Test
    @Config(qualifiers = "w411dp-h640dp")
    public void homeShopTipPointsAtTheShopBelow() {
        // The qualifiers give a 411 by 640 dp screen, short enough that Fresh milk in the home
        // shop lies below the visible rows.
        CartScreen screen = CartScreen.start("cartserver/cart-home.json");
        View tip = screen.activity.findViewById(R.id.lib_cart_home_shop_bottom_ll_view);
        // The tip names the shop and its ¥12.00 gap to the delivery minimum.
        assertTrue(screen.text(), screen.text().contains("Home Fresh，还差¥12.00起送\n"));
        assertFalse(screen.text().contains("Fresh milk\n"));
        CartRows.click(tip);
        CartScreen.settle();
        // After the list scrolls to the shop, the tip is hidden and the shop's items are on
        // screen.
        assertFalse(tip.isShown());
        assertTrue(screen.text().contains("Fresh milk\n"));
    }

    @Test
    public void labelRowShowsNoMoreThanItsMax() {
        // No host() here, since the label row does not touch the cart.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuLabelLayout labels = new SkuLabelLayout(activity);
        activity.setContentView(labels, new FrameLayout.LayoutParams(2000, -2));
        // Measured at exactly 2000 px wide and at most 100 px high before the labels are set.
        labels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        ArrayList<LabelProperty> list = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            LabelProperty label = new LabelProperty(new JDJSONObject());
            // Each label gets st 2 and the text 3, 6, 9 and 12 in turn.
            label.st = 2;
            label.t = String.valueOf(3 * i);
            list.add(label);
        }
        // With four labels and a maximum of 2, only two children are added.
        labels.setMaxLabel(2);
        labels.setLabel(list);
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertEquals(2, labels.getChildCount());
    }
}
