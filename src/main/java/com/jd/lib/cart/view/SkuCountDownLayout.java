/*
 * Shows a promotion strip for one cart item, with a label, a title and an optional countdown
 * image. initData copies the item's booking, flash-sale and seckill times into fields. show then
 * picks a branch from CartPromotionUtils.getPromotionType, sets texts and colors, and either
 * prints a fixed time or starts a countdown. Countdowns run through CartCountDownTimer: tick
 * repaints a CartTimeDrawableNew held by panicTimeView, and on expiry finish zeroes it and asks
 * the view model to resync the cart. Every remaining time is measured from
 * ShopCartViewModel.dataLoadedTime, so time elapsed since loading is subtracted.
 */
package com.jd.lib.cart.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.CartPromotionUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartTimeDrawableNew;
import com.jd.lib.cart.utils.CartCountDownTimer;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.DrawableUtils;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

/**
 * SKU倒计时
 */

public class SkuCountDownLayout extends LinearLayout {
    /**
     * Image that holds the countdown drawable; getCartTimeDrawable reuses its current drawable
     * when the tag matches indexId.
     */
    ImageView panicTimeView;
    TextView panicLabelView, panicTitleView;
    Context mContext;
    /**
     * view is the value returned by View.inflate with this layout as root, so it refers to this
     * layout itself; its background and measured width are this layout's.
     */
    View view, mVerticalLine;
    /**
     * panicTimeWidth is a fixed dimension read once in init, not a measured width; the other three
     * are refreshed in adaptive after layout.
     */
    int panicTimeWidth, panicLabelWidth, panicTitleWidth, totalWidth;

    /**
     * 父组件需要的数据
     */
    ShopCartViewModel viewModel;
    /**
     * Copies of the item's fields: an empty string means no fixed time, and a negative count means
     * no countdown, as every check below treats values below zero as absent.
     */
    private int yuyueState;
    private long yuyueLimitTime, flashPurchaseRemainTime, flashPurchaseStartRemainTime;
    public long secKillStartCountdown, secKillEndCountdown;
    private String yuyueDateTime, flashPurchaseStartTime, flashPurchaseEndTime, secKillStartTime, indexId;
    public String secKillEndTime;

    public SkuCountDownLayout(Context context) {
        super(context);
        init(context);
    }

    public SkuCountDownLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkuCountDownLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the child views and the fixed countdown width exist
     * before initData is called.
     */
    private void init(Context context) {
        mContext = context;
        // 0 is LinearLayout's horizontal orientation.
        setOrientation(0);
        // Passing this as root attaches the inflated children directly to this layout before the
        // findViewById lookups below.
        view = View.inflate(mContext.getApplicationContext(), R.layout.lib_cart_single_panic_layout_900, this);
        panicLabelView = (TextView) findViewById(R.id.cart_panic_label);
        panicTimeView = (ImageView) findViewById(R.id.cart_panic_time);
        panicTitleView = (TextView) findViewById(R.id.cart_panic_title);
        mVerticalLine = findViewById(R.id.cart_vertical_line);
        panicTimeWidth = (int) getResources().getDimension(R.dimen.lib_cart_count_down_width);
    }

    /**
     * Must run on each bind. viewModel is kept from the first call only, so later calls with a
     * different model do not replace it.
     */
    public void initData(CartResponseSku sku, CartResponseSuit suit, ShopCartViewModel viewModel, CartResponseSuit parentSuit) {
        if (this.viewModel == null) this.viewModel = viewModel;
        yuyueState = sku.yuyueState;
        yuyueDateTime = sku.yuyueDateTime;
        yuyueLimitTime = sku.yuyueLimitTime;
        flashPurchaseEndTime = sku.flashPurchaseEndTime;
        flashPurchaseRemainTime = sku.flashPurchaseRemainTime;
        flashPurchaseStartTime = sku.flashPurchaseStartTime;
        flashPurchaseStartRemainTime = sku.flashPurchaseStartRemainTime;
        secKillStartTime = sku.secKillStartTime;
        secKillEndTime = sku.secKillEndTime;
        secKillStartCountdown = sku.secKillStartCountdown;
        secKillEndCountdown = sku.secKillEndCountdown;
        // indexId tags the countdown drawable so a rebind for the same item can reuse it. Example:
        // skuId 123 inside an itemType 4 suit with packId 9 and no parent suit gives "c9123"; with
        // a parent suit it gives "v9123".
        StringBuilder indexIdSb = new StringBuilder();
        if (suit != null) {
            if (suit.itemType != 4) {
                indexIdSb.append("s").append(sku.getSkuId());
            } else {
                //内部子套装
                if (parentSuit != null) {
                    indexIdSb.append("v").append(suit.getPackId()).append(sku.getSkuId());
                } else {
                    indexIdSb.append("c").append(suit.getPackId()).append(sku.getSkuId());
                }
            }
        } else {
            indexIdSb.append("s").append(sku.getSkuId());
        }
        indexId = indexIdSb.toString();
        // Runs last because every branch of show reads the fields assigned above.
        show(sku);
    }

