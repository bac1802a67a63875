// Stands in for the platform's host helper: the cart host is the configured host of this machine.
package com.weltetia.sdk.platform.lib.utils;

import com.weltetia.jdsdk.config.Configuration;

public class HostUtils {

    public static String getCartHost() {
        return Configuration.getCartHost();
    }
}
