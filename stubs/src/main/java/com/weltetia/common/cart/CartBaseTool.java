// Stands in for the platform's cart flag helper: special ids are bit sets.
package com.weltetia.common.cart;

public class CartBaseTool {

    /** Whether bit number bit is set in specialId (isSpecial(0b101, 2) is true). */
    public static boolean isSpecial(long specialId, int bit) {
        return ((specialId >> bit) & 1L) == 1L;
    }
}
