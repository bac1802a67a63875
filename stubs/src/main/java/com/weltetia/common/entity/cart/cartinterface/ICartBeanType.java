// Stands in for the platform's ICartBeanType: a cart row bean that names its own view type.
package com.weltetia.common.entity.cart.cartinterface;

public interface ICartBeanType {
    int getType();
}
