/*
 * Drives a RecyclerView list of coupon rows in which each entity's type picks the layout: 3 is a
 * coupon card, 0 is a coupon card with a price subtotal line and a horizontal product strip, 1 is
 * an empty notice and 2 is a section title. CouponItemHolder turns a CartCouponEntry into a
 * CouponEntity and hands it to CartCommonCouponView, and ProductListHolder reuses that and adds
 * the subtotal and product strip. Label templates are read once in the constructor and shared by
 * all holders. The listener is captured when a holder is created, and pendingPosition with
 * pendingChildIndex is handed once to the product adapter of the matching row. markUnavailable
 * edits an entry in place and redraws every row.
 */
package com.jd.lib.cart.coupon;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.engine.entity.CouponCombineOrderBaseEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderItemEntity;
import com.jd.lib.cart.engine.entity.CouponCombineOrderTitleEntity;
import com.jd.lib.cart.engine.entity.CouponProductEntity;
import com.jd.lib.cart.ui.CartCommonCouponView;
import com.jd.lib.cart.ui.SpacesItemDecoration;
import com.jd.lib.cart.utils.CartFontUtils;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.view.ICartCouponCombineOrderView;
import com.weltetia.app.mall.mylib.CouponUnit.CouponEntity;
import com.weltetia.app.mall.mylib.CouponUnit.CouponUtil;
import com.weltetia.common.entity.cart.CartCouponConfigurationInfo;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.sdk.lib.compact.CompactBaseActivity;
import com.weltetia.sdk.platform.lib.utils.InflateUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 优惠券凑单列表适配器
 *
 */
