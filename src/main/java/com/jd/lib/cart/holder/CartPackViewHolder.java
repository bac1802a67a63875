/*
 * Binds one gift-pack row of the cart list and handles taps on its select box. The constructor
 * finds the views and subscribes to the view model's pack LiveData. show only passes the item on
 * to the view model. Binding happens when that LiveData emits: the observer reads the view model's
 * suitItem and parentSuit and sets the title, the label and the check box. In edit mode a tap
 * toggles the pack's edit selection. Otherwise a tap sends a select or unselect request, and a
 * child pack is wrapped in a summary of its parent pack.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.utils.CartSkuUtil;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.model.CartPackHolderViewModel;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;

/**
 * 普通礼包holder
 */
public class CartPackViewHolder extends CartHolder<CartPackHolderViewModel, CartNavigator> implements View.OnClickListener {
    private static final String TAG = "CartPackViewHolder";
    private RelativeLayout packCbRl;
    CheckBox packCb;
    TextView labelTv;
    TextView titleTv;
    private TextView packYuYueIcon;

    /**
     * The views are looked up before initObserver runs, so the observer callback never sees unset
     * fields.
     */
    public CartPackViewHolder(Context context, View itemView, String managerKey) {
        super(context, itemView, managerKey);
        this.packCbRl = (RelativeLayout) itemView.findViewById(R.id.cart_pack_select_layout);
        this.packCb = (CheckBox) itemView.findViewById(R.id.cart_pack_select_cb);
        this.labelTv = (TextView) itemView.findViewById(R.id.cart_pack_label);
        this.titleTv = (TextView) itemView.findViewById(R.id.cart_pack_title);
        this.packYuYueIcon = (TextView) itemView.findViewById(R.id.cart_pack_yuyue);
        initObserver();
    }

    @Override
    public void show(Object data, int type) {
        // Nothing is drawn here; the views change only when the pack LiveData emits after the view
        // model has handled the data.
        super.show(data, type);
        getViewModel().handleData(data, type);
    }

    private void initObserver() {
        // 通知礼包绑定数据
        if (mContext instanceof FragmentActivity) {
            // The observer is tied to the activity's lifecycle, not to this holder. If the context
            // is not a FragmentActivity, no observer is added and the row keeps whatever it showed
            // before.
            getViewModel().getCartPackLiveData().observe(((FragmentActivity) mContext), new Observer<CartPackValue>() {

                @Override
                public void onChanged(@Nullable CartPackValue cartPackValue) {
                    // A null emission, or a null suitItem, skips all binding, so the check box
                    // keeps its previous state and click listener.
                    if (cartPackValue != null) {
                        CartResponseSuit suitItem = getViewModel().suitItem;
                        CartResponseSuit parentSuit = getViewModel().parentSuit;
                        if (suitItem != null) {
                            initCommonPackCheckBox(suitItem, parentSuit);
                            titleTv.setText(suitItem.name);
                            labelTv.setText(suitItem.suitLabel);
                        }
                    }
                }
            });
        }
    }

    /*
     * 判断是否购物车编辑状态，分别绑定CheckBox数据
     * @param suitItem 礼包信息
     */
    final void initCommonPackCheckBox(final CartResponseSuit suitItem, final CartResponseSuit parentSuitItem) {
        // If getCartViewModel() returns null, neither branch runs and the check box is left
        // exactly as it was last bound.
        if (getCartViewModel() != null) {
            if (getCartViewModel().isEditStatus) {
                initCheckBoxInEdit(suitItem);
            } else {
                initCheckBoxOutEdit(suitItem, parentSuitItem);
            }

        }
    }

