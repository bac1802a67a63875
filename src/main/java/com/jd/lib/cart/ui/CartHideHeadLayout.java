package com.jd.lib.cart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * The cart page body: its first child is the head (title, tabs), its last child the list. While
 * the list scrolls up the head slides away (all but headerHideOffset pixels); scrolling back down
 * brings it back before the list moves. The bottom keeps room for the settle bar.
 */
public class CartHideHeadLayout extends LinearLayout implements NestedScrollingParent {

    /** The head moved; scrollY is how far it is hidden. */
    public interface OnScrolledListener {
        void onScrolled(int scrollY);
    }

    private OnScrolledListener scrolledListener;
    private int headerHideOffset;
    private boolean canHide = true;
    private boolean hasBottom;
    private int bottomHeight;

    public CartHideHeadLayout(Context context) {
        this(context, null);
    }

    public CartHideHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setScrolledListener(OnScrolledListener listener) {
        scrolledListener = listener;
    }

    /** The part of the head (e.g. the status bar) that always stays. */
    public void setHeaderHideOffset(int offset) {
        headerHideOffset = offset;
    }

    public void setCanHide(boolean canHide) {
        if (this.canHide != canHide) {
            this.canHide = canHide;
            requestLayout();
        }
    }

    /** Shows the whole head again. */
    public void forceShowTop() {
        scrollToY(0);
    }

    /** Keeps height pixels free at the bottom for the settle bar, or none. */
    public void setHasBottom(boolean hasBottom, int height) {
        this.hasBottom = hasBottom;
        this.bottomHeight = hasBottom ? height : 0;
        requestLayout();
    }

    private int maxScroll() {
        if (getChildCount() < 2) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getMeasuredHeight() - headerHideOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            return;
        }
        // The list gets the height left under the part of the head that stays, so that it fills the
        // page when the head has slid away (under the whole head while it may not hide).
        View content = getChildAt(getChildCount() - 1);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (hasBottom ? bottomHeight : 0)
                - (canHide ? headerHideOffset : getChildAt(0).getMeasuredHeight());
        for (int i = 1; i < getChildCount() - 1; i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                height -= getChildAt(i).getMeasuredHeight();
            }
        }
        content.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), content.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    private void scrollToY(int y) {
        int target = Math.max(0, Math.min(y, maxScroll()));
        if (target != getScrollY()) {
            scrollTo(0, target);
            if (scrolledListener != null) {
                scrolledListener.onScrolled(target);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hide = dy > 0 && canHide && getScrollY() < maxScroll();
        boolean show = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hide || show) {
            int before = getScrollY();
            scrollToY(before + dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
