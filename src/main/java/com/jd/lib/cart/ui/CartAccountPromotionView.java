package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltetia.sdk.utils.DPIUtil;

/**
 * The savings-detail panel that opens above the settle bar. accountPromotionLayout is the panel;
 * dlgViewHeight its height when it is open at its normal size (a panel of another non-zero height
 * is being dragged open).
 */
public class CartAccountPromotionView extends LinearLayout {

    public final LinearLayout accountPromotionLayout;
    public int dlgViewHeight;

    public CartAccountPromotionView(Context context) {
        this(context, null);
    }

    public CartAccountPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dlgViewHeight = DPIUtil.dip2px(300);
        accountPromotionLayout = new LinearLayout(context);
        accountPromotionLayout.setOrientation(VERTICAL);
        accountPromotionLayout.setBackgroundColor(Color.WHITE);
        accountPromotionLayout.setVisibility(View.GONE);
        addView(accountPromotionLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Closes the panel. */
    public void hideAccountPromotion() {
        ViewGroup.LayoutParams params = accountPromotionLayout.getLayoutParams();
        params.height = 0;
        accountPromotionLayout.setLayoutParams(params);
        accountPromotionLayout.setVisibility(View.GONE);
    }
}
