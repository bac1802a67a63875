// Stands in for the template engine's action callback.
package com.weltetia.sdk.lib.puppetlayout.ylayout.callback;

import com.weltetia.sdk.lib.puppetlayout.ylayout.model.Action;

public interface ActionCallback {
    void execute(Action action);
}
