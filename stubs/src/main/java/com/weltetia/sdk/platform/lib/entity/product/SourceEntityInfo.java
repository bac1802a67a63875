// Stands in for the platform SDK's SourceEntityInfo: the product-detail form of a page source.
package com.weltetia.sdk.platform.lib.entity.product;

import com.weltetia.common.entity.SourceEntity;

public class SourceEntityInfo extends SourceEntity {
    private static final long serialVersionUID = 1L;

    public SourceEntityInfo(String sourceType, String sourceValue) {
        super(sourceType, sourceValue);
    }
}
