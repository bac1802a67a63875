// Part of the stand-in cart server: one cart as a JSON tree in the cart answer's format (cartserver/cart.json),
// the cart operations on it and the totals recomputed from it.
package cartserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The tree is the answer itself: cartInfo.cartResponseShops[].cartSummary[] holds skus and suits
 * (entries with "childItems"). A suit of itemType 4 is a bundle (checked and counted as one, its
 * children num each per bundle); any other suit is a promotion group whose children are checked
 * one by one. Each sku keeps its unit price under "price" (read from priceShow when absent).
 */
final class CartState {

    /** A request that names what the cart does not hold, or is malformed: the error answer. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** An operation the cart refuses (limits, full cart): the cart answer with this code and message. */
    static final class Refusal extends RuntimeException {
        final int resultCode;

        Refusal(int resultCode, String message) {
            super(message);
            this.resultCode = resultCode;
        }
    }

    /** resultCode of a full cart and of a refused count. */
    static final int FULL = 1;
    static final int LIMIT = 3;

    /** Where an entry stands: its list, the suit holding it (null at shop level) and its shop. */
    static final class Loc {
        final JSONArray list;
        final JSONObject item;
        final JSONObject suit;
        final JSONObject shop;

        Loc(JSONArray list, JSONObject item, JSONObject suit, JSONObject shop) {
            this.list = list;
            this.item = item;
            this.suit = suit;
            this.shop = shop;
        }
    }

    final JSONObject root;
    private final Catalog catalog;

    CartState(JSONObject root, Catalog catalog) {
        this.root = root;
        this.catalog = catalog;
    }

    /** The products, shops and promotions the server knows besides the cart (cartserver/server.json). */
    interface Catalog {
        /** A new copy of the product, null when unknown. */
        JSONObject product(String skuId);

        /** A new shop (without entries) for the vender, null when unknown. */
        JSONObject shop(String venderId);

        /** {"title", "promoType", "needNum", "reduce"} of a promotion, null when unknown. */
        JSONObject promotion(String promotionId);

        int cartMaxNum();

        /** The user's JBeans: what the checked JBean promotions of the cart may spend together. */
        int jBeanBalance();
    }

    JSONObject info() {
        JSONObject info = root.getJSONObject("cartInfo");
        if (info == null) {
            info = new JSONObject();
            root.put("cartInfo", info);
        }
        return info;
    }

    JSONArray shops() {
        JSONArray shops = info().getJSONArray("cartResponseShops");
        if (shops == null) {
            shops = new JSONArray();
            info().put("cartResponseShops", shops);
        }
        return shops;
    }

    static JSONArray entries(JSONObject shop) {
        JSONArray entries = shop.getJSONArray("cartSummary");
        if (entries == null) {
            entries = new JSONArray();
            shop.put("cartSummary", entries);
        }
        return entries;
    }

    static boolean isSuit(JSONObject entry) {
        return entry.containsKey("childItems");
    }

    static boolean isBundle(JSONObject entry) {
        return isSuit(entry) && entry.getIntValue("itemType") == 4;
    }

    static JSONArray children(JSONObject suit) {
        JSONArray children = suit.getJSONArray("childItems");
        return children != null ? children : new JSONArray();
    }

    /** The sku anywhere in the cart (shop level or in a suit), null when absent. */
    Loc findSku(String skuId) {
        for (JSONObject shop : objects(shops())) {
            JSONArray entries = entries(shop);
            for (JSONObject entry : objects(entries)) {
                if (isSuit(entry)) {
                    JSONArray children = children(entry);
                    for (JSONObject child : objects(children)) {
                        if (!isSuit(child) && skuId.equals(child.getString("skuId"))) {
                            return new Loc(children, child, entry, shop);
                        }
                    }
                } else if (skuId.equals(entry.getString("skuId"))) {
                    return new Loc(entries, entry, null, shop);
                }
            }
        }
        return null;
    }

    /** The suit at shop level, null when absent. */
    Loc findSuit(String packId) {
        for (JSONObject shop : objects(shops())) {
            JSONArray entries = entries(shop);
            for (JSONObject entry : objects(entries)) {
                if (isSuit(entry) && packId.equals(entry.getString("packId"))) {
                    return new Loc(entries, entry, null, shop);
                }
            }
        }
        return null;
    }

    Loc requireSku(String skuId) {
        Loc loc = skuId == null ? null : findSku(skuId);
        if (loc == null) {
            throw new BadRequest("no sku " + skuId + " in the cart");
        }
        return loc;
    }

    Loc requireSuit(String packId) {
        Loc loc = packId == null ? null : findSuit(packId);
        if (loc == null) {
            throw new BadRequest("no pack " + packId + " in the cart");
        }
        return loc;
    }

    /** The sku or the suit an id names. */
    JSONObject requireOwner(String id) {
        Loc loc = id == null ? null : findSku(id);
        if (loc == null && id != null) {
            loc = findSuit(id);
        }
        if (loc == null) {
            throw new BadRequest("no item " + id + " in the cart");
        }
        return loc.item;
    }

