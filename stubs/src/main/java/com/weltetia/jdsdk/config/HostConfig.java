// Stands in for the platform's host table: every named host is the one configured host of this machine.
package com.weltetia.jdsdk.config;

public class HostConfig {

    private static final HostConfig INSTANCE = new HostConfig();

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    /** The key ("personal_host", ...) names the service; all of them are served by the configured host. */
    public String getHost(String key) {
        return Configuration.getHost();
    }
}
