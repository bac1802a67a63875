/*
 * Binds a product entry of the cart plus list from the CartPlusLayout held in a
 * CartPlusLayoutEntity. It shows the image, name, property tags, regular price, plus price with
 * its label, and the saving with its label. The constructor looks up every view once and styles
 * the three price views, so show only sets content. Null input, a different entity type or a
 * missing plusLayout returns early and leaves the views showing what they had before.
 */
package com.jd.lib.cart.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.engine.entity.CartPlusItemEntity;
import com.jd.lib.cart.engine.entity.CartPlusLayoutEntity;
import com.jd.lib.cart.ui.NewPriceWithPriceSelectTextView;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.entity.cart.CartPlusLayout;
import com.weltetia.common.utils.JDImageUtils;

/**
 * @desc: 购物车Plus商品视图
 */
public class CartPlusProductHolder extends AbstractCartPlusHolder {
    /**
     * Used in show to read the separator and label string resources.
     */
    private Context mContext;

    private SimpleDraweeView imageView;
    private SimpleRtfTextView nameView;
    private TextView propertyView;

    private NewPriceWithPriceSelectTextView priceView;

    private TextView tip1View;
    private TextView plusPriceView;
    private TextView tip2View;
    private TextView savePriceView;

    private static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple()
            .displayer(new JDRoundedBitmapDisplayer(DensityUtils.dip2px(0f)));


    public CartPlusProductHolder(Context context, View view) {
        super(view);
        this.mContext = context;

        imageView = view.findViewById(R.id.cart_single_product_image);
        nameView = view.findViewById(R.id.cart_single_product_name);
        propertyView = view.findViewById(R.id.cart_product_property_view);
        priceView = view.findViewById(R.id.cart_single_product_price);
        tip1View = view.findViewById(R.id.product_item_tip1);
        plusPriceView = view.findViewById(R.id.product_item_plus_price);
        tip2View = view.findViewById(R.id.product_item_tip2);
        savePriceView = view.findViewById(R.id.product_item_tip_price);

        CartViewUtils.stylePrice(priceView);
        CartViewUtils.stylePrice(plusPriceView);
        CartViewUtils.styleSavePrice(savePriceView);
    }


    @Override
    public void show(CartPlusItemEntity bean) {
        if (bean == null || !(bean instanceof CartPlusLayoutEntity)) {
            return;
        }

        CartPlusLayoutEntity layoutEntity = (CartPlusLayoutEntity) bean;
        if (layoutEntity.plusLayout == null) {
            return;
        }

        CartPlusLayout layout = layoutEntity.plusLayout;

        JDImageUtils.displayImage(layout.imgUrl, imageView, IMAGE_OPTIONS, false);
        nameView.setText(layout.name);

        // propertyView is cleared first, so it stays empty when propertyTags is null.
        propertyView.setText("");
        if (layout.propertyTags != null) {
            // The builder is created lazily and stays null when both tags are empty. That null is
            // what tells the code below to leave the view cleared.
            StringBuilder tags = null;

            String first = layout.propertyTags.firstTag;
            String second = layout.propertyTags.secondTag;

            if (!TextUtils.isEmpty(first)) {
                tags = new StringBuilder();
                tags.append(first);
            }

            // The separator resource goes only between two present tags. For example, "A" and "B"
            // give "A", then the separator, then "B". An empty first tag with "B" gives just "B".
            if (!TextUtils.isEmpty(second)) {
                if (tags == null) {
                    tags = new StringBuilder();
                } else {
                    tags.append(mContext.getString(R.string.lib_cart_plus_property));
                }
                tags.append(second);
            }

            // If both tags are empty, the text stays cleared.
            if (tags != null) {
                propertyView.setText(tags);
            }
        }

        priceView.setText(layout.jdPrice);

        // Label texts are looked up by key, with the local string resource passed as the default
        // value. Prices are set as given by the layout, without formatting here.
        tip1View.setText(CartJumpUtils.getTextInfoWithDefaultValue("plusPriceContext", mContext.getString(R.string.lib_cart_plus_price_context)));
        plusPriceView.setText(layout.plusPrice);
        tip2View.setText(CartJumpUtils.getTextInfoWithDefaultValue("plusSave", mContext.getString(R.string.lib_cart_plus_save)));
        savePriceView.setText(layout.savePrice);

    }

}
