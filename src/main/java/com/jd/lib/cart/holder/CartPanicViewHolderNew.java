/*
 * Renders the timed-sale banner of one cart row: a label, a title, and either a full time text or
 * a live HH:MM:SS countdown drawn into an ImageView. The constructor finds the views, sizes them
 * and registers a LiveData observer, while show() only hands the raw row data to the view model.
 * When the view model publishes a CartPanicValue, the observer copies its timing fields through
 * initData, cancels any running timer and picks one of three display branches by action. It then
 * colors the label, title, divider and background. Every countdown subtracts the time elapsed
 * since the shared ShopCartViewModel.dataLoadedTime from the server's seconds, and reaching zero
 * makes finish ask the view model to resync cart data.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.engine.data.CartPanicValue;
import com.jd.lib.cart.model.CartPanicHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartTimeDrawableNew;
import com.jd.lib.cart.utils.CartCountDownTimer;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.DrawableUtils;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

import java.util.Locale;

public class CartPanicViewHolderNew extends CartHolder<CartPanicHolderViewModel, CartNavigator> {


    private static final String TAG = "CartPanicViewHolderNew";
    //标签（闪购，抢购，秒杀）
    TextView panicLabelView;
    //显示抢购或预约或闪购倒计时
    private ImageView panicTimeView;
    //显示抢购或预约或闪购标题文案
    TextView panicTitleView;


    /**
     * Countdown fields are in seconds and are multiplied by 1000 before use; any negative value
     * means absent, because every check tests >= 0 and initData writes -1 for suits.
     */
    public long secKillStartCountdown; //秒杀倒计时
    public long secKillEndCountdown; //秒杀倒计时
    /**
     * A non-empty end time string selects the full-text display in showSeckill and also turns the
     * title and clock digits the seckill color.
     */
    public String secKillEndTime;

    /**
     * Only the values 1 to 4 are handled by the yuyue display methods; any other value leaves the
     * label and title as they were.
     */
    int yuyueState;
    /**
     * Seconds remaining, negative when absent; checked against the elapsed time since data load
     * before a countdown starts.
     */
    long yuyueLimitTime;
    String yuyueDateTime;
    String flashPurchaseEndTime;
    long flashPurchaseRemainTime;

    private String flashPurchaseStartTime;
    private long flashPurchaseStartRemainTime;
    private String secKillStartTime;
    /**
     * Key of the bound item, built in initData and stored as the clock drawable's tag, so
     * getCartTimeDrawable reuses a drawable only for the same item; e.g. pack 12 with sku 34
     * inside a parent suit gives "v1234".
     */
    private String indexId;

    /**
     * At most one timer per holder: it is cancelled on each new value, before each new start and
     * on recycling.
     */
    public CartCountDownTimer countDownTimer;

    View mVerticalLine;

    public CartPanicViewHolderNew(Context context, View itemView, String mangerKey) {
        super(context, itemView, mangerKey);
        panicLabelView = itemView.findViewById(R.id.cart_panic_label);
        panicTimeView =  itemView.findViewById(R.id.cart_panic_time);
        panicTitleView =  itemView.findViewById(R.id.cart_panic_title);
        mVerticalLine = itemView.findViewById(R.id.cart_vertical_line);
        // The view model can still be null here, so the null check keeps the non-900 sizing as the
        // fallback.
        if(getCartViewModel() != null && getCartViewModel().is900Ui){
            panicLabelView.setTextColor(ContextCompat.getColor(context,R.color.cart_c_FA200C));
            CartViewUtils.adjustViewSize(panicTitleView,5,1) ;
            CartViewUtils.adjustViewSize(rootView,46,1) ;
            CartViewUtils.adjustViewSize(rootView,16,3) ;
        }else{
            panicLabelView.setTextColor(ContextCompat.getColor(context,R.color.cart_c_2e2d2d));
            CartViewUtils.adjustViewSize(panicTitleView, 12, 1);
            CartViewUtils.adjustViewSize(rootView, 51, 1);
            CartViewUtils.adjustViewSize(rootView, 18, 3);
        }
        // Runs last because the observer writes into the views found above.
        initObserver();
    }

    /**
     * 处理数据
     *
     * @param priceValueArray
     * @param parentPosition
     */
    @Override
    public void show(Object priceValueArray, int parentPosition)
    {
        // The view is not updated here: the observer registered in initObserver redraws the row
        // when the view model publishes the CartPanicValue built from this data.
        super.show(priceValueArray, parentPosition);
        final CartPanicHolderViewModel model = getViewModel();
        model.handleData(priceValueArray, parentPosition);
    }

    @Override
    protected void changeTextSize() {
        // Both texts use the same scaled 10sp size so label and title stay aligned.
        panicLabelView.setTextSize(CartDimenUtils.scaleSize(10.0F));
        panicTitleView.setTextSize(CartDimenUtils.scaleSize(10.0F));
    }



    /**
     * 初始化监听
     */
    private void initObserver() {
        // 宿主必须是FragmentActivity
        if (!(mContext instanceof FragmentActivity)) {
            // Without a FragmentActivity no observer is registered, so this row never reacts to
            // data.
            return;
        }
        final CartPanicHolderViewModel model = getViewModel();

        // The observation is tied to the activity's lifecycle, not to the holder, so each holder
        // instance adds its own observer.
        model.getCartPanicLiveData().observe((FragmentActivity) mContext, value -> {

            if (value == null) {
                return;
            }

            // Must run before the show methods, which read only the fields that initData copies.
            initData(value);
            // Drops a timer left from the previous value so it cannot keep ticking into the
            // drawable of a different item.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // These defaults only matter when an action sets bg; with bg still null the styling
            // block below is skipped.
            int colorLabel = R.color.cart_c_FA2C19;  //Predefined for panic
            int colorBg = R.color.cart_c_30FA2C19;   //Predefined for panic
            int[] bg= null;
            int iconResId = 0;

            // Action 1 shows the yuyue branch, 2 flash and 3 seckill; any other action only
            // updates the title color and content description.
            if (value.action == 1) {
                showPanic();
                // ARGB gradient from a partly transparent color to a fully transparent one, drawn
                // left to right.
                bg = new int[]{0x26FF3826, 0x00FA2C19};
                iconResId = R.drawable.lib_cart_icon_panic;
                colorBg = R.color.cart_c_30FA2C19;
                colorLabel = CartThemeUtils.getThemeResId(R.color.cart_c_FA2C19,R.color.cart_c_691DBF_dark_ececec);
            }
            if (value.action == 2) {
                showFlash();
                bg = new int[]{0x26AA57F2, 0x00AA57F2};
                iconResId = R.drawable.lib_cart_icon_flash;
                colorBg = R.color.cart_c_30691DBF;
                colorLabel = CartThemeUtils.getThemeResId(R.color.cart_c_691DBF,R.color.cart_c_691DBF_dark_ececec);
            }
            if (value.action == 3) {
                showSeckill();
                bg = new int[]{0x26FF3826, 0x00FA2C19};
                iconResId = R.drawable.lib_cart_icon_seckill;
                colorBg = R.color.cart_c_30FA2C19;
                colorLabel = CartThemeUtils.getThemeResId(R.color.cart_c_FA2C19,R.color.cart_c_691DBF_dark_ececec);
            }

            // Built after the show method so it reads the new texts, e.g. label "L" and title "T"
            // give "L,T".
            StringBuilder descriptionBuilder = new StringBuilder();
            descriptionBuilder.append(panicLabelView.getText());
            descriptionBuilder.append(",");
            descriptionBuilder.append(panicTitleView.getText());
            rootView.setContentDescription(descriptionBuilder);

            // Title color priority: state 4 or any seckill end data first, then flash end data,
            // else neutral; for suits initData clears seckill and flash fields, so only yuyueState
            // decides.
            if (yuyueState == 4
                    || !TextUtils.isEmpty(secKillEndTime)
                    || secKillEndCountdown >= 0) {
                panicTitleView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeResId(R.color.cart_c_FA2C19,R.color.cart_c_1A1A1A_dark_ECECEC)));
            } else if (!TextUtils.isEmpty(flashPurchaseEndTime)
                    || flashPurchaseRemainTime >= 0) {
                panicTitleView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeResId(R.color.cart_c_691DBF,R.color.cart_c_1A1A1A_dark_ECECEC)));
            } else {
                panicTitleView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeResId(R.color.cart_c_1A1A1A,R.color.cart_c_808080_dark_848383)));
            }

            //这里的判断已确保有数据，处理label背景和颜色
            if (null != bg) {
                panicLabelView.setTextColor(ContextCompat.getColor(mContext, colorLabel));

                // setBackground exists only from API 16; older devices need the deprecated
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    // Background corners are rounded with a 9dp radius.
                    rootView.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bg,  DensityUtils.dip2px(9.0f)));
                } else {
                    rootView.setBackgroundDrawable(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bg, DensityUtils.dip2px(9.0f)));
                }

                // The action's icon sits left of the label text with a 3dp gap.
                panicLabelView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,iconResId),null,null,null);
                panicLabelView.setCompoundDrawablePadding(DensityUtils.dip2px(3.0f));
                // The divider takes the action's translucent color, or a gray in the dark theme.
                mVerticalLine.setBackgroundColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeResId(colorBg,R.color.cart_c_808080_dark_848383)));
            }

        });
    }


    /**
     * 初始化数据，根据预约/秒杀/闪购重新赋值
     *
     * @param value
     */
    final void initData(CartPanicValue value) {

        // A single item reads every timing field from its sku; a suit reads only the yuyue fields
        // and clears the rest.
        if (value.isSinglePanic) {
            // With a null sku the method returns and every field keeps the previous value.
            if (value.sku == null) {
                return;
            }

            yuyueState = value.sku.yuyueState;
            yuyueDateTime = value.sku.yuyueDateTime;
            yuyueLimitTime = value.sku.yuyueLimitTime;
            flashPurchaseEndTime = value.sku.flashPurchaseEndTime;
            flashPurchaseRemainTime = value.sku.flashPurchaseRemainTime;
            flashPurchaseStartTime = value.sku.flashPurchaseStartTime;
            flashPurchaseStartRemainTime = value.sku.flashPurchaseStartRemainTime;
            secKillStartTime = value.sku.secKillStartTime;
            secKillEndTime = value.sku.secKillEndTime;
            secKillStartCountdown = value.sku.secKillStartCountdown;
            secKillEndCountdown = value.sku.secKillEndCountdown;
            StringBuilder stringBuilder = new StringBuilder();
            // Prefix by item kind: no suit or itemType other than 4 gives "s"+skuId; itemType 4
            // gives "v" with a parent suit or "c" without, each followed by packId and skuId.
            if(value.suit != null) {
                if (value.suit.itemType != 4) {//单品
                    stringBuilder.append("s");
                    stringBuilder.append(value.sku.getSkuId());
                }else {
                    if(value.parentSuit != null){//可缩放商品
                        stringBuilder.append("v");
                        stringBuilder.append(value.suit.getPackId());
                        stringBuilder.append(value.sku.getSkuId());
                    } else { //不可缩放商品
                        stringBuilder.append("c");
                        stringBuilder.append(value.suit.getPackId());
                        stringBuilder.append(value.sku.getSkuId());
                    }
                }
            }else{
                stringBuilder.append("s");
                stringBuilder.append(value.sku.getSkuId());
            }
            indexId = stringBuilder.toString();

        } else {
            if (value.suit == null) {
                return;
            }

            yuyueState = value.suit.yuyueState;
            yuyueDateTime = value.suit.yuyueDateTime;
            yuyueLimitTime = value.suit.yuyueLimitTime;
            // Clearing to "" and -1 makes every flash and seckill predicate false, so for a suit
            // with action 2 or 3 showFlash or showSeckill changes nothing.
            flashPurchaseEndTime = "";
            flashPurchaseRemainTime = -1;
            flashPurchaseStartTime = "";
            flashPurchaseStartRemainTime = -1;
            secKillStartTime = "";
            secKillEndTime = "";
            secKillStartCountdown = -1;
            secKillEndCountdown = -1;

            // Suits are keyed by pack only, with the "p" prefix.
            indexId = "p" + value.suit.getPackId();
        }

    }


    /**
     * 展示抢购组件
     *
     */
    final void showPanic() {

        // A date string wins over a countdown, e.g. date "" with limit 120 goes to
        // showYuyueLimitTime, while a non-empty date shows text even when the limit is also set.
        if (TextUtils.isEmpty(yuyueDateTime) && yuyueLimitTime < 0) {
            showUndetermined();
        } else if (!TextUtils.isEmpty(yuyueDateTime)) {
            showYuyueDateTime();
        } else if (yuyueLimitTime >= 0) {
            showYuyueLimitTime();
        }

    }

    /**
     * 展示闪购组件
     */
    final void showFlash() {

        // Full time text takes precedence over a countdown; when neither predicate holds the views
        // are left as they were.
        if (isFlashMorethan24()) {
            //显示完整的闪购活动结束时间（距离当前时间>24小时）
            String timeText = "", title = "";
            if (!TextUtils.isEmpty(flashPurchaseStartTime)) {
                title = CartJumpUtils.getTextByResId("flashPurchaseStartTime",R.string.lib_cart_flash_tip5);
                timeText = flashPurchaseStartTime;
            }
            // Checked after the start time so that, when both are present, the end time and its
            // title are shown.
            if (!TextUtils.isEmpty(flashPurchaseEndTime)) {
                title = CartJumpUtils.getTextByResId("flashPurchaseEndTime",R.string.lib_cart_flash_tip2);
                timeText = flashPurchaseEndTime;
            }

            //hide clock view.
            panicTimeView.setVisibility(View.INVISIBLE);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("flashPurchaseName",mContext.getString(R.string.lib_cart_flash_tip1))); //闪购文案
            panicTitleView.setText(title + ' ' + timeText); //倒计时描述（显示完整时间）

        } else if (isFlashLessthan24()) {

            //显示倒计时样式时间（距离当前时间<24小时）
            showFlashRemainTime();
        }
    }

    //是否是一天以外的时间
    private boolean isSeckillMorethan24() {
        // No time arithmetic happens here; the choice rests only on whether either absolute time
        // string is non-empty.
        return (!TextUtils.isEmpty(secKillStartTime)
                || (!TextUtils.isEmpty(secKillEndTime)));
    }

    //是否是一天以内的时间
    private boolean isSeckillLessthan24() {
        // Zero counts as present, so a countdown already at 0 still goes to startRemainTime, which
        // then calls finish.
        return (secKillStartCountdown >= 0
                || secKillEndCountdown >= 0);
    }

    //是否是一天以外的时间
    private boolean isFlashMorethan24() {
        // Like the seckill check, only string presence decides.
        return (!TextUtils.isEmpty(flashPurchaseStartTime)
                || (!TextUtils.isEmpty(flashPurchaseEndTime)));
    }

    //是否是一天以内的时间
    private boolean isFlashLessthan24() {
        // Zero again counts as present.
        return (flashPurchaseStartRemainTime >= 0
                || flashPurchaseRemainTime >= 0);
    }

    /**
     * 展示秒杀组件
     */
    final void showSeckill() {

        // Same precedence as showFlash: absolute time text first, countdown only when no time
        // string exists.
        if (isSeckillMorethan24()) {
            //显示完整的秒杀活动结束时间（距离当前时间>24小时）
            String timeText = "", title = "";
            if (!TextUtils.isEmpty(secKillStartTime)) {
                title = CartJumpUtils.getTextByResId("secKillStartTime",R.string.lib_cart_seckill_start_time);
                timeText = secKillStartTime;
            }
            // End overrides start when both strings exist.
            if (!TextUtils.isEmpty(secKillEndTime)) {
                title = CartJumpUtils.getTextByResId("secKillEndTime",R.string.lib_cart_seckill_end_time);
                timeText = secKillEndTime;
            }

            //hide clock view.
            panicTimeView.setVisibility(View.INVISIBLE);
            panicLabelView.setText(CartJumpUtils.getTextByResId("secKill",R.string.lib_cart_seckill_label));
            panicTitleView.setText(title + ' ' + timeText);

        } else if (isSeckillLessthan24()) {
            //显示倒计时样式时间（距离当前时间<24小时）
            showSeckillRemailTime();

        }
    }

    /**
     * 显示秒杀组件距离开始或结束时间
     */
    private void showSeckillRemailTime() {
        panicTimeView.setVisibility(View.VISIBLE);
        panicLabelView.setText(CartJumpUtils.getTextByResId("secKill",R.string.lib_cart_seckill_label));

        String title = "";
        long timeLong = 0;
        // When both countdowns are set, the end countdown and its title replace the start values.
        if (secKillStartCountdown >= 0) {
            title = CartJumpUtils.getTextByResId("secKillStartCountdown",R.string.lib_cart_seckill_start_countdown);
            timeLong = secKillStartCountdown;
        }
        if (secKillEndCountdown >= 0) {
            title = CartJumpUtils.getTextByResId("secKillEndCountdown",R.string.lib_cart_seckill_end_countdown);
            timeLong = secKillEndCountdown;
        }
        panicTitleView.setText(title);
        startRemainTime(timeLong);
    }


    /**
     * 显示离闪购开始或结束时间（距离当前时间<24小时）
     */
    private void showFlashRemainTime() {
        // The clock is made visible here because the full-text branches hide it.
        panicTimeView.setVisibility(View.VISIBLE);

        //left Bottom Label Text （读取配置文案，否则读取默认值）
        panicLabelView.setText( CartJumpUtils.getTextInfoWithDefaultValue("flashPurchaseName",mContext.getString(R.string.lib_cart_flash_tip1)));

        String title = "";
        long timeLong = 0;
        //开始文案和时间
        if (flashPurchaseStartRemainTime >= 0) {
            title = CartJumpUtils.getTextByResId("flashPurchaseStartRemainTime",R.string.lib_cart_flash_tip4);
            timeLong = flashPurchaseStartRemainTime;
        }
        //结束文案和时间
        if (flashPurchaseRemainTime >= 0) {
            title = CartJumpUtils.getTextByResId("flashPurchaseRemainTime",R.string.lib_cart_flash_tip3);
            timeLong = flashPurchaseRemainTime;
        }
        panicTitleView.setText(title);
        startRemainTime(timeLong);
    }


    /**
     * second is in seconds; the elapsed milliseconds since data load are subtracted, e.g. 90 s
     * with data loaded 30,000 ms ago leaves 60,000 ms, which starts a timer.
     */
    private void startRemainTime(long second) {
        long currentTime = System.currentTimeMillis();
        long syncDataTime = ShopCartViewModel.dataLoadedTime;
        long diffTime = currentTime - syncDataTime;
        long remainTime = second * 1000L - diffTime;
        if (remainTime > 0) {
            // Passes the original seconds, not remainTime, because startCountDown subtracts the
            // elapsed time again itself.
            showCartTimeDrawable(second);
        } else {
            // Already expired: the zeroed clock is still shown and finish triggers a cart resync.
            CartTimeDrawableNew cartTimeDrawable = (CartTimeDrawableNew)getCartTimeDrawable();
            panicTimeView.setImageDrawable(cartTimeDrawable);
            finish(cartTimeDrawable);
        }
    }


    /**
     * 处理预约倒计时未确定时间
     */
    private void showUndetermined() {
        // No countdown exists in this case, so the clock is hidden; states other than 2 and 3
        // leave both texts unchanged.
        panicTimeView.setVisibility(View.INVISIBLE);

        if (yuyueState == 2) { //左边文案
            panicLabelView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip2",mContext.getString(R.string.lib_cart_yuyue_tip2)));
            //右边文案
            panicTitleView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip10",mContext.getString(R.string.lib_cart_yuyue_tip10)));
        } else if (yuyueState == 3) {
            panicLabelView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip3",mContext.getString(R.string.lib_cart_yuyue_tip3))); //抢购
            panicTitleView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip10",mContext.getString(R.string.lib_cart_yuyue_tip10))); //抢购文案右
        }
    }


    /**
     * 处理预约抢购
     */
    private void showYuyueDateTime() {

        // Title is a configured prefix, a space and the date text; states 2 and 3 share the same
        // prefix but use different labels.
        panicTimeView.setVisibility(View.INVISIBLE);
        StringBuilder stringBuilder = new StringBuilder();
        if (yuyueState == 1) {//预约中
            stringBuilder.append(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip5",mContext.getString(R.string.lib_cart_yuyue_tip5)));
            stringBuilder.append(" ");
            stringBuilder.append(yuyueDateTime);
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip1",mContext.getString(R.string.lib_cart_yuyue_tip1))); //预约
            panicTitleView.setText(stringBuilder.toString());
        } else if (yuyueState == 2) { //"即将开始"预约商品
            //左右显示的文案
            stringBuilder.append(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip6",mContext.getString(R.string.lib_cart_yuyue_tip6)));
            stringBuilder.append(" ");
            stringBuilder.append(yuyueDateTime);
            panicLabelView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip2",mContext.getString(R.string.lib_cart_yuyue_tip2))); //预约文案
            panicTitleView.setText(stringBuilder.toString());
        } else if (yuyueState == 3) { //抢购中
            stringBuilder.append( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip6",mContext.getString(R.string.lib_cart_yuyue_tip6)));
            stringBuilder.append(" ");
            stringBuilder.append(yuyueDateTime);

            panicLabelView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip3",mContext.getString(R.string.lib_cart_yuyue_tip3))); //抢购

            panicTitleView.setText( stringBuilder.toString());  //抢购文案

        } else if (yuyueState == 4) { //结束抢购 yuyueState = 4
            stringBuilder.append( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip8",mContext.getString(R.string.lib_cart_yuyue_tip8)));
            stringBuilder.append(" ");
            stringBuilder.append(yuyueDateTime);

            panicLabelView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip4",mContext.getString(R.string.lib_cart_yuyue_tip4)));
            panicTitleView.setText( stringBuilder.toString());
        }

    }


    /**
     * 显示带倒计时的抢购
     */
    private void showYuyueLimitTime() {
        panicTimeView.setVisibility(View.VISIBLE);

        if (yuyueState == 2) { //预约
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip2",mContext.getString(R.string.lib_cart_yuyue_tip2)));
            panicTitleView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip7",mContext.getString(R.string.lib_cart_yuyue_tip7)));
        } else if (yuyueState == 3) { //抢购
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip3",mContext.getString(R.string.lib_cart_yuyue_tip3)));  //抢购
            panicTitleView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip7",mContext.getString(R.string.lib_cart_yuyue_tip7)));
        } else if (yuyueState == 4) { //过抢购时间
            panicLabelView.setText(CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip4",mContext.getString(R.string.lib_cart_yuyue_tip4)));
            panicTitleView.setText( CartJumpUtils.getTextInfoWithDefaultValue("yuyueTip9",mContext.getString(R.string.lib_cart_yuyue_tip9))); //已结束

        }

        // Same elapsed-time arithmetic as startRemainTime, e.g. a limit of 10 s with data loaded
        // 12,000 ms ago gives -2,000 and goes straight to finish.
        long currentTime = System.currentTimeMillis();
        long syncDataTime = ShopCartViewModel.dataLoadedTime;
        long diffTime = currentTime - syncDataTime;
        long remainTime = yuyueLimitTime * 1000 - diffTime;
        if (remainTime > 0) {
            showCartTimeDrawable(yuyueLimitTime);
        } else {
            CartTimeDrawableNew cartTimeDrawable = (CartTimeDrawableNew)getCartTimeDrawable();
            panicTimeView.setImageDrawable(cartTimeDrawable);
            finish(cartTimeDrawable);
        }
    }

    /**
     * 显示时间
     */
    private void showCartTimeDrawable(long yuyueLimitTime) {
        // The drawable is set on the view before the timer starts so the first tick draws into the
        // visible drawable.
        CartTimeDrawableNew cartTimeDrawable = (CartTimeDrawableNew)getCartTimeDrawable();
        panicTimeView.setImageDrawable(cartTimeDrawable);
        //开启倒计时
        long startTime = ShopCartViewModel.dataLoadedTime;
        // One second between ticks, matching the seconds shown on the clock.
        long interval = 1000L;
        startCountDown(yuyueLimitTime, startTime, interval, cartTimeDrawable);
    }

    /**
     * 获取倒计时View
     *
     * @return 倒计时View
     */
    private CartTimeDrawableNew getCartTimeDrawable() {
        // The cast below treats any existing drawable in this view as a CartTimeDrawableNew.
        Drawable drawable = panicTimeView.getDrawable();
        CartTimeDrawableNew cartTimeDrawablenew = null;
        // Reuses the current drawable only when its tag matches this item's indexId; otherwise a
        // fresh one is tagged so another item's digits are not reused.
        if (null == drawable || !TextUtils.equals(((CartTimeDrawableNew) drawable).tag, indexId)) {
            cartTimeDrawablenew = new CartTimeDrawableNew(mContext);
            cartTimeDrawablenew.tag = indexId;
        }else{
            cartTimeDrawablenew = (CartTimeDrawableNew) drawable;
        }
            // Same color priority as the title in the observer, so the digits match the title.
            if (yuyueState == 4 || !TextUtils.isEmpty(secKillEndTime) || secKillEndCountdown >= 0) {
                cartTimeDrawablenew.setTextColor(mContext.getResources().getColor(CartThemeUtils.getThemeResId(R.color.cart_c_FA2C19,R.color.cart_c_232326_dark_ECECEC)));
            } else if (!TextUtils.isEmpty(flashPurchaseEndTime) || flashPurchaseRemainTime >= 0) {
                cartTimeDrawablenew.setTextColor(mContext.getResources().getColor(CartThemeUtils.getThemeResId(R.color.cart_c_691DBF,R.color.cart_c_232326_dark_ECECEC)));
            }else {
                cartTimeDrawablenew.setTextColor(mContext.getResources().getColor(CartThemeUtils.getThemeResId(R.color.cart_c_232326,R.color.cart_c_232326_dark_ECECEC)));
            }
        // Background and separator bitmaps are decoded again on every call to follow the current
        // theme.
        cartTimeDrawablenew.setBgBitmap(BitmapFactory.decodeResource(mContext.getResources(), CartThemeUtils.getThemeResId(R.drawable.lib_cart_count_down_time_bg_new, R.drawable.lib_cart_count_down_time_bg_dark)));
        cartTimeDrawablenew.setTimeSeparator(BitmapFactory.decodeResource(mContext.getResources(), CartThemeUtils.getThemeResId(R.drawable.lib_cart_count_down_time_separator_new,R.drawable.lib_cart_count_down_time_separator_dark)));
        return cartTimeDrawablenew;
    }

    /**
     * 倒计时结束，重置显示时间并同步购物车数据
     *
     * @param cartTimeDrawable
     */
    final void finish(CartTimeDrawableNew cartTimeDrawable) {
        // Zeroed digits are shown even if the sync below is skipped; invalidateSelf makes the
        // drawable redraw.
        cartTimeDrawable.hh = "00";
        cartTimeDrawable.mm = "00";
        cartTimeDrawable.ss = "00";
        cartTimeDrawable.invalidateSelf();
        // When isRepeatClick(100) returns true the resync is skipped.
        if (isRepeatClick(100)) {
            return;
        }
        try {
            // Failures are reported and printed but not rethrown, so a failing sync does not break
            // the timer callback or the observer.
            getViewModel().syncCartData(-1);
        } catch (Exception ex) {
            ExceptionReporter.reportExceptionToBugly(ex);
            ex.printStackTrace();
        }
    }

    /**
     * 更新显示时间
     *
     * @param cartTimeDrawable
     * @param timeArray
     */
    final void tick(CartTimeDrawableNew cartTimeDrawable, String[] timeArray) {
        // Indexes 0, 1 and 2 hold hours, minutes and seconds as built in onTick.
        cartTimeDrawable.hh = String.valueOf(timeArray[0]);
        cartTimeDrawable.mm = String.valueOf(timeArray[1]);
        cartTimeDrawable.ss = String.valueOf(timeArray[2]);
        cartTimeDrawable.invalidateSelf();
        StringBuilder descriptionBuilder = new StringBuilder();
        // Spoken text for accessibility, e.g. "01小时02分钟05秒".
        descriptionBuilder.append(timeArray[0]).append("小时");
        descriptionBuilder.append(timeArray[1]).append("分钟");
        descriptionBuilder.append(timeArray[2]).append("秒");
        panicTimeView.setContentDescription(descriptionBuilder);
    }

    /**
     * 开始倒计时
     * @param totalTime remainTime
     * @param startTimeMills 开始计时的时间毫秒数
     * @param interval   计时间隔毫秒数
     */
    public void startCountDown(long totalTime, long startTimeMills, long interval, CartTimeDrawableNew cartTimeDrawable) {
        // 若已经存在一个计时器，则先取消
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Elapsed time since startTimeMills is subtracted so a row bound late still ends at the
        // same moment.
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - startTimeMills;

        long millisInFuture = totalTime * 1000 - diffTime;
        // Zero or negative time left finishes at once instead of starting a timer.
        if (millisInFuture <= 0) {
            finish(cartTimeDrawable);
            return;
        }

        countDownTimer = new CartCountDownTimer(millisInFuture, interval, cartTimeDrawable) {
            @Override
            public void onTick(long mills, CartTimeDrawableNew cartTimeDrawable) {
                // Example: 3,725,400 ms gives 3725 s, then 3725/3600 = 1, 3725%3600/60 = 2 and
                // 3725%60 = 5, shown as 01:02:05; hours are not capped, so 90,000 s shows 25.
                long secondsTotal = mills / 1000;
                //时、分、秒
                String[] timeArray = new String[]{
                        String.format(Locale.getDefault(), "%02d", secondsTotal / 3600),
                        String.format(Locale.getDefault(), "%02d", secondsTotal % 3600 / 60),
                        String.format(Locale.getDefault(), "%02d", secondsTotal % 60)};
                tick(cartTimeDrawable, timeArray);
            }

            @Override
            public void onFinish(CartTimeDrawableNew cartTimeDrawable) {
                //计时结束
                if(cartTimeDrawable != null){
                   finish(cartTimeDrawable);
                }
            }
        };
        countDownTimer.start();
    }




    @Override
    public Class<CartPanicHolderViewModel> getViewModelClass() {
        return CartPanicHolderViewModel.class;
    }

    @Override
    protected CartNavigator createNavigator() {
        return new CartNavigator(getManagerKey());
    }

    @Override
    public void recycled() {
        // Cancelling here stops a reused holder from ticking or resyncing for an item it no longer
        // shows.
        super.recycled();
        if(countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }

    }
}
