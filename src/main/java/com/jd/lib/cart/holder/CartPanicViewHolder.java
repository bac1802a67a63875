/*
 * Shows the reservation, flash-purchase or seckill banner of one cart row, with either a fixed
 * date text or a live countdown. show passes the bound item to the view model, and the result
 * comes back through the LiveData observer set up in the constructor. That observer copies the
 * timing fields through initData, cancels any running timer and dispatches on action 1, 2 or 3.
 * Countdowns measure the remaining seconds against ShopCartViewModel.dataLoadedTime and run one
 * CartCountDownTimer, which writes hh/mm/ss into a CartTimeDrawable reused per indexId. On expiry
 * the digits are zeroed and the view model is asked to sync cart data; recycled stops the timer.
 */
package com.jd.lib.cart.holder;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.ui.CartTimeDrawable;
import com.jd.lib.cart.engine.data.CartPanicValue;
import com.jd.lib.cart.model.CartPanicHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartCountDownTimer;
import com.jd.lib.cart.utils.CartTextInfoUtils;
import com.jd.lib.cart.utils.TextViewUtils;
import com.jd.lib.cart.utils.TimeUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

/**
 * 购物车预约/抢购/秒杀 holder
 */
public class CartPanicViewHolder extends CartHolder<CartPanicHolderViewModel, CartNavigator> {
    private static final String TAG = "CartPanicViewHolder";

    /**
     * 商品/套装索引标识
     */
    private String indexId;

    /**
     * 顶部时间标识
     */
    private ImageView panicTimeView;

    /**
     * 顶部时间描述
     */
    private TextView panicTitleView;

    /**
     * The show methods test only these four values, and each tests only some of them; any other
     * state leaves the label and title as the previous bind set them.
     */
    private int yuyueState;//预约情况 1=未开始 2=全款预约中 3=定金预约中 4=预约结束
    private String yuyueDateTime;//预约文字
    /**
     * Seconds: it is multiplied by 1000 and compared with the milliseconds elapsed since
     * dataLoadedTime; a negative value means there is no countdown.
     */
    private long yuyueLimitTime;//预约倒计时
    private String flashPurchaseEndTime;//抢购-结束时间文字
    /**
     * Seconds, like yuyueLimitTime; initData sets it to -1 for a whole suit so that the flash
     * countdown branch is never taken.
     */
    private long flashPurchaseRemainTime;//抢购-剩余时间倒计时
    private String secKillStartTime;//秒杀-开始时间文字
    private String secKillEndTime;//秒杀-结束时间文字
    /**
     * Seconds; a value of 0 still counts as a countdown, because the checks use >= 0, while -1
     * means absent.
     */
    public long secKillStartCountdown;//秒杀-开始时间倒计时
    public long secKillEndCountdown;//秒杀-结束时间倒计时

    /**
     * At most one timer runs per holder: it is cancelled and nulled before a new one starts, when
     * new data arrives, on recycle, and from its own callbacks once the page is gone.
     */
    public CartCountDownTimer cartCountDownTimer;

    private TextView panicLabelView;

    /**
     * initObserver runs after the three views are looked up, so any observer callback finds them
     * already set.
     */
    public CartPanicViewHolder(Context context, View convertView, String managerKey) {
        super(context, convertView, managerKey);
        panicLabelView = (TextView) convertView.findViewById(R.id.cart_panic_label);
        TextViewUtils.applyStyle(panicLabelView);
        panicTimeView = (ImageView) convertView.findViewById(R.id.cart_panic_time);
        panicTitleView = (TextView) convertView.findViewById(R.id.cart_panic_title);
        initObserver();
    }

    @Override
    public void show(Object object, int position) {
        // The rendered result is not returned here; it arrives later through the observer
        // registered in initObserver.
        super.show(object, position);
        getViewModel().handleData(object, position);
    }

