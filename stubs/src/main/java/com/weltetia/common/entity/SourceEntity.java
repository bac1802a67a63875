// Stands in for the platform's SourceEntity: where a page was opened from (source name and value), passed in Bundles.
package com.weltetia.common.entity;

import java.io.Serializable;

public class SourceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sourceType;
    private String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceValue() {
        return sourceValue;
    }
}
