package com.jd.lib.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.ui.CartMaskItemView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Finds a cart row by a text it shows and drives the views in it. */
final class CartRows {

    private CartRows() {
    }

    /** The list row (a RecyclerView child) that shows the text. */
    static View row(CartScreen screen, String text) {
        RecyclerView list = list(screen.activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" on\n" + screen.text());
    }

    /** The view of the id in the row that shows the text. */
    static View in(CartScreen screen, String text, int id) {
        View view = row(screen, text).findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " in the row of \"" + text + "\"");
        }
        return view;
    }

    /** Clicks after a second's pause, as a person would (rows refuse repeated clicks). */
    static void click(View view) {
        pause();
        view.performClick();
        CartScreen.settle();
    }

    static void longClick(View view) {
        pause();
        view.performLongClick();
        CartScreen.settle();
    }

    /** A short tap as a finger makes it (for views that act on touch). */
    static void tap(View view) {
        pause();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        CartScreen.settle();
    }

    /** Clicks the button of the row's long-press mask that reads label. */
    static void clickMask(CartScreen screen, String row, String label) {
        View button = mask(row(screen, row), label);
        if (button == null) {
            throw new AssertionError("no mask button \"" + label + "\" on the row of \"" + row + "\"");
        }
        click(button);
    }

    private static View mask(View view, String label) {
        if (view instanceof CartMaskItemView && view.getVisibility() == View.VISIBLE
                && (label.equals(((CartMaskItemView) view).getDrawText()) || label.contentEquals(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = mask(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A second of the looper's time and 0.65 s of the wall clock, which the rows' repeat-click guard reads. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Clicks the view showing the text in the latest dialog (or its clickable parent). */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("the dialog shows no \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The foot bar's total ("合计：¥..."). */
    static String total(CartScreen screen) {
        for (String line : screen.text().split("\n")) {
            if (line.startsWith("合计")) {
                return line.substring(line.indexOf('¥'));
            }
        }
        throw new AssertionError("no total on\n" + screen.text());
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace("\uFFFC", "").strip())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
