// Stands in for the platform's PDStyleFilterEntity: one colour-size dimension (title, its buttons, its size guide).
package com.weltetia.common.entity.productdetail;

import java.util.ArrayList;

public class PDStyleFilterEntity {
    public String title;
    public ArrayList<PDStylePropertyEntity> buttonPartList;
    public PdSizeGuide titleExtMap;
}
