/*
 * Sends cart changes made from the color and size picker. modifyCartSwitch swaps the main sku and
 * adds any chosen YB and HS packs in one ccartSwitch sync. modifyServices adds or removes those
 * packs for an unchanged sku through the controller's modifyService call. Both paths report
 * through a SwitchListener, which posts cartMiniInfoSwitchEnd or cartMiniInfoSwitchError. The
 * static helpers build the add packs, while the delete packs are built inline.
 */
package com.jd.lib.cart.interactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.lib.cart.core.event.CartEvent;
import com.jd.lib.cart.engine.entity.ColorSize;
import com.jd.lib.cart.engine.entity.param.CartModifyCiParam;
import com.jd.lib.cart.engine.entity.response.CartResponseEntity;
import com.jd.lib.cart.engine.entity.response.ServiceSkuVo;
import com.jd.lib.cart.engine.entity.response.YanBaoDot;
import com.jd.lib.cart.interaction.CartInteractor;
import com.weltetia.common.controller.ShoppingCartOpenController;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.entity.cart.methodEntity.CartModifyServiceEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CartHttpCacheUtil;

import java.util.ArrayList;

/**
 * @Description  套装更新
 */
public final class CartSwitchInteractor extends CartInteractor {

    @Override
    public final void cancleIO() {

    }

    @Override
    public final void clearState(int event) {

    }

    /**
     * @Description  检查并修改颜色尺寸套装信息
     */
    public final void modifyCartSwitch(CartModifyCiParam param) {

        // A null param is ignored. The work also needs lastColorSize and myActivity, otherwise
        // nothing is sent.
        if (param == null) {
            return;
        }

        // A selection list counts only when non-null and non-empty. Each flag decides both whether
        // its pack is built and whether the request carries the matching operate type.
        boolean hasYB = param.currentSelectYBList != null && param.currentSelectYBList.size() > 0;
        boolean hasHS = param.currentSelectServiceList != null && param.currentSelectServiceList.size() > 0;

        if (param.lastColorSize != null && param.myActivity != null ) {

            ArrayList<CartRequestOperate> operates = new ArrayList<>();

            // 构造外层购物车变更
            ArrayList<CartSkuSummary> skuItems = new ArrayList<>();
            // The replacement sku takes its id, count and switched sType from lastColorSize and
            // carries switchId. When isSop is set, its dist flag is "jd".
            CartSkuSummary mainSku = new CartSkuSummary(param.lastColorSize.skuId,
                                                                param.lastColorSize.skuNum);
            mainSku.setsType(param.lastColorSize.switchedStype);
            mainSku.setSwitchId(param.switchId);
            if (param.isSop) {
                mainSku.getExtFlag().dist = "jd";
            }

            mainSku.setIsHyj(param.isHyj);
            skuItems.add(mainSku);
            // Operate type "2" is used for both the sku operate and the pack operate, so a request
            // holds one or two operates.
            CartRequestOperate cartRequestOperate = new CartRequestOperate(skuItems, null, "2");
            operates.add(cartRequestOperate);

            // 增加套装
            ArrayList<CartPackSummary> packItems = new ArrayList<>();
            if (hasYB) {
                // YB and HS packs are both keyed by switchId with type "8" and count 1. Each
                // selected entry becomes a child sku of count 1.
                CartPackSummary ybPack = new CartPackSummary(param.switchId, 1, "8");
                for (YanBaoDot ybDot : param.currentSelectYBList) {
                    CartSkuSummary ybSku = new CartSkuSummary(ybDot.id, 1);
                    ybPack.addSku(ybSku);
                }
                packItems.add(ybPack);
            }

            if (hasHS) {
                CartPackSummary hsPack = new CartPackSummary(param.switchId, 1, "8");

                for (ServiceSkuVo service : param.currentSelectServiceList) {
                    CartSkuSummary serviceSku = new CartSkuSummary(service.serviceSkuId, 1);
                    // Service children are flagged with service 1; YB children are not.
                    serviceSku.getExtFlag().service = 1;
                    hsPack.addSku(serviceSku);
                }

                packItems.add(hsPack);
            }

            // The pack operate is added only when at least one pack was built.
            if (packItems.size() > 0) {
                CartRequestOperate cartPackRequestOperate = new CartRequestOperate(null, packItems, "2");
                operates.add(cartPackRequestOperate);
            }

            SwitchListener listener = new SwitchListener();
            // The listener gets the main sku plus every pack child. For example, two YB items and
            // one service give four entries.
            ArrayList<CartSummary> allItems = new ArrayList<>();
            allItems.add(mainSku);
            if (!packItems.isEmpty()) {
                for (CartPackSummary summary : packItems) {
                    if (summary != null && summary.getChildItems() != null && summary.getChildItems().size() > 0) {
                        allItems.addAll(summary.getChildItems());
                    }
                }
            }
            listener.setSkuItems(allItems);

            CartRequest request = new CartRequest(operates);
            // Each call uses a fresh cache helper rather than a shared one.
            request.setModelGroupUtil(new CartHttpCacheUtil());

            request.isNotify = true;
            request.isEffect = true;
            // Operate type "1" is set only for the kinds actually present in the request.
            if (hasYB) {
                request.ybOperateType = "1";
            }
            if (hasHS) {
                request.hsOperateType = "1";
            }
            request.setLoadingViewRoot(param.loadingLayout);
            // Sent under the function id ccartSwitch, with SwitchListener wrapped in a
            // ShoppingHttpListener.
            ShoppingCartOpenController.syncCart(param.myActivity, "ccartSwitch", request, new ShoppingCartOpenController.ShoppingHttpListener(listener));

        }
    }

