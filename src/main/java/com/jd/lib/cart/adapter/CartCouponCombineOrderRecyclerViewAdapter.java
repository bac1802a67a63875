/*
 * Feeds a RecyclerView with coupon rows of four kinds, chosen by each entity's type: 0 is a coupon
 * with a horizontal product strip, 1 is an empty-state tip, 2 is a section title and 3 is a coupon
 * without products. The adapter keeps its own copy of the entity list and looks up its text
 * templates once, in the constructor. Coupon holders turn a CartCouponEntry into a CouponEntity
 * for CartCommonCouponView. Taps go out through CouponActionListener, and a pending scroll target
 * is used once by the product holder whose bound position matches it.
 */
package com.jd.lib.cart.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.view.ICartCouponCombineOrderView;
import com.weltetia.app.mall.mylib.CouponUnit.CouponEntity;
import com.weltetia.app.mall.mylib.CouponUnit.CouponUtil;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartCouponConfigurationInfo;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSummary;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 可合并凑单活动
 */
public class CartCouponCombineOrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned copy of the rows. The constructor and setEntities copy into it, so later changes to
     * the caller's list are not seen until setEntities is called again.
     */
    private ArrayList<CouponCombineOrderBaseEntity> entities = new ArrayList<>();
    /**
     * Host activity, taken from the view in the constructor. It supplies strings, colors, the
     * typeface, the layout manager and the product adapter context.
     */
    BaseActivity activity;
    /**
     * Source of the activity, and of the presenter that records each coupon's remaining amount
     * while the product holder binds.
     */
    private ICartCouponCombineOrderView view;
    /**
     * May be null; each use in the holders checks for null before calling it.
     */
    private CouponActionListener listener;
    // 凑单列表描述区间
    private String priceTemplate;
    /**
     * Filled in the constructor by looking up a configured key, with the string resource as the
     * default. needMoneyTemplate and limitTemplate mark the amount's place with their first "%@".
     */
    private String needMoneyTemplate;
    private String repriceTemplate;
    private String availableText;
    private String priceAvailableText;
    private String timeUnavailableText;
    private String limitTemplate;
    private String discountTemplate;

    /** 滚到指定商品的 holder 在 list 中的位置；-1 表示无挂起。 */
    int pendingScrollHolder = -1;
    /** 该 holder 内部要滚到的商品位置。 */
    int pendingScrollItem = -1;

    /**
     * Returns the live internal list, not a copy, so edits through it show up only after a notify
     * call.
     */
    public final ArrayList<CouponCombineOrderBaseEntity> getEntities() {
        return entities;
    }

    /**
     * Each holder stores the listener in its own constructor, so only holders created after this
     * call receive the new listener.
     */
    public final void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * view must be non-null and able to return an activity, since getActivity and getString run
     * here. The list is copied, and all eight templates are resolved once, so configured texts
     * that change later are not reflected in them.
     */
    public CartCouponCombineOrderRecyclerViewAdapter(ICartCouponCombineOrderView view, @NonNull ArrayList<CouponCombineOrderBaseEntity> entities) {
        this.activity = view.getActivity();
        this.view = view;
        this.entities.clear();
        this.entities.addAll(entities);
        priceTemplate = CartJumpUtils.getTextInfoWithDefaultValue("couponPrice1", activity.getString(R.string.lib_cart_coupon_couponPrice1));
        needMoneyTemplate = CartJumpUtils.getTextInfoWithDefaultValue("couponPrice2", activity.getString(R.string.lib_cart_coupon_couponPrice2));
        repriceTemplate = CartJumpUtils.getTextInfoWithDefaultValue("couponPrice3", activity.getString(R.string.lib_cart_coupon_couponPrice3));
        availableText = CartJumpUtils.getTextInfoWithDefaultValue("couponAvailable", activity.getString(R.string.lib_cart_coupon_couponAvailable));
        priceAvailableText = CartJumpUtils.getTextInfoWithDefaultValue("couponPriceAvailable", activity.getString(R.string.lib_cart_coupon_couponPriceAvailable));
        timeUnavailableText = CartJumpUtils.getTextInfoWithDefaultValue("couponTimeUnavailable", activity.getString(R.string.lib_cart_coupon_couponTimeUnavailable));
        limitTemplate = CartJumpUtils.getTextInfoWithDefaultValue("couponPrice5", activity.getString(R.string.lib_cart_coupon_couponPrice5));
        discountTemplate = CartJumpUtils.getTextInfoWithDefaultValue("couponPrice6", activity.getString(R.string.lib_cart_coupon_couponPrice6));
    }


    /**
     * viewType is the entity type from getItemViewType. Types 3 and 0 get coupon holders carrying
     * the current listener, and 1 gets the empty tip. Type 2 and any other value, including -1 for
     * a missing entity, get a title holder. Layouts are inflated with the application context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        switch (viewType) {
            case 3:
                itemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_combineorder_nolist_item, parent, false);
                holder = new CouponViewNoListHolder(itemView, listener);
                break;
            case 0:
                itemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_combineorder_item, parent, false);
                holder = new CouponViewHolder(itemView, listener);
                break;
            case 2:
                itemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_title_item, parent, false);
                holder = new TitleViewHolder(itemView);
                break;
            case 1:
                itemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_combineorder_empty, parent, false);
                holder = new EmptyViewHolder(itemView);
                break;
            default:
                itemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_title_item, parent, false);
                holder = new TitleViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * Binds by the entity's own type, and only when the holder and entity classes agree. A
     * mismatched pair leaves the row showing what it held before. Type -1 and out-of-range
     * positions are skipped.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        CouponCombineOrderBaseEntity entity = getEntity(position);
        if (entity == null || entity.type == -1) {
            return;
        }

        int type = entity.type;
        if (type == 3) {
            if (holder instanceof CouponViewNoListHolder && entity instanceof CouponCombineOrderItemEntity) {
                CouponViewNoListHolder couponViewNoListHolder = (CouponViewNoListHolder) holder;
                CouponCombineOrderItemEntity e = (CouponCombineOrderItemEntity) entity;
                couponViewNoListHolder.bind(e);
            }
        } else if (type == 0) {
            if (holder instanceof CouponViewHolder && entity instanceof CouponCombineOrderItemEntity) {
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                CouponCombineOrderItemEntity e = (CouponCombineOrderItemEntity) entity;
                // Must come before bind, because applyPendingScroll inside bind compares this
                // value with pendingScrollHolder.
                couponViewHolder.position = position;
                couponViewHolder.bind(e);
            }
        } else if (type == 1) {
            if (holder instanceof EmptyViewHolder) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // The empty row shows a single line; tip2 is hidden on every bind.
                emptyViewHolder.tip2.setVisibility(View.GONE);
                emptyViewHolder.tip1.setText(CartJumpUtils.getTextInfoWithDefaultValue("noCoupon",activity.getString(R.string.lib_cart_coupon_nothing_can_be_take)));
            }
        } else if (type == 2) {
            if (holder instanceof TitleViewHolder && entity instanceof CouponCombineOrderTitleEntity) {
                final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                CouponCombineOrderTitleEntity titleEntity = (CouponCombineOrderTitleEntity) entity;
                // couponType 0 marks the section of coupons still to be received, and any other
                // value the section of usable received coupons. Both use the same
                // title-plus-subtitle styling.
                if (titleEntity.couponType == 0) {
                    titleViewHolder.tipText.setVisibility(View.VISIBLE);
                    String tip = CartJumpUtils.getTextInfoWithDefaultValue("receiveCoupon",activity.getString(R.string.lib_cart_coupon_tip));
                    String tip2 = CartJumpUtils.getTextInfoWithDefaultValue("couponText1",activity.getString(R.string.lib_cart_coupon_couponText1));
                    titleViewHolder.tipText.setText((buildTitleSpan(tip, tip2)));
                } else {
                    titleViewHolder.tipText.setVisibility(View.VISIBLE);
                    String tip = CartJumpUtils.getTextInfoWithDefaultValue("availableCoupon",activity.getString(R.string.lib_cart_usable_coupon_recieved_tip));
                    String tip2 = CartJumpUtils.getTextInfoWithDefaultValue("couponSubtitle",activity.getString(R.string.lib_cart_usable_coupon_tip2));
                    titleViewHolder.tipText.setText(buildTitleSpan(tip, tip2));
                }
            }
        }
    }

    /**
     * Joins the title and subtitle into one string, bold over the title and 10dp grey over the
     * subtitle. Nulls become empty strings so the span ends stay in range. Example: "AB" and "CDE"
     * give "ABCDE", bold over 0–2 and small grey over 2–5.
     */
    private SpannableString buildTitleSpan(String title, String subtitle) {
        if(title == null){
            title = "";
        }
        if(subtitle == null){
            subtitle = "";
        }
        SpannableString sp = new SpannableString(title + subtitle);
        // AbsoluteSizeSpan is built with dip set to true, so 10 is read as density-independent
        // pixels.
        int size10 = 10;
        int end1 = title.length();
        int end2 = title.length() + subtitle.length();

        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(size10, true), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.cart_c_848484)), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        CouponCombineOrderBaseEntity entity = getEntity(position);
        if (entity != null) {
            return entity.type;
        }
        return -1;
    }

    /**
     * Bounds-checked lookup: negative or past-the-end positions give null instead of throwing.
     * getItemViewType, onBindViewHolder and markUnavailable rely on this.
     */
    public final CouponCombineOrderBaseEntity getEntity(int position) {
        if (position < 0 || position >= entities.size()) {
            return null;
        }
        return entities.get(position);
    }

    /**
     * Holds the single text view that carries the styled section title.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tipText;

        TitleViewHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.coupon_tip);
        }
    }

    /**
     * Both tip views are looked up once; binding only sets tip1 and hides tip2.
     */
    private final class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView tip1;
        TextView tip2;

        EmptyViewHolder(View itemView) {
            super(itemView);
            tip1 = itemView.findViewById(R.id.cart_coupon_jd_tip_tv1);
            tip2 = itemView.findViewById(R.id.cart_coupon_jd_tip_tv2);
            itemView.setEnabled(false);
        }
    }

    /**
     * Renders one coupon card without a product list. It is also the base of CouponViewHolder,
     * which calls this bind first. It serves as the click listener for the coupon view itself.
     */
    public class CouponViewNoListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CartCommonCouponView couponView;
        LinearLayout superimposedLayout;
        TextView superimposedTip;
        TextView discountTip;
        TextView plusTip;
        TextView topLimitTip;
        LinearLayout itemLayout;

        CouponActionListener listener;

        private CouponViewNoListHolder(View itemView, CouponActionListener listener) {
            super(itemView);
            this.listener = listener;
            itemLayout = itemView.findViewById(R.id.cart_coupon_item_layout);
            couponView = itemView.findViewById(R.id.lib_cart_coupon_view);
            superimposedLayout = itemView.findViewById(R.id.lib_cart_coupon_item_superimposed_tip_rl);
            superimposedTip = itemView.findViewById(R.id.lib_cart_coupon_item_superimposed_tip);
            discountTip = itemView.findViewById(R.id.lib_cart_coupon_item_discount_tip);
            plusTip = itemView.findViewById(R.id.lib_cart_coupon_item_plus_tip);
            topLimitTip = itemView.findViewById(R.id.lib_cart_coupon_item_top_limit_tip);

        }

        /**
         * Builds a fresh CouponEntity on every bind and hands it to couponView.setData at the end.
         * The holder's own tip views are shown or hidden on each path because holders are
         * recycled. When the item or its entry is null, it returns early and the previous content
         * stays.
         */
        public void bind(CouponCombineOrderItemEntity item) {
            if (item == null) {
                return;
            }

            int couponType = item.couponType;
            CartCouponEntry entry = item.cartCouponEntry;

            if (entry == null) {
                return;
            }
            CouponEntity couponEntity = new CouponEntity();

            // When the entry has no configuration info, these four image and color fields are left
            // unset.
            CartCouponConfigurationInfo infoEntity = entry.generalModelCouponConfigurationInfo;
            if (infoEntity != null) {
                couponEntity.priceBgImgUrl = infoEntity.couponFaceUrl;
                couponEntity.bgImgUrl = infoEntity.couponDescUrl;
                couponEntity.iconColorList = infoEntity.couponTypeCornerMarkColor;
                couponEntity.markingIconUrl = infoEntity.couponFaceCornerMarkUrl;
            }
            // couponType 0 means a coupon not yet received, so canUse is false only in that case.
            couponEntity.canUse = couponType != 0;
            couponEntity.typeCoupon = entry.type;

            //是否可用 true表示可用 false表示不可用
            boolean applicability = entry.applicability;
            //type 为 1 时显示东券描述
            boolean isDong = entry.type == 1;
            //plusStyle 为 1 或 4 时显示plus提示
            boolean showPlusIcon = entry.plusStyle == 1 || entry.plusStyle == 4;
            //couponStyle 为 3 时按折扣券展示
            boolean isManjian = entry.couponStyle == 3;
            //是否是叠加券
            boolean canOverlay = entry.overLap == 2;
            //是否是家庭券
            boolean isFamily = entry.plusStyle == 4;

            // plusStyle is passed on as the corner mark type; it also drives showPlusIcon and
            // isFamily above.
            couponEntity.markingType = entry.plusStyle;
            //如果角标url为空 则取另一个url
            if (TextUtils.isEmpty(couponEntity.markingIconUrl)) {
                // Falls back to the entry's own corner mark when the configuration gave none or
                // was absent.
                couponEntity.markingIconUrl = entry.couponCornerMarkUrl;
            }
            //有倒计时则展示倒计时
            if (entry.milliSecond > 0) {
                //倒计时样式
                couponEntity.countDownTimeCharSequence = CouponUtil.formatCountDownLimitTime(entry.milliSecond, CartViewUtils.getTypeFace(activity));
                // The countdown animation is switched on or off on every bind, so a recycled card
                // does not keep the previous coupon's animation state.
                couponView.showOrNotLottieView(true);
                couponView.playOrStopAnimation(true);
            } else {
                couponEntity.countDownTimeCharSequence = null;
                couponView.showOrNotLottieView(false);
                couponView.playOrStopAnimation(false);
            }
            // Taps on the card body come back to onClick, which reports the row's layout position.
            couponView.setOnItemViewClickListener(this);
            //底部操作按钮
            if (applicability && couponType == 0) {
                couponEntity.buttonText = CartJumpUtils.getTextInfoWithDefaultValue("clickToReceive",activity.getString(R.string.lib_cart_coupon_click_to_take));
            } else {
                if (TextUtils.isEmpty(entry.needMoney) &&
                        entry.skus != null && entry.skus.size() > 0) {
                    couponEntity.buttonText = CartJumpUtils.getTextInfoWithDefaultValue("goToStrollAround",activity.getString(R.string.lib_cart_coupon_go_around));
                } else {
                    couponEntity.buttonText = CartJumpUtils.getTextInfoWithDefaultValue("goToMergeOrder",activity.getString(R.string.lib_cart_coupon_go_combine));
                }
            }
            //优惠券适用范围
            if (entry.name == null) {
                // Writes the empty default back into the entry itself, not only into the view
                // model.
                entry.name = "";
            }
            couponEntity.scope = entry.name;
            //优惠券使用时间
            //limitType 为 1 时按照 addDays 时间有效
            if (1 == entry.limitType) {

                // A configured effectiveDate template has its first "%@" replaced with addDays;
                // without one, the string resource formats addDays. Example: a template "valid %@
                // days" with addDays 7 gives "valid 7 days".
                String effectiveDate = CartJumpUtils.getTextInfo("effectiveDate");
                couponEntity.isHourCoupon = false;
                if (TextUtils.isEmpty(effectiveDate)) {
                    couponEntity.startAndEndTime = activity.getString(R.string.lib_cart_coupon_add_day, entry.addDays);
                } else {
                    couponEntity.startAndEndTime = effectiveDate.replaceFirst("%@", String.valueOf(entry.addDays));
                }
            } else if (entry.hourCoupon == 2) {   //hourCoupon： 2 按照beginHour，endHour 时间有效
                // Hour coupons pass the raw begin and end fields, and isHourCoupon tells the card
                // to format them itself.
                couponEntity.isHourCoupon = true;
                couponEntity.startDay = entry.beginTime;
                couponEntity.startMinute = entry.beginHour;
                couponEntity.endDay = entry.endTime;
                couponEntity.endMinute = entry.endHour;
            } else {
                //按照 beginTime、endTime 有效
                couponEntity.isHourCoupon = false;
                // Example: beginTime "a" and endTime "b" give "a-b".
                couponEntity.startAndEndTime = entry.beginTime + "-" + entry.endTime;
            }


            //判断优惠券是否已领取
            couponEntity.isReceived = !applicability && couponType == 0;
            //设置优惠券描述
            String description;
            // A server-supplied icon style text wins; otherwise the text depends on whether
            // entry.type is 1.
            if (!TextUtils.isEmpty(entry.couponIconStyle)) {
                description = entry.couponIconStyle;
            } else {
                if (!isDong) {
                    description = CartJumpUtils.getTextInfoWithDefaultValue("jCoupon",activity.getString(R.string.lib_cart_coupon_type_jing));
                } else {
                    description = CartJumpUtils.getTextInfoWithDefaultValue("dCoupon",activity.getString(R.string.lib_cart_coupon_type_dong));
                }
            }
            couponEntity.setTypeDescription(description);
            //处理满减提示
            if (entry.manjianCouponStyle == 1 && !TextUtils.isEmpty(entry.manJianPerMsg)) {
                topLimitTip.setVisibility(View.VISIBLE);
                topLimitTip.setText(entry.manJianPerMsg);
            } else {
                topLimitTip.setVisibility(View.GONE);
            }
            //plus提示处理
            if (showPlusIcon) {
                plusTip.setVisibility(View.VISIBLE);
                // Family coupons (plusStyle 4) get their own line; plusStyle 1 shows the plus
                // title and plus text joined.
                if (isFamily) {
                    plusTip.setText(CartJumpUtils.getTextInfoWithDefaultValue("familyCouponInfo",activity.getString(R.string.lib_cart_coupon_familyinfo_text)));
                } else {
                    String plusCouponTitle = CartJumpUtils.getTextInfoWithDefaultValue("plusCouponTwo",activity.getString(R.string.lib_cart_coupon_pluscoupontwo_title));
                    String plusText = CartJumpUtils.getTextInfoWithDefaultValue("plusCouponText",activity.getString(R.string.lib_cart_coupon_pluscoupon_text));
                    plusTip.setText(plusCouponTitle + plusText);
                }
            } else {
                plusTip.setVisibility(View.GONE);
            }
            if (isManjian) {
                // discountLevel 0 shows a single discount rate built from high, with no left
                // arrow. Any other level shows high and low, and gets a left arrow that reports
                // onDetailClick with the current layout position.
                if (entry.discountLevel == 0) {
                    couponEntity.faceType = "1";
                    couponEntity.faceValue = activity.getString(R.string.lib_cart_coupon_single_discount, entry.high);
                    couponEntity.withAvailable = entry.discountShotDesc;
                    couponEntity.withAvailableMore = false;
                    couponView.setOnLeftArrowClickListner(null);
                } else {
                    couponEntity.faceType = "2";
                    couponEntity.faceValue = activity.getString(R.string.lib_cart_coupon_multiple_discount, entry.high, entry.low);
                    couponEntity.withAvailable = entry.discountDesc;
                    couponEntity.withAvailableMore = true;
                    couponView.setOnLeftArrowClickListner(view -> {
                        if (entry != null && isManjian && listener != null) {
                            listener.onDetailClick(getLayoutPosition());
                        }
                    });
                }
                // For discount coupons, discountTip always shows the configured title followed by
                // discountDesc; the amount branch below hides it.
                discountTip.setVisibility(View.VISIBLE);
                discountTip.setText(CartJumpUtils.getTextInfoWithDefaultValue("couponDisInfoTitle",activity.getString(R.string.lib_cart_coupon_disinfo_title)) + entry.discountDesc);
            } else {
                // faceType is "0" for amount coupons, "1" for a single discount and "2" for a
                // multi-level discount.
                couponEntity.faceType = "0";
                if (entry.manjianCouponStyle == 1) {
                    // manjianCouponStyle 1 uses its own threshold resource. Otherwise a configured
                    // couponCondition has its first "%@" replaced by quota, with the satisfy_limit
                    // resource as the fallback.
                    couponEntity.withAvailable = activity.getString(R.string.lib_cart_coupon_satisfy_manjian_limit, entry.quota);
                } else {
                    String couponCondition = CartJumpUtils.getTextInfo("couponCondition");
                    if (TextUtils.isEmpty(couponCondition)) {
                        couponEntity.withAvailable = activity.getString(R.string.lib_cart_coupon_satisfy_limit, entry.quota);
                    } else {
                        couponEntity.withAvailable = couponCondition.replaceFirst("%@", String.valueOf(entry.quota));
                    }
                }
                couponEntity.withAvailableMore = false;
                couponView.setOnLeftArrowClickListner(null);
                discountTip.setVisibility(View.GONE);
                // The face value is the currency text followed by preciseDiscount.
                couponEntity.faceValue = activity.getResources().getString(R.string.lib_cart_common_yuan) + entry.preciseDiscount;
            }
            //后台下发则直接展示
            if(!TextUtils.isEmpty(entry.discountValueDesc)){
                // Applied after both face branches, so server text overrides the computed face
                // value; quotaDesc likewise overrides the threshold text.
                couponEntity.faceValue = entry.discountValueDesc;
            }
            if(!TextUtils.isEmpty(entry.quotaDesc)){
                couponEntity.withAvailable = entry.quotaDesc;
            }
            // overLap 2 marks an overlay coupon. The four non-overlay cases split on showPlusIcon
            // and isManjian. Only the case with neither hides the right arrow and removes its
            // listener.
            if (canOverlay) {
                couponEntity.canOverlay = true;
                couponEntity.bottomText = "";
                couponEntity.isShowRightArrow = true;
                // true only for discount coupons whose discountLevel is exactly 1. Other nonzero
                // levels lose the true value set in the face branch.
                couponEntity.withAvailableMore = isManjian && entry.discountLevel == 1;
                // isOverLapOpen 0 keeps the superimposed detail collapsed; any other value expands
                // it and sets isOpenDetail.
                if (entry.isOverLapOpen == 0) {
                    superimposedLayout.setVisibility(View.GONE);
                    couponEntity.isOpenDetail = false;
                } else {
                    superimposedLayout.setVisibility(View.VISIBLE);
                    couponEntity.isOpenDetail = true;
                }
                superimposedTip.setVisibility(View.VISIBLE);
                superimposedTip.setText(CartJumpUtils.getTextInfoWithDefaultValue("overLapInfoTitle",activity.getString(R.string.lib_cart_coupon_overlapinfo_title)) + entry.overLapDesc);
                // The lambda's view parameter is the tapped view, not the adapter's field. It is
                // scrolled back to the origin before the detail callback receives the current
                // layout position.
                couponView.setOnRightArrowClickListner(view -> {
                    if (entry != null) {
                        view.scrollTo(0, 0);
                        if (listener != null) {
                            listener.onDetailClick(getLayoutPosition());
                        }
                    }
                });
            } else {
                couponEntity.canOverlay = false;
                // A plus discount coupon gets the right arrow and the detail area but no overlay
                // tip.
                if (showPlusIcon && isManjian) {
                    couponEntity.isShowRightArrow = true;
                    couponEntity.withAvailableMore = isManjian && entry.discountLevel == 1;
                    if (entry.isOverLapOpen == 0) {
                        superimposedLayout.setVisibility(View.GONE);
                        couponEntity.isOpenDetail = false;
                    } else {
                        superimposedLayout.setVisibility(View.VISIBLE);
                        couponEntity.isOpenDetail = true;
                    }
                    superimposedTip.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(view -> {
                        if (entry != null) {
                            view.scrollTo(0, 0);
                            if (listener != null) {
                                listener.onDetailClick(getLayoutPosition());
                            }
                        }
                    });
                } else if (showPlusIcon && !isManjian) {
                    // A plus coupon that is not a discount gets the arrow, with the overlay and
                    // discount tips hidden.
                    couponEntity.isShowRightArrow = true;
                    couponEntity.withAvailableMore = false;
                    if (entry.isOverLapOpen == 0) {
                        superimposedLayout.setVisibility(View.GONE);
                        couponEntity.isOpenDetail = false;
                    } else {
                        superimposedLayout.setVisibility(View.VISIBLE);
                        couponEntity.isOpenDetail = true;
                    }
                    superimposedTip.setVisibility(View.GONE);
                    discountTip.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(view -> {
                        view.scrollTo(0, 0);
                        if (listener != null) {
                            listener.onDetailClick(getLayoutPosition());
                        }
                    });
                } else if (!showPlusIcon && isManjian) {
                    // A discount coupon without plus gets the arrow plus a bottom info tip; the
                    // overlay and plus tips are hidden.
                    couponEntity.isShowRightArrow = true;
                    couponEntity.bottomText = CartJumpUtils.getTextInfoWithDefaultValue("couponInfoTip",activity.getString(R.string.lib_cart_coupon_info_tip));
                    couponEntity.withAvailableMore = isManjian && entry.discountLevel == 1;
                    if (entry.isOverLapOpen == 0) {
                        superimposedLayout.setVisibility(View.GONE);
                        couponEntity.isOpenDetail = false;
                    } else {
                        superimposedLayout.setVisibility(View.VISIBLE);
                        couponEntity.isOpenDetail = true;
                    }
                    superimposedTip.setVisibility(View.GONE);
                    plusTip.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(view -> {
                        if (entry != null) {
                            view.scrollTo(0, 0);
                            if (listener != null) {
                                listener.onDetailClick(getLayoutPosition());
                            }
                        }
                    });
                } else {
                    // Plain coupon: no arrow and no bottom text. The overlay layout is hidden and
                    // the arrow listener is cleared, so a recycled card does not report taps for
                    // an earlier coupon.
                    couponEntity.isShowRightArrow = false;
                    couponEntity.withAvailableMore = false;
                    couponEntity.bottomText = "";
                    superimposedLayout.setVisibility(View.GONE);
                    couponView.setOnRightArrowClickListner(null);
                }

            }
            // Must come last, since every field set above feeds the card. The activity is passed
            // as its context.
            couponView.setData(couponEntity, activity);
        }


        /**
         * Uses getLayoutPosition at tap time rather than a stored index, so the reported row
         * matches the list as currently laid out.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * 减凑单列表可合并和可领取布局
     */
    public class CouponViewHolder extends CouponViewNoListHolder implements View.OnClickListener {
        /**
         * Adds a summary line (subtotal, reprice, remaining amount or discount, time note) and a
         * horizontal strip of the products the coupon applies to. A mask is shown while the strip
         * has items not fully visible.
         */
        TextView subtotalText;
        ImageView productMask;
        RecyclerView productList;
        CartCouponUsableProductRecyclerViewAdapter productAdapter;
        /**
         * Kept as a field so the mask check can ask for the last completely visible product.
         */
        LinearLayoutManager layoutManager;
        /** 当前 holder 在 entities 中的位置；bind 时由外层设置。 */
        int position = -1;

        /**
         * The product adapter is created here with no data, so bind normally takes the reuse path.
         * Products are spaced 9dp apart.
         */
        private CouponViewHolder(View itemView, CouponActionListener listener) {
            super(itemView, listener);
            subtotalText = itemView.findViewById(R.id.lib_cart_coupon_item_useable_product_subtotal_tv);
            productMask = itemView.findViewById(R.id.lib_cart_coupon_item_useable_productlist_mask);
            productList = itemView.findViewById(R.id.lib_cart_coupon_item_useable_productlist);
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            productList.setLayoutManager(layoutManager);
            productList.addItemDecoration(new SpacesItemDecoration(DPIUtil.dip2px(9), 0));
            productAdapter = new CartCouponUsableProductRecyclerViewAdapter(activity);
            productList.setAdapter(productAdapter);
        }

        @Override
        public final void bind(CouponCombineOrderItemEntity item) {

            super.bind(item);
            CartCouponEntry entry = item.cartCouponEntry;
            if (entry != null) {
                SpannableString subtotalSpan = null;
                SpannableString repriceSpan = null;
                SpannableString descSpan = null;
                SpannableString timeSpan = null;

                // The summary appears only when price is set. Its parts are appended in the order
                // subtotal, reprice, remaining amount or discount text, time note, with empty
                // spans for parts not needed.
                if (!TextUtils.isEmpty(entry.price)) {
                    // The first "%@" in priceTemplate takes checkSkuNum and the second takes the
                    // price. Example: a template "%@ items, %@" with 2 and "99" gives "2 items,
                    // 99".
                    subtotalSpan = new SpannableString(priceTemplate.replaceFirst("%@", entry.checkSkuNum + "").replaceFirst("%@", entry.price));
                    if (!TextUtils.isEmpty(entry.reprice)) {
                        repriceSpan = new SpannableString(repriceTemplate.replaceFirst("%@", entry.reprice));
                    } else {
                        repriceSpan = new SpannableString("");
                    }
                    if (entry.couponStyle == 3) {
                        if (!TextUtils.isEmpty(entry.needMoney)) {

                            // start is taken from the template before replacement, so the red span
                            // covers exactly the inserted needMoney. Example: template "X%@Y%@"
                            // with needMoney "15" gives start 1 and end 3, highlighting "15" in
                            // "X15Y…".
                            int start = limitTemplate.indexOf("%@");
                            int end = start + entry.needMoney.length();
                            descSpan = new SpannableString(limitTemplate.replaceFirst("%@", entry.needMoney).replaceFirst("%@", TextUtils.isEmpty(entry.low) ? "" : entry.low));
                            descSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.cart_c_f0250f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (entry.couponId != null && view != null) {
                                // The presenter records the remaining amount by coupon id; the
                                // branches without needMoney record "0".
                                view.getPresenter().recordNeedMoney(entry.couponId + "", entry.needMoney);
                            }
                        } else {
                            // A discount coupon with nothing left to add shows the discount
                            // template filled with canDiscount. availableText is appended while
                            // the time window is open.
                            String price = TextUtils.isEmpty(entry.canDiscount) ? "" : entry.canDiscount;
                            StringBuilder sb = new StringBuilder();
                            sb.append(discountTemplate.replaceFirst("%@", price));
                            if (entry.isAvailableTime) {
                                sb.append(availableText);
                            }

                            descSpan = new SpannableString(sb.toString());
                            if (entry.couponId != null && view != null) {
                                view.getPresenter().recordNeedMoney(entry.couponId + "", "0");
                            }
                        }

                    } else {
                        if (!TextUtils.isEmpty(entry.needMoney)) {
                            // Same highlighting as the discount case, using the first "%@" of
                            // needMoneyTemplate and a different red.
                            int start = needMoneyTemplate.indexOf("%@");
                            int end = start + entry.needMoney.length();
                            descSpan = new SpannableString(needMoneyTemplate.replaceFirst("%@", entry.needMoney));
                            descSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, com.weltetia.common.R.color.c_f23030)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (entry.couponId != null && view != null) {
                                view.getPresenter().recordNeedMoney(entry.couponId + "", entry.needMoney);
                            }
                        } else {
                            // With no remaining amount, availableText is shown inside the time
                            // window and priceAvailableText outside it.
                            if (entry.isAvailableTime) {
                                descSpan = new SpannableString(availableText);
                            } else {
                                descSpan = new SpannableString(priceAvailableText);
                            }
                            if (entry.couponId != null && view != null) {
                                view.getPresenter().recordNeedMoney(entry.couponId + "", "0");
                            }
                        }

                    }
                    // timeUnavailableText ends the summary only when the coupon is outside its
                    // time window.
                    if (!entry.isAvailableTime) {
                        timeSpan = new SpannableString(timeUnavailableText);
                    } else {
                        timeSpan = new SpannableString("");
                    }
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(subtotalSpan);
                    sb.append(repriceSpan);
                    sb.append(descSpan);
                    sb.append(timeSpan);

                    subtotalText.setText(sb);
                    subtotalText.setVisibility(View.VISIBLE);
                } else {
                    subtotalText.setVisibility(View.GONE);
                }
            } else {
                subtotalText.setVisibility(View.GONE);
            }
            // The strip is shown on every bind; product data is pushed only when the item has
            // products.
            productList.setVisibility(View.VISIBLE);
            if (item.productList != null && !item.productList.isEmpty()) {
                ArrayList<CouponProductEntity> productEntities = buildProducts(item);
                // productAdapter is assigned in the constructor, so this branch runs only if the
                // field has been set to null since then.
                if (productAdapter == null) {
                    // 新建 adapter：先应用挂起的滚动位置再 setAdapter
                    productAdapter = new CartCouponUsableProductRecyclerViewAdapter(productEntities, activity);
                    applyPendingScroll(productAdapter);
                    productList.setAdapter(productAdapter);
                } else {
                    // 复用 adapter：先设置滚动位置，再写入数据
                    applyPendingScroll(productAdapter);
                    productAdapter.setData(productEntities);
                }
                // The listener is replaced on each bind so it reports the item bound now. The
                // position comes from getLayoutPosition at the moment of the click.
                productAdapter.setOnItemClickListener(isChecked -> {
                    if (listener != null) {
                        listener.onCheckChanged(isChecked, getLayoutPosition(), item);
                    }
                });

                // 商品列表还能横向展示更多时显示遮罩
                productList.post(() -> productMask.setVisibility(
                        layoutManager.findLastCompletelyVisibleItemPosition() < productEntities.size() - 1
                                ? View.VISIBLE : View.GONE));

            }

        }

        /**
         * 如果有挂起的滚动动作且指向本 holder（按位置匹配），把它应用到目标 adapter。
         * 应用后清除挂起，只执行一次。
         * @param target 本次要使用的 adapter（新建或复用）。
         */
        private void applyPendingScroll(CartCouponUsableProductRecyclerViewAdapter target) {
            // position is the value onBindViewHolder stored just before bind. Only the holder
            // index is reset to -1. pendingScrollItem keeps its value but is ignored until a
            // holder index is set again.
            if (pendingScrollHolder == position) {
                target.setScrollPosition(pendingScrollItem);
                pendingScrollHolder = -1;
            }
        }

        /**
         * Maps each element of productList to exactly one CouponProductEntity, keeping indexes
         * aligned. A null or unrecognized element still yields an entity with empty strings,
         * unchecked and with isSku true.
         */
        private ArrayList<CouponProductEntity> buildProducts(CouponCombineOrderItemEntity item){
            ArrayList<CouponProductEntity> productEntities = new ArrayList<>();
            for (int i = 0; i < item.productList.size(); i++) {
                String num = "", price = "", picUrl = "",name ="";
                boolean isChecked = false,isSku = true;
                CouponProductEntity entity = new CouponProductEntity();
                if (item.productList.get(i) != null) {
                    if (item.productList.get(i) instanceof CartResponseSku) {
                        CartResponseSku sku = ((CartResponseSku) item.productList.get(i));
                        isChecked = sku.isChecked();
                        picUrl = sku.getImgUrl();
                        price = sku.getPriceShow();
                        num = Integer.toString(sku.getNum());
                        name = sku.getName();
                        isSku = true;
                    } else if (item.productList.get(i) instanceof CartResponseSuit) {
                        CartResponseSuit suit = ((CartResponseSuit) item.productList.get(i));
                        // childIndex is read at the same index as productList and names which
                        // child of the suit this row shows.
                        int childSkuIndex = item.childIndex.get(i);
                        // sType "4" shows the suit as a whole. With a vskuId, the picture and name
                        // come from vskuSelf; without one, from the first child if it is a sku.
                        // Price, count and checked state come from the suit, and isSku is false.
                        if (TextUtils.equals(suit.getsType(), "4")) {
                            if (!TextUtils.isEmpty(suit.vskuId)) {
                                if (suit.vskuSelf != null) {
                                    picUrl = suit.vskuSelf.getImgUrl();
                                    name = suit.vskuSelf.getName();
                                }
                                isChecked = suit.isChecked();
                                price = suit.getPriceShow();
                                num = Integer.toString(suit.getNum());
                                isSku = false;
                            } else {
                                ArrayList<CartSummary> summaries = suit.getChildItems();
                                if (summaries != null && summaries.size() > 0) {
                                    if (summaries.get(0) instanceof CartResponseSku) {
                                        picUrl = ((CartResponseSku) summaries.get(0)).getImgUrl();
                                        name = ((CartResponseSku) summaries.get(0)).getName();
                                    }
                                }
                                isChecked = suit.isChecked();
                                price = suit.getPriceShow();
                                num = Integer.toString(suit.getNum());
                                isSku = false;
                            }
                        } else {
                            // Other suits show the single child at childSkuIndex. A sku with
                            // itemType 1 gives its own fields, and a nested suit with a vskuId
                            // gives the fields of its vskuSelf and the suit. Any other child, or
                            // an out-of-range index, leaves the defaults.
                            ArrayList<CartSummary> childItems = suit.getChildItems();
                            if (childItems != null && childItems.size() > childSkuIndex) {
                                if (childItems.get(childSkuIndex) instanceof CartSummary) {
                                    CartSummary summary = childItems.get(childSkuIndex);
                                    if (summary.itemType == 1 && summary instanceof CartResponseSku) {
                                        CartResponseSku sku = ((CartResponseSku) summary);
                                        isChecked = sku.isChecked();
                                        picUrl = sku.getImgUrl();
                                        price = sku.getPriceShow();
                                        num = Integer.toString(sku.getNum());
                                        name = sku.getName();
                                        isSku = true;
                                    } else if (summary instanceof CartResponseSuit) {
                                        CartResponseSuit suitSummary = ((CartResponseSuit) summary);
                                        if (!TextUtils.isEmpty(suitSummary.vskuId)) { // 虚拟组合
                                            if (suitSummary.vskuSelf != null) {
                                                picUrl = suitSummary.vskuSelf.getImgUrl();
                                                name = suitSummary.vskuSelf.getName();
                                            }
                                            isChecked = suitSummary.isChecked();
                                            price = suitSummary.getPriceShow();
                                            num = Integer.toString(suitSummary.getNum());
                                            isSku = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs on every iteration, so the returned list has productList.size() entries.
                entity.isChecked = isChecked;
                entity.num = num;
                entity.picUrl = picUrl;
                entity.price = price;
                entity.isSku = isSku;
                entity.name = name;
                productEntities.add(entity);

            }

            return productEntities;
        }

        /**
         * Overrides the base handler with the same behavior: a tap on the card itself reports the
         * current layout position.
         */
        @Override
        public void onClick(View v) {
            // 点击券本身
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * 将指定位置的券标为不可用并刷新
     *
     * @param pos position of entity
     */
    public final void markUnavailable(int pos) {
        // Clearing applicability makes a to-receive coupon rebind as received, with the combine or
        // look-around button instead of receive. Out-of-range positions, title or empty rows, and
        // items without an entry are ignored. The whole list is redrawn.
        CouponCombineOrderBaseEntity entity = getEntity(pos);
        if (entity != null && entity instanceof CouponCombineOrderItemEntity) {
            CartCouponEntry cartCouponEntry = ((CouponCombineOrderItemEntity) entity).cartCouponEntry;
            if (cartCouponEntry != null) {
                cartCouponEntry.applicability = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are replaced by a copy
     * and fully redrawn, and the pending scroll fields are left unchanged.
     */
    public final void setEntities(ArrayList<CouponCombineOrderBaseEntity> entities) {
        if (entities == null) {
            return;
        }
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Positions passed here are layout positions in this adapter. onItemClick is a tap on a coupon
     * card and onDetailClick a tap on its arrows. onCheckChanged fires when a product in a
     * coupon's strip is toggled, along with that row's entity.
     */
    public interface CouponActionListener {
        void onItemClick(int position);
        void onDetailClick(int position);
        void onCheckChanged(boolean checked, int position, CouponCombineOrderItemEntity itemEntity);
    }
}
