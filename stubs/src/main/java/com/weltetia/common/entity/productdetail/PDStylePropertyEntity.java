// Stands in for the platform's PDStylePropertyEntity: one button of a colour-size dimension.
package com.weltetia.common.entity.productdetail;

import java.util.ArrayList;

public class PDStylePropertyEntity {
    public final DimensionButton dimensionButton = new DimensionButton();

    /** The button's text and the skus it leads to. */
    public static class DimensionButton {
        public String text;
        public final ArrayList<String> skuList = new ArrayList<>();
    }
}
