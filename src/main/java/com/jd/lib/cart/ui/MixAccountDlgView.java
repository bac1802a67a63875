package com.jd.lib.cart.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * Content of the split-settlement dialog: the checked items cannot be settled in one order, so
 * the user picks one group (international, OTC drugs or normal items; each shown with its count
 * when it has items). The boxes act as one choice; the first group shown starts checked.
 */
public class MixAccountDlgView implements CompoundButton.OnCheckedChangeListener {

    public final View view;
    public CheckBox i18nCb;
    public CheckBox otcCb;
    public CheckBox normalCb;
    public int i18nProductNum;
    public int otcProductNum;
    public int normalProductNum;
    final int productType;

    public MixAccountDlgView(Context context, int productType, CartResponseInfoEntity info) {
        this.productType = productType;
        JDJSONObject group = info != null ? info.cartNumGroup : null;
        if (group != null) {
            i18nProductNum = group.optInt("1", 0);
            otcProductNum = group.optInt("2", 0);
            normalProductNum = group.optInt("3", 0);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = DPIUtil.dip2px(12);
        layout.setPadding(pad, 0, pad, 0);
        i18nCb = addOption(layout, "国际商品", i18nProductNum, this);
        otcCb = addOption(layout, "OTC药品", otcProductNum, this);
        normalCb = addOption(layout, "其他商品", normalProductNum, this);
        checkFirstShown(i18nCb, otcCb, normalCb);
        view = layout;
    }

    /** One option row, hidden when its group has no items. */
    static CheckBox addOption(LinearLayout layout, String name, int num, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(layout.getContext());
        box.setText(name + "（共" + num + "件）");
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        box.setOnCheckedChangeListener(listener);
        layout.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(44)));
        return box;
    }

    static void checkFirstShown(CheckBox... boxes) {
        for (CheckBox box : boxes) {
            if (box.getVisibility() == View.VISIBLE) {
                box.setChecked(true);
                return;
            }
        }
    }

    /** Checking one box unchecks the others; the checked box cannot be unchecked by a tap. */
    static void keepSingle(CompoundButton button, boolean isChecked, CheckBox... boxes) {
        if (!isChecked) {
            boolean any = false;
            for (CheckBox box : boxes) {
                any |= box.isChecked();
            }
            if (!any) {
                button.setChecked(true);
            }
            return;
        }
        for (CheckBox box : boxes) {
            if (box != button && box.isChecked()) {
                box.setChecked(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (i18nCb != null && otcCb != null && normalCb != null) {
            keepSingle(buttonView, isChecked, i18nCb, otcCb, normalCb);
        }
    }
}
