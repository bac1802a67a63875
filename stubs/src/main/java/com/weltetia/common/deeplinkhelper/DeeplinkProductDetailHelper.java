// Stands in for the platform's product-detail deep links: the host's product page (HostTarget
// "productdetail") and its gift-greeting page ("giftgreeting").
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.os.Bundle;

import com.weltetia.common.entity.SourceEntity;

public final class DeeplinkProductDetailHelper {
    private DeeplinkProductDetailHelper() {
    }

    public static void startProductDetail(Activity activity, Bundle extras) {
        HostTarget.start(activity, "productdetail", extras);
    }

    public static void startProductDetailForResult(Activity activity, long skuId, String name, String imageUrl,
                                                   String price, String targetUrl, SourceEntity source, int requestCode) {
        Bundle extras = BundleBuilder.from(String.valueOf(skuId)).imageTitlePrice(imageUrl, name, price).sourceEntity(source).build();
        extras.putString("targetUrl", targetUrl);
        HostTarget.startForResult(activity, "productdetail", extras, requestCode);
    }

    public static void startPDGiftShoppingGreetingActivityForResult(Activity activity, String id, String content,
                                                                    String sendName, String receiveName, int type,
                                                                    int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        extras.putString("content", content);
        extras.putString("sendName", sendName);
        extras.putString("receiveName", receiveName);
        extras.putInt("type", type);
        HostTarget.startForResult(activity, "giftgreeting", extras, requestCode);
    }

    /** The extras of a product page. */
    public static final class BundleBuilder {
        private final Bundle bundle = new Bundle();

        private BundleBuilder() {
        }

        public static BundleBuilder from(String skuId) {
            BundleBuilder builder = new BundleBuilder();
            builder.bundle.putString("skuId", skuId);
            return builder;
        }

        public BundleBuilder imageTitlePrice(String imageUrl, String title, String price) {
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("title", title);
            bundle.putString("price", price);
            return this;
        }

        public BundleBuilder sourceEntity(SourceEntity source) {
            bundle.putSerializable("source", source);
            return this;
        }

        public BundleBuilder storeId(String storeId) {
            bundle.putString("storeId", storeId);
            return this;
        }

        /** Asks the page for the personalised (personas) view. */
        public BundleBuilder personas() {
            bundle.putBoolean("personas", true);
            return this;
        }

        public BundleBuilder fromCar(boolean fromCart) {
            bundle.putBoolean("fromCar", fromCart);
            return this;
        }

        public BundleBuilder sop() {
            bundle.putBoolean("sop", true);
            return this;
        }

        public Bundle build() {
            return new Bundle(bundle);
        }
    }
}
