/*
 * Runs the cart's bottom bar, which has two layers. The settle layer holds select-all, the total
 * price, the discount line and the checkout button; the edit layer holds select-all,
 * move-to-favourites, delete and clean buttons. initViews inflates both ViewStubs once and must
 * run before applyTheme or the update methods, which dereference those views without null checks.
 * The update methods read the shared CartResponseInfoEntity and rewrite text, spans and
 * visibility, while onClick routes taps to select-all toggling, edit operations, the clean dialog
 * or goToAccount. Checkout groups coupons, checks per-order quantity limits and may show a
 * split-settlement dialog before claiming coupons or jumping to the order page.
 */
package com.jd.lib.cart.viewcontroller;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.CartJBeanUtils;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.util.ViewSizeUtils;
import com.jd.lib.cart.dialog.CartCleanDialog;
import com.jd.lib.cart.engine.entity.param.CartJumpToFillOrderParam;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.engine.entity.response.CartReceiveCoupon;
import com.jd.lib.cart.state.CartAbTestManager;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartAccountPromotionView;
import com.jd.lib.cart.ui.CartGuidePopupWindow;
import com.jd.lib.cart.ui.MixAccountDlgView;
import com.jd.lib.cart.ui.MixAccountDlgViewNew;
import com.jd.lib.cart.utils.CartBusinessInlandUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartToast;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.CartViewWidthUtils;
import com.jd.lib.cart.view.CartPriceTextView;
import com.jd.lib.un.utils.UnAndroidUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.cart.clean.CartCleanTransParam;
import com.weltetia.common.entity.cart.CartBalanceInfo;
import com.weltetia.common.entity.cart.CartCanGetCoupon;
import com.weltetia.common.entity.cart.CartPreferentialItem;
import com.weltetia.common.entity.cart.CartPreferentialSummary;
import com.weltetia.common.entity.cart.CartResponseInfoEntity;
import com.weltetia.common.entity.cart.CartSkuOrderInfo;
import com.weltetia.common.entity.cart.CartTitleInfo;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.jdsdk.constant.Constants;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Holds references to both footer layers and implements a single OnClickListener, dispatching by
 * view identity in onClick. The view model and the CartGlobalState singleton supply all data and
 * receive selection, coupon-list and OTC-list changes.
 */
public class CartFootViewController implements View.OnClickListener {
    BaseActivity activity;
    View rootView;
    JDShoppingCartFragment fragment;
    ShopCartViewModel shopCartVM;
    CartPriceTextView countPriceText;
    CartPriceTextView returnPriceText;
    ImageView returnPriceIcon;
    TextView returnPriceDetailIcon;
    CartAccountPromotionView accountPromotionView;

    /**
     * Last discount line built by updatePriceSummary, kept so other code in the package can read
     * the text currently shown.
     */
    String preferentialText = "";

    private View settleShade;
    private TextView settleAccountsButton;
    private CheckBox selectAllCheckBox;
    private CheckBox selectAllCheckBoxEdit;
    private TextView showAllSelect;
    private TextView showAllSelectEdit;
    private TextView editToCollect;
    private TextView editToDelete;
    TextView editToFastClean;
    private RelativeLayout showLayout;
    private RelativeLayout editLayout;

    private View selectAllLayout;
    private View selectAllLayoutEdit;

    /**
     * Last checkbox background code written by getCheckboxBackground (1 all selected, 2 not all, 3
     * disabled); -1 means none has been set yet, so applyTheme skips re-theming the checkboxes.
     */
    private int selectAllBackgroundState = -1;

    CartGuidePopupWindow cleanGuideWindow;
    CartGuidePopupWindow accountGuideWindow;

    /**
     * Observer of the discount text's view tree, captured in refreshGuideState when a layout
     * listener is registered.
     */
    ViewTreeObserver globalLayoutObserver;
    /**为true时显示编辑浮层，否则显示结算浮层*/
    private boolean isSettleMode;

    /**
     * Fields stay null when activity or rootView is null, so every later method assumes a valid
     * construction. The view model is taken from the fragment at this point, and that fragment is
     * dereferenced without a check.
     */
    public CartFootViewController(BaseActivity activity, View rootView, JDShoppingCartFragment fragment){
        if (activity != null && rootView != null) {
            this.activity = activity;
            this.rootView = rootView;
            this.fragment = fragment;
            this.shopCartVM = fragment.getShopCartViewModel();
        }
    }

    public final void initViews(){
        // Each layer is inflated at most once: after inflation the stub is replaced in the
        // hierarchy, so a second call finds the layout field already set and skips the lookups.
        if(showLayout==null){
            ViewStub showViewStub = rootView.findViewById(R.id.shopping_cart_show_view);
            if(showViewStub!=null) {
                showLayout = (RelativeLayout) showViewStub.inflate();
                // Child views are looked up on rootView rather than on the inflated layout, so
                // their ids must be unique across both layers.
                returnPriceText = rootView.findViewById(R.id.cart_return_price_tv);
                CartFontUtils.setFont(returnPriceText);
                returnPriceText.setDefaultTextSize(CartDimenUtils.scaleSize(10f));
                returnPriceIcon = rootView.findViewById(R.id.cart_return_price_icon);
                returnPriceDetailIcon = rootView.findViewById(R.id.cart_return_price_detail_icon);
                countPriceText = rootView.findViewById(R.id.cart_count_price_tv);
                CartFontUtils.setFont(countPriceText);
                countPriceText.setDefaultTextSize(CartDimenUtils.scaleSize(16f));
                settleShade = rootView.findViewById(R.id.cart_settle_accounts_but_shade);
                settleAccountsButton = rootView.findViewById(R.id.cart_settle_accounts_but);
                CartFontUtils.setFont(settleAccountsButton);
                selectAllCheckBox = rootView.findViewById(R.id.cart_select_all_button);
                CartViewUtils.initCheckBox(selectAllCheckBox, false);
                showAllSelect = rootView.findViewById(R.id.shopping_cart_show_all_select);
                selectAllLayout = rootView.findViewById(R.id.cart_select_all_layout);

                settleAccountsButton.setOnClickListener(this);
                selectAllCheckBox.setOnClickListener(this);
                selectAllLayout.setOnClickListener(this);
            }
        }

        // The edit layer is inflated eagerly together with the settle layer, even though it stays
        // hidden until updateLayoutVisibility selects it.
        if(editLayout==null){
            ViewStub editViewStub = rootView.findViewById(R.id.shopping_cart_edit_view);
            if(editViewStub!=null){
                editLayout = (RelativeLayout) editViewStub.inflate();
                editToCollect = rootView.findViewById(R.id.cart_edit_to_collect);
                editToDelete = rootView.findViewById(R.id.cart_edit_to_delete);
                editToFastClean = rootView.findViewById(R.id.cart_edit_to_fast_clean);
                selectAllCheckBoxEdit = rootView.findViewById(R.id.cart_select_all_button_edit);

                CartViewUtils.initCheckBox(selectAllCheckBoxEdit, false);

                showAllSelectEdit = rootView.findViewById(R.id.shopping_cart_show_all_select_edit);
                selectAllLayoutEdit = rootView.findViewById(R.id.cart_select_all_layout_edit);

                editToCollect.setOnClickListener(this);
                editToDelete.setOnClickListener(this);
                editToFastClean.setOnClickListener(this);
                selectAllCheckBoxEdit.setOnClickListener(this);
                selectAllLayoutEdit.setOnClickListener(this);
            }
        }
        // Applying the theme here relies on both stubs having inflated; applyTheme dereferences
        // every view from both layers.
        applyTheme();
    }

    public final void refreshGuideState(){
        //重新刷新气泡状态
        dismissPopup(accountGuideWindow);
        //优惠图标可见时，才需要监听布局
        if (returnPriceText != null && returnPriceText.getVisibility() == View.VISIBLE
                && ((returnPriceIcon != null && returnPriceIcon.getVisibility() == View.VISIBLE)
                || (returnPriceDetailIcon!=null && returnPriceDetailIcon.getVisibility() == View.VISIBLE))) {
            // A global layout listener is attached only when the discount text and one of its
            // icons are visible, because only then does the icon position depend on the text's
            // laid-out width.
            globalLayoutObserver = returnPriceText.getViewTreeObserver();
            if(globalLayoutObserver!=null && globalLayoutObserver.isAlive()) {
                globalLayoutObserver.addOnGlobalLayoutListener(new ReturnPriceLayoutListener(this));
            }
        }
        // Re-applies the last requested layer with the stored mode, which also re-runs the
        // clean-button width fitting when the edit layer is active.
        updateLayoutVisibility(isSettleMode);
    }

