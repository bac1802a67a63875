package com.jd.lib.cart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.utils.EggGifLoader;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.Calendar;

/**
 * The floating egg of the egg-coupon activity: the egg gif, which smashes the egg when tapped,
 * and a close button. Once the coupon is received the smashing gif is played instead.
 * The gifs are loaded by utils.EggGifLoader, which reports back through {@link IGifLoaderListener}.
 */
public class CartEggView extends FrameLayout implements View.OnClickListener {

    /** Result of loading one gif. */
    public interface IGifLoaderListener {
        void loadSucess();

        void loadFailed();
    }

    /** The cart page is paused: no egg dialog is shown then. */
    public static boolean isPause;
    /** The begin animation is to be played again at the next show. */
    public static boolean isRepeatAnimation = true;
    /** The user has received today's egg coupon. */
    public static boolean isReceive;
    /** The coupon was received by a tap on the egg (its smashing gif is due). */
    public static boolean isReceiveClick;
    /** The last egg coupon shown, kept across pages. */
    public static CartEggCouponEntity cacheEggValue;
    /** Day of year * 10000 + year of the last receipt, 0 when none. */
    private static int receiveDay;

    private final SimpleDraweeView gifView;
    private final ImageView closeView;
    private View.OnClickListener clickListener;
    private String couponId;

    public CartEggView(Context context) {
        this(context, null);
    }

    public CartEggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gifView = new SimpleDraweeView(context);
        gifView.setOnClickListener(this);
        addView(gifView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.lib_cart_sku_seesimilar_close);
        closeView.setOnClickListener(this);
        addView(closeView, new LayoutParams(DPIUtil.dip2px(16), DPIUtil.dip2px(16), Gravity.TOP | Gravity.END));
    }

    /** Forgets the receipt and the cached egg (the user signed out). */
    public static void resetEggBusinessFlag() {
        isReceive = false;
        isReceiveClick = false;
        cacheEggValue = null;
        receiveDay = 0;
        isRepeatAnimation = true;
    }

    /** True when the coupon was received on an earlier day than today (or never). */
    public static boolean isTomorrowDay() {
        return receiveDay != today();
    }

    private static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR) * 10000 + calendar.get(Calendar.YEAR);
    }

    /** Back to the untouched egg before it is shown again. */
    public void reset() {
        gifView.setController(null);
        gifView.setEnabled(true);
    }

    /** Shows the egg of this coupon: the smashing gif after a receipt, else the begin gif. */
    public void initGif(String couponId) {
        this.couponId = couponId;
        if (isReceiveClick) {
            isReceiveClick = false;
            receiveDay = today();
            gifView.setEnabled(false);
            loadGif(false);
        } else if (isRepeatAnimation || gifView.getController() == null) {
            isRepeatAnimation = false;
            loadGif(true);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            setVisibility(View.GONE);
            return;
        }
        if (v == gifView && clickListener != null && !isReceive) {
            clickListener.onClick(this);
        }
    }

    private void loadGif(boolean isBegin) {
        IGifLoaderListener listener = new IGifLoaderListener() {
            @Override
            public void loadSucess() {
                if (CartLog.isDebug) {
                    CartLog.d("CartEggView", "egg gif shown " + couponId);
                }
            }

            @Override
            public void loadFailed() {
                setVisibility(View.GONE);
            }
        };
        EggGifLoader.Companion.loadEggGif(gifView, isBegin, listener);
    }
}
