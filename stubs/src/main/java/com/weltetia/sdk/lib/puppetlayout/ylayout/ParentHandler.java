// Stands in for the template engine's resolver of "parent." keys against the host's data.
package com.weltetia.sdk.lib.puppetlayout.ylayout;

public abstract class ParentHandler<T> {
    private T floorData;

    public void setFloorData(T floorData) {
        this.floorData = floorData;
    }

    public T getFloorData() {
        return floorData;
    }

    /** The value a key names; "" when there is none. */
    public abstract String getRealValue(String key);
}
