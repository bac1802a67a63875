// Stands in for the platform's NewGiftItem: one gift of a gift pool, as listed and as chosen.
package com.weltetia.common.entity.cart;

import com.jd.framework.json.JDJSONObject;

import org.json.JSONObject;

public class NewGiftItem {
    private String id;
    private String name;
    private String imgUrl;
    private int num;
    private boolean select;

    public NewGiftItem() {
    }

    public NewGiftItem(JDJSONObject json, String imageDomain) {
        CartJson.read(this, NewGiftItem.class, json);
        imgUrl = CartResponseSku.imageUrl(imageDomain, imgUrl);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public JSONObject toParams() {
        JSONObject json = new JSONObject();
        CartJson.write(this, NewGiftItem.class, json);
        return json;
    }
}
