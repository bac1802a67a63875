/*
 * Renders the bottom row of a cart pack: a quantity display or editor, the subtotal price, and a
 * price-drop tip, and sends quantity edits back through the view model. show hands the item to the
 * view model, and the actual drawing happens in a live-data observer registered once in the
 * constructor. The observer reads suit, parentSuit and isVirtualPack from the view model and runs
 * initCommonPackNum, createCommonPackView and dynamicAjustLayout in that order. That order matters
 * because the first step stores the width budget that a posted check in the second reads. Quantity
 * changes from the plus/minus buttons or the number field end in a callback that clamps the value
 * and then either updates edit-mode state or issues an edit request.
 */
package com.jd.lib.cart.holder;

import androidx.lifecycle.Observer;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.utils.CartNumberParser;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.state.CartExposureState;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.model.CartPackBottomHolderViewModel;
import com.jd.lib.cart.ui.NewPriceWithPriceSelectTextView;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

public class CartPackBottomHolder extends CartHolder<CartPackBottomHolderViewModel, CartNavigator> {
    private static final String TAG = "CartPackBottomHolder";
	/**
	 * Pixel width of the "×N" count text plus 16dp, set in initCommonPackNumView and subtracted
	 * from the price budget when the count is shown as plain text.
	 */
	protected int commonProductNumWidth = 0;
    /**
     * Set to 8dp when there is no price text, otherwise measured after layout inside the runnable
     * posted by createCommonPackView.
     */
    protected int commonSubPriceWidth = 0;
    /**
     * Room left for the subtotal price, computed in initCommonPackNum; it can go negative on
     * narrow screens, which simply hides the price-drop tip.
     */
    int priceAvalibleWidth = 0;
    TextView commonNumEt;
    NewPriceWithPriceSelectTextView commonSubPrice;
    TextView commonRepriceTip;
    ImageButton commonNumAdd, commonNumReduce;
    private TextView commonProductNum, commonProductPrice;
    private LinearLayout commonProductEditLayout;

    public CartPackBottomHolder(Context context, View itemView, String managerKey) {
        super(context, itemView, managerKey);
        commonProductNum = itemView.findViewById(R.id.cart_product_default_pack_num_tips);
        commonNumEt = itemView.findViewById(R.id.cart_single_product_et_num);
        CartViewUtils.setupNumTextView(commonNumEt);
        commonSubPrice = itemView.findViewById(R.id.cart_product_common_subtal_price);
        commonProductPrice = itemView.findViewById(R.id.cart_pack_price_tv);
        commonRepriceTip = itemView.findViewById(R.id.cart_product_common_reprice_tip);
        commonNumAdd = itemView.findViewById(R.id.cart_single_product_num_add);
        commonNumReduce = itemView.findViewById(R.id.cart_single_product_num_reduce);
        commonProductEditLayout = itemView.findViewById(R.id.cart_default_pack_product_num_edit);
        // Registering here means each holder instance adds its observer once, before any show call
        // binds data.
        initObserver();
    }

    @Override
    public void show(Object data, int position) {
        super.show(data, position);
        // Only the view model is fed here; the views are filled when its pack live data emits and
        // the observer below runs.
        getViewModel().handleData(data, position);
    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is keyed by the same manager key the holder was constructed with.
        return new CartNavigator(getManagerKey());
    }

    private void initObserver() {
        // A FragmentActivity is needed as the lifecycle owner; with any other context no observer
        // is added and this class never fills the row.
        if (mContext instanceof FragmentActivity) {
            getViewModel().getCartPackLiveData().observe((FragmentActivity) mContext, new Observer<CartPackValue>() {
                @Override
                public void onChanged(@Nullable CartPackValue cartPackValue) {
                    // Null emissions are ignored, and the suit fields are read from the view model
                    // at emission time rather than from the emitted value.
                    if (cartPackValue != null) {
                        final CartResponseSuit suit = getViewModel().suit;
                        CartResponseSuit parentSuit = getViewModel().parentSuit;
                        boolean isVirtualPack = getViewModel().isVirtualPack;
                        if (suit != null) {
                            // A virtual pack needs its parent suit for summary lookup and
                            // requests; without one the quantity setup is skipped, but price and
                            // layout still update.
                            if (isVirtualPack) {
                                if (parentSuit != null) {
                                    initCommonPackNum(suit, parentSuit);
                                }
                            } else {
                                initCommonPackNum(suit, null);
                            }
                            // Must follow initCommonPackNum, which sets priceAvalibleWidth and
                            // commonProductNumWidth for the deferred width check started here.
                            createCommonPackView(suit);
                            dynamicAjustLayout(suit);
                        }
                    }
                }
            });
        }
    }