    private void initObserver() {
        // Without a FragmentActivity no observer is registered, so show never updates this banner;
        // the timer callbacks also cast mContext to FragmentActivity.
        if (mContext instanceof FragmentActivity) {
            getViewModel().getCartPanicLiveData().observe((FragmentActivity) mContext, new Observer<CartPanicValue>() {
                @Override
                public void onChanged(@Nullable CartPanicValue cartPanicValue) {
                    if (cartPanicValue != null) {
                        initData(cartPanicValue);
                        // Cancelling before dispatch matters for the static-text paths, which
                        // start no timer: without it, a timer left over from the row's previous
                        // item could still expire and trigger a cart sync.
                        if (cartCountDownTimer != null) {
                            cartCountDownTimer.cancel();
                            cartCountDownTimer = null;
                        }
                        //预约 action 1-预约 2-抢购 3-秒杀
                        if (cartPanicValue.action == 1) {
                            showPanic();
                            return;
                        }
                        //抢购 action 1-预约 2-抢购 3-秒杀
                        if (cartPanicValue.action == 2) {
                            showFlash();
                            return;
                        }
                        //秒杀 action 1-预约 2-抢购 3-秒杀
                        if (cartPanicValue.action == 3) {
                            showSeckill();
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies timing data from the sku for a single item, or from the suit for a whole suit, and
     * builds indexId to key the countdown drawable. For example, sku 100 in an itemType 4 suit
     * with pack 7 and no parentSuit gives "c7100"; the same sku on its own gives "s100". When sku
     * or suit is null, every field keeps its previous value.
     */
    final void initData(CartPanicValue cartPanicValue) {
        if (cartPanicValue.isSinglePanic) {
            if (cartPanicValue.sku != null) {
                this.yuyueState = cartPanicValue.sku.yuyueState;
                this.yuyueDateTime = cartPanicValue.sku.yuyueDateTime;
                this.yuyueLimitTime = cartPanicValue.sku.yuyueLimitTime;
                this.flashPurchaseEndTime = cartPanicValue.sku.flashPurchaseEndTime;
                this.flashPurchaseRemainTime = cartPanicValue.sku.flashPurchaseRemainTime;
                this.secKillStartTime = cartPanicValue.sku.secKillStartTime;
                this.secKillEndTime = cartPanicValue.sku.secKillEndTime;
                this.secKillStartCountdown = cartPanicValue.sku.secKillStartCountdown;
                this.secKillEndCountdown = cartPanicValue.sku.secKillEndCountdown;
                StringBuilder stringBuilder = new StringBuilder();
                if (null != cartPanicValue.suit) {//套装
                    // Only itemType 4 puts the pack id into the key, so a sku in any other suit is
                    // keyed exactly like a plain item.
                    if (cartPanicValue.suit.itemType != 4) {
                        stringBuilder.append("s").append(cartPanicValue.sku.getSkuId());//普通套装中的商品
                    } else if (cartPanicValue.parentSuit != null) {
                        stringBuilder.append("v").append(cartPanicValue.suit.getPackId())
                                .append(cartPanicValue.sku.getSkuId());
                    } else {
                        stringBuilder.append("c").append(cartPanicValue.suit.getPackId())
                                .append(cartPanicValue.sku.getSkuId());
                    }
                } else {//普通商品
                    stringBuilder.append("s").append(cartPanicValue.sku.getSkuId());
                }
                this.indexId = stringBuilder.toString();
            }
        } else {
            if (cartPanicValue.suit != null) {
                this.yuyueState = cartPanicValue.suit.yuyueState;
                this.yuyueDateTime = cartPanicValue.suit.yuyueDateTime;
                this.yuyueLimitTime = cartPanicValue.suit.yuyueLimitTime;
                // Empty texts and -1 countdowns make every flash and seckill check fail, so a
                // whole suit can only show the reservation banner.
                this.flashPurchaseEndTime = "";
                this.flashPurchaseRemainTime = -1;
                this.secKillStartTime = "";
                this.secKillEndTime = "";
                this.secKillStartCountdown = -1;
                this.secKillEndCountdown = -1;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("p").append(cartPanicValue.suit.getPackId());
                this.indexId = stringBuilder.toString();
            }
        }
    }

    /**
     * Date text takes precedence over the countdown. With an empty date and yuyueLimitTime 0, the
     * countdown branch is still taken because 0 >= 0; only an empty date together with a negative
     * value falls back to showUndetermined.
     */
    final void showPanic() {
        if (TextUtils.isEmpty(yuyueDateTime) && yuyueLimitTime < 0) {
            //没有预约时间文字，也没有倒计时
            showUndetermined();

        } else if (!TextUtils.isEmpty(yuyueDateTime)) {
            //有预约时间文字
            showYuyueDateTime();

        } else if (yuyueLimitTime >= 0) {
            //有预约倒计时
            showYuyueLimitTime();

        }
    }

    /**
     * 抢购
     */
    final void showFlash() {
        // The end-time text wins over the countdown; when neither is present, the banner is left
        // unchanged.
        if (!TextUtils.isEmpty(flashPurchaseEndTime)) {//有结束时间文字
            showFlashEndTime();
        } else if (flashPurchaseRemainTime >= 0) {//有剩余时间
            //顶部展现剩余时间
            showFlashRemainTime();
        }
    }

    private boolean isSeckillMorethan24() {
        // True when either text is non-empty; showSeckill checks this before the countdowns, so
        // the text always wins.
        return (!TextUtils.isEmpty(secKillStartTime) || !TextUtils.isEmpty(secKillEndTime));
    }

    private boolean isSeckillLessthan24() {
        return (secKillStartCountdown >= 0 || secKillEndCountdown >= 0);
    }

    /**
     * When both the start and end texts are present, the end text wins because it is assigned
     * second. For example, a start of "10:00" and an end of "12:00" show the end label followed by
     * "12:00".
     */
    final void showSeckill() {
        if (isSeckillMorethan24()) {
            //秒杀 开始文本 + 上面时间
            String remainTime = "";
            String label = "";
            if (!TextUtils.isEmpty(secKillStartTime)) {
                label = CartTextInfoUtils.getTextInfo("secKillStartTime", R.string.lib_cart_seckill_start_time);
                remainTime = secKillStartTime;
            }
            //秒杀结束 结束文本 + 上面时间
            if (!TextUtils.isEmpty(secKillEndTime)) {//结束文本 + 上面时间
                label = CartTextInfoUtils.getTextInfo("secKillEndTime", R.string.lib_cart_seckill_end_time);
                remainTime = secKillEndTime;
            }

            // INVISIBLE rather than GONE, so the time icon keeps its layout space and the label
            // and title do not shift between modes.
            panicTimeView.setVisibility(View.INVISIBLE);
            panicLabelView.setText(CartTextInfoUtils.getTextInfo("secKill", R.string.lib_cart_seckill_label));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(label).append(" ").append(remainTime);
            panicTitleView.setText(stringBuilder.toString());

        } else if (isSeckillLessthan24()) {
            //没有date，有剩余时间
            showSeckillRemailTime();
        }
    }

    private void showFlashEndTime() {
        panicTimeView.setVisibility(View.INVISIBLE);
        StringBuilder stringBuilder = new StringBuilder();
        // Title is the configured end-time prefix, a space, then the server's end time text; the
        // default comes from a string resource when no configured text exists.
        stringBuilder.append(CartTextInfoUtils.getTextInfoWithDefaultValue("flashPurchaseEndTime", mContext.getString(R.string.lib_cart_flash_tip2))).append(" ").append(flashPurchaseEndTime);
        panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("flashPurchaseName", mContext.getString(R.string.lib_cart_flash_tip1)));//抢购
        panicTitleView.setText(stringBuilder.toString());
    }

    /**
     * The end countdown overrides the start countdown when both are >= 0. The title holds only the
     * caption, and the digits are drawn by the drawable in panicTimeView.
     */
    private void showSeckillRemailTime() {
        panicTimeView.setVisibility(View.VISIBLE);
        panicLabelView.setText(CartTextInfoUtils.getTextInfo("secKill", R.string.lib_cart_seckill_label));

        String remailTimeText = "";
        long restTime = 0;
        //秒杀开始 开始文本 + 倒计时
        if (secKillStartCountdown >= 0) {
            remailTimeText = CartTextInfoUtils.getTextInfo("secKillStartCountdown", R.string.lib_cart_seckill_start_countdown);
            restTime = secKillStartCountdown;
        }
        //秒杀中 结束文本 + 倒计时
        if (secKillEndCountdown >= 0) {
            remailTimeText = CartTextInfoUtils.getTextInfo("secKillEndCountdown", R.string.lib_cart_seckill_end_countdown);
            restTime = secKillEndCountdown;
        }
        panicTitleView.setText(remailTimeText);
        startRemainTime(restTime);
    }

    /**
     * 抢购-剩余时间
     */
    private void showFlashRemainTime() {
        panicTimeView.setVisibility(View.VISIBLE);
        panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("flashPurchaseName", mContext.getString(R.string.lib_cart_flash_tip1)));//抢购
        panicTitleView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("flashPurchaseRemainTime", mContext.getString(R.string.lib_cart_flash_tip3)));
        // Here the text shows only the fixed caption; the changing digits come from the timer
        // through the drawable.
        startRemainTime(flashPurchaseRemainTime);
    }

    /**
     * Converts the seconds to milliseconds and subtracts the local time elapsed since the data
     * loaded. For example, 90 s loaded 30000 ms ago leaves 60000 ms, so the countdown starts; 20 s
     * loaded 30000 ms ago is already over, so the digits are zeroed and a sync is requested.
     */
    private void startRemainTime(long remainTime) {
        //剩余时间减去数据加载后经过的本地时间
        if ((1000 * remainTime) - (System.currentTimeMillis() - ShopCartViewModel.dataLoadedTime) > 0) {//没有结束
            showCartTimeDrawable(remainTime);
        } else {//恰好结束 刷新数据
            panicTimeView.setImageDrawable(getCartTimeDrawable());
            // The second getCartTimeDrawable call returns the instance just set, because its tag
            // now equals indexId, so finish zeroes the drawable that is displayed.
            finish(getCartTimeDrawable());
        }
    }

    /**
     * Only states 2 and 3 set text here; states 1 and 4 hide the icon but leave the previous label
     * and title.
     */
    private void showUndetermined() {
        //上面时间不显示
        panicTimeView.setVisibility(View.INVISIBLE);
        if (yuyueState == 2) {//全款预约中
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip2", mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip10", mContext.getString(R.string.lib_cart_yuyue_tip10)));
        } else if (yuyueState == 3) {//定金预约中
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip3", mContext.getString(R.string.lib_cart_yuyue_tip3)));
            panicTitleView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip10", mContext.getString(R.string.lib_cart_yuyue_tip10)));
        }
    }

    /**
     * 展示预约时间文字
     */
    private void showYuyueDateTime() {
        // Each state pairs its own label with a title made of a prefix, a space and yuyueDateTime;
        // states 2 and 3 share the same title prefix.
        panicTimeView.setVisibility(View.INVISIBLE);
        StringBuilder stringBuilder = new StringBuilder();
        if (yuyueState == 1) {//未开始
            stringBuilder.append(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip5", mContext.getString(R.string.lib_cart_yuyue_tip5))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip1", mContext.getString(R.string.lib_cart_yuyue_tip1)));
            panicTitleView.setText(stringBuilder.toString());
        } else if (yuyueState == 2) {//全款预约中
            stringBuilder.append(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip6", mContext.getString(R.string.lib_cart_yuyue_tip6))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip2", mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText(stringBuilder.toString());
        } else if (yuyueState == 3) {//定金预约中
            stringBuilder.append(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip6", mContext.getString(R.string.lib_cart_yuyue_tip6))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip3", mContext.getString(R.string.lib_cart_yuyue_tip3)));
            panicTitleView.setText(stringBuilder.toString());
        } else if (yuyueState == 4) {//预约结束
            stringBuilder.append(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip8", mContext.getString(R.string.lib_cart_yuyue_tip8))).append(" ").append(yuyueDateTime);
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip4", mContext.getString(R.string.lib_cart_yuyue_tip4)));
            panicTitleView.setText(stringBuilder.toString());
        }
    }

    /**
     * 展示预约倒计时
     */
    private void showYuyueLimitTime() {
        // State 1 sets no text, but the countdown below still runs for it.
        panicTimeView.setVisibility(View.VISIBLE);
        if (yuyueState == 2) {//全款预约
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip2", mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip7", mContext.getString(R.string.lib_cart_yuyue_tip7)));
        } else if (yuyueState == 3) {//定金预约
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip3", mContext.getString(R.string.lib_cart_yuyue_tip3)));
            panicTitleView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip7", mContext.getString(R.string.lib_cart_yuyue_tip7)));
        } else if (yuyueState == 4) {//预约结束
            panicLabelView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip4", mContext.getString(R.string.lib_cart_yuyue_tip4)));
            panicTitleView.setText(CartTextInfoUtils.getTextInfoWithDefaultValue("yuyueTip9", mContext.getString(R.string.lib_cart_yuyue_tip9)));
        }
        long restTime;
        // Milliseconds since the cart data was loaded; it is subtracted so that the countdown
        // reflects time already spent on screen.
        long timeOff = System.currentTimeMillis() - ShopCartViewModel.dataLoadedTime;
        if ((yuyueLimitTime * 1000) - timeOff > 0) {//没有结束
            restTime = yuyueLimitTime;
            showCartTimeDrawable(restTime);
        } else {//恰好结束 刷新数据
            panicTimeView.setImageDrawable(getCartTimeDrawable());
            finish(getCartTimeDrawable());
        }
    }

