/*
 * Renders a cart list row that summarises the extra floors folded under a product as one tappable
 * "expand more" line. The row is hidden once the user taps it. The constructor registers a
 * LiveData observer on the holder's view model, and `show` passes each bound item to that view
 * model. The observer builds a per-product key and the label text, then stores both on the view
 * model. `onClick` reads those stored values, so it depends on the observer having run. Tapped
 * keys are kept in `CartGlobalState.foldedCacheKeys`, which is shared across holders, and the
 * observer checks that set to hide the row.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.adapter.CartRecycleAdapter;
import com.jd.lib.cart.core.adapter.CartBaseAdapter;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartExtraExpandMoreValue;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.model.CartExtraExpandMoreHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.HashSet;

/**
 * The whole row view is the click target, and the text view shows a fixed prefix followed by the
 * folded floor names.
 */
public class CartExtraExpandMoreViewHolderOptimized extends CartHolder<CartExtraExpandMoreHolderViewModel, CartNavigator> implements View.OnClickListener {
    private static final String TAG = "CartExtraExpandMoreViewHolderOptimized";

    TextView extraExpandMoreTv;
    private ShopCartViewModel cartViewModel;

    public CartExtraExpandMoreViewHolderOptimized(Context context, View rootView, String source) {
        super(context, rootView, source);
        extraExpandMoreTv = rootView.findViewById(R.id.cart_extra_expand_more_tv);
        // Captured once at construction; `onUIModeChanged` reads `is900Ui` from it, and a null
        // model falls back to the default style.
        cartViewModel = getCartViewModel();
        rootView.setOnClickListener(this);
        // Registered once per holder instance, so every later value of the view model's LiveData
        // updates this row.
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // Called after the base `show` so the base binding is done before the view model processes
        // the item.
        getViewModel().handleData(data, position);
    }

    @Override
    protected void changeTextSize() {
        // 11 is the base size in sp, scaled by the cart's font-size setting.
        extraExpandMoreTv.setTextSize(CartDimenUtils.scaleSize(11f));
    }

