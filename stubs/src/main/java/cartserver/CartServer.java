// The stand-in cart server, in process: HttpGroup hands it every request for the configured host. It keeps one cart
// (seeded from cartserver/cart.json) and the server's other data (cartserver/server.json) in memory and computes
// each answer from that state.
package cartserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers are JSON with "code" "0"; the error answer is {"code": "1", "message": ...} (HttpGroup
 * turns it into onError). Cart answers ("cart", "ccartSwitch") are the whole cart in the format of
 * CartResponse, with resultCode 0, or 1 (cart full) / 3 (count refused) and the message to show,
 * the cart then unchanged. Requests that need a signed-in user get the error answer without one.
 * Besides the cart functionIds it answers: cartConfig, cartBatchGetCoupon, ccartCouponList,
 * receiveCoupon, bindCoupon, batchFavorite, similarProdList, skuDetailMiniNew, ccartYBHS,
 * c2MJumpInfo, firstTimePurchaseGetUserPopState, eggsupreme, smasheggsupreme,
 * combineOrderRecommend, combineOrderFare, internationalAuth, messageRedInfo, subCartNum.
 */
public final class CartServer implements CartState.Catalog {

    private static final CartServer INSTANCE = new CartServer();

    private JSONObject cart;
    private JSONObject data;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> shops = new LinkedHashMap<>();
    private final Set<String> receivedCoupons = new HashSet<>();
    private final Set<String> favorites = new HashSet<>();
    private final Set<String> firstPurchaseShown = new HashSet<>();
    private boolean eggSmashed;
    private boolean eggBound;

    private CartServer() {
        load();
    }

    public static CartServer getInstance() {
        return INSTANCE;
    }

    /** Back to the seed: the cart of cart.json, nothing received, bound or favourited. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.load();
        }
    }

    private void load() {
        cart = JSON.parseObject(resource("cartserver/cart.json"));
        data = JSON.parseObject(resource("cartserver/server.json"));
        products.clear();
        shops.clear();
        receivedCoupons.clear();
        favorites.clear();
        firstPurchaseShown.clear();
        eggSmashed = false;
        eggBound = false;
        CartState state = new CartState(cart, this);
        for (JSONObject shop : CartState.objects(state.shops())) {
            JSONObject header = CartState.copy(shop);
            header.put("cartSummary", new JSONArray());
            shops.put(shop.getString("venderId"), header);
            for (JSONObject entry : CartState.objects(CartState.entries(shop))) {
                for (JSONObject sku : CartState.objects(CartState.isSuit(entry) ? CartState.children(entry) : single(entry))) {
                    register(sku, shop.getString("venderId"));
                }
            }
        }
        JSONObject extraShops = data.getJSONObject("shops");
        for (String venderId : extraShops.keySet()) {
            shops.put(venderId, extraShops.getJSONObject(venderId));
        }
        JSONObject extraProducts = data.getJSONObject("products");
        for (String skuId : extraProducts.keySet()) {
            products.put(skuId, extraProducts.getJSONObject(skuId));
        }
        state.recompute();
    }

    private static JSONArray single(JSONObject item) {
        JSONArray array = new JSONArray();
        array.add(item);
        return array;
    }

    /** A cart sku (and its services) become products too, so that they can be added again. */
    private void register(JSONObject sku, String venderId) {
        JSONObject product = CartState.copy(sku);
        for (String key : new String[]{"checked", "ybSkus", "homeServiceInfo", "giftPackings"}) {
            product.remove(key);
        }
        product.put("venderId", venderId);
        products.put(sku.getString("skuId"), product);
        for (JSONObject service : CartState.objects(sku.getJSONArray("ybSkus"))) {
            products.put(service.getString("skuId"), serviceProduct(service, "ybSku"));
        }
        for (JSONObject service : CartState.objects(sku.getJSONArray("homeServiceInfo"))) {
            products.put(service.getString("skuId"), serviceProduct(service, "serviceSku"));
        }
    }

    private static JSONObject serviceProduct(JSONObject service, String innerKey) {
        JSONObject product = service.getJSONObject(innerKey) != null ? CartState.copy(service.getJSONObject(innerKey)) : new JSONObject();
        product.put("itemType", 1);
        product.put("skuId", service.getString("skuId"));
        product.put("name", service.getString("name"));
        product.put("priceShow", service.getString("priceShow"));
        return product;
    }