    /** Applies one operation {"operate", "skus", "packs"}; see ShoppingBaseController's codes. */
    void apply(JSONObject op, JSONObject params) {
        String code = op.getString("operate");
        JSONArray skus = op.getJSONArray("skus") != null ? op.getJSONArray("skus") : new JSONArray();
        JSONArray packs = op.getJSONArray("packs") != null ? op.getJSONArray("packs") : new JSONArray();
        switch (code == null ? "" : code) {
            case "1":
                break;
            case "2":
                add(skus, packs, params);
                break;
            case "3":
                delete(skus, packs);
                break;
            case "4":
                changeNum(skus, packs);
                break;
            case "5":
            case "6":
                check(skus, packs, "5".equals(code));
                break;
            case "7":
            case "8":
                checkAll("7".equals(code));
                break;
            case "9":
                changePromotions(skus, packs);
                break;
            case "10":
                deleteGifts(skus, packs);
                break;
            case "11":
                deleteServices(packs);
                break;
            case "12":
                JSONObject best = params.getJSONObject("bestPromotion");
                changePromotions(best != null && best.getJSONArray("skus") != null ? best.getJSONArray("skus") : new JSONArray(), new JSONArray());
                break;
            default:
                throw new BadRequest("unknown operate " + code);
        }
    }

    private void check(JSONArray skus, JSONArray packs, boolean checked) {
        for (JSONObject sku : objects(skus)) {
            Loc loc = requireSku(sku.getString("skuId"));
            JSONObject target = loc.suit != null && isBundle(loc.suit) ? loc.suit : loc.item;
            if (target.getIntValue("isNoCheck") != 1) {
                target.put("checked", checked);
            }
        }
        for (JSONObject pack : objects(packs)) {
            Loc loc = requireSuit(pack.getString("packId"));
            if (isBundle(loc.item)) {
                if (loc.item.getIntValue("isNoCheck") != 1) {
                    loc.item.put("checked", checked);
                }
                continue;
            }
            JSONArray named = pack.getJSONArray("childItems");
            for (JSONObject child : objects(children(loc.item))) {
                if (child.getIntValue("isNoCheck") != 1 && (named == null || containsId(named, child.getString("skuId")))) {
                    child.put("checked", checked);
                }
            }
        }
    }

    private static boolean containsId(JSONArray summaries, String skuId) {
        for (JSONObject summary : objects(summaries)) {
            if (skuId != null && (skuId.equals(summary.getString("skuId")) || skuId.equals(summary.getString("packId")))) {
                return true;
            }
        }
        return false;
    }

    private void checkAll(boolean checked) {
        for (JSONObject shop : objects(shops())) {
            for (JSONObject entry : objects(entries(shop))) {
                if (isSuit(entry) && !isBundle(entry)) {
                    for (JSONObject child : objects(children(entry))) {
                        if (child.getIntValue("isNoCheck") != 1) {
                            child.put("checked", checked);
                        }
                    }
                } else if (entry.getIntValue("isNoCheck") != 1) {
                    entry.put("checked", checked);
                }
            }
        }
    }

    /** Refuses a count below lowestBuy, above maxNum or above the stock left. */
    private static void checkLimits(JSONObject sku, int num) {
        int lowest = Math.max(1, sku.getIntValue("lowestBuy"));
        if (num < lowest) {
            throw new Refusal(LIMIT, String.format(Locale.US, "Buy at least %d", lowest));
        }
        int stock = sku.containsKey("remainNumInt") ? sku.getIntValue("remainNumInt") : -1;
        if (stock >= 0 && num > stock) {
            throw new Refusal(LIMIT, String.format(Locale.US, "Only %d left in stock", stock));
        }
        int max = sku.getIntValue("maxNum");
        if (max > 0 && num > max) {
            String message = sku.getString("promoLimitMsg");
            throw new Refusal(LIMIT, message != null && !message.isEmpty() ? message : String.format(Locale.US, "At most %d per order", max));
        }
    }

    private static void checkSuitLimits(JSONObject suit, int num) {
        if (num < 1) {
            throw new Refusal(LIMIT, "Buy at least 1");
        }
        int max = suit.getIntValue("maxNum");
        if (max > 0 && num > max) {
            throw new Refusal(LIMIT, String.format(Locale.US, "At most %d per order", max));
        }
        for (JSONObject child : objects(children(suit))) {
            int stock = child.containsKey("remainNumInt") ? child.getIntValue("remainNumInt") : -1;
            int childNum = Math.max(1, child.getIntValue("num")) * num;
            if (stock >= 0 && childNum > stock) {
                throw new Refusal(LIMIT, String.format(Locale.US, "Only %d left in stock", stock));
            }
        }
    }

    private void changeNum(JSONArray skus, JSONArray packs) {
        for (JSONObject sku : objects(skus)) {
            Loc loc = requireSku(sku.getString("skuId"));
            int num = sku.getIntValue("num");
            checkLimits(loc.item, num);
            loc.item.put("num", num);
        }
        for (JSONObject pack : objects(packs)) {
            Loc loc = requireSuit(pack.getString("packId"));
            int num = pack.getIntValue("num");
            if (isBundle(loc.item)) {
                checkSuitLimits(loc.item, num);
                loc.item.put("num", num);
            } else {
                changeNum(pack.getJSONArray("childItems") != null ? pack.getJSONArray("childItems") : new JSONArray(), new JSONArray());
            }
        }
    }

