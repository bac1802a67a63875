// Stands in for the platform's TabMenuEntity: one category tab of the cart (with its sub-tabs) and its sku counts.
package com.weltetia.common.entity.cart.tabMenu;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartJson;

import java.util.ArrayList;

/** Read from an entry of the answer's "tabMenus"; its sub-tabs are "subTab" and know this tab as their parent. */
public class TabMenuEntity {
    private String tabName;
    /** The name the filter row shows for this tab. */
    private String itemName;
    private String tabMsg;
    /** The filter tag the tab stands for (a sku's menuRelationTag lists the tags it belongs to). */
    private String menuValue;
    private int skuNums;
    private int width;
    private ArrayList<TabMenuEntity> subTab;
    private TabMenuEntity parentTabMenuEntity;
    public int otherSkuNums;

    public TabMenuEntity(JDJSONObject json) {
        CartJson.read(this, TabMenuEntity.class, json);
        subTab = CartJson.list(json, "subTab", TabMenuEntity::new);
        if (subTab != null) {
            for (TabMenuEntity child : subTab) {
                child.parentTabMenuEntity = this;
            }
        }
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabMsg() {
        return tabMsg;
    }

    public void setTabMsg(String tabMsg) {
        this.tabMsg = tabMsg;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }

    public int getSkuNums() {
        return skuNums;
    }

    /** The measured width of the tab text, kept for layout. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public ArrayList<TabMenuEntity> getSubTab() {
        return subTab;
    }

    public boolean isHaveSubTab() {
        return subTab != null && !subTab.isEmpty();
    }

    /** Null for a top-level tab. */
    public TabMenuEntity getParentTabMenuEntity() {
        return parentTabMenuEntity;
    }
}