    private static String resource(String name) {
        InputStream in = CartServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing " + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("unreadable " + name, e);
        }
    }

    @Override
    public JSONObject product(String skuId) {
        JSONObject product = skuId == null ? null : products.get(skuId);
        return product != null ? CartState.copy(product) : null;
    }

    @Override
    public JSONObject shop(String venderId) {
        JSONObject shop = venderId == null ? null : shops.get(venderId);
        return shop != null ? CartState.copy(shop) : null;
    }

    @Override
    public JSONObject promotion(String promotionId) {
        return promotionId == null ? null : data.getJSONObject("promotions").getJSONObject(promotionId);
    }

    @Override
    public int cartMaxNum() {
        return data.getIntValue("cartMaxNum");
    }

    /**
     * Answers one request. userName is the signed-in user the request comes from, empty when
     * nobody is signed in.
     */
    public synchronized String serve(String functionId, String body, String userName) {
        JSONObject params;
        try {
            params = body == null || body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        } catch (JSONException e) {
            return error("unreadable request");
        }
        if (params == null) {
            params = new JSONObject();
        }
        boolean signedIn = userName != null && !userName.isEmpty();
        try {
            switch (functionId == null ? "" : functionId) {
                case "cart":
                case "ccartSwitch":
                    return cart(params);
                case "cartConfig":
                    return config(params);
                case "cartBatchGetCoupon":
                    return batchGetCoupon(requireUser(signedIn, params));
                case "ccartCouponList":
                    return couponList(params);
                case "receiveCoupon":
                    return receiveCoupon(requireUser(signedIn, params));
                case "bindCoupon":
                    return bindCoupon(requireUser(signedIn, params));
                case "batchFavorite":
                    return batchFavorite(requireUser(signedIn, params));
                case "similarProdList":
                    return similar(params);
                case "skuDetailMiniNew":
                    return skuDetail(params);
                case "ccartYBHS":
                    return services(params);
                case "c2MJumpInfo":
                    return customJump(params);
                case "firstTimePurchaseGetUserPopState":
                    return firstPurchase(userName, requireUser(signedIn, params));
                case "eggsupreme":
                case "smasheggsupreme":
                    return egg("smasheggsupreme".equals(functionId), requireUser(signedIn, params));
                case "combineOrderRecommend":
                    return recommend(params);
                case "combineOrderFare":
                    return fare(params);
                case "internationalAuth":
                    requireUser(signedIn, params);
                    return ok(CartState.copy(data.getJSONObject("internationalAuth")));
                case "messageRedInfo":
                    requireUser(signedIn, params);
                    return ok(number("num", data.getIntValue("messageNum")));
                case "subCartNum":
                    return ok(number("num", data.getJSONObject("subCarts").getIntValue(params.getString("countKey"))));
                default:
                    return error("unknown functionId " + functionId);
            }
        } catch (CartState.BadRequest | ClassCastException | NumberFormatException e) {
            return error(e.getMessage());
        }
    }

    private static JSONObject requireUser(boolean signedIn, JSONObject params) {
        if (!signedIn) {
            throw new CartState.BadRequest("please sign in first");
        }
        return params;
    }

    private static String error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", "1");
        answer.put("message", message == null ? "bad request" : message);
        return answer.toJSONString();
    }

    private static String ok(JSONObject answer) {
        answer.put("code", "0");
        return answer.toJSONString();
    }

    private static JSONObject number(String key, int value) {
        JSONObject answer = new JSONObject();
        answer.put(key, value);
        return answer;
    }

    private static String require(JSONObject params, String key) {
        String value = params.getString(key);
        if (value == null || value.isEmpty()) {
            throw new CartState.BadRequest("missing " + key);
        }
        return value;
    }

    /** {"configVersion", "config": {...}}; a request naming one entry ("key") gets its value under that key too. */
    private String config(JSONObject params) {
        JSONObject answer = CartState.copy(data.getJSONObject("config"));
        String key = params.getString("key");
        if (key != null && answer.getJSONObject("config").containsKey(key)) {
            answer.put(key, answer.getJSONObject("config").get(key));
        }
        return ok(answer);
    }

    /** Applies the operations to a copy of the cart, which becomes the cart unless one is refused. */
    private String cart(JSONObject params) {
        JSONArray operations = params.getJSONArray("operations");
        CartState work = new CartState(CartState.copy(cart), this);
        int resultCode = 0;
        String resultMsg = "";
        try {
            for (JSONObject op : CartState.objects(operations)) {
                work.apply(op, params);
            }
            work.recompute();
            cart = work.root;
        } catch (CartState.Refusal refusal) {
            resultCode = refusal.resultCode;
            resultMsg = refusal.getMessage();
        }
        JSONObject answer = CartState.copy(cart);
        answer.put("resultCode", resultCode);
        answer.put("resultMsg", resultMsg);
        return ok(answer);
    }

    private CartState state() {
        return new CartState(cart, this);
    }

    /** Receives the coupons asked for that the cart offers: resultCode 1 all, 2 some, 0 none. */
    private String batchGetCoupon(JSONObject params) {
        JSONArray asked = params.getJSONArray("coupons");
        JSONArray offered = state().info().getJSONArray("canGetCouponList");
        int success = 0;
        for (JSONObject coupon : CartState.objects(asked)) {
            for (JSONObject offer : CartState.objects(offered)) {
                if (offer.getString("couponId").equals(coupon.getString("couponId"))) {
                    CartState.removeItem(offered, offer);
                    receivedCoupons.add(offer.getString("batchId"));
                    success++;
                    break;
                }
            }
        }
        int total = asked == null ? 0 : asked.size();
        JSONObject answer = new JSONObject();
        answer.put("resultCode", total > 0 && success == total ? 1 : success > 0 ? 2 : 0);
        answer.put("successNum", success);
        answer.put("totalNum", total);
        return ok(answer);
    }

    /** A shop's coupons: "coupons" not yet received, "usableCoupons" received and reached by the shop's checked total. */
    private String couponList(JSONObject params) {
        String venderId = require(params, "venderId");
        JSONObject shop = null;
        for (JSONObject candidate : CartState.objects(state().shops())) {
            if (venderId.equals(candidate.getString("venderId"))) {
                shop = candidate;
            }
        }
        if (shop == null) {
            throw new CartState.BadRequest("no shop " + venderId + " in the cart");
        }
        JSONArray coupons = new JSONArray();
        JSONArray usable = new JSONArray();
        for (JSONObject coupon : CartState.objects(data.getJSONObject("coupons").getJSONArray(venderId))) {
            if (!receivedCoupons.contains(coupon.getString("mBatchId"))) {
                coupons.add(coupon);
            } else if (shop.getDoubleValue("vendorPrice") >= coupon.getDoubleValue("quota")) {
                usable.add(coupon);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("coupons", coupons);
        answer.put("usableCoupons", usable);
        return ok(answer);
    }

    /** A shop coupon or the recommended coupon by its batchId: "message" says it is received; a second time is the error answer. */
    private String receiveCoupon(JSONObject params) {
        String batchId = require(params, "batchId");
        boolean known = batchId.equals(cart.getJSONObject("cartRecCoupon") != null ? cart.getJSONObject("cartRecCoupon").getString("mBatchId") : null);
        for (String venderId : data.getJSONObject("coupons").keySet()) {
            for (JSONObject coupon : CartState.objects(data.getJSONObject("coupons").getJSONArray(venderId))) {
                known |= batchId.equals(coupon.getString("mBatchId"));
            }
        }
        if (!known) {
            throw new CartState.BadRequest("no coupon batch " + batchId);
        }
        if (!receivedCoupons.add(batchId)) {
            throw new CartState.BadRequest("You have already received this coupon");
        }
        JSONObject answer = new JSONObject();
        answer.put("message", "Coupon received");
        return ok(answer);
    }

    private static JSONObject result(int resultCode, String resultMsg) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", resultCode);
        answer.put("resultMsg", resultCode == 0 ? resultMsg : "Already received");
        return answer;
    }

    /** The egg coupon (couponId and batchId of the egg) or a VIP coupon: resultCode 0, or 1 when already bound. */
    private String bindCoupon(JSONObject params) {
        String couponId = require(params, "couponId");
        JSONObject egg = data.getJSONObject("egg");
        if (couponId.equals(egg.getString("exclusiveId")) && params.containsKey("batchId")) {
            if (!eggSmashed) {
                throw new CartState.BadRequest("the egg is not open yet");
            }
            JSONObject answer = CartState.copy(egg);
            answer.putAll(result(eggBound ? 1 : 0, "Coupon received"));
            answer.put("type", 1);
            answer.put("eggFlag", true);
            eggBound = true;
            return ok(answer);
        }
        if (!data.getJSONArray("vipCoupons").contains(couponId)) {
            throw new CartState.BadRequest("no coupon " + couponId);
        }
        return ok(result(receivedCoupons.add("vip" + couponId) ? 0 : 1, "Coupon received"));
    }

    /** followlist: per product, state true when newly favourited, else favoriteCode 3 (already) or 1 (unknown). */
    private String batchFavorite(JSONObject params) {
        JSONArray ids = params.getJSONArray("productIdSet");
        if (ids == null || ids.isEmpty()) {
            throw new CartState.BadRequest("missing productIdSet");
        }
        JSONArray follows = new JSONArray();
        for (Object id : ids) {
            String productId = String.valueOf(id);
            JSONObject follow = new JSONObject();
            follow.put("productId", productId);
            boolean known = products.containsKey(productId);
            boolean added = known && favorites.add(productId);
            follow.put("state", added);
            if (!added) {
                follow.put("favoriteCode", known ? 3 : 1);
            }
            follows.add(follow);
        }
        JSONObject answer = new JSONObject();
        answer.put("followlist", follows);
        return ok(answer);
    }

    private JSONObject recommendation(JSONObject product) {
        JSONObject ware = new JSONObject();
        ware.put("wareId", product.getString("skuId"));
        ware.put("name", product.getString("name"));
        String image = product.getString("imgUrl");
        ware.put("imageUrl", image == null || image.startsWith("http") ? image : cart.getString("imageDomain") + image);
        ware.put("jdPrice", String.format(Locale.US, "%.2f", CartState.price(product)));
        ware.put("wareType", 0);
        return ware;
    }

    /** wareInfos: products of the sku's category other than itself, page by pagesize. */
    private String similar(JSONObject params) {
        String skuId = require(params, "skuId");
        JSONObject sku = products.get(skuId);
        if (sku == null) {
            throw new CartState.BadRequest("no product " + skuId);
        }
        JSONArray wares = new JSONArray();
        for (JSONObject product : products.values()) {
            if (!skuId.equals(product.getString("skuId")) && sku.getString("cid") != null
                    && sku.getString("cid").equals(product.getString("cid"))) {
                wares.add(recommendation(product));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("wareInfos", page(wares, params.getIntValue("page"), params.getIntValue("pagesize")));
        return ok(answer);
    }

    private static JSONArray page(JSONArray all, int page, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        JSONArray part = new JSONArray();
        int from = Math.max(0, page - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    /** wareInfo of a product; with needAttr its colours and sizes (propertyTags a / b of its variant group). */
    private String skuDetail(JSONObject params) {
        String skuId = require(params, "skuId");
        JSONObject product = products.get(skuId);
        JSONObject answer = new JSONObject();
        if (product == null) {
            answer.put("msg", "This product is no longer available");
            return ok(answer);
        }
        JSONObject ware = new JSONObject();
        ware.put("wareId", skuId);
        ware.put("shopId", product.getString("venderId"));
        ware.put("category", product.getString("cid"));
        ware.put("brandId", product.getString("brandId"));
        ware.put("name", product.getString("name"));
        ware.put("image", recommendation(product).getString("imageUrl"));
        ware.put("price", String.format(Locale.US, "%.2f", CartState.price(product)));
        ware.put("cartFlag", state().findSku(skuId) != null);
        ware.put("stockStatus", product.getString("stockState"));
        if (params.getBooleanValue("needAttr")) {
            JSONArray group = new JSONArray();
            for (Object variants : data.getJSONArray("variants")) {
                if (((JSONArray) variants).contains(skuId)) {
                    group = (JSONArray) variants;
                }
            }
            JSONArray skuList = new JSONArray();
            JSONArray colorSize = new JSONArray();
            colorSize.add(dimension("Colour", "a", group));
            colorSize.add(dimension("Size", "b", group));
            for (Object id : group) {
                JSONObject sop = new JSONObject();
                sop.put("skuId", id);
                sop.put("isSop", false);
                skuList.add(sop);
            }
            JSONObject colorSizeInfo = new JSONObject();
            colorSizeInfo.put("colorSizeTips", "Choose colour and size");
            colorSizeInfo.put("colorSize", colorSize);
            ware.put("colorSizeInfo", colorSizeInfo);
            ware.put("skuList", skuList);
        }
        answer.put("wareInfo", ware);
        return ok(answer);
    }

    /** One dimension: a button per value of the property, listing the skus that have it. */
    private JSONObject dimension(String title, String property, JSONArray group) {
        Map<String, JSONArray> buttons = new LinkedHashMap<>();
        for (Object id : group) {
            JSONObject tags = products.get(String.valueOf(id)) != null ? products.get(String.valueOf(id)).getJSONObject("propertyTags") : null;
            String value = tags != null ? tags.getString(property) : null;
            if (value != null) {
                if (!buttons.containsKey(value)) {
                    buttons.put(value, new JSONArray());
                }
                buttons.get(value).add(String.valueOf(id));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> button : buttons.entrySet()) {
            JSONObject json = new JSONObject();
            json.put("text", button.getKey());
            json.put("skuList", button.getValue());
            list.add(json);
        }
        JSONObject dimension = new JSONObject();
        dimension.put("title", title);
        dimension.put("buttons", list);
        return dimension;
    }

    /**
     * The services of the main sku's category: ybList (extended warranties: id, skuId, num, suitId)
     * and hsList (home services: serviceSkuId, skuId); "selected" marks what the cart sku has chosen.
     */
    private String services(JSONObject params) {
        String mainSkuId = require(params, "mainSkuId");
        CartState.Loc loc = state().findSku(mainSkuId);
        JSONObject main = loc != null ? loc.item : products.get(mainSkuId);
        if (main == null) {
            throw new CartState.BadRequest("no product " + mainSkuId);
        }
        JSONObject offers = data.getJSONObject("services").getJSONObject(main.getString("cid"));
        JSONObject answer = new JSONObject();
        answer.put("ybList", serviceList(offers == null ? null : offers.getJSONArray("yb"), main, "ybSkus", "id"));
        answer.put("hsList", serviceList(offers == null ? null : offers.getJSONArray("hs"), main, "homeServiceInfo", "serviceSkuId"));
        return ok(answer);
    }

    private JSONArray serviceList(JSONArray ids, JSONObject main, String chosenKey, String idKey) {
        JSONArray list = new JSONArray();
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject service = products.get(String.valueOf(id));
            if (service == null) {
                continue;
            }
            JSONObject offer = new JSONObject();
            offer.put(idKey, String.valueOf(id));
            offer.put("skuId", main.getString("skuId"));
            offer.put("num", Math.max(1, main.getIntValue("num")));
            offer.put("suitId", "");
            offer.put("name", service.getString("name"));
            offer.put("price", String.format(Locale.US, "%.2f", CartState.price(service)));
            boolean selected = false;
            for (JSONObject chosen : CartState.objects(main.getJSONArray(chosenKey))) {
                selected |= String.valueOf(id).equals(chosen.getString("skuId"));
            }
            offer.put("selected", selected);
            list.add(offer);
        }
        return list;
    }

    /** jumpUrl of the custom-made page for the cart sku and count. */
    private String customJump(JSONObject params) {
        String skuId = require(params, "skuId");
        if (state().findSku(skuId) == null) {
            throw new CartState.BadRequest("no sku " + skuId + " in the cart");
        }
        JSONObject answer = new JSONObject();
        answer.put("jumpUrl", data.getString("c2mJumpUrl") + "?skuId=" + skuId + "&skuNum=" + params.getIntValue("skuNum"));
        return ok(answer);
    }

    /** popState 1 the first time a user asks, 0 after; with the popup's texts. */
    private String firstPurchase(String userName, JSONObject params) {
        JSONObject answer = CartState.copy(data.getJSONObject("firstPurchase"));
        answer.put("popState", firstPurchaseShown.add(userName) ? 1 : 0);
        return ok(answer);
    }

    /**
     * The egg coupon (CartEggCouponEntity's fields; its code is the gateway's, 0); smashing opens
     * it. Once it is bound there is no egg: the error answer.
     */
    private String egg(boolean smash, JSONObject params) {
        if (eggBound) {
            throw new CartState.BadRequest("no egg for this user");
        }
        if (smash) {
            eggSmashed = true;
        }
        return ok(CartState.copy(data.getJSONObject("egg")));
    }

    /** wareInfos: products of the vender that the cart does not hold, page by pageSize. */
    private String recommend(JSONObject params) {
        String venderId = require(params, "venderId");
        CartState state = state();
        JSONArray wares = new JSONArray();
        for (JSONObject product : products.values()) {
            if (venderId.equals(product.getString("venderId")) && state.findSku(product.getString("skuId")) == null) {
                wares.add(recommendation(product));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("wareInfos", page(wares, params.getIntValue("page"), params.getIntValue("pageSize")));
        return ok(answer);
    }

    /** skuOrderInfoMap (freight state) of the vender's shop in the cart. */
    private String fare(JSONObject params) {
        String venderId = require(params, "venderId");
        for (JSONObject shop : CartState.objects(state().shops())) {
            if (venderId.equals(shop.getString("venderId"))) {
                JSONObject answer = new JSONObject();
                answer.put("skuOrderInfoMap", shop.getJSONObject("skuOrderInfoMap"));
                answer.put("vendorPrice", shop.get("vendorPrice"));
                return ok(answer);
            }
        }
        throw new CartState.BadRequest("no shop " + venderId + " in the cart");
    }
}
