/*
 * Builds its children lazily: doReady runs at the first updateText or expand call, and again only
 * if badgeView is still null, so those calls never meet missing children. updateText sets the tip
 * and button label and shows the view, cancelling any fade-out still in progress. expand toggles
 * only the tip and the button, while the badge stays visible as the handle that onClick uses to
 * toggle expansion. The two dismiss methods hide the view, the fading one through doDissmiss at
 * the end of its fade.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * The best-promotion tip above the settle bar (inflated from a ViewStub; it builds its own
 * children). Expanded it shows the tip and a change button; collapsed only its badge, which
 * expands it again when tapped.
 */
public class CartExpandableLayout extends LinearLayout implements View.OnClickListener {

    /** The change button was tapped. */
    public interface ChangeClickListener {
        void onChangeClick();
    }

    private static final long ANIMATION_MS = 250;

    private TextView badgeView;
    private TextView tipsView;
    private TextView changeView;
    private boolean expanded;
    private ChangeClickListener changeClickListener;

    public CartExpandableLayout(Context context) {
        this(context, null);
    }

    public CartExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the children; called once after inflation. */
    public void doReady() {
        if (badgeView != null) {
            return;
        }
        Context context = getContext();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DPIUtil.dip2px(8);
        setPadding(pad, pad / 2, pad, pad / 2);
        // A background given by the layout is kept; the white rounded one is only a default.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(DPIUtil.dip2px(18));
            setBackground(bg);
        }
        int red = ContextCompat.getColor(context, R.color.cart_c_FA2C19);
        badgeView = new TextView(context);
        badgeView.setText("最优");
        badgeView.setTextColor(red);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        badgeView.setOnClickListener(this);
        addView(badgeView);
        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipsView.setTextColor(0xFF1A1A1A);
        tipsView.setMaxLines(2);
        tipsView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams tipsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        tipsParams.leftMargin = pad;
        addView(tipsView, tipsParams);
        changeView = new TextView(context);
        changeView.setText("换方案");
        changeView.setTextColor(Color.WHITE);
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        changeView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable button = new GradientDrawable();
        button.setColor(red);
        button.setCornerRadius(DPIUtil.dip2px(12));
        changeView.setBackground(button);
        changeView.setOnClickListener(this);
        LayoutParams changeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeParams.leftMargin = pad;
        addView(changeView, changeParams);
        // The layout starts expanded, with the tip and the button visible.
        expanded = true;
    }

    /** The tip; with unaudited orders or too few items the button offers the actual-price scheme. */
    public void updateText(String tips, boolean isPostUnauditedOrder, boolean isPostProductNotEnough) {
        doReady();
        tipsView.setText(tips);
        tipsView.setContentDescription(tips);
        // Either flag switches the label to "看实价"; otherwise it stays "换方案".
        changeView.setText(isPostUnauditedOrder || isPostProductNotEnough ? "看实价" : "换方案");
        // Cancelling drops a pending doDissmissFadeout, whose end action does not run on cancel,
        // so new text is not hidden right after it is shown; alpha is reset because the fade may
        // have stopped partway.
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void expand(boolean expand, boolean animated) {
        doReady();
        expanded = expand;
        int visibility = expand ? VISIBLE : GONE;
        tipsView.setVisibility(visibility);
        changeView.setVisibility(visibility);
        // Only expanding animates: the tip fades in from transparent over 250ms, while collapsing
        // hides at once.
        if (animated && expand) {
            tipsView.setAlpha(0f);
            tipsView.animate().alpha(1f).setDuration(ANIMATION_MS).start();
        }
    }

    /** Leaves the expansion as it is. */
    public void doNone() {
        // Shows the view without changing whether it is expanded.
        setVisibility(VISIBLE);
    }

    public boolean isExpand() {
        return expanded;
    }

    public void setChangeClickListener(ChangeClickListener listener) {
        changeClickListener = listener;
    }

    /** Fades out, then hides. */
    public void doDissmissFadeout() {
        // The end action runs only if the fade finishes; updateText or doDissmiss cancel it, so a
        // newer show wins over this hide.
        animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                doDissmiss();
            }
        }).start();
    }

    public void doDissmiss() {
        animate().cancel();
        setVisibility(GONE);
        // Alpha goes back to 1 so the next updateText or doNone does not show a transparent view.
        setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        if (v == badgeView) {
            // The badge toggles expansion, animating only when it opens.
            expand(!expanded, true);
        } else if (v == changeView && changeClickListener != null) {
            changeClickListener.onChangeClick();
        }
    }
}
