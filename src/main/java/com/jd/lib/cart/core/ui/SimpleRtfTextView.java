/*
 * Builds the shown text from one object-replacement character per prefix image, each carrying a
 * span that measures and draws that image, followed by the caller's text. Every setter stores its
 * value and calls render, which rebuilds the whole text from scratch, so the caller's text is kept
 * apart from the spans. The ready flag lets text pass straight through until construction has
 * finished.
 */
package com.jd.lib.cart.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view whose text follows a row of prefix images (labels drawn as bitmaps). The images are
 * scaled to the line height unless the height is not fixed, are followed by a gap of
 * {@link #setImageRightMargin(int)} dp, are faded when the product is out of stock, and with a
 * hanging icon the wrapped lines start under the text, not under the images.
 */
public class SimpleRtfTextView extends TextView {

    /**
     * Holds only non-null bitmaps, in the order they are drawn.
     */
    private final List<Bitmap> prefixBitmaps = new ArrayList<>();
    private boolean nStock;
    private boolean iconHanging;
    private boolean heightFixed = true;
    private int imageRightMarginPx;
    /**
     * The caller's text without prefix characters or spans; every rebuild starts from it.
     */
    private CharSequence plainText = "";
    /**
     * False while the TextView constructor runs, because that constructor calls setText before
     * this class's fields are initialised, when prefixBitmaps is still null.
     */
    private boolean ready;

    public SimpleRtfTextView(Context context) {
        this(context, null);
    }

    public SimpleRtfTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SimpleRtfTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2.75, 4 dp gives 11 + 0.5 = 11.5, truncated to 11 px.
        imageRightMarginPx = dp(4);
        ready = true;
        // Picks up the text the super constructor set from attributes, which went through the
        // pass-through branch of setText.
        plainText = getText() == null ? "" : getText().toString();
    }

    public void setPrefixBitmap(Bitmap bitmap) {
        prefixBitmaps.clear();
        if (bitmap != null) {
            prefixBitmaps.add(bitmap);
        }
        render();
    }

    /** The images in order; null entries are skipped. */
    public void setPrefixBitmap(List<Bitmap> bitmaps) {
        prefixBitmaps.clear();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    prefixBitmaps.add(bitmap);
                }
            }
        }
        render();
    }

    public void clearBitmap() {
        prefixBitmaps.clear();
        render();
    }

    /** Out of stock: the prefix images are drawn faded. */
    public void setNStock(boolean nStock) {
        this.nStock = nStock;
        render();
    }

    public void setIconHanging(boolean iconHanging) {
        this.iconHanging = iconHanging;
        render();
    }

    public void setHeightFixed(boolean heightFixed) {
        this.heightFixed = heightFixed;
        render();
    }

    /** Gap after each image, in dp. */
    public void setImageRightMargin(int marginDp) {
        imageRightMarginPx = dp(marginDp);
        render();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ready) {
            super.setText(text, type);
            return;
        }
        plainText = text == null ? "" : text;
        super.setText(build(), type);
    }

    /**
     * Re-applies the current images and flags to the stored text; before construction ends it does
     * nothing.
     */
    private void render() {
        if (ready) {
            super.setText(build(), BufferType.SPANNABLE);
        }
    }

    private CharSequence build() {
        if (prefixBitmaps.isEmpty()) {
            // Without images the text is returned unchanged, with no leading margin even if
            // iconHanging is set.
            return plainText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int prefixWidth = 0;
        for (Bitmap bitmap : prefixBitmaps) {
            PrefixSpan span = new PrefixSpan(bitmap);
            int start = builder.length();
            builder.append('\uFFFC');
            builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With null font metrics getSize only returns the width (image plus gap), so
            // prefixWidth becomes the total width of the image run.
            prefixWidth += span.getSize(getPaint(), builder, start, start + 1, null);
        }
        builder.append(plainText);
        if (iconHanging) {
            // The first line keeps indent 0 because the images fill its start; later lines are
            // indented by prefixWidth, so they line up with where the text begins.
            builder.setSpan(new LeadingMarginSpan.Standard(0, prefixWidth), 0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws one prefix image, vertically centred on the line, followed by the right margin. */
    private final class PrefixSpan extends ReplacementSpan {

        private final Bitmap bitmap;

        PrefixSpan(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        private float imageHeight(Paint paint) {
            // When the height is not fixed, the bitmap's own pixel height is used, unscaled.
            if (!heightFixed) {
                return bitmap.getHeight();
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            return fm.descent - fm.ascent;
        }

        private float imageWidth(Paint paint) {
            if (bitmap.getHeight() == 0) {
                return 0;
            }
            return bitmap.getWidth() * imageHeight(paint) / bitmap.getHeight();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                // Grows the line only when the image is taller than the font, splitting the extra
                // evenly: an extra of 7 moves the ascent up 3 and the descent down 4, so the image
                // stays centred.
                int extra = (int) Math.ceil(imageHeight(paint)) - (pfm.descent - pfm.ascent);
                if (extra > 0) {
                    fm.ascent = pfm.ascent - extra / 2;
                    fm.descent = pfm.descent + extra - extra / 2;
                    fm.top = Math.min(pfm.top, fm.ascent);
                    fm.bottom = Math.max(pfm.bottom, fm.descent);
                }
            }
            // Rounded up so the next character does not overlap the image.
            return (int) Math.ceil(imageWidth(paint)) + imageRightMarginPx;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            float height = imageHeight(paint);
            // Centres the image in the line's full top-to-bottom box, including the space added in
            // getSize.
            float imageTop = top + (bottom - top - height) / 2f;
            int alpha = paint.getAlpha();
            if (nStock) {
                paint.setAlpha(alpha / 2);
            }
            canvas.drawBitmap(bitmap, null, new RectF(x, imageTop, x + imageWidth(paint), imageTop + height), paint);
            // The paint is shared with the text drawing, so its alpha is restored after the faded
            // draw.
            paint.setAlpha(alpha);
        }
    }
}
