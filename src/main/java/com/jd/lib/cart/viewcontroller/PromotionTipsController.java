package com.jd.lib.cart.viewcontroller;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.data.CartBestPromotionValue;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.utils.CartJumpUtils;

import java.util.regex.Matcher;

/**
 * The best-promotion tips bar above the foot bar: what the best scheme saves and a button that
 * switches the cart to it. It is inflated on the first tip to show and hidden when a value does
 * not show one.
 */
public class PromotionTipsController implements View.OnClickListener {
    private final JDShoppingCartFragment fragment;
    private final View rootView;
    private View tipsView;
    private TextView saveDescText;
    private TextView useButton;
    private CartBestPromotionValue value;

    public PromotionTipsController(JDShoppingCartFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public boolean isShown() {
        return tipsView != null && tipsView.getVisibility() == View.VISIBLE;
    }

    /** Shows value's tip, or hides the bar when value is null or not to be shown. */
    public void update(CartBestPromotionValue value) {
        this.value = value;
        if (value == null || !value.isShow) {
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
            return;
        }
        if (tipsView == null) {
            ViewStub stub = rootView.findViewById(R.id.cart_best_promotion_tips_layout_stub);
            if (stub == null) {
                return;
            }
            tipsView = stub.inflate();
            saveDescText = tipsView.findViewById(R.id.cart_best_promotion_tv_save_desc);
            useButton = tipsView.findViewById(R.id.cart_best_promotion_tv_use_btn);
            useButton.setOnClickListener(this);
        }
        bind();
        tipsView.setVisibility(View.VISIBLE);
    }

    /** Binds the shown tip again, for a new configuration or theme. */
    public void refresh() {
        if (isShown()) {
            bind();
        }
    }

    private void bind() {
        if (value == null || fragment.getActivity() == null) {
            return;
        }
        // The text's one placeholder ("%s" in the resource, "%@" in configured text) takes the saving.
        String saveDesc = CartJumpUtils.getTextInfoWithDefaultValue("bestPromotionSaveDesc",
                fragment.getActivity().getString(R.string.lib_cart_best_promotion_save_desc));
        String price = value.price == null ? "" : value.price;
        saveDescText.setText(saveDesc.replaceFirst("%(1\\$)?[s@]", Matcher.quoteReplacement(price)));
        useButton.setText(CartJumpUtils.getTextInfoWithDefaultValue("bestPromotionUseBtn",
                fragment.getActivity().getString(R.string.lib_cart_best_promotion_use_btn)));
    }

    @Override
    public void onClick(View v) {
        if (v != useButton || fragment.isRepeatClick() || fragment.getShopCartViewModel() == null) {
            return;
        }
        CartJumpUtils.sendClickData(fragment.getActivity(), "Shopcart_PromotionTips", value == null ? "" : value.price, fragment, "");
        new CartPromotionController(fragment.getShopCartViewModel(), CartGlobalState.getInstance().cartResponseInfo).changeBestPromotion();
    }
}
