// Stands in for the platform's parsed-cart holder: the rows the cart page builds from one cart answer, and their grouping.
package com.weltetia.common.cart;

import android.util.SparseArray;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CartUniformResult {

    /** Every row of the list, in order. */
    public ArrayList<Object> allDatas = new ArrayList<>();
    /** Per row of allDatas, the shop group it belongs to (-1 for none). */
    public ArrayList<Integer> mGroup = new ArrayList<>();
    /** Floating (sticky) header number -> its row index. */
    public SparseArray<Integer> shopIndex = new SparseArray<>();
    /** Shop group -> the rows of that shop. */
    public HashMap<Integer, ArrayList<Object>> shopChilds = new HashMap<>();
    /** Row index -> group of the local-delivery shops that show a bottom tip. */
    public LinkedHashMap<Integer, Integer> daoJiaShopMap = new LinkedHashMap<>();
    /** The group and row being built. */
    public int group;
    public int currentPosition;

    public ArrayList<CartResponseShop> allResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> selectedCartResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> unSelectedCartResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> restCartResponseShops = new ArrayList<>();
    public ArrayList<CartResponseShop> outCoverageCartResponseShops = new ArrayList<>();

    public JDJSONObject abConfigs;
    public JDJSONObject cartSurveyInfo;
    public JDJSONObject homeWishListInfo;
    public HashMap<String, TabMenuEntity> tabMenuMap;
    public TabMenuEntity currentTabMenu;
    public String filterTag;
    public boolean filterSwitchOpen;
    public boolean newSortSwitchOpen;
    public boolean isInAllTab;
    public boolean is900Ui;
    public boolean isHasExpandMoreFloor;
}
