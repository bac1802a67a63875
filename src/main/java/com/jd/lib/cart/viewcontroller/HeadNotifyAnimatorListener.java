package com.jd.lib.cart.viewcontroller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The notice bar fades out when closed. Its tag then records it as gone, so that leaving edit
 * mode does not bring a closed notice back.
 */
final class HeadNotifyAnimatorListener extends AnimatorListenerAdapter {
    final CartHeadViewController controller;

    HeadNotifyAnimatorListener(CartHeadViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (controller.notifyView != null) {
            controller.notifyView.setTag(View.GONE);
        }
    }
}
