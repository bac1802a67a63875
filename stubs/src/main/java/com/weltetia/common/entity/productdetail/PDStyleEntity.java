// Stands in for the platform's PDStyleEntity: a product's colour-size dimensions and their tip.
package com.weltetia.common.entity.productdetail;

import java.util.ArrayList;

public class PDStyleEntity {
    public String colorSizeTips;
    public ArrayList<PDStyleFilterEntity> colorSizePartList;
}
