package com.jd.lib.cart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jd.lib.cart.R;
import com.weltetia.common.entity.cart.CartPromotion;

import java.util.ArrayList;

/**
 * The small price-choice popup of a sku price (e.g. plus price or normal price), placed by the
 * caller next to the price: above it when isBelow, else under it. Tapping a price that is not the
 * current one (checkType 1) hands it to the listener; any choice closes the popup.
 */
public class SelectPricesDialog extends Dialog implements View.OnClickListener {

    /** The price picked. */
    public interface OnPriceSelectedListener {
        void onSelected(CartPromotion promotion);
    }

    private final Context context;
    private final ArrayList<CartPromotion> prices;
    private final OnPriceSelectedListener listener;
    private final boolean isBelow;
    private final ArrayList<RadioButton> rows = new ArrayList<>();

    public SelectPricesDialog(Context context, ArrayList<CartPromotion> prices, OnPriceSelectedListener listener, boolean isBelow) {
        super(context);
        this.context = context;
        this.prices = prices != null ? prices : new ArrayList<CartPromotion>();
        this.listener = listener;
        this.isBelow = isBelow;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // The arrow side faces the price: the bottom when the popup is above it.
        list.setPadding(pad, isBelow ? pad : 2 * pad, pad, isBelow ? 2 * pad : pad);
        for (CartPromotion price : prices) {
            RadioButton row = new RadioButton(context);
            row.setText(price.title);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.setChecked(price.checkType == 1);
            row.setOnClickListener(this);
            rows.add(row);
            list.addView(row);
        }
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) context.getResources().getDimension(R.dimen.lib_cart_select_prices_dialog_width),
                    (int) context.getResources().getDimension(R.dimen.lib_cart_select_prices_dialog_height));
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int index = rows.indexOf(v);
        dismiss();
        if (index >= 0 && prices.get(index).checkType != 1 && listener != null) {
            listener.onSelected(prices.get(index));
        }
    }
}
