// Stands in for the platform's clean-MVP event posted on EventBus: a type and an optional bundle.
package com.weltetia.cleanmvp.common;

import android.os.Bundle;

public class BaseEvent {
    private final String type;
    private Bundle bundle;

    public BaseEvent(String type) {
        this.type = type;
    }

    public BaseEvent(String type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
