/*
 * Touch listener that watches vertical finger movement on the recommend list and slides the
 * search-space strip: moving the finger up hides it, and moving down shows it. It only observes
 * events in onInterceptTouchEvent and always returns false, so the list keeps scrolling normally
 * and onTouchEvent stays empty. It acts only once the first visible item is past position 0, and
 * it shares the fragment's animators with FloorScrollListener.
 */
package com.jd.lib.cart.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

final class ScrollDirectionTouchListener implements RecyclerView.OnItemTouchListener {

    final CombineOrderFragment fragment;
    /**
     * downY is where the gesture started; distance is always measured from it, not from the
     * previous move.
     */
    float downY = 0f, lastY = 0f;
    /**
     * scrollDelta is the signed distance from downY in pixels, negative when the finger has moved
     * up.
     */
    int previousDelta = 0, scrollDelta = 0;

    ScrollDirectionTouchListener(CombineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            // There is no break here: DOWN falls through to the reset below, so each gesture
            // starts with zero deltas.
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                lastY = e.getY();
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollDelta = 0;
                previousDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                RecyclerView.LayoutManager layoutManager = fragment.listView.getLayoutManager();
                // While the top item is visible, movement is ignored here.
                if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 0) {
                    float currentY = e.getY();
                    // Moves within the slop do nothing. For example, with touchSlop 7, a move from
                    // 500 to 495 is ignored, while 500 to 490 gives a delta of -10 and hides the
                    // strip.
                    if (Math.abs(currentY - downY) > fragment.touchSlop) {
                        lastY = currentY;
                        scrollDelta = (int) (lastY - downY);
                        // previousDelta is only ever assigned 0, so this check passes whenever
                        // scrollDelta is nonzero.
                        if (previousDelta != scrollDelta) {
                            if (scrollDelta < 0) {
                                // 手指上滑，隐藏搜索区
                                if (Build.VERSION.SDK_INT >= 11) {
                                    if (fragment.showAnimator != null && fragment.showAnimator.isRunning()) {
                                        fragment.showAnimator.cancel();
                                    }
                                    // A running hide is not restarted on each move event; it keeps
                                    // its original target.
                                    if (fragment.hideAnimator == null || !fragment.hideAnimator.isRunning()) {
                                        fragment.hideAnimator = new AnimatorSet();
                                        // The hide target matches FloorScrollListener's: the
                                        // strip's height plus hideOffset above its rest position,
                                        // reached in 200 ms.
                                        ObjectAnimator tra = ObjectAnimator.ofFloat(fragment.searchSpaceLayout, "translationY", fragment.searchSpaceLayout.getTranslationY(), -(fragment.searchSpaceLayout.getHeight() + fragment.hideOffset));
                                        List<Animator> animatorList = new ArrayList<Animator>();
                                        animatorList.add(tra);
                                        fragment.hideAnimator.setDuration(200);
                                        fragment.hideAnimator.playTogether(animatorList);
                                        fragment.hideAnimator.start();
                                    }
                                } else {
                                    fragment.searchSpaceLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 手指下滑，显示搜索区
                                if (Build.VERSION.SDK_INT >= 11) {
                                    if (fragment.hideAnimator != null && fragment.hideAnimator.isRunning()) {
                                        fragment.hideAnimator.cancel();
                                    }
                                    if (fragment.showAnimator == null || !fragment.showAnimator.isRunning()) {
                                        fragment.showAnimator = new AnimatorSet();
                                        // The show returns the strip to translationY 0 over 300
                                        // ms, starting from wherever a cancelled hide left it.
                                        ObjectAnimator tra = ObjectAnimator.ofFloat(fragment.searchSpaceLayout, "translationY", fragment.searchSpaceLayout.getTranslationY(), 0);
                                        List<Animator> animatorList = new ArrayList<Animator>();
                                        animatorList.add(tra);
                                        fragment.showAnimator.setDuration(300);
                                        fragment.showAnimator.playTogether(animatorList);
                                        fragment.showAnimator.start();
                                    }
                                } else {
                                    fragment.searchSpaceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                }
        }

        // Never intercepts, so the RecyclerView handles the gesture itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
