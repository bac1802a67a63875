package com.jd.lib.cart.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Pull to refresh around the cart list: a drag down while the list is at its top pulls a spinner
 * header into view (the container scrolls to a negative scrollY); released past the header's
 * height it refreshes, otherwise it springs back. The owner ends a refresh with
 * {@link #onRefreshComplete()}, which brings scrollY back to 0.
 */
public class PullToRefreshPinnedRecycleView extends LinearLayout {

    /** Called when a refresh starts, by a pull or by {@link #setRefreshing()}. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_RESISTANCE = 2f;

    private final View header;
    private final int headerHeight;
    private final CartRecyclerView recyclerView;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshPinnedRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshPinnedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.CENTER);
        int spinnerSize = headerHeight * 2 / 3;
        headerLayout.addView(spinner, new LayoutParams(spinnerSize, spinnerSize));
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // Sits above the top edge; a pull scrolls it into view.
        headerParams.topMargin = -headerHeight;
        header = headerLayout;
        addView(header, headerParams);

        recyclerView = new CartRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The list inside, a {@link CartRecyclerView}. */
    public CartRecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and starts a refresh as a pull would. */
    public void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        scrollTo(0, -headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Ends the refresh (or a pull) and hides the header. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        scrollTo(0, 0);
    }

    /**
     * The first row is laid out at the top. (The list's scroll offset is an estimate that counts
     * empty rows above the first visible one, so it is not asked.)
     */
    private boolean isListAtTop() {
        View first = recyclerView.getChildAt(0);
        return first == null || (recyclerView.getChildAdapterPosition(first) == 0 && first.getTop() >= recyclerView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && isListAtTop()) {
                    pulling = true;
                    downY = event.getY();
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) Math.max(0, (event.getY() - downY) / PULL_RESISTANCE);
                scrollTo(0, -pulled);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (-getScrollY() >= headerHeight) {
                    setRefreshing();
                } else {
                    scrollTo(0, 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                scrollTo(0, 0);
                return true;
            default:
                return true;
        }
    }
}
