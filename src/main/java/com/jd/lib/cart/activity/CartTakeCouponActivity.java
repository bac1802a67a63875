/*
 * A coupon-claim screen that shows one coupon's details and asks for a verification code before
 * claiming it. onCreate attaches this activity to its presenter, looks up the widgets, passes the
 * launching intent to the presenter and only then wires the listeners. Each keystroke in the code
 * box is copied into the presenter's field a and toggles the submit button. Taps on the code image
 * or on submit are forwarded to presenter methods. The overridden view methods (bindData2View,
 * refreshVerifyImg, clearVerifyEdit, shortToast, mtaData, finishActivity) update the widgets, show
 * toasts or log events when they are called.
 */
package com.jd.lib.cart.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.view.CartBaseActivity;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.entity.cart.CartCouponEntry;

/**
 * 领取优惠券页
 */
public class CartTakeCouponActivity extends CartBaseActivity<com.jd.lib.cart.core.c.b.b, BaseNavigator> implements TextWatcher, View.OnClickListener, com.jd.lib.cart.core.c.b.d {

    private static final String TAG = "CartTakeCouponActivity";

    private TextView mTitle;
    private ImageView mTitleBack;
    private ImageView mVerifyImg;
    private EditText mVerifyEdit;
    private Button mCouponSubmit;

    private LinearLayout itemLeft;
    private TextView itemName;
    private TextView itemQuota;
    private TextView itemDuration;
    private TextView itemIcon;
    private TextView itemDiscount;
    private TextView itemEndDuration;
    //时间分隔符
    private TextView dashTv;


    @Override
    protected void onCreate(Bundle bundle) {
        // requestWindowFeature throws once content has been added to the window, so it must come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // The order matters: the presenter is attached before the views are looked up, and
        // listeners are set last, so no click or text change reaches the presenter before it has
        // the intent.
        getPresenter().attachUI(this);
        initView();
        getPresenter().a(getIntent());
        setListener();

    }

    @Override
    protected BaseNavigator createNavigator() {
        // No navigator is supplied; the screen closes itself through finishActivity instead.
        return null;
    }

    @Override
    protected int createLayout() {
        return R.layout.lib_cart_take_coupon_activity;
    }

    @Override
    protected com.jd.lib.cart.core.c.b.b createPresenter() {
        return new com.jd.lib.cart.core.c.b.b();
    }

    private void initView() {
        mTitle = (TextView) findViewById(com.weltetia.common.R.id.titleText);
        mTitleBack = (ImageView) findViewById(com.weltetia.common.R.id.title_back);
        mVerifyImg = (ImageView) findViewById(R.id.cart_verify_img);
        mVerifyEdit = (EditText) findViewById(R.id.cart_verify_result);
        mCouponSubmit = (Button) findViewById(R.id.cart_verify_submit);

        itemLeft = (LinearLayout) findViewById(R.id.coupon_item_left);
        itemName = (TextView) findViewById(R.id.coupon_item_name);
        itemQuota = (TextView) findViewById(R.id.coupon_item_quota);
        itemDuration = (TextView) findViewById(R.id.coupon_item_time_limit);
        itemIcon = (TextView) findViewById(R.id.coupon_item_icon);
        itemDiscount = (TextView) findViewById(R.id.coupon_item_unit);
        itemEndDuration = (TextView) findViewById(R.id.coupon_item_end_time_limit);
        dashTv = (TextView) findViewById(R.id.coupon_item_time_dash);

        mTitle.setText(getString(R.string.lib_cart_coupon_take_title));
        setTitleBack(mTitleBack);
        // Submit stays disabled until onTextChanged sees non-empty text.
        mCouponSubmit.setEnabled(false);
        mVerifyEdit.requestFocus();
    }


    private void setListener() {
        mVerifyImg.setOnClickListener(this);
        mVerifyEdit.addTextChangedListener(this);
        mCouponSubmit.setOnClickListener(this);
    }


