// Stands in for the platform's message-center red dot observer.
package com.weltetia.common.messagecenter.view;

import java.util.Map;

public interface MessageRedObserver {

    /** Keyed by message kind; the cart reads "messageRedInfo". */
    void onMessageRedReceived(Map<String, NewMessageRedInfo> messageInfos);
}