    /**
     * 判断当前SKU是否有促销类型，分别展示
     *
     * @param sku SKU
     */
    private void show(CartResponseSku sku) {
        // Cancelled first so a view bound to a new item does not keep ticking the previous item's
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Type 0 hides the view; 1 routes to showPanic, 2 to showFlash and 3 to showSeckill. Any
        // other value leaves colors null, so the background and icon stay as they were.
        int type = CartPromotionUtils.getPromotionType(sku);
        if (type == 0) setVisibility(View.GONE);
        else setVisibility(View.VISIBLE);
        //判断是什么促销类型（预约/秒杀/闪购）
        int labelColor = R.color.cart_c_FA2C19;
        int lineColor = 0, res = 0;
        int[] colors = null;
        if (type == 1) {
            showPanic();
            colors = new int[]{0x26FF3826, 0xFA2C19};
            res = R.drawable.lib_cart_icon_panic;
            lineColor = R.color.cart_c_30FA2C19;
            labelColor = CartThemeUtils.getThemeRes(R.color.cart_c_FA2C19, R.color.cart_c_691DBF_dark_ececec);
        }
        if (type == 2) {
            showFlash();
            colors = new int[]{0x26AA57F2, 0xAA57F2};
            res = R.drawable.lib_cart_icon_flash;
            lineColor = R.color.cart_c_30691DBF;
            labelColor = CartThemeUtils.getThemeRes(R.color.cart_c_691DBF, R.color.cart_c_691DBF_dark_ececec);
        }
        if (type == 3) {
            showSeckill();
            colors = new int[]{0x26FF3826, 0xFA2C19};
            res = R.drawable.lib_cart_icon_seckill;
            lineColor = R.color.cart_c_30FA2C19;
            labelColor = CartThemeUtils.getThemeRes(R.color.cart_c_FA2C19, R.color.cart_c_691DBF_dark_ececec);
        }
        panicLabelView.setTextColor(ContextCompat.getColor(mContext, labelColor));
        // The title color has three cases. It uses the first resource when yuyueState is 4 or a
        // seckill end time or countdown exists, the second when only a flash-sale end value
        // exists, and the default otherwise. getCartTimeDrawable repeats the same test for the
        // digits.
        if (yuyueState != 4 && TextUtils.isEmpty(secKillEndTime) && secKillEndCountdown < 0L) {
            if (TextUtils.isEmpty(flashPurchaseEndTime) && flashPurchaseRemainTime < 0L) {
                panicTitleView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_1A1A1A, R.color.cart_c_808080_dark_848383)));
            } else {
                //闪购
                panicTitleView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_691DBF, R.color.cart_c_1A1A1A_dark_ECECEC)));
            }
        } else {
            panicTitleView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(R.color.cart_c_FA2C19, R.color.cart_c_1A1A1A_dark_ECECEC)));
        }
        if (null != colors) {
            // setBackground needs API 16, so older devices fall back to setBackgroundDrawable with
            // the same gradient.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors, DensityUtils.dip2px(9f)));
            } else {
                view.setBackgroundDrawable(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors, DensityUtils.dip2px(9f)));
            }
            panicLabelView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, res), null, null, null);
            panicLabelView.setCompoundDrawablePadding(DensityUtils.dip2px(3f));

            mVerticalLine.setBackgroundColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeRes(lineColor, R.color.cart_c_808080_dark_848383)));
        }
    }

    /**
     * 预约
     */
    private void showPanic() {
        // Order matters: no date and no countdown shows the undetermined text, and a date takes
        // precedence over a countdown. The last branch is reached only with an empty date and a
        // non-negative limit.
        if (TextUtils.isEmpty(yuyueDateTime) && yuyueLimitTime < 0L) {
            showUndetermined();//未定与预约日期
            return;
        }
        if (!TextUtils.isEmpty(yuyueDateTime)) {
            showYuyueDateTime();//直接预约日期
            return;
        }
        if (yuyueLimitTime >= 0L) {
            showYuyueLimitTime();//预约倒计时（时长）
        }
    }

    /**
     * 闪购
     */
    private void showFlash() {
        // Fixed time strings take precedence over countdowns. If neither exists, the texts keep
        // whatever an earlier bind set.
        if (isFlashMorethan24()) {
            String tips1 = "", tips2 = "";

            if (!TextUtils.isEmpty(flashPurchaseStartTime)) {
                tips1 = CartJumpUtils.getTextByResId("flashPurchaseStartTime900", R.string.lib_cart_flash_tip5_900);
                tips2 = flashPurchaseStartTime;
            }

            // Checked after the start time, so when both strings are present the end time wins.
            if (!TextUtils.isEmpty(flashPurchaseEndTime)) {
                tips1 = CartJumpUtils.getTextByResId("flashPurchaseEndTime900", R.string.lib_cart_flash_tip2_900);
                tips2 = flashPurchaseEndTime;
            }
            panicTimeView.setVisibility(View.GONE);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("flashPurchaseName", mContext.getString(R.string.lib_cart_flash_tip1)));
            panicTitleView.setText(tips1 + " " + tips2);
            return;
        }
        if (isFlashLessthan24()) {
            showFlashRemainTime();
            return;
        }
    }

    /**
     * True when either seckill time string is non-empty; showSeckill prefers this text form over a
     * countdown.
     */
    private boolean isSeckillMorethan24() {
        return (!TextUtils.isEmpty(secKillStartTime) || !TextUtils.isEmpty(secKillEndTime));
    }

    /**
     * Zero counts as a countdown, so a value of 0 reaches startRemainTime and finishes at once.
     */
    private boolean isSeckillLessthan24() {
        return (secKillStartCountdown >= 0 || secKillEndCountdown >= 0);
    }

    private boolean isFlashMorethan24() {
        return (!TextUtils.isEmpty(flashPurchaseStartTime) || !TextUtils.isEmpty(flashPurchaseEndTime));
    }

    private boolean isFlashLessthan24() {
        return (flashPurchaseStartRemainTime >= 0L || flashPurchaseRemainTime >= 0L);
    }

    /**
     * 秒杀
     */
    private void showSeckill() {
        // Mirrors showFlash: the end-time string overrides the start-time string, and with no
        // string and no countdown the texts are left unchanged.
        if (isSeckillMorethan24()) {
            String tips1 = "", tips2 = "";

            if (!TextUtils.isEmpty(secKillStartTime)) {
                tips1 = CartJumpUtils.getTextByResId("secKillStartTime900", R.string.lib_cart_seckill_start_time_900);
                tips2 = secKillStartTime;
            }

            if (!TextUtils.isEmpty(secKillEndTime)) {
                tips1 = CartJumpUtils.getTextByResId("secKillEndTime900", R.string.lib_cart_seckill_end_time_900);
                tips2 = secKillEndTime;
            }
            panicTimeView.setVisibility(View.GONE);
            panicLabelView.setText(CartJumpUtils.getTextByResId("secKill", R.string.lib_cart_seckill_label));
            panicTitleView.setText(tips1 + " " + tips2);
            return;
        }
        if (isSeckillLessthan24()) {
            showSeckillRemailTime();
            return;
        }
    }

    /**
     * 秒杀
     * 带有倒计时
     */
    private void showSeckillRemailTime() {
        // The countdown image is shown here, while the fixed-string branches hide it.
        panicTimeView.setVisibility(View.VISIBLE);
        String tips = "";
        long hours = 0;
        panicLabelView.setText(CartJumpUtils.getTextByResId("secKill", R.string.lib_cart_seckill_label));
        if (secKillStartCountdown >= 0L) {
            tips = CartJumpUtils.getTextByResId("secKillStartCountdown900", R.string.lib_cart_seckill_start_countdown_900);
            hours = secKillStartCountdown;
        }

        // Checked after the start countdown, so when both are non-negative the end countdown and
        // its text are used.
        if (secKillEndCountdown >= 0L) {
            tips = CartJumpUtils.getTextByResId("secKillEndCountdown900", R.string.lib_cart_seckill_end_countdown_900);
            hours = secKillEndCountdown;
        }
        panicTitleView.setText(tips);
        // The value passed is in seconds, since startRemainTime multiplies it by 1000.
        startRemainTime(hours);
    }

    /**
     * 闪购的剩余倒计时
     * 带有倒计时
     */
    private void showFlashRemainTime() {
        panicTimeView.setVisibility(View.VISIBLE);
        String tips = "";
        long hours = 0;
        panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("flashPurchaseName", mContext.getString(R.string.lib_cart_flash_tip1)));
        if (flashPurchaseStartRemainTime >= 0L) {
            tips = CartJumpUtils.getTextByResId("flashPurchaseStartRemainTime900", R.string.lib_cart_flash_tip4_900);
            hours = flashPurchaseStartRemainTime;
        }
        if (flashPurchaseRemainTime >= 0L) {
            tips = CartJumpUtils.getTextByResId("flashPurchaseRemainTime900", R.string.lib_cart_flash_tip3_900);
            hours = flashPurchaseRemainTime;
        }
        panicTitleView.setText(tips);
        startRemainTime(hours);
    }

    /**
     * 根据倒计时时间设置倒计时时间
     */
    private void startRemainTime(long hours) {
        // Remaining ms = seconds × 1000 − ms since load. Example: 120 s with data loaded 30,000 ms
        // ago leaves 90,000 ms, so the countdown starts. With 20 s it is −10,000, so the drawable
        // shows zeros and finish triggers a resync.
        if ((hours * 1000L) - (System.currentTimeMillis() - ShopCartViewModel.dataLoadedTime) > 0L) {
            showCartTimeDrawable(hours);
        } else {
            CartTimeDrawableNew ctd = getCartTimeDrawable();
            panicTimeView.setImageDrawable(ctd);
            finish(ctd);
        }
        // Runs on every path, because the title text and image may have changed width.
        adaptive();
    }

    /**
     * 适配Label和Title过长问题
     */
    private void adaptive() {
        // Posted so the widths are read after the next layout pass; before it, getMeasuredWidth
        // can still be zero.
        panicTimeView.post(new Runnable() {
            @Override
            public void run() {
                totalWidth = view.getMeasuredWidth();
                panicLabelWidth = (int) CartViewUtils.getTextWidth(panicLabelView);
                panicTitleWidth = (int) CartViewUtils.getTextWidth(panicTitleView);
                int verticalWidth = CartViewUtils.getViewWidth(mVerticalLine);
                int leftMargin = (int) getResources().getDimension(R.dimen.lib_cart_count_down_margin_left);
                // When label, title, countdown, divider and margin together exceed this layout's
                // width, the countdown moves below the title and is left-aligned with it.
                // Otherwise it sits to the right of the title, vertically centred. Passing 0 to
                // addRule clears that rule.
                if (totalWidth < (panicLabelWidth + panicTitleWidth + panicTimeWidth + verticalWidth + leftMargin)) {
                    // Only applies when the image's parent in the inflated layout is a
                    // RelativeLayout; otherwise placement is left untouched.
                    if (panicTimeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panicTimeView.getLayoutParams();
                        lp.addRule(RelativeLayout.BELOW, R.id.cart_panic_title);
                        lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.cart_panic_title);
                        lp.addRule(RelativeLayout.RIGHT_OF, 0);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        lp.leftMargin = DensityUtils.dip2px(0f);
                        lp.topMargin = DensityUtils.dip2px(3f);
                        lp.bottomMargin = DensityUtils.dip2px(3f);
                        panicTimeView.setLayoutParams(lp);
                    }
                } else {
                    if (panicTimeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panicTimeView.getLayoutParams();
                        lp.addRule(RelativeLayout.BELOW, 0);
                        lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        lp.addRule(RelativeLayout.RIGHT_OF, R.id.cart_panic_title);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                        lp.leftMargin = leftMargin;
                        panicTimeView.setLayoutParams(lp);
                    }
                }
            }
        });
    }

    /**
     * 未定与预约日期
     */
    private void showUndetermined() {
        panicTimeView.setVisibility(View.GONE);
        // Only states 2 and 3 set text here; any other state keeps the previous texts while the
        // image is hidden.
        if (yuyueState == 2) {
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip2", mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip10900", mContext.getString(R.string.lib_cart_yuyue_tip10_900)));
        } else if (yuyueState == 3) {
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip3", mContext.getString(R.string.lib_cart_yuyue_tip3)));
            panicTitleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip10900", mContext.getString(R.string.lib_cart_yuyue_tip10_900)));
        }
    }

    /**
     * 直接显示预约日期
     */
    private void showYuyueDateTime() {
        panicTimeView.setVisibility(View.GONE);
        StringBuilder tips2 = new StringBuilder();
        // Each state pairs a label with a prefix text, followed by a space and the raw date
        // string; states outside 1–4 change nothing but hide the image.
        if (yuyueState == 1) {
            tips2.append(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip5900", mContext.getString(R.string.lib_cart_yuyue_start_time))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip1", mContext.getString(R.string.lib_cart_yuyue_tip1)));
            panicTitleView.setText(tips2.toString());
        } else if (yuyueState == 2) {
            tips2.append(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip6900", mContext.getString(R.string.lib_cart_yuyue_tip6_900))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip2", mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText(tips2.toString());
        } else if (yuyueState == 3) {
            tips2.append(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip5900", mContext.getString(R.string.lib_cart_yuyue_start_time))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip3", mContext.getString(R.string.lib_cart_yuyue_tip3)));
            panicTitleView.setText(tips2.toString());
        } else if (yuyueState == 4) {
            tips2.append(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip8900", mContext.getString(R.string.lib_cart_yuyue_end_time))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip4", mContext.getString(R.string.lib_cart_yuyue_tip4)));
            panicTitleView.setText(tips2.toString());
        }
    }

    /**
     * 预约倒计时
     */
    private void showYuyueLimitTime() {
        panicTimeView.setVisibility(View.VISIBLE);
        if (yuyueState == 2) {
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip2", mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip7900", mContext.getString(R.string.lib_cart_yuyue_tip7_900)));
        } else if (yuyueState == 3) {
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip3", mContext.getString(R.string.lib_cart_yuyue_tip3)));
            panicTitleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip11", mContext.getString(R.string.lib_cart_yuyue_start)));
        } else if (yuyueState == 4) {
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip4", mContext.getString(R.string.lib_cart_yuyue_tip4)));
            panicTitleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip9900", mContext.getString(R.string.lib_cart_yuyue_end)));
        }
        // Same remaining-time arithmetic as startRemainTime, applied to the booking limit in
        // seconds.
        long freezeCount = yuyueLimitTime;

        if ((freezeCount * 1000L) - (System.currentTimeMillis() - ShopCartViewModel.dataLoadedTime) > 0L) {
            showCartTimeDrawable(freezeCount);
        } else {
            CartTimeDrawableNew ctd = getCartTimeDrawable();
            panicTimeView.setImageDrawable(ctd);
            finish(ctd);
        }
        adaptive();
    }

    /**
     * Passes dataLoadedTime so startCountDown subtracts the time already spent since the data
     * loaded.
     */
    private void showCartTimeDrawable(long freezeCount) {
        final CartTimeDrawableNew cartTimeDrawable = getCartTimeDrawable();
        panicTimeView.setImageDrawable(cartTimeDrawable);
        startCountDown(freezeCount, ShopCartViewModel.dataLoadedTime, 1000L, cartTimeDrawable);
    }

    /**
     * 拿到时间背景，减少资源重新加载导致的占用问题
     *
     * @return 时间背景
     */
    private CartTimeDrawableNew getCartTimeDrawable() {
        // Reuse happens only when the current drawable carries this item's indexId; any other item
        // gets a fresh drawable. The cast requires that panicTimeView only ever holds a
        // CartTimeDrawableNew.
        Drawable drawable = panicTimeView.getDrawable();
        CartTimeDrawableNew ctd;
        if (null == drawable || !TextUtils.equals((((CartTimeDrawableNew) drawable).tag), indexId)) {
            ctd = new CartTimeDrawableNew(mContext);
            ctd.tag = indexId;
        } else {
            ctd = (CartTimeDrawableNew) drawable;
        }
        // Colors and bitmaps are applied on every call, including reuse, so a theme change takes
        // effect on the next bind.
        if (null != mContext && null != mContext.getResources()) {
            if (yuyueState != 4 && TextUtils.isEmpty(secKillEndTime) && secKillEndCountdown < 0L) {
                if (TextUtils.isEmpty(flashPurchaseEndTime) && flashPurchaseRemainTime < 0L) {
                    ctd.setTextColor(mContext.getResources().getColor(CartThemeUtils.getThemeRes(R.color.cart_c_232326, R.color.cart_c_232326_dark_ECECEC)));
                } else {
                    ctd.setTextColor(mContext.getResources().getColor(CartThemeUtils.getThemeRes(R.color.cart_c_691DBF, R.color.cart_c_232326_dark_ECECEC)));
                }
            } else {
                ctd.setTextColor(mContext.getResources().getColor(CartThemeUtils.getThemeRes(R.color.cart_c_FA2C19, R.color.cart_c_232326_dark_ECECEC)));
            }
            ctd.setBgBitmap(BitmapFactory.decodeResource(mContext.getResources(), CartThemeUtils.getThemeRes(R.drawable.lib_cart_count_down_time_bg_new, R.drawable.lib_cart_count_down_time_bg_dark)));
            ctd.setTimeSeparator(BitmapFactory.decodeResource(mContext.getResources(), CartThemeUtils.getThemeRes(R.drawable.lib_cart_count_down_time_separator_new, R.drawable.lib_cart_count_down_time_separator_dark)));
        }
        return ctd;
    }

    /**
     * 倒计时结束后，刷新数据
     *
     * @param ctd CartTimeDrawableNew
     */
    final void finish(CartTimeDrawableNew ctd) {
        // The digits are set to zero before the resync, so an expired countdown never shows stale
        // time.
        ctd.hh = "00";
        ctd.mm = "00";
        ctd.ss = "00";
        ctd.invalidateSelf();
        // Throttles resyncs: another finish on this same view within 100 ms returns before
        // syncing.
        if (isRepeatClick(100)) return;
        try {
            // A failure here, including a null viewModel, is caught and reported through
            // ExceptionReporter instead of crashing the UI.
            viewModel.syncCartData(-1);
        } catch (Exception e) {
            ExceptionReporter.reportExceptionToBugly(e);
            e.printStackTrace();
        }
    }

    /**
     * 设置时间
     *
     * @param ctd CartTimeDrawableNew
     * @param dhms String[]
     */
    final void tick(CartTimeDrawableNew ctd, String[] dhms) {
        // Expects at least three parts from CartCountDownTimer, in the order hours, minutes,
        // seconds.
        ctd.hh = String.valueOf(dhms[0]);
        ctd.mm = String.valueOf(dhms[1]);
        ctd.ss = String.valueOf(dhms[2]);
        ctd.invalidateSelf();
        // Each part is followed by a fixed text, and the result becomes the image's content
        // description for accessibility services.
        StringBuilder sb = new StringBuilder()
                .append(dhms[0]).append("\u5c0f\u65f6")
                .append(dhms[1]).append("\u5206\u949f")
                .append(dhms[2]).append("\u79d2");
        panicTimeView.setContentDescription(sb);
    }

    /**
     * One timer per view, cancelled by show and by startCountDown before any replacement.
     */
    public CartCountDownTimer countDownTimer;

    public void startCountDown(long time, long timeStamp, long interval, final CartTimeDrawableNew ctd) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Converts seconds to ms and subtracts the ms elapsed since timeStamp. Example: 60 s with
        // a timeStamp 15,000 ms ago leaves 45,000 ms at a 1000 ms interval.
        time = time * 1000L;
        long temp = System.currentTimeMillis() - timeStamp;
        time -= temp;
        // Already expired, so no timer is created and finish runs directly.
        if (time <= 0L) {
            finish(ctd);
        } else {
            countDownTimer = new CartCountDownTimer(time, interval) {
                @Override
                public void onTick(String[] hms) {
                    tick(ctd, hms);
                }

                @Override
                public void onFinish() {
                    finish(ctd);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Per-instance, so the throttle in finish does not span different rows.
     */
    protected long lastClickTime = 0L;

    public boolean isRepeatClick(int timeLimit) {
        long currentTimeMillis = System.currentTimeMillis();
        // Counts as a repeat only within the limit and when the clock moved forward. A repeat
        // leaves lastClickTime unchanged. Example: accepted at 1000, a call at 1050 repeats, and a
        // call at 1120 is accepted and stores 1120.
        if (currentTimeMillis - lastClickTime < timeLimit && currentTimeMillis > lastClickTime) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