    @Override
    public void bindData2View() {
        // A null coupon returns early and leaves every widget as laid out.
        CartCouponEntry itemCoupon = getPresenter().f();
        if (itemCoupon == null) {
            return;
        }
        // Java string concatenation would print "null" for a null name, so it is replaced with an
        // empty string before it is appended.
        if (itemCoupon.name == null) {
            itemCoupon.name = "";
        }
        String fullNamePattern = getString(R.string.lib_cart_take_coupon_place_holder);
        // The coupon name is appended after a string computed from the name view's paint and the
        // placeholder resource.
        itemName.setText(com.jd.lib.cart.core.d.g.a(itemName.getPaint(), fullNamePattern) + itemCoupon.name);

        // limitType 1 shows a relative validity of addDays instead of a date range. If the
        // configured "effectiveDate" text is non-empty, its first "%@" is replaced, so addDays 7
        // puts "7" there; otherwise the resource string is used. The dash is hidden and the end
        // text is cleared so nothing from an earlier binding remains.
        if (1 == itemCoupon.limitType) {
            //限领多少天后
            String value = com.jd.lib.cart.f.b.a("effectiveDate");
            if (TextUtils.isEmpty(value)) {
                itemDuration.setText(getString(R.string.lib_cart_coupon_add_day, itemCoupon.addDays));
            } else {
                String formatStr = value.replaceFirst("%@", String.valueOf(itemCoupon.addDays));
                itemDuration.setText(formatStr);
            }

            dashTv.setVisibility(View.GONE);
            itemEndDuration.setText("");
        } else {
            String beginTime = itemCoupon.beginTime;
            String endTime = itemCoupon.endTime;
            //时分
            if (itemCoupon.hourCoupon == 2) {
                if (!TextUtils.isEmpty(itemCoupon.beginHour)) {
                    beginTime += "\n" + itemCoupon.beginHour;
                }
                if (!TextUtils.isEmpty(itemCoupon.endHour)) {
                    endTime += "\n" + itemCoupon.endHour;
                }
            }

            itemDuration.setText(beginTime);
            itemEndDuration.setText(endTime);
            dashTv.setVisibility(View.VISIBLE);
        }

        //RMB优惠券
        if (itemCoupon.couponStyle == 3) {
            itemDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemDiscount.setPadding(0, 0, 0, 0);

            final float bigSpSize = getResources().getDimensionPixelSize(R.dimen.lib_cart_coupon_rmb_bigSize);
            final float smallSpSize = getResources().getDimensionPixelSize(R.dimen.lib_cart_coupon_rmb_smallSize);

            float bigPercent = bigSpSize / 24F;
            float smallPercent = smallSpSize / 24F;
            if (itemCoupon.discountLevel == 0) {
                itemDiscount.setText(com.jd.lib.cart.f.b.a(
                        getString(R.string.lib_cart_coupon_single_discount, itemCoupon.high), bigPercent, smallPercent));
                itemQuota.setText(itemCoupon.discountShotDesc);
            } else {
                itemDiscount.setText(com.jd.lib.cart.f.b.a(
                        getString(R.string.lib_cart_coupon_multiple_discount, itemCoupon.high, itemCoupon.low), bigPercent, smallPercent));
                itemQuota.setText(itemCoupon.discountDesc);
            }
        } else {
            // The text size shrinks as the amount gains digits: 25 gives 44sp, 150 gives 38sp,
            // 2000 gives 30sp, and 10000 or more gives 26sp.
            itemDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
            if (itemCoupon.discount >= 10000) {
                itemDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            } else if (itemCoupon.discount >= 1000) { // 四位数
                itemDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            } else if (itemCoupon.discount >= 100) { // 三位数
                itemDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
            } else { //一位， 两位数
                itemDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
            }
            // The width is measured after the size is set, so the right padding of half the yuan
            // string's width scales with the chosen size.
            int quxiaoWidth = (int) itemDiscount.getPaint().measureText(getString(R.string.lib_cart_common_yuan));
            itemDiscount.setPadding(0, 0, quxiaoWidth / 2, 0);
            // getBuilder shrinks the yuan prefix to 45% of the amount's size.
            itemDiscount.setText(getBuilder(getString(R.string.lib_cart_take_coupon_yuan_space), "" + String.valueOf(itemCoupon.discount)));
            // As with "effectiveDate", a non-empty configured text has its first "%@" replaced by
            // quota, so quota 99 puts "99" there; otherwise the resource string is used.
            String value = com.jd.lib.cart.f.b.a("couponCondition");
            if (TextUtils.isEmpty(value)) {
                itemQuota.setText(getString(R.string.lib_cart_take_coupon_use_condition, itemCoupon.quota));
            } else {
                String formatStr = value.replaceFirst("%@", String.valueOf(itemCoupon.quota));
                itemQuota.setText(formatStr);
            }
        }

        // Only type 1 gets the "dong" icon and background with the condition shown; every other
        // type gets the "jing" style with the condition hidden.
        boolean isShopCoupon = itemCoupon.type == 1;
        if (!isShopCoupon) {
            itemIcon.setText(com.jd.lib.cart.f.b.a("jCoupon", getString(R.string.lib_cart_coupon_type_jing)));
            itemIcon.setBackgroundResource(R.drawable.lib_cart_coupon_jing_icon_bg);
            itemLeft.setBackgroundResource(R.drawable.lib_cart_jing_left_img);
            //京券不显示使用条件
            itemQuota.setVisibility(View.GONE);
        } else {
            itemIcon.setText(com.jd.lib.cart.f.b.a("dCoupon", getString(R.string.lib_cart_coupon_type_dong)));
            itemIcon.setBackgroundResource(R.drawable.lib_cart_coupon_dong_icon_bg);
            itemLeft.setBackgroundResource(R.drawable.lib_cart_dong_left_img);
            //东券显示使用条件
            itemQuota.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearVerifyEdit() {
        mVerifyEdit.setText("");
    }

    @Override
    public void shortToast(String content) {
        com.jd.lib.cart.f.a.a(getThisActivity(), content);
    }

    @Override
    public void refreshVerifyImg(Bitmap bitmap) {
        mVerifyImg.setImageBitmap(bitmap);
    }

    public void showToastInCenter(byte messageType, String content, int toastDur) {
        com.jd.lib.cart.f.a.a(getThisActivity(), messageType, content);
    }

    @Override
    public void showProgress() {

    }


    @Override
    public void hideProgress() {

    }

    @Override
    public void mtaData(int fromType, CartCouponEntry couponEntry) {
        // fromType 1 logs success and 2 logs failure; any other fromType, or a shopType other than
        // 99, 0 or 3, logs nothing.
        if (couponEntry == null) return;
        switch (fromType) {
            case 1:
                //领取成功埋点
                if (99 == couponEntry.shopType) {
                    // The label joins the batch id, coupon id and presenter.b with underscores, so
                    // batch B1 with coupon 5 gives "B1_5_" followed by presenter.b.
                    com.jd.lib.cart.f.b.a(this, "Shopcart_ZYCoupon_Success", couponEntry.mBatchId + "_" + String.valueOf(couponEntry.couponId)
                            + "_" + presenter.b, this, "");
                } else if (couponEntry.shopType == 0) { // 店铺
                    //领取优惠券成功
                    com.jd.lib.cart.f.b.a(this, "Shopcart_ShopCoupon_Success", couponEntry.mBatchId + "_" + String.valueOf(couponEntry.couponId), this, "");
                } else if (3 == couponEntry.shopType) {//全球购
                    com.jd.lib.cart.f.b.a(this, "Shopcart_GlobalZYCoupon_SuccessAuto", couponEntry.mBatchId + "_" + String.valueOf(couponEntry.couponId), this, "");
                }
                break;
            case 2:
                //领取失败埋点
                if (99 == couponEntry.shopType) {
                    // Failure labels carry no coupon id; only shopType 99 appends presenter.b
                    // after the batch id.
                    com.jd.lib.cart.f.b.a(this, "Shopcart_ZYCoupon_Fail", couponEntry.mBatchId + "_" + presenter.b, this, "");
                } else if (couponEntry.shopType == 0) { // 店铺
                    com.jd.lib.cart.f.b.a(this, "Shopcart_ShopCoupon_Fail", couponEntry.mBatchId + "", this, "");
                } else if (3 == couponEntry.shopType) {//全球购
                    com.jd.lib.cart.f.b.a(this, "Shopcart_GlobalZYCoupon_FailAuto", couponEntry.mBatchId + "", this, "");
                }
                break;
        }
    }

    /**
     * 把左边的字，变小
     */
    private SpannableString getBuilder(String strPrefix, String strSuffix) {
        // The span covers the prefix characters only, from 0 up to its length, so a two-character
        // prefix is drawn at 0.45 of the size and the suffix stays full size.
        // SPAN_INCLUSIVE_INCLUSIVE also applies the span to text inserted at either edge.
        SpannableString s = new SpannableString(strPrefix + strSuffix);
        RelativeSizeSpan span0 = new RelativeSizeSpan(0.45f);
        s.setSpan(span0, 0, strPrefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return s;
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden using the focused view's window token; when no view has focus
        // there is no token and the step is skipped.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The image tap goes to presenter d(); the submit tap reads field a, which onTextChanged
        // keeps in step with the edit box.
        if (id == R.id.cart_verify_img) { // 刷新验证码
            getPresenter().d();
        } else if (id == R.id.cart_verify_submit) { // 确    定
            // The button is already disabled while the box is empty, so this toast of type 1 only
            // appears if a is empty while submit is still enabled.
            if (TextUtils.isEmpty(getPresenter().a)) {
                com.jd.lib.cart.f.a.a(this, (byte) 1, getString(R.string.lib_cart_shop_take_coupon_empty));
            } else {
                getPresenter().e();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is read from the edit box rather than from s, so the presenter
        // field always holds the full code, including after clearVerifyEdit sets it to "".
        getPresenter().a = mVerifyEdit.getText().toString();
        mCouponSubmit.setEnabled(!TextUtils.isEmpty(getPresenter().a));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean isRetain() {
        return false;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