    public final void applyTheme() {
        // Each pair passed to CartThemeUtils.getThemeResId is a light and a dark resource; the
        // helper picks one for the current theme.
        showLayout.setBackgroundResource(CartThemeUtils.getThemeResId(R.drawable.lib_cart_top_diviver_bg, R.drawable.lib_cart_top_diviver_bg_dark));
        showLayout.setPadding(0, 0, DensityUtils.dip2px(10.0f), 0);
        showAllSelect.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        countPriceText.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        returnPriceText.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        editLayout.setBackgroundResource(CartThemeUtils.getThemeResId(R.drawable.lib_cart_top_diviver_bg, R.drawable.lib_cart_top_diviver_bg_dark));
        editLayout.setPadding(0, 0, DensityUtils.dip2px(10.0f), 0);
        showAllSelectEdit.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));
        returnPriceDetailIcon.setBackgroundResource(CartThemeUtils.getThemeResId(R.drawable.cart_reprice_detail_icon_bg_900, R.drawable.cart_reprice_detail_icon_bg_dark));
        returnPriceDetailIcon.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(R.color.cart_c_1A1A1A, R.color.cart_c_1A1A1A_dark_ECECEC)));

        editToCollect.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(com.weltetia.common.R.color.button_e_font_color, com.weltetia.common.R.color.button_e_font_color_dark)));
        editToCollect.setBackgroundResource(CartThemeUtils.getThemeResId(com.weltetia.common.R.drawable.button_e, com.weltetia.common.R.drawable.button_e_dark));
        editToDelete.setTextColor(ContextCompat.getColor(this.activity, CartThemeUtils.getThemeResId(com.weltetia.common.R.color.button_e_font_color, com.weltetia.common.R.color.button_e_font_color_dark)));
        editToDelete.setBackgroundResource(CartThemeUtils.getThemeResId(com.weltetia.common.R.drawable.button_e, com.weltetia.common.R.drawable.button_e_dark));

        // Checkbox backgrounds are themed drawables too, so the last recorded state is replayed to
        // switch them to the matching theme variant.
        if (selectAllBackgroundState != -1) {
            selectAllCheckBox.setBackgroundResource(getCheckboxBackground(selectAllBackgroundState));
            selectAllCheckBoxEdit.setBackgroundResource(getCheckboxBackground(selectAllBackgroundState));
        }
    }

    /**
     * 更新移动按钮文案
     */
    private void updateMoveButtonText() {
        // The label comes from server-configured text with a string resource as fallback; A/B key
        // 17 equal to "A" selects the "attention" text key, any other value selects
        // "moveToCollection".
        String moveText;
        // 关注/收藏KEY：17
        if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
            // 关注
            moveText = CartJumpUtils.getTextInfoWithDefaultValue("attention", activity.getString(R.string.lib_cart_move_to_collect));
        } else {
            moveText = CartJumpUtils.getTextInfoWithDefaultValue("moveToCollection", activity.getString(R.string.lib_cart_move_to_collect));
        }
        editToCollect.setText(moveText);

    }

    /**
     * 更新清理按钮对外暴露方法
     */
    public final void updateCleanButton() {
        // No-op before the edit layer is inflated.
        if (editToFastClean == null) {
            return;
        }
        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            // INVISIBLE rather than GONE keeps the button's space, so neighbouring edit buttons do
            // not shift when the server hides it.
            editToFastClean.setVisibility(CartGlobalState.getInstance().cartResponseInfo.cartClearShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void setCleanVisibility(int visibility){
        if(editToFastClean!=null) {
            editToFastClean.setVisibility(visibility);
        }
    }


    /**
     * 清理按钮曝光
     */
    public final void reportCleanExposure(){
        // The exposure event is sent only while the clean button is actually visible.
        if(editToFastClean!=null && editToFastClean.getVisibility()==View.VISIBLE) {
            CartJumpUtils.sendExposureData(this.activity, "Shopcart_CleanExpo", "", this.activity, "");
        }
    }

    // update cart state
    public final void updateBalance(CartResponseInfoEntity responseVo) {
        // A null balanceInfo leaves the button's enabled state, label and shade untouched; only
        // the text sizes and content description are refreshed.
        CartBalanceInfo balanceInfo = responseVo.balanceInfo;
        if(balanceInfo!=null){
            settleAccountsButton.setEnabled(balanceInfo.isAccountButtonAvailable);
            settleAccountsButton.setText(balanceInfo.accountMessage);
            // buttonStyle 1 shows a shade view over the button; every other value hides it.
            if(balanceInfo.buttonStyle==1){
                settleShade.setVisibility(View.VISIBLE);
            }else {
                settleShade.setVisibility(View.GONE);
            }
        }
        settleAccountsButton.setTextSize(CartDimenUtils.scaleSize(14f));
        // Accessibility text appends "件商品" to whatever label the button currently shows.
        settleAccountsButton.setContentDescription(settleAccountsButton.getText().toString() + "件商品");
        showAllSelect.setTextSize(CartDimenUtils.scaleSize(12f));
    }

    // update quantity
    public final void updateSelectedCount(CartResponseInfoEntity responseVo) {
        // The shade is always cleared here, whatever buttonStyle the last balance update applied.
        settleShade.setVisibility(View.GONE);
        // 选中商品种类数
        int wareNum = responseVo.getCheckedWareNum();

        String wareNumString;
        // Counts above 99 are capped for display: 150 selected kinds show as "99+", 42 shows as
        // "42".
        if (wareNum > 99) {
            wareNumString = "99+";
        } else {
            wareNumString = String.valueOf(wareNum);
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
        // The server template "blance2" has its first "%@" replaced by the count; when it is
        // empty, the string resource is formatted with the count instead.
        String newValue = CartJumpUtils.getTextInfo("blance2");
        if (TextUtils.isEmpty(newValue)) {
            newValue = activity.getString(R.string.lib_cart_settle_accounts_value, wareNumString);
        } else {
            newValue = newValue.replaceFirst("%@", wareNumString);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(newValue);
        // A 1.0 relative size span from index 3 to the end; SPAN_EXCLUSIVE_INCLUSIVE lets text
        // appended at the end inherit it.
        builder.setSpan(sizeSpan, 3, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        settleAccountsButton.setTextSize(CartDimenUtils.scaleSize(14f));
        settleAccountsButton.setText(builder);
        settleAccountsButton.setContentDescription(settleAccountsButton.getText().toString() + "件商品");
        showAllSelect.setTextSize(CartDimenUtils.scaleSize(12f));
    }


    /**
     * 设置价格描述文本
     *
     * @param priceText
     * @return
     */
    private static SpannableString buildPriceText(String priceText) {
        // Empty or null input yields an empty span string.
        if (TextUtils.isEmpty(priceText)) {
            return new SpannableString("");
        }
        try {
            SpannableString spannableString = new SpannableString(priceText);
            // Text before the yen sign is scaled to 0.9375 and the sign to 0.6875. The integer
            // part stays at full size and the decimal point plus the digits after it shrink to
            // 0.6875. Example "Total¥12.50": indexY 5 and indexPoint 8 give spans [0,5), [5,6),
            // [6,8) and [8,11).
            if (priceText.contains("\u00a5")) {
                int indexY = priceText.indexOf("\u00a5");
                String textString = priceText.substring(indexY + 1);
                spannableString.setSpan(new RelativeSizeSpan(0.9375f), 0, indexY, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.6875f), indexY, indexY + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textString.contains(".")) {
                    int indexPoint = priceText.indexOf(".");
                    spannableString.setSpan(new RelativeSizeSpan(1f), indexY + 1, indexPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.6875f), indexPoint, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new RelativeSizeSpan(1f), indexY + 1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return spannableString;
            } else {
                return new SpannableString(priceText);
            }
        } catch (Exception e) {
            return new SpannableString(priceText);
        }
    }

    /**
     * 设置合计价格，满减信息
     *
     * @param info 响应数据
     */
    public final void updatePriceSummary(CartResponseInfoEntity info) {
        if (info == null) {
            return;
        }
        // The detail entry label is server text, falling back to a string resource.
        String detailString = CartJumpUtils.getTextInfoWithDefaultValue("checkOutPromotionDetailText", activity.getString(R.string.lib_cart_account_promotion_entry));
        returnPriceDetailIcon.setText(detailString);
        // 配置71不为A时使用优惠明细入口
        String isVersionOptimized = CartGlobalState.getInstance().getAbTest("71");
        // A/B key 71 equal to "A" keeps the inline layout, with the total amount in the discount
        // line and a small icon. Any other value selects the separate detail-button layout.
        boolean optimizedUI = !TextUtils.equals(isVersionOptimized, "A");
        boolean canShowPriceDetail;
        ArrayList<CartPreferentialItem> productList = info.preferentialDetail;
        if (CartJumpUtils.isNotEmptyList(productList)) {
            canShowPriceDetail = true;
        } else {
            canShowPriceDetail = false;
        }

        // Listeners from the previous response are cleared so a stale listener with old detail
        // data cannot fire after an update.
        returnPriceIcon.setOnClickListener(null);
        returnPriceDetailIcon.setOnClickListener(null);

        countPriceText.setDefaultTextSize(CartDimenUtils.scaleSize(16f));
        returnPriceText.setDefaultTextSize(CartDimenUtils.scaleSize(10f));

        // The total label is concatenated with the server-formatted price and then styled by
        // buildPriceText.
        String shouldPay = CartJumpUtils.getTextInfoWithDefaultValue("totalPrice", activity.getString(R.string.lib_cart_count_price)) + info.getPriceShow();
        SpannableString bsVoNew = buildPriceText(shouldPay);
        countPriceText.setText(bsVoNew);
        //语音播报，加上单位"元"
        countPriceText.setContentDescription(shouldPay + "元");

        /**********************************************************************
         * 提供默认文案
         *********************************************************************/
        if (info.status == 0) {
            String defaultMsg = CartJumpUtils.getTextInfoWithDefaultValue("preferentialDefaultMsg", activity.getString(R.string.lib_cart_preferential_default_msg));
            returnPriceText.setVisibility(View.VISIBLE);
            returnPriceDetailIcon.setVisibility(View.GONE);
            returnPriceIcon.setVisibility(View.GONE);
            returnPriceText.setText(defaultMsg);
            returnPriceText.setContentDescription(defaultMsg);
            return;
        }
        /**********************************************************************
         * 隐藏优惠价格
         *********************************************************************/
        CartPreferentialSummary summary = info.preferentialSummary;
        // Without a summary or a total discount amount, the whole discount line and both icons are
        // hidden.
        if (summary == null || TextUtils.isEmpty(summary.totalReprice)) {
            returnPriceText.setVisibility(View.GONE);
            returnPriceDetailIcon.setVisibility(View.GONE);
            returnPriceIcon.setVisibility(View.GONE);
            return;
        }
        /**********************************************************************
         * 显示优惠价格
         *********************************************************************/

        if (!TextUtils.isEmpty(summary.couponSavedPrice) && !CartGlobalState.getInstance().reportedEvents.contains("Shopcart_CouponAvailable_Auto")) {
            //可省金额非空时只上报一次曝光
            CartJumpUtils.sendExposureData(this.activity, "Shopcart_CouponAvailable_Auto", "", this.activity, "");
            CartGlobalState.getInstance().reportedEvents.add("Shopcart_CouponAvailable_Auto");
        }
        returnPriceText.setVisibility(View.VISIBLE);

        StringBuilder builder = new StringBuilder();
        //合计：98.00元
        StringBuilder contentDescBuilder = new StringBuilder();
        // Inline layout: the text starts with the configured total label, "￥" and the formatted
        // price followed by two spaces, and the spoken text uses "元" instead of the symbol. An
        // 18dp right margin leaves room for the small icon.
        if (!optimizedUI) {
            returnPriceDetailIcon.setVisibility(View.GONE);
            String totalSum = CartJumpUtils.getTextInfoWithDefaultValue("totalSum", activity.getString(R.string.lib_cart_count_price_reprice_2));
            builder.append(totalSum).append("\uffe5").append(CartNumberUtils.formatPrice(info.getPrice())).append("  ");
            contentDescBuilder.append(totalSum).append(CartNumberUtils.formatPrice(info.getPrice())).append("元");
            if (canShowPriceDetail) {
                ViewGroup.LayoutParams layoutParams = returnPriceText.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.rightMargin = DensityUtils.dip2px(18.0f);
                }
                returnPriceIcon.setOnClickListener(new ReturnPriceDetailClickListener(this, info, summary, productList));
                // Positioning of the icon is posted so it runs after the text has been laid out
                // with its new margin.
                returnPriceText.post(new ReturnPriceIconPostRunnable(this));
            } else {
                returnPriceIcon.setVisibility(View.GONE);
            }
        } else {
            returnPriceIcon.setVisibility(View.GONE);
            if (canShowPriceDetail) {
                ViewGroup.LayoutParams layoutParams = returnPriceText.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    // The detail-button layout reserves a wider 52dp right margin for the labelled
                    // button than the 18dp used for the icon.
                    params.rightMargin = DensityUtils.dip2px(52.0f);
                }
                returnPriceDetailIcon.setOnClickListener(new ReturnPriceDetailClickListener(this, info, summary, productList));
                returnPriceText.post(new ReturnPriceDetailPostRunnable(this));
            } else {
                returnPriceDetailIcon.setVisibility(View.GONE);
            }
        }

        // Both layouts end with the reduction label and the server's discount amount, e.g. "...
        // reduced 10" in the inline layout.
        String preferentialReduction = CartJumpUtils.getTextInfoWithDefaultValue("preferentialReduction", activity.getString(R.string.lib_cart_preferential_reduction));
        builder.append(preferentialReduction).append(summary.totalReprice);

        contentDescBuilder.append(preferentialReduction).append(summary.totalReprice).append("元");
        this.preferentialText = builder.toString();
        returnPriceText.setText(preferentialText);
        returnPriceText.setContentDescription(contentDescBuilder.toString());
        //语音播报，加上单位"元"
        returnPriceIcon.setContentDescription(contentDescBuilder.toString() + "," +"查看说明");

        // A runnable is posted on the total price only when a coupon saving exists, the cart is
        // not in edit mode and the total is visible.
        if (!TextUtils.isEmpty(summary.couponSavedPrice)) {
            if (countPriceText != null && !shopCartVM.isEditStatus && countPriceText.getVisibility() == View.VISIBLE) {
                countPriceText.post(new CountPricePostRunnable(this));
            }
        }

    }

    /**
     * Builds one detail row inside a LinearLayout parent, with a 16dp bottom margin set through
     * LinearLayout params.
     */
    private RelativeLayout createPromotionRow(String left, String right, int rightId) {
        RelativeLayout relativeLayout = new RelativeLayout(activity.getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dip2px(16.0f);
        relativeLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right text is added first and given rightId so the left text's LEFT_OF rule can
        // reference it. The right value keeps its full width and the left label ellipsizes instead
        // of overlapping.
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView rightText = new TextView(activity.getApplicationContext());
        rightText.setId(rightId);
        rightText.setTextColor(ContextCompat.getColor(activity,  com.weltetia.common.R.color.c_262626));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightText.setIncludeFontPadding(false);
        rightText.setSingleLine();
        rightText.setEllipsize(TextUtils.TruncateAt.END);
        CartFontUtils.setFont(rightText);
        rightText.setText(right);
        relativeLayout.addView(rightText, rightLayoutParams);

        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayoutParams.addRule(RelativeLayout.LEFT_OF, rightId);
        TextView leftText = new TextView(activity.getApplicationContext());
        leftText.setTextColor(ContextCompat.getColor(activity,  com.weltetia.common.R.color.c_262626));
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        leftText.setIncludeFontPadding(false);
        leftText.setSingleLine();
        leftText.setEllipsize(TextUtils.TruncateAt.END);
        leftText.setText(left);
        relativeLayout.addView(leftText, leftLayoutParams);
        return relativeLayout;
    }


    // Account Promotion UI
    /**
     * 隐藏优惠结算明细父弹窗
     */
    public final void hideAccountPromotion() {
        if (accountPromotionView == null) {
            return;
        }
        accountPromotionView.hideAccountPromotion();
    }

    public final boolean isAccountPromotionShown() {
        // Shown means the promotion view and its layout exist and the layout is VISIBLE.
        return accountPromotionView != null && accountPromotionView.accountPromotionLayout != null
                && accountPromotionView.accountPromotionLayout.getVisibility() == View.VISIBLE;
    }

    public final boolean isAccountPromotionExpanded(){
        // Counts as expanded when the layout height differs from both its dialog height and 0.
        return accountPromotionView!=null && accountPromotionView.accountPromotionLayout!=null
                && accountPromotionView.accountPromotionLayout.getLayoutParams().height != accountPromotionView.dlgViewHeight
                && accountPromotionView.accountPromotionLayout.getLayoutParams().height != 0;
    }


    // Cart Plugin UI
    /**
     * 清理按钮引导气泡
     */
    public final void showCleanGuide() {
        // The bubble is posted on the clean button so it is positioned after the button has been
        // laid out, and only while the button is visible.
        if (editToFastClean != null && editToFastClean.getVisibility() == View.VISIBLE) {
            editToFastClean.post(new CleanGuidePostRunnable(this));
        }
    }


    /////////////// common method ///////
    /**
     * 关闭气泡
     *
     * @param window 气泡对象
     */
    private void dismissPopup(PopupWindow window) {
        // Dismissal is skipped when the activity is finishing or the fragment is detached. Any
        // exception thrown by dismiss is caught, printed only in debug builds and passed to the
        // exception reporter.
        if (window != null && !activity.isFinishing() && shopCartVM.isFragmentAdded()) {
            try {
                window.dismiss();
            } catch (Exception e) {
                if (CartLog.isDebug) {
                    e.printStackTrace();
                }
                ExceptionReporter.reportExceptionToBugly(e);
            }
        }
    }

    /**
     * 重置结算领券状态，关闭优惠详情和清理气泡
     */
    public final void resetAccountToast() {
        // Clearing this flag lets onClick accept settle taps again after a coupon claim has been
        // pending.
        shopCartVM.isNeedHandleAccountToast = false;
        hideAccountPromotion();//清空优惠详情
        //清空清理气泡
        dismissPopup(cleanGuideWindow);
    }


    private void toggleSelectAll() {
        // Tapping deselects when everything is selected and selects otherwise; the click event
        // value is "0" for deselecting and "1" for selecting.
        if (shopCartVM.isAllSelect) {
            //取消全选
            CartJumpUtils.sendClickData(this.activity, "Shopcart_CheckAll", "0", this.activity, "");
            shopCartVM.unSelectAll(this.activity, getRootView());
        } else {
            CartJumpUtils.sendClickData(this.activity, "Shopcart_CheckAll", "1", this.activity, "");
            shopCartVM.selectAll(this.activity, getRootView());
        }
    }


    /**
     * 处理编辑操作
     *
     * @param operateType 1=delete; 2=移入收藏
     */
    private void handleEditOperate(int operateType) {
        // collectDeleteOperate fills counts and ids from the selected and unselected shop lists;
        // with nothing selected a toast is shown and no dialog opens.
        EditOperate editOperate = new EditOperate();
        CartJumpUtils.collectDeleteOperate(editOperate, operateType, shopCartVM.selectedCartResponseShops, shopCartVM.unSelectedCartResponseShops);
        if (editOperate.operateCount == 0) {
            //为空不处理
            CartToast.show(CartJumpUtils.getTextInfoWithDefaultValue("unChecked", activity.getString(R.string.lib_cart_delete_zero_product)));
            return;
        }

        switch (operateType) {
            //删除
            case 1: {
                String alertContent = CartJumpUtils.getTextInfo("confirmDelete");
                if (TextUtils.isEmpty(alertContent)) {
                    alertContent = activity.getString(R.string.lib_cart_product_delete_string, editOperate.operateCount);
                } else {
                    alertContent = alertContent.replaceFirst("%@", String.valueOf(editOperate.operateCount));
                }

                showDeleteDialog(alertContent, operateType, editOperate);
                break;
            }
            //移入收藏
            case 2: {
                CartJumpUtils.sendClickData(this.activity, "Shopcart_EdittoFollow", "", this.activity, "");

                // Move is refused when every selected item is either a store product or a common
                // suit and both kinds are present. Example: 3 selected, 2 store products and 1
                // suit, gives toast 19.
                if ((editOperate.storeProductCount + editOperate.commonSuitCount == editOperate.operateCount)
                        && editOperate.storeProductCount > 0 && editOperate.commonSuitCount > 0) {
                    showUnusableToast(19);
                    return;
                }

                // Refused with toast 20 when all selected items are store products, and with toast
                // 1 when all are common suits; mixed selections with movable items go on to the
                // confirmation dialog.
                if (editOperate.storeProductCount == editOperate.operateCount) {
                    showUnusableToast(20);
                    return;
                }
                if (editOperate.commonSuitCount == editOperate.operateCount) {
                    //普通套装
                    showUnusableToast(1);
                    return;
                }

                String alertContent;
                // 关注/收藏KEY：17
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {//关注移动
                    // The confirmation text uses the first "%@" of the chosen server template for
                    // the count, e.g. count 4 replaces "%@" with "4"; without a template, the
                    // string resource is formatted instead.
                    alertContent = CartJumpUtils.getTextInfo("moveToCareAndroid");
                } else {
                    alertContent = CartJumpUtils.getTextInfo("moveToCollectionIOSOrAndroid");
                }
                if (TextUtils.isEmpty(alertContent)) {
                    alertContent = activity.getString(R.string.lib_cart_product_collect_string, editOperate.operateCount);
                } else {
                    alertContent = alertContent.replaceFirst("%@", String.valueOf(editOperate.operateCount));
                }
                showDeleteDialog(alertContent, operateType, editOperate);
                break;
            }
        }
    }


    /**
     * 移入收藏失败提示
     *
     * @param type
     */
    private void showUnusableToast(int type) {
        // Each type picks one default string and one of two server text keys chosen by A/B key 17;
        // type codes outside 1, 15, 16, 19 and 20 show nothing.
        switch (type) {
            case 15: {
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
                    String defaultMsg = activity.getString(R.string.lib_cart_soldoff_collect_fail);
                    String collectFail = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuNoMove", defaultMsg);
                    showToast(collectFail);
                } else {
                    String defaultMsg = activity.getString(R.string.lib_cart_soldoff_collect_fail);
                    String collectFail = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuNoMoveToCollection", defaultMsg);
                    showToast(collectFail);
                }
                break;
            }
            case 16: {
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
                    String defaultMsg = activity.getString(R.string.lib_cart_pack_soldoff_collect_fail);
                    String collectFail = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuSuitMove", defaultMsg);
                    showToast(collectFail);
                } else {
                    String defaultMsg = activity.getString(R.string.lib_cart_pack_soldoff_collect_fail);
                    String collectFail = CartJumpUtils.getTextInfoWithDefaultValue("unusableSkuSuitMoveToCollection", defaultMsg);
                    showToast(collectFail);
                }
                break;
            }
            case 1: {
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
                    String defaultMsg = activity.getString(R.string.lib_cart_pack_collect_fail);
                    String collectFail = CartJumpUtils.getTextInfoWithDefaultValue("suitUnMove", defaultMsg);
                    showToast(collectFail);
                } else {
                    String defaultMsg = activity.getString(R.string.lib_cart_pack_collect_fail);
                    String collectFail = CartJumpUtils.getTextInfoWithDefaultValue("suitUnMoveToCollection", defaultMsg);
                    showToast(collectFail);
                }

                break;
            }
            case 20: {
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
                    String defaultMsg = activity.getString(R.string.lib_cart_unusableDJNoMove);
                    String text = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJNoMove", defaultMsg);
                    showToast(text);
                } else {
                    String defaultMsg = activity.getString(R.string.lib_cart_unusableDJNoMove);
                    String text = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJNoToCollection", defaultMsg);
                    showToast(text);
                }
                break;
            }
            case 19: {
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
                    String defaultMsg = activity.getString(R.string.lib_cart_unusableDJSuitMove);
                    String text = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJSuitMove", defaultMsg);
                    showToast(text);
                } else {
                    String defaultMsg = activity.getString(R.string.lib_cart_unusableDJSuitMove);
                    String text = CartJumpUtils.getTextInfoWithDefaultValue("unusableDJSuitToCollection", defaultMsg);
                    showToast(text);
                }

                break;
            }
        }
    }

    private static void showToast(String msg) {
        // Empty messages are dropped so an unconfigured server text never shows a blank toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        CartToast.show(msg);
    }


    /**
     * 显示底部确认Dialog
     */
    private void showDeleteDialog(String alertContent, int operateType, final EditOperate editOperate) {
        String normalBtnText;
        String redBtnText;

        // Move dialogs pair a "think again" button with the move label. Delete dialogs send the
        // delete click event with the collected ids and use the common cancel and OK strings.
        if (operateType == 2) {
            normalBtnText = activity.getString(R.string.lib_cart_product_collect_think);
            // 移到关注/移动到收藏
            // 关注/收藏KEY：17
            if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {
                redBtnText = CartJumpUtils.getTextInfoWithDefaultValue("attention", activity.getString(R.string.lib_cart_product_collect_move));
            } else {
                redBtnText = CartJumpUtils.getTextInfoWithDefaultValue("moveToCollection", activity.getString(R.string.lib_cart_product_collect_move));
            }
        } else {
            CartJumpUtils.sendClickData(this.activity, "Shopcart_EdittoDelete", editOperate.deleteIds.toString(), this.activity, "");
            normalBtnText = activity.getString(com.weltetia.common.R.string.cancel);
            redBtnText = activity.getString(com.weltetia.common.R.string.ok);
        }


        // Button handlers receive the dialog itself so they can dismiss it; the right button also
        // gets the EditOperate that holds the ids to act on.
        final JDDialog deleteDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(activity, alertContent, normalBtnText, redBtnText);
        deleteDialog
                .setOnLeftButtonClickListener(new EditDialogLeftClickListener(this, operateType, deleteDialog));
        deleteDialog.setOnRightButtonClickListener(new EditDialogRightClickListener(this, editOperate, operateType, deleteDialog));

        try {
            // The dialog is shown only while the fragment is attached, and a failing show is
            // reported instead of crashing.
            if (activity != null && shopCartVM.isFragmentAdded()) {
                deleteDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }


    /**
     * 立即结算事件处理
     */
    private void goToAccount() {
        if (CartLog.isDebug) {
            CartLog.d("CartFootViewController", " -->> isExisSelectItem : ");
        }
        // Selection counts are recomputed before isCanGoAccount reads them; without any selected
        // item, the promotion panel closes and a toast appears.
        shopCartVM.countAccountNum();
        //没有选中的商品，不处理
        if (!shopCartVM.isCanGoAccount()) {
            hideAccountPromotion();
            showToast(CartJumpUtils.getTextInfoWithDefaultValue("unChecked", activity.getString(R.string.lib_cart_not_select_product)));
            return;
        }

        //-------------------以下为能够结算的逻辑------------------
        //登录判断放在结算时
        if (!LoginUserBase.hasLogin()) {
            CartJumpUtils.forwardLogin(activity);
            return;
        }

        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            CartResponseInfoEntity vo = CartGlobalState.getInstance().cartResponseInfo;
            CartBalanceInfo balanceInfo = vo.balanceInfo;
            int cartType = vo.checkedCartState;
            if (balanceInfo != null) {
                boolean isMateX = CartGlobalState.isSwitchOn("75") && UnAndroidUtils.mateXEasyClient(activity);
                ArrayList<CartCanGetCoupon> canGetCouponList = vo.canGetCouponList;
                // The three coupon lists are cleared before regrouping so coupons from a previous
                // checkout attempt are not claimed again.
                if (shopCartVM.normalCouponList != null) {
                    shopCartVM.normalCouponList.clear();
                }
                if (shopCartVM.globalCouponList != null) {
                    shopCartVM.globalCouponList.clear();
                }
                if (shopCartVM.rxCouponList != null) {
                    shopCartVM.rxCouponList.clear();
                }
                //按券的使用范围分组
                if (CartJumpUtils.isNotEmptyList(canGetCouponList) && shopCartVM != null) {
                    int size = canGetCouponList.size();
                    if (shopCartVM.normalCouponList == null) {
                        shopCartVM.normalCouponList = new ArrayList<>(size);
                    }
                    if (shopCartVM.globalCouponList == null) {
                        shopCartVM.globalCouponList = new ArrayList<>(size);
                    }
                    if (shopCartVM.rxCouponList == null) {
                        shopCartVM.rxCouponList = new ArrayList<>(size);
                    }
                    for (int i = 0; i < size; i++) {
                        CartCanGetCoupon coupon = canGetCouponList.get(i);
                        if (coupon != null) {
                            // couponUse 0 goes to the normal list, 1 to the global list and 2 to
                            // both. A coupon whose chufangYao equals 1 is also added to the
                            // prescription list, independent of couponUse.
                            if (coupon.couponUse == 0) {
                                shopCartVM.normalCouponList.add(coupon);
                            } else if (coupon.couponUse == 1) {
                                shopCartVM.globalCouponList.add(coupon);
                            } else if (coupon.couponUse == 2) {
                                shopCartVM.normalCouponList.add(coupon);
                                shopCartVM.globalCouponList.add(coupon);
                            }
                            if (coupon.chufangYao != null && coupon.chufangYao == 1) {
                                shopCartVM.rxCouponList.add(coupon);
                            }
                        }
                    }
                }
                // accountType decides the route. Type "1" with checkedCartState 5 settles as a
                // merged order and other "1" carts open the split dialog, as do "2"-"4" and
                // "11"-"15". Types "5", "6"/"8"/"9" and "16" claim coupons and go, while "7"
                // reports and shows a tip.
                switch (balanceInfo.accountType) {
                    case "1": {
                        if (cartType == 5) {
                            // A return here also skips the settlement tracking call at the end of
                            // the method.
                            if (checkOrderNumLimit(balanceInfo.skuOrderInfos, vo.orderNumLimit)) return;
                            receiveCouponsAndGo(balanceInfo.accountType, isMateX, shopCartVM.normalCouponList, SettlementType.MERGE.code);
                        } else {
                            hideAccountPromotion();
                            showAccountDialog(balanceInfo);
                        }
                        break;
                    }
                    case "2":
                    case "3":
                    case "4":
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "15": {
                        hideAccountPromotion();
                        showAccountDialog(balanceInfo);
                        break;
                    }
                    case "5": {
                        if (checkOrderNumLimit(balanceInfo.skuOrderInfos, vo.orderNumLimit)) return;
                        receiveCouponsAndGo(balanceInfo.accountType, isMateX, shopCartVM.globalCouponList, SettlementType.GLOBAL.code);
                        break;
                    }
                    case "6":
                    case "8":
                    case "9": {
                        //1.限量
                        if (checkOrderNumLimit(balanceInfo.skuOrderInfos, vo.orderNumLimit)) return;
                        receiveCouponsAndGo(balanceInfo.accountType, isMateX, shopCartVM.normalCouponList, SettlementType.NORMAL.code);
                        break;
                    }
                    case "7": {
                        JDJSONObject obj = new JDJSONObject();
                        obj.put("type", balanceInfo.tipsType);
                        CartJumpUtils.sendClickDataWithJson(this.activity, "Shopcart_Daojia_UnailableExpo", this.activity, obj.toString());
                        hideAccountPromotion();
                        showToast(balanceInfo.tipsMsg);//提示不可结算
                        break;
                    }
                    case "16": {
                        //处方药
                        //1.限量
                        if (checkOrderNumLimit(balanceInfo.skuOrderInfos, vo.orderNumLimit)) return;
                        receiveCouponsAndGo(balanceInfo.accountType, isMateX, shopCartVM.rxCouponList, SettlementType.RX.code);
                        break;
                    }
                }

            }else{
                // Without balanceInfo the product mix decides: 10, 20 and 50 check counts from
                // cartNumGroup against orderNumLimit, 40 does nothing, and other values open the
                // older split dialog.
                int productType = shopCartVM.goAccountProductType();
                CartResponseInfoEntity resp = CartGlobalState.getInstance().cartResponseInfo;
                if (resp != null && resp.cartNumGroup != null) {
                    switch (productType){
                        case 10: {
                            if (CartNumberUtils.toInt((Integer) resp.cartNumGroup.get("1")) > resp.orderNumLimit) {
                                if (activity != null && !activity.isFinishing() && shopCartVM.isFragmentAdded()) {
                                    CartBusinessInlandUtils.showOrderNumLimitDialog(activity, resp.orderNumLimit);
                                }

                            } else {
                                shopCartVM.queryInterNationalAuth(false, 0);
                            }
                            break;
                        }
                        case 20: {
                            // With OTC merge enabled, group "2" counts join group "3". Example:
                            // 150 + 60 = 210 against a limit of 200 shows the limit dialog.
                            int otcSize = CartNumberUtils.toInt((Integer) resp.cartNumGroup.get("3"));
                            if (CartAbTestManager.isOtcMergeEnabled()) {
                                otcSize += CartNumberUtils.toInt((Integer) resp.cartNumGroup.get("2"));
                            }
                            if (otcSize > resp.orderNumLimit) {
                                if (activity != null && !activity.isFinishing() && shopCartVM.isFragmentAdded()) {
                                    CartBusinessInlandUtils.showOrderNumLimitDialog(activity, resp.orderNumLimit);
                                }
                            } else {
                                if (CartAbTestManager.isOtcMergeEnabled()) {
                                    goAccount(false, shopCartVM.otcNum, false);
                                } else {
                                    goAccount(false, 0, false);
                                }
                            }
                            break;
                        }
                        case 50: {
                            if (CartNumberUtils.toInt((Integer) resp.cartNumGroup.get("2")) > resp.orderNumLimit) {
                                if (activity != null && !activity.isFinishing() && shopCartVM.isFragmentAdded()) {
                                    CartBusinessInlandUtils.showOrderNumLimitDialog(activity, resp.orderNumLimit);
                                }

                            } else {
                                shopCartVM.queryOtcUrl();
                            }
                            break;
                        }
                        case 40: {
                            break;
                        }
                        default: {
                            CartJumpUtils.sendClickData(this.activity, "Shopcart_ImportPopup", "", this.activity, "");
                            MixAccountDlgView view = new MixAccountDlgView(activity, productType, CartGlobalState.getInstance().cartResponseInfo);
                            JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle9(activity, "",
                                    CartJumpUtils.getTextInfoWithDefaultValue("separateBlance", activity.getString(R.string.lib_cart_double_settle_accounts_sorry)),
                                    view.view,
                                    activity.getString(R.string.lib_cart_combine_order_button_reback),
                                    CartJumpUtils.getTextInfoWithDefaultValue("blance1", activity.getString(R.string.lib_cart_settle_accounts)));
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setOnLeftButtonClickListener(new MixAccountDialogLeftClickListener(this, dialog));
                            dialog.setOnRightButtonClickListener(new MixAccountDialogRightClickListener(this, dialog, view));
                            if (shopCartVM.isFragmentAdded()) {
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }
        // Reached after every path that does not return early, including the one where no cart
        // response is stored.
        fragment.bottomGotoSettlementMta();
    }

    /**
     * 检查单个订单限量
     * @param orderList
     * @param orderNumLimit
     * @return false没有触发单个订单限量，true触发提示：订单商品总数不能超过件
     */
    private boolean checkOrderNumLimit(ArrayList<CartSkuOrderInfo> orderList, int orderNumLimit) {
        // The limit applies only when exactly one order is listed; with zero or several orders
        // orderNum stays 0. Example: one order of 250 items with a limit of 200 returns true, even
        // when the dialog is not shown because the activity or fragment is gone.
        int orderNum = 0;
        if (orderList != null && orderList.size() == 1) {
            CartSkuOrderInfo order = orderList.get(0);
            orderNum = order != null ? order.num : 0;
        }
        //订单商品总数不能超过件
        if(orderNum > orderNumLimit){
            if (activity != null && !activity.isFinishing() && shopCartVM.isFragmentAdded()) {
                hideAccountPromotion();
                CartBusinessInlandUtils.showOrderNumLimitDialog(activity, orderNumLimit);
            }
            return true;
        }
        return false;
    }

    public final void reportCouponResult(CartReceiveCoupon resp) {
        //领券埋点
        JDJSONObject obj = new JDJSONObject();
        // A null response is tracked as status "4" and shown as the exception toast.
        if (resp == null) {
            obj.put("status", "4");
        } else {
            obj.put("status", "" + resp.resultCode);
        }
        CartJumpUtils.sendClickDataWithJson(activity, "Shopcart_GetCouponPayStatus_Expo", activity, obj.toString());
        //处理返回
        if (resp == null) {
            CartToast.showWithType(activity, CartJumpUtils.getTextInfoWithDefaultValue("receiveCouponException", activity.getString(R.string.lib_cart_receive_coupons_exception)), 1);
            return;
        }
        //{1 成功,2 部分失败,3 失败}
        switch (resp.resultCode) {
            case 1: {
                String tips = CartJumpUtils.getTextInfoWithDefaultValue("receiveCouponsSuc", activity.getString(R.string.lib_cart_receive_coupons_success));
                // Only the first "%@" is replaced, e.g. 3 claimed coupons give "3".
                tips = tips.replaceFirst("%@", "" + resp.successNum);
                CartToast.showTip(activity, tips);
                break;
            }
            case 2: {
                String tips = CartJumpUtils.getTextInfoWithDefaultValue("receiveCouponsPartErr", activity.getString(R.string.lib_cart_receive_coupons_part_fail));
                tips = tips.replaceFirst("%@", "" + resp.successNum);
                // The second "%@" receives the failures: totalNum 5 and successNum 3 fill "3" and
                // then "2".
                tips = tips.replaceFirst("%@", "" + (resp.totalNum - resp.successNum));
                CartToast.showTip(activity, tips);
                break;
            }
            case 3: {
                String tips = CartJumpUtils.getTextInfoWithDefaultValue("receiveCouponsErr", activity.getString(R.string.lib_cart_receive_coupons_fail));
                CartToast.showWithType(activity, tips, 1);
                break;
            }
            default: {
                CartToast.showWithType(activity, CartJumpUtils.getTextInfoWithDefaultValue("receiveCouponException", activity.getString(R.string.lib_cart_receive_coupons_exception)), 1);
                break;
            }
        }
    }

    private void showAccountDialog(CartBalanceInfo bsVo) {
        // The tracking payload carries the account type plus the sku-type and express-type strings
        // derived from it by appendAccountTypeTexts.
        JDJSONObject obj = new JDJSONObject();
        obj.put("type", bsVo.accountType);
        StringBuilder skuType = new StringBuilder();
        StringBuilder expressType = new StringBuilder();
        appendAccountTypeTexts(bsVo.accountType, skuType, expressType);
        obj.put("skutype", skuType.toString());
        obj.put("expresstype", expressType.toString());

        CartJumpUtils.sendClickDataWithJson(activity, "Shopcart_ImportPopup", activity, obj.toString());

        MixAccountDlgViewNew view = new MixAccountDlgViewNew(activity, bsVo, shopCartVM);
        CartTitleInfo titleInfo = bsVo.titleInfo;
        String dialogTitle = CartJumpUtils.getTextInfoWithDefaultValue("separateBlance", activity.getString(R.string.lib_cart_double_settle_accounts_sorry));
        // A server-supplied title replaces the default split-settlement title; the right button
        // text comes from the dialog view itself.
        if (titleInfo != null) {
            dialogTitle = titleInfo.value;
        }
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle9(activity, dialogTitle, "", view.view,
                activity.getString(R.string.lib_cart_combine_order_button_reback),
                view.accountText);
        // The view gets a change listener tied to this dialog, alongside the button and cancel
        // listeners.
        view.changeAccountListener = new AccountDialogChangeListener(this, dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnLeftButtonClickListener(new AccountDialogLeftClickListener(this, bsVo, dialog));
        dialog.setOnRightButtonClickListener(new AccountDialogRightClickListener(this, dialog, view));
        dialog.setOnCancelListener(new AccountDialogCancelListener(this, bsVo));
        if (shopCartVM.isFragmentAdded()) {
            dialog.show();
        }
    }

    public final void goAccount(boolean origin, int otcSkuNum, boolean unJieSuan) {
        if (CartLog.isDebug) {
            CartLog.d("CartFootViewController", " goAccount ---> isSpecial : " + origin);
        }
        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            // The three Constants flags are cleared before jumping, so the order page is not
            // opened with flags left over from an earlier flow.
            Constants.bAddEasyBuy = false;
            Constants.bEasyBuy = false;
            Constants.bModifyEasyBuy = false;
            setUnJieSuan(unJieSuan);
            // Both helpers write into the shared response object that is passed into the jump
            // parameters below, so they must run before the jump.
            setOtcBundle(otcSkuNum);
            // 透传结算参数
            CartBalanceInfo balanceInfo = CartGlobalState.getInstance().cartResponseInfo.balanceInfo;
            String cartParamMapInfoJson = "";
            if(balanceInfo != null){
                cartParamMapInfoJson = balanceInfo.cartParamMapInfoJson;
            }
            CartJumpUtils.jumpToFillOrder(new CartJumpToFillOrderParam()
                    .
                            setThisActivity(activity)
                    .
                            setSpecial(CartGlobalState.getInstance().cartResponseInfo.checkedCartState == 5 ? false : origin)
                    .
                            setOtcSkuNum(otcSkuNum)
                    .
                            setCartResponseInfo(CartGlobalState.getInstance().cartResponseInfo)
                    .
                            setAllSelectedSkuIds(CartJBeanUtils.getAllSelectedSkuIds(CartGlobalState.getInstance().cartResponseInfo))
                    .
                            setOtcSkuList(shopCartVM.getOtcSkuList())
                    .
                            setCartParamMapInfoJson(cartParamMapInfoJson)
            );
            // The OTC sku list is replaced with an empty array after the jump so the next checkout
            // starts without the previous list.
            shopCartVM.setOtcSkuList(new JSONArray());
        }
    }

    public static void setUnJieSuan(boolean unJieSuan){
        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            // Stored as the string "1" or "0" on the shared response.
            CartGlobalState.getInstance().cartResponseInfo.unJieSuan = unJieSuan?"1":"0";
        }
    }

    public static void setOtcBundle(int otcNum){
        if (CartGlobalState.getInstance().cartResponseInfo != null) {
            Bundle additionalDataBundle = new Bundle();
            // Any positive OTC count gives "1"; zero or negative counts give "0". A new Bundle
            // replaces any earlier one.
            additionalDataBundle.putString("hasSelectedOTC", otcNum > 0 ? "1" : "0");
            CartGlobalState.getInstance().cartResponseInfo.additionalDataBundle = additionalDataBundle;
        }
    }

    public final void setSelectAllEnabled(boolean enabled) {
        // 勾选框背景 1：全选 2：未全选 3：不可用
        if (enabled) {
            this.selectAllCheckBox.setEnabled(true);
            this.selectAllLayout.setEnabled(true);
            // 开关KEY:63控制是否同步勾选状态
            if (CartGlobalState.isSwitchOn("63")) {
                this.selectAllCheckBox.setChecked(shopCartVM.isAllSelect);
            }
            if (shopCartVM.isAllSelect) {
                this.selectAllCheckBox.setBackgroundResource(getCheckboxBackground(1));
                this.selectAllLayout.setContentDescription(activity.getString(R.string.lib_cart_select_all_voice));
            } else {
                this.selectAllCheckBox.setBackgroundResource(getCheckboxBackground(2));
                this.selectAllLayout.setContentDescription(activity.getString(R.string.lib_cart_select_none_voice));
            }
        } else {
            this.selectAllCheckBox.setEnabled(false);
            this.selectAllLayout.setEnabled(false);
            this.selectAllCheckBox.setBackgroundResource(getCheckboxBackground(3));
        }
    }

    public final void setSelectAllEditEnabled(boolean enabled) {
        // 勾选框背景 1：全选 2：未全选 3：不可用
        if (enabled) {
            this.selectAllCheckBoxEdit.setEnabled(true);
            this.selectAllLayoutEdit.setEnabled(true);
            // 开关KEY:63控制是否同步勾选状态
            if (CartGlobalState.isSwitchOn("63")) {
                this.selectAllCheckBoxEdit.setChecked(shopCartVM.isAllSelect);
            }
            if (shopCartVM.isAllSelect) {
                this.selectAllCheckBoxEdit.setBackgroundResource(getCheckboxBackground(1));
                this.selectAllLayoutEdit.setContentDescription(activity.getString(R.string.lib_cart_select_all_voice));
            } else {
                this.selectAllCheckBoxEdit.setBackgroundResource(getCheckboxBackground(2));
                this.selectAllLayoutEdit.setContentDescription(activity.getString(R.string.lib_cart_select_none_voice));
            }
        } else {
            this.selectAllCheckBoxEdit.setEnabled(false);
            this.selectAllLayoutEdit.setEnabled(false);
            this.selectAllCheckBoxEdit.setBackgroundResource(getCheckboxBackground(3));
        }
    }


    private int getCheckboxBackground(int type) {
        // Records the requested code before resolving it, so applyTheme can replay it; codes other
        // than 1, 2 and 3 are still recorded but resolve to 0.
        selectAllBackgroundState = type;
        int drawable = 0;
        switch (type) {
            case 1:
                //已选
                drawable = CartThemeUtils.getThemeResId(R.drawable.cart_checkbox_900_01, R.drawable.cart_checkbox_i_01_dark);
                break;
            case 2:
                //未选
                drawable = CartThemeUtils.getThemeResId(R.drawable.cart_checkbox_900_02, R.drawable.cart_checkbox_i_02_dark);
                break;
            case 3:
                //不可选
                drawable = CartThemeUtils.getThemeResId(R.drawable.cart_checkbox_900_03, R.drawable.cart_checkbox_i_03_dark);
                break;
        }
        return drawable;
    }

    public final void resetToShowLayout() {
        // Switching back happens only when one of the layers is visible; after hideLayouts both
        // stay hidden.
        boolean showVisible = showLayout!=null && showLayout.getVisibility()==View.VISIBLE;
        boolean editVisible = editLayout!= null && editLayout.getVisibility()==View.VISIBLE;
        //任一浮层可见时切回结算浮层
        if(editVisible || showVisible) {
            showLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    public final void updateLayoutVisibility(boolean isSettleMode) {
        /**
         * 为true时显示编辑浮层，为false时显示结算浮层
         */
        this.isSettleMode = isSettleMode;

        //显示结算浮层时，若有可领取的凑单券则弹框提示
        if(!isSettleMode && fragment!=null) {
            CartResponseInfoEntity responseVo = CartGlobalState.getInstance().cartResponseInfo;
            if (responseVo != null && CartJumpUtils.isNotEmptyList(responseVo.canGetCouponList)) {
                fragment.showGuideDialog();
            }
        }
        //第一次进入，层未初始化
        if(showLayout!=null){
            showLayout.setVisibility(isSettleMode ? View.GONE : View.VISIBLE);
        }

        if(editLayout!=null){
            editLayout.setVisibility(isSettleMode ? View.VISIBLE : View.GONE);
            // Edit-layer button setup below runs only when the edit layer is shown.
            if (!isSettleMode){
                return;
            }
            TextView showAllSelectEdit = this.showAllSelectEdit;
            if(showAllSelectEdit != null) showAllSelectEdit.setTextSize(CartDimenUtils.scaleSize(12f));
            if(editToDelete != null) editToDelete.setTextSize(CartDimenUtils.scaleSize(12f));
            if(editToCollect != null) {
                editToCollect.setTextSize(CartDimenUtils.scaleSize(12f));
                updateMoveButtonText();
            }
            // The clean button's icon, full label and visibility are restored on every call,
            // undoing any shortening a previous narrow-width pass applied.
            if (editToFastClean != null) {
                editToFastClean.setTextSize(CartDimenUtils.scaleSize(12f));
                editToFastClean.setText(activity.getText(R.string.lib_cart_fast_clean));
                editToFastClean.setVisibility(View.VISIBLE);
                editToFastClean.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_cart_fast_clean_icon_900, 0, 0, 0);
                editToFastClean.setCompoundDrawablePadding(DensityUtils.dip2px(4f));
            }
            // A width of 0 means the select-all area has not been laid out yet, so fitting is
            // posted until after layout instead of running on zero widths.
            if (this.getSelectAllLayoutWidth() == 0){
                this.selectAllLayoutEdit.post(new AdjustCleanButtonRunnable(this));
            }else {
                adjustCleanButton();
            }

        }

    }

    final void adjustCleanButton() {
        // Available width is the screen width minus the edit layer's horizontal margins.
        int availableWidth = this.getAvailableWidth();
        int selectAllLayoutWidth = (int) this.getSelectAllLayoutWidth();
        int subWidthPre = CartViewWidthUtils.sumWidth(editToFastClean, editToDelete, editToCollect);
        //宽度完整情况下，获取清理按钮图标宽度
        int cleanDrawableWidth = getDrawableWidth(editToFastClean);
        int subWidthNoClean = subWidthPre - cleanDrawableWidth;

        // Space is recovered in three steps: drop the clean icon, then switch to short labels,
        // then hide the clean button. Example: 1000 available, select-all 300, buttons 750 with a
        // 40 icon; 1050 is too wide, and so is 1010 without the icon.
        if (availableWidth < selectAllLayoutWidth + subWidthPre) {
            //先清掉清理按钮的图标
            editToFastClean.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (availableWidth < selectAllLayoutWidth + subWidthNoClean) {
                //宽度仍不足时使用短文案
                String newMove = "收藏";
                if (TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A")) {//关注移动
                    newMove = "关注";
                }
                editToCollect.setText(newMove);
                editToFastClean.setText("清理");
                // Widths are summed again after the short labels are set; if they still do not
                // fit, the clean button is removed from layout.
                if (availableWidth < selectAllLayoutWidth + CartViewWidthUtils.sumWidth(editToFastClean,editToDelete,editToCollect)) {
                    editToFastClean.setVisibility(View.GONE);
                }
            }
        }
    }

    private static int getDrawableWidth(TextView textView) {
        int width = 0;
        // Only the left compound drawable is measured; a missing TextView or drawable gives 0.
        if(textView!=null && textView.getCompoundDrawables()[0]!=null) {
            width = textView.getCompoundDrawables()[0].getIntrinsicWidth();
        }
        return width;
    }

    private int getAvailableWidth(){
        return DensityUtils.getScreenWidth(this.activity) - ViewSizeUtils.getHorizontalMargins(this.editLayout);
    }

    private float getSelectAllLayoutWidth() {
        return this.selectAllLayoutEdit.getWidth();
    }

    public final void hideLayouts(){
        if(showLayout!=null){
            showLayout.setVisibility(View.GONE);
        }
        if(editLayout!=null){
            editLayout.setVisibility(View.GONE);
        }
    }


    public final ViewGroup getRootView(){
        // Returns null when the root view is not a ViewGroup; the value is passed to the
        // select-all calls on the view model.
        if(this.rootView instanceof ViewGroup){
            return (ViewGroup)this.rootView;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The settle layer's select-all also closes the promotion panel before toggling; the edit
        // layer's select-all only toggles.
        if (v == selectAllCheckBox || v == selectAllLayout) {
            // 去除所有气泡和Dialog
            hideAccountPromotion();
            toggleSelectAll();
        } else if (v == selectAllCheckBoxEdit || v == selectAllLayoutEdit) {
            if (shopCartVM == null) return;
            toggleSelectAll();
        } else if (v == editToCollect) {
            // Collect, delete, clean and settle taps all go through the fragment's repeat-click
            // guard.
            if (fragment.isRepeatClick() || shopCartVM == null) {
                return;
            }
            //收藏
            handleEditOperate(2);
        } else if (v == editToDelete) {
            if (fragment.isRepeatClick() || shopCartVM == null) {
                return;
            }
            //删除
            handleEditOperate(1);
        } else if(v==editToFastClean){
            //清理按钮
            if(fragment.isRepeatClick()){
                return;
            }
            CartJumpUtils.sendClickData(activity, "Shopcart_Clean", "", activity, "");
            // The clean dialog needs a logged-in user; param.ab is true unless A/B key 17 equals
            // "A".
            if(LoginUserBase.hasLogin()){
                CartCleanTransParam param = new CartCleanTransParam();
                param.popupType = 1;
                param.source = "gouwuche";
                // 由AB配置17决定
                param.ab = !TextUtils.equals(CartGlobalState.getInstance().getAbTest("17"), "A");
                CartCleanDialog dlg = new CartCleanDialog(this.activity,param);
                dlg.show();
                dlg.setCleanListener(new CleanDialogListener(this));
            }else{
                CartJumpUtils.forwardLogin(activity);
            }
        } else if (v == settleAccountsButton) {
            if (fragment.isRepeatClick()) {
                return;
            }

            //防止尚未处理完前一个请求时点击结算
            if (shopCartVM.isNeedHandleAccountToast) {
                return;
            }
            goToAccount();
        }
    }


    /**
     * 领券并且跳转结算，或者其他请求处理
     *
     * @param accountType
     * @param isMateX
     * @param canGetCouponList
     * @param settlementType
     */
    final void receiveCouponsAndGo(String accountType, boolean isMateX, ArrayList<CartCanGetCoupon> canGetCouponList, int settlementType) {
        //领取凑单券
        if (CartJumpUtils.isNotEmptyList(canGetCouponList)) {
            // With coupons to claim, the promotion panel closes only when the isMateX flag is set.
            // The fallback delay is server text "receiveCouponTimeOut", "1000" by default and
            // parsed as milliseconds.
            if (isMateX) {
                hideAccountPromotion();
            }
            //默认timeout=1000，单位:ms
            int timeout = CartNumberUtils.parseInt(CartJumpUtils.getTextInfoWithDefaultValue("receiveCouponTimeOut", "1000"));
            //防止重复点击结算
            shopCartVM.isNeedHandleAccountToast = true;
            //超时未返回之后，直接跳转结算
            goAccountDelayed(accountType, isMateX, settlementType, timeout, null);
            // The delayed jump is scheduled before the claim request, so checkout proceeds after
            // the timeout even when the claim callback never arrives. With no coupons, the route
            // is taken at once through goByAccountType.
            shopCartVM.receiveCouponsForAccount(canGetCouponList, new ReceiveCouponsCallback(this, accountType, isMateX, settlementType));
        } else {
            goByAccountType(accountType, settlementType);
        }
    }

    /**
     * 延时执行结算跳转
     *
     * @param accountType
     * @param isMateX
     * @param settlementType
     * @param delayMillis
     * @param couponResult
     */
    final void goAccountDelayed(final String accountType, final boolean isMateX, final int settlementType, int delayMillis, final CartReceiveCoupon couponResult) {
        // The runnable is posted on the root view with the given delay, carrying the claim result
        // (null when scheduled as the timeout fallback).
        rootView.postDelayed(new GoAccountRunnable(this, couponResult, accountType, settlementType, isMateX), delayMillis);
    }

    private void goByAccountType(String accountType, int settlementType) {
        // Empty or null types do nothing.
        if (TextUtils.isEmpty(accountType)) {
            return;
        }
        switch (accountType) {
            // Type "1": NORMAL jumps to the order page, MERGE queries international authorisation
            // with the non-global flag, and GLOBAL with the global flag. RX does nothing here.
            case "1": {
                if (settlementType == SettlementType.NORMAL.code) {
                    goAccount(false, shopCartVM.otcNum, true);
                } else if (settlementType == SettlementType.MERGE.code) {
                    shopCartVM.queryInterNationalAuth(false, shopCartVM.otcNum);
                } else if (settlementType == SettlementType.GLOBAL.code) {
                    shopCartVM.queryInterNationalAuth(true, shopCartVM.otcNum);
                }
                break;
            }
            case "2":
            case "3":
            case "4":
            case "11":
            case "12":
            case "13":
            case "14":
            case "15": {
                // For the split types, RX marks the response as not settled here and opens the
                // configured "verticalSettlementUrl" page. MERGE and GLOBAL both query
                // international authorisation with the global flag.
                if (settlementType == SettlementType.RX.code) {
                    setUnJieSuan(true);
                    CartJumpUtils.jumpToWebWithCart(activity, CartJumpUtils.getTextInfoWithDefaultValue("verticalSettlementUrl", null));
                } else if (settlementType == SettlementType.NORMAL.code) {
                    goAccount(false, shopCartVM.otcNum, true);
                } else if (settlementType == SettlementType.MERGE.code) {
                    shopCartVM.queryInterNationalAuth(true, shopCartVM.otcNum);
                } else if (settlementType == SettlementType.GLOBAL.code) {
                    shopCartVM.queryInterNationalAuth(true, shopCartVM.otcNum);
                }
                break;
            }
            case "16": {
                // Type "16" opens the same configured page, but marks the response as settled.
                setUnJieSuan(false);
                CartJumpUtils.jumpToWebWithCart(activity, CartJumpUtils.getTextInfoWithDefaultValue("verticalSettlementUrl", null));
                break;
            }
            case "6":
            case "8":
            case "9": {
                goAccount(false, shopCartVM.otcNum, false);
                break;
            }
            case "5": {
                // Type "5" ignores settlementType and queries international authorisation without
                // an OTC count.
                shopCartVM.queryInterNationalAuth(false, 0);
                break;
            }
        }
    }

    /**
     * 生成结算类型的文本描述
     * @param accountType
     * @param skuType
     * @param expressType
     */
    private static void appendAccountTypeTexts(String accountType, StringBuilder skuType, StringBuilder expressType) {
        // Fills the tracking strings for split types only; other types, including "5"-"9" and
        // "16", leave both builders empty. Example: "12" gives skutype "b#c" and expresstype "1".
        if(TextUtils.isEmpty(accountType)){
            return;
        }
        switch (accountType) {
            case "1": {
                skuType.append("a#b");
                expressType.append("1");
                break;
            }
            case "2": {
                skuType.append("a#b");
                expressType.append("0");
                break;
            }
            case "3": {
                skuType.append("a#b");
                expressType.append("0");
                break;
            }
            case "4": {
                skuType.append("b");
                expressType.append("0");
                break;
            }
            case "11": {
                skuType.append("a#b#c");
                expressType.append("1");
                break;
            }
            case "12": {
                skuType.append("b#c");
                expressType.append("1");
                break;
            }
            case "13": {
                skuType.append("a#b#c");
                expressType.append("0");
                break;
            }
            case "14": {
                skuType.append("b#c");
                expressType.append("0");
                break;
            }
            case "15": {
                skuType.append("b#c");
                expressType.append("0");
                break;
            }
        }
    }

    /**
     * Static entry points taking the controller give other classes in this package access to the
     * private helpers.
     */
    static void dismissPopupFor(CartFootViewController controller, PopupWindow window) {
        controller.dismissPopup(window);
    }

    static void goByAccountTypeFor(CartFootViewController controller, String accountType, int settlementType) {
        controller.goByAccountType(accountType, settlementType);
    }

    static void goAccountWithCoupon(CartFootViewController controller, String accountType, boolean isMateX, int settlementType, CartReceiveCoupon couponResult) {
        // Runs the delayed jump immediately (delay 0) with the claim result.
        controller.goAccountDelayed(accountType, isMateX, settlementType, 0, couponResult);
    }

    /**
     * 优惠明细弹窗
     */
    static void showPreferentialDetailDialog(CartFootViewController controller, ArrayList<CartPreferentialItem> list) {
        // Empty or null lists open nothing.
        if (list != null && list.size() > 0) {
            String title = CartJumpUtils.getTextInfoWithDefaultValue("preferentialDetails", controller.activity.getString(R.string.lib_cart_preferential_details));
            View contentView = ImageUtil.inflate(controller.activity.getApplicationContext(), R.layout.lib_cart_reprice_layout, null);
            LinearLayout repriceLayout = contentView.findViewById(R.id.cart_reprice_layout);
            TextView totalDiscountLabel = contentView.findViewById(R.id.cart_total_discount_label);
            TextView totalDiscountPrice = contentView.findViewById(R.id.cart_total_discount_price);
            CartFontUtils.setFont(totalDiscountPrice);
            for (CartPreferentialItem item : list) {
                // Unnamed items are skipped. Type "1" items become rows, with an optional sub-line
                // built from subItemName plus subPrice. Type "2" fills the total discount label
                // and price, and later type "2" items overwrite earlier ones.
                if (item != null && !TextUtils.isEmpty(item.itemName)) {
                    if (TextUtils.equals(item.itemType, "1")) {
                        // Every row reuses the same price id; each row is its own RelativeLayout,
                        // so the BELOW rule resolves inside that row.
                        int priceId = R.id.cart_promotion_discount_price_tv;
                        if (TextUtils.isEmpty(item.subItemName)) {
                            repriceLayout.addView(controller.createPromotionRow(item.itemName, item.price, priceId));
                            continue;
                        }
                        String subText = item.subItemName + item.subPrice;
                        RelativeLayout row = controller.createPromotionRow(item.itemName, item.price, priceId);
                        TextView subTextView = new TextView(controller.activity.getApplicationContext());
                        RelativeLayout.LayoutParams subLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        subLayoutParams.addRule(RelativeLayout.BELOW, priceId);
                        subTextView.setTextColor(ContextCompat.getColor(controller.activity, com.weltetia.common.R.color.c_bfbfbf));
                        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        subTextView.setIncludeFontPadding(false);
                        subTextView.setSingleLine();
                        subTextView.setEllipsize(TextUtils.TruncateAt.END);
                        subTextView.setText(subText);
                        row.addView(subTextView, subLayoutParams);
                        repriceLayout.addView(row);
                        continue;
                    }
                    if (TextUtils.equals(item.itemType, "2")) {
                        totalDiscountLabel.setText(item.itemName);
                        totalDiscountPrice.setText(item.price);
                    }
                }
            }
            // The dialog has no left button text and only an OK button on the right.
            JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle9(controller.activity, title, "", contentView, "",
                    controller.activity.getString(com.weltetia.common.R.string.ok));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnRightButtonClickListener(new PreferentialDetailDialogClickListener(controller, dialog));
            if (controller.shopCartVM.isFragmentAdded()) {
                dialog.show();
            }
        }
    }

    /**
     * 清理按钮引导气泡
     */
    static void showCleanGuidePopup(CartFootViewController controller) {
        // Any previous bubble is dismissed and a new one is anchored to the clean button; it is
        // shown only while the activity is alive and the fragment is attached.
        if (controller.activity != null) {
            controller.dismissPopup(controller.cleanGuideWindow);
            if (controller.editToFastClean != null) {
                controller.cleanGuideWindow = new CartGuidePopupWindow(controller.activity.getApplicationContext());
                controller.cleanGuideWindow.setLocateView(controller.editToFastClean);
                controller.cleanGuideWindow.setLocateType(3);
                controller.cleanGuideWindow.setArrowFixWidth(DensityUtils.dip2px(13.0f));
                controller.cleanGuideWindow.setVerticalSpace(DensityUtils.dip2px(4.0f));
                controller.cleanGuideWindow.setBackground(R.drawable.lib_cart_fast_clean_bubble_guide_down);
                controller.cleanGuideWindow.setContentTv(CartJumpUtils.getTextInfoWithDefaultValue("cartClearTipClick",
                        controller.activity.getString(R.string.lib_cart_fast_clean_tip_click)));
                controller.cleanGuideWindow.setFreeHorizontalMargin(DensityUtils.dip2px(15.0f));
                controller.cleanGuideWindow.setContentClick(new CleanGuideContentClickListener(controller));
                if (!controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                    controller.cleanGuideWindow.showAtLocation();
                }
            }
        }
    }

    /**
     * 分开结算弹窗（新）点击去结算
     */
    static void onAccountDialogConfirm(CartFootViewController controller, MixAccountDlgViewNew view) {
        // Checkboxes are checked in priority order (international, prescription, normal), and the
        // first checked one decides. Each branch tracks the tap and stops at the limit dialog when
        // its item count exceeds orderNumLimit.
        CartResponseInfoEntity vo = CartGlobalState.getInstance().cartResponseInfo;
        if (vo != null && view != null) {
            JDJSONObject obj = new JDJSONObject();
            obj.put("type", view.accountType);
            StringBuilder skuType = new StringBuilder();
            StringBuilder expressType = new StringBuilder();
            appendAccountTypeTexts(view.accountType, skuType, expressType);
            obj.put("skutype", skuType.toString());
            obj.put("expresstype", expressType.toString());
            boolean isMateX = CartGlobalState.isSwitchOn("75") && UnAndroidUtils.mateXEasyClient(controller.activity);
            if (view.i18nCb != null && view.i18nCb.isChecked()) {
                int i18nNum = controller.shopCartVM.i18nNum;
                int i18nPopNum = controller.shopCartVM.i18nPopNum;
                // The tracking value encodes both international counts, e.g. 2 and 1 give
                // "international_2_1".
                CartJumpUtils.sendClickDataWithJsonParam(controller.activity, "ShopcartPopup_Pay", "international_" + i18nNum + "_" + i18nPopNum,
                        controller.activity, "", obj.toString());
                if (view.i18nProductNum > vo.orderNumLimit) {
                    if (controller.activity != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                        CartBusinessInlandUtils.showOrderNumLimitDialog(controller.activity, vo.orderNumLimit);
                    }
                    return;
                }
                controller.receiveCouponsAndGo(view.accountType, isMateX, controller.shopCartVM.globalCouponList, SettlementType.GLOBAL.code);
                return;
            }
            if (view.rxCb != null && view.rxCb.isChecked()) {
                CartJumpUtils.sendClickDataWithJsonParam(controller.activity, "ShopcartPopup_Pay", "others_0_0", controller.activity, "", obj.toString());
                if (view.rxProductNum > vo.orderNumLimit) {
                    if (controller.activity != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                        CartBusinessInlandUtils.showOrderNumLimitDialog(controller.activity, vo.orderNumLimit);
                    }
                    return;
                }
                controller.receiveCouponsAndGo(view.accountType, isMateX, controller.shopCartVM.rxCouponList, SettlementType.RX.code);
                return;
            }
            if (view.normalCb != null && view.normalCb.isChecked()) {
                CartJumpUtils.sendClickDataWithJsonParam(controller.activity, "ShopcartPopup_Pay", "others_0_0", controller.activity, "", obj.toString());
                if (view.normalProductNum > vo.orderNumLimit) {
                    if (controller.activity != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                        CartBusinessInlandUtils.showOrderNumLimitDialog(controller.activity, vo.orderNumLimit);
                    }
                    return;
                }
                // Normal settlement for types "2", "11" and "13" becomes MERGE when
                // checkedCartState is 5 and NORMAL otherwise. Types "1", "4", "12" and "14" always
                // use NORMAL, and any other type does nothing.
                switch (view.accountType) {
                    case "2":
                    case "11":
                    case "13": {
                        if (vo.checkedCartState == 5) {
                            controller.receiveCouponsAndGo(view.accountType, isMateX, controller.shopCartVM.normalCouponList, SettlementType.MERGE.code);
                            return;
                        }
                        controller.receiveCouponsAndGo(view.accountType, isMateX, controller.shopCartVM.normalCouponList, SettlementType.NORMAL.code);
                        return;
                    }
                    case "1":
                    case "4":
                    case "12":
                    case "14": {
                        controller.receiveCouponsAndGo(view.accountType, isMateX, controller.shopCartVM.normalCouponList, SettlementType.NORMAL.code);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 分开结算弹窗点击去结算
     */
    static void onMixAccountDialogConfirm(CartFootViewController controller, MixAccountDlgView view) {
        // Older split dialog with international, OTC and normal choices; its checkboxes are
        // dereferenced without null checks, unlike the newer dialog's.
        CartResponseInfoEntity vo = CartGlobalState.getInstance().cartResponseInfo;
        if (vo != null && view != null) {
            if (view.i18nCb.isChecked()) {
                int i18nNum = controller.shopCartVM.i18nNum;
                int i18nPopNum = controller.shopCartVM.i18nPopNum;
                CartJumpUtils.sendClickData(controller.activity, "ShopcartPopup_Pay", "international_" + i18nNum + "_" + i18nPopNum,
                        controller.activity, "");
                if (view.i18nProductNum > vo.orderNumLimit) {
                    if (controller.activity != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                        CartBusinessInlandUtils.showOrderNumLimitDialog(controller.activity, vo.orderNumLimit);
                    }
                    return;
                }
                controller.shopCartVM.queryInterNationalAuth(true, controller.shopCartVM.otcNum);
                return;
            }
            if (view.otcCb.isChecked()) {
                CartJumpUtils.sendClickData(controller.activity, "ShopcartPopup_Pay", "OTC_0_0", controller.activity, "");
                if (view.otcProductNum > vo.orderNumLimit) {
                    if (controller.activity != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                        CartBusinessInlandUtils.showOrderNumLimitDialog(controller.activity, vo.orderNumLimit);
                    }
                    return;
                }
                controller.shopCartVM.queryOtcUrl();
                return;
            }
            if (view.normalCb.isChecked()) {
                CartJumpUtils.sendClickData(controller.activity, "ShopcartPopup_Pay", "others_0_0", controller.activity, "");
                int normalProductNum = view.normalProductNum;
                // With OTC merge enabled, OTC items count toward the normal limit, e.g. 150 normal
                // + 60 OTC = 210 against a limit of 200 stops checkout.
                if (CartAbTestManager.isOtcMergeEnabled()) {
                    normalProductNum = view.normalProductNum + view.otcProductNum;
                }
                if (normalProductNum > vo.orderNumLimit) {
                    if (controller.activity != null && !controller.activity.isFinishing() && controller.shopCartVM.isFragmentAdded()) {
                        CartBusinessInlandUtils.showOrderNumLimitDialog(controller.activity, vo.orderNumLimit);
                    }
                    return;
                }
                controller.goAccount(false, controller.shopCartVM.otcNum, true);
            }
        }
    }

    /**
     * Settlement route codes that are passed as plain ints and compared against .code in
     * goByAccountType.
     */
    private enum SettlementType {
        NORMAL(0),
        GLOBAL(1),
        MERGE(2),
        RX(3);
        int code;// 状态值

        SettlementType(int code) {
            this.code = code;
        }
    }
}
