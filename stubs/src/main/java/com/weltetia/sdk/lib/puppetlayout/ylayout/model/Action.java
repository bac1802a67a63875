// Stands in for the template engine's action: its parameters ("actionType", "url", ...).
package com.weltetia.sdk.lib.puppetlayout.ylayout.model;

import java.util.HashMap;
import java.util.Map;

public class Action {
    public Map<String, Object> params;

    public Action(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }
}
