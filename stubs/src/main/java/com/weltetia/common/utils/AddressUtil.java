// Stands in for the platform's delivery-address store: the address book of this run (filled by
// the host) and the current address; a change is announced on EventBus as BaseEvent "addressChanged".
package com.weltetia.common.utils;

import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.entity.AddressGlobal;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public final class AddressUtil {
    private static final List<AddressGlobal> BOOK = new ArrayList<>();
    private static AddressGlobal current;

    private AddressUtil() {
    }

    /** The current delivery address, null when none is set. */
    public static synchronized AddressGlobal getAddressGlobal() {
        return current;
    }

    /** Makes the address current, adding it to the address book when it is not there. */
    public static synchronized void setAddressGlobal(AddressGlobal address) {
        if (address != null && !BOOK.contains(address)) {
            BOOK.add(address);
        }
        current = address;
    }

    public static synchronized List<AddressGlobal> getAddressList() {
        return new ArrayList<>(BOOK);
    }

    public static void onAddressChanged() {
        EventBus.getDefault().post(new BaseEvent("addressChanged"));
    }
}