    private void delete(JSONArray skus, JSONArray packs) {
        for (JSONObject sku : objects(skus)) {
            String skuId = sku.getString("skuId");
            Loc loc = skuId == null ? null : findSku(skuId);
            if (loc != null) {
                removeItem(loc.list, loc.item);
            } else if (!deleteSoldOff(skuId)) {
                throw new BadRequest("no sku " + skuId + " in the cart");
            }
        }
        for (JSONObject pack : objects(packs)) {
            Loc loc = requireSuit(pack.getString("packId"));
            removeItem(loc.list, loc.item);
        }
        dropEmpty();
    }

    /** Whether the sold-off items hold this id (id or skuUuid). */
    boolean hasSoldOff(String skuId) {
        JSONObject soldOff = info().getJSONObject("cartResponseSoldOffShop");
        for (JSONObject item : objects(soldOff != null ? soldOff.getJSONArray("cartSummary") : null)) {
            if (skuId.equals(item.getString("id")) || skuId.equals(item.getString("skuUuid"))) {
                return true;
            }
        }
        return false;
    }

    private boolean deleteSoldOff(String skuId) {
        JSONObject soldOff = info().getJSONObject("cartResponseSoldOffShop");
        JSONArray items = soldOff != null ? soldOff.getJSONArray("cartSummary") : null;
        for (JSONObject item : objects(items)) {
            if (skuId != null && (skuId.equals(item.getString("id")) || skuId.equals(item.getString("skuUuid")))) {
                removeItem(items, item);
                if (items.isEmpty()) {
                    info().remove("cartResponseSoldOffShop");
                }
                return true;
            }
        }
        return false;
    }

    /** Suits without children and shops without entries go. */
    private void dropEmpty() {
        JSONArray shops = shops();
        for (Iterator<Object> shopIt = shops.iterator(); shopIt.hasNext(); ) {
            JSONObject shop = (JSONObject) shopIt.next();
            for (Iterator<Object> it = entries(shop).iterator(); it.hasNext(); ) {
                JSONObject entry = (JSONObject) it.next();
                if (isSuit(entry) && children(entry).isEmpty()) {
                    it.remove();
                }
            }
            if (entries(shop).isEmpty()) {
                shopIt.remove();
            }
        }
    }

    private int lineCount() {
        int lines = 0;
        for (JSONObject shop : objects(shops())) {
            for (JSONObject entry : objects(entries(shop))) {
                lines += isSuit(entry) && !isBundle(entry) ? children(entry).size() : 1;
            }
        }
        return lines;
    }

    private void add(JSONArray skus, JSONArray packs, JSONObject params) {
        Map<String, String> switched = new HashMap<>();
        for (JSONObject sku : objects(skus)) {
            String skuId = sku.getString("skuId");
            int num = Math.max(1, sku.getIntValue("num"));
            String switchId = sku.getString("switchId");
            if (switchId != null && !switchId.isEmpty() && !switchId.equals(skuId)) {
                switchSku(skuId, switchId, num);
                switched.put(skuId, switchId);
                continue;
            }
            Loc loc = skuId == null ? null : findSku(skuId);
            if (loc != null && (loc.suit == null || !isBundle(loc.suit))) {
                int total = loc.item.getIntValue("num") + num;
                checkLimits(loc.item, total);
                loc.item.put("num", total);
                loc.item.put("checked", true);
                continue;
            }
            JSONObject product = skuId == null ? null : catalog.product(skuId);
            if (product == null) {
                throw new BadRequest("no product " + skuId);
            }
            if (lineCount() >= catalog.cartMaxNum()) {
                throw new Refusal(FULL, "Your cart is full; remove some items first");
            }
            checkLimits(product, num);
            product.put("num", num);
            product.put("checked", true);
            String venderId = product.getString("venderId");
            entries(shopOf(venderId)).add(0, product);
        }
        for (JSONObject pack : objects(packs)) {
            String sType = pack.getString("sType");
            String ownerId = pack.getString("packId");
            if (switched.containsKey(ownerId)) {
                ownerId = switched.get(ownerId);
            }
            if ("7".equals(sType) || "8".equals(sType)) {
                setServices(requireSku(ownerId).item, pack);
            } else if ("22".equals(sType)) {
                JSONObject owner = requireSku(ownerId).item;
                JSONArray boxes = owner.getJSONArray("giftPackings") != null ? owner.getJSONArray("giftPackings") : new JSONArray();
                for (JSONObject child : objects(pack.getJSONArray("childItems"))) {
                    JSONObject box = catalog.product(child.getString("skuId"));
                    if (box == null) {
                        throw new BadRequest("no gift box " + child.getString("skuId"));
                    }
                    removeById(boxes, box.getString("skuId"));
                    box.put("num", owner.getIntValue("num"));
                    boxes.add(box);
                }
                owner.put("giftPackings", boxes);
            } else {
                throw new BadRequest("cannot add pack type " + sType);
            }
        }
    }

