/*
 * Holds one gift row inside a cart pack, and acts as that row's click, long-click and mask
 * handler. The constructor finds the row's views and observes the gift LiveData with a
 * CartGiftObserver, which fills the views and sets skuItem and suitItem. Tapping the name or image
 * opens product detail. A long press opens a CartMaskLayout over the row, and the mask's delete
 * action removes the gift from its pack through the view model. Both taps and long presses do
 * nothing while the cart is in edit state.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.model.CartGiftHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartMaskLayout;
import com.jd.lib.cart.view.ICartMaskView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseGift;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.sdk.utils.DPIUtil;

public class CartGiftViewHolder extends CartSkuGiftInLandHolder<CartGiftHolderViewModel, CartNavigator> implements View.OnClickListener, View.OnLongClickListener, ICartMaskView {
    private final static String TAG = "CartGiftViewHolder";

    /**
     * One instance is shared by all gift rows; a 0 dp corner radius gives square corners.
     */
    protected static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple()
            .displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(0f)));

    SimpleRtfTextView nameTv;
    TextView nameTvIcon;
    TextView priceTv;
    TextView stockView;
    TextView productNumNew;
    ImageView noStockView;
    CheckBox packChildCb;
    SimpleDraweeView childImage;
    /**
     * This stays null until the first long press, and each long press replaces it.
     */
    CartMaskLayout cartMaskLayout;//蒙层
    /**
     * CartGiftObserver sets these on each change; the tap and mask callbacks read them.
     */
    public CartResponseGift skuItem;
    public CartResponseSuit suitItem;

    public CartGiftViewHolder(Context context, View view, String managerKey) {
        super(context, view, managerKey);
        nameTv = view.findViewById(R.id.cart_gift_product_name);
        nameTvIcon = view.findViewById(R.id.cart_gift_product_name_icon);
        priceTv = view.findViewById(R.id.cart_gift_product_price);
        stockView = view.findViewById(R.id.cart_gift_product_stock_tip);
        productNumNew = view.findViewById(R.id.cart_gift_product_num_tip);
        CartViewUtils.applyNumberStyle(productNumNew);

        noStockView = view.findViewById(R.id.cart_gift_no_stock_icon);
        packChildCb = view.findViewById(R.id.cart_gift_product_cb);
        childImage = view.findViewById(R.id.cart_gift_product_image);
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        getViewModel().handleData(data, position);
    }

    private void initObserver() {
        if (mContext instanceof FragmentActivity) {
            getViewModel().getCartGiftLiveData().observe((FragmentActivity) mContext, new CartGiftObserver(this));
        }
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartGiftHolderViewModel> getViewModelClass() {
        return CartGiftHolderViewModel.class;
    }

    @Override
    public void onClick(View view) {
        if ((view == nameTv || view == childImage)) {
            // Taps that isRepeatClick flags are dropped before edit state is checked.
            if (isRepeatClick()) {
                return;
            }
            ShopCartViewModel shopCartViewModel = getCartViewModel();
            if (shopCartViewModel != null && !shopCartViewModel.isEditStatus) {
                if (getCartFragment() != null) {
                    // This passes the gift with the same false, false, 4 arguments as the
                    // extra-view gift listener.
                    getCartFragment().jumpToProductDetail(skuItem, false, false, 4);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        //长按赠品时显示蒙层
        if (v == nameTv || v == childImage || v == rootView) {
            ShopCartViewModel shopCartViewModel = getCartViewModel();
            if (shopCartViewModel != null && !shopCartViewModel.isEditStatus) {
                CartExposureState.longClickPosition = position;
                cartMaskLayout = null;
                // A new mask is built on every long press with this holder as its ICartMaskView,
                // so mask actions call the mask methods below.
                cartMaskLayout = new CartMaskLayout(this);
                cartMaskLayout.initMaskLayout(mContext);
                cartMaskLayout.showMaskLayout(true, 1);
            }
        }
        // Returning true consumes the long press in every case, edit state included, so no click
        // follows it.
        return true;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public CartResponseSku getItemSku() {
        return skuItem;
    }

    @Override
    public CartResponseSuit getItemSuit() {
        return suitItem;
    }

    /**
     * These mask actions are empty for a gift row.
     */
    @Override
    public void maskOftenBuy(CartResponseSku cartResponseSku) {

    }

    @Override
    public void maskAddAttention(CartResponseSku cartResponseSku, CartResponseSuit cartResponsePack) {

    }

    @Override
    public void maskSeeSimilarity(CartResponseSku cartResponseSku) {

    }

    @Override
    public void maskDelete(CartResponseSku cartResponseSku, CartResponseSuit cartResponsePack) {
        // Deletion needs both the gift and its pack. The gift's sku id is stored in
        // CartExposureState before the request, and the pack is sent as a CartPackSummary built
        // from suit id, count and sType.
        if (cartResponseSku != null && cartResponsePack != null) {
            CartExposureState.getInstance().deleteSkuId = cartResponseSku.getSkuId();
            if (mContext instanceof IMyActivity) {
                getViewModel().deleteOneGiftFormPack((IMyActivity) mContext, cartResponseSku, new CartPackSummary(cartResponsePack.getSuitId(), cartResponsePack.getNum(), cartResponsePack.getsType()), getLoadingRootLayout());
            }
        }
    }
}
