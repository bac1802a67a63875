/*
 * Shows a strip of up to five similar-product thumbnails with prices, a "more" link and a close
 * icon, and forwards clicks, long presses and exposure data to a CartSeeSimilarLayoutOnListener.
 * The host sets the listener first, then calls show(), which sizes the strip and passes the data
 * to showData() to fill the slots. Sizing lives in static fields, so it is computed once and
 * shared by every instance until resetSize() clears it. Image slots remember their last loaded URL
 * in view tags so a repeated show() does not reload pictures.
 */
package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener handles taps on every product slot, the "more" area, the close icon and the strip
 * itself, so all of them share one repeat-click window; long presses on any of them go to the same
 * onLongClick.
 */
public class CartSeeSimilarLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Context used for inflating, strings and colours; set by every constructor before initView()
     * runs.
     */
    private Context context;
    private SimpleDraweeView seesimilarClose;
    private TextView seesimilarTextTV;
    private LinearLayout seesimilarProduct1Layout;
    private SimpleDraweeView seesimilarProduct1PicIV;
    private TextView seesimilarProduct1PriceTV;

    private LinearLayout seesimilarProduct2Layout;
    private SimpleDraweeView seesimilarProduct2PicIV;
    private TextView seesimilarProduct2PriceTV;

    private LinearLayout seesimilarProduct3Layout;
    private SimpleDraweeView seesimilarProduct3PicIV;
    private TextView seesimilarProduct3PriceTV;

    private LinearLayout seesimilarProduct4Layout;
    private SimpleDraweeView seesimilarProduct4PicIV;
    private TextView seesimilarProduct4PriceTV;

    private LinearLayout seesimilarProduct5Layout;
    private SimpleDraweeView seesimilarProduct5PicIV;
    private TextView seesimilarProduct5PriceTV;

    private LinearLayout seesimilarMoreLayout;
    private TextView seesimilarMoreTV;
    private SimpleDraweeView seesimilarMoreArrow;

    /**
     * The data from the latest show() call; onClick reads it to map a tapped slot back to its list
     * entry.
     */
    private SeeSimilarParam seeSimilarParam;

    /**
     * Time of the last accepted click in milliseconds; starting at 0 means the first click is
     * never treated as a repeat.
     */
    protected long lastClickTime = 0;
    /**
     * Width in pixels available to the strip; 0 means not yet computed, and show() recomputes all
     * four static sizing fields only while it is 0.
     */
    private static int layoutWidth = 0;
    /**
     * layoutWidth minus 26dp; this width decides how many product slots fit.
     */
    private static int productAllLayoutWidth = 0;
    /**
     * Width given to the "more" area for the chosen slot count; showData() may replace it for a
     * given list.
     */
    private static int moreLayoutWidth = 0;
    /**
     * Number of product slots the width allows: 1, 2, 3 or 5, never 4; a value of 4 only arises in
     * showData() from a short list.
     */
    private static int canDisplayProductCnt = 3;

    private CartSeeSimilarLayoutOnListener cartSeeSimilarLayoutOnListener;

    /**
     * Shared image options that draw every thumbnail with 6dp rounded corners.
     */
    private static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple().displayer(new JDRoundedBitmapDisplayer(DensityUtils.dp2px(6f)));

    /**
     * Builds the view from a container's context without adding it to that container; the caller
     * must attach it.
     */
    public CartSeeSimilarLayout(ViewGroup container) {
        super(container.getContext());

        this.context = container.getContext();
        initView();
    }
    /**
     * Constructor used when the view is inflated from XML.
     */
    public CartSeeSimilarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CartSeeSimilarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the strip's layout into this view, caches its child views, styles the five price
     * fields and registers this object as click and long-click listener on every interactive
     * child. Each constructor calls it once, and every other method relies on these cached views
     * being non-null.
     */
    public void initView() {

        // Inflates with attachToRoot true, so the layout's children become children of this
        // RelativeLayout and findViewById below can find them.
        ImageUtil.inflate(context.getApplicationContext(), R.layout.lib_cart_sku_seesimilar_layout, this, true);

        seesimilarTextTV = findViewById(R.id.cart_sku_seesimilar_text_tv);
        seesimilarClose = findViewById(R.id.cart_sku_seesimilar_close);

        seesimilarProduct1Layout = findViewById(R.id.cart_sku_seesimilar_product1_layout);
        seesimilarProduct1PicIV = findViewById(R.id.cart_sku_seesimilar_product1_pic_iv);
        seesimilarProduct1PriceTV = findViewById(R.id.cart_sku_seesimilar_product1_price_tv);
        CartViewUtils.applyPriceStyle(seesimilarProduct1PriceTV);

        seesimilarProduct2Layout = findViewById(R.id.cart_sku_seesimilar_product2_layout);
        seesimilarProduct2PicIV = findViewById(R.id.cart_sku_seesimilar_product2_pic_iv);
        seesimilarProduct2PriceTV = findViewById(R.id.cart_sku_seesimilar_product2_price_tv);
        CartViewUtils.applyPriceStyle(seesimilarProduct2PriceTV);


        seesimilarProduct3Layout = findViewById(R.id.cart_sku_seesimilar_product3_layout);
        seesimilarProduct3PicIV = findViewById(R.id.cart_sku_seesimilar_product3_pic_iv);
        seesimilarProduct3PriceTV = findViewById(R.id.cart_sku_seesimilar_product3_price_tv);
        CartViewUtils.applyPriceStyle(seesimilarProduct3PriceTV);


        seesimilarProduct4Layout = findViewById(R.id.cart_sku_seesimilar_product4_layout);
        seesimilarProduct4PicIV = findViewById(R.id.cart_sku_seesimilar_product4_pic_iv);
        seesimilarProduct4PriceTV = findViewById(R.id.cart_sku_seesimilar_product4_price_tv);
        CartViewUtils.applyPriceStyle(seesimilarProduct4PriceTV);

        seesimilarProduct5Layout = findViewById(R.id.cart_sku_seesimilar_product5_layout);
        seesimilarProduct5PicIV = findViewById(R.id.cart_sku_seesimilar_product5_pic_iv);
        seesimilarProduct5PriceTV = findViewById(R.id.cart_sku_seesimilar_product5_price_tv);
        CartViewUtils.applyPriceStyle(seesimilarProduct5PriceTV);

        seesimilarMoreLayout = findViewById(R.id.cart_sku_seesimilar_more_layout);
        seesimilarMoreTV = findViewById(R.id.cart_sku_seesimilar_more_tv);
        seesimilarMoreArrow = findViewById(R.id.cart_sku_seesimilar_more_arrow);

        // Every tap funnels into onClick, which tells the slots apart by comparing the view
        // reference.
        seesimilarProduct1Layout.setOnClickListener(this);
        seesimilarProduct2Layout.setOnClickListener(this);
        seesimilarProduct3Layout.setOnClickListener(this);
        seesimilarProduct4Layout.setOnClickListener(this);
        seesimilarProduct5Layout.setOnClickListener(this);
        seesimilarMoreLayout.setOnClickListener(this);
        seesimilarClose.setOnClickListener(this);
        // Registering the root too means taps on empty space reach onClick and count toward the
        // repeat-click window, even though no branch there acts on them.
        this.setOnClickListener(this);

        // Long presses on any part of the strip report the same event, with no slot information.
        seesimilarProduct1Layout.setOnLongClickListener(this);
        seesimilarProduct2Layout.setOnLongClickListener(this);
        seesimilarProduct3Layout.setOnLongClickListener(this);
        seesimilarProduct4Layout.setOnLongClickListener(this);
        seesimilarProduct5Layout.setOnLongClickListener(this);
        seesimilarMoreLayout.setOnLongClickListener(this);
        seesimilarClose.setOnLongClickListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * Applies scaled text sizes; only the five price fields use auto-sizing.
     */
    public void changeTextSize() {
        seesimilarTextTV.setTextSize(CartDimenUtils.scaleSize(12f));
        try {
            // Uniform auto-size in sp between 5 and the scaled 10sp with a 1sp step, so a long
            // price shrinks to fit its slot rather than wrapping or clipping.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct1PriceTV, 5, (int) CartDimenUtils.scaleSize(10f), 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct2PriceTV, 5, (int) CartDimenUtils.scaleSize(10f), 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct3PriceTV, 5, (int) CartDimenUtils.scaleSize(10f), 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct4PriceTV, 5, (int) CartDimenUtils.scaleSize(10f), 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seesimilarProduct5PriceTV, 5, (int) CartDimenUtils.scaleSize(10f), 1, TypedValue.COMPLEX_UNIT_SP);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(e);
        }
        // Set after the try block so it is applied even when auto-size configuration throws.
        seesimilarMoreTV.setTextSize(CartDimenUtils.scaleSize(10F));
    }

    /**
     * Recolours the title, close icon, prices and arrow by choosing between paired resources with
     * CartThemeUtils.pickThemeRes.
     */
    public void changeDark(){
        seesimilarTextTV.setTextColor(ContextCompat.getColor(context, CartThemeUtils.pickThemeRes(R.color.cart_c_1A1A1A,R.color.cart_c_1A1A1A_dark_ECECEC)));
        seesimilarClose.setImageResource(CartThemeUtils.pickThemeRes(R.drawable.lib_cart_sku_seesimilar_close, R.drawable.lib_cart_sku_seesimilar_close_dark));
        seesimilarProduct1PriceTV.setTextColor(ContextCompat.getColor(context, CartThemeUtils.pickThemeRes(R.color.cart_c_2e2d2d,R.color.cart_c_2e2d2d_dark_ECECEC)));
        seesimilarProduct2PriceTV.setTextColor(ContextCompat.getColor(context, CartThemeUtils.pickThemeRes(R.color.cart_c_2e2d2d,R.color.cart_c_2e2d2d_dark_ECECEC)));
        seesimilarProduct3PriceTV.setTextColor(ContextCompat.getColor(context, CartThemeUtils.pickThemeRes(R.color.cart_c_2e2d2d,R.color.cart_c_2e2d2d_dark_ECECEC)));
        seesimilarProduct4PriceTV.setTextColor(ContextCompat.getColor(context, CartThemeUtils.pickThemeRes(R.color.cart_c_2e2d2d,R.color.cart_c_2e2d2d_dark_ECECEC)));
        seesimilarProduct5PriceTV.setTextColor(ContextCompat.getColor(context, CartThemeUtils.pickThemeRes(R.color.cart_c_2e2d2d,R.color.cart_c_2e2d2d_dark_ECECEC)));

        // The "more" text gets one fixed colour whichever resource pair the other views use.
        seesimilarMoreTV.setTextColor(CartThemeUtils.parseColor("#8c8c8c"));
        seesimilarMoreArrow.setBackgroundResource(CartThemeUtils.pickThemeRes(R.drawable.lib_cart_sku_seesimilar_more, R.drawable.lib_cart_sku_seesimilar_more_dark));
    }

    /**
     * Set this before show(): the first show() takes the strip width from the listener's
     * getWidth(), and with no listener it falls back to the screen width.
     */
    public void setCartSeeSimilarLayoutOnListener(CartSeeSimilarLayoutOnListener cartSeeSimilarLayoutOnListener) {
        this.cartSeeSimilarLayoutOnListener = cartSeeSimilarLayoutOnListener;
    }

    /**
     * 进行显示
     *
     * @param reportExposure 是否上报曝光
     */
    public void show(SeeSimilarParam seeSimilarParam, boolean reportExposure) {
        // Stored before any early return so onClick sees the latest data, even an empty list.
        this.seeSimilarParam = seeSimilarParam;

        // Sizing is computed once per process until resetSize(); later calls reuse the static
        // values even if the listener would now report a different width.
        if (layoutWidth == 0) {
            // Worked example at 3 pixels per dp with a listener width of 1080px: 1080 - 540 gives
            // layoutWidth 540.
            layoutWidth = (cartSeeSimilarLayoutOnListener != null ? cartSeeSimilarLayoutOnListener.getWidth() : DensityUtils.getScreenWidth()) - DPIUtil.dip2px(180);
            // Continuing the example: 540 - 78 gives productAllLayoutWidth 462.
            productAllLayoutWidth = layoutWidth - DPIUtil.dip2px(26);

            // Bands for the product area: under 100dp gives 1 slot, 100dp up to under 150dp gives
            // 2, 150dp through 250dp gives 3, and above 250dp gives 5. In the example, 462px is at
            // least 450px (150dp) and not above 750px (250dp), so 3 slots.
            if (productAllLayoutWidth < DPIUtil.dip2px(150)) {
                if (productAllLayoutWidth < DPIUtil.dip2px(100)) {
                    canDisplayProductCnt = 1;
                    // In 1- and 2-slot mode the "more" area takes what is left after 50dp per
                    // slot.
                    moreLayoutWidth = layoutWidth - DPIUtil.dip2px(50);
                } else {
                    moreLayoutWidth = layoutWidth - DPIUtil.dip2px(100);
                    canDisplayProductCnt = 2;
                }
            } else if (DPIUtil.dip2px(250) < productAllLayoutWidth) {
                // In five-slot mode the default "more" width is a fixed 26dp; showData() widens it
                // to 36dp when it has room.
                moreLayoutWidth = DPIUtil.dip2px(26);
                canDisplayProductCnt = 5;
            } else {
                // Example from above: 540 - 450 leaves 90px for the "more" area in 3-slot mode.
                moreLayoutWidth = layoutWidth - DPIUtil.dip2px(150);
                canDisplayProductCnt = 3;
            }
        }

        // showData() runs even for empty or null data, because it is where the parent gets hidden;
        // the check below only stops the text and parent updates.
        showData(seeSimilarParam, reportExposure);
        if (seeSimilarParam == null || seeSimilarParam.cartSeeSimilarProductEntityList == null
                || seeSimilarParam.cartSeeSimilarProductEntityList.isEmpty()) {
            return;
        }

        // The title and "more" label come from CartJumpUtils text keys, with string resources as
        // defaults.
        seesimilarTextTV.setText(CartJumpUtils.getTextInfoWithDefaultValue("seeSimilarRecommendText", context.getString(R.string.lib_cart_seesimilar_recommend_text)));
        seesimilarMoreTV.setText(CartJumpUtils.getTextInfoWithDefaultValue("seeSimilarMoreText", context.getString(R.string.lib_cart_seesimilar_more_text)));

        // The parent container is made visible and widened to layoutWidth plus 12dp; dismiss()
        // hides the same parent.
        if (getParent() != null && getParent() instanceof View) {
            ((View) getParent()).setVisibility(View.VISIBLE);
            if (((View) getParent()).getLayoutParams() != null) {
                ((View) getParent()).getLayoutParams().width = layoutWidth + DPIUtil.dip2px(12f);
            }
        }

    }

    /**
     * Decides how many slots to fill and how to space them, fills the slots, then reports the
     * shown SKU ids and exposure URLs to the listener. It reads the static sizing from show(), so
     * show() must have computed it first; direct calls before that see layoutWidth 0 and three
     * slots.
     */
    private void showData(SeeSimilarParam seeSimilarParam, boolean reportExposure) {
        // With no products the whole strip is hidden through dismiss() and the listener gets no
        // show callback.
        if (seeSimilarParam == null
                || seeSimilarParam.cartSeeSimilarProductEntityList == null
                || seeSimilarParam.cartSeeSimilarProductEntityList.size() <= 0) {
            dismiss();
            return;
        }

        // -1 marks "no computed spacing"; only five-slot mode with two or more items replaces it,
        // and the margin step below then falls back to 6dp.
        int productLeftMargin = -1;
        // Local copies, so a short list changes the widths and slot count for this call only, not
        // the static defaults.
        int layoutMoreWidth = moreLayoutWidth;
        int displayCnt = canDisplayProductCnt;

        // Five-slot mode spreads the shown items across the product area instead of using fixed
        // 6dp gaps.
        if (displayCnt == 5) {
            // Lists longer than five show only their first five items.
            int shownSize = Math.min(seeSimilarParam.cartSeeSimilarProductEntityList.size(), canDisplayProductCnt);
            // A single item is handled apart because the spacing formula below divides by
            // shownSize - 1, which would be zero.
            if (seeSimilarParam.cartSeeSimilarProductEntityList.size() == 1) {
                layoutMoreWidth = DPIUtil.dip2px(36);
            } else {
                int productWidth = DPIUtil.dip2px(44);
                // The free width is split across the shownSize - 1 gaps. Example at 2 pixels per
                // dp with area 1028 and five items: (1028 - 12 - 5 * 88) / 4 = 144px.
                productLeftMargin = (int) ((productAllLayoutWidth - DPIUtil.dip2px(6) - shownSize * productWidth) * 1.0f / (shownSize - 1));// 设置左右间距
                int maxProductLeftMargin = DPIUtil.dip2px(30);
                // Capped at 30dp; the example's 144px becomes 60px.
                if (productLeftMargin > maxProductLeftMargin) {
                    productLeftMargin = maxProductLeftMargin;
                }

                int maxLayoutMoreWidth = DPIUtil.dip2px(36);
                // Space left for "more" after a 50dp first slot and each further slot plus its
                // gap. Example: 1080 - (100 + 148 * 4) = 388.
                int widthTmp = layoutWidth - (DPIUtil.dip2px(50) + (productWidth + productLeftMargin) * (shownSize - 1));
                // With more than 36dp free the "more" area grows to 36dp, 72px in the example;
                // otherwise it keeps the 26dp default.
                if (widthTmp > maxLayoutMoreWidth) {
                    layoutMoreWidth = maxLayoutMoreWidth;
                }
            }

            // Five-slot mode shows as many slots as the list has items, up to the five available
            // slots.
            displayCnt = shownSize;
        } else {
            // In 1-, 2- and 3-slot modes a shorter list shrinks the slot count and gives the
            // "more" area the rest at 50dp per item. Example: layoutWidth 540 at 3 pixels per dp
            // and two items gives 540 - 300 = 240px; a longer list just shows its first displayCnt
            // items.
            if (seeSimilarParam.cartSeeSimilarProductEntityList.size() < displayCnt) {
                displayCnt = seeSimilarParam.cartSeeSimilarProductEntityList.size();
                layoutMoreWidth = layoutWidth - seeSimilarParam.cartSeeSimilarProductEntityList.size() * DPIUtil.dip2px(50);
            }
        }



        // SKU ids of the shown items joined with "#", for example "a#b#c" for three slots.
        StringBuilder deliverSkuIds = new StringBuilder();
        // Stays empty when reportExposure is false; the listener is still called with the SKU ids.
        List<String> client_exposal_urls = new ArrayList<>(displayCnt);
        // Each case shows the first displayCnt slots and hides the rest, so slots left from a
        // previous longer list disappear.
        switch (displayCnt) {
            case 1:
                seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                seesimilarProduct2Layout.setVisibility(View.GONE);
                seesimilarProduct3Layout.setVisibility(View.GONE);
                seesimilarProduct4Layout.setVisibility(View.GONE);
                seesimilarProduct5Layout.setVisibility(View.GONE);

                // An empty picture URL leaves whatever image the slot had before.
                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).picUrl, seesimilarProduct1PicIV, IMAGE_OPTIONS);
                seesimilarProduct1PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).price);
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId);
                if (reportExposure) {
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                }
                break;
            case 2:
                seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                seesimilarProduct3Layout.setVisibility(View.GONE);
                seesimilarProduct4Layout.setVisibility(View.GONE);
                seesimilarProduct5Layout.setVisibility(View.GONE);

                seesimilarProduct1PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).price);
                seesimilarProduct2PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).price);
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).skuId);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).picUrl, seesimilarProduct1PicIV, IMAGE_OPTIONS);
                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).picUrl, seesimilarProduct2PicIV, IMAGE_OPTIONS);
                if (reportExposure) {
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                }
                break;
            case 3:
                seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                seesimilarProduct3Layout.setVisibility(View.VISIBLE);
                seesimilarProduct4Layout.setVisibility(View.GONE);
                seesimilarProduct5Layout.setVisibility(View.GONE);

                seesimilarProduct1PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).price);
                seesimilarProduct2PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).price);
                seesimilarProduct3PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).price);
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).skuId);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).picUrl, seesimilarProduct1PicIV, IMAGE_OPTIONS);
                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).picUrl, seesimilarProduct2PicIV, IMAGE_OPTIONS);
                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).picUrl, seesimilarProduct3PicIV, IMAGE_OPTIONS);
                if (reportExposure) {
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).client_exposal_url);
                }
                break;
            case 4:
                seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                seesimilarProduct3Layout.setVisibility(View.VISIBLE);
                seesimilarProduct4Layout.setVisibility(View.VISIBLE);
                seesimilarProduct5Layout.setVisibility(View.GONE);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).picUrl, seesimilarProduct1PicIV, IMAGE_OPTIONS);
                seesimilarProduct1PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).picUrl, seesimilarProduct2PicIV, IMAGE_OPTIONS);
                seesimilarProduct2PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).picUrl, seesimilarProduct3PicIV, IMAGE_OPTIONS);
                seesimilarProduct3PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).picUrl, seesimilarProduct4PicIV, IMAGE_OPTIONS);
                seesimilarProduct4PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).price);

                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).skuId);

                if (reportExposure) {
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).client_exposal_url);
                }
                break;
            case 5:
                seesimilarProduct1Layout.setVisibility(View.VISIBLE);
                seesimilarProduct2Layout.setVisibility(View.VISIBLE);
                seesimilarProduct3Layout.setVisibility(View.VISIBLE);
                seesimilarProduct4Layout.setVisibility(View.VISIBLE);
                seesimilarProduct5Layout.setVisibility(View.VISIBLE);


                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).picUrl, seesimilarProduct1PicIV, IMAGE_OPTIONS);
                seesimilarProduct1PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).picUrl, seesimilarProduct2PicIV, IMAGE_OPTIONS);
                seesimilarProduct2PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).picUrl, seesimilarProduct3PicIV, IMAGE_OPTIONS);
                seesimilarProduct3PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).picUrl, seesimilarProduct4PicIV, IMAGE_OPTIONS);
                seesimilarProduct4PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).price);

                loadProductImageWithTag(seeSimilarParam.cartSeeSimilarProductEntityList.get(4).picUrl, seesimilarProduct5PicIV, IMAGE_OPTIONS);
                seesimilarProduct5PriceTV.setText(seeSimilarParam.cartSeeSimilarProductEntityList.get(4).price);

                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).skuId);
                deliverSkuIds.append("#");
                deliverSkuIds.append(seeSimilarParam.cartSeeSimilarProductEntityList.get(4).skuId);

                if (reportExposure) {
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).client_exposal_url);
                    client_exposal_urls.add(seeSimilarParam.cartSeeSimilarProductEntityList.get(4).client_exposal_url);
                }
                break;
            // Not reached with a non-empty list, since displayCnt is then between 1 and 5; it
            // hides all slots as a fallback.
            default:
                seesimilarProduct1Layout.setVisibility(View.GONE);
                seesimilarProduct2Layout.setVisibility(View.GONE);
                seesimilarProduct3Layout.setVisibility(View.GONE);
                seesimilarProduct4Layout.setVisibility(View.GONE);
                seesimilarProduct5Layout.setVisibility(View.GONE);
                break;
        }

        // A positive margin comes only from the five-slot spacing; it is applied to slots 2 to 5,
        // and slot 1 keeps its layout margin.
        if (productLeftMargin > 0) {
            if (seesimilarProduct2Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct2Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
            if (seesimilarProduct3Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct3Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
            if (seesimilarProduct4Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct4Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
            if (seesimilarProduct5Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct5Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
        } else {
            // All other cases use a fixed 6dp gap, which also undoes a wider five-slot margin left
            // from an earlier call.
            productLeftMargin = DPIUtil.dip2px(6);
            if (seesimilarProduct2Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct2Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
            if (seesimilarProduct3Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct3Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
            if (seesimilarProduct4Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct4Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
            if (seesimilarProduct5Layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) seesimilarProduct5Layout.getLayoutParams()).leftMargin = productLeftMargin;
            }
        }

        // In large-text mode the "more" area moves up 3dp; otherwise its top margin is reset to 0
        // so a previous large-text offset does not stay.
        if (seesimilarMoreLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if (CartDimenUtils.isLargeTextMode()) {
                ((RelativeLayout.LayoutParams) seesimilarMoreLayout.getLayoutParams()).topMargin = DPIUtil.dip2px(-3f);
            } else {
                ((RelativeLayout.LayoutParams) seesimilarMoreLayout.getLayoutParams()).topMargin = 0;
            }
        }

        // Only the layout params are changed, with no requestLayout call here; the new width shows
        // in the next layout pass.
        if (seesimilarMoreLayout.getLayoutParams() != null) {
            seesimilarMoreLayout.getLayoutParams().width = layoutMoreWidth;
        }

        // Called on every successful fill, including re-shows of the same data; whether that
        // counts as a new exposure is left to the listener.
        if (cartSeeSimilarLayoutOnListener != null) {
            cartSeeSimilarLayoutOnListener.onSeeSimilarShow(deliverSkuIds.toString(), client_exposal_urls);
        }
    }


    /**
     * 进行丢弃
     */
    public void dismiss() {
        // Hides the parent container rather than this view, so show() can make it visible again;
        // with no View parent nothing happens.
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared sizing so the next show() on any instance recomputes it from the current
     * width, with the slot count back at its initial 3.
     */
    public static void resetSize() {
        layoutWidth = 0;
        productAllLayoutWidth = 0;
        moreLayoutWidth = 0;
        canDisplayProductCnt = 3;
    }

    /**
     * Consumes the long press only when a listener is set; otherwise it returns false and the
     * press is left to other handling.
     */
    @Override
    public boolean onLongClick(View v) {
        if (cartSeeSimilarLayoutOnListener != null) {
            cartSeeSimilarLayoutOnListener.onLayoutLongClick();
            return true;
        } else {
            return false;
        }
    }

    /********************************** 防止重复点击处理start ***********************************/
    public boolean isRepeatClick() {
        // Default window of 600 milliseconds.
        return isRepeatClick(600);
    }

    /**
     * Returns true when the call comes within paramInt milliseconds after the last accepted click.
     */
    public boolean isRepeatClick(int paramInt) {
        long l1 = System.currentTimeMillis();
        long l2 = this.lastClickTime;
        // The l1 > l2 check means a clock set back before lastClickTime is never a repeat. Example
        // with the 600ms window: clicks at 0, 300 and 700 give accepted, repeat, accepted.
        if ((l1 - l2 < paramInt) && (l1 > l2)) {
            return true;
        }
        // Updated only for accepted clicks, so repeats do not extend the window; it is measured
        // from the last accepted click.
        this.lastClickTime = l1;
        return false;
    }
    /********************************** 防止重复点击处理end ***********************************/

    @Override
    public void onClick(View v) {

        // The check runs before the view is identified, so a tap anywhere in the strip blocks a
        // tap on any other part for the window.
        if (isRepeatClick()) {
            return;
        }

        // Views are matched by reference against the cached children from initView().
        if (v == seesimilarMoreLayout) {
            if (cartSeeSimilarLayoutOnListener != null) {
                cartSeeSimilarLayoutOnListener.onSeeMoreClick();
            }
        } else if (v == seesimilarProduct1Layout) {
            // Each slot checks the list size against its own index, so a tap on a slot whose list
            // entry no longer exists does nothing.
            if (cartSeeSimilarLayoutOnListener != null && seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null && seeSimilarParam.cartSeeSimilarProductEntityList.size() > 0) {
                cartSeeSimilarLayoutOnListener.onProductClick(seeSimilarParam.cartSeeSimilarProductEntityList.get(0).skuId, seeSimilarParam.cartSeeSimilarProductEntityList.get(0).client_click_url);
            }
        } else if (v == seesimilarProduct2Layout) {
            if (cartSeeSimilarLayoutOnListener != null && seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 2) {
                cartSeeSimilarLayoutOnListener.onProductClick(seeSimilarParam.cartSeeSimilarProductEntityList.get(1).skuId, seeSimilarParam.cartSeeSimilarProductEntityList.get(1).client_click_url);
            }
        } else if (v == seesimilarProduct3Layout) {
            if (cartSeeSimilarLayoutOnListener != null && seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 3) {
                cartSeeSimilarLayoutOnListener.onProductClick(seeSimilarParam.cartSeeSimilarProductEntityList.get(2).skuId, seeSimilarParam.cartSeeSimilarProductEntityList.get(2).client_click_url);
            }
        } else if (v == seesimilarProduct4Layout) {
            if (cartSeeSimilarLayoutOnListener != null && seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 4) {
                cartSeeSimilarLayoutOnListener.onProductClick(seeSimilarParam.cartSeeSimilarProductEntityList.get(3).skuId, seeSimilarParam.cartSeeSimilarProductEntityList.get(3).client_click_url);
            }
        } else if (v == seesimilarProduct5Layout) {
            if (cartSeeSimilarLayoutOnListener != null && seeSimilarParam != null && seeSimilarParam.cartSeeSimilarProductEntityList != null && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 5) {
                cartSeeSimilarLayoutOnListener.onProductClick(seeSimilarParam.cartSeeSimilarProductEntityList.get(4).skuId, seeSimilarParam.cartSeeSimilarProductEntityList.get(4).client_click_url);
            }
        } else if (v == seesimilarClose) {
            // The closed flag and close time are written into the shared param object before the
            // listener is told, so the listener can read them.
            seeSimilarParam.isClosed = true;
            seeSimilarParam.closeTime = System.currentTimeMillis();
            if (cartSeeSimilarLayoutOnListener != null) {
                cartSeeSimilarLayoutOnListener.onSeeSimilarClose();
            }
        }
    }

    //*********************************************监听******************************************************//

    public interface CartSeeSimilarLayoutOnListener {
        /**
         * 获取当前宽度
         */
        int getWidth();

        /**
         * 触发长按
         */
        void onLayoutLongClick();

        /**
         * 点击推荐商品
         *
         * @param skuId
         */
        void onProductClick(String skuId, String url);

        /**
         * 点击查看更多
         */
        void onSeeMoreClick();

        /**
         * 点击关闭图标按钮
         */
        void onSeeSimilarClose();

        /**
         * 进行显示
         *
         * @param newSkuId skuId列表
         * @param url_list 上维曝光地址
         */
        void onSeeSimilarShow(String newSkuId, List<String> url_list);
    }

    /**
     * Loads url into imageView, skipping the request when the same URL was already loaded
     * successfully. A status tag tracks the load: "1" started, "3" failed, "4" cancelled and "2"
     * completed. On completion the plain tag also holds the URL, and the check below compares
     * against it.
     */
    protected void loadProductImageWithTag(String url, final SimpleDraweeView imageView, JDDisplayImageOptions jdDisplayImageOptions) {
        // An empty URL returns before any request, so the view keeps its previous picture and
        // tags.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // skip reloading when the same url has already been loaded successfully
        if (imageView.getTag() != null && TextUtils.equals(imageView.getTag(JDImageUtils.STATUS_TAG).toString(), "2")) {
            // Both conditions are needed: status "2" alone does not prove the picture matches this
            // URL, since the view may have shown another item.
            Object tag = imageView.getTag();
            if (tag instanceof String && TextUtils.equals((String) tag, url)) {
                return;
            }
        }

        // Callbacks update the tags on the view passed in by the loader; a failed or cancelled
        // load leaves a status other than "2", so the next call with the same URL tries again.
        JDImageUtils.displayImage(url, imageView, jdDisplayImageOptions, new JDImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                view.setTag(JDImageUtils.STATUS_TAG, "1");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
                view.setTag(JDImageUtils.STATUS_TAG, "3");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The status is set before the URL tag, so both are in place by the time a later
                // call checks them.
                view.setTag(JDImageUtils.STATUS_TAG, "2");
                if (view != null) {
                    view.setTag(url);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation counts as not loaded, so the same URL is requested again next time.
                view.setTag(JDImageUtils.STATUS_TAG, "4");
            }
        });
    }

}
