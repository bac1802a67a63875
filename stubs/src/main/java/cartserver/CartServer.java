// The stand-in cart server, in process: HttpGroup hands it every request for the configured host. It keeps one cart
// (seeded from cartserver/cart.json) and the server's other data (cartserver/server.json) in memory and computes
// each answer from that state.
package cartserver;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers are JSON with "code" "0"; the error answer is {"code": "1", "message": ...} (HttpGroup
 * turns it into onError). Cart answers ("cart", "ccartSwitch") are the whole cart in the format of
 * CartResponse, with resultCode 0, or 1 (cart full) / 3 (count refused) and the message to show,
 * the cart then unchanged. Requests that need a signed-in user get the error answer without one.
 * Besides the cart functionIds it answers: cartConfig, cartBatchGetCoupon, ccartCouponList,
 * receiveCoupon, bindCoupon, batchFavorite, similarProdList, skuDetailMiniNew, ccartYBHS,
 * c2MJumpInfo, firstTimePurchaseGetUserPopState, eggsupreme, smasheggsupreme,
 * combineOrderRecommend, cartRecommend, combineOrderFare, internationalAuth, messageRedInfo, subCartNum,
 * giftPool, queryJBeanBalance, couponCaptcha, takeCouponWithCaptcha.
 */
public final class CartServer implements CartState.Catalog {

    private static final String SEED = "cartserver/cart.json";
    /** The countdown fields of a sku (seconds left), each kept as the time it ends. */
    private static final String[] COUNTDOWNS = {"secKillStartCountdown", "secKillEndCountdown",
            "flashPurchaseStartRemainTime", "flashPurchaseRemainTime", "yuyueLimitTime"};
    private static final CartServer INSTANCE = new CartServer();

    private JSONObject cart;
    private JSONObject data;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> shops = new LinkedHashMap<>();
    private final Set<String> receivedCoupons = new HashSet<>();
    private final Set<String> favorites = new HashSet<>();
    private final Set<String> firstPurchaseShown = new HashSet<>();
    /** The captcha codes handed out and not yet tried, by captchaKey. */
    private final Map<String, String> captchas = new HashMap<>();
    /** Captcha codes follow a fixed sequence from each reset, so that runs repeat. */
    private Random captchaCodes;
    private int captchaCount;
    private boolean eggSmashed;
    private boolean eggBound;
    /**
     * When each countdown of the seed ends (skuId + "/" + field), in SystemClock.elapsedRealtime:
     * the stand-in runs in the app's process and keeps the time its countdown timers keep.
     */
    private final Map<String, Long> countdownEnds = new HashMap<>();

    private CartServer() {
        load(SEED);
    }

    public static CartServer getInstance() {
        return INSTANCE;
    }

    /** Back to the seed: the cart of cart.json, nothing received, bound or favourited. */
    public static void reset() {
        reset(SEED);
    }

    /** As reset(), with the cart of another resource in cart.json's format (a seed of tests). */
    public static void reset(String cartResource) {
        synchronized (INSTANCE) {
            INSTANCE.load(cartResource);
        }
    }

