/*
 * Binds one cart row for a single sku, either alone or inside a suit, and handles every tap on
 * that row. The constructor registers an observer. Each time the holder's view model publishes,
 * the observer calls handleView, which copies sku and suit from the view model, redraws the row
 * through createSingleView and may then show the multi-promotion bubble beside the count. Taps on
 * the count buttons, typed counts, the checkbox, the price, property and promotion lines, the
 * long-press mask menu and the see-similar strip each send metrics events and view model requests
 * such as editProductOrPackList, deleteOneProduct or batchCartFavotite. Static fields hold
 * measured widths shared by all rows and the last sku whose bubble was shown.
 * onConfigurationChanged clears those widths so the next bind measures them again.
 */
package com.jd.lib.cart.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.cart.BuildConfig;
import com.jd.lib.cart.JDShoppingCartFragment;
import com.jd.lib.cart.R;
import com.jd.lib.cart.dialog.CartSelectPromotionDialog;
import com.jd.lib.cart.dialog.CartChangeInfoDialog;
import com.jd.lib.cart.dialog.CartChangeInfoNewDialog;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.jd.lib.cart.core.navigator.CartNavigator;
import com.jd.lib.cart.core.util.CartPromotionUtils;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.core.utils.CartNumberUtils;
import com.jd.lib.cart.core.logging.CartLog;
import com.jd.lib.cart.engine.entity.param.CartRequestParam;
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
import com.jd.lib.cart.ui.CartMaskItemView;
import com.jd.lib.cart.ui.CartMaskLayoutNew;
import com.jd.lib.cart.ui.CartSeeSimilarLayoutOld;
import com.jd.lib.cart.ui.NewPriceWithPriceSelectTextView;
import com.jd.lib.cart.ui.TextSpaceTextView;
import com.jd.lib.cart.utils.CartJumpUtils;
import com.jd.lib.cart.utils.CartBusinessInlandUtils;
import com.jd.lib.cart.utils.AccessibilityUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.jd.lib.cart.utils.ViewVisibilityUtils;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartJumpUtils2;
import com.jd.lib.cart.view.ICartMaskView;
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

