package com.jd.lib.cart.engine.entity;

import com.weltetia.common.entity.cart.LabelProperty;

import java.util.ArrayList;

/**
 * A group (shop) of the share grid.
 */
public class CartShareGroup {
    public String groupName;
    public ArrayList<LabelProperty> groupIcons;
}
