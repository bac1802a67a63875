/*
 * Draws one cart row for a single product, either standalone or inside a suit, and sends the row's
 * taps to the holder's view model and the cart fragment. The row is not drawn in show(). It is
 * drawn when the view model's live data fires: the observer copies sku and suit from the view
 * model, then createSingleView sets the image, stock state, checkbox, price, landed price,
 * property and promotion line, price-top labels, count editor and see-similar layer, and finally
 * the accessibility description. Button taps on the count go through addNum or reduceNum into
 * stepCount. Typed counts are parked in editedSuit, editedSku and editedNum until update() sends
 * and clears them. The static width caches, multiPromotionSku and currentOprateSku are shared by
 * every row of this class; onConfigurationChanged resets the width caches.
 */
package com.jd.lib.cart.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.R;
import com.jd.lib.cart.dialog.CartChangeInfoDialog;
import com.jd.lib.cart.dialog.CartChangeInfoNewDialog;
import com.jd.lib.cart.dialog.CartSelectPromotionDialog;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
import com.jd.lib.cart.utils.CartUtils;
import com.jd.lib.cart.core.util.CartPromotionUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.ui.SimpleRtfTextView;
import com.jd.lib.cart.engine.entity.CartLocateEntity;
import com.jd.lib.cart.engine.entity.ColorSize;
import com.jd.lib.cart.engine.entity.param.CartSelectPromotionParam;
import com.jd.lib.cart.engine.entity.param.CartSkuViewParam;
import com.jd.lib.cart.engine.entity.param.EditOperate;
import com.jd.lib.cart.engine.entity.param.SeeSimilarParam;
import com.jd.lib.cart.state.CartGlobalState;
import com.jd.lib.cart.holder.bussinessinterface.IChangePromotionHolderBussiness;
import com.jd.lib.cart.holder.bussinessinterface.IPromotionLimitHolderBussiness;
import com.jd.lib.cart.holder.bussinessinterface.ISeeSimilarHolderBussiness;
import com.jd.lib.cart.model.CartSkuHolderViewModel;
import com.jd.lib.cart.model.ShopCartViewModel;
import com.jd.lib.cart.ui.CartMaskLayoutNew;
import com.jd.lib.cart.ui.CartSeeSimilarLayout;
import com.jd.lib.cart.ui.NewPriceWithPriceSelectTextView;
import com.jd.lib.cart.ui.TextSpaceTextView;
import com.jd.lib.cart.utils.AccessibilityUtils;
import com.jd.lib.cart.utils.CartBusinessInlandUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartJumpUtils2;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.ViewVisibilityUtils;
import com.jd.lib.cart.view.ICartMaskView;
import com.jd.lib.cart.view.SkuCountDownLayout;
import com.jd.lib.cart.view.SkuLabelLayout;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.cart.CartBaseTool;
import com.weltetia.common.entity.cart.CartPackSummary;
import com.weltetia.common.entity.cart.CartPropertyTag;
import com.weltetia.common.entity.cart.CartRequest;
import com.weltetia.common.entity.cart.CartRequestOperate;
import com.weltetia.common.entity.cart.CartResonseYBSelected;
import com.weltetia.common.entity.cart.CartResponseServiceSelected;
import com.weltetia.common.entity.cart.CartResponseSku;
import com.weltetia.common.entity.cart.CartResponseSuit;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Row holder for one product. It is its own click listener for the image, name, property line,
 * checkbox, checkbox wrapper, promotion line and root view. It also acts as the callback target
 * for promotion changes, promotion-limit tips, the see-similar layer and the slide-out mask menu.
 */
public class CartSkuViewHolder900 extends CartSkuGiftInLandHolderNew<CartSkuHolderViewModel, CartNavigator>
        implements View.OnClickListener, IChangePromotionHolderBussiness, IPromotionLimitHolderBussiness, ISeeSimilarHolderBussiness, CartSeeSimilarLayout.CartSeeSimilarLayoutOnListener
