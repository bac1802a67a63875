package com.jd.lib.cart.engine.data;

import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

import java.util.ArrayList;

/**
 * Category tabs of the answer.
 */
public class TabMenuValue {
    public ArrayList<TabMenuEntity> tabMemus;
}
