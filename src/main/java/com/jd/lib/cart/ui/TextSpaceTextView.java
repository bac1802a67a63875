/*
 * Horizontal row that replaces its children with one TextView per piece of text, either built from
 * TextViewConfig entries or passed in ready-made. Each call that gets that far clears the row and
 * the allText buffer, then adds the views in order and appends their text, so allText matches what
 * the row shows. One child, chosen by index, can get extra spacing through
 * CartTextViewUtils.setSpace.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.lib.cart.core.utils.CartTextViewUtils;

public class TextSpaceTextView extends LinearLayout {
    private Context mContext;
    /**
     * -1 means no color was set, so opaque white, which -1 also encodes, cannot be applied through
     * setColor.
     */
    private int color = -1;
    private StringBuilder allText = new StringBuilder(10);

    public TextSpaceTextView(Context context) {
        this(context, null);
    }

    public TextSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Returns the live buffer, which the next setText clears and refills.
     */
    public StringBuilder getAllText() {
        return allText;
    }

    /**
     * Index -1 matches no child, so no spacing is applied.
     */
    public void setText(TextViewConfig... textViewConfigs) {
        setText(-1, 0, textViewConfigs);
    }

    /**
     * A null entry ends the call before any child is replaced, leaving the previous row on screen.
     * The color from setColor reaches only the views built here.
     */
    public void setText(int index, int space, TextViewConfig... textViewConfigs) {
        if (textViewConfigs == null || textViewConfigs.length <= 0) {
            return;
        }
        TextView[] textViews = new TextView[textViewConfigs.length];
        for (int i = 0; i < textViewConfigs.length; i++) {
            TextView textView = new TextView(mContext);
            TextViewConfig textViewConfig = textViewConfigs[i];
            if (textViewConfig == null) {
                return;
            }
            textView.setText(textViewConfig.text);
            if (mContext != null) {
                if (color != -1) {
                    textView.setTextColor(color);
                }
            }
            // A size of -1 sp keeps the TextView's default size.
            if (textViewConfig.textSizeSP != -1f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textViewConfig.textSizeSP);
            }
            if (textViewConfig.typeface != null) {
                textView.setTypeface(textViewConfig.typeface);
            }
            textViews[i] = textView;
        }
        setText(index, space, textViews);
    }

    public void setText(int index, int space, final TextView... textViews) {
        if (textViews == null || textViews.length <= 0) {
            return;
        }
        // Clearing first keeps allText from collecting text from earlier calls.
        allText.delete(0, allText.length());
        removeAllViews();
        for (int i = 0; i < textViews.length; i++) {
            addView(textViews[i]);
            allText.append(textViews[i].getText());
            // Spacing is applied after the view is added and only when space is 0 or more; an
            // index outside the array applies none.
            if (i == index && space >= 0) {
                CartTextViewUtils.setSpace(textViews[i], space, 1);
            }
        }
    }

    /**
     * An index and space of -1 apply no spacing.
     */
    public void setText(TextView... textViews) {
        setText(-1, -1, textViews);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public static class TextViewConfig {
        String text;
        float textSizeSP;
        Typeface typeface;

        /**
         * A size of -1 marks the default text size.
         */
        public TextViewConfig(String text, Typeface typeface) {
            this(text, -1, typeface);
        }

        public TextViewConfig(String text, float textSizeSP, Typeface typeface) {
            this.text = text;
            this.typeface = typeface;
            this.textSizeSP = textSizeSP;
        }
    }
}
