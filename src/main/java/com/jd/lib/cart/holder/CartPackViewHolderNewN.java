/*
 * Binds one suit (pack) row in the cart. show hands the bound item to the view model, and an
 * observer on the view model's live data redraws the selection box, the reservation badge and the
 * title, which gets a label drawn as a bitmap prefix. Tapping the box sends a select or unselect
 * request through the view model and records the row position. When that row is bound again,
 * accessibility focus moves back to the box. The observer is registered once, in the constructor,
 * and only when the context is a FragmentActivity.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.style.LabelStyleUtils;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.engine.data.CartPackValue;
import com.jd.lib.cart.model.CartPackHolderViewModel;
import com.jd.lib.cart.utils.AccessibilityUtils;
import com.jd.lib.cart.utils.CartTrackUtils;
import com.jd.lib.cart.utils.ReserveUtils;
import com.jd.lib.cart.utils.TextSizeUtils;
import com.jd.lib.cart.utils.ViewBitmapUtils;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;

public class CartPackViewHolderNewN extends CartHolder<CartPackHolderViewModel, CartNavigator> implements View.OnClickListener {
    private static final String TAG = "CartPackViewHolderNew";
    CheckBox packCb;
    SimpleRtfTextView titleTv;
    /**
     * Wrapper around the box; it forwards taps to the box, so it is enabled and disabled together
     * with it.
     */
    private RelativeLayout packCbRl;
    /**
     * Reservation badge, shown instead of the box when the suit is a reserved item.
     */
    private TextView packYuYueIcon;

    public CartPackViewHolderNewN(Context context, View itemView, String mKey) {
        super(context, itemView, mKey);
        packCbRl = (RelativeLayout) itemView.findViewById(R.id.cart_pack_select_layout);
        packCb = (CheckBox) itemView.findViewById(R.id.cart_pack_select_cb);
        titleTv = (SimpleRtfTextView) itemView.findViewById(R.id.cart_pack_title);
        packYuYueIcon = itemView.findViewById(R.id.cart_pack_yuyue);
        // The title settings let the prefix label hang before the title text and let the title
        // grow to several lines.
        titleTv.setIconHanging(true);
        titleTv.setHeightFixed(false);
        titleTv.setImageRightMargin(6);
        // Runs last because its callback uses the views looked up above.
        initObserver();
    }


    @Override
    public void show(Object object, int position) {
        super.show(object, position);
        // The view model's handleData gets the item and position; redrawing happens in the
        // observer, not here.
        getViewModel().handleData(object, position);
        resetAccessCheck(position);
    }

    private void resetAccessCheck(int position) {
        // AccessCheckPosition is set by the box's click listener. It is reset to -1 whether or not
        // accessibility is on, so focus is restored at most once per tap.
        if (position == AccessCheckPosition) {
            AccessCheckPosition = -1;
            if (!AccessibilityUtils.isAccessibilityEnabled(mContext)) {
                return;
            }
            // Posting defers moving accessibility focus back to the box until the current bind and
            // layout finish, so it lands on the freshly bound suit.
            packCb.post(new Runnable() {
                @Override
                public void run() {
                    packCb.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                }
            });
        }
    }

    /**
     * 改变字体大小
     */
    @Override
    protected void changeTextSize() {
        packYuYueIcon.setTextSize(TextSizeUtils.getScaledSize(9));
        titleTv.setTextSize(TextSizeUtils.getScaledSize(12));
    }

    private void initObserver() {
        // Without a FragmentActivity as lifecycle owner no observer is registered, so this row is
        // never redrawn from the live data.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        getViewModel().getCartPackLiveData()
                .observe(((FragmentActivity) mContext), new Observer<CartPackValue>() {
                    @Override
                    public void onChanged(@Nullable CartPackValue cartPackValue) {
                        if (cartPackValue == null) {
                            return;
                        }
                        CartResponseSuit suitItem = getViewModel().suitItem;
                        CartResponseSuit parentSuit = getViewModel().parentSuit;
                        if (suitItem == null) {
                            return;
                        }
                        initCommonPackCheckBox(suitItem, parentSuit);
                        // The suit label is rendered by building an off-screen TextView at scaled
                        // size 10, applying the icon config and label style, and turning it into a
                        // bitmap. The bitmap becomes the title's prefix image.
                        TextView textView = new TextView(mContext);
                        textView.setTextSize(TextSizeUtils.getScaledSize(10));
                        textView.setText(suitItem.suitLabel);
                        UnIconConfigHelper.setTextViewProperties(mContext.getResources().getString(R.string.cart_label_071), textView);
                        LabelStyleUtils.apply(textView, 5);
                        Bitmap bitmap = ViewBitmapUtils.createBitmap((View) textView);
                        titleTv.setPrefixBitmap(bitmap);
                        titleTv.setText(suitItem.name);
                    }
                });
    }

    /**
     * Only delegates to initCheckBoxOutEdit.
     */
    final void initCommonPackCheckBox(final CartResponseSuit suitItem, final CartResponseSuit parentSuit) {
        initCheckBoxOutEdit(suitItem, parentSuit);
    }




    /**
     * 维护checkBox状态
     */
    private void initCheckBoxOutEdit(final CartResponseSuit suitItem, final CartResponseSuit parentSuit) {
        /* checkbox 处理开始 */
        if (ReserveUtils.isReserve(suitItem)) {
            // A reserved suit hides the box and disables the wrapper, so taps on the row area do
            // nothing.
            packYuYueIcon.setVisibility(View.VISIBLE);
            packCb.setVisibility(View.GONE);
            packCbRl.setEnabled(false);
        } else {
            packYuYueIcon.setVisibility(View.GONE);
            packCb.setVisibility(View.VISIBLE);
            // 如果设置了noCheck为1，这个商品是不可以被选中的
            if (suitItem.isNoCheck == 1) {
                packCb.setEnabled(false);
                packCbRl.setEnabled(false);
                packCb.setBackgroundResource(R.drawable.cart_checkbox_900_03);
            } else {
                packCb.setEnabled(true);
                packCbRl.setEnabled(true);
                // The drawable is chosen from the suit's own checked state, so the box matches the
                // model and not an earlier tap.
                boolean checked = suitItem.isChecked();
                if (checked) {
                    packCb.setBackgroundResource(R.drawable.cart_checkbox_900_01);
                } else {
                    packCb.setBackgroundResource(R.drawable.cart_checkbox_900_02);
                }
                packCb.setChecked(checked);
            }
        }
        // Listeners are set again on every redraw, so each closure holds the current suitItem and
        // parentSuit.
        packCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeatClick()) {
                    return;
                }
                // Saved before the request so resetAccessCheck can restore focus when this row is
                // rebound.
                AccessCheckPosition = position;
                // The new state is the inverse of the model's state. For example, an unchecked
                // suit sends the tracking value "1_" followed by its suit id and then a select
                // request.
                boolean isChecked = !suitItem.isChecked();
                CartTrackUtils.sendClickData(mContext, "Shopcart_CheckProd", (isChecked ? "1_" : "0_") + suitItem.getSuitId(), mContext, "");
                // The request targets the parent suit when there is one, otherwise the suit
                // itself.
                CartResponseSuit sendItem = parentSuit;
                if (sendItem == null) {
                    sendItem = suitItem;
                }
                if (isChecked) {
                    // If the context is not an IMyActivity, no request is sent, although tracking
                    // has already been sent and the position has already been saved.
                    if (mContext instanceof IMyActivity) {
                        getViewModel().selectOneProductOrPack((IMyActivity) mContext, null, sendItem, getLoadingRootLayout());
                    }
                } else {
                    if (mContext instanceof IMyActivity) {
                        getViewModel().unSelectOneProductOrPack((IMyActivity) mContext, null, sendItem, getLoadingRootLayout());
                    }
                }
            }
        });
        // 点击选择框区域也能选择当前套装
        packCbRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes taps on the wrapper through the box's listener, so both paths share the
                // repeat-click guard and the same toggle logic.
                packCb.performClick();
            }
        });
        /* checkbox处理结束 */
    }



    @Override
    public void onClick(View v) {

    }

    @Override
    protected CartNavigator createNavigator() {
        // The navigator is built from this holder's manager key.
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartPackHolderViewModel> getViewModelClass() {
        return CartPackHolderViewModel.class;
    }
}