    private void load(String cartResource) {
        cart = JSON.parseObject(resource(cartResource));
        data = JSON.parseObject(resource("cartserver/server.json"));
        products.clear();
        shops.clear();
        receivedCoupons.clear();
        favorites.clear();
        firstPurchaseShown.clear();
        captchas.clear();
        countdownEnds.clear();
        captchaCount = 0;
        captchaCodes = new Random(data.getLongValue("captchaSeed"));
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
        for (String field : COUNTDOWNS) {
            if (sku.containsKey(field)) {
                countdownEnds.put(sku.getString("skuId") + "/" + field, SystemClock.elapsedRealtime() + sku.getLongValue(field) * 1000);
            }
        }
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

    @Override
    public int jBeanBalance() {
        return data.getIntValue("jBeanBalance");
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
                case "cartRecommend":
                    return cartRecommend(params);
                case "combineOrderFare":
                    return fare(params);
                case "internationalAuth":
                    requireUser(signedIn, params);
                    return ok(CartState.copy(data.getJSONObject("internationalAuth")));
                case "messageRedInfo":
                    requireUser(signedIn, params);
                    return ok(number("num", data.getIntValue("messageNum")));
                case "giftPool":
                    return giftPool(params);
                case "queryJBeanBalance":
                    requireUser(signedIn, params);
                    return ok(number("remainNum", jBeanBalance()));
                case "couponCaptcha":
                    return captcha(params);
                case "takeCouponWithCaptcha":
                    return takeCoupon(requireUser(signedIn, params));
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
        if (key != null && !key.isEmpty()) {
            if (!answer.getJSONObject("config").containsKey(key)) {
                throw new CartState.BadRequest("no config " + key);
            }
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
        countdowns(answer);
        emptyCart(answer);
        return ok(answer);
    }

    /**
     * The config cards (server.json) go with every cart answer; an empty cart (no shops, no
     * sold-off skus) is answered without a shop list and, until it is received, with the
     * recommended coupon.
     */
    private void emptyCart(JSONObject answer) {
        answer.put("cartConfigCards", data.getJSONObject("cartConfigCards"));
        JSONObject info = new CartState(answer, this).info();
        JSONArray shops = info.getJSONArray("cartResponseShops");
        JSONObject coupon = data.getJSONObject("cartRecCoupon");
        if ((shops == null || shops.isEmpty()) && info.get("cartResponseSoldOffShop") == null) {
            info.remove("cartResponseShops");
            if (!receivedCoupons.contains(coupon.getString("mBatchId"))) {
                answer.put("cartRecCoupon", coupon);
            }
        }
    }

    /** Gives each countdown of the answer's skus the seconds left to its end; one that has ended is dropped. */
    private void countdowns(JSONObject answer) {
        long now = SystemClock.elapsedRealtime();
        for (JSONObject shop : CartState.objects(new CartState(answer, this).shops())) {
            for (JSONObject sku : CartState.objects(CartState.skus(shop))) {
                for (String field : COUNTDOWNS) {
                    Long end = countdownEnds.get(sku.getString("skuId") + "/" + field);
                    if (end != null && end > now) {
                        sku.put(field, (end - now + 999) / 1000);
                    } else if (end != null) {
                        sku.remove(field);
                    }
                }
            }
        }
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

    /** A shop coupon or the recommended coupon of this batch; the error answer when there is none. */
    private JSONObject couponOfBatch(String batchId) {
        JSONObject recommended = data.getJSONObject("cartRecCoupon");
        if (recommended != null && batchId.equals(recommended.getString("mBatchId"))) {
            return recommended;
        }
        for (String venderId : data.getJSONObject("coupons").keySet()) {
            for (JSONObject coupon : CartState.objects(data.getJSONObject("coupons").getJSONArray(venderId))) {
                if (batchId.equals(coupon.getString("mBatchId"))) {
                    return coupon;
                }
            }
        }
        throw new CartState.BadRequest("no coupon batch " + batchId);
    }

    /** Marks the batch received: "message" says so, a second time is the error answer. */
    private String receive(String batchId) {
        if (!receivedCoupons.add(batchId)) {
            throw new CartState.BadRequest("You have already received this coupon");
        }
        JSONObject answer = new JSONObject();
        answer.put("message", "Coupon received");
        answer.put("authenUrl", "");
        return ok(answer);
    }

    /**
     * A shop coupon or the recommended coupon by its batchId; the roleKey sent must be the one of
     * the coupon's act ("roleId,roleKey").
     */
    private String receiveCoupon(JSONObject params) {
        String batchId = require(params, "batchId");
        String[] act = String.valueOf(couponOfBatch(batchId).getString("act")).split(",");
        if (act.length > 1 && !act[1].equals(params.getString("roleKey"))) {
            throw new CartState.BadRequest("This coupon cannot be received here");
        }
        return receive(batchId);
    }

    /** A new captcha for the take-coupon screen: its captchaKey and a PNG of the code (base64 "image"). */
    private String captcha(JSONObject params) {
        couponOfBatch(require(params, "batchId"));
        String code = String.format(Locale.US, "%04d", captchaCodes.nextInt(10000));
        String key = "captcha" + (++captchaCount);
        captchas.put(key, code);
        JSONObject answer = new JSONObject();
        answer.put("captchaKey", key);
        answer.put("image", Base64.getEncoder().encodeToString(CaptchaImage.png(code)));
        return ok(answer);
    }

    /** Takes the coupon when the code is the one of the captcha; each captcha is good for one try. */
    private String takeCoupon(JSONObject params) {
        String batchId = require(params, "batchId");
        JSONObject coupon = couponOfBatch(batchId);
        String expected = captchas.remove(String.valueOf(params.getString("captchaKey")));
        String code = params.getString("code");
        if (expected == null || !expected.equals(code)) {
            throw new CartState.BadRequest("Wrong verification code");
        }
        String couponId = params.getString("couponId");
        if (couponId != null && !couponId.equals(coupon.getString("couponId"))) {
            throw new CartState.BadRequest("no coupon " + couponId + " in batch " + batchId);
        }
        return receive(batchId);
    }

    /**
     * The gift pools of a gift promotion ({id, name, gifts: [{id, name, imgUrl, num, select}]}). The
     * request names the promotion alone, not the sku that asks: no gift is marked chosen, and the
     * gift pool screen marks the chosen ones of its own sku.
     */
    private String giftPool(JSONObject params) {
        String promotionId = require(params, "promotionId");
        JSONObject promotion = promotion(promotionId);
        if (promotion == null || promotion.getJSONArray("giftPools") == null) {
            throw new CartState.BadRequest("no gift pool for promotion " + promotionId);
        }
        JSONArray pools = CartState.copy(promotion).getJSONArray("giftPools");
        JSONObject answer = new JSONObject();
        answer.put("giftPools", pools);
        answer.put("imageDomain", cart.getString("imageDomain"));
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

    /** wareInfos: the catalogue's products (server.json) of a known shop that the cart does not hold, page by pageSize. */
    private String cartRecommend(JSONObject params) {
        CartState state = state();
        JSONObject catalogue = data.getJSONObject("products");
        JSONArray wares = new JSONArray();
        for (String skuId : catalogue.keySet()) {
            if (shops.containsKey(catalogue.getJSONObject(skuId).getString("venderId")) && state.findSku(skuId) == null) {
                wares.add(recommendation(catalogue.getJSONObject(skuId)));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("wareInfos", page(wares, params.getIntValue("page"), params.getIntValue("pageSize")));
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

    /** jumpUrl of the custom-made page for the cart sku (or sold-off sku) and count. */
    private String customJump(JSONObject params) {
        String skuId = require(params, "skuId");
        if (state().findSku(skuId) == null && !state().hasSoldOff(skuId)) {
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

    private boolean isFresh(String venderId) {
        JSONObject shop = venderId == null ? null : shops.get(venderId);
        return shop != null && shop.getIntValue("fresh") == 1;
    }

    /** The ids of "skuIds": a JSON array of ids, or ids joined by commas. */
    private static Set<String> ids(Object skuIds) {
        Set<String> ids = new LinkedHashSet<>();
        Iterable<?> items = skuIds instanceof JSONArray ? (JSONArray) skuIds
                : java.util.Arrays.asList(String.valueOf(skuIds == null ? "" : skuIds).split(","));
        for (Object id : items) {
            String text = String.valueOf(id).trim();
            if (!text.isEmpty()) {
                ids.add(text);
            }
        }
        return ids;
    }

    /**
     * The venders a combine-order request is about: the one named; else those of the skuIds; else
     * the cart's shops of the kind (fresh or not); else the catalogue's shops of the kind.
     */
    private Set<String> combineVenders(JSONObject params, boolean fresh) {
        Set<String> venders = new LinkedHashSet<>();
        String venderId = params.getString("venderId");
        if (venderId != null && !venderId.isEmpty()) {
            if (!shops.containsKey(venderId)) {
                throw new CartState.BadRequest("no shop " + venderId);
            }
            venders.add(venderId);
            return venders;
        }
        for (String skuId : ids(params.get("skuIds"))) {
            JSONObject product = products.get(skuId);
            if (product != null && product.getString("venderId") != null) {
                venders.add(product.getString("venderId"));
            }
        }
        if (venders.isEmpty()) {
            for (JSONObject shop : CartState.objects(state().shops())) {
                if (isFresh(shop.getString("venderId")) == fresh) {
                    venders.add(shop.getString("venderId"));
                }
            }
        }
        if (venders.isEmpty()) {
            for (String id : shops.keySet()) {
                if (isFresh(id) == fresh) {
                    venders.add(id);
                }
            }
        }
        return venders;
    }

    /**
     * wareInfos: products of the request's venders (see combineVenders) that the cart does not
     * hold. Named a vender (the POP page) it pages them by page / pageSize. Else (the combine-order
     * tabs, fresh 0 / 1) it gives priceTags, the price bands of those products, the band of
     * priceRange (first request: the band of priceNeed, the gap to free shipping) checked and its
     * products listed; freshTags (the two tabs) when needFreshTags is 1; and the freightRule url.
     */
    private String recommend(JSONObject params) {
        boolean fresh = params.getIntValue("fresh") == 1;
        CartState state = state();
        JSONArray wares = new JSONArray();
        Set<String> venders = combineVenders(params, fresh);
        for (JSONObject product : products.values()) {
            if (venders.contains(product.getString("venderId")) && state.findSku(product.getString("skuId")) == null) {
                wares.add(recommendation(product));
            }
        }
        JSONObject answer = new JSONObject();
        String venderId = params.getString("venderId");
        if (venderId != null && !venderId.isEmpty()) {
            answer.put("wareInfos", page(wares, params.getIntValue("page"), params.getIntValue("pageSize")));
            return ok(answer);
        }
        JSONObject combine = data.getJSONObject("combineOrder");
        JSONArray bands = combine.getJSONArray("priceBands");
        String range = params.getString("priceRange");
        double need = parse(params.getString("priceNeed"));
        JSONArray tags = new JSONArray();
        JSONObject checked = null;
        for (int i = 0; i < bands.size(); i++) {
            double low = bands.getDoubleValue(i);
            double high = i + 1 < bands.size() ? bands.getDoubleValue(i + 1) : Double.MAX_VALUE;
            JSONObject tag = new JSONObject();
            tag.put("tagName", high == Double.MAX_VALUE ? String.format(Locale.US, "Over ¥%.0f", low)
                    : String.format(Locale.US, "¥%.0f-%.0f", low, high));
            tag.put("priceRange", high == Double.MAX_VALUE ? String.format(Locale.US, "%.0f-", low)
                    : String.format(Locale.US, "%.0f-%.0f", low, high));
            if (!inRange(wares, low, high).isEmpty()) {
                tags.add(tag);
                boolean isChecked = range != null && !range.isEmpty() ? range.equals(tag.getString("priceRange")) : need >= low && need < high;
                if (isChecked && checked == null) {
                    checked = tag;
                }
            }
        }
        if (checked == null && !tags.isEmpty() && (range == null || range.isEmpty())) {
            checked = tags.getJSONObject(0);
        }
        for (JSONObject tag : CartState.objects(tags)) {
            tag.put("checkType", tag == checked ? 1 : 0);
        }
        if (checked != null) {
            String[] bounds = checked.getString("priceRange").split("-", -1);
            wares = inRange(wares, parse(bounds[0]), bounds[1].isEmpty() ? Double.MAX_VALUE : parse(bounds[1]));
        } else if (range != null && !range.isEmpty()) {
            wares = new JSONArray();
        }
        answer.put("wareInfos", wares);
        answer.put("priceTags", tags);
        if (params.getIntValue("needFreshTags") == 1) {
            JSONArray freshTags = new JSONArray();
            JSONArray names = combine.getJSONArray("tabs");
            for (int i = 0; i < names.size(); i++) {
                JSONObject tab = new JSONObject();
                tab.put("tagName", names.getString(i));
                tab.put("fresh", i);
                tab.put("checked", (i == 1) == fresh ? 1 : 0);
                freshTags.add(tab);
            }
            answer.put("freshTags", freshTags);
        }
        answer.put("freightRule", combine.getString("freightRuleUrl"));
        return ok(answer);
    }

    private static JSONArray inRange(JSONArray wares, double low, double high) {
        JSONArray part = new JSONArray();
        for (JSONObject ware : CartState.objects(wares)) {
            double price = parse(ware.getString("jdPrice"));
            if (price >= low && price < high) {
                part.add(ware);
            }
        }
        return part;
    }

    private static double parse(String number) {
        try {
            return number == null || number.trim().isEmpty() ? 0 : Double.parseDouble(number.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            throw new CartState.BadRequest("not a number: " + number);
        }
    }

    /**
     * skuOrderInfoMap of the checked totals: "normalSku" over the non-fresh shops and "freshSku"
     * over the fresh ones (each free from the highest threshold among them), of the named vender
     * or else of the whole cart; vendorPrice is the named vender's checked total (0 when it has
     * nothing in the cart).
     */
    private String fare(JSONObject params) {
        String venderId = params.getString("venderId");
        boolean named = venderId != null && !venderId.isEmpty();
        if (named && !shops.containsKey(venderId)) {
            throw new CartState.BadRequest("no shop " + venderId);
        }
        double[] totals = new double[2];
        double[] freeFrom = new double[2];
        boolean[] present = new boolean[2];
        if (named) {
            int kind = isFresh(venderId) ? 1 : 0;
            present[kind] = true;
            freeFrom[kind] = shops.get(venderId).getDoubleValue("freeFreight");
        }
        for (JSONObject shop : CartState.objects(state().shops())) {
            String id = shop.getString("venderId");
            if (named && !venderId.equals(id)) {
                continue;
            }
            int kind = isFresh(id) ? 1 : 0;
            present[kind] = true;
            totals[kind] += shop.getDoubleValue("vendorPrice");
            freeFrom[kind] = Math.max(freeFrom[kind], shop.getDoubleValue("freeFreight"));
        }
        JSONObject fares = new JSONObject();
        String[] keys = {"normalSku", "freshSku"};
        for (int kind = 0; kind < 2; kind++) {
            if (present[kind]) {
                fares.put(keys[kind], CartState.fareInfo(freeFrom[kind], totals[kind]));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("skuOrderInfoMap", fares);
        answer.put("vendorPrice", Math.round((totals[0] + totals[1]) * 100) / 100.0);
        return ok(answer);
    }
}
