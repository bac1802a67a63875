// Stands in for the platform's CartModifyServiceEntity: one change of a sku's warranty and home-service packs.
package com.weltetia.common.entity.cart.methodEntity;

import android.view.ViewGroup;

import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.frame.IMyActivity;

public class CartModifyServiceEntity {
    public CartPackSummary addYbPack;
    public CartPackSummary addHsPack;
    public CartPackSummary delYbPack;
    public CartPackSummary delHsPack;
    public IMyActivity myActivity;
    public ShoppingBaseController.ShoppingMultiListener listener;
    public ViewGroup loadingLayout;
    public int source;
}
