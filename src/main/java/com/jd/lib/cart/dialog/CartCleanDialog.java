/*
 * Lists the cart's skus from the last synced cart state as check boxes, with the sold-off ones
 * first and pre-checked, and sends the checked ones to ShoppingBaseController in one delete
 * request. collectSkus fills two parallel lists before any view exists, and each check box is
 * added at the same index, so skus, names and boxes share one index. CleanListener stores the
 * delete answer and then closes the dialog. onDismiss, registered on the dialog itself in the
 * constructor, passes that answer to whichever of the three listener forms were set.
 */
package com.jd.lib.cart.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartToast;
import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.cart.clean.entity.CartClearResponse;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartResponseShop;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSoldOffSku;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.unification.dialog.UnBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fast-clean dialog: it lists the skus of the cart (sold-off ones first, and checked) and
 * deletes the checked ones in one request. When it closes, every listener set is told the popup
 * type of the request (CartCleanTransParam.popupType) and the clean answer, null when nothing was
 * deleted.
 */
public class CartCleanDialog extends UnBottomDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /** Told when the dialog closes (the cart page's form). */
    public interface CartClearCallback {
        void dissmiss(int clearType, CartClearResponse response);
    }

    /** Told when the dialog closes (the router's form). */
    public interface OnDismissListener {
        void dissmiss(int popupType, CartClearResponse response);
    }

    /** Told when the dialog closes (the clean-dialog module's form). */
    public interface DismissListener {
        void dissmiss(int which, CartClearResponse response);
    }

    private final Activity activity;
    private final CartCleanTransParam param;
    /**
     * Parallel to names and boxes: entry i is the sku behind name i and check box i. Sold-off
     * entries are built as new CartSkuSummary objects, and shop entries are the response's own sku
     * objects.
     */
    private final List<CartSkuSummary> skus = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * Entries 0 to soldOffCount - 1 of skus are the sold-off ones, which start checked.
     */
    private int soldOffCount;
    private final List<CheckBox> boxes = new ArrayList<>();
    private CartClearCallback cleanListener;
    private OnDismissListener onDismissListener;
    private DismissListener dismissListener;
    /**
     * Stays null unless a delete request ended before the dialog closed, so listeners see null
     * when the user closed it without deleting.
     */
    private CartClearResponse clearResponse;
    /**
     * Only created when there is something to list; with an empty cart it stays null and
     * refreshDeleteButton is never called.
     */
    private TextView deleteView;

    public CartCleanDialog(Activity activity, CartCleanTransParam param) {
        super(activity);
        this.activity = activity;
        this.param = param;
        // Registers the dialog's own onDismiss with the base Dialog. A later call to the base
        // setOnDismissListener(DialogInterface.OnDismissListener) would replace it and none of the
        // three listeners would be told, so callers use the setters below.
        super.setOnDismissListener(this);
    }

    public void setCleanListener(CartClearCallback listener) {
        cleanListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the views are built, because the rows, their checked state and the
        // delete label all come from skus, names and soldOffCount.
        collectSkus();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        if (skus.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setText("购物车里没有需要清理的商品");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, dp(40), pad, dp(40));
            content.addView(empty);
        } else {
            ScrollView scroll = new ScrollView(activity);
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(pad, 0, pad, 0);
            for (int i = 0; i < skus.size(); i++) {
                CheckBox box = new CheckBox(activity);
                box.setText(names.get(i));
                box.setMaxLines(2);
                // Only the leading sold-off rows start checked. For example, with 2 sold-off and 3
                // shop skus, rows 0 and 1 are checked and the bar reads the delete text plus
                // "(2)".
                box.setChecked(i < soldOffCount);
                box.setOnClickListener(this);
                boxes.add(box);
                list.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            scroll.addView(list);
            // Zero height with weight 1 lets the list take whatever height is left above the fixed
            // 44dp delete bar and scroll within it.
            content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            deleteView = new TextView(activity);
            deleteView.setGravity(Gravity.CENTER);
            deleteView.setTextColor(Color.WHITE);
            deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            deleteView.setBackgroundColor(0xFFFA2C19);
            deleteView.setOnClickListener(this);
            content.addView(deleteView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
            // Sets the first label and enabled state, since no box has been clicked yet.
            refreshDeleteButton();
        }
        setDialogHeightPercent(skus.isEmpty() ? 0 : 0.7f);
        addContentWithTitle(activity.getString(R.string.lib_cart_fast_clean), content, "", false);
    }

    /** The cart's skus as the last sync gave them: sold-off ones first, then those of each shop. */
    private void collectSkus() {
        // Clearing first keeps the lists from doubling if collectSkus runs again.
        skus.clear();
        names.clear();
        CartResponseInfoEntity info = CartGlobalState.getInstance().cartResponseInfo;
        // With no synced cart both lists stay empty, so onCreate shows the empty text.
        if (info == null) {
            return;
        }
        if (info.cartResponseSoldOffShop != null && info.cartResponseSoldOffShop.cartSummary != null) {
            for (Object item : info.cartResponseSoldOffShop.cartSummary) {
                // Items of other types in the sold-off summary are skipped and get no row.
                if (item instanceof CartResponseSoldOffSku) {
                    CartResponseSoldOffSku soldOff = (CartResponseSoldOffSku) item;
                    skus.add(new CartSkuSummary(soldOff.id, soldOff.getNum(), soldOff.storeId, soldOff.skuUuid));
                    names.add(soldOff.name);
                }
            }
        }
        // Counted before the shop loop and before the shops null check, so the sold-off prefix
        // length is right even when there are no shops.
        soldOffCount = skus.size();
        ArrayList<CartResponseShop> shops = info.getCartResponseShops();
        if (shops == null) {
            return;
        }
        for (CartResponseShop shop : shops) {
            if (shop == null || shop.getCartSummary() == null) {
                continue;
            }
            for (Object item : shop.getCartSummary()) {
                if (item instanceof CartResponseSku) {
                    // The sku object goes in as it is, since it is already a CartSkuSummary; only
                    // its name is copied out for the row text.
                    skus.add((CartResponseSku) item);
                    names.add(((CartResponseSku) item).getName());
                }
            }
        }
    }

    /**
     * Walks boxes by index and takes the sku at the same index, keeping list order, which relies
     * on boxes and skus having been filled together.
     */
    private ArrayList<CartSkuSummary> checkedSkus() {
        ArrayList<CartSkuSummary> checked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                checked.add(skus.get(i));
            }
        }
        return checked;
    }

    private void refreshDeleteButton() {
        int count = checkedSkus().size();
        // With 3 rows checked the label is the delete text followed by "(3)". With none it is the
        // bare text, and the bar is disabled and drawn at half opacity.
        deleteView.setText(activity.getString(R.string.lib_cart_delete_text) + (count > 0 ? "(" + count + ")" : ""));
        deleteView.setEnabled(count > 0);
        deleteView.setAlpha(count > 0 ? 1f : 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Only the check boxes and the delete bar use this listener, so any other view here is a
        // box whose state just flipped.
        if (v != deleteView) {
            refreshDeleteButton();
            return;
        }
        ArrayList<CartSkuSummary> checked = checkedSkus();
        // Nothing is sent when no box is checked, or when the host activity is not an IMyActivity,
        // which the delete call needs.
        if (checked.isEmpty() || !(activity instanceof IMyActivity)) {
            return;
        }
        // The answer arrives in CleanListener; the dialog stays open until then.
        ShoppingBaseController.deleteProductOrPackList(null, (IMyActivity) activity, checked, null, new CleanListener(), null, null);
    }

    private final class CleanListener extends ShoppingBaseController.ShoppingMultiListener {
        @Override
        public void onEnd(CartResponse cartResponse) {
            // Builds the clean answer from the cart response's code and message, falling back to 0
            // and an empty message when the response is null.
            JDJSONObject json = new JDJSONObject();
            json.put("resultCode", cartResponse != null ? cartResponse.getResultCode() : 0);
            json.put("resultMsg", cartResponse != null ? cartResponse.getResultMsg() : "");
            // Stored before dismiss so that onDismiss, which runs on closing, hands this answer to
            // the listeners.
            clearResponse = new CartClearResponse(json);
            // The user may already have closed the dialog. In that case onDismiss has already run
            // with null, and this answer reaches no listener.
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onError(String message) {
            // A failed delete only shows the message; the dialog stays open and clearResponse is
            // left as it was.
            CartToast.showShort(activity, message);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without a transfer parameter the popup type passed on is 0.
        int popupType = param != null ? param.popupType : 0;
        // Each listener that was set is called in turn, all with the same type and answer.
        if (cleanListener != null) {
            cleanListener.dissmiss(popupType, clearResponse);
        }
        if (onDismissListener != null) {
            onDismissListener.dissmiss(popupType, clearResponse);
        }
        if (dismissListener != null) {
            dismissListener.dissmiss(popupType, clearResponse);
        }
    }
}
