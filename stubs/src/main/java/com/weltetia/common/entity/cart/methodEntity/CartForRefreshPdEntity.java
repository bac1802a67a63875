// Stands in for the platform's CartForRefreshPdEntity: the signal product detail gets to refresh its cart state.
package com.weltetia.common.entity.cart.methodEntity;

public class CartForRefreshPdEntity {
}