    @Override
    public void onUIModeChanged() {
        super.onUIModeChanged();
        //恢复背景色
        rootView.setBackgroundColor(CartThemeUtils.parseColor("#ffffff"));
        Drawable subContent;
        // The 900 style picks its arrow and text color by light or dark mode and uses the 900
        // margins. The default style uses a fixed arrow and grey text.
        if (cartViewModel != null && cartViewModel.is900Ui) {
            subContent = ContextCompat.getDrawable(mContext, CartThemeUtils.pickByUiMode(R.drawable.lib_cart_extra_expand_more_arrow_900, R.drawable.lib_cart_extra_expand_more_arrow_dark));
            extraExpandMoreTv.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.pickByUiMode(R.color.cart_c_1A1A1A,R.color.cart_c_1A1A1A_dark_ECECEC)));
            // Both styles use the same 3dp top and bottom padding; only the horizontal padding
            // comes from style-specific dimensions.
            rootView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.lib_cart_appendix_floor_left_margin_900),
                    DPIUtil.dip2px(3f),
                    mContext.getResources().getDimensionPixelSize(R.dimen.cart_floor_margin_right_900),
                    DPIUtil.dip2px(3f));
        } else {
            subContent = ContextCompat.getDrawable(mContext, R.drawable.lib_cart_extra_expand_more_arrow);
            extraExpandMoreTv.setTextColor(CartThemeUtils.parseColor("#8c8c8c"));
            rootView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.lib_cart_appendix_floor_left_margin),
                    DPIUtil.dip2px(3f),
                    mContext.getResources().getDimensionPixelSize(R.dimen.cart_floor_margin_right),
                    DPIUtil.dip2px(3f));
        }
        // The arrow is placed at the right of the text at its intrinsic size and replaces any
        // earlier drawable.
        extraExpandMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, subContent, null);
    }

    private void initObserver() {
        // Without a FragmentActivity there is no lifecycle owner, so no observer is attached. The
        // row then never gets text or a visibility update, and `cacheKey` stays unset for
        // `onClick`.
        if (!(mContext instanceof FragmentActivity)) return;
        getViewModel().getCartExtraExpandMoreLiveData().observe((FragmentActivity) mContext, new Observer<CartExtraExpandMoreValue>() {
            @Override
            public void onChanged(@Nullable CartExtraExpandMoreValue cartExtraExpandMoreValue) {
                if (cartExtraExpandMoreValue == null) {
                    return;
                }

                // The key has the form "packId_skuId" when the suit has a parent suit, or when a
                // parentless suit has itemType 4; otherwise it is just the skuId. For example,
                // packId "P1" with sku "100" gives "P1_100", and no suit gives "100".
                StringBuilder cacheKey = new StringBuilder();
                if(cartExtraExpandMoreValue.suit != null){
                    if(cartExtraExpandMoreValue.parentSuit != null){
                        cacheKey.append(cartExtraExpandMoreValue.suit.getPackId()).append("_");
                    } else {
                        if(cartExtraExpandMoreValue.suit.itemType == 4){
                            cacheKey.append(cartExtraExpandMoreValue.suit.getPackId()).append("_");
                        }
                    }
                }
                cacheKey.append(cartExtraExpandMoreValue.sku.getSkuId());

                // The folded-key check runs before any text is built, so a row folded earlier
                // stays hidden whenever it is bound again.
                if(CartGlobalState.getInstance().foldedCacheKeys.contains(cacheKey.toString())){
                    setItemViewVisibility(false);
                    return;
                }
                setItemViewVisibility(true);
                final HashSet<String> expandMore = cartExtraExpandMoreValue.expandMore;
                final StringBuilder content = new StringBuilder();
                // 按楼层类型编码拼接折叠内容文案
                if(expandMore.contains("10")) {
                    // The fixed order of these checks (10, 9, 7, 8, then 1 to 6) sets the label
                    // order, whatever order the set holds. Each label comes from configurable
                    // text, with a local string as default, and is followed by a separator.
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("backRedPacket", mContext.getString(R.string.lib_cart_back_redpacket_title))).append("、");
                }
                if(expandMore.contains("9")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("extraHomeWish", mContext.getString(R.string.lib_cart_floor_homewish))).append("、");
                }
                if(expandMore.contains("7")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("contractPhoneNumFold", mContext.getString(R.string.lib_cart_floor_contractphone_numfold))).append("、");
                }
                if(expandMore.contains("8")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("contractPhonePackagesFold", mContext.getString(R.string.lib_cart_floor_contractphone_packagesfold))).append("、");
                }
                if(expandMore.contains("1")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("floorRecommendedAccessories", mContext.getString(R.string.lib_cart_floor_recommended_accessories))).append("、");
                }
                if(expandMore.contains("2")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("floorService", mContext.getString(R.string.lib_cart_floor_service))).append("、");
                }
                if(expandMore.contains("3")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("floorStore", mContext.getString(R.string.lib_cart_floor_store))).append("、");
                }
                if(expandMore.contains("4")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("floorGifts", mContext.getString(R.string.lib_cart_floor_gifts))).append("、");
                }
                if(expandMore.contains("5")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("floorPreferential", mContext.getString(R.string.lib_cart_floor_preferential))).append("、");
                }
                if(expandMore.contains("6")) {
                    content.append(CartJumpUtils.getTextInfoWithDefaultValue("floorAnnex", mContext.getString(R.string.lib_cart_floor_annex))).append("、");
                }
                // This drops the trailing separator. For example, codes {"4", "1"} give
                // "accessories、gifts" in check order. An empty set leaves the content empty, so
                // only the prefix is shown.
                if(content.toString().endsWith("、")) {
                    content.deleteCharAt(content.length() - 1);
                }
                extraExpandMoreTv.setText(CartJumpUtils.getTextInfoWithDefaultValue("floorExpandContent", mContext.getString(R.string.lib_cart_floor_expand_content)) + content.toString());
                // Both values are kept on the view model so `onClick` can report and fold the same
                // row without rebuilding them.
                getViewModel().cacheKey = cacheKey.toString();
                getViewModel().contentString = content.toString();
            }
        });
    }

    @Override
    public Class<CartExtraExpandMoreHolderViewModel> getViewModelClass() {
        return CartExtraExpandMoreHolderViewModel.class;
    }

    @Override
    protected CartNavigator createNavigator() {
        // This holder performs no navigation, so it supplies no navigator.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored unless the LiveData holds a `CartExtraExpandMoreValue`, because the
        // sku for tracking comes from that value.
        if (getViewModel() == null || getViewModel().getCartExtraExpandMoreLiveData() == null || getViewModel().getCartExtraExpandMoreLiveData().getValue() == null || !(getViewModel().getCartExtraExpandMoreLiveData().getValue() instanceof CartExtraExpandMoreValue)) return;
        String skuId = ((CartExtraExpandMoreValue)getViewModel().getCartExtraExpandMoreLiveData().getValue()).sku.getSkuId();
        String contentString = getViewModel().contentString;
        // The tracking parameter joins the skuId and the shown content with an underscore, for
        // example "100_gifts".
        CartJumpUtils.sendClickData(mContext, "Shopcart_Fold", skuId + "_" + contentString, mContext, "");

        //关闭
        CartGlobalState.getInstance().foldedCacheKeys.add(getViewModel().cacheKey);
        //刷新UI
        JDShoppingCartFragment cartFragment = getCartFragment();
        // The whole adapter is refreshed rather than one position, so every bound row goes through
        // binding again after the key is added.
        if (cartFragment != null) {
            CartBaseAdapter adapter = cartFragment.getAdapter();
            if (adapter != null && adapter instanceof CartRecycleAdapter) {
                ((CartRecycleAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

}