    /**
     * @Description  检查并修改套装信息
     */
    public final void modifyServices(IMyActivity activity,
                                     ArrayList<YanBaoDot> currentSelectYBList,
                                     ArrayList<ServiceSkuVo> currentSelectServiceList,
                                     ColorSize colorSize, ViewGroup loadingLayout) {
        // Selections count only when non-empty. For each of YB and HS, exactly one of an add pack
        // or a delete pack is built: a non-empty selection gives an add pack, and an empty or null
        // one gives a delete pack for the same skuId.
        boolean hasYB = currentSelectYBList != null && currentSelectYBList.size() > 0;
        boolean hasHS = currentSelectServiceList != null && currentSelectServiceList.size() > 0;
        // Nothing is sent without colorSize and activity.
        if (colorSize != null && activity != null) {
            //新增套装
            CartPackSummary ybPack = hasYB ? buildYbPack(currentSelectYBList, colorSize) : null;

            //新套装
            CartPackSummary hsPack = hasHS ? buildHsPack(currentSelectServiceList, colorSize) : null;

            //删除套装
            SwitchListener listener = new SwitchListener();
            CartPackSummary cancelYbPack = null;
            if (!hasYB) {
                // With a ybSuitId, the delete pack names that suit with type "7". Otherwise it is
                // a bare type "8" pack on skuId, matching how buildYbPack forms the add pack.
                cancelYbPack = !TextUtils.isEmpty(colorSize.ybSuitId) ? 
                        new CartPackSummary(colorSize.skuId, colorSize.ybSuitId, 1, "7") : new CartPackSummary(colorSize.skuId, 1, "8");
            }

            // 删除功能升级
            CartPackSummary cancelHsPack = null;
            if (!hasHS) {
                // Precedence for the HS delete pack: hsVskuId gives suitType 2, else hsSuitPromoId
                // gives suitType 1, else a bare pack with no suitType. All three carry service 1.
                if (!TextUtils.isEmpty(colorSize.hsVskuId)) {
                    cancelHsPack = new CartPackSummary(colorSize.skuId, colorSize.hsVskuId, 1, "8");
                    cancelHsPack.getExtFlag().suitType = 2;
                } else if (!TextUtils.isEmpty(colorSize.hsSuitPromoId)) {
                    cancelHsPack = new CartPackSummary(colorSize.skuId, colorSize.hsSuitPromoId, 1, "8");
                    cancelHsPack.getExtFlag().suitType = 1;
                } else {
                    cancelHsPack = new CartPackSummary(colorSize.skuId, 1, "8");
                }
                cancelHsPack.getExtFlag().service = 1;
            }
            // All four slots are set, with null on the unused side, so modifyService receives
            // either an add or a delete for each kind.
            CartModifyServiceEntity serviceEntity = new CartModifyServiceEntity();
            serviceEntity.addYbPack = ybPack;
            serviceEntity.addHsPack = hsPack;
            serviceEntity.delYbPack = cancelYbPack;
            serviceEntity.delHsPack = cancelHsPack;
            serviceEntity.myActivity = activity;
            serviceEntity.listener = listener;
            serviceEntity.loadingLayout = loadingLayout;
            serviceEntity.source = 1;
            ShoppingCartOpenController.modifyService(serviceEntity);

        }
    }

