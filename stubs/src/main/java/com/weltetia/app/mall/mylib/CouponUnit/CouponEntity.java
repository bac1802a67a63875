// Stands in for the platform's coupon-card model (CouponUnit.CouponEntity): what a common coupon view shows.
package com.weltetia.app.mall.mylib.CouponUnit;

import java.util.ArrayList;

public class CouponEntity {
    /** "1" a single value, "2" a range or discount. */
    public String faceType;
    public String faceValue;
    public String priceBgImgUrl;
    public String bgImgUrl;
    public String markingIconUrl;
    public int markingType;
    public ArrayList<String> iconColorList;
    public int typeCoupon;
    public String scope;
    public String withAvailable;
    public boolean withAvailableMore;
    public String startDay;
    public String endDay;
    public String startMinute;
    public String endMinute;
    public String startAndEndTime;
    public boolean isHourCoupon;
    public CharSequence countDownTimeCharSequence;
    public boolean canUse;
    public boolean isReceived;
    public boolean canOverlay;
    public String buttonText;
    public String bottomText;
    public boolean isOpenDetail;
    public boolean isShowRightArrow;
    private String typeDescription;

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }
}
