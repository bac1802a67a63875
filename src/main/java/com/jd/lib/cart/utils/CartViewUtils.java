/*
 * Applies typefaces, strike-through, text colors and dp-based sizes to the cart's row views, and
 * measures the widths of views, texts and compound drawables. The many public styling methods each
 * hand on to one of a few private helpers: number font, regular or bold. Every method that takes a
 * view does nothing, or returns 0, when the view is null. Sizes passed in are dp and are turned
 * into px with the view's own display density. Only the regular style clears a strike-through set
 * by applyStrikeStyle, and no method here resets a text color.
 */
package com.jd.lib.cart.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Text styles and view measures of the cart rows. Prices, counts and times use the app's number
 * font (CartFontUtils); names and labels the system font in its regular, medium or bold weight.
 * Where a size is changed on one side, "which" is 1 the start, 2 the end, 3 both sides.
 */
public class CartViewUtils {
    /** Screen width in px, set by the head controller. */
    public static int screenWidth;

    /**
     * Full-alpha ARGB color ints, passed straight to setTextColor rather than resolved as resource
     * ids.
     */
    private static final int COLOR_NO_STOCK = 0xFFBFBFBF;
    private static final int COLOR_PROMOTION = 0xFFF2270C;

    public static Typeface getTypeface() {
        return CartFontUtils.getTypeface();
    }

    public static Typeface getTypeFace(Context context) {
        return CartFontUtils.getTypeFace(context);
    }

    public static Typeface getDefaultTypeface() {
        return CartFontUtils.getTypeface();
    }

    /** The typeface of count texts (the number font). */
    public static Typeface defaultTextColor() {
        return CartFontUtils.getTypeface();
    }

