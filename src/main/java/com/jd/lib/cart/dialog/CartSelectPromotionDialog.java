/*
 * Builds the promotion list in onCreate from the promotions, which the constructors filter to
 * CartPromotion items. The radio buttons are not in a RadioGroup, so the dialog tracks the choice
 * itself: check leaves only the row at checkedIndex checked. initialIndex remembers the row that
 * was current on opening, and confirming reports only a different row. The pick goes either to an
 * OnSelectListener, as the whole promotion, or to a CartCallbacks.OnSelectPromotionCallback, as
 * its id, promoType, type and title, depending on which public constructor made the dialog.
 */
package com.jd.lib.cart.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.engine.entity.param.CartSelectPromotionParam;
import com.weltetia.common.entity.cart.CartPromotion;
import com.weltetia.common.unification.dialog.UnBottomDialog;

import java.util.ArrayList;

/**
 * The promotion choice of a sku (or, with skuId "-100", of a suit): the item's picture and price
 * on top, then one row per promotion it may take part in, the current one (checkType 1) marked.
 * Picking another promotion and confirming hands it to the listener and closes the dialog.
 */
public class CartSelectPromotionDialog extends UnBottomDialog implements View.OnClickListener {

    /** The promotion picked. */
    public interface OnSelectListener {
        void onSelected(CartPromotion promotion);
    }

    private final String skuId;
    private final ArrayList<CartPromotion> promotions = new ArrayList<>();
    private final OnSelectListener selectListener;
    private final CartCallbacks.OnSelectPromotionCallback promotionCallback;
    private final ArrayList<RadioButton> radios = new ArrayList<>();
    private CartSelectPromotionParam promotionParam;
    /**
     * -1 means no row is checked.
     */
    private int checkedIndex = -1;
    /**
     * Index of the first promotion with checkType 1, or -1 if there is none.
     */
    private int initialIndex = -1;
    private TextView okView;

    public CartSelectPromotionDialog(Context context, String skuId, ArrayList<CartPromotion> promotions, OnSelectListener listener) {
        this(context, skuId, promotions, listener, null);
    }

    /**
     * Takes a raw list; the private constructor drops entries that are not CartPromotion.
     */
    public CartSelectPromotionDialog(Context context, String skuId, ArrayList promotions, CartCallbacks.OnSelectPromotionCallback callback) {
        this(context, skuId, promotions, null, callback);
    }

    private CartSelectPromotionDialog(Context context, String skuId, ArrayList<?> promotions, OnSelectListener listener,
                                      CartCallbacks.OnSelectPromotionCallback callback) {
        super(context);
        this.skuId = skuId;
        this.selectListener = listener;
        this.promotionCallback = callback;
        // A null list leaves the dialog with no rows. Items of other types are skipped, so row i
        // is always promotions.get(i).
        if (promotions != null) {
            for (Object item : promotions) {
                if (item instanceof CartPromotion) {
                    this.promotions.add((CartPromotion) item);
                }
            }
        }
    }

    /** The item shown on top: picture url, price and sku id. */
    public void setPromotionParam(CartSelectPromotionParam param) {
        // Read only in onCreate, so it must be set before the dialog is first shown for the header
        // to appear.
        promotionParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        if (promotionParam != null) {
            LinearLayout header = new LinearLayout(mContext);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(pad, 0, pad, pad);
            SimpleDraweeView image = new SimpleDraweeView(mContext);
            // An empty url leaves the picture blank, but the header row is still shown.
            if (!TextUtils.isEmpty(promotionParam.url)) {
                image.setImageURI(promotionParam.url);
            }
            header.addView(image, new LinearLayout.LayoutParams(dp(60), dp(60)));
            TextView price = new TextView(mContext);
            price.setText(promotionParam.price);
            price.setTextColor(0xFFFA2C19);
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            price.setPadding(pad, 0, 0, 0);
            header.addView(price);
            content.addView(header);
        }
        ScrollView scroll = new ScrollView(mContext);
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, 0, pad, 0);
        for (int i = 0; i < promotions.size(); i++) {
            CartPromotion promotion = promotions.get(i);
            RadioButton radio = new RadioButton(mContext);
            radio.setText(promotion.title);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radio.setOnClickListener(this);
            // Only the first checkType 1 counts: for [A(0), B(1), C(1)], initialIndex is 1 and C
            // starts unchecked.
            if (promotion.checkType == 1 && initialIndex < 0) {
                initialIndex = i;
            }
            radios.add(radio);
            list.addView(radio, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
        }
        scroll.addView(list);
        content.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        okView = new TextView(mContext);
        okView.setText(mContext.getString(R.string.ok));
        okView.setGravity(Gravity.CENTER);
        okView.setTextColor(Color.WHITE);
        okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        okView.setBackgroundColor(0xFFFA2C19);
        okView.setOnClickListener(this);
        content.addView(okView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
        // With initialIndex -1, every row starts unchecked and checkedIndex is -1.
        check(initialIndex);
        setDialogHeightPercent(0.6f);
        // The skuId "-100" selects the pack title; any other id, null included, gets the sku
        // title.
        String title = mContext.getString(TextUtils.equals("-100", skuId)
                ? R.string.lib_cart_change_pack_promotion_title : R.string.lib_cart_change_promotion_title);
        addContentWithTitle(title, content, "", false);
    }

    /**
     * Sets checkedIndex and checks only that row, unchecking the others; an index of -1 unchecks
     * all of them.
     */
    private void check(int index) {
        checkedIndex = index;
        for (int i = 0; i < radios.size(); i++) {
            radios.get(i).setChecked(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != okView) {
            // Any other clicked view is a radio, and indexOf finds its row.
            check(radios.indexOf(v));
            return;
        }
        // Closes before reporting, so the dialog is gone even when nothing changed.
        dismiss();
        // For [A(0), B(1), C(0)], picking C and confirming reports C; confirming with B still
        // checked reports nothing.
        if (checkedIndex < 0 || checkedIndex == initialIndex) {
            return;
        }
        CartPromotion promotion = promotions.get(checkedIndex);
        if (selectListener != null) {
            selectListener.onSelected(promotion);
        }
        if (promotionCallback != null) {
            // The id and type are passed as strings made with String.valueOf.
            promotionCallback.onPromotionChanged(String.valueOf(promotion.id), promotion.promoType,
                    String.valueOf(promotion.type), promotion.title);
        }
    }
}
