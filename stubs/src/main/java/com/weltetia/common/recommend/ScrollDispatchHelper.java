// Stands in for the platform's nested-scroll dispatcher of recommendation lists.
package com.weltetia.common.recommend;

public final class ScrollDispatchHelper {
    private ScrollDispatchHelper() {
    }

    /** A view that can take over scrolling from its parent. */
    public interface ScrollDispatchChild {
    }
}
