// Stands in for the platform's sub-cart controller: the item counts of the sub carts (7fresh, home wish list,
// prescription drugs), asked of the cart server ("subCartNum") and announced with a "subCartNumEventType" event.
package com.weltetia.common.controller;

import android.os.Bundle;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

public class SubShoppingBaseController {

    public static final String SEVEN_FRESH_KEY = "shoppingCart7freshListCount";
    public static final String HOME_WISH_KEY = "shoppingCartHomeWishListCount";
    public static final String DRUG_KEY = "shoppingCartDrugListCount";

    /** Count key -> item count of each sub cart that holds items. */
    public static Map<String, Integer> subCartMap = new LinkedHashMap<>();

    private static final HttpGroup HTTP_GROUP = new HttpGroup();

    /** Keeps a positive count under its key, drops the key for none, and posts the event. */
    public static void update(String key, int num) {
        if (num > 0) {
            subCartMap.put(key, num);
        } else {
            subCartMap.remove(key);
        }
        BaseEvent baseEvent = new BaseEvent("subCartNumEventType");
        baseEvent.setBundle(new Bundle());
        EventBus.getDefault().post(baseEvent);
    }

    public static void setHomeWishListCartNum(int num) {
        update(HOME_WISH_KEY, num);
    }

    public static void update7FreshCartNum() {
        requestCount(SEVEN_FRESH_KEY, null);
    }

    public static void updateDrugListCartNum() {
        requestCount(DRUG_KEY, null);
    }

    /** As updateDrugListCartNum; the page's runnable, when given, runs after the count is stored. */
    public static void updateDrugListCartNumForH5(Runnable onUpdated) {
        requestCount(DRUG_KEY, onUpdated);
    }

    private static void requestCount(final String key, final Runnable onUpdated) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCartHost());
        httpSetting.setFunctionId("subCartNum");
        httpSetting.putJsonParam("countKey", key);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject answer = response.getFastJsonObject();
                update(key, answer == null ? 0 : answer.optInt("num"));
                if (onUpdated != null) {
                    onUpdated.run();
                }
            }

            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        HTTP_GROUP.add(httpSetting);
    }
}
