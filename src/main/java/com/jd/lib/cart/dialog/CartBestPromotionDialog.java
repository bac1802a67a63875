/*
 * onCreate builds the content in code: a tip text that takes the spare height above a 44dp button.
 * It passes this to the bottom dialog under a title and fills it once through updateData. The tip
 * text comes from the shared CartGlobalState response, while the button's payload is read from the
 * view model's best-promotion live data each time it is used. A tap sends that payload to
 * changeBestPromotion when one exists and closes the dialog in every case.
 */
package com.jd.lib.cart.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.engine.data.CartBestPromotionValue;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.ui.JDBottomDialog;

/**
 * The best-promotion scheme of the cart in a bottom dialog: the server's tip for the cheapest
 * combination of promotions and a button that switches the cart to it. updateData() shows the
 * tip of the latest sync while the dialog is open.
 */
public class CartBestPromotionDialog extends JDBottomDialog implements View.OnClickListener {

    private final Activity activity;
    private final ShopCartViewModel viewModel;
    private TextView tipsView;
    private TextView useView;

    public CartBestPromotionDialog(Activity activity, ShopCartViewModel viewModel) {
        super(activity);
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        content.setPadding(pad, pad, pad, pad);
        tipsView = new TextView(activity);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Height 0 with weight 1 lets the tip take all the height the button leaves.
        content.addView(tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        useView = new TextView(activity);
        useView.setText("使用此方案");
        useView.setGravity(Gravity.CENTER);
        useView.setTextColor(Color.WHITE);
        useView.setBackgroundColor(0xFFFA2C19);
        useView.setOnClickListener(this);
        content.addView(useView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));
        addContentWithHeight(content, "最优方案", false);
        // Filled here because updateData returns early until the views exist.
        updateData();
    }

    /** Shows the tip of the latest sync. */
    public void updateData() {
        if (tipsView == null) {
            return;
        }
        CartResponseInfoEntity info = CartGlobalState.getInstance().cartResponseInfo;
        tipsView.setText(info != null ? info.promotionInfo : "");
        // The button is usable only while the live data holds a CartBestPromotionValue whose
        // promotionTotalInfo has a promotionPriceInfo object; with no view model it stays
        // disabled.
        useView.setEnabled(priceInfo() != null);
    }

    private JDJSONObject priceInfo() {
        Object value = viewModel != null ? viewModel.getBestPromotionLiveData().getValue() : null;
        if (value instanceof CartBestPromotionValue && ((CartBestPromotionValue) value).promotionTotalInfo != null) {
            return ((CartBestPromotionValue) value).promotionTotalInfo.optJSONObject("promotionPriceInfo");
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        JDJSONObject priceInfo = priceInfo();
        if (priceInfo != null) {
            // viewModel is not null here, since priceInfo returns null without it.
            viewModel.changeBestPromotion(priceInfo, 18);
        }
        // Closes even when there was nothing to apply.
        dismiss();
    }
}
