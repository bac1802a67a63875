package com.jd.lib.cart.engine.entity.param;

import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The checked items collected for a batch delete or move to favourites, with their counts.
 */
public class EditOperate {
    public int operateCount;
    public int storeProductCount;
    public int commonSuitCount;
    public int soldOffCount;
    public ArrayList<CartSkuSummary> singleProducts = new ArrayList<>();
    public ArrayList<CartPackSummary> packProducts = new ArrayList<>();
    /**
     * Sku ids without a store id (favourites take these).
     */
    public JSONArray jsonArray = new JSONArray();
    /**
     * Sku ids each followed by "#", for the click report.
     */
    public StringBuilder deleteIds = new StringBuilder();
}
