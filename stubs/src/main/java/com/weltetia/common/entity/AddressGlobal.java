// Stands in for the platform's AddressGlobal: the user's current delivery address.
package com.weltetia.common.entity;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartJson;

/** Read from an address JSON under the getter names (id, idProvince, idCity, cityName, ...). */
public class AddressGlobal {
    private long id;
    private int idProvince;
    private int idCity;
    private int idArea;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String addressDetail;
    private String longitude;
    private String latitude;

    public AddressGlobal(JDJSONObject json) {
        CartJson.read(this, AddressGlobal.class, json);
    }

    public long getId() {
        return id;
    }

    public int getIdProvince() {
        return idProvince;
    }

    public int getIdCity() {
        return idCity;
    }

    public int getIdArea() {
        return idArea;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
