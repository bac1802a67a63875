// Stands in for the platform's shop-home deep link: the host's shop home page (HostTarget "jshophome").
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class DeepLinkJShopHomeHelper {
    private DeepLinkJShopHomeHelper() {
    }

    public static void gotoJShopHome(Context context, Bundle extras) {
        HostTarget.start(context, "jshophome", extras);
    }

    public static void gotoJShopHomeForResult(Activity activity, Bundle extras, int requestCode) {
        HostTarget.startForResult(activity, "jshophome", extras, requestCode);
    }

    public static final class JShopBundleBuilder {
        private final Bundle bundle = new Bundle();

        private JShopBundleBuilder() {
        }

        public static JShopBundleBuilder from(String shopId, String venderId, String shopName) {
            JShopBundleBuilder builder = new JShopBundleBuilder();
            builder.bundle.putString("shopId", shopId);
            builder.bundle.putString("venderId", venderId);
            builder.bundle.putString("shopName", shopName);
            return builder;
        }

        public JShopBundleBuilder addTargetPage(String page) {
            bundle.putString("targetPage", page);
            return this;
        }

        public Bundle build() {
            return new Bundle(bundle);
        }
    }
}
