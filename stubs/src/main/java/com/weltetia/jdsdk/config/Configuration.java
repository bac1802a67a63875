// Stands in for the platform's configuration: the server hosts, all one setting that points at this machine.
package com.weltetia.jdsdk.config;

/**
 * Every host the module asks for is the value of the system property "cart.host" (default
 * "localhost"), the machine whose stand-in server answers the requests.
 */
public class Configuration {

    public static final String HOST_PROPERTY = "cart.host";

    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, "localhost");
    }

    public static String getCartHost() {
        return getHost();
    }

    public static String getPersonalHost() {
        return getHost();
    }
}
