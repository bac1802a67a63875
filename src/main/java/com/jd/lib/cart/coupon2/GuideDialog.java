/*
 * Full-width guide dialog anchored to the bottom of the screen, closed by tapping its content
 * frame. The public constructor sets the layout, wires the click and sizes the window to 90% of
 * the screen height. For example, a 2000 px screen gives 1800 px. setBottomPadding then only
 * adjusts the frame's padding.
 */
package com.jd.lib.cart.coupon2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.ScreenUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 购物车引导弹窗
 */
public final class GuideDialog extends Dialog implements View.OnClickListener {

    private FrameLayout contentFrame;

    /**
     * 初始化
     *
     * @param context
     * @param style
     */
    private GuideDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * 购物车引导弹窗
     */
    public GuideDialog(Context context) {
        this(context, R.style.cartGuideDialog);
        setContentView(R.layout.lib_cart_guide_dialog);
        contentFrame = findViewById(R.id.cart_guide_content);
        contentFrame.setOnClickListener(this);
        //设置属性
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int maxHeight = (int) (ScreenUtils.getScreenHeight() * 0.9F);
        params.height = (int) (maxHeight);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
    }

    /**
     * 设置底部内边距
     *
     * @param bottomPadding 底部内边距
     */
    public void setBottomPadding(int bottomPadding) {
        // Returns early if the frame was not found. Otherwise it also sets a fixed 12 dp right
        // padding and zero left and top padding, replacing any padding from the layout.
        if (contentFrame == null) {
            return;
        }
        contentFrame.setPadding(0, 0, DPIUtil.dip2px(12), bottomPadding);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
