/*
 * Renders a cart row of up to five similar products, each a picture and a price, plus a "more"
 * button, and shows or hides the parent container that holds it. show() derives a width tier once
 * and keeps it in static fields that every instance shares until resetSize() clears them.
 * showData() then picks how many slots to show, fills them from the list, sets gaps and the "more"
 * width, and reports the exposure to the listener. Taps pass a 600 ms debounce and are routed to
 * listener callbacks by which child was hit. Images load through a helper that uses view tags to
 * skip reloading a URL that already finished.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.app.util.image.listener.JDDisplayImageListener;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and long-click listener for every slot, the "more" layout, the close
 * button and the root. onClick tells the source apart by comparing view references, so each field
 * must point at the view that was actually inflated.
 */
public class CartSeeSimilarLayoutOld extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Kept from the constructor. It is used to inflate the layout and to read the string resources
     * for the texts.
     */
    private Context context;
    /**
     * 看相似商品列表
     */
    private SeeSimilarParam seeSimilarParam;
    // 查看更多布局
    private LinearLayout seesimilarMoreLayout;
    // 看相似文本描述
    private TextView seesimilarTextTV;
    // 可显示商品的个数
    private static int canDisplayProductCnt = 3;
    // 看相似关闭的按钮
    private SimpleDraweeView seesimilarClose;
    // 看相似第一个商品布局
    private LinearLayout seesimilarProduct1Layout;
    // 看相似第一个商品的图片
    private SimpleDraweeView seesimilarProduct1PicIV;
    // 看相似第一个商品的金额
    private TextView seesimilarProduct1PriceTV;
    // 看相似第二个商品布局
    private LinearLayout seesimilarProduct2Layout;
    // 看相似第二个商品的图片
    private SimpleDraweeView seesimilarProduct2PicIV;
    // 看相似第二个商品的金额
    private TextView seesimilarProduct2PriceTV;
    // 看相似第三个商品布局
    private LinearLayout seesimilarProduct3Layout;
    // 看相似第三个商品的图片
    private SimpleDraweeView seesimilarProduct3PicIV;
    // 看相似第三个商品的金额
    private TextView seesimilarProduct3PriceTV;
    // 看相似第四个商品布局
    private LinearLayout seesimilarProduct4Layout;
    // 看相似第四个商品的图片
    private SimpleDraweeView seesimilarProduct4PicIV;
    // 看相似第四个商品的金额
    private TextView seesimilarProduct4PriceTV;
    // 看相似第五个商品布局
    private LinearLayout seesimilarProduct5Layout;
    // 看相似第五个商品的图片
    private SimpleDraweeView seesimilarProduct5PicIV;
    // 看相似第五个商品的金额
    private TextView seesimilarProduct5PriceTV;
    /**
     * Width left for the product slots, which is layoutWidth minus 26dp. It is static, so it is
     * shared by all instances, and 0 means it has not been computed yet.
     */
    private static int productAllLayoutWidth = 0;
    // 查看更多按钮
    private TextView seesimilarMoreTV;
    // 查看更多按钮布局宽度
    private static int moreLayoutWidth = 0;
    // 查看更多箭头
    private SimpleDraweeView seesimilarMoreArrow;

    // 看相似商品图片圆角
    private static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple().displayer(new JDRoundedBitmapDisplayer(DensityUtils.dip2px(0)));
    /**
     * Total width of the row. It is static and shared. 0 means show() must compute it, and every
     * tier value is derived from it in that same pass.
     */
    private static int layoutWidth = 0;
    /**
     * May be null. Every callback is skipped when it is, and the width then falls back to the
     * screen width.
     */
    private CartSeeSimilarLayoutOnListener cartSeeSimilarLayoutOnListener;
    /**
     * Time of the last accepted click, used only by isRepeatClick as the start of the debounce
     * window.
     */
    protected long lastClickTime = 0;

    /**
     * Takes only the parent's context. This constructor does not add the view to that parent, so
     * the caller must attach it.
     */
    public CartSeeSimilarLayoutOld(ViewGroup parent) {
        super(parent.getContext());
        context = parent.getContext();
        initView();
    }
    public CartSeeSimilarLayoutOld(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    public CartSeeSimilarLayoutOld(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // Attaches the layout under this RelativeLayout. It must run before the findViewById calls
        // that follow, or they would return null and the listener setup would throw.
        ImageUtil.inflate(context.getApplicationContext(), R.layout.lib_cart_sku_seesimilar_layout_old, this, true);
        seesimilarTextTV = findViewById(R.id.cart_sku_seesimilar_text_tv);
        seesimilarClose = findViewById(R.id.cart_sku_seesimilar_close);
        // 第一个商品布局
        seesimilarProduct1Layout = findViewById(R.id.cart_sku_seesimilar_product1_layout);
        seesimilarProduct1PicIV = findViewById(R.id.cart_sku_seesimilar_product1_pic_iv);
        seesimilarProduct1PriceTV = findViewById(R.id.cart_sku_seesimilar_product1_price_tv);
        // 第二个商品布局
        seesimilarProduct2Layout = findViewById(R.id.cart_sku_seesimilar_product2_layout);
        seesimilarProduct2PicIV = findViewById(R.id.cart_sku_seesimilar_product2_pic_iv);
        seesimilarProduct2PriceTV = findViewById(R.id.cart_sku_seesimilar_product2_price_tv);

        // 第三个商品布局
        seesimilarProduct3Layout = findViewById(R.id.cart_sku_seesimilar_product3_layout);
        seesimilarProduct3PicIV = findViewById(R.id.cart_sku_seesimilar_product3_pic_iv);
        seesimilarProduct3PriceTV = findViewById(R.id.cart_sku_seesimilar_product3_price_tv);

        // 第四个商品布局
        seesimilarProduct4Layout = findViewById(R.id.cart_sku_seesimilar_product4_layout);
        seesimilarProduct4PicIV = findViewById(R.id.cart_sku_seesimilar_product4_pic_iv);
        seesimilarProduct4PriceTV = findViewById(R.id.cart_sku_seesimilar_product4_price_tv);

        // 第五个商品布局
        seesimilarProduct5Layout = findViewById(R.id.cart_sku_seesimilar_product5_layout);
        seesimilarProduct5PicIV = findViewById(R.id.cart_sku_seesimilar_product5_pic_iv);
        seesimilarProduct5PriceTV = findViewById(R.id.cart_sku_seesimilar_product5_price_tv);

        // 查看更多布局
        seesimilarMoreLayout = findViewById(R.id.cart_sku_seesimilar_more_layout);
        seesimilarMoreTV = findViewById(R.id.cart_sku_seesimilar_more_tv);
        seesimilarMoreArrow = findViewById(R.id.cart_sku_seesimilar_more_arrow);

        // 第一个商品点击事件
        seesimilarProduct1Layout.setOnClickListener(this);
        // 第二个商品点击事件
        seesimilarProduct2Layout.setOnClickListener(this);
        // 第三个商品点击事件
        seesimilarProduct3Layout.setOnClickListener(this);
        // 第四个商品点击事件
        seesimilarProduct4Layout.setOnClickListener(this);
        // 第五个商品点击事件
        seesimilarProduct5Layout.setOnClickListener(this);
        // 查看更多点击事件
        seesimilarMoreLayout.setOnClickListener(this);
        // 关闭按钮点击事件
        seesimilarClose.setOnClickListener(this);

        // The root gets the same click handler. No branch in onClick matches it, so a tap on the
        // root only moves lastClickTime forward.
        setOnClickListener(this);
        // 第一个商品长按事件
        seesimilarProduct1Layout.setOnLongClickListener(this);
        // 第二个商品长按事件
        seesimilarProduct2Layout.setOnLongClickListener(this);
        // 第三个商品长按事件
        seesimilarProduct3Layout.setOnLongClickListener(this);
        // 第四个商品长按事件
        seesimilarProduct4Layout.setOnLongClickListener(this);
        // 第五个商品长按事件
        seesimilarProduct5Layout.setOnLongClickListener(this);
        // 查看更多长按事件
        seesimilarMoreLayout.setOnLongClickListener(this);
        // 关闭按钮长按事件
        seesimilarClose.setOnLongClickListener(this);
        // A long press on the root is also forwarded to onLayoutLongClick, the same as a long
        // press on any child.
        setOnLongClickListener(this);
    }

    /**
     * Empty here, so calling it on this class changes nothing. A subclass can override it.
     */
    protected void changeDark(){
    }
    /**
     * Scales the description and "more" texts. It puts each price view into uniform auto-size
     * between 5 and the scaled 10, in steps of 1, with unit 2, which is
     * TypedValue.COMPLEX_UNIT_SP.
     */
    public void changeTextSize() {
        seesimilarTextTV.setTextSize(CartDimenUtils.scaleSize(12));
        // If any auto-size call throws, for example because the scaled maximum rounds below the
        // minimum of 5, the remaining price views keep their old setting. The error is printed and
        // passed to ExceptionReporter.
        try {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct1PriceTV,
                    5, (int) CartDimenUtils.scaleSize(10), 1, 2);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct2PriceTV,
                    5, (int) CartDimenUtils.scaleSize(10), 1, 2);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct3PriceTV,
                    5, (int) CartDimenUtils.scaleSize(10), 1, 2);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct4PriceTV,
                    5, (int) CartDimenUtils.scaleSize(10), 1, 2);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct5PriceTV,
                    5, (int) CartDimenUtils.scaleSize(10), 1, 2);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(e);
        }

        // This sits outside the try, so the "more" text is scaled even when the auto-size block
        // failed.
        seesimilarMoreTV.setTextSize(CartDimenUtils.scaleSize(10));
    }

    public void setCartSeeSimilarLayoutOnListener(CartSeeSimilarLayoutOnListener cartSeeSimilarLayoutOnListener) {
        this.cartSeeSimilarLayoutOnListener = cartSeeSimilarLayoutOnListener;
    }

    /**
     * Returns early on a null or empty list, after showData has already hidden the parent.
     * Otherwise it sets the two texts and makes the parent visible with a width of layoutWidth
     * plus 12dp.
     */
    public void show(SeeSimilarParam seeSimilarParam, boolean needReport) {
        this.seeSimilarParam = seeSimilarParam;
        // Tiers by productAllLayoutWidth: below 100dp gives 1 slot, 100 to 150dp gives 2, 150 to
        // 250dp gives 3, and above 250dp gives 5. Example at 3 px per dp with a listener width of
        // 1080: layoutWidth = 1080 - 537 = 543, productAll = 543 - 78 = 465, which is between 450
        // and 750. That gives 3 slots and moreLayoutWidth = 543 - 450 = 93. The first call decides
        // the tier for all instances, so setting the listener later does not change the width
        // until resetSize.
        if (layoutWidth == 0) {
            layoutWidth = (cartSeeSimilarLayoutOnListener != null ? cartSeeSimilarLayoutOnListener.getWidth() : DensityUtils.getScreenWidth()) - DPIUtil.dip2px(179);
            productAllLayoutWidth = layoutWidth - DPIUtil.dip2px(26);
            if (productAllLayoutWidth < DPIUtil.dip2px(150)) {
                if (productAllLayoutWidth < DPIUtil.dip2px(100)) {
                    canDisplayProductCnt = 1;
                    moreLayoutWidth = layoutWidth - DPIUtil.dip2px(50);
                } else {
                    moreLayoutWidth = layoutWidth - DPIUtil.dip2px(100);
                    canDisplayProductCnt = 2;
                }
            } else if (DPIUtil.dip2px(250) < productAllLayoutWidth) {
                moreLayoutWidth = DPIUtil.dip2px(26);
                canDisplayProductCnt = 5;
            } else {
                moreLayoutWidth = layoutWidth - DPIUtil.dip2px(150);
                canDisplayProductCnt = 3;
            }
        }

        // Runs before the emptiness check. On an empty list it calls dismiss. Otherwise it fires
        // onSeeSimilarShow before the texts below are updated.
        showData(seeSimilarParam, needReport);
        if (seeSimilarParam == null || seeSimilarParam.cartSeeSimilarProductEntityList == null
                || seeSimilarParam.cartSeeSimilarProductEntityList.isEmpty()) {
            return;
        }
        // The key and the resource string are both passed; the resource string serves as the
        // default value.
        String seeSimilarRecommendText = CartJumpUtils.getTextInfoWithDefaultValue(
                "seeSimilarRecommendText", context.getString(R.string.lib_cart_seesimilar_recommend_text));
        seesimilarTextTV.setText(seeSimilarRecommendText);

        String seeSimilarMoreText = CartJumpUtils.getTextInfoWithDefaultValue(
                "seeSimilarMoreText", context.getString(R.string.lib_cart_seesimilar_more_text));
        seesimilarMoreTV.setText(seeSimilarMoreText);

        // Only a View parent is touched. Its visibility is restored here because dismiss() hid
        // that same parent.
        if (getParent() != null && getParent() instanceof View) {
            ((View) getParent()).setVisibility(View.VISIBLE);
            if (((View) getParent()).getLayoutParams() != null) {
                // 设置LayoutWidth
                ((View) getParent()).getLayoutParams().width = layoutWidth + DPIUtil.dip2px(12);
            }
        }
    }

    /**
     * Chooses the visible count and the spacing, then fills slots 1 to N from list indexes 0 to
     * N-1 and builds the report data. For a null or empty param it only hides the parent, and no
     * callback fires.
     */
    private void showData(SeeSimilarParam param, boolean needReport) {
        if (param != null && param.cartSeeSimilarProductEntityList != null && param.cartSeeSimilarProductEntityList.size() > 0) {

            // -1 is a marker meaning no computed gap, which sends the margin step to the default
            // 6dp.
            int maginl = -1;
            // These start from the shared tier values and are adjusted per list without writing
            // back to the static fields.
            int showCnt = canDisplayProductCnt;
            int moreLayoutWidthTemp = moreLayoutWidth;

            // Only in the 5-slot tier is the gap between items stretched to fill the width.
            if (canDisplayProductCnt == 5) {
                int shownSize = Math.min(param.cartSeeSimilarProductEntityList.size(), canDisplayProductCnt);
                // 商品布局都展示
                if (param.cartSeeSimilarProductEntityList.size() == 1) {
                    // With a single item there is no gap to compute, which also avoids dividing by
                    // shownSize - 1 = 0. The "more" button gets 36dp.
                    moreLayoutWidthTemp = DPIUtil.dip2px(36);
                } else {
                    // 计算商品中间的间距
                    int productW = DPIUtil.dip2px(44);
                    // The free width divided evenly between items. Example at 3 px per dp with
                    // productAll = 800 and 5 items: (800 - 18 - 5 × 132) / 4 = 122 / 4 = 30.5,
                    // which truncates to 30 px. That is under the 90 px cap.
                    maginl = (int) ((productAllLayoutWidth - DPIUtil.dip2px(6)
                            - shownSize * productW) * 1.0f
                            / (shownSize - 1));
                    if (maginl > DPIUtil.dip2px(30)) {
                        maginl = DPIUtil.dip2px(30);
                    }

                    int moreWideSize = DPIUtil.dip2px(36);
                    // The "more" button widens to 36dp only if it still fits after the items and
                    // gaps. With layoutWidth 878 in the example, 878 - 162 × 4 - 150 = 80 is not
                    // above 108, so it keeps moreLayoutWidth.
                    if (layoutWidth
                            - (productW + maginl) * (shownSize - 1)
                            - DPIUtil.dip2px(50) > moreWideSize) {
                        moreLayoutWidthTemp = moreWideSize;
                    }
                }
                // In this tier the item count follows the list size, capped at five, so showCnt can
                // be smaller than canDisplayProductCnt.
                showCnt = shownSize;

            } else if (param.cartSeeSimilarProductEntityList.size() < showCnt) {
                // Fewer items than slots frees 50dp per missing slot for the "more" button.
                // Example: layoutWidth 543 at 3 px per dp with 2 items gives 543 - 2 × 150 = 243
                // px. Lists longer than the slot count keep the tier values and show only the
                // first slots.
                moreLayoutWidthTemp = layoutWidth - param.cartSeeSimilarProductEntityList.size() * DPIUtil.dip2px(50);
                showCnt = param.cartSeeSimilarProductEntityList.size();
            }

            // Visible skuIds joined by "#", such as "a#b#c" for three slots.
            StringBuilder reportSkuIds = new StringBuilder();
            // Filled only when needReport is set. Otherwise an empty list is still handed to
            // onSeeSimilarShow.
            List<String> exposedUrlList = new ArrayList<>(showCnt);
            // Each case makes the first showCnt slots visible and sets the rest to GONE. A reused
            // view therefore never shows stale items beyond the current count.
            switch (showCnt) {
                case 1:
                    seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct2Layout.setVisibility(View.GONE);
                    seesimilarProduct3Layout.setVisibility(View.GONE);
                    seesimilarProduct4Layout.setVisibility(View.GONE);
                    seesimilarProduct5Layout.setVisibility(View.GONE);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(0).picUrl,
                            seesimilarProduct1PicIV, IMAGE_OPTIONS);
                    seesimilarProduct1PriceTV.setText(param.cartSeeSimilarProductEntityList.get(0).price);
                    reportSkuIds.append(param.cartSeeSimilarProductEntityList.get(0).skuId);
                    if (needReport) {
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                    }
                    break;

                case 2:
                    seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct3Layout.setVisibility(View.GONE);
                    seesimilarProduct4Layout.setVisibility(View.GONE);
                    seesimilarProduct5Layout.setVisibility(View.GONE);

                    seesimilarProduct1PriceTV.setText(param.cartSeeSimilarProductEntityList.get(0).price);
                    seesimilarProduct2PriceTV.setText(param.cartSeeSimilarProductEntityList.get(1).price);

                    reportSkuIds
                            .append(param.cartSeeSimilarProductEntityList.get(0).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(1).skuId);
                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(0).picUrl,
                            seesimilarProduct1PicIV, IMAGE_OPTIONS);
                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(1).picUrl,
                            seesimilarProduct2PicIV, IMAGE_OPTIONS);
                    if (needReport) {
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                    }
                    break;

                case 3:
                    seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct3Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct4Layout.setVisibility(View.GONE);
                    seesimilarProduct5Layout.setVisibility(View.GONE);

                    seesimilarProduct1PriceTV.setText(param.cartSeeSimilarProductEntityList.get(0).price);
                    seesimilarProduct2PriceTV.setText(param.cartSeeSimilarProductEntityList.get(1).price);
                    seesimilarProduct3PriceTV.setText(param.cartSeeSimilarProductEntityList.get(2).price);

                    reportSkuIds
                            .append(param.cartSeeSimilarProductEntityList.get(0).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(1).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(2).skuId);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(0).picUrl,
                            seesimilarProduct1PicIV, IMAGE_OPTIONS);
                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(1).picUrl,
                            seesimilarProduct2PicIV, IMAGE_OPTIONS);
                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(2).picUrl,
                            seesimilarProduct3PicIV, IMAGE_OPTIONS);
                    if (needReport) {
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(2).client_exposal_url);
                    }
                    break;

                case 4:
                    seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct3Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct4Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct5Layout.setVisibility(View.GONE);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(0).picUrl,
                            seesimilarProduct1PicIV, IMAGE_OPTIONS);
                    seesimilarProduct1PriceTV.setText(param.cartSeeSimilarProductEntityList.get(0).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(1).picUrl,
                            seesimilarProduct2PicIV, IMAGE_OPTIONS);
                    seesimilarProduct2PriceTV.setText(param.cartSeeSimilarProductEntityList.get(1).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(2).picUrl,
                            seesimilarProduct3PicIV, IMAGE_OPTIONS);
                    seesimilarProduct3PriceTV.setText(param.cartSeeSimilarProductEntityList.get(2).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(3).picUrl,
                            seesimilarProduct4PicIV, IMAGE_OPTIONS);
                    seesimilarProduct4PriceTV.setText(param.cartSeeSimilarProductEntityList.get(3).price);

                    reportSkuIds
                            .append(param.cartSeeSimilarProductEntityList.get(0).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(1).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(2).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(3).skuId);

                    if (needReport) {
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(2).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(3).client_exposal_url);
                    }
                    break;

                case 5:
                    seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct3Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct4Layout.setVisibility(View.VISIBLE);
                    seesimilarProduct5Layout.setVisibility(View.VISIBLE);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(0).picUrl,
                            seesimilarProduct1PicIV, IMAGE_OPTIONS);
                    seesimilarProduct1PriceTV.setText(param.cartSeeSimilarProductEntityList.get(0).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(1).picUrl,
                            seesimilarProduct2PicIV, IMAGE_OPTIONS);
                    seesimilarProduct2PriceTV.setText(param.cartSeeSimilarProductEntityList.get(1).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(2).picUrl,
                            seesimilarProduct3PicIV, IMAGE_OPTIONS);
                    seesimilarProduct3PriceTV.setText(param.cartSeeSimilarProductEntityList.get(2).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(3).picUrl,
                            seesimilarProduct4PicIV, IMAGE_OPTIONS);
                    seesimilarProduct4PriceTV.setText(param.cartSeeSimilarProductEntityList.get(3).price);

                    loadProductImageWithTag(param.cartSeeSimilarProductEntityList.get(4).picUrl,
                            seesimilarProduct5PicIV, IMAGE_OPTIONS);
                    seesimilarProduct5PriceTV.setText(param.cartSeeSimilarProductEntityList.get(4).price);

                    reportSkuIds
                            .append(param.cartSeeSimilarProductEntityList.get(0).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(1).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(2).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(3).skuId)
                            .append("#")
                            .append(param.cartSeeSimilarProductEntityList.get(4).skuId);
                    if (needReport) {
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(2).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(3).client_exposal_url);
                        exposedUrlList.add(param.cartSeeSimilarProductEntityList.get(4).client_exposal_url);
                    }
                    break;

                default:
                    seesimilarProduct1Layout.setVisibility(View.GONE);
                    seesimilarProduct2Layout.setVisibility(View.GONE);
                    seesimilarProduct3Layout.setVisibility(View.GONE);
                    seesimilarProduct4Layout.setVisibility(View.GONE);
                    seesimilarProduct5Layout.setVisibility(View.GONE);
                    break;
            }
            // Gaps go on slots 2 to 5 even when they are hidden. Inside this class, LayoutParams
            // resolves to RelativeLayout.LayoutParams, so a slot whose params are of another type
            // keeps its margin.
            if (maginl > 0) {
                if (seesimilarProduct2Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct2Layout.getLayoutParams()).leftMargin = maginl;
                }
                if (seesimilarProduct3Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct3Layout.getLayoutParams()).leftMargin = maginl;
                }
                if (seesimilarProduct4Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct4Layout.getLayoutParams()).leftMargin = maginl;
                }
                if (seesimilarProduct5Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct5Layout.getLayoutParams()).leftMargin = maginl;
                }
            } else {
                // Used when no gap was computed, which covers the -1 marker and a gap that
                // truncated to zero or below.
                int margins = DPIUtil.dip2px(6);
                if (seesimilarProduct2Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct2Layout.getLayoutParams()).leftMargin = margins;
                }
                if (seesimilarProduct3Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct3Layout.getLayoutParams()).leftMargin = margins;
                }
                if (seesimilarProduct4Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct4Layout.getLayoutParams()).leftMargin = margins;
                }
                if (seesimilarProduct5Layout.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) seesimilarProduct5Layout.getLayoutParams()).leftMargin = margins;
                }
            }

            if (seesimilarMoreLayout.getLayoutParams() instanceof LayoutParams) {
                // In large-text mode the "more" layout is raised by 3dp. Otherwise its top margin
                // is reset to 0, which undoes any earlier shift on a reused view.
                int topMagin = CartDimenUtils.isLargeTextMode() ? DPIUtil.dip2px(-3) : 0;
                ((LayoutParams) seesimilarMoreLayout.getLayoutParams()).topMargin = topMagin;
            }
            if (seesimilarMoreLayout.getLayoutParams() != null) {
                seesimilarMoreLayout.getLayoutParams().width = moreLayoutWidthTemp;
            }

            // Called once for each showData with a non-empty list, and the re-sent skuIds and URLs
            // are those of the visible slots only.
            if (cartSeeSimilarLayoutOnListener != null) {
                cartSeeSimilarLayoutOnListener.onSeeSimilarShow(reportSkuIds.toString(),
                        exposedUrlList);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Hides the parent, not this view. show() makes the same parent visible again.
     */
    public void dismiss() {
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared tier values so the next show() on any instance recomputes them.
     * canDisplayProductCnt goes back to its starting value of 3.
     */
    public static void resetSize() {
        layoutWidth = 0;
        productAllLayoutWidth = 0;
        moreLayoutWidth = 0;
        canDisplayProductCnt = 3;
    }

    /**
     * Forwards long presses from the root and every child. The press is consumed only when a
     * listener is set.
     */
    @Override
    public boolean onLongClick(View v) {
        if (cartSeeSimilarLayoutOnListener != null) {
            cartSeeSimilarLayoutOnListener.onLayoutLongClick();
            return true;
        }
        return false;
    }

    /**
     * Uses a 600 ms window.
     */
    public boolean isRepeatClick() {
        return isRepeatClick(600);
    }

    /**
     * 重复点击事件过滤
     */
    public boolean isRepeatClick(int repeatSpanMillisecond) {
        long currentTimeMillis = System.currentTimeMillis();
        // A click is a repeat only inside the window and when the clock has moved forward. A
        // repeat does not move lastClickTime, so the window runs from the last accepted click.
        // Example with a 600 ms span: last = 1000, now = 1400 is rejected; now = 1700 is accepted
        // and sets last = 1700.
        if (currentTimeMillis - lastClickTime < repeatSpanMillisecond && currentTimeMillis > lastClickTime) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * Every target, including close and "more", shares one debounce. Each product slot n acts only
     * when the stored list has at least n items, because the list may have changed since the slots
     * were filled.
     */
    @Override
    public void onClick(View v) {
        if (isRepeatClick()) {
            return;
        }
        // "More" only notifies the listener; nothing happens without one.
        if (v == seesimilarMoreLayout) {
            if (cartSeeSimilarLayoutOnListener != null) {
                cartSeeSimilarLayoutOnListener.onSeeMoreClick();
                return;
            }
        } else if (v == seesimilarProduct1Layout) {
            // Passes the first item's skuId and click URL. With no listener or an empty list the
            // tap does nothing.
            if (cartSeeSimilarLayoutOnListener != null) {

                if (seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null
                        && seeSimilarParam.cartSeeSimilarProductEntityList.size() > 0) {
                    cartSeeSimilarLayoutOnListener.onProductClick(
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId,
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_click_url);
                    return;
                }
            }
        } else if (v == seesimilarProduct2Layout) {
            if (cartSeeSimilarLayoutOnListener != null) {

                if (seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null
                        && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 2) {
                    cartSeeSimilarLayoutOnListener.onProductClick(
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(1).skuId,
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(1).client_click_url);
                    return;
                }
            }
        } else if (v == seesimilarProduct3Layout) {
            if (cartSeeSimilarLayoutOnListener != null) {

                if (seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null
                        && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 3) {
                    cartSeeSimilarLayoutOnListener.onProductClick(
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(2).skuId,
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(2).client_click_url);
                    return;
                }
            }
        } else if (v == seesimilarProduct4Layout) {
            if (cartSeeSimilarLayoutOnListener != null) {

                if (seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null
                        && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 4) {
                    cartSeeSimilarLayoutOnListener.onProductClick(
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(3).skuId,
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(3).client_click_url);
                    return;
                }
            }
        } else if (v == seesimilarProduct5Layout) {
            if (cartSeeSimilarLayoutOnListener != null) {
                if (seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null
                        && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 5) {
                    cartSeeSimilarLayoutOnListener.onProductClick(
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(4).skuId,
                            seeSimilarParam.cartSeeSimilarProductEntityList.get(4).client_click_url);
                    return;
                }
            }
        } else if (v == seesimilarClose) {
            // Depends on a non-null param stored by an earlier show(). It marks the shared param
            // object closed and records the time before notifying, and this view is not hidden
            // here.
            seeSimilarParam.isClosed = true;
            seeSimilarParam.closeTime = System.currentTimeMillis();
            if (cartSeeSimilarLayoutOnListener != null) {
                cartSeeSimilarLayoutOnListener.onSeeSimilarClose();
            }
        }
    }

    /**
     * Returns at once for an empty URL, leaving whatever picture the view already shows. A load is
     * skipped when the status tag reads "2" and the plain tag equals this URL.
     */
    protected void loadProductImageWithTag(String productImage, SimpleDraweeView draweeView,
                                                  JDDisplayImageOptions jdDisplayImageOptions) {
        if (TextUtils.isEmpty(productImage)) {
            return;
        }
        // 同一张图片已加载完成时不再重复加载
        if (draweeView.getTag() != null && TextUtils.equals(draweeView.getTag(JDImageUtils.STATUS_TAG).toString(), "2")) {
            Object object = draweeView.getTag();
            if (object instanceof String && TextUtils.equals((String) object, productImage)) {
                return;
            }
        }
        // The start, progress and cancel callbacks are empty. Only fail and success change the
        // tags.
        JDImageUtils.displayImage(productImage, draweeView,
                jdDisplayImageOptions, new JDDisplayImageListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int i, int i1) {
                    }

                    @Override
                    public void onFail(String s, View view, BitmapFactory.Options options, String s1) {
                        // Only the first completion is recorded. Once the status is 2, later
                        // callbacks on this view return early. A failure sets the status but not
                        // the URL tag.
                        if (draweeView.getTag(JDImageUtils.STATUS_TAG)!=null && ((Integer) draweeView.getTag(JDImageUtils.STATUS_TAG)) == 2) {
                            return;
                        }
                        draweeView.setTag(JDImageUtils.STATUS_TAG, 2);

                    }

                    @Override
                    public void onSuccess(View view) {
                        // On the first success both tags are set. Because a status of 2 makes
                        // later callbacks return, the plain tag keeps the first URL that
                        // succeeded.
                        if (draweeView.getTag(JDImageUtils.STATUS_TAG)!=null && ((Integer) draweeView.getTag(JDImageUtils.STATUS_TAG)) == 2) {
                            return;
                        }
                        draweeView.setTag(JDImageUtils.STATUS_TAG, 2);
                        draweeView.setTag(productImage);
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
    }

    /**
     * 看相似的listener
     */
    public interface CartSeeSimilarLayoutOnListener {
        /**
         * Read only while layoutWidth is 0, and 179dp is subtracted from it to get the row width.
         */
        int getWidth();

        /**
         * 看相似的曝光
         */
        void onSeeSimilarShow(String skuIds, List<String> exposedUrlList);

        /**
         * 关闭看相似
         */
        void onSeeSimilarClose();

        /**
         * 点击看相似商品
         */
        void onProductClick(String skuId, String clickUrl);

        /**
         * 查看更多点击
         */
        void onSeeMoreClick();

        /**
         * Called for a long press on any child or on the root, with no view argument.
         */
        void onLayoutLongClick();
    }
}
