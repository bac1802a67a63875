package com.jd.lib.cart.engine.cache;

import com.jd.lib.cart.engine.entity.WareInfo;
import com.weltetia.common.entity.productdetail.PDSopSkuInfoEntity;

import java.util.ArrayList;

/**
 * Keeps the last mini sku-detail answer (ware info and its sop sku list) for the change
 * colour-size screen.
 */
public class WareInfoCache {

    private static final WareInfoCache INSTANCE = new WareInfoCache();

    private WareInfo wareInfo;
    private ArrayList<PDSopSkuInfoEntity> sopSkuList;

    public static WareInfoCache getInstance() {
        return INSTANCE;
    }

    public WareInfo getWareInfo() {
        return wareInfo;
    }

    public void setWareInfo(WareInfo wareInfo) {
        this.wareInfo = wareInfo;
    }

    public ArrayList<PDSopSkuInfoEntity> getSopSkuList() {
        return sopSkuList;
    }

    public void setSopSkuList(ArrayList<PDSopSkuInfoEntity> sopSkuList) {
        this.sopSkuList = sopSkuList;
    }
}