    /**
     * 动态调整布局
     *
     * @param suit
     */
    final void dynamicAjustLayout(CartResponseSuit suit) {
        // The adjustment applies only when the price view sits in a RelativeLayout; other parents
        // are left untouched.
        if (commonSubPrice.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonSubPrice.getLayoutParams();
            if (suit.isNStock) {
                // isNStock 时改为依附于 R.id.cart_pack_top_blank
                layoutParams.addRule(RelativeLayout.BELOW, R.id.cart_pack_top_blank);
            } else {
                // 清除依附
                layoutParams.addRule(RelativeLayout.BELOW, 0);
            }
            // Reassigning the params makes the view request a new layout with the changed rule.
            commonSubPrice.setLayoutParams(layoutParams);
        }
    }

    final void createCommonPackView(CartResponseSuit suit) {
        // An empty or null price clears the text and uses an 8dp placeholder width; the tip's
        // visibility is not changed on this path.
        if (TextUtils.isEmpty(suit.getPriceShow())) {
            commonSubPrice.setText("");
            commonSubPriceWidth = DPIUtil.dip2px(8);
        } else {
            //绑定数据
            commonSubPrice.setIsText(false);
            if (suit.getPriceShow().contains(".")) {
                //如果价格格式中包含小数点，则支持修改小数点大小
                commonSubPrice.setSplitChar("\\.");
                // The accessibility description with its fixed suffix is set only for prices
                // containing a decimal point.
                commonSubPrice.setContentDescription(suit.getPriceShow() + "\u5143");
            } else {
                //如果价格格式中不包含小数点，则不需要差分的尺寸变换，直接显示为正常size
                commonSubPrice.setSplitChar("null");
                commonSubPrice.setIsText(true);
            }
            commonSubPrice.setText(suit.getPriceShow());
            // The tip is considered only for a positive reprice amount; zero or negative hides it
            // below.
            if (suit.getRePrice() > 0) {
                //计算一下当前内容宽度+控件本身宽度所需要占的宽度，与当前可用宽度进行比较，如果可用宽度>内容宽度+控件宽度，则显示，否则隐藏；
                commonSubPrice.post(new Runnable() {
                    @Override
                    public void run() {
                        commonSubPriceWidth = (int) commonSubPrice.getActualWidth();
                        // The tip is hidden whenever the available width does not exceed the
                        // price width, including when it is zero or negative.
                        if (priceAvalibleWidth <= commonSubPriceWidth) {
                            //可用宽度不足时隐藏降价提示
                            commonRepriceTip.setVisibility(View.GONE);
                        } else {
                            // The cast assumes the tip's parent is a RelativeLayout.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonRepriceTip.getLayoutParams();
                            // Places the tip just past the rendered price with a 4dp gap.
                            layoutParams.leftMargin = commonSubPriceWidth + com.weltetia.sdk.utils.DPIUtil.dip2px(4.0F);
                            commonRepriceTip.setLayoutParams(layoutParams);
                            commonRepriceTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // Hiding it here keeps a recycled holder from showing a tip left over from an
                // earlier item.
                commonRepriceTip.setVisibility(View.GONE);
            }
        }
    }

    final void initCommonPackNum(CartResponseSuit suit, CartResponseSuit parentSuit) {
        String priceReduceStr;
        // Quantity bounds are fixed at 1 and suit.maxNum; this also refreshes
        // commonProductNumWidth before it is used below.
        initCommonPackNumView(suit, parentSuit, 1, suit.maxNum, suit.isHasStockLimit);
        priceReduceStr = CartUtils.getTextInfo("decline");
        // The configured "decline" template has its first "%@" replaced by the formatted reprice;
        // when no template exists, the string resource is formatted instead.
        if (TextUtils.isEmpty(priceReduceStr)) {
            priceReduceStr = mContext.getString(R.string.lib_cart_reprice_text, CartNumberParser.formatPrice(CartNumberParser.parsePrice(suit.getRePrice())));
        } else {
            priceReduceStr = priceReduceStr.replaceFirst("%@", CartNumberParser.formatPrice(CartNumberParser.parsePrice(suit.getRePrice())));
        }
        // The editor's budget is its dimension resource plus 8dp of margin.
        int numEdtMinWidth = mContext.getResources().getDimensionPixelSize(R.dimen.lib_cart_single_product_num_edit_width_new)
                + DPIUtil.dip2px(8);
        int priceTextWidth = (int) commonProductPrice.getPaint().measureText(mContext.getString(R.string.lib_cart_pack_price)) + DPIUtil.dip2px(8);
        // The tip's budget is its text width plus 4dp on each side and 8dp of spacing.
        int repriceTextWidth = (int) (commonRepriceTip.getPaint().measureText(priceReduceStr)
                + DPIUtil.dip2px(4) * 2 + DPIUtil.dip2px(8));
        // The full budget is the screen width less 53dp.
        int priceMaxWidth = DPIUtil.getWidth() - DPIUtil.dip2px(53);
        //根据 isNStock 切换数量展示方式
        if (suit.isNStock) {
            commonProductEditLayout.setVisibility(View.GONE);
            commonProductNum.setVisibility(View.VISIBLE);
            // Example: budget 900, label 100, tip 200 and count text 80 leave 520px for the price.
            priceAvalibleWidth = priceMaxWidth - priceTextWidth - repriceTextWidth - commonProductNumWidth;
        } else {
            commonProductEditLayout.setVisibility(View.VISIBLE);
            commonProductNum.setVisibility(View.GONE);
            priceAvalibleWidth = priceMaxWidth - priceTextWidth - repriceTextWidth - numEdtMinWidth;
        }
        // Tip text is set only for a positive reprice; otherwise createCommonPackView keeps the
        // tip hidden.
        if (suit.getRePrice() > 0) {
            commonRepriceTip.setText(priceReduceStr);
        }
    }

    private void initCommonPackNumView(final CartResponseSuit suit, final CartResponseSuit parentSuit, final int miniNum, final int maxNum, final boolean hasStockLimit) {
        CartPackSummary cartPackSummary;
        // A standalone pack is looked up by suit id and a virtual pack by suit.vid; a count found
        // in the shared summary map takes precedence over suit.getNum().
        if (parentSuit == null) {
            cartPackSummary = (CartPackSummary) CartExposureState.getInstance().getPackSummaryMap().get(suit.getSuitId());
        } else {
            cartPackSummary = (CartPackSummary) CartExposureState.getInstance().getPackSummaryMap().get(suit.vid);
        }
        int countNumber;
        if (cartPackSummary != null) {
            countNumber = cartPackSummary.getNum();
        } else {
            countNumber = suit.getNum();
        }
        String numPrefix = mContext.getString(R.string.lib_cart_product_num_x);
        String numStr = numPrefix + String.valueOf(countNumber);
        commonNumEt.setText(String.valueOf(countNumber));
        commonProductNum.setText(numStr);
        commonProductNumWidth = (int) (commonProductNum.getPaint().measureText(numStr) + DPIUtil.dip2px(16));
        final CartCallbacks.NumChangeCallback changeCallback = obtainCommonTextChangeListener(suit, parentSuit, maxNum);
        // Add is disabled at or above the maximum; reduce uses the selected state only as a visual
        // cue, and its click handler applies its own check.
        if (countNumber >= maxNum) {
            commonNumAdd.setEnabled(false);
        } else {
            commonNumAdd.setEnabled(true);
        }
        if (countNumber <= 1) {
            commonNumReduce.setSelected(false);
        } else {
            commonNumReduce.setSelected(true);
        }
        commonNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons ignore repeated clicks detected by isRepeatClick.
                if (!isRepeatClick()) {
                    CartUtils.sendClickData(mContext,
                            "Productid_Number",
                            "2_0",
                            mContext, "");
                    //判断是否是编辑删除态，如果是单独处理
                    if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                        addOrReduceByOne(commonNumEt, commonNumAdd, commonNumReduce, miniNum, maxNum, suit, null, parentSuit, 2, 100);
                    } else {
                        addOrReduceOneWithSync(commonNumEt, commonNumAdd, commonNumReduce, miniNum, maxNum, suit, null, parentSuit, 2, 100);
                    }
                }
            }
        });
        commonNumReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRepeatClick()) {
                    // Reducing proceeds when the fragment or field is missing or the count is
                    // above 1; at 1 a toast is shown through the fragment instead.
                    if (null == getCartFragment() || null == commonNumEt || Integer.parseInt(commonNumEt.getText().toString()) > 1) {
                        CartUtils.sendClickData(mContext,
                                "Productid_Number",
                                "3_0",
                                mContext, "");
                        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                            addOrReduceByOne(commonNumEt, commonNumAdd, commonNumReduce, miniNum, maxNum, suit, null, parentSuit, 2, 101);
                        } else {
                            addOrReduceOneWithSync(commonNumEt, commonNumAdd, commonNumReduce, miniNum, maxNum, suit, null, parentSuit, 2, 101);
                        }
                    } else {
                        getCartFragment().showEditProductCountToast(17, 1);
                        CartUtils.sendClickData(mContext,
                                "Productid_Number",
                                "3_1",
                                mContext, "");
                    }
                }
            }
        });
        // Taps on the number field are handled only by the touch listener, which starts from the
        // current count and bounds and reports the result to changeCallback.
        commonNumEt.setOnClickListener(null);
        commonNumEt.setOnTouchListener(new EditOnTouchListener(countNumber, miniNum, maxNum, 2, hasStockLimit, changeCallback));
    }

    private CartCallbacks.NumChangeCallback obtainCommonTextChangeListener(final CartResponseSuit suit, final CartResponseSuit parentSuit, final int maxNum) {
        return new CartCallbacks.NumChangeCallback() {
            @Override
            public void onCallBack(int t) {
                // Clamps the entered value to 1..maxNum and updates the field and buttons; with
                // maxNum 5, an entry of 8 shows 5 with add off, and 0 shows 1 with reduce off.
                if (t >= maxNum) {
                    t = maxNum;
                    commonNumEt.setText(String.valueOf(t));
                    // A maximum of 1 or less leaves both buttons disabled.
                    if (maxNum <= 1) {
                        updateBtnState(commonNumAdd, commonNumReduce, false, false);
                    } else {
                        updateBtnState(commonNumAdd, commonNumReduce, false, true);
                    }
                } else if (t <= 1) {
                    t = 1;
                    commonNumEt.setText("1");
                    updateBtnState(commonNumAdd, commonNumReduce, true, false);
                } else {
                    commonNumEt.setText(String.valueOf(t));
                    updateBtnState(commonNumAdd, commonNumReduce, true, true);
                }
                // In edit mode the new count is only recorded locally; otherwise an edit request
                // containing a single pack summary is built.
                if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                    updateEditedProductNum(suit, null, parentSuit, 2, t);
                } else {
                    ArrayList<CartPackSummary> packSummaryList = new ArrayList<>();
                    CartPackSummary packSummary;
                    // A standalone pack sends its own id with the new count; a virtual pack sends
                    // the parent's id and current count, plus one SKU entry carrying the new
                    // count.
                    if (parentSuit == null) {
                        packSummary = new CartPackSummary(suit.getSuitId(), t, suit.getsType());
                    } else {
                        packSummary = new CartPackSummary(parentSuit.getSuitId(), parentSuit.getNum(), parentSuit.getsType());
                        CartSkuSummary cartSkuSummary = new CartSkuSummary(suit.getPackId(), t);
                        // The SKU type is "29" when the parent's itemType is 12 and "24"
                        // otherwise.
                        if (parentSuit.itemType == 12) {
                            cartSkuSummary.setsType("29");
                        } else {
                            cartSkuSummary.setsType("24");
                        }
                        packSummary.addSku(cartSkuSummary);
                    }
                    packSummaryList.add(packSummary);
                    // The request is sent only when the context is an IMyActivity; otherwise the
                    // clamped value is shown but nothing is sent.
                    if (mContext instanceof IMyActivity) {
                        CartRequestParam requestParam = new CartRequestParam().setMyActivity((IMyActivity) mContext)
                                .setSkus(null).setPacks(packSummaryList).setEffect(true).setEditView(false)
                                .setLoadingRootLayout(getLoadingRootLayout());
                        getViewModel().editProductOrPackList(requestParam);
                    }
                }
            }

            @Override
            public void onError() {

            }
        };
    }


    @Override
    public Class<CartPackBottomHolderViewModel> getViewModelClass() {
        // Tells the base holder which view model class to provide.
        return CartPackBottomHolderViewModel.class;
    }

    @Override
    public boolean showPromotionLimitTip(String suitId, boolean reset) {
        // A reset call returns false at once, so the reset flag passed below is always false.
        if (reset) {
            return false;
        }
        // Only the holder whose suit id matches handles the tip, passing its suit's promotion
        // limit message and returning true to mark it handled.
        if (null != getViewModel().suit && TextUtils.equals(suitId, getViewModel().suit.getSuitId())) {
            //促销标记
            String promotionLimitTips = getViewModel().suit.getPromoLimitMsg();
            getCartViewModel().handlePromotionLimitShowLogic(promotionLimitTips, suitId, this, reset);
            return true;
        } else {
            return false;
        }
    }
}
