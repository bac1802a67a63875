// Stands in for the platform's image display helper: each call is handed on to Fresco (a drawee
// controller for a SimpleDraweeView, the image pipeline for a plain ImageView).
package com.weltetia.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDDisplayImageListener;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.R;
import com.weltetia.jdsdk.JdSdk;

public final class JDImageUtils {
    /** View tag key under which callers keep the load status of an image view. */
    public static final int STATUS_TAG = R.id.jd_image_status_tag;

    private JDImageUtils() {
    }

    /** Fresco is started on first use when the host has not started it. */
    public static void ensureFresco() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(JdSdk.getInstance().getApplicationContext());
        }
    }

    public static void displayImage(String url, ImageView view) {
        display(url, view, null, true, null, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        display(url, view, options, true, null, null);
    }

    /** round false leaves out the options' rounded corners. */
    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, boolean round) {
        display(url, view, options, round, null, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, JDImageLoadingListener listener) {
        display(url, view, options, true, listener, null);
    }

    /** progress is not reported by this stand-in; pass null. */
    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, boolean round,
                                    JDImageLoadingListener listener, Object progress) {
        display(url, view, options, round, listener, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, JDDisplayImageListener listener) {
        display(url, view, options, true, null, listener);
    }

    private static void display(final String url, final ImageView view, JDDisplayImageOptions options, boolean round,
                                final JDImageLoadingListener loading, final JDDisplayImageListener display) {
        if (view == null) {
            return;
        }
        ensureFresco();
        if (loading != null) {
            loading.onLoadingStarted(url, view);
        }
        if (display != null) {
            display.onStart();
        }
        if (TextUtils.isEmpty(url)) {
            fail(url, view, new IllegalArgumentException("empty url"), loading, display);
            if (view instanceof SimpleDraweeView) {
                ((SimpleDraweeView) view).setController(null);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        ImageRequest request = buildRequest(url, options);
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView drawee = (SimpleDraweeView) view;
            int radius = options != null && options.getDisplayer() != null && round ? options.getDisplayer().getRoundPixels() : 0;
            drawee.getHierarchy().setRoundingParams(radius > 0 ? RoundingParams.fromCornersRadius(radius) : null);
            drawee.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(drawee.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                            Bitmap bitmap = info instanceof CloseableBitmap ? ((CloseableBitmap) info).getUnderlyingBitmap() : null;
                            done(url, view, bitmap, loading, display);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            fail(url, view, throwable, loading, display);
                        }

                        @Override
                        public void onRelease(String id) {
                            if (loading != null) {
                                loading.onLoadingCancelled(url, view);
                            }
                            if (display != null) {
                                display.onCancel(view);
                            }
                        }
                    })
                    .build());
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchDecodedImage(request, view);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    view.setImageBitmap(bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false));
                }
                done(url, view, bitmap, loading, display);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                fail(url, view, dataSource.getFailureCause(), loading, display);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    static ImageRequest buildRequest(String url, JDDisplayImageOptions options) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (options != null && options.getBitmapConfig() != null) {
            builder.setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(options.getBitmapConfig()).build());
        }
        return builder.build();
    }

    private static void done(String url, View view, Bitmap bitmap, JDImageLoadingListener loading, JDDisplayImageListener display) {
        if (loading != null) {
            loading.onLoadingComplete(url, view, bitmap);
        }
        if (display != null) {
            display.onSuccess(view);
        }
    }

    private static void fail(String url, View view, Throwable cause, JDImageLoadingListener loading, JDDisplayImageListener display) {
        if (loading != null) {
            loading.onLoadingFailed(url, view, new JDFailReason(JDFailReason.FailType.UNKNOWN, cause));
        }
        if (display != null) {
            display.onFail(url, view, null, cause == null ? null : cause.getMessage());
        }
    }
}