    /**
     * Builds the YB add pack for colorSize.skuId: a type "7" pack on ybSuitId when one exists,
     * else a type "8" pack. It adds one child sku of count 1 per selected entry. The caller
     * ensures the list is non-empty.
     */
    private static CartPackSummary buildYbPack(ArrayList<YanBaoDot> currentSelectYBList, ColorSize colorSize) {

        CartPackSummary pack;
        if (!TextUtils.isEmpty(colorSize.ybSuitId)) {
            pack = new CartPackSummary(colorSize.skuId, colorSize.ybSuitId, 1, "7");
        } else {
            pack = new CartPackSummary(colorSize.skuId, 1, "8");
        }
        for (YanBaoDot ybDot : currentSelectYBList) {
            CartSkuSummary ybSku = new CartSkuSummary(ybDot.id, 1);
            pack.addSku(ybSku);
        }
        return pack;
    }

    /**
     * Builds the HS add pack, keyed by hsVskuId when present and otherwise by hsSuitPromoId, which
     * is used even when empty. Each child gets service 1 and the same suitType precedence as the
     * delete pack: 2 for hsVskuId, 1 for hsSuitPromoId, none otherwise.
     */
    private static CartPackSummary buildHsPack(ArrayList<ServiceSkuVo> currentSelectServiceList, ColorSize colorSize) {

        CartPackSummary hsPack;
        if (!TextUtils.isEmpty(colorSize.hsVskuId)) {
            hsPack = new CartPackSummary(colorSize.skuId, colorSize.hsVskuId, 1, "8");
        } else {
            hsPack = new CartPackSummary(colorSize.skuId, colorSize.hsSuitPromoId, 1, "8");
        }

        for (ServiceSkuVo service : currentSelectServiceList) {
            CartSkuSummary serviceSku = new CartSkuSummary(service.serviceSkuId, 1);
            serviceSku.getExtFlag().service = 1;
            if (!TextUtils.isEmpty(colorSize.hsVskuId)) {
                serviceSku.getExtFlag().suitType = 2;
            } else if (!TextUtils.isEmpty(colorSize.hsSuitPromoId)) {
                serviceSku.getExtFlag().suitType = 1;
            }
            hsPack.addSku(serviceSku);
        }
        return hsPack;
    }

    /**
     * Shared by both modify paths. The events it posts carry no source tag.
     */
    private final class SwitchListener extends ShoppingCartOpenController.ShoppingMultiListener {

        @Override
        public final void onReady() {
            super.onReady();
        }

        @Override
        public final void onError(String errorMsg) {
            super.onError(errorMsg);
            CartSwitchInteractor.postEvent(new CartEvent("cartMiniInfoSwitchError"));
        }

        @Override
        public final void onEnd(CartResponse cartResponse) {
            super.onEnd(cartResponse);
            CartResponseEntity responseEntity = CartResponseEntity.transferCartResponse(cartResponse);
            Bundle bundle = new Bundle();
            bundle.putParcelable("carResponse", responseEntity);
            // mFunction is -1 here, unlike the coded values used by the coupon interactor's sync
            // listener.
            bundle.putInt("mFunction", -1);

            CartEvent cartEvent = new CartEvent("cartMiniInfoSwitchEnd");
            cartEvent.setBundle(bundle);
            CartSwitchInteractor.postEvent(cartEvent);

        }

    }
}
