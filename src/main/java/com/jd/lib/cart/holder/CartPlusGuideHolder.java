/*
 * Binds a guide entry of the cart plus list: it loads the entity's banner URL into a drawee view
 * and sets the row height to the value given at construction.
 */
package com.jd.lib.cart.holder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.engine.entity.CartPlusGuideEntity;
import com.jd.lib.cart.engine.entity.CartPlusItemEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.utils.JDImageUtils;

public class CartPlusGuideHolder extends AbstractCartPlusHolder {

    private int guideItemHeight;
    private SimpleDraweeView bannerView;

    /**
     * The displayer has a 0 dp corner radius, so banners keep square corners.
     */
    private static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple()
            .displayer(new JDRoundedBitmapDisplayer(DensityUtils.dip2px(0f)));



    public CartPlusGuideHolder(View view, int guideItemHeight) {
        super(view);
        this.guideItemHeight = guideItemHeight;

        bannerView = (SimpleDraweeView) view.findViewById(R.id.cart_plus_guide_image);
    }

    @Override
    public void show(CartPlusItemEntity bean) {
        // Null or any other entity type returns early, which leaves the banner and height as they
        // were before.
        if (bean == null || !(bean instanceof CartPlusGuideEntity)) {
            return;
        }

        CartPlusGuideEntity guideEntity = (CartPlusGuideEntity) bean;
        JDImageUtils.displayImage(guideEntity.bannerUrl, bannerView, IMAGE_OPTIONS, false);

        // This changes the existing layout params in place, so itemView must already have layout
        // params here.
        itemView.getLayoutParams().height = guideItemHeight;
    }

}
