// Stands in for the host app's recommendation service: the products it recommends to the cart page, asked of the cart host ("cartRecommend") one page at a time.
package com.weltetia.common.recommend;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

public final class RecommendService {
    private RecommendService() {
    }

    /** Told the products of a page ("wareId", "name", "imageUrl", "jdPrice"), or null when the request failed. */
    public interface Listener {
        void onResult(JDJSONArray products);
    }

    public static void request(IMyActivity activity, int page, int pageSize, final Listener listener) {
        JDJSONObject params = new JDJSONObject();
        params.put("page", page);
        params.put("pageSize", pageSize);
        new CartHttpCacheUtil().addUseCache(null, activity.getHttpGroupaAsynPool(), "cartRecommend", params.toJSONString(), new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                listener.onResult(json == null ? null : json.optJSONArray("wareInfos"));
            }

            @Override
            public void onError(HttpError error) {
                listener.onResult(null);
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
    }
}
