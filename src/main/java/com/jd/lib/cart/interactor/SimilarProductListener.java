package com.jd.lib.cart.interactor;

import android.os.Bundle;

import com.jd.framework.json.JDJSONArray;
import com.jd.lib.cart.engine.entity.CartRecommend;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

/**
 * Posts "cartSeeSimilar" with the similar products of the sku at the row position (an empty list
 * when the answer has none). Errors post nothing.
 */
final class SimilarProductListener implements HttpGroup.OnCommonListener {
    final ShopCartInteractor interactor;
    final int position;
    final String skuId;

    SimilarProductListener(ShopCartInteractor interactor, int position, String skuId) {
        this.interactor = interactor;
        this.position = position;
        this.skuId = skuId;
    }

    @Override
    public void onEnd(HttpResponse response) {
        ArrayList<CartRecommend> recommends = new ArrayList<>();
        JDJSONArray wareInfos = response.getFastJsonObject().optJSONArray("wareInfos");
        if (wareInfos != null) {
            recommends.addAll(wareInfos.toJavaList(CartRecommend.class));
        }
        Bundle bundle = new Bundle();
        // The key is spelled "similarPositon"; the view model reads that spelling.
        bundle.putInt("similarPositon", position);
        bundle.putString("similarSkuId", skuId);
        bundle.putParcelableArrayList("similarRecommendedSkus", recommends);
        ShopCartInteractor.postEvent("cartSeeSimilar", bundle);
    }

    @Override
    public void onError(HttpError error) {
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }
}
