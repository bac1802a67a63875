/*
 * Shows the result of claiming a coupon. showEggResult first displays the dialog, then inflates
 * either a success card or a failure card from view stubs in the same layout. The success card
 * shows validity, product image, name, value and threshold. onClick logs an event, passes the
 * coupon's product and a use-now flag to the EggActionListener, and dismisses. The entity stored
 * by showEggResult is what onClick reads later, so showEggResult must run before any button can be
 * tapped.
 */
package com.jd.lib.cart.coupon2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.core.view.BaseDialog;
import com.jd.lib.cart.engine.entity.CartEggCouponEntity;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.utils.SpanUtils;
import com.jd.lib.cart.utils.ViewUtils;
import com.weltetia.app.mall.mylib.CouponUnit.CouponUtil;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 优惠券领取结果弹窗
 * <p>
 * {@link #showEggResult(boolean, CartEggCouponEntity)}
 */
public final class EggCouponDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 有效期
     */
    private TextView validityText;
    /**
     * 商品图片
     */
    private SimpleDraweeView skuImage;
    /**
     * 优惠券名称
     */
    private TextView nameText;
    /**
     * 优惠券面值
     */
    private AppCompatTextView quotaText;
    /**
     * 优惠券门槛
     */
    private TextView msgText;

    /**
     * Bound by whichever card is inflated. Its Boolean tag decides in onClick whether the listener
     * is told about a back action.
     */
    private TextView backButton;
    /**
     * Assigned only on the success card. On the failure card it stays null, so onClick's use
     * branch cannot match.
     */
    private TextView useButton;
    private EggActionListener listener;
    /**
     * Stored only when showEggResult receives a non-null entity. onClick reads its skuEntity.
     */
    private CartEggCouponEntity couponEntity;
    /**
     * Kept for string lookups, price formatting and the page id call made during logging.
     */
    private Context context;

    public EggCouponDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the shared frame is set here. The success and failure contents stay as ViewStubs
        // until showEggResult inflates one of them. Outside taps do not close the dialog.
        setContentView(R.layout.dialog_egg_layout_cart);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param isSuccess    领取成功或失败
     * @param couponEntity 领取成功优惠券内容
     */
    public void showEggResult(boolean isSuccess, CartEggCouponEntity couponEntity) {
        // show() comes first because a Dialog runs onCreate, and thus setContentView, on its first
        // show. Every findViewById below depends on that.
        super.show();
        // A null entity shows the failure card whatever isSuccess says. It returns before the
        // display event is logged.
        if (couponEntity == null) {
            showFailedView();
            return;
        } else {
            //进行赋值重要数据
            this.couponEntity = couponEntity;

            // A non-null entity with isSuccess false also gets the failure card, but the entity
            // stays stored and the event is logged with its couponId.
            if (isSuccess) {
                setTopImageVisibility(View.VISIBLE);
                setTitleText(CartUtils.getTextInfo("supermeSuccessA", R.string.egg_title_success));

                // ViewStub.inflate replaces the stub with its layout and returns the inflated
                // root. All success views are looked up inside that root.
                ViewStub stub = findViewById(R.id.viewstub_success_content);
                View contentView = stub.inflate();

                ViewUtils.setRoundCorner(contentView, DPIUtil.dip2px(10));

                //时间
                validityText = contentView.findViewById(R.id.egg_validity);
                CartFontUtils.applyNumberFont(validityText);
                //图片
                skuImage = contentView.findViewById(R.id.egg_coupon_sku_img);
                //名称
                nameText = contentView.findViewById(R.id.egg_coupon_name);
                //优惠券面值
                quotaText = contentView.findViewById(R.id.egg_coupon_quota);
                CartFontUtils.applyPriceFont(quotaText);
                //优惠券门槛
                msgText = contentView.findViewById(R.id.egg_coupon_msg);
                CartFontUtils.applyNumberFont(msgText);
                //返回购物车
                backButton = contentView.findViewById(R.id.egg_success_back);
                backButton.setText(CartUtils.getTextInfo("supermeSuccessC", R.string.lib_cart_egg_back_cart));
                //对于返回按钮，设置一个标签，为true表示成功界面，false表示失败界面
                backButton.setTag(true);
                backButton.setOnClickListener(this);
                //去使用
                useButton = contentView.findViewById(R.id.egg_success_use);
                useButton.setText(CartUtils.getTextInfo("supermeSuccessD", R.string.lib_cart_egg_use));
                useButton.setOnClickListener(this);
                //提示
                TextView tipText = contentView.findViewById(R.id.egg_success_tip);
                tipText.setText(CartUtils.getTextInfo("supermeSuccessB", R.string.lib_cart_egg_success_tips));

                //展示优惠券时间
                if (this.couponEntity.beginTime == null || this.couponEntity.endTime == null
                        || TextUtils.isEmpty(this.couponEntity.beginTime) || TextUtils.isEmpty(this.couponEntity.endTime)) {
                    validityText.setVisibility(View.INVISIBLE);
                } else {
                    validityText.setVisibility(View.VISIBLE);
                    validityText.setText(String.format(getString(R.string.lib_cart_egg_validity), this.couponEntity.beginTime, this.couponEntity.endTime));
                }

                //展示优惠券名称
                nameText.setText(this.couponEntity.name);

                //展示优惠券面值和门槛
                if (this.couponEntity.couponStyle == 3) {
                    //展示折扣
                    if (this.couponEntity.high == null || TextUtils.isEmpty(this.couponEntity.high)) {
                        // A missing value shows a fixed label instead and skips formatPriceText,
                        // so no auto-size range is applied.
                        setQuotaDefaultText();
                    } else {
                        quotaText.setText(String.format(getString(R.string.lib_cart_coupon_single_discount), this.couponEntity.high));
                        formatPriceText(true, quotaText);
                    }

                    //优惠券门槛
                    msgText.setText(this.couponEntity.discountDesc);
                } else {
                    //展示金额
                    if (this.couponEntity.preciseDiscount == null || TextUtils.isEmpty(this.couponEntity.preciseDiscount)) {
                        setQuotaDefaultText();
                    } else {
                        quotaText.setText(String.format(getString(R.string.empty_coupon_price), this.couponEntity.preciseDiscount));
                        formatPriceText(false, quotaText);
                    }

                    //优惠券门槛
                    if (this.couponEntity.quotas == null || TextUtils.isEmpty(this.couponEntity.quotas)) {
                        msgText.setVisibility(View.INVISIBLE);
                    } else {
                        msgText.setVisibility(View.VISIBLE);
                        msgText.setText(String.format(getString(R.string.lib_cart_egg_satisfy_limit), this.couponEntity.quotas));
                    }
                }

                //商品图片地址
                String imgUrl = this.couponEntity.skuEntity != null ? this.couponEntity.skuEntity.getImgUrl() : "";
                //加载图片
                JDDisplayImageOptions options = JDDisplayImageOptions
                        .createSimple()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(4)));
                JDImageUtils.displayImage(imgUrl, skuImage, options);
            } else {
                showFailedView();
            }
        }

        //埋点：弹窗展示
        JDJSONObject params = new JDJSONObject();
        params.put("couponid", couponEntity == null ? "" : String.valueOf(couponEntity.couponId));
        // Status is 1 for a success and 2 for a failure. The event is reached only with a non-null
        // entity.
        params.put("status", isSuccess ? 1 : 2); //1：成功，2：失败
        CartUtils.getPageId((Object) this.context);
        CartLog.log("eggmta", "Shopcart_Egg_Open" + " : " + params);
    }


    /**
     * 设置点击事件监听
     *
     * @param listener
     */
    public void setListener(EggActionListener listener) {
        this.listener = listener;
    }

    /**
     * 优惠券面值缺失时的默认文案
     */
    private void setQuotaDefaultText() {
        // The single-argument setTextSize uses sp units, so the label is 16 sp.
        quotaText.setTextSize(16);
        quotaText.setText("优惠券");
    }

    /**
     * 事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            //回到购物车
            //埋点：返回购物车
            JDJSONObject params = new JDJSONObject();
            CartUtils.getPageId((Object) this.context);
            CartLog.log("eggmta", "Shopcart_Egg_Back" + " : " + "" + "   " + "");
            //成功才返回
            if (this.listener != null && v.getTag() instanceof Boolean && (Boolean) v.getTag()) {
                this.listener.onEggAction(this.couponEntity.skuEntity, false);
            }
            dismiss();
        } else if (v == useButton) {
            //去使用
            //埋点：前去使用按钮点击
            JDJSONObject params = new JDJSONObject();
            // couponid falls back to "0" here, unlike the empty string used by the display event.
            params.put("couponid", couponEntity == null ? "0" : String.valueOf(couponEntity.couponId));
            CartUtils.getPageId((Object) this.context);
            CartLog.log("eggmta", "Shopcart_Egg_Use" + " : " + params);

            if (this.listener != null) {
                // The use button exists only on the success card, so couponEntity is set here. The
                // listener gets its product with isUseNow true.
                this.listener.onEggAction(this.couponEntity.skuEntity, true);
            }
            dismiss();
        }
    }

    /**
     * 显示优惠券领取失败
     */
    private void showFailedView() {
        // The failure card hides the top image and binds only a back button, tagged false. No use
        // button is bound.
        setTopImageVisibility(View.GONE);
        setTitleText(CartUtils.getTextInfo("supermeFailA", R.string.egg_title_failed));
        ViewStub stub = findViewById(R.id.viewstub_failed_content);
        View contentView = stub.inflate();

        ViewUtils.setRoundCorner(contentView, DPIUtil.dip2px(10));

        //提示
        TextView failedTip = contentView.findViewById(R.id.egg_failed_tip);
        failedTip.setText(CartUtils.getTextInfo("supermeFailB", R.string.lib_cart_egg_failed_tip));
        //返回购物车
        backButton = contentView.findViewById(R.id.egg_failed_back);
        backButton.setText(CartUtils.getTextInfo("supermeFailC", R.string.lib_cart_egg_back_cart));
        //对于返回按钮，设置一个标签，为true表示成功界面，false表示失败界面
        backButton.setTag(false);
        backButton.setOnClickListener(this);
    }

    /**
     * 设置顶部图片的可见性
     *
     * @param visibility
     */
    private void setTopImageVisibility(int visibility) {
        findViewById(R.id.egg_img_top).setVisibility(visibility);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setTitleText(String title) {
        TextView textView = findViewById(R.id.egg_title);
        textView.setText(title);
    }

    /***
     * 格式化优惠券价格
     */
    private void formatPriceText(boolean fromNew, AppCompatTextView textView){
        // Reads the text already set on the view, replaces it with a styled span, and sets an
        // auto-size range between 2 sp and the cap in 1 sp steps. The discount style caps at 14
        // sp; the amount style uses CouponUtil and caps at 21 sp.
        SpannableString formatQuotaStr = null;
        if (fromNew) {
            //折扣样式
            formatQuotaStr = SpanUtils.formatDiscount(String.valueOf(textView.getText()));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                    2, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            //普通样式
            formatQuotaStr = CouponUtil.TransNativeNormalValue(context, String.valueOf(textView.getText()));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                    2, 21, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        textView.setText(formatQuotaStr);
    }

    private String getString(int resId) {
        // Resolves strings through the context passed at construction.
        return context.getString(resId);
    }

    /**
     * 点击事件的接口回调
     */
    public interface EggActionListener {
        /**
         * data is the coupon's product and may be null when the entity has none. isUseNow is true
         * only for the use button.
         */
        void onEggAction(CartResponseSku data, boolean isUseNow);
    }
}
