// Stands in for the platform's JDDialog: a real Android dialog with a title, a message or content
// view, and up to two buttons (left and right); a button with no listener closes the dialog.
package com.weltetia.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JDDialog extends Dialog {
    public final TextView titleView;
    public final TextView messageView;
    public final LinearLayout contentLayout;
    public final TextView leftButton;
    public final TextView rightButton;

    public JDDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth(dp(context, 270));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        root.setBackground(bg);
        titleView = text(context, 17, 0xFF262626);
        titleView.setGravity(Gravity.CENTER);
        messageView = text(context, 14, 0xFF262626);
        messageView.setGravity(Gravity.CENTER);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = button(context, 0xFF262626);
        rightButton = button(context, 0xFFF23030);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(contentLayout);
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        leftButton.setOnClickListener(close);
        rightButton.setOnClickListener(close);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(0, dp(context, 4), 0, dp(context, 4));
        return tv;
    }

    private static TextView button(Context context, int color) {
        TextView tv = text(context, 16, color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** Empty or null text hides the view. */
    static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    void setContent(View content) {
        contentLayout.removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            contentLayout.addView(content);
        }
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
