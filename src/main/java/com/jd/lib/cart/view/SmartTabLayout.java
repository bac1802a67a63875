/*
 * Builds a horizontally scrolling tab strip. setTabData stores the menus, and populateTabs
 * rebuilds one child per menu inside the inner TabStrip, getting the TextViews from a
 * CartTabProvider. It then selects the view model's current tab, or the last selected position
 * when there is no view model. refreshSeletedItem writes selectedPosition, and TabStrip.onDraw
 * reads the same field to place the indicator. Taps report the tab's index to OnTabClickListener,
 * and each scroll change is reported to ITabLayoutChangedListener as left end, right end or in
 * between. setCustomTabView works before or after setTabData, because a provider set later
 * rebuilds the tabs.
 */
package com.jd.lib.cart.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.core.R;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.weltetia.common.entity.cart.tabMenu.TabMenuEntity;

import java.util.ArrayList;

/**
 * The category tab strip of the cart head: a horizontally scrolling row of tab texts with an
 * indicator line under the selected one (and an optional underline across the strip). Its look
 * comes from the stl_* attributes. A tab with sub-tabs carries a down arrow. Tapping a tab reports
 * its index; the selected tab follows the view model's current tab.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /** A tab was tapped. */
    public interface OnTabClickListener {
        /**
         * position is the index in the menu list, null menus included, because each null menu
         * keeps a hidden placeholder child.
         */
        void onTabClicked(int position);
    }

    /** The strip was scrolled to its left end, its right end, or in between. */
    public interface ITabLayoutChangedListener {
        /**
         * Called on each scroll change while the strip cannot scroll further left. This includes a
         * strip too short to scroll at all.
         */
        void onScrollToLeft();

        void onScrollToRight();

        void onScrolling();
    }

    /** Makes the tab views: all of one width (pixels), in the 900 style or the older one. */
    public static class CartTabProvider {
        final Context context;
        /**
         * A tabWidth of 0 or below makes each tab wrap its content.
         */
        final int tabWidth;
        boolean is900;

        private CartTabProvider(Context context, int tabWidth) {
            this.context = context;
            this.tabWidth = tabWidth;
        }

        /**
         * This is the only way to obtain a provider, because the constructor is private.
         */
        public static CartTabProvider init(Context context, int tabWidth) {
            return new CartTabProvider(context, tabWidth);
        }

        public void is900(boolean is900) {
            this.is900 = is900;
        }

        /**
         * Each tab is a single line, ellipsized at the end and as tall as the strip. A menu with
         * sub-tabs gets the down arrow drawn to the right of its text.
         */
        TextView createTabView(TabMenuEntity entity) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTabContentViewSize());
            tab.setText(entity.getTabMsg());
            if (entity.isHaveSubTab()) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,
                        com.weltetia.common.R.drawable.common_tabs_btn_arrow_unclicked_down), null);
            }
            // A positive tabWidth fixes the width. Otherwise the tab uses WRAP_CONTENT, which
            // populateTabs may still turn into an even share.
            tab.setLayoutParams(new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return tab;
        }
    }

    /** The tab text size in sp (large-text mode included), also used to measure the tabs. */
    public static float getTabContentViewSize() {
        return CartDimenUtils.scaleSize(13);
    }

    private final TabStrip tabStrip;
    private final ColorStateList tabTextColors;
    private final int tabHorizontalPadding;
    /**
     * When false, no click listener is set on the tabs, so tapping them does nothing.
     */
    private final boolean tabClickable;
    /**
     * Applies only to tabs without a fixed width, and only from the next rebuild.
     */
    private boolean distributeEvenly;
    /**
     * When set, its currentTab decides the selection after each rebuild, taking precedence over
     * selectedPosition.
     */
    private ShopCartViewModel viewModel;
    private OnTabClickListener tabClickListener;
    private ITabLayoutChangedListener scrollToEndListener;
    private CartTabProvider tabProvider;
    private ArrayList<TabMenuEntity> tabData;
    /**
     * Index of the selected child in the strip, which TabStrip.onDraw also reads. It is not
     * range-checked: an index past the last child selects no tab and draws no indicator.
     */
    private int selectedPosition;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroll view's width when the tabs are narrower,
        // which the even distribution needs.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        // By default the indicator is red and 3 dp thick. indicatorWidth defaults to -1, which
        // makes the indicator span the tab's text area.
        int indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0xFFFA2C19);
        int indicatorThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, (int) (3 * density));
        int indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, -1);
        float indicatorRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, 0);
        int underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, 0);
        int underlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, 0);
        ColorStateList textColors = a.getColorStateList(R.styleable.stl_SmartTabLayout_stl_defaultTabTextColor);
        // Without the colour attribute, selected tabs take the indicator colour and the others
        // dark grey. The empty state set must come last, because a ColorStateList uses the first
        // entry that matches.
        tabTextColors = textColors != null ? textColors : new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]}, new int[]{indicatorColor, 0xFF262626});
        tabHorizontalPadding = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding, (int) (8 * density));
        distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false);
        tabClickable = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_clickable, true);
        // Recycled only after every attribute is read. The TypedArray must not be touched after
        // this.
        a.recycle();
        tabStrip = new TabStrip(context, indicatorColor, indicatorThickness, indicatorWidth, indicatorRadius,
                underlineColor, underlineThickness);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewModel(ShopCartViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabScrollToEndListener(ITabLayoutChangedListener listener) {
        scrollToEndListener = listener;
    }

    /**
     * Rebuilds at once when data is already set, so the new provider's look also applies to the
     * existing tabs.
     */
    public void setCustomTabView(CartTabProvider provider) {
        tabProvider = provider;
        if (tabData != null) {
            populateTabs();
        }
    }

    /** Builds one tab per menu and selects the view model's current tab. */
    public void setTabData(ArrayList<TabMenuEntity> tabs) {
        tabData = tabs;
        populateTabs();
    }

    private void populateTabs() {
        // Old tabs are removed first, so repeated calls never duplicate tabs.
        tabStrip.removeAllViews();
        if (tabData == null) {
            return;
        }
        // Without a provider, a default one with tabWidth 0 is created and kept, so the tabs wrap
        // their text.
        if (tabProvider == null) {
            tabProvider = CartTabProvider.init(getContext(), 0);
        }
        for (int i = 0; i < tabData.size(); i++) {
            TabMenuEntity entity = tabData.get(i);
            // A null menu still gets a hidden child. This keeps child indices equal to menu
            // indices, which the click position, the selection and the indicator all rely on.
            if (entity == null) {
                View placeholder = new View(getContext());
                placeholder.setVisibility(GONE);
                tabStrip.addView(placeholder);
                continue;
            }
            TextView tab = tabProvider.createTabView(entity);
            // The padding is applied after the provider has built the tab, so it replaces any
            // padding the provider set. The indicator later uses this padding to span only the
            // text.
            tab.setPadding(tabHorizontalPadding, 0, tabHorizontalPadding, 0);
            // Width 0 with weight 1 splits the strip's width equally: four tabs on a 1080 px strip
            // get 270 px each. Tabs with a fixed width keep it.
            if (distributeEvenly && tabProvider.tabWidth <= 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = 0;
                params.weight = 1;
            }
            // Copied into a final local so that each listener reports its own index.
            final int position = i;
            if (tabClickable) {
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabClickListener != null) {
                            tabClickListener.onTabClicked(position);
                        }
                    }
                });
            }
            tabStrip.addView(tab);
        }
        // The view model's current tab takes precedence when a view model is set. Otherwise the
        // previous selection is kept.
        refreshSeletedItem(viewModel != null ? viewModel.currentTab : selectedPosition);
    }

    /** Marks the tab at position as selected (colour, bold, indicator). */
    public void refreshSeletedItem(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Placeholder children are skipped but still counted in i, so position keeps matching
            // the menu index.
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean selected = i == position;
                tab.setSelected(selected);
                // The state list is reapplied each time. The selected state picks the colour, and
                // bold marks the selected tab as well.
                tab.setTextColor(tabTextColors);
                tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        // invalidate moves the indicator, because TabStrip draws it from selectedPosition.
        tabStrip.invalidate();
    }

    /** Selects the tab at position and scrolls it into view. */
    public void positionTabOnSelected(int position) {
        refreshSeletedItem(position);
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so that the scroll runs after layout, when the tab's left edge and width are
            // known. Right after a rebuild they can still be 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab in the view. On a 1080 px view, a 200 px tab at left 1500
                    // gives 1500 - 440 = 1060. Negative values clamp to 0, and smoothScrollTo
                    // stops at the right end.
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollToEndListener == null) {
            return;
        }
        // The left end is checked first, so a strip too short to scroll reports onScrollToLeft.
        if (!canScrollHorizontally(-1)) {
            scrollToEndListener.onScrollToLeft();
        } else if (!canScrollHorizontally(1)) {
            scrollToEndListener.onScrollToRight();
        } else {
            scrollToEndListener.onScrolling();
        }
    }

    /** The row of tabs; it draws the underline and the selected tab's indicator. */
    private final class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint underlinePaint = new Paint();
        private final RectF indicatorRect = new RectF();
        private final int indicatorThickness;
        private final int indicatorWidth;
        private final float indicatorRadius;
        private final int underlineThickness;

        TabStrip(Context context, int indicatorColor, int indicatorThickness, int indicatorWidth, float indicatorRadius,
                 int underlineColor, int underlineThickness) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout skips onDraw by default, and this switches drawing on so that the
            // underline and indicator appear.
            setWillNotDraw(false);
            indicatorPaint.setColor(indicatorColor);
            underlinePaint.setColor(underlineColor);
            this.indicatorThickness = indicatorThickness;
            this.indicatorWidth = indicatorWidth;
            this.indicatorRadius = indicatorRadius;
            this.underlineThickness = underlineThickness;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            if (underlineThickness > 0) {
                // The underline runs across the full width at the bottom. A thickness of 0, the
                // default, draws none.
                canvas.drawRect(0, height - underlineThickness, getWidth(), height, underlinePaint);
            }
            // getChildAt returns null for an index out of range, and in that case no indicator is
            // drawn.
            View selected = getChildAt(selectedPosition);
            if (selected == null || indicatorThickness <= 0) {
                return;
            }
            // By default the indicator spans the tab's text area, between its two paddings.
            float left = selected.getLeft() + selected.getPaddingLeft();
            float right = selected.getRight() - selected.getPaddingRight();
            // A positive indicatorWidth centres a bar of that width on the tab instead: a tab from
            // 100 to 300 with width 40 gets 180 to 220.
            if (indicatorWidth > 0) {
                float center = (selected.getLeft() + selected.getRight()) / 2f;
                left = center - indicatorWidth / 2f;
                right = center + indicatorWidth / 2f;
            }
            indicatorRect.set(left, height - indicatorThickness, right, height);
            // An indicatorRadius of 0, the default, gives square corners.
            canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
        }
    }
}
