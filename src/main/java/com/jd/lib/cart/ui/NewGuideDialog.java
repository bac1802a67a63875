/*
 * Shows a full-screen guide dialog that spotlights one TextView of the host activity by drawing a
 * copy of it at the same screen position and adding hint images around it. The constructor
 * inflates the layout and lets a tap on the background dismiss the dialog. Callers then use
 * addCircleView or addRectView. Each one builds the copy with createDisCoverView, positions it
 * with reLocation and adds hint images with showGuide, all inside rootLayout. The circle path sets
 * radius in createDisCoverView, and the later steps read it, so that order must hold.
 */
package com.jd.lib.cart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.common.utils.CommonBase;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 自定义渲染视图效果的dialog
 */
public class NewGuideDialog extends Dialog {
    // 圆圈
    private final static int TYPE_CIRCLE = 0;
    // 方框
    private final static int TYPE_RECTANGLE = 1;
    Activity thisActivity;
    /**
     * Half of 46dp in pixels. Only the circle branch sets it, so it stays 0 on the rectangle path.
     */
    private int radius;
    TextView targetView;
    RelativeLayout rootLayout;
    private TextView disCoverView;
    /**
     * Cache where 0 means not fetched yet. If the util itself returns 0, it is fetched again on
     * every call.
     */
    private int statusBarHeight = 0;

