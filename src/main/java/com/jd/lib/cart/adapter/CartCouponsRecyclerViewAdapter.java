/*
 * Renders a cart coupon list in a RecyclerView from two lists, usable and unusable coupons, with
 * header, placeholder and coupon rows between them. getItemCount, getItemViewType and getEntry all
 * use the same position layout, built from the two list sizes. onCreateViewHolder inflates one of
 * three layouts by view type, and onBindViewHolder fills each recycled holder from the
 * CartCouponEntry at its position. Clicks on a coupon row reach the CouponActionListener through
 * the holder, and markUnavailable edits an entry in place and then redraws the whole list.
 */
package com.jd.lib.cart.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.utils.TextPlaceholderUtil;
import com.jd.lib.cart.helper.CartTextHelper;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartCouponEntry;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * Positions are laid out as: usable header, usable coupons, unusable header, unusable coupons.
 * When only usable coupons exist, the unusable part is dropped. When only unusable coupons exist,
 * a placeholder row takes the place of the usable header and coupons. Example with 2 usable and 3
 * unusable: 0 header, 1-2 usable, 3 unusable header, 4-6 unusable.
 */
public class CartCouponsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder. The
     * two data types share one layout, and the two header types share another.
     */
    public static final int TYPE_AVAILABLE_DATA = 0;
    public static final int TYPE_UNAVAILABLE_DATA = 1;
    public static final int TYPE_LIST_EMPTY = 2;
    public static final int TYPE_LIST_TAKE_ADAPTER_TITLE = 3;
    public static final int TYPE_LIST_UNTAKE_ADAPTER_TITLE = 4;
    /**
     * Adapter-owned copies of the caller's lists. Their sizes alone decide the count, the view
     * types and the entry mapping, so all three methods must change together.
     */
    private ArrayList<CartCouponEntry> availableCoupons = new ArrayList<>();
    private ArrayList<CartCouponEntry> unavailableCoupons = new ArrayList<>();
    /**
     * Read only when a CouponViewHolder is built, so holders built earlier keep whatever listener
     * was set at that time.
     */
    CouponActionListener listener;
    BaseActivity activity;

    /**
     * ArrayList.addAll copies only references, so the adapter holds the same CartCouponEntry
     * objects as the caller. Binding and markUnavailable change fields on them that the caller can
     * see, and a null list throws from addAll.
     */
    public CartCouponsRecyclerViewAdapter(BaseActivity activity, ArrayList<CartCouponEntry> availableCoupons, ArrayList<CartCouponEntry> unavailableCoupons) {
        this.activity = activity;
        this.availableCoupons.clear();
        this.availableCoupons.addAll(availableCoupons);
        this.unavailableCoupons.clear();
        this.unavailableCoupons.addAll(unavailableCoupons);
    }

    /**
     * Call this before the list first lays out its rows, because each coupon holder captures the
     * listener in its constructor, and a later call does not reach holders that already exist.
     */
    public final void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both data types inflate the coupon row and both header types inflate the title row, so the
     * bind step tells them apart by getItemViewType, not by holder class. Any view type not listed
     * leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        switch (viewType) {
            case TYPE_AVAILABLE_DATA:
            case TYPE_UNAVAILABLE_DATA:
                // Inflates with attachToRoot false, so RecyclerView attaches the row to the parent
                // itself.
                View couponItemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_item_new, parent, false);
                itemHolder = new CouponViewHolder(couponItemView, listener);
                break;
            case TYPE_LIST_EMPTY:
                View emptyView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_empty, parent, false);
                itemHolder = new EmptyViewHolder(emptyView);
                break;
            case TYPE_LIST_TAKE_ADAPTER_TITLE:
            case TYPE_LIST_UNTAKE_ADAPTER_TITLE:
                View titleView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.lib_cart_coupon_title_item, parent, false);
                itemHolder = new TitleViewHolder(titleView);
                break;
        }

        return itemHolder;
    }

    /**
     * Holders are recycled, so every coupon branch below sets each view's visibility, text,
     * padding, drawables and click listener again instead of relying on earlier state. Skipping a
     * reset would leak one coupon's layout into another.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Worked out again from position so a single holder class can show either a usable or an
        // unusable coupon. The same entry looks different in each section.
        int type = getItemViewType(position);

        if (holder instanceof CouponViewHolder) {
            CouponViewHolder couponHolder = (CouponViewHolder) holder;
            CartCouponEntry coupon = getEntry(position);
            if (coupon == null) {
                return;
            }

            final boolean applicability = coupon.applicability;
            // Only type 1 gets the second style set below. Every other value falls into the first.
            final boolean couponType = (coupon.type == 1);//1东券, 其他京券

            couponHolder.jumpView.setVisibility(View.GONE);
            // For shopType 99 or 3, the jump label always shows and the row stays enabled. It
            // reads "click to take" only for an applicable coupon in the usable section, and the
            // combine label otherwise.
            if (99 == coupon.shopType || 3 == coupon.shopType) {
                //联合使用
                couponHolder.jumpView.setVisibility(View.VISIBLE);
                couponHolder.itemLayout.setEnabled(true);
                if (applicability && type == TYPE_AVAILABLE_DATA) {
                    couponHolder.jumpView.setText(activity.getString(R.string.lib_cart_coupon_click_to_take));
                } else {
                    couponHolder.jumpView.setText(activity.getString(R.string.lib_cart_coupon_go_combine));
                }
            } else {
                // For other shop types, the label shows only for an applicable coupon in the
                // usable section. The row is enabled exactly when the coupon is applicable.
                if (applicability && type == TYPE_AVAILABLE_DATA) { //是否可用
                    couponHolder.jumpView.setVisibility(View.VISIBLE);
                    couponHolder.jumpView.setText(activity.getString(R.string.lib_cart_coupon_click_to_take));

                } else {
                    couponHolder.jumpView.setVisibility(View.GONE);
                }
                couponHolder.itemLayout.setEnabled(applicability);
            }

            // Java string concatenation would print "null" for a null name. Setting the entry's
            // field to an empty string avoids that and also changes the shared entry.
            if (coupon.name == null) {
                coupon.name = "";
            }

            // The name is shown after a placeholder string sized for this view's paint.
            couponHolder.nameView.setText(TextPlaceholderUtil.fitPlaceholder(couponHolder.nameView.getPaint(), activity.getString(R.string.lib_cart_take_coupon_place_holder)) + coupon.name);

            //时间
            if (1 == coupon.limitType) {
                // A relative-validity coupon (limitType 1) shows a day count. If remote config
                // text exists, its first "%@" is replaced with addDays, so "valid %@ days" with
                // addDays 7 becomes "valid 7 days". Otherwise a string resource formatted with
                // addDays is used.
                String effectiveDate = CartTextHelper.getConfigText("effectiveDate");
                if (TextUtils.isEmpty(effectiveDate)) {
                    couponHolder.timeLimitView.setText(activity.getString(R.string.lib_cart_coupon_add_day, coupon.addDays));
                } else {
                    String couponEffectiveDate = effectiveDate.replaceFirst("%@", String.valueOf(coupon.addDays));
                    couponHolder.timeLimitView.setText(couponEffectiveDate);
                }

                couponHolder.timeDashView.setVisibility(View.GONE);
                couponHolder.endTimeLimitView.setText("");
            } else {
                // Otherwise a begin and end date range is shown with the dash between them. For
                // hourCoupon 2, each side becomes date, newline, hour, but only when that hour is
                // non-empty; an empty hour leaves that side blank even if its date is set.
                String beginDateTxt = "";
                String endDateTxt = "";
                if (coupon.hourCoupon == 2) {
                    //补充
                    if (!TextUtils.isEmpty(coupon.beginHour)) {
                        beginDateTxt = coupon.beginTime + "\n" + coupon.beginHour;
                    }
                    if (!TextUtils.isEmpty(coupon.endHour)) {
                        endDateTxt = coupon.endTime + "\n" + coupon.endHour;
                    }
                } else {
                    beginDateTxt = coupon.beginTime;
                    endDateTxt = coupon.endTime;
                }

                couponHolder.timeDashView.setVisibility(View.VISIBLE);
                couponHolder.timeLimitView.setText(beginDateTxt);
                couponHolder.endTimeLimitView.setText(endDateTxt);
            }

            // The taken badge appears only for a coupon that is not applicable while shown in the
            // usable section. markUnavailable produces exactly this case.
            if (applicability || type != TYPE_AVAILABLE_DATA) {
                couponHolder.takenView.setVisibility(View.GONE);
            } else {
                couponHolder.takenView.setVisibility(View.VISIBLE);
            }

            // Colors, icon text and backgrounds switch as a set by coupon type. The quota line is
            // hidden for non-type-1 coupons, although the code below still fills its text.
            if (!couponType) {
                couponHolder.jumpView.setTextColor(0xFFFF8382);
                couponHolder.jumpView.setBackgroundResource(R.drawable.lib_cart_coupon_jing_jump_bg);
                couponHolder.iconView.setText(CartTextHelper.getConfigText("jCoupon", activity.getString(R.string.lib_cart_coupon_type_jing)));
                couponHolder.iconView.setBackgroundResource(R.drawable.lib_cart_coupon_jing_icon_bg);
                couponHolder.leftLayout.setBackgroundResource(R.drawable.lib_cart_jing_left_img);

                couponHolder.quotaView.setVisibility(View.GONE);
            } else {
                couponHolder.jumpView.setTextColor(0xFF5F9BD5);
                couponHolder.jumpView.setBackgroundResource(R.drawable.lib_cart_coupon_dong_jump_bg);
                couponHolder.iconView.setText(CartTextHelper.getConfigText("dCoupon", activity.getString(R.string.lib_cart_coupon_type_dong)));
                couponHolder.iconView.setBackgroundResource(R.drawable.lib_cart_coupon_dong_icon_bg);
                couponHolder.leftLayout.setBackgroundResource(R.drawable.lib_cart_dong_left_img);

                couponHolder.quotaView.setVisibility(View.VISIBLE);
            }

            // Style 3 shows a discount instead of a money amount. The dimension pixel sizes, each
            // divided by 24, become the two size factors passed to buildSizedText for the unit
            // text.
            if (coupon.couponStyle == 3) {
                couponHolder.unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                couponHolder.unitView.setPadding(0, 0, 0, 0);
                float big = activity.getResources().getDimensionPixelSize(R.dimen.lib_cart_coupon_rmb_bigSize);
                float small = activity.getResources().getDimensionPixelSize(R.dimen.lib_cart_coupon_rmb_smallSize);
                big = big / 24;
                small = small / 24;
                // discountLevel 0 shows a single discount value with a plain, non-clickable quota
                // line.
                if (coupon.discountLevel == 0) {
                    couponHolder.unitView.setText(CartTextHelper.buildSizedText(activity.getString(R.string.lib_cart_coupon_single_discount, coupon.high), big, small));
                    couponHolder.quotaView.setText(coupon.discountShotDesc);
                    couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    couponHolder.quotaView.setCompoundDrawablePadding(0);
                    couponHolder.quotaView.setOnClickListener(null);
                } else {
                    // Any other level shows the high and low values, and the quota line gets a
                    // down arrow and a click listener that expands the entry's details.
                    couponHolder.unitView.setText(CartTextHelper.buildSizedText(activity.getString(R.string.lib_cart_coupon_multiple_discount, coupon.high, coupon.low), big, small));
                    couponHolder.quotaView.setText(coupon.discountDesc);
                    couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.lib_cart_coupon_discount_arrow_down), null);
                    couponHolder.quotaView.setCompoundDrawablePadding(DPIUtil.dip2px(3));
                    couponHolder.quotaView.setOnClickListener(new OverlapArrowClickListener(this, coupon, couponHolder));
                }
                couponHolder.discountTipView.setVisibility(View.VISIBLE);
                couponHolder.discountTipView.setText(CartTextHelper.getConfigText("couponDisInfoTitle", activity.getString(R.string.lib_cart_coupon_disinfo_title)) + coupon.discountDesc);


            } else {
                // A money amount coupon shows its threshold from config text with the first "%@"
                // replaced by quota, or from a string resource when that text is empty. It also
                // clears any arrow and listener left by a recycled discount row.
                couponHolder.unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
                String couponCondition_ = CartTextHelper.getConfigText("couponCondition");
                if (TextUtils.isEmpty(couponCondition_)) {
                    couponHolder.quotaView.setText(activity.getString(R.string.lib_cart_coupon_satisfy_limit, coupon.quota));
                } else {
                    String couponCondition = couponCondition_.replaceFirst("%@", String.valueOf(coupon.quota));
                    couponHolder.quotaView.setText(couponCondition);
                }
                couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                couponHolder.quotaView.setCompoundDrawablePadding(0);
                couponHolder.quotaView.setOnClickListener(null);
                couponHolder.discountTipView.setVisibility(View.GONE);

                // Text size shrinks as the amount gets more digits. For example, discount 1500
                // gives 30sp, 250 gives 38sp and 99 gives 44sp.
                if (coupon.discount >= 10000) {
                    couponHolder.unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                } else if (coupon.discount >= 1000) {
                    couponHolder.unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                } else if (coupon.discount >= 100) {
                    couponHolder.unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
                } else {
                    couponHolder.unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
                }

                // The currency string is measured after the text size is chosen, because
                // measureText uses the paint's current size. Half of that width becomes right
                // padding.
                int width = (int) couponHolder.unitView.getPaint().measureText(activity.getResources().getString(R.string.lib_cart_common_yuan));
                couponHolder.unitView.setPadding(0, 0, width / 2, 0);

                TextView tv = couponHolder.unitView;
                String symbolStr = activity.getResources().getString(R.string.lib_cart_take_coupon_yuan_space);
                String mainText = "" + String.valueOf(coupon.discount);
                // The currency prefix is drawn at 0.45 of the amount's size. Only the prefix's
                // character range gets the span.
                SpannableString spanString = new SpannableString(symbolStr + mainText);
                spanString.setSpan(new RelativeSizeSpan(0.45f), 0, symbolStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv.setText(spanString);
            }

            //叠加优惠券
            if (coupon.overLap == 2) {
                // overLap 2 opens the stackable-coupon panel. isOverLapOpen then decides whether
                // the tip area is expanded (arrow up) or collapsed (arrow down).
                couponHolder.rightLayout.setPadding((int) activity.getResources().getDimension(R.dimen.lib_cart_coupon_right_padding), DPIUtil.dip2px(11), 0, 0);
                LinearLayout.LayoutParams discountTips_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                discountTips_lp.setMargins(0, 0, 0, DPIUtil.dip2px(8));
                couponHolder.discountTipView.setLayoutParams(discountTips_lp);

                couponHolder.overlapDivider.setVisibility(View.VISIBLE);
                couponHolder.overlapLayout.setVisibility(View.VISIBLE);
                couponHolder.overlapIconView.setVisibility(View.VISIBLE);
                couponHolder.overlapCouponView.setText(CartTextHelper.getConfigText("overLapTip", activity.getString(R.string.lib_cart_coupon_overlap)));
                // This runs after the style block, so it sets the quota line's final arrow. Only
                // style 3 with discountLevel 1 gets an arrow, pointing the same way as the panel.
                if (coupon.isOverLapOpen == 0) {
                    couponHolder.overlapArrowView.setImageResource(R.drawable.lib_cart_coupon_arrow_down);
                    couponHolder.superimposedTipLayout.setVisibility(View.GONE);
                    if (coupon.couponStyle == 3 && coupon.discountLevel == 1) {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.lib_cart_coupon_discount_arrow_down), null);
                        couponHolder.quotaView.setCompoundDrawablePadding(DPIUtil.dip2px(3));

                    } else {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        couponHolder.quotaView.setCompoundDrawablePadding(0);

                    }
                } else {
                    couponHolder.superimposedTipLayout.setVisibility(View.VISIBLE);
                    couponHolder.overlapArrowView.setImageResource(R.drawable.lib_cart_coupon_arrow_up);
                    if (coupon.couponStyle == 3 && coupon.discountLevel == 1) {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.lib_cart_coupon_discount_arrow_up), null);
                        couponHolder.quotaView.setCompoundDrawablePadding(DPIUtil.dip2px(3));
                    } else {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        couponHolder.quotaView.setCompoundDrawablePadding(0);
                    }
                }
                // The stacking description always shows inside the tip area. Whether the user
                // actually sees it still depends on the tip layout's visibility set above.
                couponHolder.superimposedTipView.setVisibility(View.VISIBLE);
                couponHolder.superimposedTipView.setText(CartTextHelper.getConfigText("overLapInfoTitle", activity.getString(R.string.lib_cart_coupon_overlapinfo_title)) + coupon.overLapDesc);
                couponHolder.overlapArrowView.setVisibility(View.VISIBLE);

                // Both the panel row and its arrow get click handlers. The arrow handler receives
                // the entry as well as the holder.
                couponHolder.overlapLayout.setOnClickListener(new OverlapLayoutClickListener(this, couponHolder));
                couponHolder.overlapArrowView.setOnClickListener(new OverlapArrowClickListener(this, coupon, couponHolder));
            } else if (coupon.couponStyle == 3) {
                // Style-3 coupons without stacking reuse the same expandable panel for discount
                // info. The stacking icon and description stay hidden, and the tip margin is zero.
                couponHolder.rightLayout.setPadding((int) activity.getResources().getDimension(R.dimen.lib_cart_coupon_right_padding), DPIUtil.dip2px(11), 0, 0);
                couponHolder.overlapArrowView.setVisibility(View.VISIBLE);
                couponHolder.overlapDivider.setVisibility(View.VISIBLE);
                couponHolder.overlapLayout.setVisibility(View.VISIBLE);
                couponHolder.superimposedTipLayout.setVisibility(View.VISIBLE);
                if (coupon.isOverLapOpen == 0) {
                    couponHolder.overlapArrowView.setImageResource(R.drawable.lib_cart_coupon_arrow_down);
                    couponHolder.superimposedTipLayout.setVisibility(View.GONE);
                    if (coupon.couponStyle == 3 && coupon.discountLevel == 1) {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.lib_cart_coupon_discount_arrow_down), null);
                        couponHolder.quotaView.setCompoundDrawablePadding(DPIUtil.dip2px(3));

                    } else {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        couponHolder.quotaView.setCompoundDrawablePadding(0);

                    }
                } else {
                    couponHolder.superimposedTipLayout.setVisibility(View.VISIBLE);
                    couponHolder.overlapArrowView.setImageResource(R.drawable.lib_cart_coupon_arrow_up);
                    if (coupon.couponStyle == 3 && coupon.discountLevel == 1) {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.lib_cart_coupon_discount_arrow_up), null);
                        couponHolder.quotaView.setCompoundDrawablePadding(DPIUtil.dip2px(3));
                    } else {
                        couponHolder.quotaView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        couponHolder.quotaView.setCompoundDrawablePadding(0);
                    }
                }
                // Runs after the open/closed choice, so these settings apply in both states.
                couponHolder.overlapIconView.setVisibility(View.GONE);
                couponHolder.overlapCouponView.setText(CartTextHelper.getConfigText("couponInfoTip", activity.getString(R.string.lib_cart_coupon_info_tip)));
                couponHolder.superimposedTipView.setVisibility(View.GONE);
                LinearLayout.LayoutParams discountTips_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                discountTips_lp.setMargins(0, 0, 0, 0);
                couponHolder.discountTipView.setLayoutParams(discountTips_lp);
                couponHolder.overlapArrowView.setVisibility(View.VISIBLE);

                couponHolder.overlapLayout.setOnClickListener(new OverlapLayoutClickListener(this, couponHolder));
                couponHolder.overlapArrowView.setOnClickListener(new OverlapArrowClickListener(this, coupon, couponHolder));
            } else {
                // Without a panel, the right column keeps 11dp bottom padding. Every panel view is
                // hidden and its listeners are cleared, so a recycled holder does not keep a stale
                // handler.
                couponHolder.rightLayout.setPadding((int) activity.getResources().getDimension(R.dimen.lib_cart_coupon_right_padding), DPIUtil.dip2px(11), 0, DPIUtil.dip2px(11));
                LinearLayout.LayoutParams discountTips_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                discountTips_lp.setMargins(0, 0, 0, DPIUtil.dip2px(8));
                couponHolder.discountTipView.setLayoutParams(discountTips_lp);
                couponHolder.overlapArrowView.setVisibility(View.GONE);
                couponHolder.overlapDivider.setVisibility(View.GONE);
                couponHolder.overlapLayout.setVisibility(View.GONE);
                couponHolder.superimposedTipLayout.setVisibility(View.GONE);
                couponHolder.overlapLayout.setOnClickListener(null);
                couponHolder.overlapArrowView.setOnClickListener(null);

            }

        } else if (holder instanceof TitleViewHolder) {
            // Both header types use one layout. The usable header joins the receiveCoupon and
            // couponText1 config texts, and the unusable header joins availableCoupon and
            // couponSubtitle, each with a string-resource fallback.
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (TYPE_LIST_TAKE_ADAPTER_TITLE == type) {
                titleViewHolder.tipView.setVisibility(View.VISIBLE);
                titleViewHolder.tipView.setText(buildColoredTitle(CartTextHelper.getConfigText("receiveCoupon", activity.getString(R.string.lib_cart_coupon_tip)), CartTextHelper.getConfigText("couponText1", activity.getString(R.string.lib_cart_coupon_couponText1))));
            } else {
                titleViewHolder.tipView.setVisibility(View.VISIBLE);
                titleViewHolder.tipView.setText(buildColoredTitle(CartTextHelper.getConfigText("availableCoupon", activity.getString(R.string.lib_cart_usable_coupon_recieved_tip)), CartTextHelper.getConfigText("couponSubtitle", activity.getString(R.string.lib_cart_usable_coupon_tip2))));
            }

        } else if (holder instanceof EmptyViewHolder) {
            // The placeholder row shows only its second line, with no-coupon text from config or a
            // resource.
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.tipView1.setVisibility(View.GONE);
            emptyViewHolder.tipView2.setText(CartTextHelper.getConfigText("noCoupon", activity.getString(R.string.lib_cart_coupon_nothing_can_be_take)));
        }
    }

    /**
     * Joins two texts and styles only the second one at 12dip in the common gray color. Null parts
     * count as empty. Example: "Usable" plus " (2)" puts both spans on characters 6 to 10.
     */
    private SpannableString buildColoredTitle(String tv1Str, String tv2Str) {
        if (tv1Str == null) {
            tv1Str = "";
        }
        if (tv2Str == null) {
            tv2Str = "";
        }
        SpannableString spanString = new SpannableString(tv1Str + tv2Str);
        int start0 = tv1Str.length();
        int end = tv1Str.length() + tv2Str.length();
        spanString.setSpan(new AbsoluteSizeSpan(12, true), start0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//dip
        spanString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(com.weltetia.common.R.color.c_848689)), start0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * Adds one row for each header or placeholder present, and both empty gives zero rows.
     * Examples: 2 usable and 3 unusable gives 7; 2 usable only gives 3; 3 unusable only gives 5.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (availableCoupons.size() > 0 && unavailableCoupons.size() > 0) {
            count = availableCoupons.size() + unavailableCoupons.size() + 2;
        } else if (availableCoupons.size() > 0) {
            count = availableCoupons.size() + 1;
        } else if (unavailableCoupons.size() > 0) {
            count = unavailableCoupons.size() + 2;
        }
        return count;
    }

    /**
     * Returns -1 for any position past the last row. Its branch order and limits match
     * getItemCount and getEntry.
     */
    @Override
    public int getItemViewType(int position) {
        if (availableCoupons.size() > 0 && unavailableCoupons.size() > 0) {//两种都有
            if (position == 0) {
                return TYPE_LIST_TAKE_ADAPTER_TITLE;
            } else if (position > 0 && position < availableCoupons.size() + 1) {
                return TYPE_AVAILABLE_DATA;
            } else if (position == availableCoupons.size() + 1) {
                return TYPE_LIST_UNTAKE_ADAPTER_TITLE;
            } else if (position > availableCoupons.size() + 1 && position < availableCoupons.size() + unavailableCoupons.size() + 2) {
                return TYPE_UNAVAILABLE_DATA;
            }
        } else if (availableCoupons.size() > 0) {//可用
            if (position == 0) {
                return TYPE_LIST_TAKE_ADAPTER_TITLE;
            } else if (position > 0 && position < availableCoupons.size() + 1) {
                return TYPE_AVAILABLE_DATA;
            }
        } else if (unavailableCoupons.size() > 0) {//不可用
            // With no usable coupons, position 0 is the placeholder row and the unusable header
            // moves to position 1.
            if (position == 0) {
                return TYPE_LIST_EMPTY;
            } else if (position == 1) {
                return TYPE_LIST_UNTAKE_ADAPTER_TITLE;
            } else if (position > 1 && position < unavailableCoupons.size() + 2) {
                return TYPE_UNAVAILABLE_DATA;
            }
        }
        return -1;
    }

    /**
     * Returns null for header and placeholder positions and for any position out of range, so
     * callers must check for null, as onBindViewHolder and markUnavailable do.
     */
    public final CartCouponEntry getEntry(int position) {
        CartCouponEntry entry = null;
        if (availableCoupons.size() > 0 && unavailableCoupons.size() > 0) {//两种都有
            if (position > 0 && position < availableCoupons.size() + 1) {
                entry = availableCoupons.get(position - 1);
            } else if (position > availableCoupons.size() + 1 && position < availableCoupons.size() + unavailableCoupons.size() + 2) {
                // Subtracts the usable count and both headers. With 2 usable, position 5 maps to
                // unusable index 1.
                entry = unavailableCoupons.get(position - availableCoupons.size() - 2);
            }
        } else if (availableCoupons.size() > 0) {//可用
            if (position > 0 && position < availableCoupons.size() + 1) {
                entry = availableCoupons.get(position - 1);
            }
        } else if (unavailableCoupons.size() > 0) {//不可用
            // With no usable coupons, the placeholder and the header take positions 0 and 1, so
            // index is position minus 2.
            if (position >= 2 && position < unavailableCoupons.size() + 2) {
                entry = unavailableCoupons.get(position - 2);
            }
        }
        return entry;
    }

    /**
     * Clears applicability on the shared entry and redraws every row. In the usable section the
     * coupon then shows the taken badge; for shop types 99 and 3 it keeps the combine label, and
     * otherwise it hides the jump label and is disabled. Positions without an entry are ignored.
     */
    public final void markUnavailable(int position) {
        CartCouponEntry entry = getEntry(position);
        if (entry != null) {
            entry.applicability = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks take adapter positions. Only onItemClick is called here, from a coupon row's
     * whole-item click.
     */
    public interface CouponActionListener {
        void onItemClick(int position);

        void onItemRemoved(int position);
    }


    /**
     * Looks up every coupon row view once, so binding never searches the tree. Field comments name
     * the visible role of each view.
     */
    final class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView iconView;//京券/东券
        TextView nameView;//名称
        TextView quotaView;//门槛
        TextView timeLimitView;// 开始时间
        TextView endTimeLimitView;// 结束时间
        TextView unitView;//面额
        ImageView takenView;
        TextView jumpView;
        TextView timeDashView;
        RelativeLayout rightLayout;
        LinearLayout leftLayout;
        CouponActionListener listener;
        LinearLayout itemLayout;
        ImageView overlapArrowView;
        ImageView overlapIconView;
        LinearLayout superimposedTipLayout;
        LinearLayout overlapLayout;
        TextView superimposedTipView;
        TextView discountTipView;
        TextView overlapCouponView;
        ImageView overlapDivider;

        public CouponViewHolder(View v, CouponActionListener listener) {
            super(v);
            // The whole row is the click target, not only the inner layout that the bind step
            // enables or disables.
            v.setOnClickListener(this);
            this.listener = listener;

            itemLayout = v.findViewById(R.id.cart_coupon_item_layout);
            leftLayout = v.findViewById(R.id.coupon_item_left);
            iconView = v.findViewById(R.id.coupon_item_icon);
            nameView = v.findViewById(R.id.coupon_item_name);
            quotaView = v.findViewById(R.id.coupon_item_quota);
            timeLimitView = v.findViewById(R.id.coupon_item_time_limit);
            endTimeLimitView = v.findViewById(R.id.coupon_item_end_time_limit);
            unitView = v.findViewById(R.id.coupon_item_unit);
            takenView = v.findViewById(R.id.coupon_item_taken);
            jumpView = v.findViewById(R.id.coupon_item_jump_tv);
            timeDashView = v.findViewById(R.id.coupon_item_time_dash);
            rightLayout = v.findViewById(R.id.coupon_item_right);

            //叠加优惠券相关的
            overlapArrowView = v.findViewById(R.id.lib_cart_coupon_item_overlap_arrow);
            overlapIconView = v.findViewById(R.id.lib_cart_coupon_item_overlap_icon);
            superimposedTipLayout = v.findViewById(R.id.lib_cart_coupon_item_superimposed_tip_rl);
            overlapLayout = v.findViewById(R.id.lib_cart_coupon_item_overlap_layout);
            superimposedTipView = v.findViewById(R.id.lib_cart_coupon_item_superimposed_tip);
            discountTipView = v.findViewById(R.id.lib_cart_coupon_item_discount_tip);
            overlapCouponView = v.findViewById(R.id.lib_cart_coupon_item_overlap_coupon_tv);
            overlapDivider = v.findViewById(R.id.lib_cart_coupon_item_overlap_rightdivideline);
        }

        /**
         * Uses the position from the last layout pass, which can differ from the adapter position
         * while updates are pending.
         */
        @Override
        public final void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Holder for the placeholder row shown when no usable coupons exist.
     */
    final class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView tipView1;
        TextView tipView2;

        public EmptyViewHolder(View v) {
            super(v);
            tipView1 = v.findViewById(R.id.cart_coupon_jd_tip_tv1);
            tipView2 = v.findViewById(R.id.cart_coupon_jd_tip_tv2);
            // The placeholder row is disabled so it does not respond as a pressable item.
            v.setEnabled(false);
        }
    }

    /**
     * Holder for both section headers. Its single text view gets the two-part styled title.
     */
    final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tipView;

        public TitleViewHolder(View v) {
            super(v);
            tipView = (TextView) v.findViewById(R.id.coupon_tip);
        }
    }
}
