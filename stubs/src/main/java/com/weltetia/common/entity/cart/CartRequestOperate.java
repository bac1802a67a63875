// Stands in for the platform's CartRequestOperate: one operation of a cart request (what to do to which skus and packs).
package com.weltetia.common.entity.cart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sent as {"operate": "2", "skus": [...], "packs": [...]}: each sku and pack under its own field
 * names (CartSkuSummary / CartPackSummary.toParams()). operate: "1" query services, "2" modify,
 * "5" check, "6" uncheck, and the other codes the callers pass.
 */
public class CartRequestOperate {
    protected String operate;
    protected ArrayList<? extends CartSummary> skus;
    protected ArrayList<? extends CartSummary> packs;

    public CartRequestOperate(String operate) {
        this.operate = operate;
    }

    public CartRequestOperate(ArrayList<? extends CartSummary> skus, ArrayList<? extends CartSummary> packs, String operate) {
        this.skus = skus;
        this.packs = packs;
        this.operate = operate;
    }

    /** One sku and/or one pack. */
    public CartRequestOperate(CartSkuSummary sku, CartPackSummary pack, String operate) {
        this(single(sku), single(pack), operate);
    }

    private static <T extends CartSummary> ArrayList<T> single(T item) {
        if (item == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    public String getOperate() {
        return operate;
    }

    public ArrayList<? extends CartSummary> getSkus() {
        return skus;
    }

    public ArrayList<? extends CartSummary> getPacks() {
        return packs;
    }

    public JSONObject toParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("operate", operate);
            if (skus != null) {
                json.put("skus", toArray(skus));
            }
            if (packs != null) {
                json.put("packs", toArray(packs));
            }
        } catch (JSONException e) {
            // left out
        }
        return json;
    }

    private static JSONArray toArray(ArrayList<? extends CartSummary> items) {
        JSONArray array = new JSONArray();
        for (CartSummary item : items) {
            if (item != null) {
                array.put(item.toParams());
            }
        }
        return array;
    }
}
