package com.jd.lib.cart.core.event;

import android.os.Bundle;

import com.weltetia.cleanmvp.common.BaseEvent;

/**
 * Event of the cart posted on the default EventBus: a type, an optional bundle, an optional message
 * and the page id (source tag) of the page the answer belongs to.
 */
public class CartEvent extends BaseEvent {

    private String message;
    private String pageId;

    public CartEvent(String type) {
        super(type);
    }

    public CartEvent(String type, Bundle bundle) {
        super(type, bundle);
    }

    public CartEvent(String type, Bundle bundle, String pageId) {
        super(type, bundle);
        this.pageId = pageId;
    }

    public CartEvent(String type, String message, String pageId) {
        super(type);
        this.message = message;
        this.pageId = pageId;
    }

    /** Adds the entries of {@code extra} to this event's bundle, creating it when there is none. */
    public void putBundle(Bundle extra) {
        if (extra == null) {
            return;
        }
        if (getBundle() == null) {
            setBundle(new Bundle());
        }
        getBundle().putAll(extra);
    }

    public String getMessage() {
        return message;
    }

    public String getPageId() {
        return pageId;
    }

    public void setSourceTag(String sourceTag) {
        this.pageId = sourceTag;
    }
}
