// Stands in for the platform's CartRequest: a cart request (its operations and how to send it) for ShoppingBaseController.
package com.weltetia.common.entity.cart;

import android.view.ViewGroup;

import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The body is toParams(): {"operations": [operate...], "refer", "operationType", "hsOperateType",
 * "ybOperateType"}; the rest says how the request goes out (notify, effect, touch, loading root,
 * http group, cache helper, whether an answer is expected).
 */
public class CartRequest {
    private final ArrayList<CartRequestOperate> operations = new ArrayList<>();
    private HttpGroup group;
    private CartHttpCacheUtil modelGroupUtil;
    private ViewGroup loadingViewRoot;
    private boolean noResponse;
    public boolean isNotify;
    public boolean isEffect;
    public boolean isTouch;
    public String refer;
    public String hsOperateType;
    public String ybOperateType;
    public HashMap operationType;

    public CartRequest() {
    }

    public CartRequest(CartRequestOperate operate) {
        if (operate != null) {
            operations.add(operate);
        }
    }

    public CartRequest(ArrayList<? extends CartRequestOperate> operates) {
        if (operates != null) {
            operations.addAll(operates);
        }
    }

    public ArrayList<CartRequestOperate> getOperations() {
        return operations;
    }

    public HttpGroup getGroup() {
        return group;
    }

    public void setGroup(HttpGroup group) {
        this.group = group;
    }

    public CartHttpCacheUtil getModelGroupUtil() {
        return modelGroupUtil;
    }

    public void setModelGroupUtil(CartHttpCacheUtil modelGroupUtil) {
        this.modelGroupUtil = modelGroupUtil;
    }

    public ViewGroup getLoadingViewRoot() {
        return loadingViewRoot;
    }

    public void setLoadingViewRoot(ViewGroup loadingViewRoot) {
        this.loadingViewRoot = loadingViewRoot;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    public void setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
    }

    public JSONObject toParams() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (CartRequestOperate operate : operations) {
                array.put(operate.toParams());
            }
            json.put("operations", array);
            json.putOpt("refer", refer);
            json.putOpt("hsOperateType", hsOperateType);
            json.putOpt("ybOperateType", ybOperateType);
            if (operationType != null) {
                JSONObject types = new JSONObject();
                for (Object entry : operationType.entrySet()) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                    types.put(String.valueOf(e.getKey()), e.getValue());
                }
                json.put("operationType", types);
            }
        } catch (JSONException e) {
            // left out
        }
        return json;
    }
}