// Popup and PromotionLimit
public class CartSkuViewHolderNew extends CartSkuGiftInLandHolderNew<CartSkuHolderViewModel, CartNavigator> implements View.OnClickListener
        , IChangePromotionHolderBussiness, IPromotionLimitHolderBussiness, ISeeSimilarHolderBussiness,CartSeeSimilarLayoutOld.CartSeeSimilarLayoutOnListener, ICartMaskView {
    private static final String TAG = "CartSkuViewHolderNew";
    /**
     * Shared by every row. Images decode as ARGB_8888 and are drawn with 6dp rounded corners by
     * the displayer. loadProductImage in createSingleView uses it for the product image.
     */
    protected static final JDDisplayImageOptions IMAGE_OPTIONS = JDDisplayImageOptions.createSimple()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new JDRoundedBitmapDisplayer(DensityUtils.dp2px(6)));//如果不做圆角，则将displayer(new JDRoundedBitmapDisplayer(DensityUtils.dp2px(6)))这个去掉

    /**
     * Width of the label rows, shared by all rows. Zero means it has not been measured yet, so
     * priceDropTipAndSpecialIconShow and festivalIconShow post a measurement first.
     * onConfigurationChanged sets it back to zero so it is measured again.
     */
    public static int labelLayoutWidth = 0;
    /**
     * Spacing unit for the label rows. It is the gap between two labels, and the gap between two
     * text labels is twice this plus the 1 px divider.
     */
    private static final int DEFAULT_LEFT_MARGIN_PRICETOP_LABEL = DensityUtils.dp2px(6);
    /**
     * Measured width of the property line, cached for all rows by setEllipsizeText. It stays 0
     * until the first posted measurement stores it.
     */
    public static float MAX_COLOR_SIZE_WIDTH = 0;
    /**
     * Measured width of the promotion line, cached together with MAX_COLOR_SIZE_WIDTH. It is
     * subtracted from the property width only for rows that have a promotion.
     */
    public static float PROMOTION_WIDTH = 0;
    //记录上次展示多优惠提示的sku
    private static String multiPromotionSku = "";
    //记录上次操作的sku
    static String currentOprateSku = "";

    /**
     * Draws the skuHead label bitmaps in front of the name text and dims itself for unavailable
     * skus (see handleSkuIcon).
     */
    SimpleRtfTextView nameTv;
    //  商品价格
    NewPriceWithPriceSelectTextView priceTv;
    //  商品到手价
    private TextView daoShouPriceTv;

    /**
     * Row data, replaced by handleView from the view model on every publish. Click handlers read
     * it when they fire, so they act on whatever row is bound at that moment, not on the row bound
     * when they were set.
     */
    public CartResponseSku sku;
    /**
     * Enclosing suit, or null for a stand-alone sku. Its itemType picks the branch in
     * createSingleView, and its presence changes the request shape in sendModifyNumRequest and
     * deleteProduct.
     */
    public CartResponseSuit suit;
    /**
     * Long-press menu currently attached to this row. Each LongClickMask run replaces it, and
     * recycled dismisses and clears it.
     */
    CartMaskLayoutNew cartMaskLayout;

    private RelativeLayout productInfoLayout;
    private ImageView oftenBuyImage;//常购
    private TextView propertyView;//自选颜色尺码
    TextView promotionView;//已选优惠
    private TextView pnSoldOffTv;//已售罄、下架
    RelativeLayout productExtraInfo;
    private TextView stockView;//商品状态,显示：上架、下柜、无货、
    // 国际运费+海外购，手机参数的盒子
    LinearLayout i18nAndMobileLayout;
    LinearLayout festivalIconLayout;
    private SimpleDraweeView skuImage; // 商品图片
    private SimpleDraweeView skuImageLeftTopIcon; // 商品图片 左上角的图标
    CheckBox selectCb; // 勾选按钮
    private LinearLayout selectWrap;

    /**
     * Set by hasPromotion in createSingleView before handlePropertyView reads it.
     * hasChangePromotion also reads it.
     */
    boolean isShowPromotion;
    private TextView yuyueIcon;  // 预约/预售
    private TextView similarRecommendBut;
    /**
     * Typed counts arrive through the EditOnTouchListener set in setProductNumEditListener or
     * initPromotionPackNumView. initPnNumView removes that listener and turns taps into a toast.
     */
    TextView numEt;    // 商品数量 NOTE: 可能不可编辑!
    /**
     * Read-only "num / max" count line used by itemType 4 rows in place of the edit box. Other
     * rows hide it.
     */
    private TextSpaceTextView productNumTv; //普通sku只有一个数量的情况
    /**
     * Same count line drawn in the dimmed colour. It replaces productNumTv for out-of-stock
     * itemType 4 rows that have no price.
     */
    private TextSpaceTextView productStockNumTv;
    private LinearLayout productNumEdit;
    ImageButton ibNumAdd;    // 数量加号 //套装没data 套装用的是productNumTv

    /**
     * Larger touch target for adding. Its click is forwarded to ibNumAdd.performClick, so both run
     * the same add handler.
     */
    private View numAddTouch;
    ImageButton ibNumReduce; // 数量减号
    // 售罄、下架、无货 bg icon
    private SimpleDraweeView stockBackGroundImageView;
    /**
     * Stock overlay icon set by handleStockInfo. Its tag under its own id supplies text for the
     * row's accessibility description.
     */
    private ImageView noStockIcon;

    /**
     * Right-hand arrows for the property and promotion lines: gray for unavailable skus, normal
     * otherwise. Both are loaded once per holder in the constructor.
     */
    private Drawable mIconGray;
    private Drawable mIconNormal;

    /**
     * See-similar strip. It reports show, close, product and see-more events back to this holder's
     * CartSeeSimilarLayoutOnListener methods.
     */
    CartSeeSimilarLayoutOld seeSimilarLayout;

    /**
     * Looks up each child view once, applies the default style to the landed price and the count,
     * and wires the listeners that do not change between binds.
     */
    public CartSkuViewHolderNew(Context context, View rootView, String managerKey) {
        super(context, rootView, managerKey);

        nameTv = rootView.findViewById(R.id.cart_single_product_name);
        priceTv = rootView.findViewById(R.id.cart_single_product_price);
        daoShouPriceTv = rootView.findViewById(R.id.cart_single_product_daoshou_price);
        CartViewUtils.applyDefaultStyle(daoShouPriceTv);
        pnSoldOffTv = rootView.findViewById(R.id.cart_single_pn_soldoff_tv);
        productInfoLayout = rootView.findViewById(R.id.cart_product_info);
        oftenBuyImage = rootView.findViewById(R.id.cart_oftenbuy_icon);
        propertyView = rootView.findViewById(R.id.cart_product_property_view);
        promotionView = rootView.findViewById(R.id.cart_product_promotion_view);
        // Promotion line taps go to onClick, which opens the promotion dialog through
        // modifyPromotion.
        promotionView.setOnClickListener(this);
        productExtraInfo = rootView.findViewById(R.id.cart_extra_info_layout);
        stockView = rootView.findViewById(R.id.cart_single_product_stock_tip);
        i18nAndMobileLayout = rootView.findViewById(R.id.international_and_mobile_layout);
        festivalIconLayout = rootView.findViewById(R.id.festival_icon_layout);
        skuImage = rootView.findViewById(R.id.cart_single_product_image);
        selectCb = rootView.findViewById(R.id.cart_single_product_cb);
        selectWrap = rootView.findViewById(R.id.cart_single_product_select);
        yuyueIcon = rootView.findViewById(R.id.cart_single_product_yuyue);
        similarRecommendBut = rootView.findViewById(R.id.similar_recommendation_but);
        numEt = rootView.findViewById(R.id.cart_single_product_et_num);
        CartViewUtils.applyDefaultStyle(numEt);
        productNumTv = rootView.findViewById(R.id.cart_single_product_num_tip);
        productStockNumTv = rootView.findViewById(R.id.cart_single_product_stock_num_tip);
        productNumEdit = rootView.findViewById(R.id.cart_single_product_num_edit);
        ibNumAdd = rootView.findViewById(R.id.cart_single_product_num_add);
        numAddTouch = rootView.findViewById(R.id.cart_single_num_add_touch);
        ibNumReduce = rootView.findViewById(R.id.cart_single_product_num_reduce);
        noStockIcon = rootView.findViewById(R.id.cart_single_no_stock_icon);
        mIconGray = ContextCompat.getDrawable(mContext,R.drawable.lib_cart_select_prices_down_icon_gray);
        mIconNormal = ContextCompat.getDrawable(mContext,R.drawable.lib_cart_select_prices_down_icon_normal);

        seeSimilarLayout = rootView.findViewById(R.id.cart_single_product_seesimilar_layout);
        // Registers this holder so the strip's show, close, click and see-more events reach the
        // listener methods near the end of the class.
        seeSimilarLayout.setCartSeeSimilarLayoutOnListener(this);

        stockBackGroundImageView = rootView.findViewById(R.id.cart_single_product_stock_bg);
        skuImageLeftTopIcon = rootView.findViewById(R.id.cart_single_product_image_lefttop_icon);
        // Runs after all lookups because the LiveData observer can fire as soon as it is
        // registered, and handleView then draws into every view found above.
        initObserver();
    }

    @Override
    public void show(Object datas, int position) {
        // The base class binds first, then handleData hands the row data to the holder's view
        // model. The drawing itself happens in handleView when the view model's LiveData
        // publishes. resetAccessCheck runs last so focus is restored after the new content is set.
        super.show(datas, position);
        getViewModel().handleData(datas, position);
        resetAccessCheck(position);
    }

    /**
     * Restores accessibility focus to the control last used on this row: the checkbox, the add
     * button or the reduce button. Click handlers record the row in AccessCheckPosition and the
     * control in AccessCheckType. Only the bind whose position matches acts, and both markers
     * return to -1 so focus is requested once. With accessibility on, the focus call is posted so
     * it runs after the rebind has updated the views.
     */
    private void resetAccessCheck(int position) {
        if (position == AccessCheckPosition){
            // Cleared before the post, so another bind of the same position does not schedule a
            // second focus request.
            AccessCheckPosition = -1;
            //开启无障碍之后 刷新指定position界面重新获取焦点
            if (AccessibilityUtils.isAccessibilityEnabled(mContext)){
                // Posted so the focus action runs on a later message, after this bind has finished
                // changing the views.
                selectCb.post(() -> {
                    if (AccessCheckType == AccessCheckBox){
                        try {
                            //单个复选框
                            selectCb.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,null);
                        }catch (Throwable e){
                            // In debug builds a failing focus action is printed and rethrown from
                            // the posted runnable. Release builds ignore it.
                            if (BuildConfig.DEBUG){
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    }else if (AccessCheckType == AccessNumAdd){
                        try {
                            //加号
                            ibNumAdd.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,null);
                        }catch (Throwable e){
                            if (BuildConfig.DEBUG){
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    }else if (AccessCheckType == AccessNumReduce){
                        try {
                            //减号
                            ibNumReduce.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,null);
                        }catch (Throwable e){
                            if (BuildConfig.DEBUG){
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    }
                    // Reset inside the runnable, after the focus call, because the type must still
                    // be known when the posted code runs.
                    AccessCheckType = -1;
                });
            }else {
                // With accessibility off nothing is focused, but the type is still cleared so it
                // cannot apply to a later bind.
                AccessCheckType = -1;
            }
        }
    }

    /**
     * Reapplies each text size through CartDimenUtils.scaleSize from its base sp value, then lets
     * the see-similar strip rescale its own text.
     */
    @Override
    protected void changeTextSize() {
        yuyueIcon.setTextSize(CartDimenUtils.scaleSize(10f));
        stockView.setTextSize(CartDimenUtils.scaleSize(11f));
        nameTv.setTextSize(CartDimenUtils.scaleSize(12f));
        propertyView.setTextSize(CartDimenUtils.scaleSize(11f));
        promotionView.setTextSize(CartDimenUtils.scaleSize(11f));
        similarRecommendBut.setTextSize(CartDimenUtils.scaleSize(11f));
        priceTv.setTextSize(CartDimenUtils.scaleSize(11f));
        daoShouPriceTv.setTextSize(CartDimenUtils.scaleSize(12f));
        pnSoldOffTv.setTextSize(CartDimenUtils.scaleSize(10f));

        seeSimilarLayout.changeTextSize();
    }

    /**
     * Observes only when the context is a FragmentActivity, bound to that activity's lifecycle. In
     * any other context the LiveData never drives handleView.
     */
    private void initObserver() {
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) mContext;
        getViewModel().getCartSkuLiveData().observe(activity, cartSkuViewModel -> {
            handleView();
        });
    }

    /**
     * Shows the multi-promotion bubble anchored on the count, at most once in a row for the same
     * sku. It returns early when there is no cart fragment, the count is hidden, the sku has no
     * multiPromoLimitMsg, this sku was the last one shown, or the activity is gone. The bubble
     * layout is inflated with the application context, filled with the message and passed to the
     * fragment's showBubble.
     */
    final void showMultipromotionTip() {
        if (getCartFragment() == null) {
            return;
        }
        if (numEt == null || numEt.getVisibility() != View.VISIBLE) {
            return;
        }
        //单品更改数量后展示leftView
        if (TextUtils.isEmpty(sku.multiPromoLimitMsg)) {
            //如果选择的是该sku,则需要去除上次记录的key,否则如果选择的是其他选项，上次的key应被保留
            if (TextUtils.equals(currentOprateSku, sku.getSkuId())) {
                // With no message, the memory is cleared only when this row is currentOprateSku,
                // so a later message for it can show again. Other rows leave the memory alone.
                multiPromotionSku = "";
            }
            return;
        }

        //是否展示过这个sku，展示过就不在展示
        if (!isShowMultiPromotionMsg(sku.getSkuId())) {
            return;
        }

        //活动界面销毁后，不在显示popup
        if (getActivity() == null) {
            return;
        }
        // Uses the application context so the inflated bubble does not depend on the activity
        // instance.
        View contentView = ImageUtil.inflate(getActivity().getApplicationContext(), R.layout.lib_cart_bubble_tips_left_layout, null);
        TextView tvTipContent = contentView.findViewById(R.id.cart_tips_content);
        tvTipContent.setText(sku.multiPromoLimitMsg);
        getCartFragment().showBubble(numEt, contentView);

    }

    /**
     * Compares newSku with the static multiPromotionSku and stores newSku whenever they differ,
     * including when the memory was empty. Example: calls with A, A, B return true, false, true,
     * and multiPromotionSku ends as B.
     */
    private boolean isShowMultiPromotionMsg(String newSku) {
        //为空，还没有多优惠
        if (TextUtils.isEmpty(multiPromotionSku)) {
            multiPromotionSku = newSku;
            return true;
        }
        //未变化，不展示
        if (TextUtils.equals(multiPromotionSku, newSku)) {
            return false;
        }
        //有变化，展示，继续记录最新值
        multiPromotionSku = newSku;
        return true;
    }

    /**
     * True when the sku itself has selectable promotions. Otherwise an itemType 4 suit's own
     * selectable promotions decide. Any other suit, or no suit, gives false.
     */
    final boolean hasPromotion(CartResponseSku sku) {
        if (CartPromotionUtils.hasSelectablePromotions(sku.getCanSelectPromotions())) {
            return true;
        }

        if (suit != null && suit.itemType == 4) {
            return CartPromotionUtils.hasSelectablePromotions(suit.canSelectPromotions);
        }
        return false;
    }

    /**
     * Redraws the whole row from sku and suit, and does nothing before a sku is set. The shared
     * parts come first: image, stock state, checkbox, name icons, price icon, landed price,
     * promotion and property lines, and label rows. Then one of three branches runs: a suit of
     * another itemType, an itemType 4 suit, or no suit. Each branch sets the count controls, price
     * text, clicks and see-similar. Metrics, accessibility roles and the content description come
     * last.
     */
    final void createSingleView() {
        if (sku == null) {
            return;
        }
        // Resets views that an earlier bind of this reused row may have hidden. handleStockInfo
        // and the price handlers below may hide them again.
        priceTv.setVisibility(View.VISIBLE);
        pnSoldOffTv.setVisibility(View.GONE);
        productStockNumTv.setVisibility(View.GONE);
        numAddTouch.setOnClickListener(view -> ibNumAdd.performClick());

        loadProductImage(sku, skuImage, true, IMAGE_OPTIONS);
        // The top-left image icon shows only when imageTop exists and has a non-empty u. Otherwise
        // it is hidden, so a reused row does not keep an old icon.
        if (sku.imageTop != null && !TextUtils.isEmpty(sku.imageTop.u)) {
            skuImageLeftTopIcon.setVisibility(View.VISIBLE);
            UnIconConfigHelper.displayIcon(sku.imageTop.u, skuImageLeftTopIcon);
        } else {
            skuImageLeftTopIcon.setVisibility(View.GONE);
        }
        // Passes every view the stock state touches. The row counts as out of coverage when the
        // view model's filterShop matches either dj status check.
        handleStockInfo(new CartSkuViewParam()
                .setSku(sku)
                .setNameTv(nameTv)
                .setPriceTv(priceTv)
                .setStockView(stockView)
                .setImage(skuImage)
                .setNoStockIcon(noStockIcon)
                .setSimRecbtn(similarRecommendBut)
                .setPnSoldOffTv(pnSoldOffTv)
                .setIsOutCoverage(CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop))
                .setIsChangePriceColor(CartJumpUtils.isLandedPriceOnly(sku))
                .setStockBackGroundImageView(stockBackGroundImageView)
        );
        handleSingleCheckbox();
        // The name is dimmed when the sku is out of stock, sold out, its contract phone is
        // unavailable, or either filterShop dj status holds.
        handleSkuIcon(sku, isNoStock(sku) || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku)||CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));

        handlePriceIcon();
        handleLandedPrice();
        // Must be set before handlePropertyView, which reads it to show or hide the promotion
        // line.
        isShowPromotion = hasPromotion(sku);
        handlePropertyView(sku);
        priceDropTipAndSpecialIconShow(sku);

        //喜慶标統一
        festivalIconShow(sku);

        // The often-buy mark shows only when isAbTestDisabled holds and oftenBuy is "1". Otherwise
        // it stays hidden.
        if (CartJumpUtils.isAbTestDisabled()) {
            //是否常购商品
            if ("1".equals(sku.oftenBuy)) {
                oftenBuyImage.setVisibility(View.VISIBLE);
            } else {
                oftenBuyImage.setVisibility(View.GONE);
            }
        } else {
            //是否常购商品
            oftenBuyImage.setVisibility(View.GONE);
        }

        if (suit != null) {
            // A suit of any itemType except 4 keeps the checkbox and the editable count. An
            // itemType 4 suit gets a read-only count and no checkbox.
            if (suit.itemType != 4) {
                //套餐或购物车凑单区
                ViewVisibilityUtils.setVisible(selectWrap, true);
                handleSkuPriceText(sku, isNoStock(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
                //套餐编辑状态时的处理
                handlePackCheckbox(suit, sku, selectCb, selectWrap, yuyueIcon);
                initClickEvent();
                initSkuOfPromotionNumView(suit, sku, isNoStock(sku));
                // See-similar shows only outside edit mode. Without a cart view model the strip is
                // left as the previous bind set it.
                if (getCartViewModel() != null) {
                    handleSeeSimilar(!getCartViewModel().isEditStatus);
                }
            } else {
                // 普通凑单区
                initSkuOfCommonPackView(suit, sku, getViewModel().parentSuitItem);
                handleCommonSkuPriceText(isNoStock(sku));
                ViewVisibilityUtils.setVisible(selectWrap, false);
                handleSeeSimilar(false);
            }
        } else {
            //正常商品
            ViewVisibilityUtils.setVisible(selectWrap, true);
            handleSkuPriceText(sku, isNoStock(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
            initProductNumView(isNoStock(sku));
            initClickEvent();
            if(getCartViewModel() != null){
                handleSeeSimilar(!getCartViewModel().isEditStatus);
            }
        }

        // Exposure metrics are sent last, after the stock state is known.
        exposureMta(sku, isNoStock(sku));
        // 无障碍:加
        ViewCompat.setAccessibilityDelegate(ibNumAdd, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host,info);
                // Both count buttons are reported to accessibility services as buttons instead of
                // image buttons. The delegates are set again on every bind.
                info.setClassName(Button.class.getName());
            }
        });

        // 无障碍：减
        ViewCompat.setAccessibilityDelegate(ibNumReduce, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host,info);
                info.setClassName(Button.class.getName());
            }
        });

        //若果开启开关
        ViewVisibilityUtils.setVisible(nameTv, !CartGlobalState.isSwitchOn("63"));
        ViewVisibilityUtils.setVisible(skuImage, !CartGlobalState.isSwitchOn("63"));
        // Switch "63" hides the name and image. With accessibility on, the row then gets one
        // comma-joined description in reading order: stock icon tag, stock text, skuHead texts,
        // name, then priceTop labels (t for s 0 and 3, vt for s 1), and for itemType 4 rows the
        // visible count line. Example: stock text "Out", one head vt "New", name "Cup" and a text
        // label "Sale" give "Out,New,Cup,Sale".
        if (AccessibilityUtils.isAccessibilityEnabled(mContext) && CartGlobalState.isSwitchOn("63")){
            //套餐
            StringBuilder stringBuilder = new StringBuilder();
            //售罄、无货
            if (noStockIcon.getVisibility() == View.VISIBLE){
                if (noStockIcon.getTag(R.id.cart_single_no_stock_icon) != null){
                    stringBuilder.append(noStockIcon.getTag(R.id.cart_single_no_stock_icon).toString());
                    stringBuilder.append(",");
                }
            }
            //库存信息
            if (stockView.getVisibility() == View.VISIBLE){
                stringBuilder.append(stockView.getText());
                stringBuilder.append(",");
            }
            ArrayList<LabelProperty> skuHead = sku.skuHead;
            if (skuHead != null && skuHead.size() > 0){
                for (LabelProperty labelProperty : skuHead) {
                    if (labelProperty != null){
                        if (!TextUtils.isEmpty(labelProperty.vt)){
                            stringBuilder.append(labelProperty.vt);
                            stringBuilder.append(",");
                        }
                    }
                }
            }
            //商品名字
            stringBuilder.append(sku.getName());
            ArrayList<LabelProperty> priceTops = sku.priceTop;
            if (priceTops != null && priceTops.size() > 0){
                for (int i = 0; i < priceTops.size(); i++) {
                    LabelProperty labelProperty = priceTops.get(i);
                    if (labelProperty != null){
                        if (labelProperty.s == 0 && !TextUtils.isEmpty(labelProperty.t)){
                            //文字
                            stringBuilder.append(",");
                            stringBuilder.append(labelProperty.t);
                        }else if (labelProperty.s == 1 && !TextUtils.isEmpty(labelProperty.u)){
                            //img
                            if (!TextUtils.isEmpty(labelProperty.vt)){
                                stringBuilder.append(",");
                                stringBuilder.append(labelProperty.vt);
                            }
                        }else if (labelProperty.s == 3 && !TextUtils.isEmpty(labelProperty.u) && !TextUtils.isEmpty(labelProperty.t)){
                            //bp  pp
                            stringBuilder.append(",");
                            stringBuilder.append(labelProperty.t);
                        }
                    }
                }
            }
            //套装
            if (suit != null && suit.itemType == 4){
                if (isNoStock(sku)){
                    if (productStockNumTv.getVisibility() == View.VISIBLE){
                        if (!TextUtils.isEmpty(productStockNumTv.getAllText())){
                            stringBuilder.append(",");
                            stringBuilder.append(productStockNumTv.getAllText());
                        }
                    }
                }else {
                    if (productNumTv.getVisibility() == View.VISIBLE){
                        if (!TextUtils.isEmpty(productNumTv.getAllText())){
                            stringBuilder.append(",");
                            stringBuilder.append(productNumTv.getAllText());
                        }
                    }
                }
            }

            rootView.setContentDescription(stringBuilder);
        }else {
            // Without switch "63" and accessibility together, the row is described by the name
            // alone.
            rootView.setContentDescription(sku.getName());
        }
    }

    // 商品到手价 Start
    private void handleLandedPrice() {
        // Shows landedPrice with the part before the first space bold at normal size, and the rest
        // from the space on scaled by 1.1666666 (14 sp over 12 sp). Example: "9.90 abc" has its
        // space at index 4, so chars 0–3 are bold and chars 4–7 are enlarged. Without a space the
        // text is plain, and an empty value hides the view.
        if (!TextUtils.isEmpty(sku.landedPrice)) {
            daoShouPriceTv.setVisibility(View.VISIBLE);
            String priceStr = sku.landedPrice;
            SpannableString spannableString = new SpannableString(priceStr);
            if (priceStr.contains(" ")) {
                int i = priceStr.indexOf(" ");
                // 1、设置第一部分的文本加粗
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //  2、设置第一部分文本的大小为12sp:第二部分的文本大小为14sp
                spannableString.setSpan(new RelativeSizeSpan(1.00f), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.1666666f), i, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            daoShouPriceTv.setText(spannableString);
        } else {
            daoShouPriceTv.setVisibility(View.GONE);
        }
    }

    // 商品到手价 End

    //mIconGray是显示在右侧带箭头的不可选择的
    //mIconNormal是显示在右侧带箭头的可选择的

    private void handleSeeSimilar(boolean isShowSeeSimilar) {
        // Shows the strip from the params cached in CartGlobalState under this sku's id, or closes
        // it when isShowSeeSimilar is false or no sku is set. It is never animated from here.
        if (isShowSeeSimilar && sku != null) {
            showSeeSimilar(CartGlobalState.getInstance().seeSimilarParams.get(sku.getSkuId()), false);
        } else {
            showSeeSimilar(null, false);
        }
    }

    /**
     * Makes the property line look and act editable. It gets the right arrow (gray for an
     * unavailable sku), the framed background, and a click that opens the colour and size dialog
     * through modifyColorSize.
     */
    private void propertyViewEnableEdit() {
        Drawable iconDrawable;
        if (isNoStock(sku) || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
            iconDrawable = mIconGray;
        } else {
            iconDrawable = mIconNormal;
        }
        if (iconDrawable != null) {
            propertyView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
        }
        propertyView.setBackgroundResource(R.drawable.lib_cart_property_bg_shape_new);
        propertyView.setOnClickListener(view -> modifyColorSize());
    }

    /**
     * Removes the arrow and background and sends clicks to onClick, where propertyView opens the
     * product detail.
     */
    private void propertyViewDisableEdit() {
        propertyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        propertyView.setBackgroundResource(0);
        propertyView.setOnClickListener(this);
    }

    //单品上展示数量模块
    private void initSkuOfPromotionNumView(CartResponseSuit suit, CartResponseSku sku, boolean isNoStock) {
        // Count controls for a sku inside a suit of any itemType except 4. They are hidden when
        // the sku cannot be bought: out of stock, sold out, contract phone unavailable, isYushou,
        // or either dj status. Special and daojia skus get the locked count from initPnNumView,
        // and all others get the editable count.
        productNumTv.setVisibility(View.GONE);

        // 售罄 & 上架 && 手机卡商品且已经添加过用户信息时, 也不显示数量控制区域
        if (isNoStock || CartJumpUtils.isSoldOutSku(this.sku) || CartJumpUtils.isContractPhoneUnavailable(this.sku) || isYushou(this.sku)||CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
            productNumEdit.setVisibility(View.GONE);
        } else {
            productNumEdit.setVisibility(View.VISIBLE);

            // 手机卡, 其它设置 用户信息区域
            if (CartJumpUtils.isSpecialSku(this.sku)||CartJumpUtils.isDaojiaSku(this.sku)) {
                initPnNumView();
                return;
            }
            initPromotionProductNumLayout(suit,sku);

        }
    }

    /**
     * Caps the count at maxNum, or at the remaining stock when that is positive and smaller. The
     * floor is lowestBuy, or 1 when lowestBuy is not positive. Example: maxNum 200, remain 5,
     * lowestBuy 0 and num 5 give max 5 and min 1, so add is disabled and reduce is selected.
     */
    private void initPromotionProductNumLayout(CartResponseSuit suit, CartResponseSku sku) {
        int max = sku.maxNum;
        if (sku.getRemainNumInt() > 0) {
            max = Math.min(sku.getRemainNumInt(), sku.maxNum);
        }
        int min = 1;
        if (sku.getLowestBuy() > 0) {
            min = sku.getLowestBuy();
        }
        int num = sku.getNum();
        numEt.setText(String.valueOf(num));
        if (num >= max) {
            // At the cap the add button is disabled and unselected. The reduce button only loses
            // its selected look at the floor and stays enabled, so its click can still show the
            // min toast.
            ibNumAdd.setEnabled(false);
            ibNumAdd.setSelected(false);
        } else {
            ibNumAdd.setEnabled(true);
            ibNumAdd.setSelected(true);
        }

        if (num <= min) {
            ibNumReduce.setSelected(false);
        } else {
            ibNumReduce.setSelected(true);
        }
        initPromotionPackNumView(suit, sku, numEt, ibNumAdd, ibNumReduce, min, max);
    }

    /**
     * Wires add, reduce and typed input for a sku inside a suit. Each click reads the sku's
     * current count rather than the bind-time value. It sends a metrics event with skuStatus 2
     * when a multi-promotion message exists and 1 otherwise, then passes the new count to the
     * callback's onAdd or onMinus, which ends in sendModifyNumRequest. Clicks also record this
     * position and control for resetAccessCheck.
     */
    private void initPromotionPackNumView(CartResponseSuit suit, CartResponseSku sku, TextView numView,
                                          View addView, View reduceView, int min, int max) {
        addView.setOnClickListener(view -> {
            AccessCheckPosition = position;
            AccessCheckType = AccessNumAdd;
            //OPM和Pane改为数量输入框
            int num = sku.getNum();
            // Add ignores repeated taps. A count outside the bounds only shows the bound as a
            // toast.
            if (!isRepeatClick()) {//防止暴力点击
                if (num < min) {
                    Toast.makeText(mContext, min + "", Toast.LENGTH_SHORT).show();
                } else if (num >= max) {
                    Toast.makeText(mContext, max + "", Toast.LENGTH_SHORT).show();
                } else {
                    pnSoldOffTv.setVisibility(View.GONE);
                    JDJSONObject extension = new JDJSONObject();
                    extension.put("sku", sku.getSkuId());
                    extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                    // suit is non-null on this path, so the metrics value is "-100" instead of the
                    // sku id.
                    CartJumpUtils.sendMta(mContext, "Shopcart_ProductAdd", suit == null ? sku.getSkuId() : "-100", mContext, extension);
                    //手动输入
                    obtainPromotionTextChangeListener(suit, sku, numView, addView, reduceView, max).onAdd(num + 1);
                }
            }
        });
        // Reduce has no repeat guard. At or below min it only shows min as a toast.
        reduceView.setOnClickListener(view -> {
            AccessCheckPosition = position;
            AccessCheckType = AccessNumReduce;
            //OPM和Pane改为数量输入框
            int num = sku.getNum();

            if (num > min) {
                JDJSONObject extension = new JDJSONObject();
                extension.put("sku", sku.getSkuId());
                extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                CartJumpUtils.sendMta(mContext, "Shopcart_ReduceProduct", suit == null ? sku.getSkuId() : "-100", mContext, extension);

                obtainPromotionTextChangeListener(suit, sku, numView, addView, reduceView, max).onMinus(num - 1);
            } else if (num <= min) {
                Toast.makeText(mContext, min + "", Toast.LENGTH_SHORT).show();
            }
        });

        // A fresh callback serves typed input. The touch listener receives the bind-time count,
        // the bounds, and whether remaining stock below maxNum is what caps the count.
        CartCallbacks.NumChangeCallback listener = obtainPromotionTextChangeListener(suit, sku, numView, addView, reduceView, max);
        // Clears any click listener a phone-card bind set on this reused view, so the touch
        // listener handles taps.
        numView.setOnClickListener(null);
        numView.setOnTouchListener(new CartHolder.EditOnTouchListener(sku.getNum(), min, max
                , 3, sku.getRemainNumInt() > 0 && sku.getRemainNumInt() < sku.maxNum,
                sku.limitType, listener));
    }

    /**
     * Builds the callback that turns a new count into metrics, a record of the operated sku, and
     * an edit request for the sku inside suit. onDelete asks removeProduct to confirm and delete
     * the sku.
     */
    private CartCallbacks.NumChangeCallback obtainPromotionTextChangeListener(
            CartResponseSuit suit, CartResponseSku sku, TextView numview, View addView, View minusView, int max) {
        return new CartCallbacks.NumChangeCallback() {
            /** A typed count goes up or down from the sku's count. */
            @Override
            public void onCallBack(int newNum) {
                onChange(String.valueOf(sku.getNum()), String.valueOf(newNum));
            }

            @Override
            public void onDelete() {
                // Marks this row and sku as chosen so the identity check in removeProduct passes
                // and the delete prompt shows.
                getViewModel().setPositionChosen(position);
                getViewModel().setSelectSkuItem(sku);
                removeProduct();
            }

            @Override
            public void onToastMsg(String toastMsg) {
                Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMinus(int newNum) {
                //oper_detail{“sku”：“商品skuId”, “skuStatus”：“是否阻断  1:不阻断 2:阻断”}
                JDJSONObject extension = new JDJSONObject();
                extension.put("sku", sku.getSkuId());
                extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                // Two events are sent: a modify event carrying the sku and skuStatus, and an input
                // event whose value is the new count.
                CartJumpUtils.sendMta(mContext, "Shopcart_ProductNumModify", suit == null ? sku.getSkuId() : "-100", mContext, extension);
                CartJumpUtils.sendMta(mContext, "Shopcart_ProductAddInput", newNum + "",
                        mContext, "");
                // The operated sku is recorded before the request goes out.
                putModifyInfo2Map(mContext, newNum, sku.getSkuId());
                sendModifyNumRequest(suit, sku, newNum);
            }

            @Override
            public void onAdd(int newNum) {
                JDJSONObject extension = new JDJSONObject();
                extension.put("sku", sku.getSkuId());
                extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                CartJumpUtils.sendMta(mContext, "Shopcart_ProductNumModify", suit == null ? sku.getSkuId() : "-100", mContext, extension);
                CartJumpUtils.sendMta(mContext, "Shopcart_ProductAddInput", newNum + "",
                        mContext, "");
                putModifyInfo2Map(mContext, newNum, sku.getSkuId());
                sendModifyNumRequest(suit, sku, newNum);
            }

            @Override
            public void onChange(String oldNumStr, String newNumStr) {
                // Equal counts send nothing. A string that is not a number throws
                // NumberFormatException from parseInt.
                int oldNum = Integer.parseInt(oldNumStr);
                int newNum = Integer.parseInt(newNumStr);
                if (oldNum < newNum) {
                    onAdd(newNum);
                } else if (oldNum > newNum) {
                    onMinus(newNum);
                }
            }

        };
    }

    /**
     * Taps on the wrapper are forwarded to the checkbox, then the checkbox state is set for a sku
     * inside a suit.
     */
    private void handlePackCheckbox(CartResponseSuit suit, CartResponseSku sku, CheckBox checkBox, LinearLayout linearLayout, TextView tvSelectTip) {
        linearLayout.setOnClickListener(view -> {
            checkBox.performClick();
        });
        handleOutEditPackCheckbox(suit, sku, checkBox, linearLayout, tvSelectTip);
    }

    /**
     * An appointment sku or an isYushou sku shows "预约" or "预售" in place of the checkbox and
     * disables the wrapper. Otherwise the checkbox is shown. It is disabled with the i_03
     * background when isNoCheck is 1, or enabled with the i_01 or i_02 background matching
     * isChecked.
     */
    private void handleOutEditPackCheckbox(CartResponseSuit suit, CartResponseSku sku, CheckBox checkBox, LinearLayout linearLayout, TextView tvSelectTip) {
        if (CartBusinessInlandUtils.isAppointmentSku(sku)) {
            tvSelectTip.setText("预约");
            tvSelectTip.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            linearLayout.setEnabled(false);
            return;
        } else if (isYushou(sku)) {
            tvSelectTip.setText("预售");
            tvSelectTip.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            linearLayout.setEnabled(false);
            return;
        } else {
            tvSelectTip.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            //不可选商品
            if (sku.isNoCheck == 1) {//不可选,禁用
                linearLayout.setEnabled(false);
                checkBox.setEnabled(false);
                checkBox.setBackgroundResource(R.drawable.cart_checkbox_i_03);
            } else {
                linearLayout.setEnabled(true);
                checkBox.setEnabled(true);
                if (sku.isChecked()) {
                    checkBox.setBackgroundResource(R.drawable.cart_checkbox_i_01);
                } else {
                    checkBox.setBackgroundResource(R.drawable.cart_checkbox_i_02);
                }
                checkBox.setChecked(sku.isChecked());
            }
        }
        // In suit rows the checkbox calls clickSelectCb directly, while the wrapper reaches it
        // through performClick.
        checkBox.setOnClickListener(view -> clickSelectCb(view));
    }

    /**
     * A marked suit whose sku has no price shows neither label nor arrow and ignores price taps.
     * Every other row uses its own label and price list.
     */
    private void handlePriceIcon() {
        if (CartJumpUtils.isSuitMarked(suit) && TextUtils.isEmpty(sku.getPriceShow())) {
            priceTv.setShowLabel(false);
            priceTv.setShowArrow(false);
            priceTv.setOnClickListener(null);
        } else {
            handleSkuPriceIcon();
        }
    }

    /**
     * Draws the first label's icon before the price when its cached bitmap exists and is not
     * recycled. It then sets up the price-list arrow.
     */
    protected void handleSkuPriceIcon() {
        if (sku == null) {
            return;
        }
        LabelProperty mLabelProperty = getFirstLabelProperty(sku);
        if (mLabelProperty != null && !TextUtils.isEmpty(mLabelProperty.u)) {
            Bitmap bitmap = UnIconConfigHelper.getBitmap(mLabelProperty.u);
            if (bitmap != null && !bitmap.isRecycled()) {
                priceTv.setShowLabel(true);
                priceTv.setLabelBitmap(bitmap);
            } else {
                priceTv.setShowLabel(false);
            }
        } else {
            priceTv.setShowLabel(false);
        }
        handleSkuPriceDlg();
    }

    /**
     * The arrow and the tariff dialog appear only when the sku has selectable prices and is not
     * isYushou. Otherwise the listener is cleared so a reused row does not keep an old one.
     */
    private void handleSkuPriceDlg() {
        if (sku.getCanSelectPrices() != null && !sku.getCanSelectPrices().isEmpty()
                && !isYushou(sku)) {
            priceTv.setShowArrow(true);
            priceTv.setOnClickListener(this::showPriceListDlg);
        } else {
            priceTv.setShowArrow(false);
            priceTv.setOnClickListener(null);
        }
    }

    /**
     * Sends exposure events only when the cart view model's mFunction is 10. Each event key is
     * added to CartGlobalState.exposedEvents when it is sent, so each event goes out at most once
     * while the set holds it, however many rows match. The three isLOC events share one event id
     * with values 1, 2 and 4, but keep separate keys so each value is sent once.
     */
    protected void exposureMta(CartResponseSku sku, boolean isOutStockSku) {
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (cartViewModel == null) {
            return;
        }
        if (cartViewModel.mFunction != 10) {
            return;
        }

        if (isOutStockSku && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_OutOfStock_Expo")) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_OutOfStock_Expo", "", mContext, "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_OutOfStock_Expo");
        }
        if ((CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isInvalidSku(sku) )&& !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_Invalid_Expo")) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_Invalid_Expo", "", mContext, "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_Invalid_Expo");
        }
        // The change-number exposure fires outside edit mode for a sold-out sku that
        // isChangeNoExcluded does not exclude, or for an unavailable contract phone where both the
        // sku and its contract phone item are in stock.
        boolean isPrematureOff = CartJumpUtils.isSoldOutSku(sku) && !cartViewModel.isEditStatus && !isNoStock(sku) && !CartJumpUtils.isChangeNoExcluded(sku);
        boolean isChangeTelNumber = CartJumpUtils.isContractPhoneUnavailable(sku) && !cartViewModel.isEditStatus && !isNoStock(sku) && !isNoStock(sku.contractPhoneItem);
        if ((isPrematureOff || isChangeTelNumber) && !CartGlobalState.getInstance().exposedEvents.contains("Shopcart_ChangeNo_Expo")) {
            CartJumpUtils.sendExposureData(mContext, "Shopcart_ChangeNo_Expo", "", mContext, "");
            CartGlobalState.getInstance().exposedEvents.add("Shopcart_ChangeNo_Expo");
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_GlobalFerrying_Expo")) {
            if (CartBaseTool.isSpecial(sku.getSpecialId(), 9)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_GlobalFerrying_Expo");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_GlobalFerrying_Expo", "", mContext, "");
            }
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_JDSelected_Expo")) {
            if (CartBaseTool.isSpecial(sku.getSpecialId(), 10)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_JDSelected_Expo");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_JDSelected_Expo", "", mContext, "");
            }
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_BlankNote_Expo")) {
            if (CartBaseTool.isSpecial(sku.cardSpecialId, 2)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_BlankNote_Expo");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_BlankNote_Expo", "", mContext, "");
            }
        }

        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_ExclusivePrice_Expo")) {
            if (CartBaseTool.isSpecial(sku.getSpecialId(), 20)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_ExclusivePrice_Expo");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_ExclusivePrice_Expo", "", mContext, "");
            }
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_isLOC_Expo1")) {
            // These read this.sku rather than the parameter. createSingleView passes the same
            // object.
            if (CartBaseTool.isSpecial(this.sku.getSpecialId(), 13)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_isLOC_Expo1");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_isLOC_Expo", "1", mContext, "");
            }
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_isLOC_Expo2")) {
            if (CartBaseTool.isSpecial(this.sku.getSpecialId(), 14)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_isLOC_Expo2");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_isLOC_Expo", "2", mContext, "");
            }
        }
        if (!CartGlobalState.getInstance().exposedEvents.contains("Shopcart_isLOC_Expo4")) {
            if (CartBaseTool.isSpecial(this.sku.getSpecialId(), 15)) {
                CartGlobalState.getInstance().exposedEvents.add("Shopcart_isLOC_Expo4");
                CartJumpUtils.sendExposureData(mContext, "Shopcart_isLOC_Expo", "4", mContext, "");
            }
        }
    }

    /**
     * True when CartNumberUtils.isSpecial finds flag 28 in the sku's specialId. It drives the "预售"
     * handling in the checkbox, count and price code.
     */
    private boolean isYushou(CartResponseSku sku) {
        return CartNumberUtils.isSpecial(sku.getSpecialId(), 28);
    }


    /**
     * Sets the price text for checkbox rows. isYushou rows show a tip instead of a price. An
     * out-of-stock sku shows price × count to the left of the similar button. An in-stock sku
     * shows the price alone to the left of the count editor, split at "." when it has one and
     * drawn as plain text otherwise. The content description uses priceRevert, the "元" suffix and
     * the first label's vt.
     */
    protected void handleSkuPriceText(CartResponseSku sku, boolean isNoStock) {
        priceTv.setIsText(false);

        if (isYushou(sku)) {
            showYushouSku(isNoStock || CartJumpUtils.isSoldOutSku(this.sku) || CartJumpUtils.isContractPhoneUnavailable(this.sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop) || CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));

            return;
        }

        String priceType = "";
        LabelProperty mLabelProperty = getFirstLabelProperty(this.sku);
        if (mLabelProperty != null && !TextUtils.isEmpty(mLabelProperty.u)
                && !TextUtils.isEmpty(mLabelProperty.vt)) {
            priceType = mLabelProperty.vt;

        }
        if (isNoStock) {
            priceTv.setOutStock(true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.similar_recommendation_but);
            // The split char is a regular expression, so the dot is escaped.
            priceTv.setSplitChar("\\.");
            String unitPriceText = sku.getPriceShow() + mContext.getString(R.string.lib_cart_product_space_x) + sku.getNum();
            priceTv.setText(unitPriceText);

            String unitPriceRevert = sku.priceRevert + "元" + mContext.getString(R.string.lib_cart_product_space_x) + sku.getNum();
            priceTv.setContentDescription(unitPriceRevert + priceType);
        } else {
            priceTv.setOutStock(false);
            if (sku.getPriceShow().contains(".")) {
                priceTv.setSplitChar("\\.");
                priceTv.setContentDescription(sku.priceRevert + "元" + priceType);
            } else {
                // Without a dot the view gets the literal "null" split char and switches to text
                // mode.
                priceTv.setSplitChar("null");
                priceTv.setIsText(true);
                priceTv.setContentDescription(sku.priceRevert + "元" + priceType);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.cart_single_product_num_edit);
            priceTv.setText(sku.getPriceShow());
        }
    }

    /**
     * Shows the configured tip (skuAdvancedBookingText, or the default string) in the price view
     * and hides the sold-out text and the similar button. The red colour is made opaque with OR
     * 0xff000000, or half transparent with AND 0x80ffffff when unavailable. For example, a colour
     * 0xFFF2270C becomes 0x80F2270C.
     */
    private void showYushouSku(boolean isNoStock) {
        priceTv.setVisibility(View.VISIBLE);
        pnSoldOffTv.setVisibility(View.GONE);
        similarRecommendBut.setVisibility(View.GONE);
        String tip = CartJumpUtils.getTextInfoWithDefaultValue("skuAdvancedBookingText", mContext.getString(R.string.lib_cart_yushou_tips));
        priceTv.setCharacterText(tip, CartDimenUtils.scaleSize(10f));
        int alpha = 0xff000000;
        int color = ContextCompat.getColor(mContext, R.color.cart_c_F2270C);

        if (isNoStock) {
            alpha = 0x80ffffff;
            priceTv.setTextColor(alpha & color);
        } else {
            priceTv.setTextColor(alpha | color);
        }

    }

    /**
     * Checkbox state for rows with the checkbox. An appointment sku or an isYushou sku shows its
     * text instead and disables the wrapper. Otherwise isNoCheck and isChecked pick the enabled
     * state and background. Here both the checkbox and the wrapper click go through onClick.
     */
    private void handleSingleCheckbox() {
        if (CartBusinessInlandUtils.isAppointmentSku(sku)) {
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

            //不可选商品
            if (sku.isNoCheck == 1) {//不可选,禁用
                selectWrap.setEnabled(false);
                selectCb.setEnabled(false);
                selectCb.setBackgroundResource(R.drawable.cart_checkbox_i_03);
            } else {
                selectWrap.setEnabled(true);
                selectCb.setEnabled(true);
                if (sku.isChecked()) {
                    selectCb.setBackgroundResource(R.drawable.cart_checkbox_i_01);
                } else {
                    selectCb.setBackgroundResource(R.drawable.cart_checkbox_i_02);
                }
                selectCb.setChecked(sku.isChecked());
            }
        }

        selectCb.setOnClickListener(this);
        selectWrap.setOnClickListener(this);
    }

    /**
     * Locks the count for special and daojia skus. The count is shown, and add, reduce and the
     * count itself all show the phoneCardToast text. The touch listener is removed, so no count
     * can be typed. Add stays enabled but unselected.
     */
    private void initPnNumView() {
        //  手机参数设置不能修改数量
        numEt.setText(sku.getNum() + "");
        ibNumAdd.setEnabled(true);
        ibNumAdd.setSelected(false);
        ibNumReduce.setSelected(false);
        String toast = CartJumpUtils.getTextInfoWithDefaultValue("phoneCardToast", mContext.getString(R.string.lib_cart_phone_card_toast));
        ibNumAdd.setOnClickListener(v -> Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show());
        ibNumReduce.setOnClickListener(v -> Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show());
        numEt.setOnClickListener(view -> Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show());
        numEt.setOnTouchListener(null);
    }

    /**
     * Count controls for a stand-alone sku. The bounds and hiding rules match the suit case, and
     * the editing wiring is in setProductNumEditListener.
     */
    private void initProductNumView(boolean isNoStock) {
        productNumTv.setVisibility(View.GONE);
        int num = sku.getNum();
        int max = sku.maxNum;

        if (sku.getRemainNumInt() > 0) {
            max = Math.min(sku.getRemainNumInt(), sku.maxNum);
        }


        int min = 1;
        if (sku.getLowestBuy() > 0) {
            min = sku.getLowestBuy();
        }

        // 售罄 & 上架 && 手机卡商品且已经添加过用户信息时, 也不显示数量控制区域
        if (isNoStock || CartJumpUtils.isSoldOutSku(sku) ||CartJumpUtils.isContractPhoneUnavailable(sku) || isYushou(sku)||CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
            productNumEdit.setVisibility(View.GONE);

        } else {
            productNumEdit.setVisibility(View.VISIBLE);

            // 手机卡, 其它设置 用户信息区域
            if (CartJumpUtils.isSpecialSku(sku)||CartJumpUtils.isDaojiaSku(sku)) {
                initPnNumView();
                return;
            }

            setProductNumEditListener(num, min, max, numEt, ibNumAdd, ibNumReduce);

        }
    }

    /**
     * Sets the count, the button looks and the handlers for a stand-alone sku. The bounds are
     * fixed at bind time, but each click reads sku.getNum() again. Example: min 1, max 5 and count
     * 5: add shows a toast with 5 and sends nothing, while reduce passes 4 to onMinus.
     */
    private void setProductNumEditListener(int num, int min, int max, TextView numView,
                                           ImageButton addView, ImageButton reduceView) {
        numView.setText(String.valueOf(num));
        if (num >= max) {
            addView.setEnabled(false);
            addView.setSelected(false);
        } else {
            addView.setEnabled(true);
            addView.setSelected(true);
        }

        if (num <= min) {
            reduceView.setSelected(false);
        } else {
            reduceView.setSelected(true);
        }

        addView.setOnClickListener(view -> {
            int currentNum = sku.getNum();
            if (!isRepeatClick()) {//防止暴力点击
                if (currentNum < min) {
                    Toast.makeText(mContext, min + "", Toast.LENGTH_SHORT).show();
                } else if (currentNum >= max) {
                    Toast.makeText(mContext, max + "", Toast.LENGTH_SHORT).show();
                } else {
                    //单品上展示增加数量模块
                    JDJSONObject extension = new JDJSONObject();
                    extension.put("sku", sku.getSkuId());
                    extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                    // In the bind that sets these handlers suit is null, so the metrics value is
                    // the sku id.
                    CartJumpUtils.sendMta(mContext, "Shopcart_ProductAdd", suit == null ? sku.getSkuId() : "-100", mContext, extension);
                    obtainSkuTextChangeListener(max).onAdd(currentNum + 1);
                }
            }
        });

        reduceView.setOnClickListener(view -> {
            int currentNum = sku.getNum();
            if (currentNum > min) {
                //单品上展示减少数量模块
                JDJSONObject extension = new JDJSONObject();
                extension.put("sku", sku.getSkuId());
                extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                CartJumpUtils.sendMta(mContext, "Shopcart_ReduceProduct", suit == null ? sku.getSkuId() : "-100", mContext, extension);
                obtainSkuTextChangeListener(max).onMinus(currentNum - 1);
            } else if (currentNum <= min) {
                Toast.makeText(mContext, min + "", Toast.LENGTH_SHORT).show();
            }
        });

        CartCallbacks.NumChangeCallback listener = obtainSkuTextChangeListener(max);

        numView.setOnClickListener(null);
        // The touch listener is rebuilt on every bind with that bind's count and bounds.
        numView.setOnTouchListener(new CartHolder.EditOnTouchListener(num, min, max, 1
                , sku.getRemainNumInt() > 0 && sku.getRemainNumInt() < sku.maxNum, sku.limitType, listener));
    }

    /**
     * Same flow as the suit callback, but it reads the holder's sku and suit fields when it runs
     * instead of taking them as parameters.
     */
    private CartCallbacks.NumChangeCallback obtainSkuTextChangeListener(int max) {
        return new CartCallbacks.NumChangeCallback() {
            /** A typed count goes up or down from the sku's count. */
            @Override
            public void onCallBack(int newNum) {
                onChange(String.valueOf(sku.getNum()), String.valueOf(newNum));
            }

            @Override
            public void onDelete() {

                getViewModel().setPositionChosen(position);
                getViewModel().setSelectSkuItem(sku);
                removeProduct();
            }

            @Override
            public void onToastMsg(String toastMsg) {
                Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMinus(int new_product_num) {
                JDJSONObject extension = new JDJSONObject();
                extension.put("sku", sku.getSkuId());
                extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                CartJumpUtils.sendMta(mContext, "Shopcart_ProductNumModify", suit == null ? sku.getSkuId() : "-100", mContext, extension);

                CartJumpUtils.sendMta(mContext, "Shopcart_ProductAddInput", new_product_num + "",
                        mContext, "");

                putModifyInfo2Map(mContext, new_product_num, sku.getSkuId());
                sendModifyNumRequest(suit, sku, new_product_num);
            }

            @Override
            public void onAdd(int new_product_num) {
                JDJSONObject extension = new JDJSONObject();
                extension.put("sku", sku.getSkuId());
                extension.put("skuStatus", !TextUtils.isEmpty(sku.multiPromoLimitMsg) ? 2 : 1);
                CartJumpUtils.sendMta(mContext, "Shopcart_ProductNumModify", suit == null ? sku.getSkuId() : "-100", mContext, extension);

                CartJumpUtils.sendMta(mContext, "Shopcart_ProductAddInput", new_product_num + "",
                        mContext, "");

                putModifyInfo2Map(mContext, new_product_num, sku.getSkuId());
                sendModifyNumRequest(suit, sku, new_product_num);
            }

            @Override
            public void onChange(String oldNumStr, String newNumStr) {
                int currentNum = Integer.parseInt(oldNumStr);
                int new_product_num = Integer.parseInt(newNumStr);

                if (currentNum < new_product_num) {
                    onAdd(new_product_num);
                } else if (currentNum > new_product_num) {
                    onMinus(new_product_num);
                }
            }

        };
    }

    /**
     * Puts one bitmap in front of the name for each non-null skuHead label, exactly as getBitmap
     * returns it for the label's url. With no labels the bitmaps are cleared. The name is then
     * dimmed or not and its text set.
     */
    protected void handleSkuIcon(CartResponseSku sku, boolean isOutStock) {
        ArrayList<LabelProperty> mLabelProperties = sku.skuHead;
        if (mLabelProperties != null && mLabelProperties.size() > 0) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>(3);
            for (LabelProperty l : mLabelProperties) {
                if (l != null) {
                    Bitmap bitmap = UnIconConfigHelper.getBitmap(l.u);
                    bitmaps.add(bitmap);
                }
            }
            nameTv.setPrefixBitmap(bitmaps);
        } else {
            nameTv.clearBitmap();
        }
        nameTv.setNStock(isOutStock);
        nameTv.setText(sku.getName());
    }

    /**
     * True when the property tags have a non-empty c, the service text appended to the property
     * line.
     */
    private boolean isShowService() {
        CartPropertyTag propertyTags = sku.getPropertyTags();
        return propertyTags != null && !TextUtils.isEmpty(propertyTags.c);
    }

    private boolean isShowProperty() {
        return !TextUtils.isEmpty(sku.unitedText);
    }

    /**
     * Long press opens the mask menu. With neither property nor service text the line is not
     * editable. Otherwise it becomes editable and shows unitedText, plus the placeholder string
     * and the service text when a service exists, ellipsized to fit. The line is then dimmed for
     * unavailable skus.
     */
    private void showColorSizePropertyView(CartResponseSku sku) {
        propertyView.setOnLongClickListener(view -> {
            //PP统计 长按属性直接长按套装
            handleRemoteViewLongClick();
            return true;
        });

        if (!isShowProperty() && !isShowService()) {
            propertyViewDisableEdit();
            return;
        }

        propertyViewEnableEdit();


        String colorSize = "";
        if (isShowProperty()) {
            colorSize = mContext.getString(R.string.lib_cart_property_place_holder);
        }
        String service = "";
        if (isShowService()) {
            // The placeholder goes in only when property text exists, so it separates the two
            // parts. A service alone is shown as its bare text.
            service = colorSize + sku.getPropertyTags().c;
        }

        setEllipsizeText(propertyView, sku.unitedText, service);

        boolean isNoStock = isNoStock(sku);
        handleNoStockView(propertyView, isNoStock || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
    }
    /**
     * For unavailable skus the background alpha drops to 0x80 and the text alpha to half, keeping
     * the RGB. Example: 0xFF262626 becomes 0x80262626. Available skus get alpha 0xff back. The
     * arrow is set to the matching gray or normal icon.
     */
    private void handleNoStockView(TextView textView, boolean isNoStock) {
        if (textView.getBackground() != null) {
            textView.getBackground().setAlpha(isNoStock ? 0x80 : 0xff);
        }
        int color = isNoStock ? textView.getCurrentTextColor() & 0x80ffffff : textView.getCurrentTextColor() | 0xff000000;
        textView.setTextColor(color);
        Drawable iconDrawable = isNoStock ? mIconGray : mIconNormal;
        if (iconDrawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
        }

    }

    /**
     * Uses the cached widths when both are known. Otherwise it posts so the views are laid out
     * first, stores both widths for all rows, and then fits the text. Example: a property width of
     * 600 and a promotion width of 180 leave 420 px when the row has a promotion, and 600 px when
     * it does not.
     */
    private void setEllipsizeText(TextView textView, String colorSize, String service) {
        if (MAX_COLOR_SIZE_WIDTH > 0 && PROMOTION_WIDTH > 0) {
            float promotionWidth = getPomotionWidth(PROMOTION_WIDTH);
            float maxWidth = MAX_COLOR_SIZE_WIDTH - promotionWidth;
            caculateEllipsizeText(textView, colorSize, service, maxWidth);
            return;
        }
        textView.post(() -> {
            // Reads propertyView directly. The caller passes that same view as textView.
            int width = propertyView.getWidth();
            MAX_COLOR_SIZE_WIDTH = width;
            PROMOTION_WIDTH = promotionView.getWidth();
            float maxWidth = width - getPomotionWidth(PROMOTION_WIDTH);
            caculateEllipsizeText(textView, colorSize, service, maxWidth);
        });
    }

    /**
     * The width the promotion takes from the property line: originWidth when hasPromotion is true,
     * otherwise 0.
     */
    final float getPomotionWidth(float originWidth) {
        return hasPromotion(sku) ? originWidth : 0;
    }

    /**
     * breakText counts how many characters fit in maxWidth. When all of colorSize + service fit,
     * the text is shown whole. Otherwise only colorSize is ellipsized, into maxWidth minus the
     * width of service, so the service text stays whole. Example: maxWidth 300 and a service 80 px
     * wide cut colorSize to 220 px, then the service is appended.
     */
    final void caculateEllipsizeText(TextView textView, String colorSize, String service, float maxWidth) {
        TextPaint paint = textView.getPaint();
        String s = colorSize + service;

        int i = paint.breakText(s, true, maxWidth, null);
        if (i == s.length()) {
            textView.setText(s);
            return;
        }
        String ellipsisService = TextUtils.ellipsize(colorSize, paint, maxWidth - paint.measureText(service), TextUtils.TruncateAt.END) + service;
        textView.setText(ellipsisService);
    }

    /**
     * 颜色尺码 已选优惠的显示模块
     */
    protected void handlePropertyView(CartResponseSku sku) {
        // The extra-info area is shown first and hidden again only when there is no property, no
        // service and no promotion.
        productExtraInfo.setVisibility(View.VISIBLE);
        promotionView.setVisibility(isShowPromotion ? View.VISIBLE : View.GONE);
        if (!isShowProperty() && !isShowService()) {
            //为了显示已选优惠   textview 为GONE状态
            // tv 不显示，内容区域的padding跟随不显示
            propertyView.setVisibility(View.GONE);
            if (!isShowPromotion) {
                productExtraInfo.setVisibility(View.GONE);
            }
        } else {
            propertyView.setVisibility(View.VISIBLE);
            showColorSizePropertyView(sku);
        }

        if (isShowPromotion) {
            // The promotion sits at the left when the property line is gone. Otherwise it sits at
            // the right, after the configured left margin.
            int alignStart = propertyView.getVisibility() == View.GONE ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT;
            setAlignParentLR(promotionView, alignStart);
            boolean isNoStock = isNoStock(sku);
            handleNoStockView(promotionView, isNoStock || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
        }
    }

    /**
     * Moves promotionView between left and right alignment. It clears the opposite rule (addRule
     * with 0) so the two rules are never both active, and sets the left margin to 0 at the left or
     * to lib_cart_sku_promotion_left_margin at the right. It does nothing unless v has
     * RelativeLayout params, and it changes promotionView's params.
     */
    private void setAlignParentLR(View v, int rol) {
        //属性修改，服务显示都修改alignparent left right
        if (!(v.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) promotionView.getLayoutParams();
        if (rol == RelativeLayout.ALIGN_PARENT_LEFT) {
            relParams.leftMargin = 0;
            relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        if (rol == RelativeLayout.ALIGN_PARENT_RIGHT) {
            relParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.lib_cart_sku_promotion_left_margin);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }
        relParams.addRule(rol);
        promotionView.setLayoutParams(relParams);
    }

    /**
     * Builds the ColorSize for the change-info dialog from the sku and its suit. For ybSuitId, a
     * top-level suit uses vid and falls back to suitId, while a nested suit uses vid only when it
     * is set. For an sType "4" suit, vskuId or else vid fills the home-service ids. switchedStype
     * is "1" without a suit, "11" for itemType 9, "13" for itemType 12, the itemType itself for
     * other types, and unset for itemType 4.
     */
    final void handleCiYbHs(CartResponseSuit suit, CartResponseSku sku) {
        ColorSize colorSize = new ColorSize();
        colorSize.skuName = sku.getName();
        colorSize.skuId = sku.getSkuId();
        colorSize.imageUrl = sku.getImgUrl();
        colorSize.price = sku.priceRevert;
        colorSize.miniPriceRevert = sku.miniPriceRevert;
        colorSize.cid = sku.getCid();

        if (suit != null) {
            colorSize.packId = suit.getPackId();
            colorSize.num = suit.getNum();
            colorSize.sType = suit.getsType();
        }
        // isUnitedText is true when hasUnitedText is not 1. unitedText is copied into the dialog
        // data only when hasUnitedText is 1.
        boolean isUnitedText = sku.hasUnitedText != 1;
        boolean isService = isShowService();

        if (suit != null) {
            if (getViewModel().parentSuitItem == null) {
                if (TextUtils.isEmpty(suit.vid)) {
                    colorSize.ybSuitId = suit.getSuitId();
                } else {
                    colorSize.ybSuitId = suit.vid;
                }
            } else if (!TextUtils.isEmpty(suit.vid)) {
                colorSize.ybSuitId = suit.vid;
            }
        }

        if (suit != null && TextUtils.equals(suit.getsType(), "4")) {
            if (!TextUtils.isEmpty(suit.vskuId)) {
                colorSize.hsVskuId = suit.vskuId;
            } else if (!TextUtils.isEmpty(suit.vid)) {
                colorSize.hsSuitPromoId = suit.vid;
            }
        }

        colorSize.skuNum = sku.getNum();
        if (suit == null) {
            colorSize.switchedStype = "1";
        } else if (suit.itemType == 9) {
            colorSize.switchedStype = "11";
        } else if (suit.itemType == 12) {
            colorSize.switchedStype = "13";
        } else if (suit.itemType != 4) {
            colorSize.switchedStype = suit.itemType + "";
        }
        colorSize.selectedYbIds = generateSelectedYbIds(sku);

        colorSize.selectedHsIds = generateSelectedHsIds(sku);
        colorSize.shopId = getViewModel().shopId + "";
        colorSize.brandId = sku.brandId;
        colorSize.firstCid = sku.firstCid;
        colorSize.secondCid = sku.secondCid;
        if (sku.hasUnitedText == 1) {
            colorSize.unitedText = sku.unitedText;
        }
        colorSize.skuUuid = sku.skuUuid;
        showCartChangeInfoDialog(sku, colorSize, isUnitedText, isService);
    }

    /**
     * Joins the non-empty yb ids with a comma before each one and a final comma after the last.
     * Ids 11 and 22 give ",11,22,", and no ids give "". The list from getYbSkus is iterated
     * directly, so it must not be null.
     */
    private String generateSelectedYbIds(CartResponseSku sku) {
        ArrayList<CartResonseYBSelected> ybSkus = sku.getYbSkus();
        StringBuilder mYbIds = new StringBuilder();
        for (CartResonseYBSelected model : ybSkus) {
            if (!TextUtils.isEmpty(model.getYbId())) {
                mYbIds.append(",");
                mYbIds.append(model.getYbId());
            }
        }
        if (!TextUtils.isEmpty(mYbIds)) {
            mYbIds.append(",");
        }
        return mYbIds.toString();
    }

    /**
     * Same format for home-service sku ids: ids 7 and 8 give ",7,8,", and none give "".
     * getHomeServiceInfo must not return null.
     */
    private String generateSelectedHsIds(CartResponseSku sku) {
        ArrayList<CartResponseServiceSelected> homeServices = sku.getHomeServiceInfo();
        StringBuilder mHsIds = new StringBuilder();
        for (CartResponseServiceSelected model : homeServices) {
            if (!TextUtils.isEmpty(model.getServiceSkuId())) {
                mHsIds.append(",");
                mHsIds.append(model.getServiceSkuId());
            }
        }
        if (!TextUtils.isEmpty(mHsIds)) {
            mHsIds.append(",");
        }
        return mHsIds.toString();
    }

    /**
     * Sends Shopcart_SpecServiceEntrance with the two flags joined by "_", for example "1_0" for
     * property without service. It builds the newer dialog when config "86" is "A", and otherwise
     * the older one, which also receives cartCustomInfo. Either dialog is shown only while the
     * fragment is added.
     */
    private void showCartChangeInfoDialog(CartResponseSku sku, ColorSize colorSize
            , boolean isUnitedText, boolean isService) {
        StringBuilder builder = new StringBuilder();
        builder.append(isUnitedText ? "1" : "0");
        builder.append("_");
        builder.append(isService ? "1" : "0");
        CartJumpUtils.sendMta(mContext, "Shopcart_SpecServiceEntrance", builder.toString(), mContext, "");
        if (TextUtils.equals("A", CartGlobalState.getInstance().getConfig("86")) ) {
            CartChangeInfoNewDialog colorDialogA = new CartChangeInfoNewDialog(mContext, colorSize, TextUtils.equals(sku.getExtFlag().dist,"jd")
                    , isUnitedText, isService, getViewModel().isBelongCommonSuit);
            if (getViewModel().isFragmentAdded()) {
                colorDialogA.show();
            }
        }else {
            CartChangeInfoDialog colorDialog = new CartChangeInfoDialog(mContext, colorSize, sku.cartCustomInfo, TextUtils.equals(sku.getExtFlag().dist,"jd"), isUnitedText, isService, getViewModel().isBelongCommonSuit);
            if (getViewModel().isFragmentAdded()) {
                colorDialog.show();
            }
        }
    }

    /**
     * Draws the priceTop labels. While the shared width is still 0, it posts a measurement of
     * i18nAndMobileLayout and stores that width first. festivalIconShow uses the same field, so
     * whichever row measures first sets the width for both label rows.
     */
    protected void priceDropTipAndSpecialIconShow(CartResponseSku sku) {

        if (labelLayoutWidth == 0) {
            //labelLayoutWidth（父布局的宽度）只赋一次值就行了
            i18nAndMobileLayout.post(() -> {
                labelLayoutWidth = i18nAndMobileLayout.getWidth();
                priceTopLabelsShow(sku);
            });
        } else {
            priceTopLabelsShow(sku);
        }
    }

    /**
     * Same measure-once pattern for the festival row, measuring festivalIconLayout when the shared
     * width is still 0.
     */
    protected void festivalIconShow(CartResponseSku sku) {

        if (labelLayoutWidth == 0) {
            //labelLayoutWidth（父布局的宽度）只赋一次值就行了
            festivalIconLayout.post(() -> {
                labelLayoutWidth = festivalIconLayout.getWidth();
                festivalLabelsShow(sku);
            });
        } else {
            festivalLabelsShow(sku);
        }
    }

    /**
     * Divider between two text labels: 1 px wide and 6dp tall, with one spacing unit on each side
     * and 1dp above and below. This matches the 2 × spacing + 1 that priceTopLabelsShow counts for
     * such a gap.
     */
    private TextView makeTvSlipView() {
        TextView tvSlip = new TextView(mContext);
        tvSlip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cart_slip_line_red));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = 1;
        params.height = DensityUtils.dp2px(6);
        params.setMargins(DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, DensityUtils.dp2px(1), DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, DensityUtils.dp2px(1));
        tvSlip.setLayoutParams(params);
        return tvSlip;
    }

    /**
     * Empty spacer one spacing unit wide, placed between labels that are not both text.
     */
    private View makeBpSlipView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(DEFAULT_LEFT_MARGIN_PRICETOP_LABEL, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Single-line red text label at a scaled 11 sp. It is dimmed to half alpha for unavailable
     * skus and forced opaque otherwise.
     */
    private TextView makeTvLabel(String label, boolean isNoStock) {
        TextView result = new TextView(mContext);
        result.setText(label);
        result.setIncludeFontPadding(false);
        result.setGravity(Gravity.CENTER);
        result.setSingleLine(true);
        result.setEllipsize(TextUtils.TruncateAt.END);
        result.setTextSize(CartDimenUtils.scaleSize(11f));
        result.setTextColor(ContextCompat.getColor(mContext, R.color.cart_c_F2270C));

        if (isNoStock) {
            if (result.getBackground() != null) {
                result.getBackground().setAlpha(0x80);
            }
            int origColor = result.getCurrentTextColor();
            int newColor = origColor & 0x80ffffff;
            result.setTextColor(newColor);
        } else {
            if (result.getBackground() != null) {
                result.getBackground().setAlpha(0xff);
            }

            int origColor = result.getCurrentTextColor();
            int newColor = origColor | 0xff000000;
            result.setTextColor(newColor);
        }

        return result;
    }

    /**
     * Icon-backed label from UnIconConfigHelper.getTextView at a scaled 10 sp, with the same
     * dimming rule as makeTvLabel.
     */
    private TextView makeTvBpLabel(String iconUrl, String label, boolean isNoStock) {
        TextView result = UnIconConfigHelper.getTextView(iconUrl, label);
        result.setIncludeFontPadding(false);
        result.setGravity(Gravity.CENTER);
        result.setSingleLine(true);
        result.setEllipsize(TextUtils.TruncateAt.END);
        result.setTextSize(CartDimenUtils.scaleSize(10f));
        if (isNoStock) {
            if (result.getBackground() != null) {
                result.getBackground().setAlpha(0x80);
            }
            int origColor = result.getCurrentTextColor();
            int newColor = origColor & 0x80ffffff;
            result.setTextColor(newColor);
        } else {
            if (result.getBackground() != null) {
                result.getBackground().setAlpha(0xff);
            }
            int origColor = result.getCurrentTextColor();
            int newColor = origColor | 0xff000000;
            result.setTextColor(newColor);
        }
        return result;
    }

    /**
     * Lays out the priceTop labels left to right until the next label plus its gap would pass
     * labelLayoutWidth, then stops. s 0 is a text label, s 1 an image from the cached bitmap, and
     * s 3 an icon label. Example: width 300, spacing 18 and text labels of 100, 120 and 80 give
     * 100, then 100 + 120 + 37 = 257, then 257 + 80 + 37 = 374 > 300, so the third label is
     * dropped.
     */
    final void priceTopLabelsShow(CartResponseSku sku) {
        // Cleared first because the row view is reused between binds.
        i18nAndMobileLayout.removeAllViews();
        ArrayList<LabelProperty> mPriceTops = sku.priceTop;
        if (mPriceTops == null || mPriceTops.size() <= 0) {
            i18nAndMobileLayout.setVisibility(View.GONE);
            return;
        }
        i18nAndMobileLayout.setVisibility(View.VISIBLE);

        int cursor = 0;
        LabelProperty prev = null;
        boolean isNoStock = isNoStock(sku);

        float viewmeasuredwidth = 0;
        for (int i = 0, len = mPriceTops.size(); i < len; i++) {
            LabelProperty l = mPriceTops.get(i);
            if (l == null) {
                continue;
            }

            TextView viewTemp = null;
            ImageView imageView = null;
            if (l.s == 0 && !TextUtils.isEmpty(l.t)) {
                viewTemp = makeTvLabel(l.t, isNoStock || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
                viewmeasuredwidth = viewTemp.getPaint().measureText(l.t) + viewTemp.getPaddingRight() + viewTemp.getPaddingLeft();

            } else if (l.s == 1 && !TextUtils.isEmpty(l.u)) {
                imageView = new ImageView(mContext);
                Bitmap bmp = UnIconConfigHelper.getBitmap(l.u);
                if (bmp != null) {
                    viewmeasuredwidth = bmp.getWidth();
                    imageView.setImageBitmap(bmp);
                    if (isNoStock || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop)) {
                        // ImageView.setAlpha(int) takes 0–255, so 0x80 is about half opacity.
                        imageView.setAlpha(0x80);
                    } else {
                        imageView.setAlpha(0xff);
                    }

                } else {
                    // Without a cached bitmap the empty ImageView is still added, counted as zero
                    // width.
                    viewmeasuredwidth = 0;
                }
            } else if (l.s == 3 && !TextUtils.isEmpty(l.u)
                    && !TextUtils.isEmpty(l.t)) {
                viewTemp = makeTvBpLabel(l.u, l.t, isNoStock || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop));
                viewmeasuredwidth = viewTemp.getPaint().measureText(l.t) + viewTemp.getPaddingRight() + viewTemp.getPaddingLeft();
            }

            int spacesizecount = 0;
            // The first label placed gets no gap. prev stays null while the leading entries are
            // null.
            if (i != 0 && prev != null) {
                if (prev.s == 0 && l.s == 0) {
                    spacesizecount = DEFAULT_LEFT_MARGIN_PRICETOP_LABEL * 2 + 1;
                } else {
                    spacesizecount = DEFAULT_LEFT_MARGIN_PRICETOP_LABEL;
                }
            }

            // The fit test counts the label and its gap together, so the divider is only added
            // when the label after it also fits.
            if ((cursor + (viewmeasuredwidth + spacesizecount)) <= labelLayoutWidth) {
                if (i != 0 && prev != null) {
                    if (prev.s == 0 && l.s == 0) {
                        i18nAndMobileLayout.addView(makeTvSlipView());
                    } else {
                        i18nAndMobileLayout.addView(makeBpSlipView());
                    }
                }
                //添加展示
                if (viewTemp != null) {
                    i18nAndMobileLayout.addView(viewTemp);
                } else if (imageView != null) {
                    i18nAndMobileLayout.addView(imageView);
                }

                cursor += viewmeasuredwidth + spacesizecount;
                prev = l;
            } else {
                // Stops at the first label that does not fit, even when a later, narrower one
                // would fit.
                break;
            }
        }

    }

    //喜慶標統一使用

    final void festivalLabelsShow(CartResponseSku sku) {
        // Lays out the skuActivity icons at a 13dp height, left to right with one spacing unit
        // between them, until the next icon would pass labelLayoutWidth. It is cleared first
        // because the row is reused, and hidden when the list is empty.
        festivalIconLayout.removeAllViews();
        ArrayList<LabelProperty> mPriceTops = sku.skuActivity;
        if (!CartJumpUtils.isNotEmptyList(mPriceTops)) {
            festivalIconLayout.setVisibility(View.GONE);
            return;
        }
        festivalIconLayout.setVisibility(View.VISIBLE);
        boolean isDimScene = isNoStock(sku) || CartJumpUtils.isSoldOutSku(sku) || CartJumpUtils.isContractPhoneUnavailable(sku) || CartJumpUtils.isDjStatusOne(getViewModel().filterShop)||CartJumpUtils.isDjStatusTwo(getViewModel().filterShop);

        float width = 0;
        float spacewidth = 0;
        LabelProperty prev = null;

        for (int i = 0, len = mPriceTops.size(); i < len; i++) {
            LabelProperty l = mPriceTops.get(i);
            if (l == null) {
                continue;
            }
            ImageView imageView = new ImageView(mContext);

            Bitmap bmp = UnIconConfigHelper.getBitmap(l.u);

            int height = DensityUtils.dp2px(13);
            float itemWidth = 0;
            // A null bitmap leaves the width at 0 and adds an empty ImageView without layout
            // params.
            if (bmp != null) {
                // Keeps the aspect ratio at the fixed height. Example: a 60×20 bitmap at a 39 px
                // height becomes 117 px wide.
                itemWidth = ((float) height / bmp.getHeight()) * bmp.getWidth();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) itemWidth, height);

                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bmp);
                if (isDimScene) {
                    imageView.setAlpha(0x80);
                } else {
                    imageView.setAlpha(0xff);
                }
            }

            spacewidth = 0;
            if (i != 0 && prev != null) {
                spacewidth = DEFAULT_LEFT_MARGIN_PRICETOP_LABEL;
            }

            if ((width + itemWidth + spacewidth) <= labelLayoutWidth) {
                if (i != 0 && prev != null) {
                    festivalIconLayout.addView(makeBpSlipView());
                }
                //添加展示
                festivalIconLayout.addView(imageView);
                width += (itemWidth + spacewidth);
                prev = l;
            } else {
                break;
            }

        }
    }

    /**
     * Taps on the image, name and row go to onClick. Long presses on the image, name and row open
     * the mask menu, and the row's press sets isNeedActionUp to false.
     */
    protected void initClickEvent() {
        skuImage.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        skuImage.setOnLongClickListener(v -> {
            //PP统计 长按
            handleRemoteViewLongClick();
            return true;
        });
        nameTv.setOnLongClickListener(v -> {
            handleRemoteViewLongClick();
            return true;
        });
        rootView.setOnLongClickListener(v -> {
            handleRemoteViewLongClick().setIsNeedActionUp(false);
            return true;
        });
        rootView.setOnClickListener(this);
    }

    /**
     * Click setup for itemType 4 rows. There is no count editor, no checkbox, and a wrapper that
     * ignores taps. A long press on the name opens a delete-only mask for this sku inside
     * parentSuitItem, and a long press on the image opens the normal mask.
     */
    private void initSkuOfCommonPackView(CartResponseSuit suit, CartResponseSku sku, CartResponseSuit parentSuitItem) {
        skuImage.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        nameTv.setOnLongClickListener(v -> {
            //PP统计 长按
            if (suit != null) {
                sendRulerLongClickMessage(suit.getSuitId());
            }
            handleRemoteViewLongClick(true).setSku(sku).setParentSuit(parentSuitItem);
            return true;
        });
        skuImage.setOnLongClickListener(v -> {
            //PP统计 长按
            handleRemoteViewLongClick();
            return true;
        });

        productNumEdit.setVisibility(View.GONE);
        selectCb.setVisibility(View.GONE);
        selectWrap.setOnClickListener(null);

        if (CartBusinessInlandUtils.isAppointmentSku(sku)) {
            yuyueIcon.setVisibility(View.VISIBLE);
        } else {
            yuyueIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Price and "num / max" count for itemType 4 rows, where max is the suit's count. Out of stock
     * with a price: price and count share one string in priceTv. Out of stock without a price:
     * priceTv becomes invisible and productStockNumTv shows the count in the dim colour. In stock:
     * the price, hidden when empty, sits left of productNumTv, which shows the count.
     */
    private void handleCommonSkuPriceText(boolean isNoStock) {
        if (suit == null) {
            return;
        }

        int max = suit.getNum();
        boolean isHasPrice = !TextUtils.isEmpty(sku.getPriceShow());
        if (isNoStock) {
            priceTv.setOutStock(true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.similar_recommendation_but);
            // 数量显示部分
            String stockNumStr = mContext.getString(R.string.lib_cart_common_pack_count, sku.getNum(), max);
            productNumTv.setVisibility(View.GONE);
            StringBuilder showStr = new StringBuilder();
            // 显示价格样式
            if (isHasPrice) {
                priceTv.setSplitChar("\\.");
                showStr.append(sku.getPriceShow());
                showStr.append(" ");
                showStr.append(stockNumStr);
            } else {
                priceTv.setSplitChar("");
                showStr.append(stockNumStr);
                // 【无货状态】没有价格的显示
                productStockNumTv.setVisibility(View.VISIBLE);
                priceTv.setVisibility(View.INVISIBLE);
                productStockNumTv.setColor(ContextCompat.getColor(mContext, R.color.cart_c_80262626));
                showProductNum(productStockNumTv, sku.getNum(), max);
            }
            priceTv.setText(showStr.toString());

        } else {
            priceTv.setOutStock(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.cart_single_product_num_tip);
            mContext.getString(R.string.lib_cart_common_pack_count2, sku.getNum(), max);
            priceTv.setSplitChar("\\.");
            priceTv.setText(sku.getPriceShow());
            priceTv.setVisibility(isHasPrice ? View.VISIBLE : View.GONE);
            productNumTv.setVisibility(View.VISIBLE);
            productNumTv.setColor(ContextCompat.getColor(mContext, R.color.cart_c_262626));
            showProductNum(productNumTv, sku.getNum(), max);
        }

    }

    /**
     * Draws three parts: the count, the lib_cart_common_pack_count3 text, and max formatted into
     * lib_cart_common_pack_count4. The numbers use the default typeface. The 2 and 6 are passed to
     * TextSpaceTextView unchanged.
     */
    private void showProductNum(TextSpaceTextView v, int num, int max) {
        float textSize = CartDimenUtils.scaleSize(11f);
        v.setText(2, 6, new TextSpaceTextView.TextViewConfig[]{
                new TextSpaceTextView.TextViewConfig(String.valueOf(num), textSize, CartViewUtils.getDefaultTypeface()),
                new TextSpaceTextView.TextViewConfig(mContext.getString(R.string.lib_cart_common_pack_count3), textSize, null),
                new TextSpaceTextView.TextViewConfig(mContext.getString(R.string.lib_cart_common_pack_count4, max), textSize, CartViewUtils.getDefaultTypeface())});

    }

    /**
     * Moves the sku to the collection. Without a login it only asks an IMyActivity context to log
     * in, passing an empty runnable. When logged in, a stand-alone sku is sent as a sku summary
     * and a suit sku as a pack summary holding it. Both cases need an IMyActivity context and a
     * cart fragment for its loading layout, and both set lastOperatedSku.
     */
    public void addCollect(CartResponseSku sku, CartResponseSuit singleSuit) {
        ShopCartViewModel cartViewModel = getCartViewModel();

        if (!LoginUserBase.hasLogin()) {
            Runnable loginRunnable = () -> {
            };
            if (mContext instanceof IMyActivity) {
                LoginUserHelper.getInstance().executeLoginRunnable((IMyActivity) mContext, loginRunnable, "", true);
            }
        } else {
            if (cartViewModel != null) {
                cartViewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(sku);
            }
            JSONArray skuIds = new JSONArray();
            if (sku != null) {
                skuIds.put(sku.getSkuId());
            }
            if (singleSuit == null) {
                if (sku != null) {
                    ArrayList<CartSkuSummary> skuList = new ArrayList<>();
                    skuList.add(new CartSkuSummary(sku.getSkuId(), sku.getNum(), sku.storeId, sku.skuUuid));
                    CartGlobalState.getInstance().lastOperatedSku = sku.getSkuId();
                    if (mContext instanceof IMyActivity) {
                        if (getCartFragment() != null) {
                            getViewModel().batchCartFavotite((IMyActivity) mContext, skuIds, new EditOperate(), skuList, null, getCartFragment().getLoadingLayout(), true);
                        }
                    }
                }
            } else {
                if (sku != null) {
                    ArrayList<CartPackSummary> packList = new ArrayList<>();
                    CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), sku.getNum(), sku.storeId, sku.skuUuid);
                    CartPackSummary packSummary = new CartPackSummary(singleSuit.getPackId(), singleSuit.getNum(), singleSuit.getsType());
                    packSummary.addSku(skuSummary);
                    packList.add(packSummary);
                    CartGlobalState.getInstance().lastOperatedSku = sku.getSkuId();
                    if (mContext instanceof IMyActivity) {
                        if (getCartFragment() != null) {
                            getViewModel().batchCartFavotite((IMyActivity) mContext, skuIds, new EditOperate(), null, packList, getCartFragment().getLoadingLayout(), true);
                        }
                    }
                }
            }
        }
    }

    /**
     * MaskLayout: delete deleteProduct or rePackage
     */
    public void showDeleteProductTipDialog(int type) {
        String leftDes;
        String rightDes;
        String hint;
        // Type 2 asks whether to leave the often-buy list, using attention wording when config
        // "17" is "A" and collection wording otherwise. Any other type is a plain delete
        // confirmation.
        if (type == 2) {
            leftDes = CartJumpUtils.getTextInfoWithDefaultValue("waitToThink", mContext.getString(R.string.lib_cart_waittothink));
            if (TextUtils.equals("A", CartGlobalState.getInstance().getConfig("17"))) {
                rightDes = CartJumpUtils.getTextInfoWithDefaultValue("moveToAttentionOB", mContext.getString(R.string.lib_cart_moveto_attentionob));
                hint = CartJumpUtils.getTextInfoWithDefaultValue("moveFocus", mContext.getString(R.string.lib_cart_movefocus));
            } else {
                rightDes = CartJumpUtils.getTextInfoWithDefaultValue("moveToCollectionOB", mContext.getString(R.string.lib_cart_moveto_collectionob));
                hint = CartJumpUtils.getTextInfoWithDefaultValue("moveCollection", mContext.getString(R.string.lib_cart_movecollection));
            }
        } else {
            leftDes = mContext.getString(R.string.lib_cart_common_cancel);
            rightDes = mContext.getString(R.string.lib_cart_common_delete);
            hint = CartJumpUtils.getTextInfoWithDefaultValue("delOftenBuy", mContext.getString(R.string.lib_cart_del_oftenbuy));
        }
        JDDialog deleteDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(mContext, hint, leftDes, rightDes);
        deleteDialog.setOnLeftButtonClickListener(v -> {
            // Cancelling type 2 sends both close events with pushWay 1. Every type then closes the
            // dialog.
            if (type == 2) {
                JDJSONObject extension2 = new JDJSONObject();
                extension2.put("pushWay", "1");
                CartJumpUtils.sendMta(mContext, "Shopcart_DefinetobeMoved_UniformOB_Close", "", mContext, extension2);
                CartJumpUtils.sendMta(mContext, "Shopcart_DefinetobeMoved_UniformCollection_Close", "", mContext, extension2);
            }
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setOnRightButtonClickListener(v -> {
            // Confirming type 2 sends both close events with pushWay 2 and clears the often-buy
            // mark. Other types delete the sku, as a pack when suit is set.
            if (type == 2) {
                JDJSONObject extension2 = new JDJSONObject();
                extension2.put("pushWay", "2");
                CartJumpUtils.sendMta(mContext, "Shopcart_DefinetobeMoved_UniformOB_Close", "", mContext, extension2);
                CartJumpUtils.sendMta(mContext, "Shopcart_DefinetobeMoved_UniformCollection_Close", "", mContext, extension2);
                setOrCancelOftenBuy(false, sku);
            } else {
                deleteProduct(sku, suit, null, suit == null ? false : true);
            }
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        });
        // The dialog shows only while the fragment is added. A failure while showing is printed
        // and reported rather than thrown.
        try {
            if (getViewModel().isFragmentAdded()) {
                deleteDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.reportExceptionToBugly(e);
        }
    }

    /**
     * Sends one operate request that sets or clears the often-buy flag for the summary. The
     * summary's ext flag ob becomes "1" or "" before sending. The request uses refer "20", operate
     * "2", and oftenBuy onOB or offOB.
     */
    public void setOrCancelOftenBuy(boolean isAdd, CartSkuSummary skuSummary) {
        CartRequestOperate requestOperate = new CartRequestOperate(skuSummary, null, "2");
        CartRequest request = new CartRequest(requestOperate);
        request.setNoResponse(false);
        request.refer = "20";
        request.setLoadingViewRoot(getLoadingRootLayout());
        HashMap<String, String> operatetype = new HashMap<>(1);

        if (isAdd) {
            operatetype.put("oftenBuy", "onOB");
            skuSummary.getExtFlag().ob = "1";
        } else {
            operatetype.put("oftenBuy", "offOB");
            skuSummary.getExtFlag().ob = "";
        }
        request.operationType = operatetype;

        if (mContext instanceof IMyActivity) {
            getViewModel().setOrCancelOftenBuy((IMyActivity) mContext, request);
        }
    }

    /**
     * Deletes one sku or one pack and stores the deleted ids in lastOperatedSku. For a pack, the
     * summary comes from the parent suit when one is given, otherwise from the suit. It holds the
     * sku, or, with no sku, the suit's own entry and the ids of its child summaries. A stand-alone
     * sku goes to deleteOneProduct and must not be null.
     */
    public void deleteProduct(CartResponseSku sku, CartResponseSuit singleSuit, CartResponseSuit parentSuitItem, boolean isPack) {
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (cartViewModel == null) {
            return;
        }
        if (sku != null) {
            cartViewModel.isOperateDaojiaSku = CartJumpUtils.hasStoreIdOnSku(sku);
        } else {
            cartViewModel.isOperateDaojiaSku = false;
        }
        StringBuilder skuIds = new StringBuilder();
        if (isPack) {
            CartPackSummary packSummary;
            if (parentSuitItem == null) {
                packSummary = new CartPackSummary(singleSuit.getSuitId(), singleSuit.getNum(), singleSuit.getsType());
            } else {
                packSummary = new CartPackSummary(parentSuitItem.getSuitId(), parentSuitItem.getNum(), parentSuitItem.getsType());
            }

            if (sku != null) {
                packSummary.addSku(sku);
                skuIds.append(sku.getSkuId());
            } else {
                if (parentSuitItem != null) {
                    CartSkuSummary skuSummary = new CartSkuSummary(singleSuit.getPackId(), singleSuit.getNum());
                    // With no sku, the suit joins its parent pack as a child: sType "29" under an
                    // itemType 12 parent and "24" otherwise.
                    if (parentSuitItem.itemType == 12) {
                        skuSummary.setsType("29");
                    } else {
                        skuSummary.setsType("24");
                    }
                    packSummary.addSku(skuSummary);
                }

                ArrayList list = singleSuit.getChildItems();
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    Object mObject = list.get(i);
                    CartSkuSummary skuSummaryModel;
                    if (mObject instanceof CartSkuSummary) {
                        skuSummaryModel = (CartSkuSummary) mObject;
                        skuIds.append(skuSummaryModel.getSkuId());
                        skuIds.append(mContext.getString(R.string.lib_cart_common_well));
                    }
                }
                if (!TextUtils.isEmpty(skuIds)) {
                    // Drops the last character, which was appended after the final id.
                    skuIds.deleteCharAt(skuIds.length() - 1);
                }
            }
            if (mContext instanceof IMyActivity) {
                getViewModel().deleteOnePack((IMyActivity) mContext, packSummary, getLoadingRootLayout());
            }
        } else {
            skuIds.append(sku.getSkuId());
            if (mContext instanceof IMyActivity) {
                getViewModel().deleteOneProduct((IMyActivity) mContext, sku, getLoadingRootLayout());
            }
        }

        // 标注此次删除的skuid
        CartGlobalState.getInstance().lastOperatedSku = skuIds.toString();
    }

    @Override
    public void onClick(View view) {
        // A row tap opens the detail only while switch "63" is on. Image, name and a non-editable
        // property line always open it. The checkbox toggles selection, the wrapper forwards to
        // the checkbox, and the promotion line opens its dialog.
        if (view == rootView) {
            if (CartGlobalState.isSwitchOn("63")){
                clickJumpToPD();
            }
        } else if (view == skuImage || view == nameTv || view == propertyView) {
            //跳转详情页 修改属性
            clickJumpToPD();
        } else if (view == selectCb) {
            //套餐内商品的复选框
            clickSelectCb(view);
        } else if (view == selectWrap) {
            selectCb.performClick();
        } else if (view == promotionView) {
            //修改已选优惠
            modifyPromotion();
        }
    }

    /**
     * Ignores repeated taps. Otherwise it sends Shopcart_EditDiscount with the sku id, or "-100"
     * inside a parent suit, and opens the promotion dialog.
     */
    private void modifyPromotion() {
        if (isRepeatClick()) {
            return;
        }
        String promotionTid = "-100";

        if (getViewModel().parentSuitItem == null) {
            promotionTid = sku.getSkuId();
        }
        CartJumpUtils.sendMta(mContext, "Shopcart_EditDiscount", promotionTid, mContext, "");

        createSelectPromotionDialogNew(suit, sku, getViewModel().parentSuitItem);
    }


    /**
     * Without a parent suit the change targets this sku. Inside one it targets the suit's
     * vskuId, with skuId "-100" and storeId -1. The dialog is built before the fragment check and
     * dropped if the fragment is not added.
     */
    private void createSelectPromotionDialogNew(CartResponseSuit singleSuit, CartResponseSku sku, CartResponseSuit parentSuitItem) {
        CartCallbacks.OnSelectPromotionCallback listener = new CartCallbacks.OnSelectPromotionCallback() {
            @Override
            public void onPromotionChanged(String promotionId, String type, String vType, String promotionName) {
                if (parentSuitItem == null) {
                    // 修改sku下的凑单类型时, 传递skuId, 其它情况都传递 -100
                    cartSelectPromotion(
                            sku.getSkuId(), sku.skuUuid, sku.storeId, type, promotionId, null
                    );
                } else {
                    cartSelectPromotion(
                            "-100", null, -1, type, promotionId, singleSuit.vskuId
                    );
                }
            }

            @Override
            public void onVSkuNumChanged(String vSkuId, String num, String type, String promoId) {
                // num arrives as a string. If it is not a number, parseInt throws
                // NumberFormatException.
                sendPromotionModifyNum(singleSuit, null, promoId, vSkuId, vSkuId, Integer.parseInt(num), true);
            }
        };
        String imageUrl;
        String price ;
        String skuId;
        // 套装内修改优惠时传递 -100
        String dialogSkuId;
        ArrayList promotions;
        if (parentSuitItem == null) {
            dialogSkuId = sku.getSkuId();
            promotions = sku.getCanSelectPromotions();
            imageUrl = sku.getImgUrl();
            price = sku.getPriceShow();
            skuId = sku.getSkuId();
        } else {
            promotions = singleSuit.canSelectPromotions;
            imageUrl = singleSuit.vskuSelf.getImgUrl();
            price = singleSuit.getPriceShow();
            skuId = singleSuit.vskuId;
            dialogSkuId = "-100";
        }
        CartSelectPromotionParam param = new CartSelectPromotionParam();
        param.price = price;
        param.skuId = skuId;
        param.url = imageUrl;
        CartSelectPromotionDialog cartSelectPromotionDialog = new CartSelectPromotionDialog(mContext, dialogSkuId, promotions, listener);
        cartSelectPromotionDialog.setPromotionParam(param);
        if (!getViewModel().isFragmentAdded()) {
            return;
        }
        cartSelectPromotionDialog.show();
    }

    /**
     * Opens the product detail through the cart fragment, except on a repeated tap, in edit mode,
     * or when no sku is bound.
     */
    private void clickJumpToPD() {
        ShopCartViewModel cartViewModel = getCartViewModel();
        if (isRepeatClick()) {
            return;
        }
        if (cartViewModel != null && cartViewModel.isEditStatus) {
            // 编辑状态下, 不跳详情
            return;
        }

        if (sku == null) {
            return;
        }
        if (getCartFragment() != null) {
            JDShoppingCartFragment fragment = getCartFragment();
            fragment.jumpToProductDetail(sku, true, TextUtils.equals(sku.getExtFlag().dist,"jd"),1);
        }
    }

    /**
     * Records this row and the checkbox for focus restore before the repeat check. It then asks
     * the view model to select or unselect the sku, the opposite of its current state. The metrics
     * value is "1_" or "0_" plus the sku id, for example "1_100" when checking sku 100.
     */
    private void clickSelectCb(View view) {
        AccessCheckPosition = position;
        AccessCheckType = AccessCheckBox;
        if (isRepeatClick()) {
            return;
        }

        boolean isChecked = !sku.isChecked();
        StringBuilder builder = new StringBuilder();
        builder.append(isChecked ? "1_" : "0_");
        builder.append(sku.getSkuId());
        CartJumpUtils.sendMta(mContext, "Shopcart_CheckProd", builder.toString(), mContext, "");
        if (isChecked) {
            if (mContext instanceof IMyActivity) {
                getViewModel().selectOneProductOrPack((IMyActivity) mContext, sku,
                        null, getLoadingRootLayout());

            }
        } else {
            if (mContext instanceof IMyActivity) {
                getViewModel().unSelectOneProductOrPack((IMyActivity) mContext, sku,
                        null, getLoadingRootLayout());
            }
        }
    }

    @Override
    public boolean showPromotionLimitTip(String vendorId, String mSkuId, boolean isShow) {
        // Acts only when isShow is true and isSameSku matches this row on vendor and sku id. The
        // message is anchored on priceTv, and the return value says whether this row handled it.
        if (isShow && CartJumpUtils.isSameSku(sku, vendorId, mSkuId)) {
            String msg = sku.getPromoLimitMsg();
            getCartViewModel().handlePromotionLimitShowLogic(msg, vendorId, mSkuId, priceTv, true);
            return true;
        }
        return false;
    }

    /**
     * Slides the strip from 0 to the screen width minus 167dp over 100 ms. Example: a 1080 px
     * screen at 3× density gives 1080 − 465 − 36 = 579 px.
     */
    private void seeSimilarAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,
                getScreenWidth() - DPIUtil.dip2px(155) - DPIUtil.dip2px(12));
        valueAnimator.addUpdateListener((animation)-> {
            seeSimilarLayout.setTranslationX((int) animation.getAnimatedValue());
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
    public void maskOftenBuy(CartResponseSku sku) {
        // Toggles often-buy: it adds the sku when oftenBuy is not "1" and removes it when it is.
        // On menu tag "9999" the view model also gets a locate target of type 2 for this sku. The
        // metrics event carries skuType "1" when the sku has a store id and "0" otherwise.
        if (sku == null) {
            return;
        }
        if (getCartViewModel() != null && "9999".equals(getCartViewModel().currentMenuRelationTag)) {
            //标识常购成功返回自动滚动到指定的楼层
            CartLocateEntity cartLocateEntity = new CartLocateEntity(sku.storeId, "", sku.getSkuId(), 2);
            getCartViewModel().needLocateFloor = cartLocateEntity;
        }
        JDJSONObject extension = new JDJSONObject();
        setOrCancelOftenBuy(!"1".equals(sku.oftenBuy), sku);
        extension.put("sku", sku.getSkuId());
        extension.put("skuType", CartJumpUtils.hasStoreIdOnSku(sku) ? "1" : "0");
        CartJumpUtils.sendMta(mContext, "1".equals(sku.oftenBuy) ? "Shopcart_Buyoften_Cancel" : "Shopcart_Buyoften", sku.getSkuId(), mContext, extension);

    }

    @Override
    public void maskAddAttention(CartResponseSku sku, CartResponseSuit suit) {
        if (sku == null) {
            return;
        }
        // When isAbTestDisabled holds and the sku is an often-buy item, a confirmation dialog of
        // type 2 comes first. Otherwise the sku is collected right away.
        if ("1".equals(sku.oftenBuy) && CartJumpUtils.isAbTestDisabled()) {//如果加入关注的商品是常购商品
            CartJumpUtils.sendExposureData(mContext, "Shopcart_MovetoFollow_Expo", "", mContext, "");
            showDeleteProductTipDialog(2);
        } else {
            CartGlobalState.getInstance().lastOperatedSku = sku.getSkuId();
            addCollect(sku, suit);
        }
    }

    @Override
    public void maskSeeSimilarity(CartResponseSku sku) {
        if (sku == null) {
            return;
        }
        // Opens similar products for the sku with source "6", then sends Shopcart_Similar.
        CartJumpUtils.jumpToSimilarByIds(mContext, sku.getSkuId(), "6");
        CartJumpUtils.sendMta(mContext, "Shopcart_Similar", sku.getSkuId(), mContext, "");
    }

    @Override
    public void maskDelete(CartResponseSku sku, CartResponseSuit suit) {
        if (sku == null) {
            return;
        }
        // When isAbTestDisabled holds and the sku is an often-buy item, the delete is confirmed by
        // a type 1 dialog. Otherwise it is deleted directly, as a pack when suit is set.
        if ("1".equals(sku.oftenBuy) && CartJumpUtils.isAbTestDisabled()) {//如果删除的是常购
            CartJumpUtils.sendExposureData(mContext, "Shopcart_Deletepd_Cancel_Expo", "", mContext, "");
            showDeleteProductTipDialog(1);
        } else {
            deleteProduct(sku, suit, null, suit == null ? false : true);
        }
    }

    @Override
    public boolean hasChangePromotion() {
        // True only when the row shows a promotion and the sku is in stock.
        if (isShowPromotion && !isNoStock(sku)) {
            return true;
        }
        return false;
    }

    @Override
    public View getChangePromotionView() {
        return promotionView;
    }

    @Override
    public void recycled() {
        // Any open mask menu is dismissed and dropped so it does not outlive the row's binding.
        super.recycled();
        if (cartMaskLayout != null) {
            cartMaskLayout.dismiss();
            cartMaskLayout = null;
        }
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        // Clears the shared widths so the next bind measures the property, promotion and label
        // rows again. The strip's cached size is reset too.
        MAX_COLOR_SIZE_WIDTH = 0;
        PROMOTION_WIDTH = 0;
        labelLayoutWidth = 0;
        CartSeeSimilarLayoutOld.resetSize();
    }

    @Override
    public boolean isSeeSimilar() {
        // True only for an out-of-stock sku that has no store id, is not special, and is not
        // inside an itemType 4 suit.
        if (CartJumpUtils.hasStoreIdOnSku(sku)||CartJumpUtils.isSpecialSku(sku)){
            return false;
        }
        if (suit !=null && suit.itemType == 4){
            return false;
        }
        return isNoStock(sku);
    }

    @Override
    public SeeSimilarParam getSeeSimilarParam() {
        // Returns null when no sku is bound. Otherwise the param carries this row's position and
        // sku id.
        return sku != null ? new SeeSimilarParam(position, sku.getSkuId()) : null;
    }

    @Override
    public void showSeeSimilar(SeeSimilarParam seeSimilarParam, boolean isAnim) {
        // Shows the strip only for an out-of-stock sku when the main switch is on and the param
        // belongs to this sku, is not closed, and holds at least three products. The slide plays
        // once per param, tracked by isShowed. In every other case the strip closes, and the
        // similar button comes back if the strip had hidden it and isSeeSimilar still holds.
        if (isNoStock(sku) && getCartViewModel() != null && getCartViewModel().seeSimilarFunctionMainSwitch && seeSimilarParam != null
                && sku.getSkuId() != null && sku.getSkuId().equals(seeSimilarParam.skuId)
                && !seeSimilarParam.isClosed && seeSimilarParam.cartSeeSimilarProductEntityList != null
                && seeSimilarParam.cartSeeSimilarProductEntityList.size() >= 3 //推荐数量最少得满足三个
        ) {
            if (seeSimilarLayout != null && similarRecommendBut != null) {
                seeSimilarLayout.show(seeSimilarParam, isAnim);
                similarRecommendBut.setVisibility(View.INVISIBLE);
                if (!seeSimilarParam.isShowed) {
                    seeSimilarAnimator();// 展开多屏幕适配动画
                    seeSimilarParam.isShowed = true;
                }
            }
        } else {
            if(isSeeSimilar()&&similarRecommendBut.getVisibility() == View.INVISIBLE){
                similarRecommendBut.setVisibility(View.VISIBLE);
            }
            if (seeSimilarLayout != null) {
                seeSimilarLayout.dismiss();
            }
        }
    }

    @Override//看了又看曝光
    public void onSeeSimilarShow(String emptySku, List<String> cartSeeSimilarProductList) {
        // Sends the exposure with this sku as emptysku and the emptySku argument as recsku. When
        // the context is an IMyActivity, it then calls jumpToSimilarProduct once for each listed
        // id.
        JDJSONObject extension = new JDJSONObject();
        if (!TextUtils.isEmpty(sku.getSkuId())) {
            extension.put("emptysku", sku.getSkuId());
        }
        if (!TextUtils.isEmpty(emptySku)) {
            extension.put("recsku", emptySku);
        }
        CartJumpUtils.sendMta(mContext, "Shopcart_Soldout_SimilarExpo", mContext, extension.toString());

        if (cartSeeSimilarProductList != null && cartSeeSimilarProductList.size() > 0) {
            for (int i = 0; i < cartSeeSimilarProductList.size(); i++) {
                if (mContext instanceof IMyActivity) {
                    CartJumpUtils2.jumpToSimilarProduct((IMyActivity) mContext, cartSeeSimilarProductList.get(i));
                }
            }
        }
    }

    @Override//看了又看查看更多
    public void onSeeMoreClick() {
        // Returns without an event when no sku is bound. Otherwise it sends Shopcart_Soldout_More
        // and opens the full recommendation through the fragment.
        JDShoppingCartFragment cartFragment = getCartFragment();
        if(sku == null) return;
        JDJSONObject extension = new JDJSONObject();
        if (!TextUtils.isEmpty(sku.getSkuId())) {
            extension.put("emptysku", sku.getSkuId());
        }
        CartJumpUtils.sendMta(mContext, "Shopcart_Soldout_More", mContext, extension);
        if(cartFragment!=null){
            cartFragment.jumpToSimilarRecommendation(sku);
        }
    }

    @Override//看了又看点击跳转详情
    public void onLayoutLongClick() {
        // Reuses the name's long-press listener, so a long press on the strip opens the same mask
        // menu.
        nameTv.performLongClick();
    }


    @Override
    public void onProductClick(String emptySku, String recSku) {
        // Sends Shopcart_Soldout_Similar, opens the detail for emptySku, and passes recSku to
        // jumpToSimilarProduct when the context is an IMyActivity.
        JDJSONObject extension = new JDJSONObject();
        if (!TextUtils.isEmpty(sku.getSkuId())) {
            extension.put("emptysku", sku.getSkuId());
        }
        if (!TextUtils.isEmpty(emptySku)) {
            extension.put("recsku", emptySku);
        }
        CartJumpUtils.sendMta(mContext,"Shopcart_Soldout_Similar",mContext,extension);
        CartJumpUtils.jumpToProductDetailById(mContext, emptySku);
        if (mContext instanceof IMyActivity) {
            CartJumpUtils2.jumpToSimilarProduct((IMyActivity) mContext, recSku);
        }
    }

    @Override//看了又看关闭跳转详情
    public void onSeeSimilarClose() {
        // Sends the close event, shows the similar button again and closes the strip.
        JDJSONObject extension = new JDJSONObject();
        if (!TextUtils.isEmpty(sku.getSkuId())) {
            extension.put("emptysku", sku.getSkuId());
        }
        CartJumpUtils.sendMta(mContext,"Shopcart_Soldout_Close",mContext,extension);
        if(similarRecommendBut != null){
            similarRecommendBut.setVisibility(View.VISIBLE);
        }
        if(seeSimilarLayout != null){
            seeSimilarLayout.dismiss();
        }
    }

    @Override
    public int getWidth() {
        // Reports the screen width of the cart's activity, falling back to the default width.
        return getScreenWidth();
    }

    /**
     * Returns the cart fragment's activity, or null when there is no fragment or it has no
     * activity.
     */
    private Activity getActivity(){
        JDShoppingCartFragment fragment = getCartFragment();
        if(fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof Activity){
            return (Activity) fragment.getActivity();
        }
        return null;
    }

    /**
     * Uses the activity's width when one is available, and DensityUtils.getDefaultScreenWidth
     * otherwise.
     */
    private int getScreenWidth(){
        Activity activity = getActivity();
        return activity != null ? DensityUtils.getActivityWidth(activity) : DensityUtils.getDefaultScreenWidth();
    }


    /** The price opens the choice of tariffs of the sku. */
    private void showPriceListDlg(View view) {
        if (isRepeatClick()) {
            return;
        }
        CartJumpUtils.sendMtaEvent(mContext, "Shopcart_Price", sku.getSkuId(), mContext, "");
        // Stores this row's position in CartGlobalState.changePriceSkuPosition before starting the
        // price change.
        CartGlobalState.getInstance().changePriceSkuPosition = position;
        if (mContext instanceof IMyActivity) {
            CartJumpUtils2.changePrice((IMyActivity) mContext, sku, null);
        }
    }

    /** Takes the row value the view model holds and draws the row. */
    private void handleView() {
        sku = getViewModel().sku;
        suit = getViewModel().suit;
        // Order matters here: createSingleView sets the visibility of numEt, which
        // showMultipromotionTip checks.
        createSingleView();
        showMultipromotionTip();
    }

    /** The property line opens the colour / size / service dialog (not in edit mode). */
    private void modifyColorSize() {
        // Ignores repeated taps and does nothing in edit mode. Without a cart view model the
        // dialog still opens.
        if (!isRepeatClick() && (getCartViewModel() == null || !getCartViewModel().isEditStatus)) {
            handleCiYbHs(suit, sku);
        }
    }

    /** The count went below the lowest: the chosen sku is removed after the delete prompt. */
    private void removeProduct() {
        // Identity comparison: only the exact sku object set by onDelete for this row passes.
        if (getViewModel().selectSkuItem != null && getViewModel().selectSkuItem == sku) {
            showDeleteProductTipDialog(1);
        }
    }

    /** Notes the sku whose count is changed, so the list comes back to it with the answer. */
    private void putModifyInfo2Map(Context context, int num, String skuId) {
        // Records this sku's store id with skuId through the view model.
        getViewModel().recordOperateSkuId(sku == null ? null : sku.storeId, skuId, true);
    }

    /** Sends the new count of the sku (inside the suit when there is one). */
    private void sendModifyNumRequest(CartResponseSuit suit, CartResponseSku sku, int num) {
        ShopCartViewModel viewModel = getCartViewModel();
        // Nothing is sent without a sku, a cart view model, and an IMyActivity context.
        if (sku == null || viewModel == null || !(mContext instanceof IMyActivity)) {
            return;
        }
        ArrayList<CartSkuSummary> skus = null;
        ArrayList<CartPackSummary> packs = null;
        // The summary carries the new count. Inside a suit it is wrapped in a pack with the suit's
        // id, count and sType. Example: sku 100 changed to 3 in suit S with count 1 sends pack (S,
        // 1) holding (100, 3).
        CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), num, sku.storeId, sku.skuUuid);
        if (suit == null) {
            skus = new ArrayList<>();
            skus.add(skuSummary);
        } else {
            CartPackSummary pack = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
            pack.addSku(skuSummary);
            packs = new ArrayList<>();
            packs.add(pack);
        }
        getViewModel().editProductOrPackList(new CartRequestParam().setMyActivity((IMyActivity) mContext)
                .setSkus(skus).setPacks(packs).setEffect(true).setEditView(viewModel.isEditStatus)
                .setLoadingRootLayout(getLoadingRootLayout()));
    }

    /** Notes a long press on a suit's row (suitId). */
    private void sendRulerLongClickMessage(String suitId) {
        // Logged only while CartLog.isDebug is on.
        if (CartLog.isDebug) {
            CartLog.d("CartSkuViewHolderNew", "long press on suit " + suitId);
        }
    }

    /**
     * Opens the row's normal menu, not the suit-only delete menu.
     */
    private LongClickMask handleRemoteViewLongClick() {
        return handleRemoteViewLongClick(false);
    }

    /**
     * A long press shows the row's mask menu (not in edit mode), after the press is handled, so
     * the caller may still set what it acts on. A suit's name offers the delete only.
     */
    private LongClickMask handleRemoteViewLongClick(boolean isSuit) {
        LongClickMask mask = new LongClickMask(isSuit);
        rootView.post(mask);
        return mask;
    }

    /** The mask menu a long press opens. */
    final class LongClickMask implements Runnable {
        private final boolean isSuit;
        /** False when the press ends without an action-up on the pressed view (the row itself). */
        private boolean isNeedActionUp = true;
        /**
         * Sku the menu acts on. When it is null, run falls back to the holder's current sku.
         */
        private CartResponseSku maskSku;
        /**
         * Parent suit for the pack delete. Only the name's long press on itemType 4 rows sets it.
         */
        private CartResponseSuit parentSuit;

        LongClickMask(boolean isSuit) {
            this.isSuit = isSuit;
        }

        LongClickMask setIsNeedActionUp(boolean isNeedActionUp) {
            this.isNeedActionUp = isNeedActionUp;
            return this;
        }

        LongClickMask setSku(CartResponseSku sku) {
            this.maskSku = sku;
            return this;
        }

        LongClickMask setParentSuit(CartResponseSuit parentSuit) {
            this.parentSuit = parentSuit;
            return this;
        }

        @Override
        public void run() {
            // The fallback is resolved when the posted runnable runs, so it uses whatever sku is
            // bound at that moment.
            final CartResponseSku target = maskSku != null ? maskSku : sku;
            ShopCartViewModel viewModel = getCartViewModel();
            // No menu in edit mode, without a target or a cart view model, or when itemView cannot
            // host it as a ViewGroup.
            if (target == null || viewModel == null || viewModel.isEditStatus || !(itemView instanceof ViewGroup)) {
                return;
            }
            // One menu per row: an open menu is dismissed before the new one replaces it.
            if (cartMaskLayout != null) {
                cartMaskLayout.dismiss();
            }
            cartMaskLayout = new CartMaskLayoutNew((ViewGroup) itemView);
            if (!isSuit) {
                // The often-buy item offers quit or set based on the target's current oftenBuy.
                String oftenBuy = "1".equals(target.oftenBuy)
                        ? CartJumpUtils.getTextInfoWithDefaultValue("quitOftenBuy", mContext.getString(R.string.lib_cart_quit_oftenbuy))
                        : CartJumpUtils.getTextInfoWithDefaultValue("setOftenBuy", mContext.getString(R.string.lib_cart_set_oftenbuy));
                cartMaskLayout.addCartOftenBuyMaskItemView(oftenBuy, new CartMaskItemView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maskOftenBuy(target);
                    }
                });
                cartMaskLayout.addCartAddAttentionMaskItemView(CartJumpUtils.getTextInfoWithDefaultValue("collectionPlease",
                        mContext.getString(R.string.lib_cart_move_to_collect_mask)), new CartMaskItemView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maskAddAttention(target, suit);
                    }
                });
                // The see-similar item appears only for out-of-stock targets.
                if (isNoStock(target)) {
                    cartMaskLayout.addCartSeeSimilarityMaskItemView(CartJumpUtils.getTextInfoWithDefaultValue("similar",
                            mContext.getString(R.string.lib_cart_similar_recommendation_text)), new CartMaskItemView.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            maskSeeSimilarity(target);
                        }
                    });
                }
                cartMaskLayout.addCartDeleteMaskItemView(mContext.getString(R.string.lib_cart_delete_text), new CartMaskItemView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maskDelete(target, suit);
                    }
                });
            } else {
                // The suit menu deletes the target as a pack under parentSuit.
                cartMaskLayout.addCartDeleteMaskItemView(mContext.getString(R.string.lib_cart_delete_text), new CartMaskItemView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteProduct(target, suit, parentSuit, true);
                    }
                });
            }
            cartMaskLayout.show();
        }
    }
}
