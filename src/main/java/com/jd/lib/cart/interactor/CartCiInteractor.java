/*
 * Sends the cart requests behind the mini SKU panel and turns their results into events.
 * requestYbSuit and requestMiniSkuInfo queue HttpSetting objects on the activity's async
 * HttpGroup, switchCart goes through ShoppingCartOpenController.syncCart, and modifyService goes
 * through ShoppingCartOpenController.modifyService. The static handleMiniSkuInfo turns a SKU
 * detail JSON into the WareInfo held by the WareInfoCache singleton, which is reused and updated
 * in place across responses, then posts a CartEvent on the default EventBus. Switch and modify
 * results arrive in ShoppingSwitchListener, which posts "cartMiniInfoSwitchEnd" or
 * "cartMiniInfoSwitchError" through postEvent. None of the request methods returns a value or
 * reports a skipped request.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.base.CartBaseInteractor;
import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.cache.WareInfoCache;
import com.jd.lib.cart.engine.entity.ColorSize;
import com.jd.lib.cart.engine.entity.WareInfo;
import com.jd.lib.cart.engine.entity.param.CartModifyCiParam;
import com.jd.lib.cart.engine.entity.param.ServiceParam;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.engine.entity.response.ServiceSkuVo;
import com.jd.lib.cart.engine.entity.response.YanBaoDot;
import com.jd.lib.cart.utils.ListUtils;
import com.jd.lib.cart.utils.CartToast;
import com.weltetia.common.controller.ShoppingCartOpenController;
import com.weltetia.common.entity.AddressGlobal;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.methodEntity.CartModifyServiceEntity;
import com.weltetia.common.entity.productdetail.PDSopSkuInfoEntity;
import com.weltetia.common.entity.productdetail.PDStyleEntity;
import com.weltetia.common.entity.productdetail.PDStyleFilterEntity;
import com.weltetia.common.entity.productdetail.PDStylePropertyEntity;
import com.weltetia.common.entity.productdetail.PdSizeGuide;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.AddressUtil;
import com.weltetia.common.utils.CartHttpCacheUtil;
import com.weltetia.common.utils.StatisticsReportUtil;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.platform.lib.openapi.OpenApiHelper;
import com.weltetia.sdk.platform.lib.utils.HostUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class CartCiInteractor extends CartBaseInteractor {

    /**
     * Both lifecycle hooks are empty; the class has no fields, so a request already queued on an
     * HttpGroup is not tracked or cancelled from here.
     */
    @Override
    public final void cancleIO() {
    }

    @Override
    public final void clearState(int state) {
    }

    /**
     * 燕保套包
     */
    public final void requestYbSuit(IMyActivity myActivity, ServiceParam param, boolean inSelected, ViewGroup loadingLayout) {
        // Does nothing, with no callback or event, when either the service parameters or the
        // activity is missing; the param's own fields are not checked.
        if (param != null && myActivity != null) {
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setProgressBarRootLayout(loadingLayout);
            httpSetting.setFunctionId("ccartYBHS");
            // 加速解析
            httpSetting.setUseFastJsonParser(true);
            httpSetting.setHost(HostUtils.getCartHost());
            // The cart UUID is read at send time, so each request carries the id current when it
            // is built.
            String cartUuid = StatisticsReportUtil.readCartUUID();
            httpSetting.putJsonParam("cartuuid", cartUuid);
            httpSetting.putJsonParam("mainSkuId", param.mainSkuId);
            httpSetting.putJsonParam("mainSkuPrice", param.mainSkuPrice);
            httpSetting.putJsonParam("brandId", param.brandId);
            httpSetting.putJsonParam("shopId", param.shopId);
            httpSetting.putJsonParam("firstCategoryId", param.firstCategoryId);
            httpSetting.putJsonParam("secondCategoryId", param.secondCategoryId);
            httpSetting.putJsonParam("thirdCategoryId", param.thirdCategoryId);
            // inSuit is only ever sent as "1"; when inSelected is false the key is left out
            // entirely rather than sent with another value.
            if (inSelected) {
                httpSetting.putJsonParam("inSuit", "1");
            }
            // The response goes to YbSuitHttpListener, which is given this interactor.
            httpSetting.setListener(new YbSuitHttpListener(this));
            HttpGroup requestQueue = myActivity.getHttpGroupaAsynPool();
            // With no async pool on the activity the setting is dropped and the listener never
            // fires.
            if (requestQueue != null) {
                requestQueue.add(httpSetting);
            }
        }
    }

    /** 请求sku详情 */
    public final void requestMiniSkuInfo(IMyActivity myActivity,
                                         String skuId,
                                         boolean needAttr,
                                         ViewGroup loadingLayout) {
        // Only the activity is checked; a null skuId is put into the JSON as is, and a missing
        // activity ends the call without posting cartMiniInfoErrorData.
        if (myActivity == null) {
            return;
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setProgressBarRootLayout(loadingLayout);
        httpSetting.setFunctionId("skuDetailMiniNew");
        // 加速解析
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setHost(HostUtils.getCartHost());
        httpSetting.putJsonParam("skuId", skuId);
        // needAttr is both sent to the server and kept in the listener, so the response handler
        // knows whether to parse colorSizeInfo and store the sop list.
        httpSetting.putJsonParam("needAttr", needAttr);
        String cartUuid = StatisticsReportUtil.readCartUUID();
        httpSetting.putJsonParam("cartuuid", cartUuid);
        httpSetting.putJsonParam("apolloId", OpenApiHelper.getIClientInfo().getApolloId());
        httpSetting.putJsonParam("apolloSecret", OpenApiHelper.getIClientInfo().getApolloSecret());
        httpSetting.putJsonParam("sdkName", "cart");
        httpSetting.putJsonParam("sdkVersion", "1.0.0");
        httpSetting.putJsonParam("sdkClient", "plugin_android");
        // Coordinates are added only when a global address exists; otherwise the request goes out
        // without gcLng and gcLat.
        AddressGlobal addressGlobal = AddressUtil.getAddressGlobal();
        if (addressGlobal != null) {
            httpSetting.putJsonParam("gcLng", addressGlobal.getLongitude());
            httpSetting.putJsonParam("gcLat", addressGlobal.getLatitude());
        }
        httpSetting.setEffect(1);
        httpSetting.setListener(new MiniSkuInfoHttpListener(this, needAttr));
        HttpGroup requestQueue = myActivity.getHttpGroupaAsynPool();
        if (requestQueue != null) {
            requestQueue.add(httpSetting);
        }
    }

    /**
     * Always returns a list, empty for a null array. Entries that are not JSON objects are
     * skipped, and a missing isSop reads as false. Example: [{"skuId":"11","isSop":true}, 3]
     * yields one entry with skuId "11" and isSop true.
     */
    private static ArrayList<PDSopSkuInfoEntity> parseSopSkuList(JDJSONArray jsonArraySopSkuList) {
        ArrayList<PDSopSkuInfoEntity> sopSkuList = new ArrayList<>();
        if (jsonArraySopSkuList != null) {
            int sopSkuSize = jsonArraySopSkuList.size();
            for (int index = 0; index < sopSkuSize; index++) {
                JDJSONObject sopSkuJson = jsonArraySopSkuList.optJSONObject(index);
                if (sopSkuJson != null) {
                    PDSopSkuInfoEntity sopSkuItem = new PDSopSkuInfoEntity();
                    sopSkuItem.isSop = sopSkuJson.optBoolean("isSop", false);
                    sopSkuItem.skuId = sopSkuJson.optString("skuId");
                    sopSkuList.add(sopSkuItem);
                }
            }
        }
        return sopSkuList;
    }

    /**
     * Replaces wareInfo.styleEntity only when the colorSizeInfo object is present; for null input
     * the styleEntity already on the possibly cached WareInfo is kept. Empty values are pruned
     * bottom up: blank sku ids are dropped, a button with no remaining sku ids is dropped, and a
     * filter with no remaining buttons is dropped. Example: one filter whose only button has
     * skuList ["", ""] ends with colorSizePartList as an empty list.
     */
    private static void parseStyleEntity(JDJSONObject jsonObjectStyle, WareInfo wareInfo) {
        if (jsonObjectStyle != null) {
            PDStyleEntity pdStyle = new PDStyleEntity();
            pdStyle.colorSizeTips = jsonObjectStyle.optString("colorSizeTips");
            JDJSONArray colorSizeJsonArray = jsonObjectStyle.optJSONArray("colorSize");
            // A missing or empty colorSize array leaves colorSizePartList at whatever a new
            // PDStyleEntity holds, while colorSizeTips is still set.
            if (colorSizeJsonArray != null && colorSizeJsonArray.size() > 0) {
                ArrayList<PDStyleFilterEntity> pdColorSizeList = new ArrayList<>();
                int styleSize = colorSizeJsonArray.size();
                for (int index = 0; index < styleSize; index++) {
                    JDJSONObject styleJsonObject = colorSizeJsonArray.optJSONObject(index);
                    if (styleJsonObject != null) {
                        PDStyleFilterEntity pdStyleFilter = new PDStyleFilterEntity();
                        pdStyleFilter.title = styleJsonObject.optString("title");
                        JDJSONArray stylePropPartJsonArray = styleJsonObject.optJSONArray("buttons");
                        if (stylePropPartJsonArray != null && stylePropPartJsonArray.size() > 0) {
                            int size = stylePropPartJsonArray.size();
                            ArrayList<PDStylePropertyEntity> pdStylePropertyList = new ArrayList<>(size);
                            for (int pos = 0; pos < size; pos++) {
                                JDJSONObject stylePropJsonObject = stylePropPartJsonArray.optJSONObject(pos);
                                if (stylePropJsonObject != null) {
                                    PDStylePropertyEntity pdStyleProperty = new PDStylePropertyEntity();
                                    // Writes straight into dimensionButton and later its skuList,
                                    // so a new PDStylePropertyEntity must already hold both
                                    // objects or these lines throw.
                                    pdStyleProperty.dimensionButton.text = stylePropJsonObject.optString("text");
                                    JDJSONArray propSkuList = stylePropJsonObject.optJSONArray("skuList");
                                    if (propSkuList != null && propSkuList.size() > 0) {
                                        int propSize = propSkuList.size();
                                        ArrayList<String> valList = new ArrayList<>(propSize);
                                        for (int propIndex = 0; propIndex < propSize; propIndex++) {
                                            String propVal = propSkuList.optString(propIndex);
                                            // Blank or missing sku ids are skipped, so
                                            // "skuList":["", "22"] contributes only "22".
                                            if (!TextUtils.isEmpty(propVal)) {
                                                valList.add(propVal);
                                            }
                                        }
                                        pdStyleProperty.dimensionButton.skuList.addAll(valList);
                                    }
                                    // A button survives only if it ends with at least one sku id,
                                    // which also drops buttons whose skuList key is absent.
                                    if (pdStyleProperty.dimensionButton.skuList != null && !pdStyleProperty.dimensionButton.skuList.isEmpty()) {
                                        pdStylePropertyList.add(pdStyleProperty);
                                    }
                                }
                            }
                            // Assigned even when every button was filtered out; the resulting
                            // empty list then makes the filter fail the check below.
                            pdStyleFilter.buttonPartList = pdStylePropertyList;
                        }
                        // The size guide is parsed before the button check, so it is discarded
                        // along with a filter that has no buttons.
                        JDJSONObject titleExtMapJsonObject = styleJsonObject.optJSONObject("titleExtMap");
                        if (titleExtMapJsonObject != null) {
                            PdSizeGuide pdSizeGuide = new PdSizeGuide();
                            pdSizeGuide.backwordTitle = titleExtMapJsonObject.optString("backwordTitle");
                            pdSizeGuide.jumpUrl = titleExtMapJsonObject.optString("jumpUrl");
                            pdSizeGuide.jumpPic = titleExtMapJsonObject.optString("jumpPic");
                            pdSizeGuide.entranceCw = titleExtMapJsonObject.optString("entranceCw");
                            pdStyleFilter.titleExtMap = pdSizeGuide;
                        }
                        if (pdStyleFilter.buttonPartList != null && !pdStyleFilter.buttonPartList.isEmpty()) {
                            pdColorSizeList.add(pdStyleFilter);
                        }
                    }
                }
                pdStyle.colorSizePartList = pdColorSizeList;
            }
            wareInfo.styleEntity = pdStyle;
        }
    }

    /**
     * Asks the cart to swap the SKU in lastColorSize for switchId, carrying over the selected Yb
     * and service items. The request holds one operate for the swapped SKU and, only if any items
     * are selected, a second operate with up to two packs keyed by switchId, one per non-empty
     * list. Example: 2 Yb items and no services give one pack of 2 SKUs, ybOperateType "1",
     * hsOperateType left unset, and 3 entries in skuItems.
     */
    public final void switchCart(CartModifyCiParam param) {
        if (param == null) {
            return;
        }
        int supportYbService = 0;
        if (param.currentSelectYBList != null && param.currentSelectYBList.size() > 0) {
            supportYbService = 1;
        }
        int supportHsService = 0;
        if (param.currentSelectServiceList != null && param.currentSelectServiceList.size() > 0) {
            supportHsService = 1;
        }
        // Without the previous SKU or an activity no request is built; a null param has already
        // returned above.
        if (param.lastColorSize == null || param.myActivity == null) {
            return;
        }
        ArrayList<CartRequestOperate> requestOperateList = new ArrayList<>();
        ArrayList<CartSkuSummary> cartSkuList = new ArrayList<>();
        // Id, count, item type and uuid come from the old SKU, with switchId recorded alongside
        // them as the SKU to move to.
        CartSkuSummary cartSkuSummary = new CartSkuSummary(param.lastColorSize.skuId, param.lastColorSize.skuNum, param.lastColorSize.itemType, param.lastColorSize.uuid);
        cartSkuSummary.setSwitchId(param.switchId);
        // Sop items get dist "jd" in their ext flag; other items leave dist at the flag's default.
        if (param.isSop) {
            cartSkuSummary.getExtFlag().dist = "jd";
        }
        cartSkuList.add(cartSkuSummary);
        CartRequestOperate cartRequestOperateSku = new CartRequestOperate(cartSkuList, null, "2");
        requestOperateList.add(cartRequestOperateSku);
        ArrayList<CartPackSummary> cartPackList = new ArrayList<>();
        if (supportYbService != 0) {
            // The pack is keyed by switchId, the position modifyService fills with the current
            // skuId, so selected items attach to the SKU being switched to.
            CartPackSummary cartSummary = new CartPackSummary(param.switchId, Integer.valueOf(1), "8");
            for (YanBaoDot yanBaoSku : param.currentSelectYBList) {
                CartSkuSummary sku = new CartSkuSummary(yanBaoSku.id, 1);
                cartSummary.addSku(sku);
            }
            cartPackList.add(cartSummary);
        }
        if (supportHsService != 0) {
            CartPackSummary cartSummary = new CartPackSummary(param.switchId, Integer.valueOf(1), "8");
            for (ServiceSkuVo ServiceSku : param.currentSelectServiceList) {
                CartSkuSummary sku = new CartSkuSummary(ServiceSku.serviceSkuId, 1);
                // Service items are marked with service = 1 in their ext flag; Yb items in the
                // pack above are not.
                sku.getExtFlag().service = 1;
                cartSummary.addSku(sku);
            }
            cartPackList.add(cartSummary);
        }
        // The second operate is added only when at least one pack exists, so a plain switch sends
        // a single operate.
        if(cartPackList.size() > 0) {
            CartRequestOperate cartRequestOperateService = new CartRequestOperate(null, cartPackList, "2");
            requestOperateList.add(cartRequestOperateService);
        }

        // skuItems lists the swapped SKU first, then the children of every pack, so the listener
        // is told every SKU summary in the request.
        ShoppingSwitchListener listener = new ShoppingSwitchListener();
        ArrayList<CartSkuSummary> skuItems = new ArrayList<>();
        skuItems.add(cartSkuSummary);
        if (!cartPackList.isEmpty()) {
            for (CartPackSummary cartPackSummary : cartPackList) {
                if (cartPackSummary != null) {
                    ArrayList<CartSkuSummary> childItems = cartPackSummary.getChildItems();
                    if (childItems != null && childItems.size() > 0) {
                        skuItems.addAll(childItems);
                    }
                }
            }
        }
        listener.setSkuItems(skuItems);

        CartRequest carRequest = new CartRequest(requestOperateList);
        carRequest.setModelGroupUtil(new CartHttpCacheUtil());
        carRequest.isNotify = true;
        carRequest.isEffect = true;
        // Operate types are set only for the service kinds that are present, matching the packs
        // built above.
        if (supportYbService != 0) {
            carRequest.ybOperateType = "1";
        }
        if (supportHsService != 0) {
            carRequest.hsOperateType = "1";
        }
        carRequest.setLoadingViewRoot(param.loadingLayout);
        // Sent under function id "ccartSwitch"; results reach ShoppingSwitchListener through the
        // ShoppingHttpListener that wraps it.
        ShoppingCartOpenController.syncCart(param.myActivity, "ccartSwitch", carRequest, new ShoppingCartOpenController.ShoppingHttpListener(listener));
    }

    /**
     * Changes the Yb and service items attached to the SKU in lastColorSize without switching the
     * SKU. Each kind yields exactly one of an add pack, built from the current selection, or a
     * delete pack built from the suit ids on lastColorSize, so an empty selection clears that
     * kind. Example: no Yb items with ybSuitId "s1" gives delYbPack (skuId, "s1", 1, "7"); one
     * service item gives addHsPack from buildHsPack and no delHsPack.
     */
    public final void modifyService(IMyActivity myActivity,
                                    ArrayList<YanBaoDot> currentSelectYBList,
                                    ArrayList<ServiceSkuVo> currentSelectServiceList,
                                    ColorSize lastColorSize,
                                    ViewGroup loadingLayout) {
        int supportYbService = 0;
        if (currentSelectYBList != null && currentSelectYBList.size() > 0) {
            supportYbService = 1;
        }
        int supportHsService = 0;
        if (currentSelectServiceList != null && currentSelectServiceList.size() > 0) {
            supportHsService = 1;
        }
        // Nothing is sent, and no event posted, when the SKU or activity is missing.
        if (lastColorSize != null && myActivity != null) {
            CartModifyServiceEntity servcieEntity = new CartModifyServiceEntity();
            CartPackSummary cartYbSummary = null;
            CartPackSummary cartHsSummary = null;
            CartPackSummary delCartYbSummary = null;
            CartPackSummary delCartHsSummary = null;
            if (supportYbService != 0) {
                cartYbSummary = buildYbPack(currentSelectYBList, lastColorSize);
            }
            if (supportHsService != 0) {
                cartHsSummary = buildHsPack(currentSelectServiceList, lastColorSize);
            }
            ShoppingSwitchListener shoppingListener = new ShoppingSwitchListener();
            // Delete packs mirror buildYbPack: a set ybSuitId selects type "7" with that id,
            // otherwise type "8" with no suit id.
            if (supportYbService == 0) {
                // 无换购燕保套包
                if (!TextUtils.isEmpty(lastColorSize.ybSuitId)) {
                    delCartYbSummary = new CartPackSummary(lastColorSize.skuId, lastColorSize.ybSuitId, Integer.valueOf(1), "7");
                } else {
                    delCartYbSummary = new CartPackSummary(lastColorSize.skuId, Integer.valueOf(1), "8");
                }
            }
            if (supportHsService == 0) {
                // 无换购换新服务套包
                if (!TextUtils.isEmpty(lastColorSize.hsVskuId)) {
                    delCartHsSummary = new CartPackSummary(lastColorSize.skuId, lastColorSize.hsVskuId, Integer.valueOf(1), "8");
                    delCartHsSummary.getExtFlag().suitType = 2;
                } else if (!TextUtils.isEmpty(lastColorSize.hsSuitPromoId)) {
                    delCartHsSummary = new CartPackSummary(lastColorSize.skuId, lastColorSize.hsSuitPromoId, Integer.valueOf(1), "8");
                    delCartHsSummary.getExtFlag().suitType = 1;
                } else {
                    delCartHsSummary = new CartPackSummary(lastColorSize.skuId, Integer.valueOf(1), "8");
                }
                // Every delete service pack is marked service = 1, whichever suit id it used.
                delCartHsSummary.getExtFlag().service = 1;
            }
            servcieEntity.addYbPack = cartYbSummary;
            servcieEntity.addHsPack = cartHsSummary;
            servcieEntity.delYbPack = delCartYbSummary;
            servcieEntity.delHsPack = delCartHsSummary;
            servcieEntity.myActivity = myActivity;
            servcieEntity.listener = shoppingListener;
            servcieEntity.loadingLayout = loadingLayout;
            servcieEntity.source = 1;

            // The result comes back through ShoppingSwitchListener, the same path switchCart uses.
            ShoppingCartOpenController.modifyService(servcieEntity);
        }
    }

    /**
     * Callers pass a non-empty list; a null list would throw in the loop. The pack type follows
     * ybSuitId: "7" with the suit id when it is set, "8" without one otherwise. Each selected item
     * becomes one CartSkuSummary built from its id.
     */
    private static CartPackSummary buildYbPack(ArrayList<YanBaoDot> currentSelectList, ColorSize lastColorSize) {
        CartPackSummary cartSummary = null;
        if (!TextUtils.isEmpty(lastColorSize.ybSuitId)) {
            // 有燕保套包
            cartSummary = new CartPackSummary(lastColorSize.skuId, lastColorSize.ybSuitId, Integer.valueOf(1), "7");
        } else {
            cartSummary = new CartPackSummary(lastColorSize.skuId, Integer.valueOf(1), "8");
        }
        for (YanBaoDot yanBaoSku : currentSelectList) {
            CartSkuSummary sku = new CartSkuSummary(yanBaoSku.id, 1);
            cartSummary.addSku(sku);
        }
        return cartSummary;
    }

    /**
     * hsVskuId is used when set; otherwise hsSuitPromoId is passed as is, even when empty. Each
     * service SKU gets service = 1 and a suitType matching that choice: 2 for hsVskuId, 1 for
     * hsSuitPromoId, left unset when both are empty.
     */
    private static CartPackSummary buildHsPack(ArrayList<ServiceSkuVo> currentSelectList, ColorSize lastColorSize) {
        CartPackSummary cartSummary = null;
        if (!TextUtils.isEmpty(lastColorSize.hsVskuId)) {
            cartSummary = new CartPackSummary(lastColorSize.skuId, lastColorSize.hsVskuId, Integer.valueOf(1), "8");
        } else {
            cartSummary = new CartPackSummary(lastColorSize.skuId, lastColorSize.hsSuitPromoId, Integer.valueOf(1), "8");
        }
        for (ServiceSkuVo ServiceSku : currentSelectList) {
            CartSkuSummary sku = new CartSkuSummary(ServiceSku.serviceSkuId, 1);
            sku.getExtFlag().service = 1;
            if (!TextUtils.isEmpty(lastColorSize.hsVskuId)) {
                sku.getExtFlag().suitType = 2;
            } else if (!TextUtils.isEmpty(lastColorSize.hsSuitPromoId)) {
                sku.getExtFlag().suitType = 1;
            }
            cartSummary.addSku(sku);
        }
        return cartSummary;
    }

    /** 解析sku详情结果，缓存商品信息并发送结果事件 */
    static void handleMiniSkuInfo(CartCiInteractor interactor, JDJSONObject resultJson, boolean needAttr) {
        String msg = resultJson.optString("msg");
        if (!TextUtils.isEmpty(msg)) {
            CartToast.show(msg);
            Bundle bundle = new Bundle();
            bundle.putBoolean("needAttr", needAttr);
            CartEvent event = new CartEvent("cartMiniInfoErrorData", bundle);
            EventBus.getDefault().post(event);
            return;
        }
        JDJSONObject wareInfoJson = resultJson.optJSONObject("wareInfo");
        if (wareInfoJson == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("needAttr", needAttr);
            CartEvent event = new CartEvent("cartMiniInfoErrorData", bundle);
            EventBus.getDefault().post(event);
            return;
        }
        // The sop list is parsed on every success but stored only when needAttr is true.
        ArrayList<PDSopSkuInfoEntity> sopSkuList = parseSopSkuList(wareInfoJson.optJSONArray("skuList"));
        if (CartLog.DEBUG) {
            CartLog.d("CartCiInteractor", " onEnd ---> wareInfoJson : ".concat(String.valueOf(wareInfoJson)));
        }
        WareInfo wareInfo;
        // Reusing the cached object means fields not rewritten below, such as what setBigImages
        // stored when the array is absent or styleEntity when needAttr is false, keep values from
        // an earlier response.
        if (WareInfoCache.getInstance().getWareInfo() != null) {
            wareInfo = WareInfoCache.getInstance().getWareInfo();
        } else {
            wareInfo = new WareInfo();
        }
        // Each of these scalar fields is overwritten on every response, taking the parser's
        // default when its key is missing.
        wareInfo.wareId = wareInfoJson.optString("wareId");
        wareInfo.shopId = wareInfoJson.optString("shopId");
        wareInfo.category = wareInfoJson.optString("category");
        wareInfo.brandId = wareInfoJson.optString("brandId");
        wareInfo.name = wareInfoJson.optString("name");
        wareInfo.imageUrl = wareInfoJson.optString("image");
        wareInfo.price = wareInfoJson.optString("price");
        wareInfo.cartFlag = wareInfoJson.optBoolean("cartFlag");
        JDJSONArray bigImageJsonArray = wareInfoJson.optJSONArray("bigImage");
        wareInfo.stockStatus = wareInfoJson.optString("stockStatus");
        wareInfo.specialId = wareInfoJson.optInt("specialId");
        // Every array entry is copied, blank ones included, unlike the sku ids in
        // parseStyleEntity.
        if (bigImageJsonArray != null) {
            int size = bigImageJsonArray.size();
            ArrayList<String> bigImages = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
                bigImages.add(bigImageJsonArray.optString(index));
            }
            wareInfo.setBigImages(bigImages);
        }
        if (CartLog.DEBUG) {
            CartLog.d("CartCiInteractor", " onEnd ---> needAttr : ".concat(String.valueOf(needAttr)));
        }
        // colorSizeInfo is parsed only for requests made with needAttr.
        if (needAttr) {
            parseStyleEntity(wareInfoJson.optJSONObject("colorSizeInfo"), wareInfo);
            WareInfoCache.getInstance().setSopSkuList(sopSkuList);
        }
        // treayNewInfo is always replaced: parsed with Gson using the type from
        // TreayNewInfoTypeToken, or cleared to null when the key is absent, so it never carries
        // over between responses.
        JDJSONArray treayNewInfoJsonArray = wareInfoJson.optJSONArray("treayNewInfo");
        if (treayNewInfoJsonArray != null) {
            wareInfo.treayNewInfo = new Gson().fromJson(treayNewInfoJsonArray.toJSONString(), new TreayNewInfoTypeToken(interactor).getType());
        } else {
            wareInfo.treayNewInfo = null;
        }
        // Stored back so the next response reuses this same object.
        WareInfoCache.getInstance().setWareInfo(wareInfo);
        if (wareInfo != null
                && (wareInfo.styleEntity == null || !ListUtils.isNotEmpty((List) wareInfo.styleEntity.colorSizePartList))) {
            ListUtils.isNotEmpty(wareInfo.treayNewInfo);
        }
        // The success event carries needAttr, letting receivers tell an attribute request from a
        // plain one.
        Bundle bundle = new Bundle();
        bundle.putBoolean("needAttr", needAttr);
        CartEvent event = new CartEvent("cartMiniInfoEnd", bundle);
        EventBus.getDefault().post(event);
    }

    /** 换购/修改服务结果回调，转为购物车事件 */
    private final class ShoppingSwitchListener extends ShoppingCartOpenController.ShoppingMultiListener {

        @Override
        public final void onReady() {
            super.onReady();
        }

        /**
         * The error id goes only to the base class; the posted event has no bundle.
         */
        @Override
        public final void onError(String errResId) {
            super.onError(errResId);
            CartCiInteractor.postEvent(new CartEvent("cartMiniInfoSwitchError"));
        }

        /**
         * The raw CartResponse is converted with CartResponseEntity.transferCartResponse and sent
         * as the parcelable "carResponse", with mFunction fixed at -1.
         */
        @Override
        public final void onEnd(CartResponse sendRequestEntity) {
            super.onEnd(sendRequestEntity);
            CartResponseEntity carResponse = CartResponseEntity.transferCartResponse(sendRequestEntity);
            Bundle bundle = new Bundle();
            bundle.putParcelable("carResponse", carResponse);
            bundle.putInt("mFunction", -1);
            CartEvent event = new CartEvent("cartMiniInfoSwitchEnd");
            event.setBundle(bundle);
            CartCiInteractor.postEvent(event);
        }
    }
}
