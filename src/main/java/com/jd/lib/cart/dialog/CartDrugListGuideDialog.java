/*
 * Shows a dimmed full-window layer with a white tip near the top end, and closes on any tap on the
 * layer or the tip.
 */
package com.jd.lib.cart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltetia.sdk.utils.DPIUtil;

/**
 * The guide to the prescription-drug list: a dimmed full-screen layer with a tip under the head's
 * entries, shown while the cart holds prescription drugs. Any tap closes it.
 */
public class CartDrugListGuideDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public CartDrugListGuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before super.onCreate and setContentView, or the window throws. It
        // removes the title bar so that the layer starts at the window top.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(activity);
        // The alpha byte 0x99 makes the black layer partly see-through over the page.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(this);
        TextView tip = new TextView(activity);
        tip.setText("处方药已单独放在「处方药清单」中，可在这里查看和结算");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = DPIUtil.dip2px(16);
        tip.setPadding(pad, pad, pad, pad);
        tip.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // Places the tip 96dp below the top of the window, on the end side.
        params.topMargin = DPIUtil.dip2px(96);
        root.addView(tip, params);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background and a full-window size let the dim layer itself
            // cover the whole screen, instead of the dialog's default framed box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