    /** The shop of the vender in the cart, added from the catalog when the cart has none. */
    private JSONObject shopOf(String venderId) {
        for (JSONObject shop : objects(shops())) {
            if (venderId != null && venderId.equals(shop.getString("venderId"))) {
                return shop;
            }
        }
        JSONObject shop = venderId == null ? null : catalog.shop(venderId);
        if (shop == null) {
            throw new BadRequest("no shop " + venderId);
        }
        shops().add(shop);
        return shop;
    }

    /** Puts the product newSkuId (a colour / size of the same item) where oldSkuId stands, with the count given. */
    private void switchSku(String oldSkuId, String newSkuId, int num) {
        Loc loc = requireSku(oldSkuId);
        JSONObject product = catalog.product(newSkuId);
        if (product == null) {
            throw new BadRequest("no product " + newSkuId);
        }
        checkLimits(product, num);
        product.put("num", num);
        product.put("checked", loc.item.getBooleanValue("checked"));
        loc.list.set(indexOf(loc.list, loc.item), product);
    }

    /**
     * A service pack (sType 7 / 8) on its main sku: children with extFlag.service 1 are home services,
     * others extended warranties; the children become the sku's choice of that kind.
     */
    private void setServices(JSONObject owner, JSONObject pack) {
        boolean home = isService(pack);
        JSONArray chosen = new JSONArray();
        for (JSONObject child : objects(pack.getJSONArray("childItems"))) {
            home = home || isService(child);
            JSONObject product = catalog.product(child.getString("skuId"));
            if (product == null) {
                throw new BadRequest("no service " + child.getString("skuId"));
            }
            String skuId = product.getString("skuId");
            product.put("num", Math.max(1, child.getIntValue("num")));
            JSONObject entry = new JSONObject();
            entry.put("itemType", 1);
            entry.put("skuId", skuId);
            entry.put("num", product.getIntValue("num"));
            entry.put("name", product.getString("name"));
            entry.put("priceShow", product.getString("priceShow"));
            entry.put("price", product.get("price"));
            entry.put(home ? "serviceSkuId" : "ybId", skuId);
            entry.put(home ? "serviceSku" : "ybSku", product);
            chosen.add(entry);
        }
        owner.put(home ? "homeServiceInfo" : "ybSkus", chosen);
    }

    private static boolean isService(JSONObject summary) {
        JSONObject flag = summary.getJSONObject("extFlag");
        return flag != null && flag.getIntValue("service") == 1;
    }

    /** Service packs name their main sku; without children every service of the kind goes. */
    private void deleteServices(JSONArray packs) {
        for (JSONObject pack : objects(packs)) {
            JSONObject owner = requireSku(pack.getString("packId")).item;
            JSONArray named = pack.getJSONArray("childItems");
            boolean home = isService(pack);
            for (JSONObject child : objects(named)) {
                home = home || isService(child);
            }
            String key = home ? "homeServiceInfo" : "ybSkus";
            JSONArray services = owner.getJSONArray(key);
            if (named == null || named.isEmpty() || services == null) {
                owner.remove(key);
                continue;
            }
            for (JSONObject child : objects(named)) {
                removeById(services, child.getString("skuId"));
            }
        }
    }

    /**
     * A gift-box pack (sType 22) drops those boxes from its main sku; a pack sent with skus drops
     * those gifts from the item the pack names; else each sku (or each child of a pack) names an
     * owner whose gift giftSkuId / giftId goes, or all its must-gifts when none is named.
     */
    private void deleteGifts(JSONArray skus, JSONArray packs) {
        if (packs.size() == 1 && "22".equals(packs.getJSONObject(0).getString("sType"))) {
            JSONObject pack = packs.getJSONObject(0);
            JSONObject owner = requireSku(pack.getString("packId")).item;
            for (JSONObject child : objects(pack.getJSONArray("childItems"))) {
                requireRemoved(owner, "giftPackings", child.getString("skuId"));
            }
            return;
        }
        if (packs.size() == 1 && !skus.isEmpty()) {
            JSONObject owner = requireOwner(packs.getJSONObject(0).getString("packId"));
            for (JSONObject gift : objects(skus)) {
                if (!removeGift(owner, gift.getString("skuId"))) {
                    throw new BadRequest("no gift " + gift.getString("skuId"));
                }
            }
            return;
        }
        JSONArray owners = new JSONArray();
        owners.addAll(skus);
        for (JSONObject pack : objects(packs)) {
            owners.addAll(children(pack));
        }
        for (JSONObject summary : objects(owners)) {
            String id = summary.getString("skuId") != null ? summary.getString("skuId") : summary.getString("packId");
            JSONObject owner = requireOwner(id);
            String giftId = summary.getString("giftSkuId") != null ? summary.getString("giftSkuId") : summary.getString("giftId");
            if (giftId == null) {
                owner.remove("mustGifts");
            } else if (!removeGift(owner, giftId)) {
                throw new BadRequest("no gift " + giftId);
            }
        }
    }

