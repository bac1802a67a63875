/*
 * Measures text and horizontal space of views and sets margins or padding given in dp, converting
 * through DPIUtil.dip2px. getTotalHorizontalSpace adds compound padding, left plus right margin
 * and drawn text width to estimate how wide a TextView's content is. Side codes are 1 left, 2 top,
 * 3 right, 4 bottom; other codes change nothing. Several helpers treat a null view as zero or skip
 * it, but measureTextWidth, measureViewTextWidth and sumCompoundPadding do not check for null.
 */
package com.jd.lib.cart.core.logging;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.weltetia.sdk.utils.DPIUtil;

/*
view测量 、view间距等
 */
public final class ViewLayoutUtil {
    /**
     * Read once when the class loads; it is public and not final, so changing it later does not
     * update contentWidth.
     */
    public static int defaultMargin = ScreenUtils.getDefaultMargin();

    /**
     * Width between the default side margins of the screen; read once, when the class is loaded.
     */
    public static int contentWidth = ScreenUtils.getScreenWidth() - 2 * defaultMargin;

    public static float measureTextWidth(TextView paramTextView, String paramString) {
        Paint paint = paramTextView.getPaint();
        // Uses the view's own paint, so its current text size and typeface decide the width; a
        // null paint counts as 0.
        return (paint == null) ? 0.0F : paint.measureText(paramString);
    }

    public static float measureViewTextWidth(TextView paramTextView) {
        return measureTextWidth(paramTextView, paramTextView.getText().toString());
    }

    /**
     * direction: 1 left, 2 top, 3 right, 4 bottom
     */
    public static void setMarginDp(final View view, int marginDp, final int direction) {
        if (getMarginLayoutParams(view) != null) {
            // This is the same object the switch changes, so setLayoutParams applies the edited
            // margins and asks for a new layout.
            ViewGroup.MarginLayoutParams layoutParams = getMarginLayoutParams(view);
            switch (direction) {
                case 2:
                    getMarginLayoutParams(view).topMargin = DPIUtil.dip2px(marginDp);
                    break;
                case 1:
                    getMarginLayoutParams(view).leftMargin = DPIUtil.dip2px(marginDp);
                    break;
                case 3:
                    getMarginLayoutParams(view).rightMargin = DPIUtil.dip2px(marginDp);
                    break;
                case 4:
                    getMarginLayoutParams(view).bottomMargin = DPIUtil.dip2px(marginDp);
                    break;
            }

            // Runs even for an unknown direction, and then the margins are left as they were.
            view.setLayoutParams(layoutParams);
        }
    }

    private static ViewGroup.MarginLayoutParams getMarginLayoutParams(final View view) {
        // Returns null when the view is null or its layout params carry no margins, so the margin
        // helpers leave such views alone.
        return (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) ? (ViewGroup.MarginLayoutParams) view.getLayoutParams() : null;
    }

    public static void setHorizontalPaddingDp(final View view, int paramInt) {
        // Sets left and right to the same dp value and keeps top and bottom padding.
        if (view != null)
            view.setPadding(DPIUtil.dip2px(paramInt), view.getPaddingTop(), DPIUtil.dip2px(paramInt), view.getPaddingBottom());
    }

    /**
     * paramInt2: 1 left, 2 top, 3 right, 4 bottom
     */
    public static void setPaddingDp(final View view, int paramInt1, final int paramInt2) {
        if (view == null)
            return;
        // Only the chosen side is changed; any code other than 1 to 4 leaves the padding
        // unchanged.
        switch (paramInt2) {
            case 2:
                view.setPadding(view.getPaddingLeft(), DPIUtil.dip2px(paramInt1), view.getPaddingRight(), view.getPaddingBottom());
                return;
            case 1:
                view.setPadding(DPIUtil.dip2px(paramInt1), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return;
            case 3:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), DPIUtil.dip2px(paramInt1), view.getPaddingBottom());
                return;
            case 4:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), DPIUtil.dip2px(paramInt1));
                break;
            default:
                break;
        }
    }

    public static int getCompoundHorizontalPadding(final TextView view) {
        // Compound padding includes the plain padding plus the width and gap of any compound
        // drawable on that side.
        return (view == null) ? 0 : view.getCompoundPaddingLeft() + view.getCompoundPaddingRight();
    }

    public static int sumCompoundPadding(final TextView view) {
        // Gives the same sum as getCompoundHorizontalPadding, but a null view throws.
        return view.getCompoundPaddingRight() + view.getCompoundPaddingLeft();
    }

    public static float getTotalHorizontalSpace(TextView paramTextView) {
        // Example: compound padding 10 + 10, margins 8 + 8 and text 100 px give 136 px.
        return getCompoundHorizontalPadding(paramTextView) + getHorizontalMargin(paramTextView) + measureViewTextWidth(paramTextView);
    }

    public static Drawable loadScaledDrawable(final Context context, int drawableResId, int widthDp, int heightDp) {
        try {
            // A missing resource or a null drawable throws, is caught, and the caller gets null.
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
            // Bounds fix the drawn size in px from the dp arguments, e.g. 16 x 16 dp at density 2
            // gives 32 x 32 px.
            drawable.setBounds(0, 0, DPIUtil.dip2px(widthDp), DPIUtil.dip2px(heightDp));
            return drawable;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static int getHorizontalMargin(final View view) {
        // Left plus right margin, or 0 when the layout params carry no margins.
        return ((view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin : 0) + ((view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin : 0);
    }

    public static int getHorizontalPadding(final View view) {
        // Plain left plus right padding, without compound drawables.
        return ((view == null) ? 0 : view.getPaddingRight()) + ((view == null) ? 0 : view.getPaddingLeft());
    }
}
