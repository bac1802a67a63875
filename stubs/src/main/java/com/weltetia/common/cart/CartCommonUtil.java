// Stands in for the platform's cart helpers: cart config texts, tracking, tip dialog, product page and add-result handling.
package com.weltetia.common.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.cart.core.entity.CartConfigInfo;
import com.weltetia.common.deeplinkhelper.HostTarget;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.cart.methodEntity.CartAddFullEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

public class CartCommonUtil {

    /** How the plus-member entry was last shown ("1".."5"; empty before). */
    public static String showPlusEntry = "";
    /** "1" once the notice bar was shown. */
    public static String noticeStatus = "";

    /** The cart config's text under key (its "textInfo"), else the default. */
    public static String getTextInfoWithDefaultValue(String key, String defaultValue) {
        CartConfigInfo info = CartConfigState.getInstance().getCartConfigInfo();
        if (info != null && info.cartConfigDetail != null && info.cartConfigDetail.textInfoMap != null) {
            String text = info.cartConfigDetail.textInfoMap.get(key);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return defaultValue;
    }

    public static void sendClickEvent(Context context, String eventId, String eventParam, Object page, String pageParam) {
        JDMtaUtils.sendClickDataWithExt(context, eventId, eventParam, "", page == null ? "" : page.getClass().getSimpleName(),
                pageParam, "", "", "", null);
    }

    /** A dialog with the text and an OK button, over the page's activity. */
    public static void showTipDialog(Context context, String content, Object page) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void toProductDetail(Context context, String skuId) {
        if (context != null) {
            HostTarget.start(context, "productdetail", DeeplinkProductDetailHelper.BundleBuilder.from(skuId).build());
        }
    }

    /**
     * After an add: a full cart (isHandleFull) shows the server's message; a success
     * (isHandleSuccess) shows its message only when the server sent one.
     */
    public static void cartFull(CartAddFullEntity entity) {
        if (entity == null || entity.activity == null || entity.cartResponse == null) {
            return;
        }
        String message = entity.cartResponse.getResultMsg();
        if ((entity.isHandleFull || entity.isHandleSuccess) && !TextUtils.isEmpty(message)) {
            ToastUtils.shortToast(entity.activity, message);
        }
    }
}