    private static boolean removeGift(JSONObject owner, String giftId) {
        boolean removed = false;
        for (String key : new String[]{"gifts", "mustGifts", "affixes", "giftPoolGifts"}) {
            JSONArray gifts = owner.getJSONArray(key);
            removed |= gifts != null && removeById(gifts, giftId);
        }
        return removed;
    }

    private static void requireRemoved(JSONObject owner, String key, String id) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null || !removeById(list, id)) {
            throw new BadRequest("no " + key + " " + id);
        }
    }

    private static boolean removeById(JSONArray list, String skuId) {
        for (JSONObject item : objects(list)) {
            if (skuId != null && (skuId.equals(item.getString("skuId")) || skuId.equals(item.getString("giftId")))) {
                removeItem(list, item);
                return true;
            }
        }
        return false;
    }

    /**
     * Each summary {skuId, promotionId} (packs: their children) moves the sku into the promotion
     * group of that promotion in its shop, made when the shop has none; promotionId 0 takes it out.
     * A summary with giftPoolsItems (the gift pool choice) or a jBeanPromotionId (the sku's JBean
     * promotion: its id takes part, -1 leaves) changes only that, the sku keeping its promotion.
     */
    private void changePromotions(JSONArray skus, JSONArray packs) {
        JSONArray summaries = new JSONArray();
        summaries.addAll(skus);
        for (JSONObject pack : objects(packs)) {
            summaries.addAll(children(pack));
        }
        for (JSONObject summary : objects(summaries)) {
            Loc loc = requireSku(summary.getString("skuId"));
            JSONArray giftChoice = summary.getJSONArray("giftPoolsItems");
            long jBeanId = summary.getLongValue("jBeanPromotionId");
            if (giftChoice != null || jBeanId != 0) {
                if (giftChoice != null) {
                    chooseGifts(loc.item, giftChoice);
                }
                if (jBeanId != 0) {
                    takeJBeanPromotion(loc.item, jBeanId);
                }
                continue;
            }
            if (loc.suit != null && isBundle(loc.suit)) {
                throw new BadRequest("a bundle item keeps the bundle's promotion");
            }
            String promotionId = summary.getString("promotionId");
            boolean none = promotionId == null || "0".equals(promotionId);
            JSONObject promotion = none ? null : catalog.promotion(promotionId);
            if (!none && promotion == null) {
                throw new BadRequest("no promotion " + promotionId);
            }
            removeItem(loc.list, loc.item);
            JSONArray shopEntries = entries(loc.shop);
            if (none) {
                shopEntries.add(loc.item);
            } else {
                groupOf(loc.shop, promotionId, promotion).getJSONArray("childItems").add(loc.item);
            }
            for (JSONObject choice : objects(loc.item.getJSONArray("canSelectPromotions"))) {
                choice.put("checkType", promotionId != null && promotionId.equals(choice.getString("id")) ? 1 : 0);
            }
        }
        dropEmpty();
    }

    /** The chosen gifts become the sku's pool gifts, one per pool of its gift promotion (the last named wins). */
    private void chooseGifts(JSONObject sku, JSONArray choice) {
        JSONObject promotion = catalog.promotion(sku.getString("giftPoolPromoId"));
        JSONArray pools = promotion != null ? promotion.getJSONArray("giftPools") : null;
        if (pools == null) {
            throw new BadRequest("sku " + sku.getString("skuId") + " has no gift pool");
        }
        JSONArray chosen = new JSONArray();
        for (JSONObject item : objects(choice)) {
            if (poolGift(pools, item.getString("id")) == null) {
                throw new BadRequest("no gift " + item.getString("id") + " in the pool");
            }
        }
        for (JSONObject pool : objects(pools)) {
            JSONObject pick = null;
            for (JSONObject item : objects(choice)) {
                for (JSONObject gift : objects(pool.getJSONArray("gifts"))) {
                    pick = gift.getString("id").equals(item.getString("id")) ? gift : pick;
                }
            }
            if (pick != null) {
                JSONObject gift = new JSONObject();
                gift.put("skuId", pick.getString("id"));
                gift.put("giftId", pick.getString("id"));
                gift.put("name", pick.getString("name"));
                gift.put("imgUrl", pick.getString("imgUrl"));
                gift.put("num", Math.max(1, pick.getIntValue("num")));
                chosen.add(gift);
            }
        }
        if (chosen.isEmpty()) {
            throw new BadRequest("no gift chosen");
        }
        sku.put("giftPoolGifts", chosen);
    }

    /** The gift of the pools with this id, null when none has it. */
    static JSONObject poolGift(JSONArray pools, String giftId) {
        for (JSONObject pool : objects(pools)) {
            for (JSONObject gift : objects(pool.getJSONArray("gifts"))) {
                if (gift.getString("id").equals(giftId)) {
                    return gift;
                }
            }
        }
        return null;
    }

    /** Takes part in (its id) or leaves (-1) the sku's JBean promotion; the balance must cover the cart's JBeans. */
    private void takeJBeanPromotion(JSONObject sku, long id) {
        JSONObject jBean = sku.getJSONObject("jBeanPromotion");
        if (jBean == null || (id > 0 && id != jBean.getLongValue("id"))) {
            throw new BadRequest("no JBean promotion " + id + " for sku " + sku.getString("skuId"));
        }
        jBean.put("checkType", id > 0 ? 1 : 0);
        if (id > 0 && jBeanCost(null) > catalog.jBeanBalance()) {
            throw new BadRequest("Not enough JBeans");
        }
    }

    /** The JBeans the taken JBean promotions of one shop (all shops when null) spend. */
    int jBeanCost(JSONObject onlyShop) {
        int cost = 0;
        for (JSONObject shop : objects(shops())) {
            if (onlyShop != null && shop != onlyShop) {
                continue;
            }
            for (JSONObject sku : objects(skus(shop))) {
                JSONObject jBean = sku.getJSONObject("jBeanPromotion");
                if (jBean != null && jBean.getIntValue("checkType") == 1) {
                    cost += jBean.getIntValue("needJBeanNum");
                }
            }
        }
        return cost;
    }

    /** The skus of a shop, at shop level and in its suits. */
    static JSONArray skus(JSONObject shop) {
        JSONArray skus = new JSONArray();
        for (JSONObject entry : objects(entries(shop))) {
            if (isSuit(entry)) {
                skus.addAll(children(entry));
            } else {
                skus.add(entry);
            }
        }
        return skus;
    }

    private static JSONObject groupOf(JSONObject shop, String promotionId, JSONObject promotion) {
        for (JSONObject entry : objects(entries(shop))) {
            if (isSuit(entry) && !isBundle(entry) && promotionId.equals(entry.getString("promotionId"))) {
                return entry;
            }
        }
        JSONObject group = new JSONObject();
        group.put("itemType", 16);
        group.put("packId", "promo-" + promotionId);
        group.put("promotionId", promotionId);
        group.put("num", 1);
        group.put("sType", promotion.getString("promoType"));
        group.put("name", promotion.getString("title"));
        group.put("suitTip", promotion.getString("title"));
        group.put("promotionSplited", true);
        group.put("childItems", new JSONArray());
        entries(shop).add(group);
        return group;
    }

    /** A unit price: "price", else the number in priceShow. */
    static double price(JSONObject item) {
        if (item.get("price") instanceof Number) {
            return item.getDoubleValue("price");
        }
        String show = item.getString("priceShow");
        String digits = show == null ? "" : show.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "¥%.2f", value);
    }

    /** A sku's price with its chosen services, per unit. */
    private static double unitWithServices(JSONObject sku) {
        double unit = price(sku);
        for (String key : new String[]{"ybSkus", "homeServiceInfo"}) {
            for (JSONObject service : objects(sku.getJSONArray(key))) {
                unit += price(service) * Math.max(1, service.getIntValue("num"));
            }
        }
        return unit;
    }

    /**
     * Recomputes from the items and their checks: suit and shop checks, promotion groups reached,
     * shop freight, totals, counts, tab counts, the settle button and the best promotions.
     */
    void recompute() {
        double total = 0;
        double saved = 0;
        // what the best promotions would save beyond the chosen ones
        double better = 0;
        int checkedNum = 0;
        // checked counts by kind (see kind()), and whether a checked item is a store's
        int[] kinds = new int[4];
        boolean storeItem = false;
        int cartNum = 0;
        boolean allChecked = true;
        Map<String, Integer> tabCounts = new HashMap<>();
        JSONArray best = new JSONArray();
        for (JSONObject shop : objects(shops())) {
            double shopTotal = 0;
            boolean shopChecked = true;
            for (JSONObject sku : objects(skus(shop))) {
                // every sku of the answer says whether it is an overseas purchase (0: no)
                if (!sku.containsKey("overseaPurchase")) {
                    sku.put("overseaPurchase", "0");
                }
            }
            for (JSONObject entry : objects(entries(shop))) {
                if (isBundle(entry)) {
                    int num = Math.max(1, entry.getIntValue("num"));
                    boolean checked = entry.getBooleanValue("checked");
                    double unit = 0;
                    for (JSONObject child : objects(children(entry))) {
                        child.put("checked", checked);
                        unit += unitWithServices(child) * Math.max(1, child.getIntValue("num"));
                    }
                    entry.put("priceShow", money(unit));
                    cartNum += num;
                    countTabs(tabCounts, entry);
                    if (checked) {
                        shopTotal += (unit - entry.getDoubleValue("rePrice")) * num;
                        saved += entry.getDoubleValue("rePrice") * num;
                        checkedNum += num;
                        kinds[kind(entry)] += num;
                    } else if (entry.getIntValue("isNoCheck") != 1) {
                        shopChecked = false;
                    }
                } else if (isSuit(entry)) {
                    boolean groupChecked = !children(entry).isEmpty();
                    int reachNum = 0;
                    double groupTotal = 0;
                    for (JSONObject child : objects(children(entry))) {
                        int num = Math.max(1, child.getIntValue("num"));
                        cartNum += num;
                        countTabs(tabCounts, child);
                        better += bestPromotion(best, child);
                        if (child.getBooleanValue("checked")) {
                            reachNum += num;
                            groupTotal += unitWithServices(child) * num;
                            checkedNum += num;
                            kinds[kind(child)] += num;
                            storeItem |= child.containsKey("storeId");
                        } else if (child.getIntValue("isNoCheck") != 1) {
                            groupChecked = false;
                        }
                    }
                    entry.put("checked", groupChecked);
                    shopChecked &= groupChecked;
                    JSONObject promotion = catalog.promotion(entry.getString("promotionId"));
                    int need = promotion != null ? promotion.getIntValue("needNum") : 0;
                    boolean reached = promotion != null && reachNum >= need;
                    entry.put("isReachCondition", reached);
                    entry.put("stillNeed", reached || promotion == null ? "" : String.valueOf(need - reachNum));
                    if (reached) {
                        groupTotal -= promotion.getDoubleValue("reduce");
                        saved += promotion.getDoubleValue("reduce");
                    }
                    shopTotal += groupTotal;
                } else {
                    int num = Math.max(1, entry.getIntValue("num"));
                    cartNum += num;
                    countTabs(tabCounts, entry);
                    better += bestPromotion(best, entry);
                    if (entry.getBooleanValue("checked")) {
                        shopTotal += unitWithServices(entry) * num;
                        checkedNum += num;
                        kinds[kind(entry)] += num;
                        storeItem |= entry.containsKey("storeId");
                    } else if (entry.getIntValue("isNoCheck") != 1) {
                        shopChecked = false;
                    }
                }
            }
            shop.put("checked", shopChecked);
            shop.put("checkType", shopChecked ? 1 : 0);
            shop.put("vendorPrice", round(shopTotal));
            shop.put("totalJBean", jBeanCost(shop));
            fare(shop, shopTotal);
            allChecked &= shopChecked;
            total += shopTotal;
        }
        JSONObject info = info();
        boolean empty = shops().isEmpty();
        info.put("cartNum", cartNum);
        info.put("checkedWareNum", checkedNum);
        info.put("checkType", allChecked && !empty ? 1 : 0);
        info.put("price", round(total));
        info.put("priceShow", money(total));
        info.put("promotionSwitch", best.isEmpty() ? 0 : 1);
        info.put("promotionSavePrice", (int) Math.round(better));
        info.put("promotionSavePriceTotal", String.format(Locale.US, "%.2f", better));
        JSONObject preferential = new JSONObject();
        preferential.put("totalReprice", money(saved));
        preferential.put("promotionPrice", money(saved));
        info.put("preferentialSummary", preferential);
        JSONArray details = new JSONArray();
        if (saved > 0) {
            JSONObject detail = new JSONObject();
            detail.put("itemName", "Promotion");
            detail.put("itemType", "1");
            detail.put("price", "-" + money(saved));
            details.add(detail);
        }
        info.put("preferentialDetail", details);
        JSONObject groups = new JSONObject();
        // checked counts by kind: "1" cross-border, "2" OTC, "3" normal; each kind settles as one order
        JSONArray orders = new JSONArray();
        for (int kind = 1; kind <= 3; kind++) {
            groups.put(String.valueOf(kind), kinds[kind]);
            if (kinds[kind] > 0) {
                JSONObject order = new JSONObject();
                order.put("num", kinds[kind]);
                orders.add(order);
            }
        }
        info.put("cartNumGroup", groups);
        JSONObject balance = info.getJSONObject("balanceInfo") != null ? info.getJSONObject("balanceInfo") : new JSONObject();
        balance.put("accountType", storeItem ? "7" : accountType(kinds[1] > 0, kinds[2] > 0, kinds[3] > 0));
        balance.put("skuOrderInfos", orders);
        balance.put("accountMessage", "Settle (" + checkedNum + ")");
        balance.put("isAccountButtonAvailable", checkedNum > 0);
        JSONObject settleParams = new JSONObject();
        settleParams.put("checkedWareNum", checkedNum);
        settleParams.put("price", round(total));
        balance.put("cartParamMapInfoJson", settleParams.toJSONString());
        info.put("balanceInfo", balance);
        JSONObject promotionTotal = new JSONObject();
        JSONObject priceInfo = new JSONObject();
        priceInfo.put("skus", best);
        promotionTotal.put("promotionPriceInfo", priceInfo);
        info.put("promotionTotalInfo", promotionTotal);
        for (JSONObject tab : objects(root.getJSONArray("tabMenus"))) {
            countTab(tabCounts, tab);
        }
    }

    /** "1" cross-border (specialId bit 0 or 9), "2" OTC (bit 4), "3" normal: the bits the module sorts checked items by. */
    private static int kind(JSONObject item) {
        long special = item.getLongValue("specialId");
        return (special & (1 | 1 << 9)) != 0 ? 1 : (special & 1 << 4) != 0 ? 2 : 3;
    }

    /**
     * How the checked kinds settle, in CartFootViewController's codes: one kind goes straight on
     * ("5" cross-border, "16" OTC, "6" normal); a mix opens the split dialog ("1" cross-border and
     * normal, "12" OTC and normal, "11" cross-border and OTC). A store's items ("7") only tell
     * where they settle.
     */
    private static String accountType(boolean crossBorder, boolean otc, boolean normal) {
        if (crossBorder && otc) {
            return "11";
        }
        if (crossBorder) {
            return normal ? "1" : "5";
        }
        if (otc) {
            return normal ? "12" : "16";
        }
        return "6";
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Shop freight: free (fareType 2) from freeFreight up, else what is still needed. */
    private static void fare(JSONObject shop, double shopTotal) {
        double freeFrom = shop.getDoubleValue("freeFreight");
        double need = freeFrom - shopTotal;
        boolean free = freeFrom <= 0 || need <= 0;
        shop.put("fareType", free ? 2 : 0);
        String stillNeed = free ? "" : String.format(Locale.US, "%.2f", need);
        shop.put("belowMoney", stillNeed);
        shop.put("stillNeed", stillNeed);
        shop.put("fareMsg", free ? "" : money(need) + " more for free shipping");
        JSONObject fares = new JSONObject();
        fares.put("normalSku", fareInfo(freeFrom, shopTotal));
        shop.put("skuOrderInfoMap", fares);
    }

    /** A CartShopFareInfo: free (fareType 2) from freeFrom up, else the price still needed and its piece-order texts (the line, the tab's and the popup's). */
    static JSONObject fareInfo(double freeFrom, double total) {
        double need = freeFrom - total;
        boolean free = freeFrom <= 0 || need <= 0;
        JSONObject fareInfo = new JSONObject();
        fareInfo.put("fareType", free ? 2 : 0);
        fareInfo.put("priceNeed", free ? "0" : String.format(Locale.US, "%.2f", need));
        fareInfo.put("weightNeed", "0");
        if (!free) {
            JSONObject pieceOrder = new JSONObject();
            pieceOrder.put("title", money(need) + " more for free shipping");
            pieceOrder.put("leftPrice", String.format(Locale.US, "%.2f", need));
            pieceOrder.put("tabText", money(need) + " more");
            pieceOrder.put("popupText", money(need) + " more ships these free too");
            fareInfo.put("pieceOrder", pieceOrder);
        }
        return fareInfo;
    }

    private static void countTabs(Map<String, Integer> counts, JSONObject item) {
        String tags = item.getString("menuRelationTag");
        if (tags == null) {
            return;
        }
        for (String tag : tags.split(",")) {
            Integer count = counts.get(tag.trim());
            counts.put(tag.trim(), count == null ? 1 : count + 1);
        }
    }

    private static void countTab(Map<String, Integer> counts, JSONObject tab) {
        Integer count = counts.get(tab.getString("menuValue"));
        tab.put("skuNums", count == null ? 0 : count);
        for (JSONObject sub : objects(tab.getJSONArray("subTab"))) {
            countTab(counts, sub);
        }
    }

    /**
     * The promotion with the largest reduction among a sku's choices, when it is not the chosen
     * one; returns what it saves beyond the chosen one (0 when the chosen one is the best).
     */
    private double bestPromotion(JSONArray best, JSONObject sku) {
        JSONObject bestChoice = null;
        JSONObject chosen = null;
        for (JSONObject choice : objects(sku.getJSONArray("canSelectPromotions"))) {
            JSONObject promotion = catalog.promotion(choice.getString("id"));
            if (choice.getIntValue("checkType") == 1) {
                chosen = choice;
            }
            if (promotion != null && (bestChoice == null
                    || promotion.getDoubleValue("reduce") > catalog.promotion(bestChoice.getString("id")).getDoubleValue("reduce"))) {
                bestChoice = choice;
            }
        }
        if (bestChoice == null || bestChoice == chosen) {
            return 0;
        }
        JSONObject entry = new JSONObject();
        entry.put("skuId", sku.getString("skuId"));
        entry.put("promotionId", bestChoice.getString("id"));
        best.add(entry);
        JSONObject chosenPromotion = chosen != null ? catalog.promotion(chosen.getString("id")) : null;
        return catalog.promotion(bestChoice.getString("id")).getDoubleValue("reduce")
                - (chosenPromotion != null ? chosenPromotion.getDoubleValue("reduce") : 0);
    }

    /** Position of this very object (JSONArray's own lookups compare contents). */
    static int indexOf(JSONArray list, Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    static void removeItem(JSONArray list, Object item) {
        int index = indexOf(list, item);
        if (index >= 0) {
            list.remove(index);
        }
    }

    /** The objects of an array (others skipped), as a copy safe to change the array under. */
    static Iterable<JSONObject> objects(JSONArray array) {
        JSONArray copy = new JSONArray();
        if (array != null) {
            for (Object item : array) {
                if (item instanceof JSONObject) {
                    copy.add(item);
                }
            }
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        Iterable<JSONObject> objects = (Iterable) copy;
        return objects;
    }

    static JSONObject copy(JSONObject json) {
        return JSON.parseObject(json.toJSONString());
    }
}
