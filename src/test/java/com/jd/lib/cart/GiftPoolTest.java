/*
 * Checks the gift pool page two ways. openFromRouter resets CartServer, takes promotion 3003's
 * pools from the server's giftPool answer and opens them through the show3C route. The intent that
 * route starts then builds GiftPoolActivity, and choosing a gift and confirming returns the pools
 * with that choice. The dialog test shows GiftPoolFragment in a JDDialogFragment for promotion
 * 3001 and expects the load-failure message and a retry button.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.lib.cart.activity.GiftPoolActivity;
import com.jd.lib.cart.activity.GiftPoolFragment;
import com.jd.lib.cart.base.dialog.JDDialogFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartSkuGiftSummary;
import com.weltetia.common.entity.cart.NewGiftItem;
import com.weltetia.common.entity.cart.NewGiftPoolItem;
import com.weltetia.common.unification.router.JDRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cartserver.CartServer;

@RunWith(RobolectricTestRunner.class)
public class GiftPoolTest {

    /** The page as show3C starts it for the crisps' gift promotion, its pools from the server. */
    private static Activity openFromRouter() {
        CartServer.reset();
        // Only the giftPools array is kept and re-serialized, then URI-encoded into the route's
        // giftPool parameter.
        String pools = JSON.parseObject(CartServer.getInstance().serve("giftPool", "{\"promotionId\":\"3003\"}", ""))
                .getJSONArray("giftPools").toJSONString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route only records a started intent on the plain host; Robolectric does not launch
        // it, so the intent is replayed into GiftPoolActivity by hand.
        JDRouter.build(host, "router://JDCartModule/show3C?skuId=200001&num=2&giftPool=" + Uri.encode(pools)).open();
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GiftPoolActivity.class, started).setup().get();
        CartScreen.settle();
        return activity;
    }

    @Test
    public void pickedGiftComesBackSelected() {
        Activity activity = openFromRouter();
        String screen = CartStart.screen(activity);
        assertTrue(screen, screen.contains("Choose a drink") && screen.contains("Lemon tea") && screen.contains("Cola"));
        // Tapping Cola and then the common ok string confirms the choice.
        CartScreen.click(activity, "Cola");
        CartScreen.click(activity, activity.getString(com.weltetia.common.R.string.alert_comment_discuss_ok));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the pools under pageData, and the first pool's gifts are read in
        // order.
        ArrayList<NewGiftPoolItem> result = shadow.getResultIntent().getParcelableArrayListExtra("pageData");
        StringBuilder selected = new StringBuilder();
        for (NewGiftItem gift : result.get(0).getGifts()) {
            selected.append(gift.getName()).append(gift.isSelect() ? "+" : "-");
        }
        // Each gift is written as its name plus + when selected or - when not; only Cola is
        // selected.
        assertEquals("Lemon tea-Cola+", selected.toString());
        // Confirming also finishes the page.
        assertTrue(activity.isFinishing());
    }

    /** A pool that cannot be loaded, in the dialog the cart opens for a sku's gift pool. */
    @Test
    public void failedLoadOffersRetry() {
        CartServer.reset();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle args = new Bundle();
        // pageSource 20, an empty selection list and sku 200001 with count 2 are passed as
        // arguments.
        args.putInt("pageSource", 20);
        // With promotion 3001 the pool load fails, as the assertions below expect.
        args.putString("giftPoolPromoId", "3001");
        args.putParcelableArrayList("pageGiftSelect", new ArrayList<CartResponseGift>());
        args.putParcelable("pageSku", new CartSkuGiftSummary("200001", 2));
        JDDialogFragment.Builder builder = new JDDialogFragment.Builder(host.getSupportFragmentManager());
        builder.setFragmentClass(GiftPoolFragment.class);
        builder.setArguments(args);
        builder.build().show();
        CartScreen.settle();
        // The fragment's views are found through the latest dialog's decor view, not through the
        // host activity.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView message = dialog.findViewById(R.id.gift_pool_erro_tv2);
        TextView button = dialog.findViewById(R.id.gift_pool_modify_gift);
        assertEquals("赠品加载失败", message.getText().toString());
        assertEquals("重试", button.getText().toString());
    }
}