    /*
     * 在购物车编辑状态
     * @param suitItem 礼包信息
     */
    private void initCheckBoxInEdit(final CartResponseSuit suitItem) {
        // In edit mode the reservation icon is always hidden and the box is enabled, even for
        // reservation packs, so every pack can be chosen for editing.
        packYuYueIcon.setVisibility(View.GONE);
        packCb.setVisibility(View.VISIBLE);
        packCb.setEnabled(true);
        packCbRl.setEnabled(true);
        // The checked state and the background are set together: button_i_01 when checked,
        // button_i_02 when not.
        if (suitItem.isEditChecked) {
            packCb.setChecked(true);
            packCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
        } else {
            packCb.setChecked(false);
            packCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
        }
        packCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from suitItem.isEditChecked at click time, not from the
                // widget. For example, if it is false and the suit id is 123, the event argument
                // is "1_123".
                boolean mIsCheck = !suitItem.isEditChecked;
                StringBuilder pargs = new StringBuilder();
                pargs.append(mIsCheck ? "1_" : "0_");
                pargs.append(suitItem.getSuitId());
                CartUtils
                        .sendClickEvent(mContext,
                                "Shopcart_CheckProd", pargs.toString(), mContext, "");
                selectEditProduct(mIsCheck, suitItem, null, getViewModel().filterShop);
            }
        });
    }

    /*
     * 不在购物车编辑状态
     * @param suitItem 礼包信息
     */
    private void initCheckBoxOutEdit(final CartResponseSuit suitItem, final CartResponseSuit parentSuitItem) {
        // 判断是否是预约购
        if (CartSkuUtil.isYuyue(suitItem)) {
            // For a reservation pack the box is hidden and the row is disabled, so the row does
            // not dispatch clicks, although listeners are still attached below.
            packYuYueIcon.setVisibility(View.VISIBLE);
            packCb.setVisibility(View.GONE);
            packCbRl.setEnabled(false);
        } else {
            packYuYueIcon.setVisibility(View.GONE);
            packCb.setVisibility(View.VISIBLE);
            // A value of 1 marks the pack as not selectable: the box and row are disabled and get
            // the button_i_03 background, while the box's checked flag is left untouched.
            if (suitItem.isNoCheck == 1) {
                // 如果是不可选商品状态，设置可选按钮背景为disableResId
                packCb.setEnabled(false);
                packCbRl.setEnabled(false);
                packCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_03);
            } else {
                // 如果是可选商品状态，设置普通状态下的选中反选背景
                packCb.setEnabled(true);
                packCbRl.setEnabled(true);
                boolean isCheck = suitItem.isChecked();
                if (isCheck) {
                    packCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_01);
                } else {
                    packCb.setBackgroundResource(com.weltetia.common.R.drawable.button_i_02);
                }
                // The checked flag is set after the background, and both come from the same
                // isChecked() result.
                packCb.setChecked(isCheck);
            }
        }

        // A view holds only one click listener, so this replaces any listener set during an
        // earlier edit-mode bind.
        packCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isRepeatClick reports as repeats are dropped before any event is
                // logged or any request is sent.
                if (!isRepeatClick()) {
                    boolean mIsCheck = !suitItem.isChecked();
                    StringBuilder pargs = new StringBuilder();
                    pargs.append(mIsCheck ? "1_" : "0_");
                    pargs.append(suitItem.getSuitId());
                    CartUtils
                            .sendClickEvent(mContext,
                                    "Shopcart_CheckProd", pargs.toString(), mContext, "");
                    CartPackSummary summaryTmp;
                    // A top-level pack is sent as itself. A child becomes a new summary with the
                    // parent's pack id, count and type, holding one sku built from the child's
                    // pack id and count.
                    if (parentSuitItem == null) {
                        summaryTmp = suitItem;
                    } else {
                        summaryTmp = new CartPackSummary(parentSuitItem.getPackId(),
                                parentSuitItem.getNum(), parentSuitItem.getsType());
                        CartSkuSummary skuSummary = new CartSkuSummary(suitItem.getPackId(), suitItem.getNum());
                        // 子商品类型取决于父礼包类型
                        if (parentSuitItem.itemType == 9) {
                            skuSummary.setsType("24");
                        } else {
                            skuSummary.setsType("29");
                        }

                        summaryTmp.addSku(skuSummary);
                    }

                    if (mIsCheck) {
                        // The click event has already been logged, so if the context is not an
                        // IMyActivity the tap is recorded but no request is sent.
                        if (mContext instanceof IMyActivity) {
                            getViewModel().selectOneProductOrPack((IMyActivity) mContext, null, summaryTmp, getLoadingRootLayout());
                        }
                    } else {
                        if (mContext instanceof IMyActivity) {
                            getViewModel().unSelectOneProductOrPack((IMyActivity) mContext, null, summaryTmp, getLoadingRootLayout());
                        }
                    }
                }
            }
        });
        // Tapping anywhere on the row forwards to the check box, so both run the same listener and
        // the repeat-click check.
        packCbRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packCb.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is created with the same manager key the holder was built with.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartPackHolderViewModel> getViewModelClass() {
        // Tells the base holder which view model type getViewModel should provide.
        return CartPackHolderViewModel.class;
    }
}
