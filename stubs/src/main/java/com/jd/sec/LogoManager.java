// Stands in for the platform's device-fingerprint service: a random id per process, given after init.
package com.jd.sec;

import android.content.Context;

import java.util.UUID;

public class LogoManager {

    public enum ServerLocation {
        CHA
    }

    private static LogoManager instance;

    private String logo;

    public static synchronized LogoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogoManager();
        }
        return instance;
    }

    public synchronized void init(ServerLocation location) {
        if (logo == null) {
            logo = UUID.randomUUID().toString();
        }
    }

    /** Null before init. */
    public synchronized String getLogo() {
        return logo;
    }
}
