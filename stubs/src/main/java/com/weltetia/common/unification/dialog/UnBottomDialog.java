// Stands in for the platform's bottom sheet dialog: a real dialog at the bottom of the screen
// with a title bar (title and close button) above the content.
package com.weltetia.common.unification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UnBottomDialog extends Dialog {
    protected Context mContext;
    /** The title bar; subclasses may restyle it. */
    protected ViewGroup mTitleContentLayout;
    protected TextView mTitleView;
    protected TextView mCloseView;
    private final LinearLayout root;
    private final FrameLayout contentLayout;
    private float heightPercent;

    public UnBottomDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout title = new FrameLayout(context);
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(0xFF262626);
        mTitleView.setGravity(Gravity.CENTER);
        mCloseView = new TextView(context);
        mCloseView.setText("\u00d7");
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mCloseView.setContentDescription("close");
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        title.addView(mCloseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        mTitleContentLayout = title;
        contentLayout = new FrameLayout(context);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /** Height as a share of the screen height; 0 wraps the content. */
    public void setDialogHeightPercent(float percent) {
        heightPercent = percent;
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    /** Puts the content under the title; an empty title hides the title text. */
    public void addContentWithTitle(String title, View content, String subTitle, boolean hideClose) {
        mTitleView.setText(title);
        mCloseView.setVisibility(hideClose ? View.GONE : View.VISIBLE);
        contentLayout.removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            contentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int height = heightPercent > 0
                    ? (int) (mContext.getResources().getDisplayMetrics().heightPixels * heightPercent)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
