/*
 * Translucent full-size overlay placed over a host ViewGroup. It holds a row of 62dp action items
 * with dividers between them, centred on screen. show() attaches it at the host's inner size and
 * dismiss() detaches it. Any tap on the overlay or an item reaches onClick, which dismisses the
 * overlay and resets CartSession.maskItemPosition to -1. For an item, it then calls the listener
 * returned by that item's getOnClickListener().
 */
package com.jd.lib.cart.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.session.CartSession;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * CartMaskLayoutNew
 * 用于显示通用型蒙层，菜单类新展示
 */
public class CartMaskLayoutNew extends LinearLayout implements View.OnClickListener {

    /**
     * Host the overlay attaches to.
     */
    ViewGroup viewGroup;

    public CartMaskLayoutNew(ViewGroup viewGroup) {
        // Takes its context from the host, so the host must be non-null at construction.
        super(viewGroup.getContext());
        this.viewGroup = viewGroup;
        setBackgroundColor(Color.parseColor("#59000000"));
        setGravity(Gravity.CENTER);
        // SHOW_DIVIDER_MIDDLE draws the divider only between items, not at either end.
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lib_cart_masklayout_horizontal_diviver));
        // A tap on the empty overlay area also goes to onClick and dismisses.
        setOnClickListener(this);
    }

    /**
     * 展示蒙层
     */
    public void show() {

        try {
            // 父容器存在，对蒙层进行添加
            if (viewGroup != null) {
                // Removing before adding lets show() be called again: addView throws for a child
                // that already has a parent.
                viewGroup.removeView(this);
                // The size is the host's width and height minus its padding at call time; a host
                // that is not yet laid out gives 0 by 0.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewGroup.getWidth()
                        - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight(),
                            viewGroup.getHeight() - viewGroup.getPaddingTop() - viewGroup.getPaddingBottom());
                viewGroup.addView(this, params);
            }
        } catch (Exception e) {
            // Failures are reported and logged but not rethrown, so the caller carries on.
            ExceptionReporter.reportExceptionToBugly(e);
            if (CartLog.errorEnabled) {
                CartLog.error("CartMaskLayoutNew", e.getMessage());
            }
        }
    }

    /**
     * 清除蒙层
     */
    public void dismiss(){
        try {
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
        } catch (Exception e) {
            ExceptionReporter.reportExceptionToBugly(e);
            if (CartLog.errorEnabled) {
                CartLog.error("CartMaskLayoutNew", e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Order: the overlay is removed and the position reset before the item's own listener
        // runs.
        dismiss();

        CartSession.maskItemPosition = -1;
        if (v instanceof CartMaskItemView) {

            CartMaskItemView cartMaskItemView = (CartMaskItemView) v;
            // An item without its own listener only dismisses the overlay.
            if (cartMaskItemView.getOnClickListener() != null) {
                cartMaskItemView.getOnClickListener().onClick(v);
            }
        }
    }

    /**
     * 新增删除item
     * 此时事件和消失不由CartMaskItemView计算实现，单指定实现的onClick事件
     * @param itemName
     */
    public void addCartDeleteMaskItemView(final String itemName, final CartMaskItemView.OnClickListener onClickListener) {

        CartMaskItemView cartMaskItemView = new CartMaskItemView(getContext());
        cartMaskItemView.setContentDescription(itemName);
        cartMaskItemView.setDrawText(itemName);
        cartMaskItemView.setDrawTextColor(ContextCompat.getColor(getContext(), R.color.cart_c_white));
        cartMaskItemView.setBackgroundResource(R.drawable.lib_cart_mask_delete_bg);
        // Each item is given both this overlay and the caller's listener; onClick above reads the
        // caller's one back through getOnClickListener().
        cartMaskItemView.setOnClickListener(this);
        cartMaskItemView.setOnClickListener(onClickListener);
        // Fixed 62dp square for each item.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DPIUtil.dip2px(62), DPIUtil.dip2px(62));
        addView(cartMaskItemView, params);
    }

    /**
     * 新增经常购买item
     * 此时事件和消失不由CartMaskItemView计算实现，单指定实现的onClick事件
     * @param itemName
     */
    public void addCartOftenBuyMaskItemView(final String itemName, final CartMaskItemView.OnClickListener onClickListener) {

        CartMaskItemView cartMaskItemView = new CartMaskItemView(getContext());
        cartMaskItemView.setContentDescription(itemName);
        cartMaskItemView.setDrawText(itemName);
        cartMaskItemView.setDrawTextColor(ContextCompat.getColor(getContext(), R.color.cart_c_2e2d2d));
        cartMaskItemView.setBackgroundResource(R.drawable.lib_cart_mask_add_oftenbuy_bg);
        cartMaskItemView.setOnClickListener(onClickListener);
        cartMaskItemView.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DPIUtil.dip2px(62), DPIUtil.dip2px(62));
        addView(cartMaskItemView, params);
    }

    /**
     * 新增关注商品item
     * 此时事件和消失不由CartMaskItemView计算实现，单指定实现的onClick事件
     * @param itemName
     */
    public void addCartAddAttentionMaskItemView(String itemName, CartMaskItemView.OnClickListener onClickListener) {

        CartMaskItemView cartMaskItemView = new CartMaskItemView(getContext());
        cartMaskItemView.setContentDescription(itemName);
        cartMaskItemView.setDrawText(itemName);
        cartMaskItemView.setDrawTextColor(ContextCompat.getColor(getContext(), R.color.cart_c_white));
        cartMaskItemView.setBackgroundResource(R.drawable.lib_cart_mask_add_attention_bg);
        cartMaskItemView.setOnClickListener(onClickListener);
        cartMaskItemView.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DPIUtil.dip2px(62), DPIUtil.dip2px(62));
        addView(cartMaskItemView, params);
    }

    /**
     * 查看相似item
     * @param itemName
     */
    public void addCartSeeSimilarityMaskItemView(String itemName, CartMaskItemView.OnClickListener onClickListener) {

        CartMaskItemView cartMaskItemView = new CartMaskItemView(getContext());
        cartMaskItemView.setContentDescription(itemName);
        cartMaskItemView.setDrawText(itemName);
        cartMaskItemView.setDrawTextColor(ContextCompat.getColor(getContext(), R.color.cart_c_white));
        cartMaskItemView.setBackgroundResource(R.drawable.lib_cart_mask_see_similarity_bg);
        cartMaskItemView.setOnClickListener(onClickListener);
        cartMaskItemView.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DPIUtil.dip2px(62), DPIUtil.dip2px(62));
        addView(cartMaskItemView, params);
    }
}