    /**
     * Setting the drawable first makes the next getCartTimeDrawable call return this same
     * displayed instance, so each tick redraws what the user sees.
     */
    private void showCartTimeDrawable(long remainTime) {
        panicTimeView.setImageDrawable(getCartTimeDrawable());
        startCountDown(remainTime, ShopCartViewModel.dataLoadedTime, 1000, getCartTimeDrawable());
    }

    /**
     * A drawable already in the view is reused only when its tag equals indexId; otherwise a new
     * one is tagged, so a row rebound to another item does not reuse the previous item's drawable.
     * Any drawable found in panicTimeView is cast to CartTimeDrawable.
     */
    private CartTimeDrawable getCartTimeDrawable() {
        CartTimeDrawable cartTimeDrawable;
        Drawable drawable = panicTimeView.getDrawable();
        if (drawable != null && TextUtils.equals(((CartTimeDrawable) drawable).tag, indexId)) {
            cartTimeDrawable = (CartTimeDrawable) drawable;
        } else {
            cartTimeDrawable = new CartTimeDrawable(mContext);
            cartTimeDrawable.tag = indexId;
        }
        return cartTimeDrawable;
    }

    /**
     * Shows 00:00:00, then asks the view model to sync cart data with argument -1; the sync is
     * skipped when isRepeatClick(100) returns true. An exception from the sync is reported and
     * swallowed, so the banner stays drawn.
     */
    final void finish(CartTimeDrawable viewHolder) {
        viewHolder.hh = "00";
        viewHolder.mm = "00";
        viewHolder.ss = "00";
        viewHolder.invalidateSelf();
        //控制重复点击
        if (!isRepeatClick(100)) {
            try {
                //刷新数据
                getViewModel().syncCartData(-1);
            } catch (Exception e) {
                ExceptionReporter.reportExceptionToBugly(e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Expects at least three entries from TimeUtils.formatTime, in the order hours, minutes,
     * seconds.
     */
    final void tick(CartTimeDrawable viewHolder, String[] result) {
        viewHolder.hh = String.valueOf(result[0]);
        viewHolder.mm = String.valueOf(result[1]);
        viewHolder.ss = String.valueOf(result[2]);
        viewHolder.invalidateSelf();
    }

    /**
     * timeDebt is in seconds and dataLoadedTime is an epoch millisecond time. The remaining time
     * is recomputed with the current clock, so time that has already run out finishes at once
     * without creating a timer. With an interval of 1000, onTick fires about once a second.
     */
    public void startCountDown(final long timeDebt, final long dataLoadedTime, long interval, final CartTimeDrawable
            cartTimeDrawable) {
        if (cartCountDownTimer != null) {
            cartCountDownTimer.cancel();
            cartCountDownTimer = null;
        }
        long time = (1000 * timeDebt) - (System.currentTimeMillis() - dataLoadedTime);
        if (time <= 0) {
            finish(cartTimeDrawable);
            return;
        }
        cartCountDownTimer = new CartCountDownTimer(time, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (Log.D) {
                    Log.d(TAG, "ontick-->" + this);
                }
                // Ticks update only while the activity is alive and the fragment visible;
                // otherwise the timer cancels itself, so a hidden page stops counting and triggers
                // no sync until the data is shown again.
                if (mContext != null && !((FragmentActivity) mContext).isFinishing() && getViewModel().isFragmentVisible()) {
                    String[] result = TimeUtils.formatTime(millisUntilFinished);
                    tick(cartTimeDrawable, result);
                } else {
                    if (cartCountDownTimer != null) {
                        cartCountDownTimer.cancel();
                        cartCountDownTimer = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (Log.D) {
                    Log.d(TAG, "onfinish-->" + this);
                }
                // The same guard applies here, so an expiry on a hidden or finishing page zeroes
                // nothing and requests no sync.
                if (mContext != null && !((FragmentActivity) mContext).isFinishing() && getViewModel().isFragmentVisible()) {
                    finish(cartTimeDrawable);
                } else {
                    if (cartCountDownTimer != null) {
                        cartCountDownTimer.cancel();
                        cartCountDownTimer = null;
                    }
                }
            }
        };
        cartCountDownTimer.start();
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public Class<CartPanicHolderViewModel> getViewModelClass() {
        return CartPanicHolderViewModel.class;
    }

    @Override
    public void recycled() {
        super.recycled();
        // Stops the timer so a recycled row neither ticks into a reused drawable nor syncs the
        // cart for an item it no longer shows.
        if (cartCountDownTimer != null) {
            cartCountDownTimer.cancel();
            cartCountDownTimer = null;
        }
    }
}
