/*
 * Calls the cart's router modules as a host activity would, through JDRouter URLs or direct module
 * calls. It checks their effects on the CartServer, CartGlobalState, dialogs, toasts and started
 * intents. A shared listener writes each callback into calls, so a test can compare the whole
 * callback sequence as one string. host gives each test a fresh server and activity, and route
 * opens a URL and waits for the work it posts.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.dialog.CartCleanDialog;
import com.jd.lib.cart.engine.entity.CartFloorExtraParam;
import com.jd.lib.cart.router.JDCartCleanDialogModule;
import com.jd.lib.cart.router.JDCartModuleNew;
import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.controller.SubShoppingBaseController;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.unification.router.CallBackWithReturnListener;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.common.unification.router.builder.RouterEntry;
import com.weltetia.common.unification.router.builderimpl.CartCleanDialogBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cartserver.CartServer;

/** The host app's calls of the router modules, through JDRouter as the host makes them. */
@RunWith(RobolectricTestRunner.class)
public class CartRouterTest {

    /** What the router reported: "complete", "complete RESULT" or "error CODE", one an entry. */
    private final List<String> calls = new ArrayList<>();

    /**
     * Records every kind of callback in the order it arrives. Tests that expect exactly one
     * callback compare calls with a one-element list such as [complete].
     */
    private final CallBackWithReturnListener<Object> listener = new CallBackWithReturnListener<Object>() {
        @Override
        public void onComplete(Object result) {
            calls.add("complete " + result);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onError(int errorCode) {
            calls.add("error " + errorCode);
        }
    };

    /**
     * Runs after each test because the anchor test writes into the CartGlobalState singleton,
     * which outlives a single test.
     */
    @After
    public void forgetAnchor() {
        CartGlobalState.getInstance().resetLocateState();
    }

    /**
     * Resets the server to its seed before the activity exists, then settles so the work queued by
     * setup has run before any route opens.
     */
    private static Activity host() {
        CartServer.reset();
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CartScreen.settle();
        return activity;
    }

    private void route(Activity activity, String url) {
        // The settle after open lets posted work and callbacks finish before the test reads calls.
        JDRouter.build(activity, url).callBackListener(listener).open();
        CartScreen.settle();
    }

    /**
     * Reads the server's current cart directly as JSON, bypassing the screen, so assertions see
     * what the server holds after a route.
     */
    private static JDJSONObject serverCart() {
        return JDJSONObject.parseObject(CartServer.getInstance().serve("cart", "{}", ""));
    }

    @Test
    public void showOpensTheCartAtTheSku() {
        Activity activity = host();
        route(activity, "router://JDCartModule/show?locationSkuId=100001");
        // The show route starts an activity instead of drawing the cart. Robolectric does not
        // launch started activities, so the test builds ShoppingCartNewActivity from the captured
        // intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("100001", started.getStringExtra("locationSkuId"));
        Activity cart = Robolectric.buildActivity(ShoppingCartNewActivity.class, started).setup().get();
        CartScreen.settle();
        assertTrue(CartStart.screen(cart).contains("55 inch 4K TV"));
        assertEquals("[complete]", calls.toString());
    }

    @Test
    public void anchorKeepsTheSkuForTheCart() {
        Activity activity = host();
        // The anchorPoint value is JSON encoded with Uri.encode, and its skuId and anchorPointType
        // end up in CartGlobalState.
        route(activity, "router://JDCartModule/anchor?anchorPoint=" + Uri.encode("{\"skuId\":\"200002\",\"anchorPointType\":1}"));
        assertEquals("200002", CartGlobalState.getInstance().anchorSkuId);
        assertEquals(1, CartGlobalState.getInstance().anchorPointType);
        assertEquals("[complete]", calls.toString());
    }

    @Test
    public void anchorWithoutAnchorPointIsAnError() {
        // A skuId given as its own parameter, without anchorPoint, yields a single error 703 and
        // no completion.
        route(host(), "router://JDCartModule/anchor?skuId=200002");
        assertEquals("[error 703]", calls.toString());
    }

    @Test
    public void selectPromotionDialogChangesTheSkusPromotion() {
        Activity activity = host();
        // Changes SKU 200004 on the server first. The loop below finds it among the shops'
        // top-level summary SKUs and hands it to the dialog; if it matches more than once, the
        // last match wins.
        CartServer.getInstance().serve("cart", "{\"operations\":[{\"operate\":\"2\",\"skus\":[{\"skuId\":\"200004\",\"num\":1}]}]}", "");
        CartFloorExtraParam param = new CartFloorExtraParam();
        for (CartResponseShop shop : new CartResponse(serverCart()).getInfo().getCartResponseShops()) {
            for (Object item : shop.getCartSummary()) {
                if (item instanceof CartResponseSku && "200004".equals(((CartResponseSku) item).getSkuId())) {
                    param.sku = (CartResponseSku) item;
                }
            }
        }
        // This route has no listener, so the result is read back from the server instead.
        JDRouter.build(activity, "router://JDCartModule/showSelectPromotionDialogNew").extraObject("CartFloorExtraParam", param).open();
        CartScreen.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(dialog, "Second at half price");
        clickText(dialog, activity.getString(R.string.ok));
        String promotionOf200004 = "";
        // After the change, 200004 is looked for inside entries' childItems, and the test expects
        // the enclosing entry's promotionId to be 3002. If several entries match, the last one
        // wins.
        for (JDJSONObject shop : objects(serverCart().getJSONObject("cartInfo").getJSONArray("cartResponseShops"))) {
            for (JDJSONObject entry : objects(shop.getJSONArray("cartSummary"))) {
                if (entry.getJSONArray("childItems") != null && entry.getJSONArray("childItems").toJSONString().contains("\"200004\"")) {
                    promotionOf200004 = entry.getString("promotionId");
                }
            }
        }
        assertEquals("3002", promotionOf200004);
    }

    /**
     * A null array gives an empty list, so a shop or entry without that array is skipped.
     */
    private static List<JDJSONObject> objects(JDJSONArray array) {
        List<JDJSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /**
     * Clicks every TextView whose text matches, not just the first, and settles after each click;
     * visibility is not checked.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            CartScreen.settle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void addCartUniformWithUrlAddsTheWares() {
        Activity activity = host();
        // wareList is a URL-encoded JSON array of skuId and num. Success is judged by the id
        // appearing anywhere in the server's cart JSON.
        route(activity, "router://JDCartModule/addCartUniformWithUrl?wareList=" + Uri.encode("[{\"skuId\":\"100011\",\"num\":2}]"));
        assertTrue(serverCart().toJSONString().contains("\"100011\""));
        assertEquals("[complete]", calls.toString());
    }

    @Test
    public void getCartNumIsTheServersCount() {
        CartScreen.start();
        Activity activity = host();
        route(activity, "router://JDCartModule/getCartNum");
        // The callback's result must equal cartInfo.cartNum, read from the server after the route.
        assertEquals("[complete " + serverCart().getJSONObject("cartInfo").getIntValue("cartNum") + "]", calls.toString());
    }

    @Test
    public void getCartParamMapInfoInBothForms() {
        CartScreen.start();
        // The expected value is balanceInfo's cartParamMapInfoJson. It must come back both as the
        // router callback's result and from a direct call on a new module.
        String expected = serverCart().getJSONObject("cartInfo").getJSONObject("balanceInfo").getString("cartParamMapInfoJson");
        assertNotNull(expected);
        route(host(), "router://JDCartModule/getCartParamMapInfo");
        assertEquals("[complete " + expected + "]", calls.toString());
        assertEquals(expected, new JDCartModuleNew().getCartParamMapInfo());
    }

    @Test
    public void getSubmitOrderProductInfoConvertsTheResponse() {
        Activity activity = host();
        // The module takes a CartResponse as an extra object and reports a CartResponseInfoEntity.
        // The listener records only the first shop's name, and since there is no settle before the
        // assertion, the callback has to arrive during open.
        JDRouter.build(activity, "router://JDCartModule/getSubmitOrderProductInfo").extraObject("cartResponse", new CartResponse(serverCart()))
                .callBackListener(new CallBackWithReturnListener<CartResponseInfoEntity>() {
                    @Override
                    public void onComplete(CartResponseInfoEntity info) {
                        calls.add(info.getCartResponseShops().get(0).shopName);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(int errorCode) {
                        calls.add("error " + errorCode);
                    }
                }).open();
        assertEquals("[Home Appliance Store]", calls.toString());
    }

    @Test
    public void updateDrugListCartNumTakesTheServersCount() {
        Activity activity = host();
        // Puts a count under DRUG_KEY first; after the route the key must be gone, and the map's
        // contents serve as the failure message.
        SubShoppingBaseController.subCartMap.put(SubShoppingBaseController.DRUG_KEY, 3);
        route(activity, "router://JDCartModule/updateDrugListCartNum");
        assertTrue(SubShoppingBaseController.subCartMap.toString(), !SubShoppingBaseController.subCartMap.containsKey(SubShoppingBaseController.DRUG_KEY));
    }

    @Test
    public void cartClearGuideShowsTheCleanDialog() {
        Activity activity = host();
        route(activity, "router://JDCartModule/cartClearGuide?fastclear=" + Uri.encode("{\"source\":\"pd\",\"popupType\":1}"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CartCleanDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartClearGuideToastsTheMessageInstead() {
        Activity activity = host();
        // A fastclear carrying resultCode, cartAddClearGuide 0 and resultMsg leads to a toast
        // showing resultMsg.
        route(activity, "router://JDCartModule/cartClearGuide?fastclear="
                + Uri.encode("{\"resultCode\":0,\"cartAddClearGuide\":0,\"resultMsg\":\"Added to cart\"}"));
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nullContextIsError703() {
        // Calls the modules directly with a null context and an empty JSON object. All four calls
        // must report error 703 through the shared listener, in call order.
        RouterEntry entry = new RouterEntry();
        entry.callBackListener = listener;
        JDCartModuleNew module = new JDCartModuleNew();
        module.show(null, new JDJSONObject(), entry);
        module.getCartNum(null, new JDJSONObject(), entry);
        module.addCartUniformWithUrl(null, new JDJSONObject(), entry);
        new JDCartCleanDialogModule().show(null, new JDJSONObject(), entry);
        assertEquals("[error 703, error 703, error 703, error 703]", calls.toString());
    }

    @Test
    public void cleanDialogModuleShowsTheDialog() {
        BaseActivity activity = (BaseActivity) host();
        // The dialog entry carries the host activity in cartCleanTransParam and goes to
        // JDRouter.build as a third argument rather than through the URL.
        CartCleanDialogBuilder.CartCleanDialogEntry entry = new CartCleanDialogBuilder.CartCleanDialogEntry();
        entry.cartCleanTransParam = new CartCleanTransParam();
        entry.cartCleanTransParam.cleanDialogActivity = activity;
        entry.cartCleanTransParam.popupType = 1;
        JDRouter.build(activity, "router://JDCartCleanDialogModule/show", entry).callBackListener(listener).open();
        CartScreen.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CartCleanDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[complete]", calls.toString());
    }
}
