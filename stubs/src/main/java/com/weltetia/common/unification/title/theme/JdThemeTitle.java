// Stands in for the platform's themed title bar: back icon, centre view, two right texts and a
// red-point (message) button. Its colour style follows the night mode of its context: "LIGHT"
// (light text on a dark bar) at night, else "DARK".
package com.weltetia.common.unification.title.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.common.R;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;

public class JdThemeTitle extends FrameLayout {
    private ImageView left1ImageView;
    private FrameLayout centerLayout;
    private TextView right1TextView;
    private TextView right2TextView;
    private FrameLayout redPointLayout;
    private ImageView redPointImageView;
    private TextView redPointNumTv;
    private boolean useGrayBg;
    private IThemeChangeListener themeChangeListener;

    public JdThemeTitle(Context context) {
        super(context);
        init(context);
    }

    public JdThemeTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // The layout may give the centre title and the first right text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JdThemeTitle);
        CharSequence title = a.getText(R.styleable.JdThemeTitle_titleText);
        right1TextView.setText(a.getText(R.styleable.JdThemeTitle_right1Text));
        a.recycle();
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            setCenterView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setMinimumHeight(dp(44));
        left1ImageView = new ImageView(context);
        left1ImageView.setContentDescription("back");
        addView(left1ImageView, new LayoutParams(dp(44), dp(44), Gravity.START | Gravity.CENTER_VERTICAL));
        centerLayout = new FrameLayout(context);
        addView(centerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right1TextView = new TextView(context);
        right2TextView = new TextView(context);
        right1TextView.setPadding(dp(8), 0, dp(8), 0);
        right2TextView.setPadding(dp(8), 0, dp(8), 0);
        redPointLayout = new FrameLayout(context);
        redPointImageView = new ImageView(context);
        redPointImageView.setContentDescription("more");
        redPointNumTv = new TextView(context);
        redPointNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        redPointNumTv.setVisibility(GONE);
        redPointLayout.addView(redPointImageView, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        redPointLayout.addView(redPointNumTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        right.addView(right1TextView);
        right.addView(right2TextView);
        right.addView(redPointLayout, new LinearLayout.LayoutParams(dp(40), dp(44)));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        loadTheme();
    }

    public ImageView getLeft1ImageView() {
        return left1ImageView;
    }

    public void setLeftIv1ClickListener(OnClickListener listener) {
        left1ImageView.setOnClickListener(listener);
    }

    public TextView getRight1TextView() {
        return right1TextView;
    }

    public TextView getRight2TextView() {
        return right2TextView;
    }

    public FrameLayout getRedPointLayout() {
        return redPointLayout;
    }

    public ImageView getRedPointImageView() {
        return redPointImageView;
    }

    public TextView getRedPointNumTv() {
        return redPointNumTv;
    }

    /** A count above 0 is shown on the red point ("99+" above 99); 0 or less hides it. */
    public void setRedPointNum(int num) {
        redPointNumTv.setText(num > 99 ? "99+" : num > 0 ? String.valueOf(num) : "");
        redPointNumTv.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public void setCenterView(View view, LayoutParams params) {
        centerLayout.removeAllViews();
        if (view != null) {
            centerLayout.addView(view, params);
        }
    }

    public void setUseGrayBg(boolean useGrayBg) {
        this.useGrayBg = useGrayBg;
    }

    public void setThemeChangeListener(IThemeChangeListener listener) {
        this.themeChangeListener = listener;
    }

    private boolean isNight() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public String getColorStyle() {
        return isNight() ? "LIGHT" : "DARK";
    }

    /** Applies the background and text colours of the current style. */
    public void loadTheme() {
        boolean night = isNight();
        setBackgroundColor(night ? 0xFF1B1B1C : useGrayBg ? 0xFFF5F5F5 : 0xFFFFFFFF);
        int text = night ? 0xFFFFFFFF : 0xFF262626;
        right1TextView.setTextColor(text);
        right2TextView.setTextColor(text);
    }

    /** Reloads the theme and tells the listener. */
    public void notifyChange() {
        loadTheme();
        if (themeChangeListener != null) {
            themeChangeListener.onThemeChange(isNight(), "default");
        }
    }

    /** Status bar icons that read on this bar: light on the "LIGHT" style, else dark. */
    public void setStatusBarColorStyle(Activity activity) {
        if ("LIGHT".equals(getColorStyle())) {
            UnStatusBarTintUtil.setStatusBarDarkMode(activity);
        } else {
            UnStatusBarTintUtil.setStatusBarLightMode(activity);
        }
    }
}