public final class CouponCombineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list owned by the adapter, so the constructor and setItems copy into it rather than
     * keep the caller's list.
     */
    private ArrayList<CouponCombineOrderBaseEntity> items = new ArrayList<>();

    CompactBaseActivity activity;
    private ICartCouponCombineOrderView view;

    private String priceFormat1;
    private String priceFormat2;
    private String priceFormat3;
    private String availableText;
    private String priceAvailableText;
    private String timeUnavailableText;
    private String priceFormat5;
    private String priceFormat6;

    private CouponActionListener listener;

    /**
     * Adapter position whose product strip should receive pendingChildIndex on its next bind; -1
     * means nothing is pending. Both fields are package-visible so other code in this package can
     * set them before a refresh.
     */
    int pendingPosition = -1;
    int pendingChildIndex = -1;
    /**
     * Copies the given rows and reads every label template up front, so binding never reloads
     * them. Each template is fetched by key through CartUtils.getTextInfoWithDefaultValue, with
     * the matching string resource passed as the second argument.
     */
    public CouponCombineOrderAdapter(ICartCouponCombineOrderView view, ArrayList<CouponCombineOrderBaseEntity> items) {
        this.activity = view.getActivity();
        this.view = view;

        this.items.clear();
        this.items.addAll(items);

        // priceFormat1 has two %@ placeholders, filled in order with the checked item count and
        // the price. priceFormat3 takes the reprice, priceFormat2 takes needMoney, priceFormat5
        // takes needMoney then low, and priceFormat6 takes canDiscount (see
        // ProductListHolder.bind).
        this.priceFormat1 = CartUtils.getTextInfoWithDefaultValue("couponPrice1",activity.getString(R.string.lib_cart_coupon_couponPrice1));
        this.priceFormat2 = CartUtils.getTextInfoWithDefaultValue("couponPrice2",activity.getString(R.string.lib_cart_coupon_couponPrice2));
        this.priceFormat3 = CartUtils.getTextInfoWithDefaultValue("couponPrice3",activity.getString(R.string.lib_cart_coupon_couponPrice3));

        this.availableText = CartUtils.getTextInfoWithDefaultValue("couponAvailable",activity.getString(R.string.lib_cart_coupon_couponAvailable));
        this.priceAvailableText = CartUtils.getTextInfoWithDefaultValue("couponPriceAvailable",activity.getString(R.string.lib_cart_coupon_couponPriceAvailable));
        this.timeUnavailableText = CartUtils.getTextInfoWithDefaultValue("couponTimeUnavailable",activity.getString(R.string.lib_cart_coupon_couponTimeUnavailable));

        this.priceFormat5 = CartUtils.getTextInfoWithDefaultValue("couponPrice5",activity.getString(R.string.lib_cart_coupon_couponPrice5));
        this.priceFormat6 = CartUtils.getTextInfoWithDefaultValue("couponPrice6",activity.getString(R.string.lib_cart_coupon_couponPrice6));


    }

    /**
     * Returns the live internal list, not a copy, so a caller that changes it must also call a
     * notify method itself.
     */
    public ArrayList<CouponCombineOrderBaseEntity> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                View productLayout =InflateUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_combineorder_item, parent, false);
                holder = new ProductListHolder(productLayout,  listener);
                break;
            }
            case 1: {
                View emptyLayout=InflateUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_combineorder_empty, parent, false);
                holder = new EmptyHolder(emptyLayout);
                break;
            }
            case 2: {
                View titleLayout=InflateUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_title_item, parent, false);
                holder = new TitleHolder(titleLayout);
                break;
            }
            case 3: {
                View couponLayout=InflateUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_combineorder_nolist_item, parent, false);
                holder = new CouponItemHolder(couponLayout,listener);
                break;
            }
            default: {
                View titleLayout=InflateUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_title_item, parent, false);
                holder = new TitleHolder(titleLayout);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        if (viewHolder == null) {
            return;
        }
        CouponCombineOrderBaseEntity item = getItem(index);
        if (item == null || item.type == -1) {
            return;
        }
        int itemViewType = item.type;
        if (itemViewType == 3 && viewHolder instanceof CouponItemHolder && item instanceof CouponCombineOrderItemEntity) {
            CouponItemHolder couponItemHolder = (CouponItemHolder) viewHolder;
            CouponCombineOrderItemEntity itemEntity = (CouponCombineOrderItemEntity) item;
            couponItemHolder.bind(itemEntity);
        } else if (itemViewType == 0 && viewHolder instanceof ProductListHolder && item instanceof CouponCombineOrderItemEntity) {
            CouponCombineOrderItemEntity itemEntity = (CouponCombineOrderItemEntity) item;
            ProductListHolder productHolder = (ProductListHolder) viewHolder;
            productHolder.position = index;
            productHolder.bind(itemEntity);
        } else if (itemViewType == 1 && viewHolder instanceof EmptyHolder) {
            EmptyHolder eh = (EmptyHolder) viewHolder;
            eh.tipText2.setVisibility(View.GONE);
            eh.tipText1.setText(CartUtils.getTextInfoWithDefaultValue("noCoupon",activity.getString(R.string.lib_cart_coupon_nothing_can_be_take)));
        } else if (itemViewType == 2 && viewHolder instanceof TitleHolder && item instanceof CouponCombineOrderTitleEntity) {
            CouponCombineOrderTitleEntity ci = (CouponCombineOrderTitleEntity) item;
            TitleHolder ti = (TitleHolder) viewHolder;
            // Type-0 titles head the coupons that can be received and the others head coupons
            // already usable; each title joins a bold heading with a smaller grey subtitle through
            // buildTipSpan.
            if (ci.couponType == 0) {// 可领
                ti.tipText.setVisibility(View.VISIBLE);
                ti.tipText.setText(buildTipSpan(CartUtils.getTextInfoWithDefaultValue("receiveCoupon",activity.getString(R.string.lib_cart_coupon_tip)), CartUtils.getTextInfoWithDefaultValue("couponText1",activity.getString(R.string.lib_cart_coupon_couponText1))));

            } else {// 可用
                ti.tipText.setVisibility(View.VISIBLE);
                ti.tipText.setText(buildTipSpan(CartUtils.getTextInfoWithDefaultValue("availableCoupon",activity.getString(R.string.lib_cart_usable_coupon_recieved_tip)), CartUtils.getTextInfoWithDefaultValue("couponSubtitle",activity.getString(R.string.lib_cart_usable_coupon_tip2))));
            }
        }
    }

    /**
     * 文本样式处理
     *
     * @param textString1 字符串1
     * @param textString2 字符串2
     */
    private SpannableString buildTipSpan(String textString1, String textString2) {
        if (textString1 == null) {
            textString1 = "";
        }
        if (textString2 == null) {
            textString2 = "";
        }
        SpannableString spannableValue = new SpannableString(textString1 + textString2);
        int start = 0;
        int split = textString1.length();
        int end = textString1.length() + textString2.length();
        spannableValue.setSpan(new StyleSpan(Typeface.BOLD), start, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes the size 10 density-independent pixels rather than raw
        // pixels.
        spannableValue.setSpan(new AbsoluteSizeSpan(10, true), split, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableValue.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.cart_c_848484)), split, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableValue;
    }

    /**
     * Must be called before holders are created, because each holder keeps the listener passed to
     * its constructor and later calls here don't reach existing holders.
     */
    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CouponCombineOrderBaseEntity data = getItem(position);
        // -1 marks an out-of-range position. onCreateViewHolder maps it to a title layout and
        // onBindViewHolder leaves that row unbound.
        return data != null ? data.type : -1;
    }

    /**
     * Returns null instead of throwing for any index outside 0 to size-1, which every caller
     * checks for.
     */
    public CouponCombineOrderBaseEntity getItem(int position) {
        return position >= 0 && position < items.size()
                ? items.get(position) : null;
    }

    /**
     * A null list is ignored and leaves the current rows in place. Otherwise the rows are replaced
     * and all rows are redrawn, since no finer change notification is computed.
     */
    public void setItems(ArrayList<CouponCombineOrderBaseEntity> mDatas) {
        if(mDatas == null)
            return;
        this.items.clear();
        this.items.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Renders one coupon card. bind builds a new CouponEntity from the entry on every call, but
     * the tip views are recycled, so each branch sets their visibility explicitly instead of
     * relying on earlier state.
     */
    public class CouponItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CouponActionListener listener;
        CartCommonCouponView couponView;
        LinearLayout itemLayout;


        LinearLayout superimposedTipLayout;
        TextView superimposedTip;
        TextView discountTip;
        TextView plusTip;
        TextView topLimitTip;

        /**
         * The same ids are looked up for ProductListHolder, so the product-row layout must contain
         * these views as well.
         */
        private CouponItemHolder(View itemView, CouponActionListener listener) {
            super(itemView);
            this.listener = listener;

            itemLayout = (LinearLayout) itemView.findViewById(R.id.cart_coupon_item_layout);
            couponView = itemView.findViewById(R.id.lib_cart_coupon_view);

            superimposedTipLayout = (LinearLayout) itemView.findViewById(R.id.lib_cart_coupon_item_superimposed_tip_rl);
            superimposedTip = (TextView) itemView.findViewById(R.id.lib_cart_coupon_item_superimposed_tip);
            discountTip = (TextView) itemView.findViewById(R.id.lib_cart_coupon_item_discount_tip);
            plusTip = (TextView) itemView.findViewById(R.id.lib_cart_coupon_item_plus_tip);
            topLimitTip = (TextView) itemView.findViewById(R.id.lib_cart_coupon_item_top_limit_tip);

        }

        /**
         * couponType 0 means the coupon can still be received (see the title comment in
         * onBindViewHolder). applicability says whether receiving is still possible. Together they
         * pick the button text and the received flag. Rows without an entry are left untouched.
         */
        public void bind(CouponCombineOrderItemEntity itemEntity) {

            if (itemEntity == null)
                return;

            int action = itemEntity.couponType;
            CartCouponEntry entry = itemEntity.cartCouponEntry;
            if (entry == null) {
                return;
            }
            CouponEntity entity = new CouponEntity();
            CartCouponConfigurationInfo configurationInfo = entry.generalModelCouponConfigurationInfo;

            // canUse is false only for receivable coupons (couponType 0); any other couponType
            // counts as usable.
            entity.canUse = action != 0;

            entity.typeCoupon = entry.type;
            boolean isCanUse = entry.applicability;

            // 1 - 东券，其余为京券
            boolean isDongCoupon = (entry.type) == 1;
            // 3 折扣
            boolean isDiscountStyle = entry.couponStyle == 3;
            // 2 - 可叠加
            boolean isOverLap = entry.overLap == 2;
            // 1、4 - plus券，4 - plus家族券
            boolean isOnlyShow = (entry.plusStyle == 1 || entry.plusStyle == 4);
            // plusStyle 4 is both shown as a plus coupon (isOnlyShow) and uses the family wording
            // below.
            boolean isFamily = (entry.plusStyle == 4);
            // 倒计时
            if (entry.milliSecond > 0) {
                // A positive remaining time shows a countdown label and starts the animation;
                // otherwise both are cleared and stopped. This reset matters because a recycled
                // card may still be animating for a previous coupon.
                entity.countDownTimeCharSequence = CouponUtil.formatCountDownLimitTime(entry.milliSecond, CartFontUtils.getTypeFace(activity));
                couponView.showOrNotLottieView(true);
                couponView.playOrStopAnimation(true);
            } else {
                entity.countDownTimeCharSequence = null;
                couponView.showOrNotLottieView(false);
                couponView.playOrStopAnimation(false);
            }

            couponView.setOnItemViewClickListener(this);

            /***
             * 按钮操作文字
             */
            if (isCanUse && action == 0) {
                // Trace: couponType 0 with applicability true gives the receive text. After
                // markUnavailable, applicability is false, so the same row falls to the else
                // branch: with no needMoney and at least one sku it reads "go around", otherwise
                // "go combine".
                entity.buttonText = CartUtils.getTextInfoWithDefaultValue("clickToReceive",activity.getString(R.string.lib_cart_coupon_click_to_take));
            } else {
                if (TextUtils.isEmpty(entry.needMoney) && entry.skus != null && entry.skus.size() > 0) {
                    entity.buttonText = CartUtils.getTextInfoWithDefaultValue("goToStrollAround",activity.getString(R.string.lib_cart_coupon_go_around));
                } else {
                    entity.buttonText = CartUtils.getTextInfoWithDefaultValue("goToMergeOrder",activity.getString(R.string.lib_cart_coupon_go_combine));
                }
            }

            /***
             * 展示使用范围
             */
            if (entry.name == null) {
                // Normalises a null name to an empty string on the shared entry itself, not only
                // on the display copy.
                entry.name = "";
            }
            entity.scope = entry.name;

            if (1 == entry.limitType) {//领券日
                // For limitType 1 the validity is a number of days. A configured template gets
                // addDays in its first %@; if none is configured, the string resource is formatted
                // with addDays instead.
                String jdStartAndEndTime = CartUtils.getTextInfo("effectiveDate");
                entity.isHourCoupon = false;
                if (TextUtils.isEmpty(jdStartAndEndTime)) {
                    entity.startAndEndTime = activity.getString(R.string.lib_cart_coupon_add_day,entry.addDays);
                } else {
                    entity.startAndEndTime = jdStartAndEndTime.replaceFirst("%@", String.valueOf(entry.addDays));
                }
            } else {
                // hourCoupon 2 passes start and end day and hour separately so the view can show
                // hours; any other value joins beginTime and endTime with a dash.
                if (entry.hourCoupon == 2) {//按小时展示
                    entity.isHourCoupon = true;
                    entity.startDay = entry.beginTime;
                    entity.startMinute = entry.beginHour;
                    entity.endDay = entry.endTime;
                    entity.endMinute = entry.endHour;

                } else {//起止时间展示
                    entity.isHourCoupon = false;
                    entity.startAndEndTime = entry.beginTime + "-" + entry.endTime;
                }
            }

            // True only for a receivable coupon that is no longer applicable, which is how a
            // coupon marked through markUnavailable shows as taken.
            entity.isReceived = !isCanUse && action == 0;
            //京券 东券标识
            entity.setTypeDescription(!TextUtils.isEmpty(entry.couponIconStyle)?entry.couponIconStyle:
                    !isDongCoupon ? CartUtils.getTextInfoWithDefaultValue("jCoupon",activity.getString(R.string.lib_cart_coupon_type_jing)) : CartUtils.getTextInfoWithDefaultValue("dCoupon",activity.getString(R.string.lib_cart_coupon_type_dong)));

            //满减商品限购提示
            if(entry.manjianCouponStyle==1 && !TextUtils.isEmpty(entry.manJianPerMsg) ){
                // Shown only for the manjian style (manjianCouponStyle 1) with a non-empty
                // message; otherwise it is hidden so a recycled row does not keep the old text.
                topLimitTip.setVisibility(View.VISIBLE);
                topLimitTip.setText(entry.manJianPerMsg);
            }else{
                topLimitTip.setVisibility(View.GONE);
            }

            //plus券提示语
            if (isOnlyShow) {
                plusTip.setVisibility(View.VISIBLE);
                if (isFamily) {
                    plusTip.setText(CartUtils.getTextInfoWithDefaultValue("familyCouponInfo", activity.getString(R.string.lib_cart_coupon_familyinfo_text)));
                } else {
                    String plusTipTitle = CartUtils.getTextInfoWithDefaultValue("plusCouponTwo", activity.getString(R.string.lib_cart_coupon_pluscoupontwo_title));
                    String plusTipText = CartUtils.getTextInfoWithDefaultValue("plusCouponText", activity.getString(R.string.lib_cart_coupon_pluscoupon_text));
                    // Non-family plus coupons show a title and body joined directly, with no
                    // separator added here.
                    plusTip.setText(plusTipTitle + plusTipText);
                }
            } else {
                plusTip.setVisibility(View.GONE);
            }

            /***
             * 立减or 折扣
             */
            if (isDiscountStyle) {
                // couponStyle 3 is a discount coupon. discountLevel 0 is a single rate formatted
                // from high. Any other level formats both high and low, shows the longer
                // description and gets a left-arrow handler; single-level clears that handler.
                if (entry.discountLevel == 0) {
                    entity.faceType = "1";// 单一折扣
                    entity.faceValue = activity.getString(R.string.lib_cart_coupon_single_discount,entry.high);
                    entity.withAvailable = entry.discountShotDesc;
                    entity.withAvailableMore = false;
                    couponView.setOnLeftArrowClickListner(null);

                } else {
                    entity.faceType = "2";// 多级折扣
                    entity.faceValue = activity.getString(R.string.lib_cart_coupon_multiple_discount,entry.high,entry.low);
                    entity.withAvailable = entry.discountDesc;
                    entity.withAvailableMore = true;
                    couponView.setOnLeftArrowClickListner(new DefaultArrowListener(this));

                }
                discountTip.setVisibility(View.VISIBLE);
                // The discount info line is visible for every discount coupon; the "only discount"
                // branch below does not hide it.
                discountTip.setText(CartUtils.getTextInfoWithDefaultValue("couponDisInfoTitle", activity.getString(R.string.lib_cart_coupon_disinfo_title)) + entry.discountDesc);
            } else {
                // A plain amount coupon: the condition text comes from the manjian resource, a
                // configured template, or the default resource, each filled with quota. The face
                // value is the currency resource followed by preciseDiscount.
                entity.faceType = "0";// 普通面额（非折扣）
                if(entry.manjianCouponStyle == 1){
                    entity.withAvailable = activity.getString(R.string.lib_cart_coupon_satisfy_manjian_limit, entry.quota);
                }else{
                    String couponCondition =  CartUtils.getTextInfo("couponCondition");
                    if(TextUtils.isEmpty(couponCondition)){
                        entity.withAvailable = activity.getString(R.string.lib_cart_coupon_satisfy_limit, entry.quota);
                    }else{
                        entity.withAvailable = couponCondition.replaceFirst("%@",String.valueOf(entry.quota));
                    }
                }
                entity.withAvailableMore = false;
                couponView.setOnLeftArrowClickListner(null);
                discountTip.setVisibility(View.GONE);
                entity.faceValue = activity.getResources().getString(R.string.lib_cart_common_yuan) + entry.preciseDiscount;

            }
            // Server-provided descriptions, when present, override the face value and condition
            // computed above for both the discount and plain cases.
            if(!TextUtils.isEmpty(entry.discountValueDesc)){
                entity.faceValue =entry.discountValueDesc;
            }
            if(!TextUtils.isEmpty(entry.quotaDesc)){
                entity.withAvailable =entry.quotaDesc;
            }
            /***
             * 是否可叠加
             */
            if (isOverLap) {
                entity.canOverlay = true;
                entity.bottomText = "";
                entity.isShowRightArrow = true;

                // withAvailableMore is recomputed here and stays true only for discountLevel 1. A
                // discountLevel of 2, set true above, therefore ends up false on overlapping
                // coupons.
                entity.withAvailableMore = (isDiscountStyle && entry.discountLevel == 1) ? true : false;
                if (entry.isOverLapOpen == 0) {
                    entity.isOpenDetail = false;
                    superimposedTipLayout.setVisibility(View.GONE);

                } else {
                    entity.isOpenDetail = true;
                    superimposedTipLayout.setVisibility(View.VISIBLE);

                }
                superimposedTip.setVisibility(View.VISIBLE);
                superimposedTip.setText(CartUtils.getTextInfoWithDefaultValue("overLapInfoTitle", activity.getString(R.string.lib_cart_coupon_overlapinfo_title)) + entry.overLapDesc);
                couponView.setOnRightArrowClickListner(new DefaultArrowListener(this));
            } else {

                entity.canOverlay = false;

                // Not overlapping but a plus discount coupon: the arrow and expand logic match the
                // overlap case, while the overlap tip text is hidden.
                if (isOnlyShow && isDiscountStyle) {// 折扣 + plus券

                    entity.isShowRightArrow = true;

                    entity.withAvailableMore = (isDiscountStyle && entry.discountLevel == 1) ? true : false;
                    if (entry.isOverLapOpen == 0) {
                        entity.isOpenDetail = false;
                        superimposedTipLayout.setVisibility(View.GONE);
                    } else {
                        entity.isOpenDetail = true;
                        superimposedTipLayout.setVisibility(View.VISIBLE);
                    }

                    superimposedTip.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(new DefaultArrowListener(this));
                } else if (isOnlyShow && !isDiscountStyle) {// 非折扣 + plus券

                    entity.isShowRightArrow = true;
                    entity.withAvailableMore = false;
                    if (entry.isOverLapOpen == 0) {
                        entity.isOpenDetail = false;
                        superimposedTipLayout.setVisibility(View.GONE);
                    } else {
                        entity.isOpenDetail = true;
                        superimposedTipLayout.setVisibility(View.VISIBLE);
                    }

                    superimposedTip.setVisibility(View.GONE);
                    discountTip.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(new DefaultArrowListener(this));
                } else if (!isOnlyShow && isDiscountStyle) {// 只有折扣
                    // Discount-only coupons also get bottomText, which the two plus branches leave
                    // at the new entity's default.
                    entity.isShowRightArrow = true;
                    entity.bottomText = CartUtils.getTextInfoWithDefaultValue("couponInfoTip", activity.getString(R.string.lib_cart_coupon_info_tip));
                    entity.withAvailableMore = (isDiscountStyle && entry.discountLevel == 1) ? true : false;
                    if (entry.isOverLapOpen == 0) {
                        entity.isOpenDetail = false;
                        superimposedTipLayout.setVisibility(View.GONE);
                    } else {
                        entity.isOpenDetail = true;
                        superimposedTipLayout.setVisibility(View.VISIBLE);
                    }

                    superimposedTip.setVisibility(View.GONE);
                    plusTip.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(new DefaultArrowListener(this));

                } else {// 都不是没有查看详情
                    // No overlap, plus or discount: the arrow and its handler are removed, so the
                    // card has no detail to open.
                    entity.isShowRightArrow = false;
                    entity.withAvailableMore = false;
                    entity.bottomText = "";

                    superimposedTipLayout.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(null);
                }

            }
            // setData is called last, after every field of the new entity has been filled and all
            // listeners have been attached to couponView.
            couponView.setData(entity);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * A coupon card with a subtotal line and a horizontal product strip. bind runs the parent bind
     * first for the card, then fills the subtotal and the products, so its layout must hold both
     * sets of views.
     */
    public final class ProductListHolder extends CouponItemHolder implements View.OnClickListener {
        RecyclerView productList;
        TextView subtotalText;
        LinearLayoutManager layoutManager;
        CouponProductAdapter adapter;
        ImageView maskView;

        /**
         * Adapter index of the row this holder last showed; onBindViewHolder sets it before bind,
         * and -1 means not yet bound.
         */
        int position = -1;

        private ProductListHolder(View itemView, CouponActionListener listener) {
            super(itemView, listener);
            subtotalText = (TextView) itemView.findViewById(R.id.lib_cart_coupon_item_useable_product_subtotal_tv);
            maskView = (ImageView) itemView.findViewById(R.id.lib_cart_coupon_item_useable_productlist_mask);
            productList = (RecyclerView) itemView.findViewById(R.id.lib_cart_coupon_item_useable_productlist);
            // Each holder owns its own horizontal product adapter, created once here and reused
            // with new items on every bind.
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            productList.setLayoutManager(layoutManager);
            // Inserts 9dp spacing between product cells, converted to pixels at creation.
            productList.addItemDecoration(new SpacesItemDecoration(DPIUtil.dip2px(9), 0));
            adapter = new CouponProductAdapter(activity);
            productList.setAdapter(adapter);

        }

        @Override
        public void bind(CouponCombineOrderItemEntity itemEntity) {
            super.bind(itemEntity);
            CartCouponEntry entry = itemEntity.cartCouponEntry;
            // 结算金额
            if (entry != null) {
                if (!TextUtils.isEmpty(entry.price)) {
                    // priceFormat1 has two %@ placeholders filled in sequence. replaceFirst
                    // handles the count first, so the second call reaches the placeholder meant
                    // for the price.
                    String jsonString1 = priceFormat1.replaceFirst("%@", entry.checkSkuNum + "");
                    SpannableString valuePriceShow1 = new SpannableString(jsonString1.replaceFirst("%@", entry.price));
                    SpannableString valuePriceShow2;

                    if (!TextUtils.isEmpty(entry.reprice)) {
                        String jsonString3 = priceFormat3.replaceFirst("%@", entry.reprice);
                        valuePriceShow2 = new SpannableString(jsonString3);
                    } else {
                        valuePriceShow2 = new SpannableString("");
                    }

                    // 折扣券
                    if (entry.couponStyle == 3) {
                        if (!TextUtils.isEmpty(entry.needMoney)) {
                            String jsonString4 = priceFormat5;
                            // The highlight offsets are taken from the template before
                            // replacement, and the span ends at start plus the length of
                            // needMoney. For "need %@ off %@" with needMoney "12.5", the span
                            // covers 5 to 9, exactly "12.5". The second %@, low, comes after it,
                            // so the offsets stay valid.
                            int startFirstIndex = jsonString4.indexOf("%@");

                            int startLastIndex = startFirstIndex + entry.needMoney.length();
                            jsonString4 = jsonString4.replaceFirst("%@", entry.needMoney);
                            String dec = entry.low;
                            dec = TextUtils.isEmpty(dec) ? "" : dec;
                            jsonString4 = jsonString4.replaceFirst("%@", dec);
                            SpannableString valuePriceShow4 = new SpannableString(jsonString4);
                            // The span is set on this piece alone; appending it to the builder
                            // shifts it along with the text, so earlier segments don't disturb it.
                            valuePriceShow4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.cart_c_f0250f)), startFirstIndex, startLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            if (entry.couponId != null && view!=null) {
                                view.getPresenter().recordCouponClick(entry.couponId + "", entry.needMoney);
                            }

                            SpannableString valuePriceShow3;
                            SpannableStringBuilder ssb;
                            if (!entry.isAvailableTime) {
                                valuePriceShow3 = new SpannableString(timeUnavailableText);
                            } else {
                                valuePriceShow3 = new SpannableString("");
                            }
                            ssb = new SpannableStringBuilder();

                            ssb.append(valuePriceShow1);
                            ssb.append(valuePriceShow2);
                            ssb.append(valuePriceShow4);
                            ssb.append(valuePriceShow3);
                            subtotalText.setText(ssb);
                            subtotalText.setVisibility(View.VISIBLE);
                        } else {
                            // Without needMoney the discount segment shows canDiscount through
                            // priceFormat6, with availableText added only inside the available
                            // time. Outside the time, the time warning is appended after it
                            // instead.
                            String jsonString3 = entry.canDiscount;
                            jsonString3 = TextUtils.isEmpty(jsonString3) ? "" : jsonString3;
                            StringBuilder sb = new StringBuilder();
                            sb.append(priceFormat6.replaceFirst("%@", jsonString3));
                            if (entry.isAvailableTime) {
                                sb.append(availableText);
                            }
                            SpannableString valuePriceShow4 = new SpannableString(sb.toString());

                            if (entry.couponId != null && view!=null) {
                                view.getPresenter().recordCouponClick(entry.couponId + "", "0");
                            }

                            SpannableString valuePriceShow3 = !entry.isAvailableTime ? new SpannableString(timeUnavailableText) : new SpannableString("");
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append(valuePriceShow1);
                            ssb.append(valuePriceShow2);
                            ssb.append(valuePriceShow4);
                            ssb.append(valuePriceShow3);
                            subtotalText.setText(ssb);
                            subtotalText.setVisibility(View.VISIBLE);

                        }

                    } else {
                        // needMoney有值时高亮差额
                        if (!TextUtils.isEmpty(entry.needMoney)) {
                            // Same offset technique as the discount case, using priceFormat2 with
                            // a single placeholder and a different highlight colour.
                            String jsonString3 = priceFormat2;
                            int startFirstIndex = jsonString3.indexOf("%@");

                            int startLastIndex = startFirstIndex + entry.needMoney.length();
                            jsonString3 = jsonString3.replaceFirst("%@", entry.needMoney);
                            SpannableString valuePriceShow3 = new SpannableString(jsonString3);
                            valuePriceShow3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.cart_c_f23030)), startFirstIndex, startLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            if (entry.couponId != null && view!=null) {
                                view.getPresenter().recordCouponClick(entry.couponId + "", entry.needMoney);
                            }

                            SpannableString valuePriceShow4 = !entry.isAvailableTime ? new SpannableString(timeUnavailableText) : new SpannableString("");
                            SpannableStringBuilder ssb;
                            ssb = new SpannableStringBuilder();

                            ssb.append(valuePriceShow1);
                            ssb.append(valuePriceShow2);
                            ssb.append(valuePriceShow3);
                            ssb.append(valuePriceShow4);
                            subtotalText.setText(ssb);
                            subtotalText.setVisibility(View.VISIBLE);
                        } else {
                            // needMoney无值时按是否在可用时间内显示文案
                            SpannableString valuePriceShow3 = entry.isAvailableTime ? new SpannableString(availableText) : new SpannableString(priceAvailableText);
                            if (entry.couponId != null && view!=null) {
                                view.getPresenter().recordCouponClick(entry.couponId + "", "0");
                            }

                            SpannableString valuePriceShow4 = !entry.isAvailableTime ? new SpannableString(timeUnavailableText) : new SpannableString("");
                            SpannableStringBuilder ssb;
                            ssb = new SpannableStringBuilder();
                            ssb.append(valuePriceShow1);
                            ssb.append(valuePriceShow2);
                            ssb.append(valuePriceShow3);
                            ssb.append(valuePriceShow4);
                            subtotalText.setText(ssb);
                            subtotalText.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    subtotalText.setVisibility(View.GONE);
                }
            } else {
                subtotalText.setVisibility(View.GONE);
            }
            // The strip is made visible on every bind, but its items are replaced only when the
            // entity has products.
            productList.setVisibility(View.VISIBLE);
            //商品列表

            if (itemEntity.productList != null && !itemEntity.productList.isEmpty()) {
                // The product adapter receives the pending child index before its items, so it is
                // already in place when the new items arrive.
                ArrayList<CouponProductEntity> productItems = buildProductList(itemEntity);
                if (adapter == null) {
                    adapter = new CouponProductAdapter(productItems, activity);
                    applyPendingPosition(adapter);
                    productList.setAdapter(adapter);
                } else {
                    applyPendingPosition(adapter);
                    adapter.setItems(productItems);
                }
                adapter.setOnItemClickListener(new ProductSelectListener(this,itemEntity));
                // Scrolling is posted to run after the strip has laid out the new items;
                // ProductScrollTask receives this holder and the same item list.
                productList.post(new ProductScrollTask(this,productItems));
            }
        }


        /**
         * Hands the pending child index only to the row whose bound position equals
         * pendingPosition. It then clears pendingPosition, so the index is applied once and later
         * binds of that row are unaffected.
         */
        private void applyPendingPosition(CouponProductAdapter productAdapter) {
            if (pendingPosition == position) {
                productAdapter.setPendingChildIndex(pendingChildIndex);
                pendingPosition = -1;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }

        /**
         * Produces exactly one display entry per productList element, including null or unknown
         * elements, which get an empty, unchecked, single-sku entry. This keeps product indices
         * aligned with the source list. itemEntity.childIndex is read at the same index for suit
         * elements, so it must be at least that long.
         */
        private static ArrayList<CouponProductEntity> buildProductList(CouponCombineOrderItemEntity itemEntity) {
            ArrayList<CouponProductEntity> ret = new ArrayList<>();
            String num = "";
            String name = "";
            CartResponseSku sku = null;
            CartResponseSuit suit = null;
            boolean isSingleSku = true;
            boolean isChecked = false;
            String priceWorldShow = "";
            String imgUrl = "";
            for (int i = 0; i < itemEntity.productList.size(); i++) {
                CouponProductEntity product = new CouponProductEntity();
                // Defaults are reset at the start of each pass so nothing carries over from the
                // previous product.
                num = "";
                name = "";
                isSingleSku = true;
                isChecked = false;
                priceWorldShow = "";
                imgUrl = "";
                if (itemEntity.productList.get(i) != null) {
                    if (itemEntity.productList.get(i) instanceof CartResponseSku) {
                        sku = (CartResponseSku) itemEntity.productList.get(i);
                        isSingleSku = true;
                        isChecked = sku.isChecked();
                        imgUrl = sku.getImgUrl();
                        priceWorldShow = sku.getPriceShow();
                        num = Integer.toString(sku.getNum());
                        name = sku.getName();
                    } else if (itemEntity.productList.get(i) instanceof CartResponseSuit) {
                        suit = (CartResponseSuit) itemEntity.productList.get(i);
                        int childIndex = itemEntity.childIndex.get(i);
                        //示例图片
                        if (TextUtils.equals(suit.getsType(), "4")) {
                            if (!TextUtils.isEmpty(suit.vskuId)) {
                                CartResponseSku vskuSelf = suit.vskuSelf;
                                if (vskuSelf != null) {
                                    imgUrl = vskuSelf.getImgUrl();
                                    name = vskuSelf.getName();
                                }
                                isChecked = suit.isChecked();
                                priceWorldShow = suit.getPriceShow();
                                num = Integer.toString(suit.getNum());
                                isSingleSku = false;
                            } else {
                                ArrayList<CartSummary> childItems = suit.getChildItems();
                                //子商品不为空，取子商品图片
                                if (childItems != null && childItems.size() > 0) {
                                    if (childItems.get(0) instanceof CartResponseSku) {
                                        imgUrl = ((CartResponseSku) childItems.get(0)).getImgUrl();
                                        name = ((CartResponseSku) childItems.get(0)).getName();
                                    }
                                }
                                isChecked = suit.isChecked();
                                priceWorldShow = suit.getPriceShow();
                                num = Integer.toString(suit.getNum());
                                isSingleSku = false;
                            }

                        } else {
                            // For other suits, only the child at childIndex is used. A sku child
                            // with itemType 1 supplies every field and counts as a single sku. A
                            // child suit with a vskuId uses its own vskuSelf the same way. If the
                            // index is out of range, the defaults stay.
                            ArrayList<CartSummary> childItems = suit.getChildItems();
                            CartSummary child = null;

                            //子商品不为空，取子商品图片
                            if (childItems != null && childItems.size() > childIndex) {
                                child = childItems.get(childIndex);
                                if (child != null && child.itemType == 1 && child instanceof CartResponseSku) {
                                    CartResponseSku sku1 = (CartResponseSku) child;
                                    isChecked = sku1.isChecked();
                                    imgUrl = sku1.getImgUrl();
                                    priceWorldShow = sku1.getPriceShow();
                                    num = Integer.toString(sku1.getNum());
                                    name = sku1.getName();
                                    isSingleSku = true;
                                } else if (child != null && child instanceof CartResponseSuit) {
                                    CartResponseSuit innerSuit = (CartResponseSuit) child;
                                    if (!TextUtils.isEmpty(innerSuit.vskuId)) {
                                        CartResponseSku vskuSelf = innerSuit.vskuSelf;
                                        if (vskuSelf != null) {
                                            imgUrl = vskuSelf.getImgUrl();
                                            name = vskuSelf.getName();
                                        }
                                        isChecked = innerSuit.isChecked();
                                        priceWorldShow = innerSuit.getPriceShow();
                                        num = Integer.toString(innerSuit.getNum());
                                        isSingleSku = false;
                                    }
                                }
                            }
                        }
                    }
                }

                product.isChecked = isChecked;
                product.num = num;
                product.picUrl = imgUrl;
                product.price = priceWorldShow;
                product.isSku = isSingleSku;
                product.name = name;
                ret.add(product);
            }

            return ret;
        }

    }

    /**
     * Disabling the root view marks the empty notice as not enabled; onBindViewHolder hides the
     * second tip and sets only the first.
     */
    private final class EmptyHolder extends RecyclerView.ViewHolder {
        TextView tipText1;
        TextView tipText2;

        private EmptyHolder(@NonNull View itemView) {
            super(itemView);
            tipText1 = itemView.findViewById(R.id.cart_coupon_jd_tip_tv1);

            tipText2 = itemView.findViewById(R.id.cart_coupon_jd_tip_tv2);
            itemView.setEnabled(false);
        }
    }


    private final class TitleHolder extends RecyclerView.ViewHolder {
        TextView tipText;

        private TitleHolder(@NonNull View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.coupon_tip);
        }
    }

    /**
     * 标记优惠券不可用
     *
     * @param position 位置
     */
    public void markUnavailable(int position) {
        CouponCombineOrderBaseEntity entity = getItem(position);
        if (entity != null && (entity instanceof CouponCombineOrderItemEntity)) {
            CouponCombineOrderItemEntity couponCombineOrderItemEntity = (CouponCombineOrderItemEntity) entity;
            CartCouponEntry cartCouponEntry = couponCombineOrderItemEntity.cartCouponEntry;
            if (cartCouponEntry != null) {
                cartCouponEntry.applicability = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 监听
     */
    public interface CouponActionListener {

        /**
         * 选中或取消选中
         *
         * @param selected  是否选中
         * @param index     列表的序号
         * @param itemEntity 数据
         */
        void onItemSelected(boolean selected, int index, CouponCombineOrderItemEntity itemEntity);

        /**
         * 条目点击
         * @param index 列表的序号
         */
        void onItemClick(int index);

        /**
         * 箭头点击
         * @param index  列表的序号
         */
        void onItemArrowClick(int index);
    }
}
