/*
 * Builds the split-settlement choice view with three check boxes made by MixAccountDlgView's
 * helpers, one for each group. The counts come from the global cart response's cartNumGroup, or
 * from the view model when that is missing. A group's box is hidden when its count is zero, and
 * the first visible box starts checked. accountText holds the settle label for the checked group.
 * onCheckedChanged keeps one box checked, rebuilds the label and reports it to
 * changeAccountListener.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.state.CartGlobalState;
import com.weltetia.common.entity.cart.CartBalanceInfo;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * Content of the newer split-settlement dialog: one choice among international, prescription
 * (rx) and normal items, each shown with its count when it has items. accountText is the settle
 * button's text for the current choice; a new choice reports its text to changeAccountListener.
 */
public class MixAccountDlgViewNew implements CompoundButton.OnCheckedChangeListener {

    /** The choice changed; accountText is the settle button's new text. */
    public interface ChangeAccountListener {
        void onAccountChanged(String accountText);
    }

    public final View view;
    public final String accountType;
    public String accountText;
    public ChangeAccountListener changeAccountListener;
    public CheckBox i18nCb;
    public CheckBox rxCb;
    public CheckBox normalCb;
    public int i18nProductNum;
    public int rxProductNum;
    public int normalProductNum;

    public MixAccountDlgViewNew(Context context, CartBalanceInfo bsVo, ShopCartViewModel viewModel) {
        accountType = bsVo != null ? bsVo.accountType : "";
        CartResponseInfoEntity info = CartGlobalState.getInstance().cartResponseInfo;
        JDJSONObject group = info != null ? info.cartNumGroup : null;
        if (group != null) {
            i18nProductNum = group.optInt("1", 0);
            rxProductNum = group.optInt("2", 0);
            normalProductNum = group.optInt("3", 0);
        } else if (viewModel != null) {
            i18nProductNum = viewModel.i18nNum;
            rxProductNum = viewModel.otcNum;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = DPIUtil.dip2px(12);
        layout.setPadding(pad, 0, pad, 0);
        i18nCb = MixAccountDlgView.addOption(layout, "国际商品", i18nProductNum, this);
        rxCb = MixAccountDlgView.addOption(layout, "处方药品", rxProductNum, this);
        normalCb = MixAccountDlgView.addOption(layout, "其他商品", normalProductNum, this);
        // If every count is 0, no box is checked and checkedNum falls through to the normal count,
        // giving "去结算(0)".
        MixAccountDlgView.checkFirstShown(i18nCb, rxCb, normalCb);
        // The listener is still null during construction, so this starting label is never
        // reported; callers read accountText instead.
        accountText = textOf(checkedNum());
        view = layout;
    }

    /**
     * Checked in the order international, rx; anything else returns the normal count, even when no
     * box is checked.
     */
    private int checkedNum() {
        if (i18nCb != null && i18nCb.isChecked()) {
            return i18nProductNum;
        }
        if (rxCb != null && rxCb.isChecked()) {
            return rxProductNum;
        }
        return normalProductNum;
    }

    private static String textOf(int num) {
        return "去结算(" + num + ")";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips callbacks that arrive before all three boxes have been assigned.
        if (i18nCb == null || rxCb == null || normalCb == null) {
            return;
        }
        MixAccountDlgView.keepSingle(buttonView, isChecked, i18nCb, rxCb, normalCb);
        // Only the box that became checked rebuilds the label. When keepSingle re-checks the last
        // box a user tried to clear, that nested call arrives here with isChecked true and reports
        // the same text again.
        if (isChecked) {
            accountText = textOf(checkedNum());
            if (changeAccountListener != null) {
                changeAccountListener.onAccountChanged(accountText);
            }
        }
    }
}
