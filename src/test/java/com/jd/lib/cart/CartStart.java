package com.jd.lib.cart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): Robolectric is the module's host. It launches the start activity,
 * lets its work run, and prints what the screen shows: the texts of the visible views, in order,
 * and the last toast.
 */
@RunWith(RobolectricTestRunner.class)
public class CartStart {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(ShoppingCartNewActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println(screen(activity));
    }

    /** The texts of the visible views of the activity's window, one a line, then the last toast. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        texts(activity.getWindow().getDecorView(), out);
        if (ShadowToast.shownToastCount() > 0) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
