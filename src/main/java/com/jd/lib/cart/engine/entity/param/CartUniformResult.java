package com.jd.lib.cart.engine.entity.param;

import android.util.SparseArray;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The cart screen's rows built from one answer (CartParseUtil), with the filter settings they were
 * built under. allDatas holds the row values; mGroup holds, index by index, the group of each row
 * (-1 outside every shop); shopIndex maps the n-th floating row to its index in allDatas.
 */
public class CartUniformResult {
    public ArrayList<Object> allDatas = new ArrayList<>();
    public ArrayList<Integer> mGroup = new ArrayList<>();
    public SparseArray<Integer> shopIndex = new SparseArray<>();
    /**
     * Rows of each group (skus, packs, gifts and sold-off rows), by group.
     */
    public HashMap<Integer, ArrayList<Object>> shopChilds = new HashMap<>();
    /**
     * Index of a delivery-home shop row with a below-money or overweight note -> its group.
     */
    public LinkedHashMap<Integer, Integer> daoJiaShopMap = new LinkedHashMap<>();

    /**
     * Count of the rows added so far, the header and the rows outside the list left out.
     */
    public int currentPosition;
    public int group;

    public ArrayList<CartResponseShop> allResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> selectedCartResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> unSelectedCartResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> outCoverageCartResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> restCartResponseShops = new ArrayList<>();

    public String filterTag;
    public boolean filterSwitchOpen;
    public boolean newSortSwitchOpen;
    public boolean isInAllTab;
    public boolean is900Ui;
    public boolean isHasExpandMoreFloor;
    public HashMap<String, TabMenuEntity> tabMenuMap;
    public TabMenuEntity currentTabMenu;
    public JDJSONObject homeWishListInfo;
    public JDJSONObject abConfigs;
    public JDJSONObject cartSurveyInfo;
}
