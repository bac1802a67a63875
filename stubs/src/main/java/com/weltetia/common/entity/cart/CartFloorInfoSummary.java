// Stands in for the platform's CartFloorInfoSummary: the merged summary of a sku's service, gift and affix floors.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

public class CartFloorInfoSummary {
    public CartExtraFloorInfo service;
    public CartExtraFloorInfo gifts;
    public CartExtraFloorInfo affix;
    public LocVenderStatus locVenderStatus;

    /** Whether the sku's store is still valid. */
    public static class LocVenderStatus {
        public boolean isInvalide;

        public LocVenderStatus(JDJSONObject json) {
            CartJson.read(this, LocVenderStatus.class, json);
        }
    }

    public CartFloorInfoSummary(JDJSONObject json) {
        service = CartJson.object(json, "service", CartExtraFloorInfo::new);
        gifts = CartJson.object(json, "gifts", CartExtraFloorInfo::new);
        affix = CartJson.object(json, "affix", CartExtraFloorInfo::new);
        locVenderStatus = CartJson.object(json, "locVenderStatus", LocVenderStatus::new);
    }
}
