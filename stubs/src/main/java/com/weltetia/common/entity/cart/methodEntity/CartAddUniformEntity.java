// Stands in for the platform's CartAddUniformEntity: one add-to-cart call (skus, how to send, who hears the answer).
package com.weltetia.common.entity.cart.methodEntity;

import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

import java.util.ArrayList;

public class CartAddUniformEntity {
    public IMyActivity myActivity;
    public ArrayList<CartSkuSummary> skuList;
    public boolean isNoResponse;
    public boolean isNotify;
    public boolean isEffect;
    public ShoppingBaseController.ShoppingListener listener;
}