    /**
     * Asks for the bold style of the number font; if that font has no bold face, Android draws a
     * synthetic bold from the regular one.
     */
    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create(CartFontUtils.getTypeFace(context), Typeface.BOLD);
    }

    /**
     * Null-safe setter shared by the number, bold and medium styles; it changes only the typeface
     * and leaves paint flags such as strike-through as they are.
     */
    private static void setTypeface(TextView textView, Typeface typeface) {
        if (textView != null) {
            textView.setTypeface(typeface);
        }
    }

    private static void numberFont(TextView textView) {
        setTypeface(textView, CartFontUtils.getTypeface());
    }

    /**
     * Goes back to the system default typeface with strike-through cleared; a text crossed out
     * earlier stays crossed out under the number, bold or medium styles, which do not touch the
     * flags.
     */
    private static void regular(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT);
            // Masks out only the strike bit, so the paint's other flags are kept.
            textView.getPaint().setFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Typeface.DEFAULT_BOLD is the system font's bold, not the number font; getBoldTypeface gives
     * the bold number font.
     */
    private static void bold(TextView textView) {
        setTypeface(textView, Typeface.DEFAULT_BOLD);
    }

    public static void applyPriceStyle(TextView textView) {
        numberFont(textView);
    }

    public static void applyPriceLabelStyle(TextView textView) {
        numberFont(textView);
    }

    public static void applyDiscountStyle(TextView textView) {
        numberFont(textView);
    }

    public static void applyNumFont(TextView textView) {
        numberFont(textView);
    }

    public static void applyNumberStyle(TextView textView) {
        numberFont(textView);
    }

    public static void setupNumTextView(TextView textView) {
        numberFont(textView);
    }

    public static void stylePrice(TextView textView) {
        numberFont(textView);
    }

    public static void styleSavePrice(TextView textView) {
        numberFont(textView);
    }

    public static void applyStyle(TextView textView) {
        regular(textView);
    }

    public static void applyDefaultStyle(TextView textView) {
        regular(textView);
    }

    public static void setupTextStyle(TextView textView) {
        regular(textView);
    }

    public static void setNormalStyle(TextView textView) {
        regular(textView);
    }

    public static void resetStyle(TextView textView) {
        regular(textView);
    }

    public static void resetStockStyle(TextView textView) {
        regular(textView);
    }

    public static void applyNormalFont(TextView textView) {
        regular(textView);
    }

    public static void applyTipFont(TextView textView) {
        regular(textView);
    }

    public static void setTextFontRegular(TextView textView) {
        regular(textView);
    }

    public static void setTextStyleB(TextView textView) {
        regular(textView);
    }

    public static void setTextFontMedium(TextView textView) {
        setTypeface(textView, Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    public static void applyBoldFont(TextView textView) {
        bold(textView);
    }

    public static void setTextFontBold(TextView textView) {
        bold(textView);
    }

    public static void setTextStyleA(TextView textView) {
        bold(textView);
    }

    public static void setSelectedStyle(TextView textView) {
        bold(textView);
    }

    public static void applyButtonStyle(TextView textView) {
        bold(textView);
    }

    /** A crossed-out text (the old price, an unusable number). */
    public static void applyStrikeStyle(TextView textView) {
        if (textView != null) {
            // OR-ing in the bit keeps the other paint flags, and a repeated call changes nothing.
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /** The grey of items without stock. */
    public static void setNoStockStyle(TextView textView) {
        if (textView != null) {
            // Only the color is set; nothing in this class sets it back, so a reused view stays
            // grey until the caller sets another color.
            textView.setTextColor(COLOR_NO_STOCK);
        }
    }

    public static void applyNoStockStyle(TextView textView) {
        setNoStockStyle(textView);
    }

    /** The stock tip of a big promotion, in the promotion red. */
    public static void setBigPromotionStockStyle(TextView textView) {
        if (textView != null) {
            textView.setTextColor(COLOR_PROMOTION);
        }
    }

    public static void initCheckBox(CheckBox checkBox, boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * Converts dp to px with the view's density, rounding to the nearest pixel by adding 0.5
     * before the int cast: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    private static int dp(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** which 1 sets the height (only of a view with a fixed height), 3 the side paddings; in dp. */
    public static void adjustViewSize(View view, int dp, int which) {
        if (view == null) {
            return;
        }
        // A which of 2 is not handled by this method and changes nothing.
        if (which == 1) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // lp.height > 0 skips MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0, so only a fixed
            // pixel height is replaced; setLayoutParams then asks for a new layout.
            if (lp != null && lp.height > 0) {
                lp.height = dp(view, dp);
                view.setLayoutParams(lp);
            }
        } else if (which == 3) {
            // Both sides get the same px value; top and bottom paddings are kept.
            view.setPadding(dp(view, dp), view.getPaddingTop(), dp(view, dp), view.getPaddingBottom());
        }
    }

    public static void setPadding(View view, int dp, int which) {
        if (view == null) {
            return;
        }
        int px = dp(view, dp);
        // Any which other than 1, 2 or 3 re-applies the current paddings unchanged; e.g. which 2
        // with 8dp at density 3 sets the right padding to 24px and keeps the left.
        int left = (which == 1 || which == 3) ? px : view.getPaddingLeft();
        int right = (which == 2 || which == 3) ? px : view.getPaddingRight();
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public static void setMargin(View view, int dp, int which) {
        // A view whose layout params carry no margins is left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int px = dp(view, dp);
        if (which == 1 || which == 3) {
            lp.leftMargin = px;
        }
        if (which == 2 || which == 3) {
            lp.rightMargin = px;
        }
        // The margins are changed on the view's own params object, and setLayoutParams makes the
        // view lay out again.
        view.setLayoutParams(lp);
    }

    public static int getHorizontalPadding(View view) {
        return view == null ? 0 : view.getPaddingLeft() + view.getPaddingRight();
    }

    /**
     * Left plus right margin in px; 0 when the params carry no margins.
     */
    public static int getHorizontalMargin(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    /** Width of the start and end drawables and their padding. */
    public static int getCompoundWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        int width = 0;
        // getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
        // horizontal ones; each drawable present adds the padding once, e.g. a 12px left icon with
        // padding 4 adds 16.
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables[0] != null) {
            // The width comes from the drawable's bounds, so a drawable set without bounds counts
            // as 0 wide.
            width += drawables[0].getBounds().width() + textView.getCompoundDrawablePadding();
        }
        if (drawables[2] != null) {
            width += drawables[2].getBounds().width() + textView.getCompoundDrawablePadding();
        }
        return width;
    }

    public static float measureTextWidth(TextView textView, String text) {
        // Measures with the view's current paint, so the typeface and text size must be applied
        // first for a matching width; the result is one unwrapped line in px.
        return textView == null || text == null ? 0 : textView.getPaint().measureText(text);
    }

    public static float getTextWidth(TextView textView) {
        // The whole text is measured as one line, ignoring how the view wraps it.
        return textView == null ? 0 : textView.getPaint().measureText(String.valueOf(textView.getText()));
    }

    /** The view's width, measured unconstrained when it has not been laid out yet. */
    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        // A view that has already been laid out reports its real width.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        // UNSPECIFIED in both directions lets the view take the full size its content asks for,
        // whatever its parent allows; this also replaces the view's measured size until its next
        // layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
}
