/*
 * Animation update listener that applies each animated integer as the width, in pixels, of the
 * parent of the see-similar layout, then requests a new layout pass.
 */
package com.jd.lib.cart.holder;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 找相似布局的宽度动画
 */
class CartSkuViewHolder900$30 implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 外部 {@link CartSkuViewHolder900}
     */
    final CartSkuViewHolder900 holder;

    /**
     * 初始化
     *
     * @param holder    CartSkuViewHolder900
     */
    CartSkuViewHolder900$30(CartSkuViewHolder900 holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int i = (Integer) animator.getAnimatedValue();
        // If the layout, its parent or the parent's layout params are missing, the frame is
        // skipped without error.
        if ((holder.seeSimilarLayout != null) && (holder.seeSimilarLayout.getParent() != null)) {
            View parent = (View) holder.seeSimilarLayout.getParent();
            if (parent.getLayoutParams() != null) {
                parent.getLayoutParams().width = i;
                parent.requestLayout();
            }
        }
    }
}
