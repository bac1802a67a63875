// Stands in for the platform's notice bar: an icon, the notice text and a close button; closing
// fades the bar out and then hides it.
package com.weltetia.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.common.utils.JDImageUtils;

public class CommonNotifyView extends LinearLayout {
    private SimpleDraweeView leftIcon;
    private TextView textView;
    private TextView closeView;
    private OnClickListener closeListener;
    private Animator.AnimatorListener animatorListener;

    public CommonNotifyView(Context context) {
        super(context);
        init(context);
    }

    public CommonNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        JDImageUtils.ensureFresco();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        leftIcon = new SimpleDraweeView(context);
        int icon = pad * 2;
        addView(leftIcon, new LayoutParams(icon, icon));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(pad, 0, pad, 0);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setContentDescription("close");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                fadeOut();
            }
        });
    }

    private void fadeOut() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).setDuration(200);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setAlpha(1f);
            }
        });
        if (animatorListener != null) {
            fade.addListener(animatorListener);
        }
        fade.start();
    }

    public SimpleDraweeView getLeftDraweeView() {
        return leftIcon;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setOnRootClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeListener = listener;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }
}
