package com.jd.lib.cart.utils;

/** Keys and values of the cart's jumps and of the contract-phone tracking events. */
public class CartJumpConstant {
    public static final String JUMP_FROM_INNER = "inner";
    public static final String JUMP_TAG_INNER = "cart_inner";

    public static final String TO_PHONE_CLICK = "Shopcart_ContractPhone";
    public static final String TO_PHONE_ATTACH_CLICK = "Shopcart_ContractPhoneAttach";
    public static final String COM_TYPE = "type";
    public static final String COM_OPERATOR = "operator";
    public static final String PHONE_TYPE1 = "1";
}
