// Stands in for the platform's PdSizeGuide: the size-guide link of a colour-size dimension.
package com.weltetia.common.entity.productdetail;

public class PdSizeGuide {
    public String backwordTitle;
    public String jumpUrl;
    public String jumpPic;
    public String entranceCw;
}
