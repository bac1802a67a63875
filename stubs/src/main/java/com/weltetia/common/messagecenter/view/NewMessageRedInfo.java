// Stands in for the platform's message-center red dot entry: the unread count of one message kind.
package com.weltetia.common.messagecenter.view;

public class NewMessageRedInfo {

    public int num;
}
