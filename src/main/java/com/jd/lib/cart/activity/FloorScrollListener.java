/*
 * Scroll listener on the recommend list that slides the fragment's search-space strip in or out,
 * based on the first visible item. At position 0 the strip is brought back. Past position 0, the
 * strip hides when a fling moves the first visible position forward and returns when a fling moves
 * it back. The state recorded by onScrollStateChanged gates those two cases, and
 * previousFirstPosition carries the position from one call to the next.
 */
package com.jd.lib.cart.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

final class FloorScrollListener extends RecyclerView.OnScrollListener  {

    final CombineOrderFragment fragment;
    /**
     * scrollState holds the latest state passed to onScrollStateChanged. previousFirstPosition is
     * the first visible position seen on the previous onScrolled call.
     */
    int previousFirstPosition = 0, scrollState = RecyclerView.SCROLL_STATE_IDLE, firstVisiblePosition;

    FloorScrollListener(CombineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        // Reads the fragment's list rather than the recyclerView argument. Any other layout
        // manager returns early, leaving the strip alone and previousFirstPosition unchanged.
        RecyclerView.LayoutManager layoutManager = fragment.listView.getLayoutManager();

        // 获取第一个可见item的位置
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return;
        }

        // 根据列表第一个可见item的位置判断搜索区显隐
        if (firstVisiblePosition == 0) {
            // API 11 and above animate translationY; older versions just toggle visibility.
            if (Build.VERSION.SDK_INT >= 11) {
                // Cancelling the hide and starting from the current translationY makes a reversal
                // continue from wherever the strip stopped.
                if (fragment.hideAnimator != null && fragment.hideAnimator.isRunning()) {
                    fragment.hideAnimator.cancel();
                }
                // A show that is already running is left alone, so repeated scroll callbacks do
                // not restart it.
                if (fragment.showAnimator == null || !fragment.showAnimator.isRunning()) {
                    fragment.showAnimator = new AnimatorSet();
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

        if (firstVisiblePosition > 0) {
            // 向上滑动
            if (firstVisiblePosition > previousFirstPosition && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (Build.VERSION.SDK_INT >= 11) {
                    if (fragment.showAnimator != null && fragment.showAnimator.isRunning()) {
                        fragment.showAnimator.cancel();
                    }
                    if (fragment.hideAnimator == null || !fragment.hideAnimator.isRunning()) {
                        fragment.hideAnimator = new AnimatorSet();
                        // The target is the strip's height plus hideOffset above its rest
                        // position; for example, a height of 120 px and an offset of 147 px give
                        // -267.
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
            }
            // 向下滑动
            if (firstVisiblePosition < previousFirstPosition && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (Build.VERSION.SDK_INT >= 11) {
                    if (fragment.hideAnimator != null && fragment.hideAnimator.isRunning()) {
                        fragment.hideAnimator.cancel();
                    }
                    if (fragment.showAnimator == null || !fragment.showAnimator.isRunning()) {
                        fragment.showAnimator = new AnimatorSet();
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
        // Updated on every call that gets this far, including at position 0, so the next
        // comparison uses this call's position.
        previousFirstPosition = firstVisiblePosition;
    }

}
