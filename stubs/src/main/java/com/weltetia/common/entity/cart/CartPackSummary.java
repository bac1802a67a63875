// Stands in for the platform's CartPackSummary: one pack (suit or promotion) as the cart requests name it.
package com.weltetia.common.entity.cart;

import android.os.Parcelable;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A pack and its children. In JSON the children are the "childItems" array; an entry there that
 * has "childItems" itself is a pack, any other entry a sku.
 */
public class CartPackSummary extends CartSummary {
    public String packId;
    protected int num;
    protected String sType;
    public String vid;
    public String uuid;
    public String parentId;
    public long targetPromotionId;
    public int targetPromoType;
    /** CartSkuSummary and CartPackSummary entries; raw because callers view it both as Object and as CartSummary items. */
    protected ArrayList childItems;

    public CartPackSummary() {
    }

    public CartPackSummary(String packId, int num) {
        this.packId = packId;
        this.num = num;
    }

    public CartPackSummary(String packId, int num, String sType) {
        this.packId = packId;
        this.num = num;
        this.sType = sType;
    }

    /** A service or gift pack bound to a sku: vid names the suit that sku belongs to, if any. */
    public CartPackSummary(String packId, String vid, int num, String sType) {
        this(packId, num, sType);
        this.vid = vid;
    }

    public CartPackSummary(String packId, int num, String uuid, int itemType, String sType) {
        this(packId, num, sType);
        this.uuid = uuid;
        this.itemType = itemType;
    }

    public CartPackSummary(JDJSONObject json) {
        super(json);
        CartJson.read(this, CartPackSummary.class, json);
    }

    /** Reads childItems with the given makers of sku and pack entries. */
    protected final void readChildren(JDJSONObject json, CartJson.Factory<? extends CartSkuSummary> sku,
                                      CartJson.Factory<? extends CartPackSummary> pack) {
        JDJSONArray array = json != null ? json.optJSONArray("childItems") : null;
        if (array == null) {
            return;
        }
        childItems = new ArrayList<Object>();
        for (int i = 0; i < array.size(); i++) {
            JDJSONObject item = array.optJSONObject(i);
            if (item != null) {
                childItems.add(item.containsKey("childItems") ? pack.create(item) : sku.create(item));
            }
        }
    }

    public String getPackId() {
        return packId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /** The child sku (or pack, by its pack id) with this id; null if none. */
    public CartSkuSummary getSku(String id) {
        if (childItems != null && id != null) {
            for (Object item : childItems) {
                if (item instanceof CartSkuSummary && id.equals(((CartSkuSummary) item).getSkuId())) {
                    return (CartSkuSummary) item;
                }
            }
        }
        return null;
    }

    /** Removes the child sku or pack with this id. */
    public void removeSku(String id) {
        if (childItems == null || id == null) {
            return;
        }
        for (int i = childItems.size() - 1; i >= 0; i--) {
            Object item = childItems.get(i);
            if ((item instanceof CartSkuSummary && id.equals(((CartSkuSummary) item).getSkuId()))
                    || (item instanceof CartPackSummary && id.equals(((CartPackSummary) item).packId))) {
                childItems.remove(i);
            }
        }
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public ArrayList getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList childItems) {
        this.childItems = childItems;
    }

    @SuppressWarnings("unchecked")
    public void addSku(CartSummary summary) {
        if (childItems == null) {
            childItems = new ArrayList<Object>();
        }
        childItems.add(summary);
    }

    @Override
    public JSONObject toParams() {
        JSONObject json = super.toParams();
        CartJson.write(this, CartPackSummary.class, json);
        if (childItems != null) {
            JSONArray children = new JSONArray();
            for (Object item : childItems) {
                if (item instanceof CartSummary) {
                    children.put(((CartSummary) item).toParams());
                }
            }
            try {
                json.put("childItems", children);
            } catch (JSONException e) {
                // left out
            }
        }
        return json;
    }

    public static final Parcelable.Creator<CartPackSummary> CREATOR = CartJson.creator(source -> {
        JDJSONObject json = readParcel(source);
        CartPackSummary pack = new CartPackSummary(json);
        pack.readChildren(json, CartSkuSummary::new, CartPackSummary::new);
        return pack;
    }, CartPackSummary[]::new);
}