    public NewGuideDialog(Activity context, TextView targetView) {
        super(context, R.style.fastCleanGuide);
        thisActivity = context;
        this.targetView = targetView;
        setContentView(R.layout.lib_cart_guide_dialog);
        // A full-screen window lets margins derived from screen coordinates line up with the
        // target view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout = (RelativeLayout) findViewById(R.id.lib_cart_guide_relative_layout);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is skipped once the activity is finishing, so the dialog is not
                // dismissed against a dying window.
                if (thisActivity != null && !thisActivity.isFinishing()) {
                    NewGuideDialog.this.dismiss();
                }
            }
        });
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(thisActivity);
        }
        return statusBarHeight;
    }

    /**
     * Builds the highlight view: a 46dp round button showing the target's text, or a bitmap
     * snapshot sized like the target.
     */
    private TextView createDisCoverView(int type) {
        TextView viewGenerate = new TextView(thisActivity);
        viewGenerate.setGravity(Gravity.CENTER);
        // measure(0, 0) passes UNSPECIFIED specs, so width and height are the target's wanted size
        // rather than its laid-out size.
        targetView.measure(0, 0);
        int width = targetView.getMeasuredWidth();
        int height = targetView.getMeasuredHeight();
        switch (type) {
            case TYPE_CIRCLE:
                // 设置原开发中的text
                viewGenerate.setText(targetView.getText());
                viewGenerate.setTextColor(ContextCompat.getColor(thisActivity, com.weltetia.common.R.color.c_848689));
                viewGenerate.setBackgroundResource(R.drawable.lib_cart_guide_edit_white_circle);
                // For example, if 46dp is 138px, radius is 69, and reLocation and showGuide use it
                // for centering.
                radius = DPIUtil.dip2px(thisActivity, 46) / 2;
                viewGenerate.setWidth(DPIUtil.dip2px(thisActivity, 46));
                viewGenerate.setHeight(DPIUtil.dip2px(thisActivity, 46));
                break;
            case TYPE_RECTANGLE:
                // The drawing cache gives a bitmap of the target as drawn, so the rectangle copy
                // looks like the real view.
                targetView.setDrawingCacheEnabled(true);
                Bitmap viewNew = targetView.getDrawingCache();
                viewGenerate.setWidth(width);
                viewGenerate.setHeight(height);
                viewGenerate.setBackgroundDrawable(new BitmapDrawable((viewNew)));
                break;
            default:
                break;


        }

        return viewGenerate;
    }

    /**
     * 重新定位
     *
     * @param view 要定位的view
     * @param type 类型
     */
    private void reLocation(View view, int type) {
        RelativeLayout.LayoutParams marginLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] locations = new int[2];
        targetView.getLocationOnScreen(locations); // 获取指定view在屏幕中的绝对位置
        int returnedY;
        switch (type) {
            // Centers the circle on the target. With top 500, height 60, radius 69 and status bar
            // 75, y = 500 + 30 - 69 - 75 = 386. For x, it centers in the part of the width to the
            // right of the left padding.
            case TYPE_CIRCLE:
                // y坐标：与目标view垂直居中
                returnedY = locations[1] + targetView.getMeasuredHeight() / 2 - radius - getStatusBarHeight();
                // targetView.getPaddingLeft()是因为图片与左边框有边距
                marginLayoutParams.setMargins(locations[0] + targetView.getPaddingLeft() +
                        (targetView.getMeasuredWidth() - targetView.getPaddingLeft()) / 2 - radius, returnedY, 0, 0);
                break;
            case TYPE_RECTANGLE:
                // The rectangle copy sits exactly over the target's top-left corner, moved up by
                // the status bar height.
                marginLayoutParams.setMargins(locations[0], locations[1] - getStatusBarHeight(), 0, 0);
                break;
            default:
                break;
        }

        // 设置定位view
        rootLayout.addView(view, marginLayoutParams);
    }

    public NewGuideDialog addCircleView() {
        disCoverView = createDisCoverView(TYPE_CIRCLE);
        if (disCoverView != null) {
            disCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the circle path records this preference flag when the guide is tapped.
                    CommonBase.putBooleanToPreference("com_jd_new_guide_sp", true);
                    if (targetView != null) {
                        // Forwards the tap to the real view, so tapping the highlight does what
                        // the underlying control does.
                        targetView.performClick();
                    }

                    if (rootLayout != null) {
                        rootLayout.removeAllViews();
                    }
                    if (thisActivity != null && !thisActivity.isFinishing()) {
                        NewGuideDialog.this.dismiss();
                    }
                }
            });
        }
        // Must follow createDisCoverView, because the circle offsets depend on the radius it set.
        reLocation(disCoverView, TYPE_CIRCLE);
        showGuide(R.drawable.lib_cart_guide_edit_left, TYPE_CIRCLE);

        // Returns the dialog so the call can be chained.
        return this;
    }

    public NewGuideDialog addRectView() {
        disCoverView = createDisCoverView(TYPE_RECTANGLE);
        if (disCoverView != null) {
            disCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (targetView != null) {
                        targetView.performClick();
                    }
                    if (thisActivity != null && !thisActivity.isFinishing()) {
                        NewGuideDialog.this.dismiss();
                    }
                }
            });
        }
        reLocation(disCoverView, TYPE_RECTANGLE);
        showGuide(R.drawable.lib_cart_guide_fast_clean_top, TYPE_RECTANGLE);

        return this;
    }

    /**
     * 显示引导示例
     *
     * @param guide 引导图资源
     * @param type  类型
     */
    private void showGuide(int guide, int type) {
        TextView guideView = new TextView(thisActivity);
        guideView.setBackgroundResource(guide);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] locations = new int[2];
        targetView.getLocationOnScreen(locations); // 获取指定view在屏幕中的绝对位置
        // The empty TextView gets its measured size from its background image, and that size is
        // used to align the hint.
        guideView.measure(0, 0);
        switch (type) {
            case TYPE_CIRCLE:
                // The left hint's right edge lands at locations[0] + radius + (width + padding) /
                // 2. The right hint starts at that x, so the two images meet there. Both sit the
                // circle's diameter below the target's top.
                int leftMargin = locations[0] + radius + (targetView.getMeasuredWidth() + targetView.getPaddingLeft()) / 2 - guideView.getMeasuredWidth();
                int topMargin = locations[1] + radius * 2 - getStatusBarHeight();
                layoutParams.setMargins(leftMargin, topMargin, 0, 0);
                // 右侧指示
                TextView guideRightView = new TextView(thisActivity);
                guideRightView.setBackgroundResource(R.drawable.lib_cart_guide_edit_right);
                RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsRight.setMargins(leftMargin + guideView.getMeasuredWidth(), topMargin, 0, 0);
                rootLayout.addView(guideRightView, layoutParamsRight);
                break;
            case TYPE_RECTANGLE:
                // The hint is centered horizontally over the target and placed above it, with its
                // bottom 10dp above the target's top.
                layoutParams.setMargins(locations[0] + targetView.getMeasuredWidth() / 2 - guideView.getMeasuredWidth() / 2,
                        locations[1] - guideView.getMeasuredHeight() - getStatusBarHeight() - DPIUtil.dip2px(thisActivity, 10), 0, 0);
                break;
            default:
                break;
        }

        // 设置定位view
        rootLayout.addView(guideView, layoutParams);
    }
}
