/*
 * Icon settings parsed from JSON: image link, width, length and fallback text. Missing keys give
 * empty strings or 0, and null JSON leaves the strings null and the numbers 0. imgBitmap is not
 * set here.
 */
package com.jd.lib.cart.core.entity;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class SkuIcon {
    /**
     * 图片链接，可能为null
     */
    public String img;
    /**
     * 指定图片显示宽度
     */
    public int width;
    /**
     * 指定图片文本显示的长度
     */
    public int length;
    /**
     * 图片没有依赖的备用文本，可能为null
     */
    public String text;
    /**
     * 根据image获取到的bitmap
     */
    public Bitmap imgBitmap = null;

    public SkuIcon(JSONObject jo) {
        if (null != jo) {
            img = jo.optString("img");
            width = jo.optInt("width");
            length = jo.optInt("length");
            text = jo.optString("text");
        }
    }
}
