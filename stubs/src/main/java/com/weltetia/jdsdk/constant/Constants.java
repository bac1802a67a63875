// Stands in for the platform's shared Constants: the easy-buy flags the settle path resets.
package com.weltetia.jdsdk.constant;

public final class Constants {
    public static boolean bAddEasyBuy;
    public static boolean bEasyBuy;
    public static boolean bModifyEasyBuy;

    private Constants() {
    }
}
