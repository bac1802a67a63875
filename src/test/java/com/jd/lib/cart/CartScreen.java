package com.jd.lib.cart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.common.login.LoginUserBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cartserver.CartServer;

/**
 * Tests' handle on the cart as the host starts it: the stand-in server back at its seed, nobody
 * signed in, ShoppingCartNewActivity launched; reads and drives what its screen shows.
 */
public final class CartScreen {
    public final ActivityController<ShoppingCartNewActivity> controller;
    public final ShoppingCartNewActivity activity;

    private CartScreen(ActivityController<ShoppingCartNewActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static CartScreen start() {
        CartServer.reset();
        LoginUserBase.logout();
        return open();
    }

    private static CartScreen current;

    /** Closes the cart a previous test opened, as the host would, then opens a new one. */
    private static CartScreen open() {
        if (current != null && !current.activity.isDestroyed()) {
            current.controller.pause().stop().destroy();
        }
        // A new start, as of a new process: its first answer decides the 900 rows again.
        CartGlobalState.ui900Mode = -1;
        CartGlobalState.ab83Mode = -1;
        current = new CartScreen(Robolectric.buildActivity(ShoppingCartNewActivity.class).setup());
        settle();
        return current;
    }

    /** Runs what the main looper and the background pool have to do until both are quiet. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible views, one a line, then the last toast. */
    public String text() {
        return CartStart.screen(activity);
    }

    /** The first visible view whose text is the given one. */
    public View withText(String text) {
        for (View view : visible(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" on\n" + text());
    }

    /** Clicks the view that shows the text (or its clickable parent) and lets the work run. */
    public void click(String text) {
        View view = withText(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static List<View> visible(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visible(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /** The first visible view of another screen's window whose text is the given one. */
    public static View withText(android.app.Activity activity, String text) {
        for (View view : visible(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" on\n" + CartStart.screen(activity));
    }

    /** Clicks the view of another screen that shows the text (or its clickable parent) and lets the work run. */
    public static void click(android.app.Activity activity, String text) {
        View view = withText(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Clicks the view with the id in the row (nearest enclosing group) that shows the text, and lets the work run. */
    public static void clickInRow(android.app.Activity activity, String text, int id) {
        View row = withText(activity, text);
        while (row.findViewById(id) == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        settle();
    }

    /** As start(), with the server's cart seeded from another resource (src/test/resources/cartserver/). */
    public static CartScreen start(String cartResource) {
        CartServer.reset(cartResource);
        LoginUserBase.logout();
        return open();
    }

    /** As start(), with the stand-in user signed in before the cart opens. */
    public static CartScreen startSignedIn() {
        return startSignedIn("cartserver/cart.json");
    }

    /** As start(cartResource), with the stand-in user signed in before the cart opens. */
    public static CartScreen startSignedIn(String cartResource) {
        CartServer.reset(cartResource);
        LoginUserBase.login(com.weltetia.common.login.LoginUserHelper.STAND_IN_USER);
        return open();
    }
}
