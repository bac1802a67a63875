// Stands in for the platform router's product-detail route: the host's product page (HostTarget "productdetail").
package com.weltetia.common.unification.router.builderimpl;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.HostTarget;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.unification.router.JDRouterResultListener;

public class ProductDetailBuilder {
    private final Bundle bundle = new Bundle();
    private JDRouterResultListener listener;

    public ProductDetailBuilder skuId(String skuId) {
        bundle.putString("skuId", skuId);
        return this;
    }

    public ProductDetailBuilder storeId(String storeId) {
        bundle.putString("storeId", storeId);
        return this;
    }

    public ProductDetailBuilder imageTitlePrice(String imageUrl, String title, String price) {
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        bundle.putString("price", price);
        return this;
    }

    public ProductDetailBuilder sourceEntity(SourceEntity source) {
        bundle.putSerializable("source", source);
        return this;
    }

    public ProductDetailBuilder personas() {
        bundle.putBoolean("personas", true);
        return this;
    }

    public ProductDetailBuilder fromCar() {
        bundle.putBoolean("fromCar", true);
        return this;
    }

    public ProductDetailBuilder sop(boolean sop) {
        bundle.putBoolean("sop", sop);
        return this;
    }

    public ProductDetailBuilder onCallBackListener(JDRouterResultListener listener) {
        this.listener = listener;
        return this;
    }

    /** Opens the page; a context that cannot start it reports error 404 to the listener. */
    public void jump(Context context) {
        if (context == null) {
            if (listener != null) {
                listener.onError(null, "productdetail", 404);
            }
            return;
        }
        HostTarget.start(context, "productdetail", bundle);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
