// Stands in for the platform's icon configuration. No icon configuration is served here: an icon
// is the image at the given address, taken from Fresco's memory cache, and a label style is read
// as a colour.
package com.weltetia.common.unification.uniconfig;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.JdSdk;

public final class UnIconConfigHelper {
    private UnIconConfigHelper() {
    }

    /**
     * The icon's bitmap when it is already in memory; otherwise null, and the icon is fetched into
     * the cache so that a later call finds it.
     */
    public static Bitmap getBitmap(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        JDImageUtils.ensureFresco();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        ImageRequest request = ImageRequest.fromUri(Uri.parse(iconUrl));
        if (request == null) {
            return null;
        }
        DataSource<CloseableReference<CloseableImage>> source = pipeline.fetchImageFromBitmapCache(request, null);
        CloseableReference<CloseableImage> ref = source.getResult();
        try {
            if (ref != null && ref.get() instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                return bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
            }
        } finally {
            CloseableReference.closeSafely(ref);
            source.close();
        }
        pipeline.prefetchToBitmapCache(request, null);
        return null;
    }

    public static void displayIcon(String iconUrl, ImageView view) {
        JDImageUtils.displayImage(iconUrl, view);
    }

    /** A label style that is a colour (#RRGGBB or #AARRGGBB) colours the text and its outline. */
    public static void setTextViewProperties(String style, TextView textView) {
        if (textView == null || TextUtils.isEmpty(style)) {
            return;
        }
        int color;
        try {
            color = Color.parseColor(style.trim());
        } catch (IllegalArgumentException e) {
            return;
        }
        float density = textView.getResources().getDisplayMetrics().density;
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(2 * density);
        outline.setStroke(Math.max(1, (int) (0.5f * density)), color);
        textView.setTextColor(color);
        textView.setBackground(outline);
    }

    /** A text view with the text, on the icon as background when the icon is in memory. */
    public static TextView getTextView(String iconUrl, String text) {
        TextView textView = new TextView(JdSdk.getInstance().getApplicationContext());
        textView.setText(text);
        Bitmap icon = getBitmap(iconUrl);
        if (icon != null) {
            textView.setBackground(new BitmapDrawable(textView.getResources(), icon));
        }
        return textView;
    }
}