, ICartMaskView {
    /**
     * Log tag; the only reader is addTip, and only when debug logging is on.
     */
    private static final String TAG = "CartSkuViewHolderNew";
    /**
     * Image options passed to loadProductImage in createSingleView: full ARGB_8888 colour and
     * corners rounded by 6dp.
     */
    protected static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple().bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new JDRoundedBitmapDisplayer(DensityUtils.dp(6)));
    /**
     * Measured width of the price-top label strip, shared by all rows. 0 means not measured yet,
     * so priceDropTipAndSpecialIconShow posts a measurement. onConfigurationChanged sets it back
     * to 0 so the next bind measures again.
     */
    public static int labelLayoutWidth = 0;
    /** 价格标签的左边距，可以作为参照物。 */
    private static final int DEFAULT_LEFT_MARGIN_PRICETOP_LABEL = DensityUtils.dp(6);

	/**
	 * 0 means unknown. setEllipsizeText uses the cached value only when this and PROMOTION_WIDTH
	 * are both positive; otherwise it measures the property view after layout and stores the width
	 * here.
	 */
	public static float MAX_COLOR_SIZE_WIDTH = 0;// 属性列可用的最大宽度
	public static float PROMOTION_WIDTH = 0;

	/**
	 * Sku id whose multi-promotion bubble was shown last, shared by all rows.
	 * isShowMultiPromotionMsg uses it to stop the same sku's bubble from showing again on every
	 * rebind.
	 */
	private static String multiPromotionSku = "";
    /**
     * 定义一个全局静态变量标记本次的选择，作为条件进行处理
     */
    static String currentOprateSku = "";
    /**
     * Slide-out menu for this row; recycled() dismisses it and sets it to null.
     */
    CartMaskLayoutNew cartMaskLayout;//滑动菜单

    /**
     * Copied from the view model by the live-data observer. Most methods below read it without a
     * null check, so they rely on createSingleView having run with a non-null sku.
     */
    public CartResponseSku sku;//产品sku数据
    public CartResponseSuit suit;//多商品数据

    /**
     * Set in createSingleView through hasPromotion before handlePropertyView reads it.
     * hasChangePromotion also reads it, so calling these methods before a bind sees a stale value.
     */
    boolean isShowPromotion;
    SimpleRtfTextView nameTv;//产品名称、自营标志
    NewPriceWithPriceSelectTextView priceTv;//现在的价格、优惠信息
    private TextView daoShouPriceTv;//到手价
    private TextView pnSoldOffTv;//电子卡下架信息
    private RelativeLayout productInfoLayout;//产品信息面板
    private ImageView oftenBuyImage;//常购的图标
    private TextView propertyView;//商品规格
    TextView promotionView;//促销
    RelativeLayout productExtraInfo;//商品规格、促销面板
    private TextView stockView;//库存提示
    LinearLayout i18nAndMobileLayout;//价格标签面板
    SkuLabelLayout skuLabelLayout;//商品图上方的标签栏
    private SimpleDraweeView skuImage;//产品图片
    private View skuImageForeground;
    CheckBox selectCb;//产品的选择框
    private LinearLayout selectWrap;
    private TextView yuyueIcon;//单个产品 预约图标
    private TextView similarRecommendBut;//单个产品 相似推荐图标
    TextView numEt;//产品或者单品的编辑数量
    private TextSpaceTextView productNumTv;//多商品中产品件数
    private TextSpaceTextView productStockNumTv;//无货时多商品中产品件数
    private LinearLayout productNumEdit;//单个产品的编辑数量的面板
    ImageButton ibNumAdd;//产品数量加号
    private View numAddTouch;
    ImageButton ibNumReduce;//产品数量减号
    private ImageView noStockIcon;//单个产品 无货图标
    CartSeeSimilarLayout seeSimilarLayout;//看相似浮层
    private SimpleDraweeView stockBackGroundImageView;
    private SimpleDraweeView skuImageLeftTopIcon;
    private SkuCountDownLayout skuCountDownLayout;

    /**
     * Looks up every child view once, styles the price and count views, and registers this holder
     * as listener for the promotion line and the see-similar layer. initObserver runs last, so the
     * observer can redraw views that are already found.
     */
    public CartSkuViewHolder900(Context context, View view, String tag) {
        super(context, view, tag);

        nameTv = view.findViewById(R.id.cart_single_product_name);
        priceTv = view.findViewById(R.id.cart_single_product_price);
        daoShouPriceTv = view.findViewById(R.id.cart_single_product_daoshou_price);
        CartViewUtils.applyDefaultStyle(daoShouPriceTv);
        pnSoldOffTv = view.findViewById(R.id.cart_single_pn_soldoff_tv);
        productInfoLayout = view.findViewById(R.id.cart_product_info);
        oftenBuyImage = view.findViewById(R.id.cart_oftenbuy_icon);
        propertyView = view.findViewById(R.id.cart_product_property_view);
        promotionView = view.findViewById(R.id.cart_product_promotion_view);
        promotionView.setOnClickListener(this);
        productExtraInfo = view.findViewById(R.id.cart_extra_info_layout);
        stockView = view.findViewById(R.id.cart_single_product_stock_tip);
        i18nAndMobileLayout = view.findViewById(R.id.international_and_mobile_layout);
        skuLabelLayout = view.findViewById(R.id.festival_icon_layout);
        skuImage = view.findViewById(R.id.cart_single_product_image);
        skuImageForeground = view.findViewById(R.id.cart_single_product_image_foreground);
        selectCb = view.findViewById(R.id.cart_single_product_cb);
        selectWrap = view.findViewById(R.id.cart_single_product_select);
        yuyueIcon = view.findViewById(R.id.cart_single_product_yuyue);
        similarRecommendBut = view.findViewById(R.id.similar_recommendation_but);
        numEt = view.findViewById(R.id.cart_single_product_et_num);
        CartViewUtils.applyDefaultStyle(numEt);
        productNumTv = view.findViewById(R.id.cart_single_product_num_tip);
        productStockNumTv = view.findViewById(R.id.cart_single_product_stock_num_tip);
        productNumEdit = view.findViewById(R.id.cart_single_product_num_edit);
        ibNumAdd = view.findViewById(R.id.cart_single_product_num_add);
        numAddTouch = view.findViewById(R.id.cart_single_num_add_touch);
        ibNumReduce = view.findViewById(R.id.cart_single_product_num_reduce);
        noStockIcon = view.findViewById(R.id.cart_single_no_stock_icon);
        seeSimilarLayout = view.findViewById(R.id.cart_single_product_seesimilar_layout);
        seeSimilarLayout.setCartSeeSimilarLayoutOnListener(this);
        stockBackGroundImageView = view.findViewById(R.id.cart_single_product_stock_bg);
        skuImageLeftTopIcon = view.findViewById(R.id.cart_single_product_image_lefttop_icon);
        skuCountDownLayout = view.findViewById(R.id.countdown_layout);

        initObserver();
    }



    /**
     * super.show records the position, then the bound object goes to the holder view model.
     * Drawing happens later in the live-data observer. resetAccessCheck then gives accessibility
     * focus back if this position was the one last tapped.
     */
    @Override
    public void show(Object object, int position) {
        super.show(object, position);
        getViewModel().handleData(object, position);
        resetAccessCheck(position);
    }

    /**
     * AccessCheckPosition and AccessCheckType are set by checkbox and plus/minus taps before a
     * request goes out. When the row at that position is bound again, focus goes back to the root
     * or the checkbox. The focus event is posted so it runs after the new data has been laid out.
     */
    private void resetAccessCheck(int position){
        //悬浮窗选择操作
        if(position == AccessCheckPosition){
            // Cleared first, so later rebinds of the same position do nothing.
            AccessCheckPosition = -1;
            if(AccessibilityUtils.isEnabled(mContext)){
                selectCb.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the item-view and checkbox types send an event. Other types, such
                        // as plus or minus, just get cleared below.
                        if(AccessCheckType == AccessCheckItemView){
                            rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }else if(AccessCheckType == AccessCheckBox){
                            selectCb.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
					}
                        AccessCheckType = -1;
                    }
                });
            }else{
                // With no screen reader running, the type is cleared at once and no event is sent.
                AccessCheckType = -1;
            }
        }
    }

    /**
     * Applies the user's font scale to each text view, using base sizes in sp, and lets the
     * see-similar layer rescale its own text.
     */
    @Override
    protected void changeTextSize() {
        yuyueIcon.setTextSize(CartDimenUtils.scaleSize(10));
        stockView.setTextSize(CartDimenUtils.scaleSize(11));
        nameTv.setTextSize(CartDimenUtils.scaleSize(14));
        propertyView.setTextSize(CartDimenUtils.scaleSize(12));
        promotionView.setTextSize(CartDimenUtils.scaleSize(11));
        similarRecommendBut.setTextSize(CartDimenUtils.scaleSize(11));
        priceTv.setTextSize(CartDimenUtils.scaleSize(11));
        daoShouPriceTv.setTextSize(CartDimenUtils.scaleSize(12));
        pnSoldOffTv.setTextSize(CartDimenUtils.scaleSize(10));
        seeSimilarLayout.changeTextSize();
    }

    /**
     * Re-applies colours and backgrounds for light or dark mode. themeRes picks the first resource
     * in light mode and the second in dark mode; themeColor maps one colour to its dark
     * equivalent.
     */
    @Override
    public void onUIModeChanged() {
        //主标题颜色
        nameTv.setTextColor(CartThemeUtils.themeColor("#262626"));
        //数量
        numEt.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.themeRes(R.color.cart_c_1A1A1A,R.color.cart_c_1A1A1A_dark_ECECEC)));
        oftenBuyImage.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_oftenbuy_icon,R.drawable.lib_cart_oftenbuy_icon_dark));
        propertyView.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_property_bg_shape_900,R.drawable.lib_cart_property_bg_shape_dark));
        numEt.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_num_edit_bg_900,R.drawable.lib_cart_num_edit_bg_dark));
        ibNumAdd.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_edit_add_selector_new,R.drawable.lib_cart_edit_add_selector_dark));
        ibNumReduce.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_edit_reduce_selector_new,R.drawable.lib_cart_edit_reduce_selector_dark));
        promotionView.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_property_bg_shape_900,R.drawable.lib_cart_property_bg_shape_dark));
        //商品规格字色
        propertyView.setTextColor(ContextCompat.getColor(mContext,CartThemeUtils.themeRes(R.color.cart_c_808080,R.color.cart_c_808080_dark_848383)));
        //pn soldoff
        pnSoldOffTv.setTextColor(CartThemeUtils.themeColor("#262626"));
        //有货 件数
        productNumTv.setColor(CartThemeUtils.themeColor("#262626"));
        //无货 件数
        productStockNumTv.setColor(CartJumpUtils.setColorAlpha(CartThemeUtils.themeColor("#262626"),true));
        similarRecommendBut.setTextColor(CartThemeUtils.themeColor("#f2270c"));
        similarRecommendBut.setBackgroundResource(CartThemeUtils.themeRes(com.weltetia.common.R.drawable.button_a,com.weltetia.common.R.drawable.button_a_dark));
        //到手价
        daoShouPriceTv.setTextColor(CartThemeUtils.themeColor("#f2270c"));
        seeSimilarLayout.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_sku_seesimilar_bg,R.drawable.cart_sku_seesimilar_bg_dark));
        seeSimilarLayout.changeDark();
        skuImageForeground.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_bg_corner_sku_image,R.drawable.cart_bg_corner_sku_image_dark));
    }

    /**
     * The observer needs a FragmentActivity as its lifecycle owner. With any other context it is
     * never registered and rows never redraw from the live data.
     */
    private void initObserver() {
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        getViewModel().getCartSkuLiveData().observe((FragmentActivity) mContext, new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                // A null value means there is nothing to draw, so the previous row content stays.
                if (data == null) {
                    return;
                }
                // 数据更新后刷新商品视图
                sku = getViewModel().sku;
                suit = getViewModel().suit;
                createSingleView();
                showMultipromotionTip();
            }
        });
    }

    /**
     * Shows a bubble next to the count field when the sku carries a multi-promotion limit message.
     * It needs the fragment, a visible count field and an activity. For an unchanged sku it shows
     * only once; see isShowMultiPromotionMsg.
     */
    final void showMultipromotionTip() {
        if (getCartFragment() == null) {
            return;
        }
        if (numEt == null
            || numEt.getVisibility() != View.VISIBLE) {
            return;
        }
        // No message. If this is the sku the user just stepped (currentOprateSku), the remembered
        // id is cleared so a later message for it can show again.
        if (TextUtils.isEmpty(sku.multiPromoLimitMsg)) {
            if (TextUtils.equals(currentOprateSku, sku.getSkuId())) {
                multiPromotionSku = "";
            }
            return;
        }
        if (!isShowMultiPromotionMsg(sku.getSkuId())) return;
        if (getActivity() == null) {
            return;
        }

        // Inflated with the application context and no parent, so the fragment's showBubble
        // decides how the bubble is placed next to numEt.
        View layout = ImageUtil.inflate(getActivity().getApplicationContext(), R.layout.lib_cart_bubble_tips_left_layout, null);
        TextView textView = layout.findViewById(R.id.cart_tips_content);
        textView.setText(sku.multiPromoLimitMsg);
        getCartFragment().showBubble(numEt, layout);

    }

    /**是否展示多品券的提示*/
    private boolean isShowMultiPromotionMsg(String currentSkuId) {
        // Example: the remembered id is empty; sku A binds with a message, so A is stored and the
        // bubble shows. A rebinds with the message, so no bubble. Sku B then binds with a message,
        // so B replaces A and the bubble shows.
        if (TextUtils.isEmpty(multiPromotionSku)) {
            multiPromotionSku = currentSkuId;
            return true;
        } else {
            if (TextUtils.equals(multiPromotionSku, currentSkuId)) {
                return false;
            } else {
                multiPromotionSku = currentSkuId;
                return true;
            }
        }

    }


    /** 判断是否包含可选促销 */
    final boolean hasPromotion(CartResponseSku sku) {
        // Checks the sku's own selectable promotions first. Only if it has none does it fall back
        // to the suit's list, and only for suits with itemType 4.
        if (CartPromotionUtils.hasSelectablePromotions(sku.getCanSelectPromotions())){
            return true;
        } else {
            if (suit != null && suit.itemType == 4) {//多商品
                return CartPromotionUtils.hasSelectablePromotions(suit.canSelectPromotions);
            } else {
                return false;
            }
        }
    }

    /**
     * 设置单个产品界面
     */
    final void createSingleView() {
        // Does nothing without a sku. The order below matters: stock state and the isNoStock flag
        // come first because the name, price, property, label and count steps reuse them, and
        // isShowPromotion is set before handlePropertyView reads it.
        if (sku == null) {
            return;
        }
        // Holders are reused, so visibility that other branches may change (price hidden, sold-off
        // text, the out-of-stock count) is reset to its default first.
        priceTv.setVisibility(View.VISIBLE);
        pnSoldOffTv.setVisibility(View.GONE);
        productStockNumTv.setVisibility(View.GONE);

        // The larger touch area just clicks the plus button, so it runs whichever plus listener
        // the count setup below installs.
        numAddTouch.setOnClickListener(v -> ibNumAdd.performClick());

        //加载商品图片
        loadProductImage(sku, skuImage, true, IMAGE_OPTIONS);
        //左上角运营图标
        if (sku.imageTop != null && !TextUtils.isEmpty(sku.imageTop.u)) {
            skuImageLeftTopIcon.setVisibility(View.VISIBLE);
            UnIconConfigHelper.displayIcon(sku.imageTop.u,skuImageLeftTopIcon);
        } else {
            skuImageLeftTopIcon.setVisibility(View.GONE);
        }
        //显示电器卡的下架信息、用户无货、已抢光等
        handleStockInfo(new CartSkuViewParam()
                .setSku(sku)
                .setNameTv(nameTv)
                .setPriceTv(priceTv)
                .setStockView(stockView)
                .setImage(skuImage)
                .setNoStockIcon(noStockIcon)
                .setSimRecbtn(similarRecommendBut)
                .setPnSoldOffTv(pnSoldOffTv)
                .setIsOutCoverage(CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop))
                .setIsChangePriceColor(CartJumpUtils.isLandedPriceOnly(sku))
                .setStockBackGroundImageView(stockBackGroundImageView));
        handleSingleCheckbox();/** 显示勾选框或预约、预售图标 */

        // Computed once and reused for the name style, price text, count editor and exposure
        // events.
        boolean isNoStock = isNoStock(sku);
        //根据产品是否无货，是否不可售来设置产品名称的样式
        handleSkuIcon(sku, isNoStock || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) ||
                CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
        //价格标签图标和资费弹窗
        handlePriceIcon();
        // 处理到手价
        handleLandedPrice();
        // Must come before handlePropertyView, which uses isShowPromotion to decide visibility and
        // alignment of the promotion line.
        isShowPromotion = hasPromotion(sku);
        handlePropertyView(sku);

        priceDropTipAndSpecialIconShow(sku);/** 价格标签 */
        skuLabelShow(sku);

        skuCountDownLayout.initData(sku, suit, getCartViewModel(),getViewModel().parentSuitItem);
		// The often-buy icon shows only when isAbTestDisabled returns true and oftenBuy is "1";
		// every other case hides it.
		if(CartJumpUtils.isAbTestDisabled()){//常购
			if ("1".equals(sku.oftenBuy)) {//普通商品根据是否常购，来显示是否显示常购
				oftenBuyImage.setVisibility(View.VISIBLE);
			} else {
				oftenBuyImage.setVisibility(View.GONE);
			}
		}else{
			oftenBuyImage.setVisibility(View.GONE);
		}

        // Three layouts follow. Suit rows other than itemType 4 get the checkbox, price and suit
        // count editor. itemType 4 rows get a count summary with no checkbox and no see-similar
        // layer. Rows without a suit get the standalone count editor.
        if (suit != null) {
            if (suit.itemType != 4) {//4为多商品
                ViewVisibilityUtils.setVisible(selectWrap, true);
                // The price is dimmed for out-of-stock rows and for the two filterShop statuses;
                // other unavailable states do not dim it here.
                handleSkuPriceText(sku, isNoStock || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));//文本价格
                handlePackCheckbox(suit, sku, selectCb, selectWrap, yuyueIcon);
                initClickEvent();
                initSkuOfPromotionNumView(suit, sku, isNoStock);//单品规格数目
                if (getCartViewModel() != null) {
                    // See-similar is offered only outside edit mode; in edit mode null is passed
                    // and the layer is dismissed.
                    handleSeeSimilar(!getCartViewModel().isEditStatus);
                }
            } else {//4.多商品
                initSkuOfCommonPackView(suit, sku, getViewModel().parentSuitItem);
                handleCommonSkuPriceText(isNoStock);
                ViewVisibilityUtils.setVisible(selectWrap, false);
                handleSeeSimilar(false);
            }
        } else {
            ViewVisibilityUtils.setVisible(selectWrap, true);
            handleSkuPriceText(sku, isNoStock || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
            initProductNumView(isNoStock);//普通规格数目
            initClickEvent();
            if (getCartViewModel() != null) {
                handleSeeSimilar(!getCartViewModel().isEditStatus);
            }
        }

        // 曝光埋点
        exposureMta(sku, isNoStock);

        // Screen readers announce plus and minus as buttons, with a fixed spoken prefix before any
        // content description set elsewhere.
        ViewCompat.setAccessibilityDelegate(ibNumAdd, new AccessibilityDelegateCompat() {
            @Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.setClassName(Button.class.getName());
                info.setContentDescription("增加商品数量,"+ibNumAdd.getContentDescription());
			}
		});
        ViewCompat.setAccessibilityDelegate(ibNumReduce, new AccessibilityDelegateCompat() {
            @Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.setClassName(Button.class.getName());
                info.setContentDescription("减少商品数量,"+ibNumReduce.getContentDescription());
			}
		});

        //无障碍读屏时整体朗读
        ViewVisibilityUtils.setVisible(nameTv, !CartGlobalState.isFeatureEnabled("63"));
        ViewVisibilityUtils.setVisible(skuImage, !CartGlobalState.isFeatureEnabled("63"));
        if(AccessibilityUtils.isEnabled(mContext) && CartGlobalState.isFeatureEnabled("63")){
            StringBuilder contentDescription = new StringBuilder();
            //先读无货
            if(noStockIcon.getVisibility() == View.VISIBLE && noStockIcon.getTag(R.id.cart_single_no_stock_icon) != null){
                contentDescription.append(noStockIcon.getTag(R.id.cart_single_no_stock_icon).toString());
                contentDescription.append(",");
            }
            //到货通知提醒
            if(stockView.getVisibility() == View.VISIBLE){
                contentDescription.append(stockView.getText());
                contentDescription.append(",");
            }
            //处理标签
            if(sku.skuHead != null && sku.skuHead.size() > 0){
                for(LabelProperty property : sku.skuHead){
                    if(property != null && !TextUtils.isEmpty(property.vt)){
                        contentDescription.append(property.vt);
                        contentDescription.append(",");
                    }
                }
            }
            //标题
            contentDescription.append(sku.getName());
            //处理priceTop
            if(sku.priceTop != null && sku.priceTop.size() > 0){
                for(int i=0;i<sku.priceTop.size();i++){
                    LabelProperty property = sku.priceTop.get(i);
                    if(property == null){
                        continue;
                    }
                    // Same label types as priceTopLabelsShow: type 0 reads its text, type 1 (icon)
                    // reads vt only when the icon key is set, and type 3 (icon plus text) reads
                    // its text.
                    if(property.s ==0 && !TextUtils.isEmpty(property.t)){
                        contentDescription.append(",");
                        contentDescription.append(property.t);
                    }else if(property.s == 1 && !TextUtils.isEmpty(property.u)){
                        if(!TextUtils.isEmpty(property.vt)){
                            contentDescription.append(",");
                            contentDescription.append(property.vt);
                        }
                    }else if(property.s == 3 && !TextUtils.isEmpty(property.u) && !TextUtils.isEmpty(property.t)){// 自定义价格标签
                        contentDescription.append(",");
                        contentDescription.append(property.t);
                    }
                }
            }
            //到手价
            if(daoShouPriceTv.getVisibility() == View.VISIBLE){
                contentDescription.append(",");
                contentDescription.append(daoShouPriceTv.getText());
            }
            //数量
            if(suit != null && suit.itemType == 4){
                // For itemType 4 the spoken count comes from whichever count view
                // handleCommonSkuPriceText made visible: the stock count when out of stock, the
                // normal one otherwise.
                if (isNoStock(sku)) {
                    if (productStockNumTv.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(productStockNumTv.getAllText())) {
                        contentDescription.append(",");
                        contentDescription.append(productStockNumTv.getAllText());
                    }
                } else {
                    if (productNumTv.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(productNumTv.getAllText())) {
                        contentDescription.append(",");
                        contentDescription.append(productNumTv.getAllText());
                    }
                }
            }
            rootView.setContentDescription(contentDescription);
        }else{
            // Without the flag or a screen reader, the row only speaks the product name.
            rootView.setContentDescription(sku.getName());
        }
    }

    /**
     * Shows the landed-price text when present. The part before the first space is bold at normal
     * size and the rest is scaled by 1.1666666, which is 14/12. Example with "12.50 net": space at
     * index 5, so "12.50" is bold and " net" becomes 14sp against the 12sp base. Text without a
     * space is shown unstyled.
     */
    private void handleLandedPrice() {
        if (!TextUtils.isEmpty(sku.landedPrice)) {
            daoShouPriceTv.setVisibility(View.VISIBLE);
            String landedPriceStr = sku.landedPrice;
            /**首先使用SpannableString 为文字中的具体数字设定风格*/
            SpannableString spannableString = new SpannableString(landedPriceStr);
            if (landedPriceStr.contains(" ")) {
                int spaceIndex = landedPriceStr.indexOf(" ");
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,spaceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1f),0,spaceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.1666666f),spaceIndex,landedPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            daoShouPriceTv.setText(spannableString);
        } else {
            daoShouPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * The see-similar data is cached in global state by sku id, so a rebound row shows the same
     * layer again without a new request. Passing null makes showSeeSimilar dismiss the layer.
     */
    private void handleSeeSimilar(boolean isNormalStock) {
        if (isNormalStock&&sku!=null){
            SeeSimilarParam param = CartGlobalState.getInstance().seeSimilarParams.get(sku.getSkuId());
            showSeeSimilar(param,false);
        } else {
            showSeeSimilar(null,false);
        }
    }

    /**
     * 设置的属性列允许修改时的样式
     */
    private void propertyViewEnableEdit() {
        Drawable rightDrawable = null;
        if(isNoStock(sku) || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
            rightDrawable = ContextCompat.getDrawable(mContext, CartThemeUtils.themeRes(R.drawable.lib_cart_select_prices_down_icon_gray, R.drawable.lib_cart_select_prices_down_icon_normal_dark));
        } else {
            rightDrawable = ContextCompat.getDrawable(mContext, CartThemeUtils.themeRes(R.drawable.lib_cart_select_prices_down_icon_normal, R.drawable.lib_cart_select_prices_down_icon_gray_dark));
        }
        if (rightDrawable != null) {
            //更改下拉小三角的图片
            propertyView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        }
        //商品颜色尺码信息的背景
        propertyView.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.lib_cart_property_bg_shape_900, R.drawable.lib_cart_property_bg_shape_dark));
        //设置商品颜色的点击事件
        propertyView.setOnClickListener(v -> {
            // Repeated taps and edit mode are ignored; a missing cart view model counts as not
            // editing.
            if (!isRepeatClick() && (getCartViewModel() == null || !getCartViewModel().isEditStatus)) {
                handleCiYbHs(suit, sku);
            }
        });
    }

    /**
     * 设置的属性列不可修改时的样式
     */
    private void propertyViewDisableEdit() {
        propertyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        propertyView.setBackgroundResource(0);
        propertyView.setOnClickListener(this);
    }

    /**
     * (promotion) 展示单品规格数目，包括处理促销
     */
    private void initSkuOfPromotionNumView(CartResponseSuit suit, CartResponseSku sku, boolean isNoReallyStock) {

        // The piece-count text is for itemType 4 rows only, so suit rows hide it first.
        productNumTv.setVisibility(View.GONE);
        if (isNoReallyStock || CartJumpUtils.isUnavailableSku(this.sku) || CartJumpUtils.isInvalidContractSku(this.sku) || isYushou(this.sku)
                || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
            productNumEdit.setVisibility(View.GONE);
        } else {
            productNumEdit.setVisibility(View.VISIBLE);
            if(CartJumpUtils.isSpecial26Sku(this.sku)||CartJumpUtils.isFixedNumSku(this.sku)){
                initPnNumView();
            }else{
                initPromotionProductNumLayout(suit, sku);
            }
        }
    }

    /**
     * (promotion)初始化产品数目设置控件
     */
    private void initPromotionProductNumLayout(CartResponseSuit suit, CartResponseSku sku) {
        int targetStock = sku.getRemainNumInt() > 0 ? Math.min(sku.getRemainNumInt(), sku.maxNum) : sku.maxNum;
        int lowestBuy = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;
        int newNum = sku.getNum();
        numEt.setText(String.valueOf(newNum));
        if (newNum >= targetStock) {
            ibNumAdd.setEnabled(false);
            ibNumAdd.setSelected(false);
        } else {
            ibNumAdd.setEnabled(true);
            ibNumAdd.setSelected(true);
        }
        if (newNum <= lowestBuy) {//已到最小起购数时无法减少
            ibNumReduce.setSelected(false);
        } else {
            ibNumReduce.setSelected(true);
        }
        initPromotionPackNumView(suit, sku, numEt, ibNumAdd, ibNumReduce, lowestBuy, targetStock);
    }

    /**
     * (promotion) 控制多购套装中产品数量增加/减少按钮的可点击与否，增加/减少数量
     */
    private void initPromotionPackNumView(final CartResponseSuit suit, final CartResponseSku sku, final TextView numEt, final View ibNumAdd, final View ibNumReduce, int lowestBuy, int targetStock) {
        // 加号和减号的事件处理
        ibNumAdd.setOnClickListener(view -> {
            if(AccessibilityUtils.isEnabled(mContext)){
                AccessibilityUtils.sendEventByType(ibNumAdd,AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
            handlePromotionOnAddNumClick(numEt, ibNumAdd, ibNumReduce, targetStock, suit, sku);
        });
        ibNumReduce.setOnClickListener(view -> {
            if(AccessibilityUtils.isEnabled(mContext)){
                AccessibilityUtils.sendEventByType(ibNumReduce,AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
            handlePromotionOnReduceNumClick(numEt, lowestBuy, ibNumAdd, ibNumReduce, targetStock, suit, sku);
        });

        CartCallbacks.NumChangeCallback textChangeListener = obtainPromotionTextChangeListener(suit, sku, numEt, ibNumAdd, ibNumReduce, targetStock);
        // The click listener is removed because the count field opens its editor through the touch
        // listener. Without this, a toast listener left by initPnNumView on a reused holder would
        // still fire.
        numEt.setOnClickListener(null);
        // 注意这里lowestbuy>1则startBuyNum也要大于1，不然最小可购数就不是lowBuy了
        CartHolder.EditOnTouchListener onTouchListener = new CartHolder.EditOnTouchListener(sku.getNum(), lowestBuy, targetStock, 3, (sku.getRemainNumInt() > 0) && sku.getRemainNumInt() < sku.maxNum, sku.limitType, textChangeListener);
        numEt.setOnTouchListener(onTouchListener);
    }

    /**
     * (promotion)对数量编辑框的内容改变进行监听
     */
    private CartCallbacks.NumChangeCallback obtainPromotionTextChangeListener(final CartResponseSuit suit, final CartResponseSku sku, final TextView numEt, final View ibNumAdd, final View ibNumReduce, int max) {
        return newNum -> {
            updatePromotionNumOfText(newNum, suit, sku, numEt, ibNumAdd, ibNumReduce, max);

            //使用修改后的产品数量进行促销和优惠券的匹配
            update();
        };
    }

    /**
     * 显示或取消显示promotion中产品的编辑框
     */
    private void handlePackCheckbox(final CartResponseSuit suit, CartResponseSku sku, final CheckBox cb, LinearLayout selectWrap, TextView yuyueIcon) {
        selectWrap.setOnClickListener(view -> cb.performClick());
        handleOutEditPackCheckbox(suit, sku, cb, selectWrap, yuyueIcon);
    }

    /**
     * 抽取出方法
     */
    private void handleOutEditPackCheckbox(final CartResponseSuit suit, final CartResponseSku sku, final CheckBox cb, LinearLayout selectWrap, TextView yuyueIcon) {
		if(CartBusinessInlandUtils.isPreOrderSku(sku)) {
			yuyueIcon.setText("预约");
			yuyueIcon.setVisibility(View.VISIBLE);
			cb.setVisibility(View.GONE);
			selectWrap.setEnabled(false);
		} else if (isYushou(sku)) {
            yuyueIcon.setText("预售");
            yuyueIcon.setVisibility(View.VISIBLE);
            cb.setVisibility(View.GONE);
            selectWrap.setEnabled(false);
        } else {
            yuyueIcon.setVisibility(View.GONE);
            cb.setVisibility(View.VISIBLE);

            if (sku.isNoCheck == 1) {
                selectWrap.setEnabled(false);
                cb.setEnabled(false);
                cb.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_checkbox_900_03,R.drawable.cart_checkbox_i_03_dark));
            } else {
                selectWrap.setEnabled(true);
                cb.setEnabled(true);

                if (sku.isChecked()) {
                    cb.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_checkbox_900_01,R.drawable.cart_checkbox_i_01_dark));
                } else {
                    cb.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_checkbox_900_02,R.drawable.cart_checkbox_i_02_dark));
                }
                cb.setChecked(sku.isChecked());
            }
        }
        cb.setOnClickListener(view -> {
            // The accessibility target is recorded before the repeat-click check, so focus goes
            // back to the checkbox when the row is rebound.
            AccessCheckPosition = position;
            AccessCheckType = AccessCheckBox;
            if (isRepeatClick()) {
                return;
            }
            // 第一步：保存cb原来选中状态
            boolean checked = !sku.isChecked();
            // 第二步：把产品的选中状态修改为反向
            sku.setChecked(checked);
            StringBuilder sb = new StringBuilder();
            sb.append(checked ? "1_" : "0_");
            sb.append(sku.getSkuId());

            CartJumpUtils.sendMtaEvent(mContext,"Shopcart_CheckProd",sb.toString(),mContext,"");
            if (!checked) {//不勾选
                // Both requests need an IMyActivity context; with any other context only the local
                // flag and the event change.
                if (mContext instanceof IMyActivity) {
                    getViewModel().unSelectOneProductOrPack((IMyActivity) mContext, sku, suit, getLoadingRootLayout());//取消勾选的单个产品
                }
            } else {//勾选产品
                if (mContext instanceof IMyActivity) {
                    getViewModel().selectOneProductOrPack((IMyActivity)mContext, sku,suit,getLoadingRootLayout());
                }
            }
        });
    }
    /**
     * For suits flagged by isSuitFlagged that have no price to show, the price label, arrow and
     * click are all off; otherwise the normal icon and fee-dialog setup runs.
     */
    private void handlePriceIcon() {
        if(CartJumpUtils.isSuitFlagged(suit) && TextUtils.isEmpty(sku.getPriceShow())) {
            priceTv.setShowLabel(false);
            priceTv.setShowArrow(false);
            priceTv.setOnClickListener(null);
        }else{
            handleSkuPriceIcon();
        }
    }
    /**
     * 显示价格图标
     */
    protected void handleSkuPriceIcon(){
        if(sku == null){
            return;
        }
        LabelProperty firstLabelProperty = getFirstLabelProperty(sku);
        if (firstLabelProperty != null && !TextUtils.isEmpty(firstLabelProperty.u)) {
            Bitmap bitmap = UnIconConfigHelper.getBitmap(firstLabelProperty.u);
            if (bitmap != null && !bitmap.isRecycled()) {
                //设置价格标签图标
                priceTv.setShowLabel(true);
                priceTv.setLabelBitmap(bitmap);
            }else{
                priceTv.setShowLabel(false);
            }

        } else {
            priceTv.setShowLabel(false);
        }

        //设置资费弹窗
        handleSkuPriceDlg();
    }
    /*
    处理资费展示和弹窗
     */
    private void handleSkuPriceDlg() {
        //产品有可选资费，并且不是预售产品
        if(sku.getCanSelectPrices() != null && !sku.getCanSelectPrices().isEmpty() && !isYushou(sku)){/** 显示资费选择弹窗按钮*/
            priceTv.setShowArrow(true);//资费选择弹窗箭头
            priceTv.setOnClickListener(v -> {
                if(AccessibilityUtils.isEnabled(mContext)){
                    AccessibilityUtils.sendEventByType(priceTv,AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
                addTip("cartPopWindow");
                if (isRepeatClick()) {
                    return;
                }
                CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Price",sku.getSkuId(),mContext,"");
                // The position is saved before the change-price flow starts, so the result can be
                // tied back to this row.
                CartGlobalState.getInstance().changePriceSkuPosition = position;
                if (mContext instanceof IMyActivity) {
                    CartJumpUtils2.changePrice((IMyActivity)mContext,sku,null);
                }
            });
        }else{
            priceTv.setShowArrow(false);
            priceTv.setOnClickListener(null);
        }
    }

    /**
     * Exposure events are sent only when the cart view model's mFunction is 10. Each event key is
     * added to the global expoRecordSet after it is sent, so each key fires at most once while
     * that set keeps it.
     */
    protected void exposureMta(CartResponseSku sku, boolean isNormalSku) {
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (cartViewModel != null && cartViewModel.mFunction == 10) {//日常购物车才上报
            if (isNormalSku) {
                if (!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_OutOfStock_Expo")) {//没上报过
                    CartJumpUtils.sendExposureData(mContext,"Shopcart_OutOfStock_Expo","",mContext,"");
                    CartGlobalState.getInstance().expoRecordSet.add("Shopcart_OutOfStock_Expo");
                }
            }
            // 如果是失效无货产品则上报埋点
            if (CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidSku(sku)) {
                if (!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_Invalid_Expo")) {//没上报过
                    CartJumpUtils.sendExposureData(mContext,"Shopcart_Invalid_Expo","",mContext,"");
                    CartGlobalState.getInstance().expoRecordSet.add("Shopcart_Invalid_Expo");
                }
            }

            /**========================编辑状态后不曝光=========================*/
            boolean invalidSign = CartJumpUtils.isUnavailableSku(sku) && !cartViewModel.isEditStatus && !isNoStock(sku) && (!CartJumpUtils.isExemptFromChangeNo(sku));
            boolean contractSign = CartJumpUtils.isInvalidContractSku(sku) && !cartViewModel.isEditStatus && !isNoStock(sku) && !isNoStock(sku.contractPhoneItem);
            if (invalidSign || contractSign) {
                if (!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_ChangeNo_Expo")) {//没上报过
                    CartJumpUtils.sendExposureData(mContext,"Shopcart_ChangeNo_Expo","",mContext,"");
                    CartGlobalState.getInstance().expoRecordSet.add("Shopcart_ChangeNo_Expo");
                }
            }

            //全球购
            if(!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_GlobalFerrying_Expo") && CartBaseTool.isSpecial(sku.getSpecialId(), 9)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_GlobalFerrying_Expo");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_GlobalFerrying_Expo","",mContext,"");
            }
            //京选
            if(!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_JDSelected_Expo") && CartBaseTool.isSpecial(sku.getSpecialId(), 10)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_JDSelected_Expo");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_JDSelected_Expo","",mContext,"");
            }
            if(!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_BlankNote_Expo") && CartBaseTool.isSpecial(sku.cardSpecialId, 2)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_BlankNote_Expo");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_BlankNote_Expo","",mContext,"");
            }
            //专享价
            if(!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_ExclusivePrice_Expo") && CartBaseTool.isSpecial(sku.getSpecialId(), 20)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_ExclusivePrice_Expo");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_ExclusivePrice_Expo","",mContext,"");
            }

            // The three location events share one event id and differ only in the value 1, 2 or 4.
            // They are recorded under separate keys so each value can fire once.
            if (!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_isLOC_Expo1") && CartBaseTool.isSpecial(this.sku.getSpecialId(), 13)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_isLOC_Expo1");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_isLOC_Expo","1",mContext,"");
            }
            if (!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_isLOC_Expo2") && CartBaseTool.isSpecial(this.sku.getSpecialId(), 14)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_isLOC_Expo2");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_isLOC_Expo","2",mContext,"");
            }
            if (!CartGlobalState.getInstance().expoRecordSet.contains("Shopcart_isLOC_Expo4") && CartBaseTool.isSpecial(this.sku.getSpecialId(), 15)) {
                CartGlobalState.getInstance().expoRecordSet.add("Shopcart_isLOC_Expo4");
                CartJumpUtils.sendExposureData(mContext,"Shopcart_isLOC_Expo","4",mContext,"");
            }
        }
    }

    /**
     * Presale is read as special flag 28 of the sku's specialId.
     */
    private boolean isYushou(CartResponseSku sku){
        return CartNumberUtils.isSpecial(sku.getSpecialId(), 28);
    }

    /**
     * Presale rows show the presale text. Other rows show the price text, which becomes
     * "<price><space-x string><count>" when out of stock. Spoken descriptions use priceRevert, the
     * currency word and the label's vt text, if any.
     */
    protected void handleSkuPriceText(CartResponseSku skuItem, boolean isNoStock) {
        priceTv.setIsText(false);
        if (isYushou(skuItem)) {// 预售
            showYushouSku(isNoStock || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
        } else {
            String customPriceDesc = "";
            LabelProperty firstLabelProperty = getFirstLabelProperty(sku);
            if (firstLabelProperty != null && !TextUtils.isEmpty(firstLabelProperty.u)) {
                if (!TextUtils.isEmpty(firstLabelProperty.vt)) {
                    customPriceDesc = firstLabelProperty.vt ;
                }
            }

            if (isNoStock) {
                priceTv.setOutStock(true);
                // Out-of-stock rows place the price left of the similar button; in-stock rows
                // place it left of the count editor. The rule is reset on each bind because
                // holders are reused.
                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
                priceParams.addRule(RelativeLayout.LEFT_OF, R.id.similar_recommendation_but);//放在想按钮的左边
                priceTv.setSplitChar("\\.");

                String priceContent = skuItem.getPriceShow()
                        + mContext.getString(R.string.lib_cart_product_space_x)
                        + skuItem.getNum();
                priceTv.setText(priceContent);
                //无障碍readText
                String priceReadText = skuItem.priceRevert + "元" + mContext.getString(R.string.lib_cart_product_space_x) + skuItem.getNum() + customPriceDesc;
                priceTv.setContentDescription(priceReadText);
                return;
            }
            priceTv.setOutStock(false);
            // A price with a decimal point is split on "." so the price view can style each part.
            // A price without one is shown as plain text, with the literal "null" as its split
            // pattern.
            if (skuItem.getPriceShow().contains(".")) {
                priceTv.setSplitChar("\\.");
                priceTv.setContentDescription(skuItem.priceRevert + "元" + customPriceDesc);
            } else { // 价格不含小数点时按文本显示
                priceTv.setSplitChar("null");
                priceTv.setIsText(true);
                priceTv.setContentDescription(skuItem.priceRevert + "元" + customPriceDesc);
            }
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
            priceParams.addRule(RelativeLayout.LEFT_OF, R.id.cart_single_product_num_edit);
            priceTv.setText(skuItem.getPriceShow());//显示产品在购物车中的价格
        }
    }

    /**
     * Replaces the price with configurable presale text (falling back to a string resource) at
     * 10sp, hides the similar button, and dims the colour when isNoStock is true.
     */
    private void showYushouSku(boolean isNoStock) {
        priceTv.setVisibility(View.VISIBLE);
        pnSoldOffTv.setVisibility(View.GONE);
        similarRecommendBut.setVisibility(View.GONE);
        String yushou = CartJumpUtils.getTextInfoWithDefaultValue("skuAdvancedBookingText", mContext.getString(R.string.lib_cart_yushou_tips));
        priceTv.setCharacterText(yushou, CartDimenUtils.scaleSize(10));
        priceTv.setTextColor(CartJumpUtils.setColorAlpha(CartThemeUtils.themeColor("#f2270c"),isNoStock));
    }

    /**
     * 控制勾选框的选中状态
     */
    private void handleSingleCheckbox() {
		if(CartBusinessInlandUtils.isPreOrderSku(sku)) {
			yuyueIcon.setText("预约");
			yuyueIcon.setVisibility(View.VISIBLE);
            selectCb.setVisibility(View.GONE);
            selectWrap.setEnabled(false);
		} else if (isYushou(sku)) {
            yuyueIcon.setText("预售");
            yuyueIcon.setVisibility(View.VISIBLE);
            selectCb.setVisibility(View.GONE);
            selectWrap.setEnabled(false);
        } else {
            yuyueIcon.setVisibility(View.GONE);
            selectCb.setVisibility(View.VISIBLE);
            if (sku.isNoCheck == 1) {
                selectWrap.setEnabled(false);
                selectCb.setEnabled(false);
                selectCb.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_checkbox_900_03,R.drawable.cart_checkbox_i_03_dark));
            } else {
                selectWrap.setEnabled(true);
                selectCb.setEnabled(true);
                if (sku.isChecked()) {
                    selectCb.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_checkbox_900_01,R.drawable.cart_checkbox_i_01_dark));
                } else {
                    selectCb.setBackgroundResource(CartThemeUtils.themeRes(R.drawable.cart_checkbox_900_02, R.drawable.cart_checkbox_i_02_dark));
                }
                selectCb.setChecked(sku.isChecked());
            }

        }
        selectCb.setOnClickListener(this);
        selectWrap.setOnClickListener(this);
    }

    /**
     * 初始化pn产品数量展现
     */
    private void initPnNumView() {
        numEt.setText("" + sku.getNum());
        ibNumAdd.setEnabled(true);
        ibNumAdd.setSelected(false);
        ibNumReduce.setSelected(false);
        String tips = CartJumpUtils.getTextInfoWithDefaultValue("phoneCardToast", mContext.getString(R.string.lib_cart_phone_card_toast));
        ibNumAdd.setOnClickListener((view) -> {
            /** 商品卡  点加号进行提示*/
            Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
        });
        ibNumReduce.setOnClickListener((view) -> {
            /** 商品卡  点减号进行提示*/
            Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
        });
        numEt.setOnClickListener((view) -> {
            Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
        });
        numEt.setOnTouchListener(null);
    }

    /**
     * 初始化单品产品数量展现
     */
    private void initProductNumView(boolean isNormalSku) {
        /** 首先把商品件数文本隐藏*/
        productNumTv.setVisibility(View.GONE);
        int oldNum = sku.getNum();//产品在购物车中的数量
        int targetStock = sku.getRemainNumInt() > 0 ? Math.min(sku.getRemainNumInt(), sku.maxNum) : sku.maxNum;//有剩余可购数时取两者较小值
        int startnum = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;//最小起购
        if (isNormalSku || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || isYushou(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {//无货
            productNumEdit.setVisibility(View.GONE);
        } else {
            productNumEdit.setVisibility(View.VISIBLE);
            if(CartJumpUtils.isSpecial26Sku(sku)||CartJumpUtils.isFixedNumSku(sku)){
                initPnNumView();
            }else{
                setProductNumEditListener(oldNum, startnum, targetStock, numEt, ibNumAdd, ibNumReduce);
            }

        }
    }

	/**
	 * 初始化显示的数量和按钮显示状态
	 */
	private void setProductNumEditListener(int newNum, int lowestBuy, int targetStock, final TextView buyNumEt, final ImageButton ibNumAdd, final ImageButton ibNumReduce) {
        // 初始化显示的数量和按钮显示状态
        buyNumEt.setText(String.valueOf(newNum));
        if (newNum >= targetStock) {
            ibNumAdd.setEnabled(false);
            ibNumAdd.setSelected(false);
        } else {
            ibNumAdd.setEnabled(true);
            ibNumAdd.setSelected(true);
        }
        if (newNum <= lowestBuy) {//已到最小起购数时无法减少
            ibNumReduce.setSelected(false);
        } else {
            ibNumReduce.setSelected(true);
        }

        // 单品加号和减号和编辑框事件处理
        ibNumAdd.setOnClickListener(v -> {
            if(AccessibilityUtils.isEnabled(mContext)){
                AccessibilityUtils.sendEventByType(ibNumAdd,AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
            handleSkuOnAddNumClick(buyNumEt, ibNumAdd, ibNumReduce, lowestBuy, targetStock);
        });
        ibNumReduce.setOnClickListener(v -> {
            if(AccessibilityUtils.isEnabled(mContext)){
                AccessibilityUtils.sendEventByType(ibNumReduce,AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
            handleSkuOnReduceNumClick(buyNumEt, lowestBuy, ibNumAdd, ibNumReduce, targetStock);
        });


        CartCallbacks.NumChangeCallback textChangeListener = obtainSkuTextChangeListener(targetStock);
        buyNumEt.setOnClickListener(null);
        // 注意这里lowestbuy>1则startBuyNum也要大于1，不然最小可购数就不是lowBuy了
        CartHolder.EditOnTouchListener onTouchListener = new CartHolder.EditOnTouchListener(newNum, lowestBuy, targetStock, 1,
                (sku.getRemainNumInt() > 0) && sku.getRemainNumInt() < sku.maxNum, sku.limitType, textChangeListener);
        buyNumEt.setOnTouchListener(onTouchListener);
    }

    /**
     * Like the suit callback, but the clamp uses the standalone sku's bounds and no suit is parked
     * with the count.
     */
    private CartCallbacks.NumChangeCallback obtainSkuTextChangeListener(int targetStock) {
        return newNum -> {
            updateSkuNumOfText(targetStock, newNum);
            // 使用修改后的产品数量进行促销和优惠券的匹配
            update();
        };
    }

    /**
     * 设置商品名称及无货样式
     */
    protected void handleSkuIcon(CartResponseSku sku,boolean isNoStock) {
        nameTv.setNStock(isNoStock);
        nameTv.setText(sku.getName());
    }

    /**
     * Services count as present when the property tags carry a non-empty c text.
     */
    private boolean isShowService() {
        CartPropertyTag propertyTags = sku.getPropertyTags();
        return propertyTags != null && !TextUtils.isEmpty(propertyTags.c);
    }

    private boolean isShowProperty() {
        return !TextUtils.isEmpty(sku.unitedText);
    }

    /**
     * 显示所有的商品颜色尺码等信息，并且设置是否可点击
     */
    private void showColorSizePropertyView(final CartResponseSku sku) {
        propertyView.setOnLongClickListener(v -> nameTv.performLongClick());
        if (!isShowProperty() && !isShowService()) {
            propertyViewDisableEdit();
        } else {
            propertyViewEnableEdit();
            //显示所有属性
            String placeHolder = isShowProperty() ? mContext.getString(R.string.lib_cart_property_place_holder) : "";//占位符
            String customPriceDesc = isShowService() ? placeHolder + sku.getPropertyTags().c : "";
            setEllipsizeText(propertyView, sku.unitedText, customPriceDesc);
            boolean isNoStock = isNoStock(sku);
            handleNoStockView(propertyView, isNoStock || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
        }

    }

    /** 无货逻辑判断*/
    private void handleNoStockView(TextView textView, boolean isNoStock) {
        if (textView.getBackground() != null) {
            textView.getBackground().setAlpha(isNoStock ? 128 : 255);
        }

		textView.setTextColor(isNoStock ? (textView.getCurrentTextColor() & 0x80ffffff) : (textView.getCurrentTextColor() | 0xff000000));
        Drawable rightDrawable = null;
        if (isNoStock) {
			rightDrawable = ContextCompat.getDrawable(mContext,CartThemeUtils.themeRes(R.drawable.lib_cart_select_prices_down_icon_gray,R.drawable.lib_cart_select_prices_down_icon_normal_dark));
		}else{
			rightDrawable = ContextCompat.getDrawable(mContext,CartThemeUtils.themeRes(R.drawable.lib_cart_select_prices_down_icon_normal,R.drawable.lib_cart_select_prices_down_icon_gray_dark));
		}
		if (rightDrawable != null) {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		}
	}


    //设置单行属性列的显示内容，使得尽可能多的展示而尽可能的不隐藏服务标签
    private void setEllipsizeText(TextView textView, String productPropertyText, String serviceLevelText) {
        if(MAX_COLOR_SIZE_WIDTH > 0 && PROMOTION_WIDTH > 0){
            float finalWidht = MAX_COLOR_SIZE_WIDTH - getPomotionWidth(PROMOTION_WIDTH);
            caculateEllipsizeText(textView, productPropertyText, serviceLevelText, finalWidht);
        }else{
            textView.post(new Runnable() {
                @Override
                public void run() {
                    int propertyViewWidth = textView.getMeasuredWidth();
                    MAX_COLOR_SIZE_WIDTH = propertyViewWidth;
                    float finalWidht = propertyViewWidth - getPomotionWidth(PROMOTION_WIDTH);
                    caculateEllipsizeText(textView, productPropertyText, serviceLevelText, finalWidht);
                }
            });

        }
    }

    /**
     * Subtracted only when the promotion line is actually shown for this sku.
     */
    final float getPomotionWidth(float promotionW){
        return hasPromotion(sku) ? promotionW:0;
    }

    /**
     * breakText counts how many characters fit. If the whole string fits, it is shown as is.
     * Otherwise the service text keeps its full width and the property text is cut with an
     * ellipsis to fit the rest. Example: 200px available and a 60px service text leave 140px for
     * the property text.
     */
    final void caculateEllipsizeText(TextView textView, String productPropertyText, String serviceLevelText, float finalWidth){
        TextPaint textPaint = textView.getPaint();
        String totalText = productPropertyText + serviceLevelText;
        int length = textPaint.breakText(totalText, true, finalWidth, null);
        if (length == totalText.length()) {
            textView.setText(totalText);
        } else {
            float serviceTextWidth = textPaint.measureText(serviceLevelText);
            float countedWidth = finalWidth - serviceTextWidth;

            totalText = TextUtils.ellipsize(productPropertyText, textPaint, countedWidth, TextUtils.TruncateAt.END) + serviceLevelText;
            textView.setText(totalText);
        }
    }

    /**
     * 设置商品的附加信息（颜色尺码容量等信息）和promotion
     */
    protected void handlePropertyView(CartResponseSku sku) {
        productExtraInfo.setVisibility(View.VISIBLE);
        promotionView.setVisibility(isShowPromotion ? View.VISIBLE : View.GONE);
        if (!isShowProperty() && !isShowService()) {//如果颜色、尺码、服务信息都没有
            propertyView.setVisibility(View.GONE);
            if (!isShowPromotion) {//若无促销信息则额外信息面板也隐藏
                productExtraInfo.setVisibility(View.GONE);
            }
        } else {
            propertyView.setVisibility(View.VISIBLE);
            showColorSizePropertyView(sku);
        }
        if (isShowPromotion) {/** 店活动*/
            //属性列不可见时促销靠左，否则靠右
            int alignDirection = propertyView.getVisibility() == View.GONE ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT;
            setAlignParentLR(promotionView,alignDirection);
            boolean isNoReallyStock = isNoStock(sku) || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop);
            handleNoStockView(promotionView,isNoReallyStock);
        }
    }

    /**
     * Removes the opposite parent rule before adding the new one, because RelativeLayout keeps
     * both. When aligned right, the promotion line gets the left-margin dimension; when aligned
     * left, the margin is 0. The only caller passes promotionView.
     */
    private void setAlignParentLR(View view, int dir) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams promotionParams =  (RelativeLayout.LayoutParams) promotionView.getLayoutParams();
            if (dir == RelativeLayout.ALIGN_PARENT_LEFT) {
                promotionParams.leftMargin = 0;
                promotionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            }
            if (dir == RelativeLayout.ALIGN_PARENT_RIGHT) {
                promotionParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.lib_cart_sku_promotion_left_margin);
                promotionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
            }

            promotionParams.addRule(dir);
            promotionView.setLayoutParams(promotionParams);
        }
    }

    /**
     * 弹出商品数据修改对话框
     */

    final void handleCiYbHs(CartResponseSuit suit,CartResponseSku sku) {
        ColorSize colorSize = new ColorSize();
        colorSize.skuName = sku.getName();
        colorSize.skuId = sku.getSkuId();
        colorSize.imageUrl = sku.getImgUrl();
        colorSize.price = sku.priceRevert;
        colorSize.miniPriceRevert = sku.miniPriceRevert;
        colorSize.cid  = sku.getCid();
        if (suit != null) {
            colorSize.packId = suit.getPackId();
            colorSize.num = suit.getNum();
            colorSize.sType = suit.getsType();
        }
        // Read as: property editing is offered when hasUnitedText is not 1. United text itself is
        // passed to the dialog only when hasUnitedText is 1.
        boolean hasProperty = sku.hasUnitedText != 1;
        boolean hasCi = isShowService();

        if(suit != null) {
            // A top-level suit passes its vid and falls back to its suit id. A suit nested in a
            // parent item passes vid only when it is set.
            if (getViewModel().parentSuitItem == null) {
                if (TextUtils.isEmpty(suit.vid)) {
                    colorSize.ybSuitId = suit.getSuitId();
                } else {
                    colorSize.ybSuitId = suit.vid;
                }
            } else {
                if (!TextUtils.isEmpty(suit.vid)) {
                    colorSize.ybSuitId = suit.vid;
                }
            }
        }

        // For sType "4" the virtual sku id wins over the suit's vid; only one of the two is
        // filled.
        if (suit != null && TextUtils.equals(suit.getsType(),"4")) {
            if (!TextUtils.isEmpty(suit.vskuId)) {
                colorSize.hsVskuId = suit.vskuId;
            } else if (!TextUtils.isEmpty(suit.vid)) {
                colorSize.hsSuitPromoId = suit.vid;
            }
        }
        colorSize.skuNum = sku.getNum();


        // switchedStype by case: itemType 9 gives "11", 12 gives "13", no suit gives "1", and any
        // other type except 4 gives its own number as text. itemType 4 leaves the field unset.
        if(suit != null && suit.itemType == 9) {
            colorSize.switchedStype = "11";
        } else if (suit != null && suit.itemType == 12) {//换购套装
            colorSize.switchedStype = "13";
        } else if(suit == null){
            colorSize.switchedStype = "1";
        } else if (suit.itemType != 4) {
            colorSize.switchedStype = "" + suit.itemType;
        }


        colorSize.selectedYbIds = generateSelectedYbIds(sku);
        colorSize.selectedHsIds = generateSelectedHsIds(sku);
        colorSize.shopId = "" + getViewModel().shopId;
        colorSize.brandId = sku.brandId;
        colorSize.firstCid = sku.firstCid;
        colorSize.secondCid = sku.secondCid;
        if (sku.hasUnitedText == 1) {
            colorSize.unitedText = sku.unitedText;
        }
        colorSize.skuUuid = sku.skuUuid;

        showCartChangeInfoDialog(sku, colorSize, hasProperty, hasCi);
    }

    /**
     * Builds a comma-framed id list. Example: ids 11 and 22 give ",11,22,"; no non-empty ids give
     * "". Entries with empty ids are skipped.
     */
    private String generateSelectedYbIds(CartResponseSku sku) {
        ArrayList<CartResonseYBSelected> selectedYb = sku.getYbSkus();
        StringBuilder buffer = new StringBuilder();
        for (CartResonseYBSelected ybSelected : selectedYb) {
            if (!TextUtils.isEmpty(ybSelected.getYbId())) {
                buffer.append(",");
                buffer.append(ybSelected.getYbId());
            }
        }
        if (!TextUtils.isEmpty(buffer)) {
            buffer.append(",");
        }

        return buffer.toString();
    }

    /**
     * Same format as generateSelectedYbIds, built from the home-service entries' service sku ids.
     */
    private String generateSelectedHsIds(CartResponseSku sku) {
        ArrayList<CartResponseServiceSelected> selectedHs = sku.getHomeServiceInfo();
        StringBuilder buffer = new StringBuilder();
        for (CartResponseServiceSelected hsSelected : selectedHs) {
            if (!TextUtils.isEmpty(hsSelected.getServiceSkuId())) {
                buffer.append(",");
                buffer.append(hsSelected.getServiceSkuId());
            }
        }
        if (!TextUtils.isEmpty(buffer)) {
            buffer.append(",");
        }

        return buffer.toString();
    }

    /**
     * Sends "<property>_<service>" as 1 or 0 flags, for example "1_0", then opens the redesigned
     * dialog when config "86" is "A" and the older one otherwise. Either dialog is shown only
     * while the fragment is added.
     */
    private void showCartChangeInfoDialog(CartResponseSku sku, ColorSize colorSize, boolean hasProperty, boolean hasCi){
        StringBuilder param = new StringBuilder();
        param.append(hasProperty ? "1" : "0").append("_").append(hasCi ? "1" : "0");
        CartJumpUtils.sendMtaEvent(mContext,"Shopcart_SpecServiceEntrance",param.toString(),mContext,"");
        if(TextUtils.equals(CartGlobalState.getInstance().getConfig("86"),"A")){//改版样式
            CartChangeInfoNewDialog changeInfoDialog = new CartChangeInfoNewDialog(mContext, colorSize, TextUtils.equals(sku.getExtFlag().dist, "jd"), hasProperty, hasCi,getViewModel().isBelongCommonSuit);
            if (getViewModel().isFragmentAdded()) {
                changeInfoDialog.show();
            }
        } else {
            CartChangeInfoDialog changeInfoDialog = new CartChangeInfoDialog(mContext, colorSize, sku.cartCustomInfo, TextUtils.equals(sku.getExtFlag().dist, "jd"), hasProperty, hasCi,getViewModel().isBelongCommonSuit);
            if (getViewModel().isFragmentAdded()) {
                changeInfoDialog.show();
            }
        }

    }

    /***********价格标签、特殊标签**********/
    protected void priceDropTipAndSpecialIconShow(CartResponseSku sku) {
        if(labelLayoutWidth == 0){
            //等待渲染布局后获取整个布局的宽度
            i18nAndMobileLayout.post(new Runnable() {
                @Override
                public void run() {
                    labelLayoutWidth = i18nAndMobileLayout.getMeasuredWidth();
					priceTopLabelsShow(sku);
                }
            });
        }else{
            priceTopLabelsShow(sku);
        }
    }


    /**
     * The no-stock look is set right away. Filtering the labels by the shop's status and scaling
     * them is posted so it runs after the label layout has been measured. filterSkuLabel changes
     * the sku's own label list.
     */
    protected void skuLabelShow(CartResponseSku sku) {
        skuLabelLayout.setIsNoStock(isNoStock(sku) || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));

        skuLabelLayout.post(()->{
            if (getViewModel().filterShop != null) {
                sku.filterSkuLabel(getViewModel().filterShop.dJStatus, getViewModel().filterShop.oosFlag);
            }
            skuLabelLayout.setLabelScale(sku.getSkuLabels());
        });
    }

    /**
     * 获取价格标签之间的竖线分隔View
     */
    private TextView makeTvSlipView() {
        TextView slipLine = new TextView(mContext);
        slipLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cart_slip_line_red));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = 1;
        lp.height = DensityUtils.dp(6);
        lp.setMargins(DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, DensityUtils.dp(1), DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, DensityUtils.dp(1));
        slipLine.setLayoutParams(lp);
        return slipLine;
    }


    /***
     * 获取价格标签之间的空白间隔View
     */
    private View makeBpSlipView() {
        View view = new View(mContext);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }


    /** 文字价格标签样式*/
    private TextView makeTvLabel(String tvLabel, boolean isNoStock) {
        TextView tvLabelView = new TextView(mContext);
        tvLabelView.setText(tvLabel);
        tvLabelView.setIncludeFontPadding(false);
        tvLabelView.setGravity(Gravity.CENTER);
        tvLabelView.setSingleLine();
        tvLabelView.setEllipsize(TextUtils.TruncateAt.END);
        //字体需要乘以缩放比例
        tvLabelView.setTextSize(CartDimenUtils.scaleSize(12));
        tvLabelView.setTextColor(ContextCompat.getColor(mContext, CartThemeUtils.themeRes(R.color.cart_c_F2270C, R.color.cart_c_f2270c_dark_ff3826)));

        if (isNoStock) {
			if (tvLabelView.getBackground() != null) {
				tvLabelView.getBackground().setAlpha(128);
			}
			tvLabelView.setTextColor(tvLabelView.getCurrentTextColor() & 0x80ffffff);
		} else {
			if (tvLabelView.getBackground() != null) {
				tvLabelView.getBackground().setAlpha(255);
			}
			tvLabelView.setTextColor(tvLabelView.getCurrentTextColor() | 0xff000000);
		}
        return tvLabelView;
    }

    /**
     * 图标+文字价格标签样式
     */
    private TextView makeTvBpLabel(String iconUrl, String text, boolean isNoStock) {
        TextView tvBpLabelView = UnIconConfigHelper.getTextView(iconUrl, text);
        tvBpLabelView.setIncludeFontPadding(false);
        tvBpLabelView.setGravity(Gravity.CENTER);
        tvBpLabelView.setSingleLine();
        tvBpLabelView.setEllipsize(TextUtils.TruncateAt.END);
        tvBpLabelView.setTextSize(CartDimenUtils.scaleSize(10));
        if (isNoStock) {
            if (tvBpLabelView.getBackground() != null) {
                tvBpLabelView.getBackground().setAlpha(128);
            }
            tvBpLabelView.setTextColor(tvBpLabelView.getCurrentTextColor() & 0x80ffffff);
        } else {
            if (tvBpLabelView.getBackground() != null) {
                tvBpLabelView.getBackground().setAlpha(255);
            }
            tvBpLabelView.setTextColor(tvBpLabelView.getCurrentTextColor() | 0xff000000);
        }
        return tvBpLabelView;
    }

    /**
     * Fills the strip from left to right and stops at the first label that would overflow.
     * Example: labelLayoutWidth 300, gap 18px, text labels 120, 100 and 90px. The first takes 120.
     * The second adds 100 plus a 37px line, giving 257. The third would reach 384, so the loop
     * ends.
     */
    final void priceTopLabelsShow(CartResponseSku sku) {

        //清空标签集合
        i18nAndMobileLayout.removeAllViews();
        // 根据size建立子view
        ArrayList<LabelProperty> labels = sku.priceTop;
        if (labels != null && labels.size() > 0) {
            i18nAndMobileLayout.setVisibility(View.VISIBLE);
            boolean isNoStock = isNoStock(sku);
            int addWith = 0;
            LabelProperty lastLabel = null;
            // 未识别类型的标签沿用上一个标签的宽度
            float labelWidth = 0;
            for (int i = 0; i < labels.size(); i++) {
                LabelProperty label = labels.get(i);
                if (label == null) {
                    continue;
                }
                TextView tv = null;
                ImageView iv = null;
                //判断类型
                if (label.s == 0 && !TextUtils.isEmpty(label.t)) {
                    tv = makeTvLabel(label.t, isNoStock || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
                    labelWidth = tv.getPaint().measureText(label.t) + tv.getPaddingRight() + tv.getPaddingLeft();
                } else if (label.s == 1 && !TextUtils.isEmpty(label.u)) {
                    iv = new ImageView(mContext);
                    Bitmap bitmap = UnIconConfigHelper.getBitmap(label.u);
                    if(bitmap != null){
                        labelWidth = bitmap.getWidth();
                        iv.setImageBitmap(bitmap);
                        if (isNoStock || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
                            iv.setAlpha(128);
                        } else {
                            iv.setAlpha(255);
                        }
                    } else {
                        // With no cached bitmap the ImageView is still added, but it is empty and
                        // counted as 0 wide.
                        labelWidth = 0;
                    }

                } else if (label.s == 3 && !TextUtils.isEmpty(label.u) && !TextUtils.isEmpty(label.t)) {//自定义价格标签 图标+文字
                    tv = makeTvBpLabel(label.u, label.t, isNoStock || CartJumpUtils.isUnavailableSku(sku) || CartJumpUtils.isInvalidContractSku(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
                    labelWidth = tv.getPaint().measureText(label.t) + tv.getPaddingRight() + tv.getPaddingLeft();
                }

                //是否有可能超过最大可显示宽度
                int nowSlipViewWidth = 0;
                if (i != 0 && lastLabel != null) {
                    if (lastLabel.s == 0 && label.s == 0) {
                        nowSlipViewWidth = DEFAULT_LEFT_MARGIN_PRICETOP_LABEL * 2 + 1;
                    } else {
                        nowSlipViewWidth = DEFAULT_LEFT_MARGIN_PRICETOP_LABEL;
                    }
                }
                // 可能超过展示宽度 立即返回
                if (addWith + labelWidth + nowSlipViewWidth > labelLayoutWidth) {
                    break;
                }
                //前面不是第一个而且前面也有label，才加左间距
                if (i != 0 && lastLabel != null) {
                    //前后都是文字标签 加分隔线
                    if (lastLabel.s == 0 && label.s == 0) {
                        i18nAndMobileLayout.addView(makeTvSlipView());
                    } else {//其他加专用间距
                        i18nAndMobileLayout.addView(makeBpSlipView());
                    }
                }
                //再加入控件
                if (tv != null) {
                    i18nAndMobileLayout.addView(tv);
                } else if (iv != null) {
                    i18nAndMobileLayout.addView(iv);
                }
                // A compound assignment to an int, so the float sum is cut to a whole number each
                // time.
                addWith += labelWidth + nowSlipViewWidth;
                lastLabel = label;
            }
        } else {
            i18nAndMobileLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Wires taps to open product detail and long presses to the delete dialog. A long press on the
     * image deletes only for rows without a suit outside edit mode. A long press on the name works
     * for any row outside edit mode.
     */
    protected void initClickEvent() {
        skuImage.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        skuImage.setOnLongClickListener(v -> {
            if (isRepeatClick()) {
                return true;
            }
            //编辑时 长按不进行操作
            if (getCartViewModel() != null && getCartViewModel().isEditStatus
                    || (suit != null && suit.itemType == 4) ||
                    suit != null) {
                return true;
            }

            // The delete dialog is skipped only when a floor to locate is pending and the menu tag
            // is "9999".
            if (getCartViewModel() != null && (getCartViewModel().needLocateFloor == null || !TextUtils.equals("9999", getCartViewModel().currentMenuRelationTag))) {
                showDeleteProductTipDialog(1);
                return true;
            }

            return true;
        });

        nameTv.setOnLongClickListener(v -> {
            if (isRepeatClick()) {
                return true;
            }
            //编辑时 长按不进行操作
            if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                return true;
            }

            showDeleteProductTipDialog(1);
            return true;
        });


        rootView.setOnLongClickListener(v -> {
            if (isRepeatClick()) {
                return true;
            }

            // With flag "63" the root returns false, so the long press is not consumed here and
            // the view's default handling runs.
            if(CartGlobalState.isFeatureEnabled("63")){
                return false;
            }

            //编辑时不进行操作
            if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                return true;
            }

            if (getCartViewModel() != null && (getCartViewModel().needLocateFloor == null || !TextUtils.equals("9999", getCartViewModel().currentMenuRelationTag))) {
                //套装和多商品聚合无长按删除功能
                if (suit != null) {
                    return true;
                }
                showDeleteProductTipDialog(1);
            }

            return true;

        });
        // A root tap goes to onClick, which opens product detail only under flag "63".
        rootView.setOnClickListener(this);

    }

    /**
     * 套装、多商品中的产品时显示数量
     */
    private void initSkuOfCommonPackView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuitItem) {
		skuImage.setOnClickListener(this);
		nameTv.setOnClickListener(this);
        nameTv.setOnLongClickListener(v -> {
            if (isRepeatClick()) {
                return true;
            }
            //编辑时 长按不进行操作
            if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
                return true;
            }

            if (getCartViewModel() != null && (getCartViewModel().needLocateFloor == null || !TextUtils.equals("9999", getCartViewModel().currentMenuRelationTag))) {
                deleteProduct(this.sku, suit, parentSuitItem, true);
                return true;
            }

            return true;
        });
        skuImage.setOnLongClickListener(v -> {
            if (isRepeatClick()) {
                return true;
            }
            //套装和多商品无长按删除功能
            return true;
        });

        productNumEdit.setVisibility(View.GONE);
        selectCb.setVisibility(View.GONE);
        selectWrap.setOnClickListener(null);
		if (CartBusinessInlandUtils.isPreOrderSku(sku)) {
			yuyueIcon.setVisibility(View.VISIBLE);
		} else {
			yuyueIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the row's price next to "bought of total" counts. Out-of-stock rows with a price merge
	 * the price and count string into the price view. Out-of-stock rows without a price hide the
	 * price and use the dimmed stock count view. In-stock rows show the price, if any, and the
	 * normal count view.
	 */
	private void handleCommonSkuPriceText(boolean isNoStock) {
		if (suit == null) {
			return;
		}
		int packNum = suit.getNum();
		boolean hasPrice = !TextUtils.isEmpty(sku.getPriceShow());

		if (isNoStock) {//无货
			priceTv.setOutStock(true);
			RelativeLayout.LayoutParams prodNumParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
			prodNumParams.addRule(RelativeLayout.LEFT_OF, R.id.similar_recommendation_but);//放在想按钮的左边
			String value = mContext.getString(R.string.lib_cart_common_pack_count, sku.getNum(), packNum);

			productNumTv.setVisibility(View.GONE);
			StringBuilder numValue = new StringBuilder();//商品数量
			if (hasPrice) {//有价格
				priceTv.setSplitChar("\\.");
				numValue.append(sku.getPriceShow());
				numValue.append(" ");
				numValue.append(value);
			} else {//无价格
				priceTv.setSplitChar("");
				numValue.append(value);
				productStockNumTv.setVisibility(View.VISIBLE);
				priceTv.setVisibility(View.INVISIBLE);
				productStockNumTv.setColor(CartJumpUtils.setColorAlpha(CartThemeUtils.themeColor("#262626"),true));
				showProductNum(productStockNumTv, sku.getNum(), packNum);
			}
			priceTv.setText(numValue.toString());
			return;
		}
		priceTv.setOutStock(false);
		RelativeLayout.LayoutParams prodNumParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
		prodNumParams.addRule(RelativeLayout.LEFT_OF, R.id.cart_single_product_num_tip);
		mContext.getString(R.string.lib_cart_common_pack_count2, sku.getNum(), packNum);
		priceTv.setSplitChar("\\.");
		priceTv.setText(sku.getPriceShow());//显示产品在购物车中的价格
		priceTv.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
		productNumTv.setVisibility(View.VISIBLE);
		productNumTv.setColor(CartThemeUtils.themeColor("#262626"));
		showProductNum(productNumTv, sku.getNum(), packNum);
	}

	/**
	 * 更新价格位置展位产品件数和购买件数
	 */
	private void showProductNum(TextSpaceTextView textSpaceTextView, int buyNum, int totalNum) {
		float sizeNum = CartDimenUtils.scaleSize(11);
		TextSpaceTextView.TextViewConfig[] config = new TextSpaceTextView.TextViewConfig[]{
				new TextSpaceTextView.TextViewConfig(String.valueOf(buyNum), sizeNum, CartViewUtils.defaultTextColor()),
				new TextSpaceTextView.TextViewConfig(mContext.getString(R.string.lib_cart_common_pack_count3), sizeNum, null),
				new TextSpaceTextView.TextViewConfig(mContext.getString(R.string.lib_cart_common_pack_count4, totalNum), sizeNum, CartViewUtils.defaultTextColor())
		};
		textSpaceTextView.setText(2, 6, config);
	}

	/**
	 * 加入常购或者取消常购
	 */
	public void setOrCancelOftenBuy(boolean currentOftenBuy, CartSkuSummary sku) {
		// 发送修改常购命令给服务器
		CartRequestOperate operate = new CartRequestOperate(sku, null, "2");
		CartRequest request = new CartRequest(operate);
		request.setNoResponse(false);
		request.refer = "20";
		request.setLoadingViewRoot(getLoadingRootLayout());
		HashMap<String, String> operationType = new HashMap<>(1);
		if (currentOftenBuy) {
			operationType.put("oftenBuy", "onOB");
			sku.getExtFlag().ob = "1";
		} else {
			operationType.put("oftenBuy", "offOB");
			sku.getExtFlag().ob = "";
		}
		request.operationType = operationType;
		if (mContext instanceof IMyActivity) {
			getViewModel().setOrCancelOftenBuy((IMyActivity) mContext, request);
		}
	}

	/**
	 * 添加收藏，未登录时先登录
	 */
	public void addCollect(CartResponseSku sku,CartResponseSuit suit) {
		ShopCartViewModel viewModel = getCartViewModel();
		if (!LoginUserBase.hasLogin()) {//没有登录
			Runnable loginRunnable = () -> addCollect(this.sku, this.suit);
			if (mContext instanceof IMyActivity) {
				LoginUserHelper.getInstance().executeLoginRunnable((IMyActivity)mContext, loginRunnable, "", true);
			}
			return;
		}//没有登录结束

		if(viewModel!= null){
			viewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(sku);
		}
		JSONArray remindProductArray = new JSONArray();
		if(sku != null){
			remindProductArray.put(sku.getSkuId());
		}

		if(suit == null) {//普通产品
			if (sku != null) {
				ArrayList<CartSkuSummary> skuSummarys = new ArrayList<>();
				skuSummarys.add(new CartSkuSummary(sku.getSkuId(), sku.getNum(), sku.storeId, sku.skuUuid));
				CartGlobalState.getInstance().lastOperateSkuId = sku.getSkuId();
				if (mContext instanceof IMyActivity && getCartFragment() != null) {
					getViewModel().batchCartFavotite((IMyActivity) mContext, remindProductArray, new EditOperate(), skuSummarys, null, getCartFragment().getLoadingLayout(), true);
				}
			}
		}else{//添加套装收藏
			if (sku != null) {
				ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
				CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), sku.getNum(), sku.storeId,sku.skuUuid);
				CartPackSummary packSummary = new CartPackSummary(suit.getPackId(), Integer.valueOf(suit.getNum()), suit.getsType());
				packSummary.addSku(skuSummary);
				packSummaries.add(packSummary);

				CartGlobalState.getInstance().lastOperateSkuId = sku.getSkuId();
				if (mContext instanceof IMyActivity && getCartFragment() != null) {
					getViewModel().batchCartFavotite((IMyActivity) mContext, remindProductArray, new EditOperate(), null, packSummaries, getCartFragment().getLoadingLayout(), true);
				}
			}
		}
	}

	/**
	 * 显示删除该产品或移入关注的提示对话框
	 * 因为可以执行删除和关注的操作，故需要传入是哪个操作
	 */
	public void showDeleteProductTipDialog(int targetOption) {
		String oprateTip = "";
		String fousText = "";
		String cellText = "";
		if (targetOption == 2) {
            oprateTip = CartJumpUtils.getTextInfoWithDefaultValue("waitToThink",mContext.getString(R.string.lib_cart_waittothink));//wait to think
            if(TextUtils.equals(CartGlobalState.getInstance().getConfig("17"), "A")) {
                fousText = CartJumpUtils.getTextInfoWithDefaultValue("moveToAttentionOB",mContext.getString(R.string.lib_cart_moveto_attentionob));//移入关注 文案
                cellText = CartJumpUtils.getTextInfoWithDefaultValue("moveFocus",mContext.getString(R.string.lib_cart_movefocus));
            } else {
                fousText = CartJumpUtils.getTextInfoWithDefaultValue("moveToCollectionOB",mContext.getString(R.string.lib_cart_moveto_collectionob));
                cellText = CartJumpUtils.getTextInfoWithDefaultValue("moveCollection",mContext.getString(R.string.lib_cart_movecollection));
            }
		} else {
			oprateTip = mContext.getString(R.string.lib_cart_common_cancel);//cancel
            fousText = mContext.getString(R.string.lib_cart_common_delete);// delete
            cellText = CartJumpUtils.getTextInfoWithDefaultValue("delOftenBuy",mContext.getString(R.string.lib_cart_del_oftenbuy));//常购
		}
		//建立一个dialog
		JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext, cellText, oprateTip, fousText);
		dialog.setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (targetOption == 2) {
					CartJumpUtils.sendMtaEvent(mContext,"Shopcart_MovetoFollow_Cancel","",mContext,"");
					addTip("cartDeleteCancelButton");
				}else{
					CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Deletepd_Cancel","",mContext,"");
					addTip("cartOpenOffButton");
				}
				dialog.dismiss();
			}
		});
		dialog.setOnRightButtonClickListener(v -> {
			if (targetOption == 2) {
				CartJumpUtils.sendMtaEvent(mContext,"Shopcart_MovetoFollow_Confirm","",mContext,"");
				addTip("cartDeleteSureButton");
			}else{
				CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Deletepd_Confirm","",mContext,"");
				addTip("cartOpenOnButton");
			}
			// The confirm action uses the holder's current sku and suit. With a suit the delete
			// goes through the suit path.
			if (sku != null) {
				if (targetOption == 2) {
					CartGlobalState.getInstance().lastOperateSkuId = sku.getSkuId();
					addCollect(sku,suit);
				} else {
					// 执行删除，重新计价，刷新视图
					deleteProduct(sku, suit, null,suit == null?false:true);
				}
			}

			dialog.dismiss();

		});
		// Shown only while the fragment is added. A failure while showing is logged and reported
		// instead of being thrown.
		try {
			if (getViewModel().isFragmentAdded()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionReporter.reportExceptionToBugly(e);
		}
	}

	/**
	 * 从购物车中删除套装或者多品优惠
	 * 1.弹出提示，2.点了删除，3.执行删除，4.重新计价，5.刷新视图
	 *
	 * @param sku         如果是普通产品时需要传值
	 * @param suit        套装修改数量时和多商品修改数量时
	 * @param parentSuite 只有多商品类型才有，作用只是用来判断是否超过商品数量能删除标志
	 * @param isSuitView  是否统一套装视图调用此删除
	 */
	public void deleteProduct(CartResponseSku sku, CartResponseSuit suit, CartResponseSuit parentSuite, boolean isSuitView) {
		ShopCartViewModel viewModel = getCartViewModel();
		if (viewModel == null) return;
		if(sku != null) {
			viewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(sku);
		}else{
			viewModel.isOperateDaojiaSku = false;
		}
		StringBuilder deletedSkuIds = new StringBuilder();
		if (isSuitView) {//点击套装或者凑单删除按钮走此
			CartPackSummary packSummary;
			// Inside a parent item, the pack sent is the parent's, and the suit is added to it as
			// a sku summary.
			if (parentSuite == null) {//非商品聚合图层中
				packSummary = new CartPackSummary(suit.getSuitId(), Integer.valueOf(suit.getNum()), suit.getsType());
			} else {//商品聚合图层
				packSummary = new CartPackSummary(parentSuite.getSuitId(), Integer.valueOf(parentSuite.getNum()), parentSuite.getsType());
			}
			if (sku != null) {//套装中的产品
				packSummary.addSku(sku);
				deletedSkuIds.append(sku.getSkuId());
			} else {//套装本身
				if (parentSuite != null) {
					CartSkuSummary skuSummary = new CartSkuSummary(suit.getPackId(), suit.getNum());
					// The suit's summary gets sType "29" under a parent with itemType 12, and "24"
					// under any other parent.
					if(parentSuite.itemType == 12){
						skuSummary.setsType("29");
					}else{
						skuSummary.setsType("24");
					}
					packSummary.addSku(skuSummary);
				}

				// Child skus are joined with the separator string resource. After the loop the
				// last character is dropped, which removes a one-character trailing separator; the
				// isEmpty check keeps this off an empty builder.
				ArrayList<?> items = suit.getChildItems();
				int itemCount = items.size();
				for (int i = 0; i < itemCount; i++) {
					Object item = items.get(i);
					if (item instanceof CartSkuSummary) {//过滤出商品
						deletedSkuIds.append(((CartSkuSummary) item).getSkuId());
						deletedSkuIds.append(mContext.getString(R.string.lib_cart_common_well));
					}
				}
				if (!TextUtils.isEmpty(deletedSkuIds)) {
					deletedSkuIds = deletedSkuIds.deleteCharAt(deletedSkuIds.length() - 1);
				}
			}
			if (mContext instanceof IMyActivity) {
				getViewModel().deleteOnePack((IMyActivity) mContext, packSummary, getLoadingRootLayout());
			}
		} else {
			deletedSkuIds.append(sku.getSkuId());
			if (mContext instanceof IMyActivity) {
				getViewModel().deleteOneProduct((IMyActivity) mContext, sku, getLoadingRootLayout());//sku删除
			}
		}
		CartGlobalState.getInstance().lastOperateSkuId = deletedSkuIds.toString();
	}

	/**
	 * 点击事件：点击图片、名称、规格进入详情页，点击勾选框切换选中，点击促销修改促销
	 */
	@Override
	public void onClick(View v) {
		if (v == rootView) {
			if(CartGlobalState.isFeatureEnabled("63")) {
				clickJumpToPD();
			}
			return;
		}
		if (v == skuImage || v == nameTv || v == propertyView) {
			clickJumpToPD();
		} else if (v == selectCb) {
			clickSelectCb(v);
		} else if (v == selectWrap) {
			selectCb.performClick();
		} else if (v == promotionView) {
			modifyPromotion();
		}
	}

	/**
	 * The event value is the sku id for a row without a parent item and "-100" for a row inside
	 * one.
	 */
	private void modifyPromotion() {
		if(isRepeatClick()){
			return;
		}

		String skuIdTemp = "-100";//表示套装
		if (getViewModel().parentSuitItem == null) {//商品
			skuIdTemp = sku.getSkuId();
		}
		CartJumpUtils.sendMtaEvent(mContext,"Shopcart_EditDiscount",skuIdTemp,mContext,"");
		createSelectPromotionDialogNew(suit,sku,getViewModel().parentSuitItem);
	}

	/**
	 * A row without a parent item offers the sku's promotions with the sku's image, price and id.
	 * A row inside one offers the suit's promotions with its virtual sku's data. The dialog
	 * reports the choice back through CartMultiSkuInterface.
	 */
	private void createSelectPromotionDialogNew(CartResponseSuit suit,CartResponseSku sku,CartResponseSuit parentSuit) {
		CartMultiSkuInterface callback = new CartMultiSkuInterface(suit,sku,parentSuit);
		String skuIdTemp = "-100";
		ArrayList canSelectPromotions;
		CartSelectPromotionParam param = new CartSelectPromotionParam();
		if (parentSuit == null) {//调出商品的可选促销
			skuIdTemp = sku.getSkuId();
			canSelectPromotions = sku.getCanSelectPromotions();
			param.url = sku.getImgUrl();
			param.price = sku.getPriceShow();
			param.skuId = sku.getSkuId();
		}else{//套装
			canSelectPromotions = suit.canSelectPromotions;
			param.url = suit.vskuSelf.getImgUrl();
			param.price = suit.getPriceShow();
			param.skuId = suit.vskuId;
		}

		CartSelectPromotionDialog promotionDialog = new CartSelectPromotionDialog(mContext, skuIdTemp, canSelectPromotions,callback);
		promotionDialog.setPromotionParam(param);
		if (getViewModel().isFragmentAdded()) {
			promotionDialog.show();
		}

	}

	/**
	 * 点击产品跳转到产品详情
	 */
	private void clickJumpToPD() {
		ShopCartViewModel cartViewModel = getCartViewModel();
		if(!isRepeatClick() && (cartViewModel == null || !cartViewModel.isEditStatus) && sku != null){
			if (getCartFragment() != null) {
				getCartFragment().jumpToProductDetail(sku, true, TextUtils.equals(sku.getExtFlag().dist,"jd"), 1);
			}
		}
	}

	/**
	 * 勾选框点击事件处理
	 */
	private void clickSelectCb(View v) {
		AccessCheckPosition = position;
		AccessCheckType = AccessCheckBox;
		if (isRepeatClick()) {
			return;
		}
		// 取反得到目标选中状态
		boolean checked = sku.isChecked() ? false : true;

		StringBuilder sb = new StringBuilder();
		sb.append(checked ? "1_" : "0_");
		sb.append(sku.getSkuId());
		CartJumpUtils.sendMtaEvent(mContext,"Shopcart_CheckProd",sb.toString(),mContext,"");
		if (!checked) {//不勾选
			if (mContext instanceof IMyActivity) {
				getViewModel().unSelectOneProductOrPack((IMyActivity) mContext, sku, null, getLoadingRootLayout());//取消勾选的单个产品
			}
		}
		else {//勾选产品
			if (mContext instanceof IMyActivity) {
				getViewModel().selectOneProductOrPack((IMyActivity)mContext, sku,null,getLoadingRootLayout());
			}
		}
	}


	@Override
	public boolean showPromotionLimitTip(String skuId, String promotionId, boolean isCurrentSelect) {
		if (isCurrentSelect && CartJumpUtils.isSameSku(sku, skuId, promotionId)) {//是当前商品且是当前优惠选择
            String promotionTip = sku.getPromoLimitMsg();
            getCartViewModel().handlePromotionLimitShowLogic(promotionTip, skuId, promotionId, priceTv, true);
            return true;
        }
        return false;
	}


	/**
	 * Widens the see-similar layer from 0 to the screen width minus 174dp in 100ms. Example: a
	 * 1080px screen at density 3 ends at 1080 - 474 - 48 = 558px.
	 */
	private void seeSimilarAnimator(){
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getScreenWidth() - DPIUtil.dip2px(158) - DPIUtil.dip2px(16));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int)animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = seeSimilarLayout.getLayoutParams();
				lp.width = value;
				seeSimilarLayout.setLayoutParams(lp);
			}
		});
		valueAnimator.setDuration(100);
		valueAnimator.start();
	}



	@Override
	protected CartNavigator createNavigator() {
		return new CartNavigator(getManagerKey());
	}

	@Override
	public Class<CartSkuHolderViewModel> getViewModelClass() {
		return CartSkuHolderViewModel.class;
	}

	@Override
	public View getItemView() {
		return itemView;
	}

	@Override
	public CartResponseSku getItemSku() {
		return sku;
	}

	@Override
	public CartResponseSuit getItemSuit() {
		return suit;
	}

	@Override
	public void maskOftenBuy(CartResponseSku sub) {
		if (sub == null) {
			return;
		}
		if (getCartViewModel() != null && "9999".equals(getCartViewModel().currentMenuRelationTag)) {
			CartLocateEntity needLocateFloor = new CartLocateEntity(sub.storeId, "", sub.getSkuId(), 2);
			getCartViewModel().needLocateFloor = needLocateFloor;
		}

		setOrCancelOftenBuy(!"1".equals(sub.oftenBuy), sub);

		JDJSONObject ext = new JDJSONObject();
		ext.put("sku", sub.getSkuId());
		ext.put("skuType", CartJumpUtils.hasStoreIdOnSku(sub)?"1":"0");

		// The event is chosen from oftenBuy before the request finishes, and the extra data says
		// whether the sku has a store id.
		CartJumpUtils.sendMtaEvent(mContext, "1".equals(sub.oftenBuy) ? "Shopcart_Buyoften_Cancel" : "Shopcart_Buyoften", sub.getSkuId(),mContext,ext);
	}


	@Override
	public void maskAddAttention(CartResponseSku sub,CartResponseSuit suit) {
		if (sub == null){
			return;
		}
		if ("1".equals(sub.oftenBuy) && CartJumpUtils.isAbTestDisabled()) {// 常购商品移入关注需弹出确认操作框
			CartJumpUtils.sendExposureData(mContext,"Shopcart_MovetoFollow_Expo","",mContext,"");
			showDeleteProductTipDialog(2);
			return;
		}
		CartGlobalState.getInstance().lastOperateSkuId = sub.getSkuId();
		addCollect(sub,suit);
	}

	@Override
	public void maskSeeSimilarity(CartResponseSku sub) {
		if(sub == null){
			return;
		}
		CartJumpUtils.jumpToSimilarByIds(mContext, sub.getSkuId(), "6");
		CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Similar",sub.getSkuId(),mContext,"");
	}

	@Override
	public void maskDelete(CartResponseSku sub, CartResponseSuit suit) {
		if (sub == null) return;

		if ("1".equals(sub.oftenBuy) && CartJumpUtils.isAbTestDisabled()) {// 在常购商品上将商品从购物车移除需弹出确认操作框
			CartJumpUtils.sendExposureData(mContext,"Shopcart_Deletepd_Cancel_Expo","",mContext,"");
			showDeleteProductTipDialog(1);
			return;
		}
		deleteProduct(sub,suit,null,(suit==null)?false:true);
	}

	@Override
	public boolean hasChangePromotion() {
		return isShowPromotion && !isNoStock(sku);
	}

	@Override
	public View getChangePromotionView() {
		return promotionView;
	}

	@Override
	public void recycled() {
		super.recycled();
		if(cartMaskLayout != null){
			cartMaskLayout.dismiss();
			cartMaskLayout = null;
		}
	}

	@Override
	public void onConfigurationChanged() {
		super.onConfigurationChanged();
		MAX_COLOR_SIZE_WIDTH = 0;
		PROMOTION_WIDTH = 0;
		labelLayoutWidth = 0;
		CartSeeSimilarLayout.resetSize();
	}

	@Override
	public boolean isSeeSimilar() {
		if(!CartJumpUtils.hasStoreIdOnSku(sku) && !CartJumpUtils.isSpecial26Sku(sku)){
			if(suit != null && suit.itemType == 4){//多商品不显示
				return false;
			}
			return isNoStock(sku);
		}else{
			return false;
		}
	}

	@Override
	public SeeSimilarParam getSeeSimilarParam() {
		if(sku != null){
			return new SeeSimilarParam(position,sku.getSkuId());
		}
		return null;
	}

	@Override
	public void showSeeSimilar(SeeSimilarParam params, boolean showAnimator) {
		if(isNoStock(sku) && getCartViewModel() != null && getCartViewModel().seeSimilarFunctionMainSwitch && params != null &&
				sku.getSkuId() != null && sku.getSkuId().equals(params.skuId) && !params.isClosed &&
				params.cartSeeSimilarProductEntityList != null && params.cartSeeSimilarProductEntityList.size() >= 3){
			if(seeSimilarLayout != null && similarRecommendBut != null){
				seeSimilarLayout.show(params,showAnimator);
				similarRecommendBut.setVisibility(View.INVISIBLE);
				if(!params.isShowed){
					seeSimilarAnimator();
					params.isShowed = true;
				}
			}
		}else{
			// Otherwise the layer is dismissed and the similar button comes back, but only if it
			// was hidden by the layer and see-similar still applies.
			if(isSeeSimilar() && similarRecommendBut.getVisibility() == View.INVISIBLE){
				similarRecommendBut.setVisibility(View.VISIBLE);
			}
			if(seeSimilarLayout != null){
				seeSimilarLayout.dismiss();
			}
		}
	}

	@Override
	public void onSeeSimilarShow(String recSkuId,List<String> showSkuIds) {
		JDJSONObject jsonObject = new JDJSONObject();
		if(!TextUtils.isEmpty(sku.getSkuId())){
			jsonObject.put("emptysku",sku.getSkuId());
		}
		if(!TextUtils.isEmpty(recSkuId)){
			jsonObject.put("recsku",recSkuId);
		}
		CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Soldout_SimilarExpo",mContext,jsonObject.toString());
		if(showSkuIds != null && showSkuIds.size() > 0){
			for(int i=0;i<showSkuIds.size();i++){
				if(mContext instanceof IMyActivity){
					CartJumpUtils2.openSimilarItem((IMyActivity)mContext,showSkuIds.get(i));
				}
			}
		}
	}

	@Override
	public void onSeeMoreClick() {
		if(sku != null){
			JDJSONObject jsonObject = new JDJSONObject();
			if(!TextUtils.isEmpty(sku.getSkuId())){
				jsonObject.put("emptysku",sku.getSkuId());
			}
			CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Soldout_More",mContext,jsonObject);
			if(getCartFragment() != null){
				getCartFragment().jumpToSimilarRecommendation(sku);
			}
		}
	}

	@Override
	public void onLayoutLongClick() {
		nameTv.performLongClick();
	}


	@Override
	public void onProductClick(String recSkuId, String requestSkuId) {
		JDJSONObject jsonObject = new JDJSONObject();
		if(!TextUtils.isEmpty(sku.getSkuId())){
			jsonObject.put("emptysku",sku.getSkuId());
		}
		if(!TextUtils.isEmpty(recSkuId)){
			jsonObject.put("recsku",recSkuId);
		}
		CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Soldout_Similar",mContext,jsonObject);
		CartJumpUtils.jumpToProductDetailById(mContext,recSkuId);
		if(mContext instanceof IMyActivity){
			CartJumpUtils2.openSimilarItem((IMyActivity)mContext,requestSkuId);
		}
	}

	@Override
	public void onSeeSimilarClose() {
		JDJSONObject jsonObject = new JDJSONObject();
		if(!TextUtils.isEmpty(sku.getSkuId())){
			jsonObject.put("emptysku",sku.getSkuId());
		}
		CartJumpUtils.sendMtaEvent(mContext,"Shopcart_Soldout_Close",mContext,jsonObject);
		if(similarRecommendBut != null){
			similarRecommendBut.setVisibility(View.VISIBLE);
		}
		if(seeSimilarLayout != null){
			seeSimilarLayout.dismiss();
		}
	}

	@Override
	public int getWidth() {
		return getScreenWidth();
	}

	/**
	 * Returns the fragment's activity, or null when the fragment or its activity is missing.
	 */
	private Activity getActivity() {
		return (getCartFragment() == null
				|| getCartFragment().getActivity() == null
				|| !(getCartFragment().getActivity() instanceof Activity
		) ? null : getCartFragment().getActivity());
	}

	/**
	 * Uses the activity's width when there is an activity, and DensityUtils' default width
	 * otherwise.
	 */
	private int getScreenWidth() {
		return getActivity() != null ? DensityUtils.screenWidthOf(getActivity()) : DensityUtils.screenWidth();
	}



    /** The count typed last and not yet sent (see update()). */
    private CartResponseSuit editedSuit;
    /**
     * Null means no typed count is waiting to be sent.
     */
    private CartResponseSku editedSku;
    /**
     * -1 means nothing is pending. update() needs a sku and a count of at least 0, and resets the
     * field after sending.
     */
    private int editedNum = -1;

    /** Plus on a sku of a promotion suit. */
    private void handlePromotionOnAddNumClick(TextView numEt, View ibNumAdd, View ibNumReduce, int targetStock,
                                              CartResponseSuit suit, CartResponseSku sku) {
        int lowestBuy = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;
        addNum(numEt, ibNumAdd, ibNumReduce, lowestBuy, targetStock, suit, sku, 3);
    }

    /** Minus on a sku of a promotion suit. */
    private void handlePromotionOnReduceNumClick(TextView numEt, int lowestBuy, View ibNumAdd, View ibNumReduce,
                                                 int targetStock, CartResponseSuit suit, CartResponseSku sku) {
        reduceNum(numEt, lowestBuy, ibNumAdd, ibNumReduce, targetStock, suit, sku, 3);
    }

    /** Plus on a standalone sku. */
    private void handleSkuOnAddNumClick(TextView numEt, ImageButton ibNumAdd, ImageButton ibNumReduce, int lowestBuy, int targetStock) {
        addNum(numEt, ibNumAdd, ibNumReduce, lowestBuy, targetStock, null, sku, 1);
    }

    /** Minus on a standalone sku. */
    private void handleSkuOnReduceNumClick(TextView numEt, int lowestBuy, ImageButton ibNumAdd, ImageButton ibNumReduce, int targetStock) {
        reduceNum(numEt, lowestBuy, ibNumAdd, ibNumReduce, targetStock, null, sku, 1);
    }

    /** Plus: one step up (type 1 a standalone sku, 3 a sku of a promotion suit). */
    private void addNum(TextView numEt, View ibNumAdd, View ibNumReduce, int lowestBuy, int targetStock,
                        CartResponseSuit suit, CartResponseSku sku, int type) {
        AccessCheckPosition = position;
        AccessCheckType = AccessPlus;
        if (isRepeatClick()) {
            return;
        }
        CartUtils.sendClickData(mContext, "Productid_Number", "2_0", mContext, "");
        stepCount(numEt, ibNumAdd, ibNumReduce, lowestBuy, targetStock, suit, sku, type, 100);
    }

    /** Minus: one step down; at the lowest count the page's toast 10 shows instead. */
    private void reduceNum(TextView numEt, int lowestBuy, View ibNumAdd, View ibNumReduce, int targetStock,
                           CartResponseSuit suit, CartResponseSku sku, int type) {
        AccessCheckPosition = position;
        AccessCheckType = AccessMinus;
        if (isRepeatClick()) {
            return;
        }
        if (CartNumberUtils.parseInt(numEt.getText().toString()) <= lowestBuy && getCartFragment() != null) {
            getCartFragment().showEditProductCountToast(10, lowestBuy);
            CartUtils.sendClickData(mContext, "Productid_Number", "3_1", mContext, "");
            return;
        }
        CartUtils.sendClickData(mContext, "Productid_Number", "3_0", mContext, "");
        stepCount(numEt, ibNumAdd, ibNumReduce, lowestBuy, targetStock, suit, sku, type, 101);
    }

    /** One step of the count: kept local in edit mode, else sent to the server. */
    private void stepCount(TextView numEt, View ibNumAdd, View ibNumReduce, int min, int max,
                           CartResponseSuit suit, CartResponseSku sku, int type, int step) {
        if (sku != null) {
            getViewModel().recordOperateSkuId(sku.storeId, sku.getSkuId(), true);
            currentOprateSku = sku.getSkuId();
        }
        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
            addOrReduceByOne(numEt, ibNumAdd, ibNumReduce, min, max, suit, sku, null, type, step);
        } else {
            addOrReduceOneWithSync(numEt, ibNumAdd, ibNumReduce, min, max, suit, sku, null, type, step);
        }
    }

    /** Shows a typed count of a sku of a promotion suit, within [1, max]; update() sends it. */
    private void updatePromotionNumOfText(int newNum, CartResponseSuit suit, CartResponseSku sku, TextView numEt,
                                          View ibNumAdd, View ibNumReduce, int max) {
        int lowestBuy = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;
        int num = Math.max(lowestBuy, Math.min(newNum, max));
        numEt.setText(String.valueOf(num));
        updateBtnState(ibNumAdd, ibNumReduce, num < max, num > lowestBuy);
        editedSuit = suit;
        editedSku = sku;
        editedNum = num;
    }

    /** Shows a typed count of the standalone sku, within [lowest buy, targetStock]; update() sends it. */
    private void updateSkuNumOfText(int targetStock, int newNum) {
        int lowestBuy = sku.getLowestBuy() > 0 ? sku.getLowestBuy() : 1;
        int num = Math.max(lowestBuy, Math.min(newNum, targetStock));
        numEt.setText(String.valueOf(num));
        updateBtnState(ibNumAdd, ibNumReduce, num < targetStock, num > lowestBuy);
        editedSuit = null;
        editedSku = sku;
        editedNum = num;
    }

    /**
     * Sends the typed count, so that the server matches promotions and coupons to it; the list
     * then shows its answer. In edit mode it goes as an edit of the edit view.
     */
    private void update() {
        if (editedSku == null || editedNum < 0) {
            return;
        }
        getViewModel().recordOperateSkuId(editedSku.storeId, editedSku.getSkuId(), true);
        currentOprateSku = editedSku.getSkuId();
        if (getCartViewModel() != null && getCartViewModel().isEditStatus) {
            updateEditedProductNum(editedSuit, editedSku, null, editedSuit == null ? 1 : 3, editedNum);
        } else {
            addOrUpdate(editedSuit, editedSku, editedNum);
        }
        editedSku = null;
        editedSuit = null;
        editedNum = -1;
    }

    /** Sends the count of the sku (inside pack when given) as an ordinary edit. */
    private void addOrUpdate(CartResponseSuit pack, CartResponseSku target, int num) {
        if (!(mContext instanceof IMyActivity)) {
            return;
        }
        ArrayList<CartSkuSummary> skus = null;
        ArrayList<CartPackSummary> packs = null;
        CartSkuSummary skuSummary = new CartSkuSummary(target.getSkuId(), num, target.storeId, target.skuUuid);
        if (pack == null) {
            skus = new ArrayList<>();
            skus.add(skuSummary);
        } else {
            CartPackSummary packSummary = new CartPackSummary(pack.getSuitId(), pack.getNum(), pack.getsType());
            packSummary.addSku(skuSummary);
            packs = new ArrayList<>();
            packs.add(packSummary);
        }
        getViewModel().editProductOrPackList(new CartRequestParam().setMyActivity((IMyActivity) mContext)
                .setSkus(skus).setPacks(packs).setEffect(true).setEditView(false)
                .setLoadingRootLayout(getLoadingRootLayout()));
    }

    /** Notes the row control the user used (the keys name the controls of the row's pop-ups). */
    private void addTip(String tipKey) {
        if (CartLog.isDebug) {
            CartLog.d(TAG, "tip " + tipKey);
        }
    }

    /** The choice made in the select-promotion dialog of this row's sku or suit. */
    final class CartMultiSkuInterface implements CartCallbacks.OnSelectPromotionCallback {
        private final CartResponseSuit suit;
        private final CartResponseSku sku;
        private final CartResponseSuit parentSuit;

        CartMultiSkuInterface(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuit) {
            this.suit = suit;
            this.sku = sku;
            this.parentSuit = parentSuit;
        }

        @Override
        public void onPromotionChanged(String promotionId, String type, String vType, String promotionName) {
            // Inside a suit the change goes with skuId "-100" and the suit's virtual sku id.
            if (parentSuit == null) {
                cartSelectPromotion(sku.getSkuId(), sku.skuUuid, sku.storeId, type, promotionId, null);
            } else {
                cartSelectPromotion("-100", null, -1, type, promotionId, suit.vskuId);
            }
        }

        @Override
        public void onVSkuNumChanged(String vSkuId, String num, String type, String promoId) {
            // A count change for the suit's virtual sku goes to sendPromotionModifyNum, with the
            // dialog's text count parsed to an int and the virtual sku id passed in two places.
            sendPromotionModifyNum(suit, null, promoId, vSkuId, vSkuId, CartNumberUtils.parseInt(num), true);
        }
    }
}
